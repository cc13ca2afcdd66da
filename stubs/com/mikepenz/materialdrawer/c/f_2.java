package com.mikepenz.materialdrawer.c;

// Stand-in for MaterialDrawer's ProfileDrawerItem (obfuscated as c.f_2): name, e-mail line and
// avatar of the account header.

import android.graphics.drawable.Drawable;

import com.mikepenz.materialdrawer.c.a.e_2;

public class f_2 implements e_2 {
    String name = null;
    String email = null;
    Drawable icon = null;
    int identifier = -1;

    /** withName */
    public f_2 b(String name) {
        this.name = name;
        return this;
    }

    /** withEmail */
    public f_2 c(String email) {
        this.email = email;
        return this;
    }

    /** withIcon */
    public f_2 a(Drawable icon) {
        this.icon = icon;
        return this;
    }

    /** withIdentifier */
    public f_2 b(int identifier) {
        this.identifier = identifier;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public Drawable getIcon() {
        return icon;
    }
}
