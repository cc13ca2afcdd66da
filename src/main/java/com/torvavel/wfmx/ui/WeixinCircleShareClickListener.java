/*
 * On click, shares to WEIXIN_CIRCLE through the owner's shareService, passing the owner's current
 * activity and its shareListener.
 */
package com.torvavel.wfmx.ui;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class WeixinCircleShareClickListener implements View.OnClickListener {
    final GainDialogFragment owner;

    WeixinCircleShareClickListener(GainDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.shareService.postShare(owner.getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, owner.shareListener);
    }
}
