package com.mikepenz.materialdrawer.model;

// Stand-in for MaterialDrawer's DividerDrawerItem: a thin line.

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class DividerDrawerItem implements IDrawerItem {

    @Override
    public int getIdentifier() {
        return -1;
    }

    @Override
    public View generateView(Context context, ViewGroup parent) {
        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        line.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Rows.dp(context, 1)));
        return line;
    }
}
