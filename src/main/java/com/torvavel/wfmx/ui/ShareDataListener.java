/*
 * Social-SDK data listener that only logs: it writes a marker at start, then either every returned
 * key and value or the failing status.
 */
package com.torvavel.wfmx.ui;

import com.alib.Logger;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;
import java.util.Set;

class ShareDataListener implements SocializeListeners.UMDataListener {
    final GainDialogFragment owner;

    ShareDataListener(GainDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        Logger.e(" *** getSinaPlatformInfo");
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        // Only status 200 with a map lists the entries, one key=value per CRLF-terminated line;
        // each value must be non-null because toString is called on it.
        if (status == 200 && info != null) {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = info.keySet();
            for (String key : keys) {
                sb.append(key + "=" + info.get(key).toString() + "\r\n");
            }
            Logger.e(sb.toString());
        } else {
            Logger.e("TestData 发生错误：" + status);
        }
    }
}
