package com.torvavel.wfmx.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alib.Logger;

import java.io.File;

class DownloadUpdateCallbackI extends MaterialDialog.ButtonCallback {

    final MainActivity activity;
    final String apkUrl;

    DownloadUpdateCallbackI(MainActivity activity, String apkUrl) {
        this.activity = activity;
        this.apkUrl = apkUrl;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wm.apk").delete();
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
        }
        Uri apk_uri = Uri.parse(apkUrl);
        DownloadManager.Request dmrequest = new DownloadManager.Request(apk_uri);
        dmrequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        dmrequest.setAllowedOverRoaming(true);
        dmrequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "wm.apk");
        dmrequest.setTitle("WiFi大师正在下载更新");
        long id = manager.enqueue(dmrequest);
        activity.preferences.edit().putLong("update_download_id", id).commit();
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
