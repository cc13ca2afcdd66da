package com.torvavel.wfmx.activity;

import android.view.View;

class DrawerItemSelectedListener implements com.mikepenz.materialdrawer.a.a_2.a_3 {

    final MainActivity activity;

    DrawerItemSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(View view, com.mikepenz.materialdrawer.c.a.e_2 drawerItem, boolean current) {
        return activity.confirmLogout();
    }
}
