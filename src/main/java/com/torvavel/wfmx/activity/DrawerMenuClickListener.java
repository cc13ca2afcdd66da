/*
 * Maps drawer item identifiers to actions: start forwarding through ProxyServer, open the
 * GainDialogFragment dialog, run a manual update check, show the about screen, or ask to confirm
 * exit.
 */
package com.torvavel.wfmx.activity;

import android.view.View;
import android.widget.AdapterView;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.torvavel.wfmx.ui.AboutFragment;
import com.torvavel.wfmx.ui.GainDialogFragment;
import com.proxy.ProxyServer;

class DrawerMenuClickListener implements Drawer.OnDrawerItemClickListener {
    final MainActivity activity;

    DrawerMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(AdapterView<?> adapterView, View view, int i, long l, IDrawerItem menuItem) {
        // Each handled identifier runs its action and then returns false; any other identifier
        // returns true at once and does nothing, so a new drawer item needs its own case here.
        switch (menuItem.getIdentifier()) {
            case 100000:
                ProxyServer.startForwarding(activity);
                break;
            case 100001:
                GainDialogFragment.open(activity);
                break;
            case 200001:
                activity.checkForUpdate();
                break;
            case 200002:
                AboutFragment.showAbout(activity);
                break;
            case 200003:
                activity.confirmExit();
                break;
            default:
                return true;
        }
        return false;
    }
}
