/*
 * Shows a full-screen, non-cancelable dialog for the account's access point from
 * WFMX.getAccount(), with its SSID as the title and a carrier icon. It hosts one of two child
 * panels in fragment_connect_extra_layout: ConnectConnectedFragment when the phone's current SSID
 * equals the account's, otherwise ConnectWlanFragment. showConnectedPanel can switch to the
 * connected panel later. Between onResume and onPause, SignalReceiver listens for RSSI changes and
 * picks an icon through levelDrawable. The back key, back button and title all go through
 * confirmExit, which asks first if WifiService reports a WLAN login running. The package-private
 * fields are read by the helper classes in this package.
 */
package com.torvavel.wfmx.ui;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alib.DeviceInfo;
import com.torvavel.wfmx.SpUtils;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wfmx.service.WifiService;
import com.torvavel.wfmx.wlan.CarrierType;
import com.torvavel.wm.R;
import com.zennora.AccessPoint;
import com.zennora.WifiHelper;

public class ConnectFragment extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {
    /**
     * Set in onCreateView; SignalReceiver reads wifiStatus and signalIcon, and CancelTaskCallback
     * uses extraPanel.
     */
    AccessPoint wifiStatus = null;
    ImageView signalIcon = null;
    private ImageButton backButton = null;
    private TextView titleView = null;
    ConnectWlanFragment extraPanel = null;
    private ConnectConnectedFragment wlanFragment = null;

    private Button primaryButton = null;
    private Button secondaryButton = null;

    private BroadcastReceiver signalReceiver = null;

    /**
     * Loaded in onCreateView and returned by levelDrawable; they are null before the first view
     * exists.
     */
    private Drawable level0Drawable = null;
    private Drawable level1Drawable = null;
    private Drawable level2Drawable = null;
    private Drawable level3Drawable = null;
    private Drawable level4Drawable = null;

    private View tipLayout = null;
    private TextView scoreTipView = null;

    public static void show(FragmentActivity activity) {
        FragmentTransaction fragTransaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(ConnectFragment.class.getName());
        if (prev != null) {
            fragTransaction.remove(prev);
        }

        fragTransaction.addToBackStack(null);

        ConnectFragment connect = new ConnectFragment();
        connect.setCancelable(false);
        connect.show(fragTransaction, ConnectFragment.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_AppCompat_Light_NoActionBar);
        setCancelable(false);
        // The receiver is created once and is registered in onResume and removed in onPause, so it
        // only gets broadcasts while the dialog is resumed.
        signalReceiver = createSignalReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the dialog is not cancelable, the back key does not close it by itself; this
        // listener sends it to confirmExit.
        getDialog().setOnKeyListener(this);
        View view = inflater.inflate(R.layout.fragment_connect, container, false);

        // The account must not be null here, since its SSID and carrier are read without a check.
        wifiStatus = WFMX.getInstance().getAccount();

        tipLayout = view.findViewById(R.id.fragment_connect_tip_layout);

        scoreTipView = (TextView) view.findViewById(R.id.fragment_connect_score_tip);

        primaryButton = (Button) view.findViewById(R.id.fragment_connect_panel_btn1);
        primaryButton.setOnClickListener(this);

        secondaryButton = (Button) view.findViewById(R.id.fragment_connect_panel_btn2);
        secondaryButton.setOnClickListener(this);

        backButton = (ImageButton) view.findViewById(R.id.fragment_connect_back_ib);
        backButton.setOnClickListener(this);

        titleView = (TextView) view.findViewById(R.id.fragment_connect_title);
        titleView.setText(wifiStatus.getSsid());
        titleView.setOnClickListener(this);

        signalIcon = (ImageView) view.findViewById(R.id.fragment_connect_image);
        signalIcon.setImageDrawable(carrierIcon(wifiStatus.getCarrier()));
        // DeviceInfo's density is compared as a string; only an exact "160", Android's medium
        // density, hides the icon.
        if (DeviceInfo.getDensityDpi().equals("160")) {
            signalIcon.setVisibility(View.GONE);
        }

        // Both panels are made fresh for each view, and only one of them is attached below.
        extraPanel = new ConnectWlanFragment();
        wlanFragment = new ConnectConnectedFragment();

        String connectedApSsid = WifiHelper.getSsid(getActivity());
        FragmentTransaction panelTransaction = getSupportChildFragmentManager().beginTransaction();
        if (wifiStatus.getSsid().equals(connectedApSsid)) {
            panelTransaction.replace(R.id.fragment_connect_extra_layout, wlanFragment);
        } else {
            panelTransaction.replace(R.id.fragment_connect_extra_layout, extraPanel);
        }
        // commit() is asynchronous, so the chosen panel is attached after onCreateView returns.
        panelTransaction.commit();

        level0Drawable = getResources().getDrawable(R.mipmap.img_sign_0);
        level1Drawable = getResources().getDrawable(R.mipmap.img_sign_1);
        level2Drawable = getResources().getDrawable(R.mipmap.img_sign_2);
        level3Drawable = getResources().getDrawable(R.mipmap.img_sign_3);
        level4Drawable = getResources().getDrawable(R.mipmap.img_sign_4);

        // set scoreTip
        String scoreTip = SpUtils.getString(getActivity(), "WLAN_TIP", null);
        // With no stored tip, the text from the layout stays.
        if (scoreTip != null) {
            scoreTipView.setText(scoreTip);
        }
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The url is set before the replace so the connected panel shows it instead of starting its
     * own check. This requires onCreateView to have run, because wlanFragment is created there.
     */
    public void showConnectedPanel(String url) {
        wlanFragment.setUrl(url);
        FragmentTransaction panelTransaction = getSupportChildFragmentManager().beginTransaction();
        panelTransaction.replace(R.id.fragment_connect_extra_layout, wlanFragment);
        panelTransaction.commit();
    }

    @Override
    public void onPause() {
        super.onPause();

        // unregister the signal receiver
        getActivity().unregisterReceiver(signalReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().registerReceiver(signalReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
    }

    private BroadcastReceiver createSignalReceiver() {
        return new SignalReceiver(this);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only key-up triggers, so one press asks once; returning false leaves the event
            // unconsumed.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                confirmExit();
            }
        }
        return false;
    }

    // Closes directly, or asks first when a WLAN task is still running
    private void confirmExit() {
        // With no WLAN login running, the dialog closes at once without asking.
        if (!WifiService.getInstance().isWlanLoginRunning()) {
            dismiss();
            return;
        }
        // The confirmation is not cancelable either. Its back key is handled by
        // DialogDismissListener, which closes only the confirmation, and its buttons go to
        // CancelTaskCallback.
        new MaterialDialog.Builder(getActivity())
                .title("请确认")
                .content("当前WLAN任务正在进行，是否取消本次WLAN任务？")
                .positiveText("是")
                .negativeText("否")
                .cancelable(false)
                .callback(new CancelTaskCallback(this))
                .keyListener(new DialogDismissListener(this))
                .show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.fragment_connect_back_ib:
                this.confirmExit();
                break;
            case R.id.fragment_connect_title:
                this.confirmExit();
                break;
            case R.id.fragment_connect_panel_btn1:
                this.openGuide();
                break;
            case R.id.fragment_connect_panel_btn2:
                this.openCarrierHelp();
                break;
        }
    }

    private Drawable carrierIcon(CarrierType carrier) {
        // CMCC and CMCC_WEB share one logo, and any other carrier gets the full-signal image. For
        // an UNKNOWN carrier, SignalReceiver then replaces that image with the live level.
        return carrier.equals(CarrierType.CMCC) ?
                getResources().getDrawable(R.mipmap.ic_fragment_dialog_wlan_connecting_cmcc) :
                carrier.equals(CarrierType.CMCC_WEB) ?
                        getResources().getDrawable(R.mipmap.ic_fragment_dialog_wlan_connecting_cmcc) :
                        carrier.equals(CarrierType.ChinaNet) ?
                                getResources().getDrawable(R.mipmap.ic_fragment_dialog_wlan_connecting_chinanet) :
                                carrier.equals(CarrierType.ChinaUnicom) ?
                                        getResources().getDrawable(R.mipmap.ic_fragment_dialog_wlan_connecting_chinaunicom) :
                                        getResources().getDrawable(R.mipmap.img_sign_4);
    }

    /**
     * Levels outside 0 to 4 fall back to level 0; for example, 5 returns level0Drawable.
     */
    Drawable levelDrawable(int level) {
        switch (level) {
            case 0:
                return level0Drawable;
            case 1:
                return level1Drawable;
            case 2:
                return level2Drawable;
            case 3:
                return level3Drawable;
            case 4:
                return level4Drawable;
        }
        return level0Drawable;
    }

    private void openGuide() {
        ScoreFragment.show((FragmentActivity) getActivity());
    }

    private void openCarrierHelp() {
        GainDialogFragment.open((FragmentActivity) getActivity());
    }
}
