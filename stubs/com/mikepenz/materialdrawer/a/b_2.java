package com.mikepenz.materialdrawer.a;

// Stand-in for MaterialDrawer's AccountHeaderBuilder (obfuscated as a.b_2).

import android.app.Activity;

import com.mikepenz.materialdrawer.c.a.e_2;

public class b_2 {
    private Activity activity = null;
    private int backgroundRes = 0;
    private e_2[] profiles = new e_2[0];
    private a_2.a_3 listener = null;

    /** withActivity */
    public b_2 a(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** withHeaderBackground */
    public b_2 f(int drawableRes) {
        this.backgroundRes = drawableRes;
        return this;
    }

    /** addProfiles */
    public b_2 a(e_2... profiles) {
        this.profiles = profiles;
        return this;
    }

    /** withSelectionListEnabledForSingleProfile: this header has no profile list, so nothing to switch */
    public b_2 l(boolean enabled) {
        return this;
    }

    /** withOnAccountHeaderListener */
    public b_2 a(a_2.a_3 listener) {
        this.listener = listener;
        return this;
    }

    /** build */
    public a_2 a() {
        return new a_2(activity, backgroundRes, profiles.length > 0 ? profiles[0] : null, listener);
    }
}
