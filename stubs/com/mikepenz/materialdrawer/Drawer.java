package com.mikepenz.materialdrawer;

// Stand-in for MaterialDrawer's Drawer: a side panel over the activity's
// content with a dimmed backdrop; it opens and closes by showing and hiding both.

import android.view.View;
import android.widget.AdapterView;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class Drawer implements View.OnClickListener {

    /** OnDrawerItemClickListener: returning false closes the drawer */
    public interface OnDrawerItemClickListener {
        boolean onItemClick(AdapterView<?> parent, View view, int position, long id, IDrawerItem drawerItem);
    }

    private final View scrim;
    private final View panel;

    Drawer(View scrim, View panel) {
        this.scrim = scrim;
        this.panel = panel;
        scrim.setOnClickListener(this);
    }

    public boolean isDrawerOpen() {
        return panel.getVisibility() == View.VISIBLE;
    }

    public void closeDrawer() {
        scrim.setVisibility(View.GONE);
        panel.setVisibility(View.GONE);
    }

    public void openDrawer() {
        scrim.setVisibility(View.VISIBLE);
        panel.setVisibility(View.VISIBLE);
        panel.bringToFront();
    }

    @Override
    public void onClick(View v) {
        if (v == scrim) {
            closeDrawer();
        } else if (isDrawerOpen()) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }
}
