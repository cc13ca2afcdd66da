package com.mikepenz.materialdrawer;

// Stand-in for MaterialDrawer's DrawerBuilder (obfuscated as c_2): puts the drawer panel (account
// header and the list of entries) over the activity's content, and a toggle button into the
// toolbar.

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mikepenz.iconics.e_2;
import com.mikepenz.materialdrawer.c.a.d_2;

public class c_2 {
    private Activity activity = null;
    private Toolbar toolbar = null;
    private com.mikepenz.materialdrawer.a.a_2 header = null;
    private d_2[] items = new d_2[0];
    private b_2.a_2 listener = null;

    /** withActivity */
    public c_2 a(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** withToolbar */
    public c_2 a(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    /** withAccountHeader */
    public c_2 a(com.mikepenz.materialdrawer.a.a_2 header) {
        this.header = header;
        return this;
    }

    /** addDrawerItems */
    public c_2 a(d_2... items) {
        this.items = items;
        return this;
    }

    /** withOnDrawerItemClickListener */
    public c_2 a(b_2.a_2 listener) {
        this.listener = listener;
        return this;
    }

    /** an option this panel does not have */
    public c_2 k(boolean enabled) {
        return this;
    }

    /** withSelectedItem: nothing is shown selected */
    public c_2 p(int position) {
        return this;
    }

    /** build */
    public b_2 a() {
        float density = activity.getResources().getDisplayMetrics().density;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);

        View scrim = new View(activity);
        scrim.setBackgroundColor(0x99000000);
        scrim.setVisibility(View.GONE);
        content.addView(scrim, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        panel.setVisibility(View.GONE);
        if (header != null) {
            panel.addView(header.getView());
        }
        final ListView list = new ListView(activity);
        list.setAdapter(new ItemAdapter());
        panel.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(panel, new FrameLayout.LayoutParams((int) (280 * density),
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START));

        final b_2 drawer = new b_2(scrim, panel);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null || !listener.a(parent, view, position, id, items[position])) {
                    drawer.c();
                }
            }
        });
        if (toolbar != null) {
            toolbar.setNavigationIcon(new e_2(activity, null).a(Color.WHITE).m(24));
            toolbar.setNavigationOnClickListener(drawer);
        }
        return drawer;
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return !(items[position] instanceof com.mikepenz.materialdrawer.c.b_2);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return items[position].generateView(activity, parent);
        }
    }
}
