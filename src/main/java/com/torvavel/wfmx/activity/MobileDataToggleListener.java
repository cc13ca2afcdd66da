/*
 * Drawer switch handler: puts the new checked state into WifiSettings.mobileDataOff and saves
 * every switch through the activity.
 */
package com.torvavel.wfmx.activity;

import android.widget.CompoundButton;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.OnCheckedChangeListener;
import com.torvavel.wfmx.WifiSettings;

class MobileDataToggleListener implements OnCheckedChangeListener {

    final MainActivity activity;

    MobileDataToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(IDrawerItem menuItem, CompoundButton compoundButton, boolean current) {
        // The assignment comes first, because save reads the static fields as they stand.
        WifiSettings.mobileDataOff = current;
        WifiSettings.save(activity);
    }
}
