package com.mikepenz.materialdrawer.model;

// Stand-in for MaterialDrawer's SwitchDrawerItem: icon, name and a switch that
// reports each toggle to its listener.

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.mikepenz.iconics.IconType;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.OnCheckedChangeListener;

public class SwitchDrawerItem implements IDrawerItem, CompoundButton.OnCheckedChangeListener {
    private int nameRes = 0;
    private IconType icon = null;
    private boolean checked = false;
    private OnCheckedChangeListener listener = null;

    public SwitchDrawerItem withName(int nameRes) {
        this.nameRes = nameRes;
        return this;
    }

    public SwitchDrawerItem withIcon(IconType icon) {
        this.icon = icon;
        return this;
    }

    public SwitchDrawerItem withChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public SwitchDrawerItem withOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getIdentifier() {
        return -1;
    }

    @Override
    public View generateView(Context context, ViewGroup parent) {
        LinearLayout row = Rows.row(context, icon, nameRes);
        Switch toggle = new Switch(context);
        // the row stays clickable in the list
        toggle.setFocusable(false);
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(this);
        row.addView(toggle);
        return row;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checked = isChecked;
        if (listener != null) {
            listener.onCheckedChanged(this, buttonView, isChecked);
        }
    }
}
