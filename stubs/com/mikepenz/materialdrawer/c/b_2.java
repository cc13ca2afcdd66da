package com.mikepenz.materialdrawer.c;

// Stand-in for MaterialDrawer's DividerDrawerItem (obfuscated as c.b_2): a thin line.

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class b_2 implements com.mikepenz.materialdrawer.c.a.d_2 {

    @Override
    public int r() {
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
