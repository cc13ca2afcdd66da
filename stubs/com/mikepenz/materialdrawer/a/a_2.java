package com.mikepenz.materialdrawer.a;

// Stand-in for MaterialDrawer's AccountHeader (obfuscated as a.a_2): the top of the drawer with
// the profile's avatar, name and e-mail line over a background; a tap reports the profile.

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.materialdrawer.c.a.e_2;
import com.mikepenz.materialdrawer.c.f_2;

public class a_2 implements View.OnClickListener {

    /** OnAccountHeaderListener */
    public interface a_3 {
        boolean a(View view, e_2 profile, boolean current);
    }

    private final LinearLayout view;
    private final ImageView avatar;
    private final TextView name;
    private final TextView email;
    private final a_3 listener;
    private e_2 profile;

    a_2(Activity activity, int backgroundRes, e_2 profile, a_3 listener) {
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
        b(profile);
    }

    /** the header's view, placed at the top of the drawer */
    public View getView() {
        return view;
    }

    /** updateProfile */
    public void b(e_2 profile) {
        this.profile = profile;
        if (profile instanceof f_2) {
            f_2 item = (f_2) profile;
            name.setText(item.getName());
            email.setText(item.getEmail());
            avatar.setImageDrawable(item.getIcon());
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null && profile != null) {
            listener.a(v, profile, true);
        }
    }
}
