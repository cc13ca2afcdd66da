package com.mikepenz.materialdrawer.model;

// Stand-in for MaterialDrawer's ProfileDrawerItem: name, e-mail line and
// avatar of the account header.

import android.graphics.drawable.Drawable;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

public class ProfileDrawerItem implements IProfile {
    String name = null;
    String email = null;
    Drawable icon = null;
    int identifier = -1;

    public ProfileDrawerItem withName(String name) {
        this.name = name;
        return this;
    }

    public ProfileDrawerItem withEmail(String email) {
        this.email = email;
        return this;
    }

    public ProfileDrawerItem withIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public ProfileDrawerItem withIdentifier(int identifier) {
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
