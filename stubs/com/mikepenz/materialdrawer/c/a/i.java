package com.mikepenz.materialdrawer.c.a;

// Stand-in for MaterialDrawer's OnCheckedChangeListener (obfuscated as c.a.i): a switch entry was
// toggled.

import android.widget.CompoundButton;

public interface i {
    void a(d_2 drawerItem, CompoundButton buttonView, boolean isChecked);
}
