package sdk.ad.popup.core;

// Stand-in for the popup-ad SDK's PopupManager. No ad service here: an ad counts as loaded while
// the SDK's preference "ready" (file "popup_ad") is true, and the popup is a plain dialog showing
// a placeholder. Outside an activity it is shown as an overlay window.

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

public class PopupManager {
    public static final String PREFS = "popup_ad";
    public static final String KEY_READY = "ready";

    private static PopupManager instance = null;

    private final Context context;

    private PopupManager(Context context) {
        this.context = context;
    }

    public static synchronized PopupManager getInstance(Context context) {
        // one per application (a test run creates a new application per test)
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PopupManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isReady() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_READY, false);
    }

    public void showPopup(Context context, final PopupCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("广告")
                .setMessage("（广告位）")
                .setPositiveButton("关闭", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callback.onClosed();
            }
        });
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            callback.onFailed();
            return;
        }
        callback.onShown();
    }
}
