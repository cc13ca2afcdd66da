package com.mikepenz.materialdrawer.accountswitcher;

// Stand-in for MaterialDrawer's AccountHeader: the top of the drawer with
// the profile's avatar, name and e-mail line over a background; a tap reports the profile.

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

public class AccountHeader implements View.OnClickListener {

    /** OnAccountHeaderListener */
    public interface OnAccountHeaderListener {
        boolean onProfileChanged(View view, IProfile profile, boolean current);
    }

    private final LinearLayout view;
    private final ImageView avatar;
    private final TextView name;
    private final TextView email;
    private final AccountHeader.OnAccountHeaderListener listener;
    private IProfile profile;

    AccountHeader(Activity activity, int backgroundRes, IProfile profile, AccountHeader.OnAccountHeaderListener listener) {
        this.listener = listener;
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(pad, pad, pad, pad);
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }
        avatar = new ImageView(activity);
        avatar.setOnClickListener(this);
        view.addView(avatar, new LinearLayout.LayoutParams((int) (64 * density), (int) (64 * density)));
        name = new TextView(activity);
        name.setTextColor(Color.WHITE);
        view.addView(name);
        email = new TextView(activity);
        email.setTextColor(Color.WHITE);
        view.addView(email);
        view.setOnClickListener(this);
        updateProfile(profile);
    }

    /** the header's view, placed at the top of the drawer */
    public View getView() {
        return view;
    }

    public void updateProfile(IProfile profile) {
        this.profile = profile;
        if (profile instanceof ProfileDrawerItem) {
            ProfileDrawerItem item = (ProfileDrawerItem) profile;
            name.setText(item.getName());
            email.setText(item.getEmail());
            avatar.setImageDrawable(item.getIcon());
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null && profile != null) {
            listener.onProfileChanged(v, profile, true);
        }
    }
}
