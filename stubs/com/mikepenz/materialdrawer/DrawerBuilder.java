package com.mikepenz.materialdrawer;

// Stand-in for MaterialDrawer's DrawerBuilder: puts the drawer panel (account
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
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class DrawerBuilder {
    private Activity activity = null;
    private Toolbar toolbar = null;
    private AccountHeader header = null;
    private IDrawerItem[] items = new IDrawerItem[0];
    private Drawer.OnDrawerItemClickListener listener = null;

    public DrawerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public DrawerBuilder withToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public DrawerBuilder withAccountHeader(AccountHeader header) {
        this.header = header;
        return this;
    }

    public DrawerBuilder addDrawerItems(IDrawerItem... items) {
        this.items = items;
        return this;
    }

    public DrawerBuilder withOnDrawerItemClickListener(Drawer.OnDrawerItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** an option this panel does not have */
    public DrawerBuilder k(boolean enabled) {
        return this;
    }

    /** withSelectedItem: nothing is shown selected */
    public DrawerBuilder withSelectedItem(int position) {
        return this;
    }

    public Drawer build() {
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

        final Drawer drawer = new Drawer(scrim, panel);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null || !listener.onItemClick(parent, view, position, id, items[position])) {
                    drawer.closeDrawer();
                }
            }
        });
        if (toolbar != null) {
            toolbar.setNavigationIcon(new IconicsDrawable(activity, null).color(Color.WHITE).sizeDp(24));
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
            return !(items[position] instanceof DividerDrawerItem);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return items[position].generateView(activity, parent);
        }
    }
}
