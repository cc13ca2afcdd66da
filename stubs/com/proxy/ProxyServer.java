package com.proxy;

// Stand-in for the local proxy-forwarding library. This host has no forwarding service, so the
// call reports that forwarding did not start.

import android.app.Activity;
import android.widget.Toast;

public class ProxyServer {

    public static boolean startForwarding(Activity activity) {
        Toast.makeText(activity, "代理转发不可用", Toast.LENGTH_SHORT).show();
        return false;
    }
}
