/*
 * Finishes the given DMainActivity when the toolbar's navigation button is tapped; DMainActivity
 * installs it in onCreate.
 */
package com.torvavel.dianle;

import android.view.View;

class NavigationClickListener implements View.OnClickListener
{
    public void onClick(View v)
    {
        activity.finish();
    }

    final DMainActivity activity;

    NavigationClickListener(DMainActivity dmainactivity)
    {
        activity = dmainactivity;
    }
}
