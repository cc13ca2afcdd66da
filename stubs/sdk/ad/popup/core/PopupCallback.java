package sdk.ad.popup.core;

// Stand-in for the popup-ad SDK's PopupCallback.

public interface PopupCallback {
    void onShown();

    void onFailed();

    void onClosed();
}
