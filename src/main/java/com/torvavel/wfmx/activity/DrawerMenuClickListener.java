package com.torvavel.wfmx.activity;

import android.view.View;
import android.widget.AdapterView;

import com.torvavel.wfmx.ui.AboutFragment;
import com.torvavel.wfmx.ui.GainDialogFragment;
import com.proxy.ProxyServer;

class DrawerMenuClickListener implements com.mikepenz.materialdrawer.b_2.a_2 {
    final MainActivity activity;

    DrawerMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(AdapterView<?> adapterView, View view, int i, long l, com.mikepenz.materialdrawer.c.a.d_2 menuItem) {
        switch (menuItem.r()) {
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
