package com.mikepenz.materialdrawer.c.a;

// Stand-in for MaterialDrawer's IDrawerItem (obfuscated as c.a.d_2): an entry of the drawer list.

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface d_2 {
    /** getIdentifier */
    int r();

    /** the entry's row in the drawer list */
    View generateView(Context context, ViewGroup parent);
}
