package com.torvavel.wfmx.receiver;

import com.alib.Logger;

import sdk.ad.popup.core.PopupCallback;

/**
 * Popup callback used by PushActionHandler; shown and closed events write an empty trace entry,
 * and a failure writes an empty debug entry.
 */
final class NoOpCallback implements PopupCallback {
    @Override
    public void onShown() {
        Logger.trace("");
    }

    @Override
    public void onFailed() {
        Logger.d("");
    }

    @Override
    public void onClosed() {
        Logger.trace("");
    }
}
