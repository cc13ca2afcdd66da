package com.mikepenz.materialdrawer.c;

// Stand-in for MaterialDrawer's SwitchDrawerItem (obfuscated as c.n): icon, name and a switch that
// reports each toggle to its listener.

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.mikepenz.iconics.IconType;
import com.mikepenz.materialdrawer.c.a.i;

public class n implements com.mikepenz.materialdrawer.c.a.d_2, CompoundButton.OnCheckedChangeListener {
    private int nameRes = 0;
    private IconType icon = null;
    private boolean checked = false;
    private i listener = null;

    /** withName */
    public n d(int nameRes) {
        this.nameRes = nameRes;
        return this;
    }

    /** withIcon */
    public n a(IconType icon) {
        this.icon = icon;
        return this;
    }

    /** withChecked */
    public n i(boolean checked) {
        this.checked = checked;
        return this;
    }

    /** withOnCheckedChangeListener */
    public n a(i listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int r() {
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
            listener.a(this, buttonView, isChecked);
        }
    }
}
