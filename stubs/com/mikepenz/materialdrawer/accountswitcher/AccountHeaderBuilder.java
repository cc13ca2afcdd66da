package com.mikepenz.materialdrawer.accountswitcher;

// Stand-in for MaterialDrawer's AccountHeaderBuilder.

import android.app.Activity;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

public class AccountHeaderBuilder {
    private Activity activity = null;
    private int backgroundRes = 0;
    private IProfile[] profiles = new IProfile[0];
    private AccountHeader.OnAccountHeaderListener listener = null;

    public AccountHeaderBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public AccountHeaderBuilder withHeaderBackground(int drawableRes) {
        this.backgroundRes = drawableRes;
        return this;
    }

    public AccountHeaderBuilder addProfiles(IProfile... profiles) {
        this.profiles = profiles;
        return this;
    }

    /** withSelectionListEnabledForSingleProfile: this header has no profile list, so nothing to switch */
    public AccountHeaderBuilder withSelectionListEnabledForSingleProfile(boolean enabled) {
        return this;
    }

    public AccountHeaderBuilder withOnAccountHeaderListener(AccountHeader.OnAccountHeaderListener listener) {
        this.listener = listener;
        return this;
    }

    public AccountHeader build() {
        return new AccountHeader(activity, backgroundRes, profiles.length > 0 ? profiles[0] : null, listener);
    }
}
