package com.mikepenz.materialdrawer.model;

// Stand-in for MaterialDrawer's PrimaryDrawerItem: icon, name and a badge.

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.iconics.IconType;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class PrimaryDrawerItem implements IDrawerItem {
    private int identifier = -1;
    private int nameRes = 0;
    private IconType icon = null;
    private String badge = null;
    private int badgeColor = 0xFF000000;

    public PrimaryDrawerItem withIdentifier(int identifier) {
        this.identifier = identifier;
        return this;
    }

    public PrimaryDrawerItem withName(int nameRes) {
        this.nameRes = nameRes;
        return this;
    }

    public PrimaryDrawerItem withIcon(IconType icon) {
        this.icon = icon;
        return this;
    }

    public PrimaryDrawerItem withBadge(String badge) {
        this.badge = badge;
        return this;
    }

    /** badge text colour */
    public PrimaryDrawerItem withBadgeTextColor(int color) {
        this.badgeColor = color;
        return this;
    }

    @Override
    public int getIdentifier() {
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
