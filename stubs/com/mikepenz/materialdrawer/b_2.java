package com.mikepenz.materialdrawer;

// Stand-in for MaterialDrawer's Drawer (obfuscated as b_2): a side panel over the activity's
// content with a dimmed backdrop; it opens and closes by showing and hiding both.

import android.view.View;
import android.widget.AdapterView;

import com.mikepenz.materialdrawer.c.a.d_2;

public class b_2 implements View.OnClickListener {

    /** OnDrawerItemClickListener: returning false closes the drawer */
    public interface a_2 {
        boolean a(AdapterView<?> parent, View view, int position, long id, d_2 drawerItem);
    }

    private final View scrim;
    private final View panel;

    b_2(View scrim, View panel) {
        this.scrim = scrim;
        this.panel = panel;
        scrim.setOnClickListener(this);
    }

    /** isDrawerOpen */
    public boolean d() {
        return panel.getVisibility() == View.VISIBLE;
    }

    /** closeDrawer */
    public void c() {
        scrim.setVisibility(View.GONE);
        panel.setVisibility(View.GONE);
    }

    /** openDrawer */
    public void b() {
        scrim.setVisibility(View.VISIBLE);
        panel.setVisibility(View.VISIBLE);
        panel.bringToFront();
    }

    @Override
    public void onClick(View v) {
        if (v == scrim) {
            c();
        } else if (d()) {
            c();
        } else {
            b();
        }
    }
}
