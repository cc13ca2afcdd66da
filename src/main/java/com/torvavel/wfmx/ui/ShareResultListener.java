/*
 * Listens for the end of a social share started from a GainDialogFragment. It reads the outcome
 * and the fragment's activity and share service straight from the owner's fields. Each outcome is
 * shown as a short toast, and a successful Sina share goes on to getPlatformInfo with a
 * ShareDataListener bound to the same fragment.
 */
package com.torvavel.wfmx.ui;

import android.widget.Toast;

import com.torvavel.wfmx.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Reports the share result; after a Sina share the platform data is fetched for the log.
 */
class ShareResultListener implements SocializeListeners.ShareListener {
    final GainDialogFragment owner;

    ShareResultListener(GainDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int status) {
        // A detached fragment has no activity to toast on, so the result is dropped, with no toast
        // and no platform fetch.
        if (owner.getActivity() == null) {
            return;
        }
        // Only status 200 counts as success; any other code, including other 2xx values, shows the
        // failure toast.
        if (status == 200) {
            ToastUtil.show(owner.getActivity(), "分享成功", Toast.LENGTH_SHORT);
            if (media == SHARE_MEDIA.SINA) {
                owner.shareService.getPlatformInfo(owner.getActivity(), media, new ShareDataListener(owner));
            }
        } else {
            ToastUtil.show(owner.getActivity(), "分享失败", Toast.LENGTH_SHORT);
        }
    }
}
