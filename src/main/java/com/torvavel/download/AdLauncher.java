package com.torvavel.download;

import android.content.Context;

import sdk.ad.popup.core.PopupCallback;
import sdk.ad.popup.core.PopupManager;

/**
 * Shows the popup ad when the popup service has one ready; otherwise does nothing.
 */
public class AdLauncher {
    private final Context context;

    private AdLauncher(Context context) {
        this.context = context;
    }

    /** A launcher that shows the popup over the given context (kept only by the caller). */
    public static AdLauncher getInstance(Context context) {
        return new AdLauncher(context);
    }

    public void launch() {
        PopupManager popup = PopupManager.getInstance(context);
        if (popup.isReady()) {
            popup.showPopup(context, new PopupCallback() {
                @Override
                public void onShown() {
                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onClosed() {
                }
            });
        }
    }
}
