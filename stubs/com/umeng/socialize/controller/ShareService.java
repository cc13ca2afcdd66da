// Stand-in for the Umeng social SDK's share service: no platform is contacted, every share and
// platform-info request completes at once with status 200 on the main thread.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class ShareService {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Shares to the platform. */
    public void postShare(Context context, final SHARE_MEDIA media, final SocializeListeners.ShareListener listener) {
        listener.onStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(media, 200);
            }
        });
    }

    /** Asks for the user data of the platform account. */
    public void getPlatformInfo(Context context, final SHARE_MEDIA media, final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> info = new HashMap<String, Object>();
                info.put("platform", media.name());
                listener.onComplete(200, info);
            }
        });
    }
}
