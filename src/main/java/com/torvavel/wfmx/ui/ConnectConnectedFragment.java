/*
 * Shows the panel in ConnectFragment for when the phone is on the account's network. When its view
 * is created it fills in the LAN address, SSID, BSSID and link speed from WifiHelper. The WAN
 * field shows the url given to setUrl, or else ServerApi.checkIp runs with WanCheckCallback while
 * a progress bar is visible. The network button repeats the check under a progress dialog that
 * PanelNetworkCheckCallback closes. Disconnect dismisses the parent dialog and starts
 * WlanLogoutTask with LOGOUT. The package-private fields wanText, progressDialog and progressBar
 * are written by those callbacks.
 */
package com.torvavel.wfmx.ui;

import android.app.ProgressDialog;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alib.Logger;
import com.torvavel.wfmx.net.ServerApi;
import com.torvavel.wfmx.wlan.DisconnectReason;
import com.torvavel.wfmx.logout.WlanLogoutTask;
import com.torvavel.wm.R;
import com.zennora.WifiHelper;

public class ConnectConnectedFragment extends Fragment implements View.OnClickListener {
    private String url = null;

    private Button disconnectButton = null;
    private Button networkButton = null;

    /**
     * Package-private so WanCheckCallback and PanelNetworkCheckCallback can write the result into
     * it.
     */
    TextView wanText = null;
    private TextView lanText = null;

    private TextView ssidText = null;
    private TextView bssidText = null;
    private TextView speedText = null;

    ProgressDialog progressDialog = null;
    ProgressBar progressBar = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.e("ConnectConnectedFragment onCreateView");
        View view = inflater.inflate(R.layout.fragment_connect_connected, container, false);

        disconnectButton = (Button) view.findViewById(R.id.fragment_connect_disconnect_btn);
        disconnectButton.setOnClickListener(this);

        networkButton = (Button) view.findViewById(R.id.fragment_connect_network_btn);
        networkButton.setOnClickListener(this);

        wanText = (TextView) view.findViewById(R.id.fragment_connect_connected_wan);
        lanText = (TextView) view.findViewById(R.id.fragment_connect_connected_lan);

        ssidText = (TextView) view.findViewById(R.id.fragment_connect_connected_ssid);
        bssidText = (TextView) view.findViewById(R.id.fragment_connect_connected_bssid);
        speedText = (TextView) view.findViewById(R.id.fragment_connect_connected_speed);

        progressBar = (ProgressBar) view.findViewById(R.id.fragment_connect_connected_wan_progress);

        // setUrl must run before the view is created for this branch to apply, as
        // showConnectedPanel does; a non-null url skips the network check.
        if (url != null) {
            wanText.setText(url);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            ServerApi.checkIp(new WanCheckCallback(this));
        }

        String lanAddress = WifiHelper.getIpAddressString(getActivity());
        if (lanAddress != null) {
            lanText.setText(lanAddress);
        }

        final WifiInfo connectionInfo = WifiHelper.getWifiInfo(getActivity());
        if (connectionInfo != null && connectionInfo.getSSID() != null) {
            // All double quotes are removed from the SSID that WifiInfo reports, for example
            // "\"Guest\"" becomes Guest.
            ssidText.setText(connectionInfo.getSSID().replaceAll("\"", ""));
            bssidText.setText(connectionInfo.getBSSID());
            // Link speed is in Mbps and gets an "M" suffix, for example 54 is shown as 54M.
            speedText.setText(connectionInfo.getLinkSpeed() + "M");
        }

        return view;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_connect_network_btn:
                checkNetwork();
                break;
            case R.id.fragment_connect_disconnect_btn:
                disconnect();
                break;
        }
    }

    /**
     * The cast requires getParentFragment() to return a ConnectFragment.
     */
    private void disconnect() {
        ((ConnectFragment) getParentFragment()).dismiss();
        Logger.e("doDisconnect");
        WlanLogoutTask.start(getActivity(), DisconnectReason.LOGOUT);
    }

    private void checkNetwork() {
        // An indeterminate, cancelable dialog, kept in the field so PanelNetworkCheckCallback can
        // dismiss it.
        progressDialog = ProgressDialog.show(getActivity(), null, "正在进行网络检测", true, true);
        // The start time goes to the callback, which compares it with the time the answer arrives.
        long mills = System.currentTimeMillis();
        ServerApi.checkIp(new PanelNetworkCheckCallback(this, mills));
    }
}
