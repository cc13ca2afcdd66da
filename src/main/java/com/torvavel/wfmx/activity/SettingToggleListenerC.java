package com.torvavel.wfmx.activity;

import android.widget.CompoundButton;

import com.torvavel.wfmx.WifiSettings;

class SettingToggleListenerC implements com.mikepenz.materialdrawer.c.a.i {
    final MainActivity activity;

    SettingToggleListenerC(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.mikepenz.materialdrawer.c.a.d_2 menuItem, CompoundButton compoundButton, boolean current) {
        WifiSettings.autoQuery = current;
        WifiSettings.save(activity);
    }
}
