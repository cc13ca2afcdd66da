/*
 * Fills up to four ad slots on a GainDialogFragment from a list of ad entries delivered through
 * StringListCallback. Entry i goes to slot i+1. Each entry is a HashMap wrapped in AdInfo and
 * stored as the slot layout's tag. The slot shows "+" followed by the entry's total number, loads
 * its icon, and is then made visible.
 */
package com.torvavel.wfmx.ui;

import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.ads.StringListCallback;
import com.torvavel.dianle.AdInfo;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wm.R;

import java.util.HashMap;
import java.util.List;

class DianleDataListener implements StringListCallback {
    final GainDialogFragment owner;

    DianleDataListener(GainDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleList(List list) {
        // Each slot has its own size check, so a list of two fills slots 1 and 2 and leaves slots
        // 3 and 4 as they were; entries past the fourth are ignored, and an empty list changes
        // nothing.
        if (list.size() > 0) {
            HashMap map = (HashMap) list.get(0);
            AdInfo info = new AdInfo(map);
            owner.ad1Layout.setTag(info);
            owner.ad1Text.setText("+" + info.getTotalNumber());
            // Uses the Volley ImageLoader from the WFMX singleton; the app icon resource is shown
            // both while loading and if the fetch fails.
            WFMX.getInstance().getImageLoader().get(info.getIconUrl(), ImageLoader.getImageListener(owner.ad1Image, R.mipmap.ic_dianle_app, R.mipmap.ic_dianle_app));
            owner.ad1Layout.setVisibility(View.VISIBLE);
        }

        if (list.size() > 1) {
            HashMap map = (HashMap) list.get(1);
            AdInfo info = new AdInfo(map);
            owner.ad2Layout.setTag(info);
            owner.ad2Text.setText("+" + info.getTotalNumber());
            WFMX.getInstance().getImageLoader().get(info.getIconUrl(), ImageLoader.getImageListener(owner.ad2Image, R.mipmap.ic_dianle_app, R.mipmap.ic_dianle_app));
            owner.ad2Layout.setVisibility(View.VISIBLE);
        }

        if (list.size() > 2) {
            HashMap map = (HashMap) list.get(2);
            AdInfo info = new AdInfo(map);
            owner.ad3Layout.setTag(info);
            owner.ad3Text.setText("+" + info.getTotalNumber());
            WFMX.getInstance().getImageLoader().get(info.getIconUrl(), ImageLoader.getImageListener(owner.ad3Image, R.mipmap.ic_dianle_app, R.mipmap.ic_dianle_app));
            owner.ad3Layout.setVisibility(View.VISIBLE);
        }

        if (list.size() > 3) {
            HashMap map = (HashMap) list.get(3);
            AdInfo info = new AdInfo(map);
            owner.ad4Layout.setTag(info);
            owner.ad4Text.setText("+" + info.getTotalNumber());
            WFMX.getInstance().getImageLoader().get(info.getIconUrl(), ImageLoader.getImageListener(owner.ad4Image, R.mipmap.ic_dianle_app, R.mipmap.ic_dianle_app));
            owner.ad4Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Text results are ignored.
     */
    @Override
    public void handleText(String message) {

    }
}
