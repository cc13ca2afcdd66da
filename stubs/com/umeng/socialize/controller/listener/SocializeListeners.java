// Stand-in for the Umeng social SDK's listener holder (share services are not rebuilt).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public final class SocializeListeners {

    private SocializeListeners() {
    }

    /** Platform user data; status 200 = success. */
    public interface UMDataListener {
        void onStart();

        void onComplete(int status, Map<String, Object> info);
    }

    /** Result of one share; status 200 = success. */
    public interface ShareListener {
        void onStart();

        void onComplete(SHARE_MEDIA media, int status);
    }
}
