package com.mikepenz.materialdrawer.c;

// Stand-in for MaterialDrawer's PrimaryDrawerItem (obfuscated as c.d_2): icon, name and a badge.

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.iconics.IconType;

public class d_2 implements com.mikepenz.materialdrawer.c.a.d_2 {
    private int identifier = -1;
    private int nameRes = 0;
    private IconType icon = null;
    private String badge = null;
    private int badgeColor = 0xFF000000;

    /** withIdentifier */
    public d_2 a(int identifier) {
        this.identifier = identifier;
        return this;
    }

    /** withName */
    public d_2 d(int nameRes) {
        this.nameRes = nameRes;
        return this;
    }

    /** withIcon */
    public d_2 a(IconType icon) {
        this.icon = icon;
        return this;
    }

    /** withBadge */
    public d_2 d(String badge) {
        this.badge = badge;
        return this;
    }

    /** badge text colour */
    public d_2 L(int color) {
        this.badgeColor = color;
        return this;
    }

    @Override
    public int r() {
        return identifier;
    }

    @Override
    public View generateView(Context context, ViewGroup parent) {
        LinearLayout row = Rows.row(context, icon, nameRes);
        if (badge != null) {
            TextView badgeView = new TextView(context);
            badgeView.setText(badge);
            badgeView.setTextColor(badgeColor);
            row.addView(badgeView);
        }
        return row;
    }
}
