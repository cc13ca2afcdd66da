/*
 * Drawer switch handler: stores the new checked state in WifiSettings.autoQuery and persists the
 * switches with the activity as context.
 */
package com.torvavel.wfmx.activity;

import android.widget.CompoundButton;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.OnCheckedChangeListener;
import com.torvavel.wfmx.WifiSettings;

class AutoQueryToggleListener implements OnCheckedChangeListener {
    final MainActivity activity;

    AutoQueryToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(IDrawerItem menuItem, CompoundButton compoundButton, boolean current) {
        // The field must change first, since save persists whatever the static fields hold.
        WifiSettings.autoQuery = current;
        WifiSettings.save(activity);
    }
}
