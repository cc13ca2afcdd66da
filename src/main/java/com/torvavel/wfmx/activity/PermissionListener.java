/*
 * Handles the permission dialog's two buttons for MainActivity, ending the process through the
 * activity or opening a help dialog.
 */
package com.torvavel.wfmx.activity;

import com.torvavel.wfmx.ui.DiscoveryFragment;
import com.torvavel.wfmx.ui.PermissionDialogFragment;

/**
 * Exit leaves the app; help explains where the permission is granted.
 */
class PermissionListener implements PermissionDialogFragment.PermissionDialogListener {
    final MainActivity activity;

    PermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExit() {
        activity.exitProcess();
    }

    @Override
    public void onHelp() {
        // The help says nearby Wi-Fi scanning needs location permission, granted under system
        // settings, apps, permissions before reopening the app.
        DiscoveryFragment.showHelp(activity, "权限说明",
                "位置权限", "扫描附近的WiFi热点需要位置权限。",
                "如何开启", "打开系统设置 > 应用 > 权限，允许本应用使用位置信息后重新打开应用。");
    }
}
