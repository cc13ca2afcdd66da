package com.mikepenz.materialdrawer.model.interfaces;

// Stand-in for MaterialDrawer's IDrawerItem: an entry of the drawer list.

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IDrawerItem {
    int getIdentifier();

    /** the entry's row in the drawer list */
    View generateView(Context context, ViewGroup parent);
}
