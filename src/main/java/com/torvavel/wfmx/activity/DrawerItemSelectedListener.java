/*
 * Sends every profile change in the drawer's account header to the activity's confirmLogout, and
 * returns that method's boolean unchanged as the listener's result.
 */
package com.torvavel.wfmx.activity;

import android.view.View;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

class DrawerItemSelectedListener implements AccountHeader.OnAccountHeaderListener {

    final MainActivity activity;

    DrawerItemSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onProfileChanged(View view, IProfile drawerItem, boolean current) {
        return activity.confirmLogout();
    }
}
