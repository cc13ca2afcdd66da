package com.mikepenz.materialdrawer.model.interfaces;

// Stand-in for MaterialDrawer's OnCheckedChangeListener: a switch entry was
// toggled.

import android.widget.CompoundButton;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public interface OnCheckedChangeListener {
    void onCheckedChanged(IDrawerItem drawerItem, CompoundButton buttonView, boolean isChecked);
}
