package com.torvavel.wfmx.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavel.wfmx.WFMX;
import com.torvavel.wfmx.logout.LoginStep;
import com.torvavel.wfmx.logout.ResultCode;
import com.torvavel.wfmx.service.WifiService;
import com.torvavel.wm.R;

import de.greenrobot.event.EventBus;

/**
 * Login panel inside ConnectFragment: starts the WLAN login for the selected account, lists the
 * login steps as they come and ends in the connected panel or the error message.
 */
public class ConnectWlanFragment extends Fragment {

    private LinearLayout stepsLayout = null;
    private View progressBar = null;
    private TextView errorText = null;

    // true while the service runs a WLAN login
    public static boolean isConnecting() {
        WifiService service = WifiService.getInstance();
        return service != null && service.isWlanLoginRunning();
    }

    public void cancelConnecting() {
        WifiService.getInstance().cancelWlanLogin();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect_wlan, container, false);
        stepsLayout = (LinearLayout) view.findViewById(R.id.fragment_connect_wlan_steps);
        progressBar = view.findViewById(R.id.fragment_connect_wlan_progress);
        errorText = (TextView) view.findViewById(R.id.fragment_connect_wlan_error);

        EventBus.getDefault().register(this);
        WifiService.getInstance().startWlanLogin(WFMX.getInstance().getAccount());
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(LoginStep step) {
        TextView stepText = new TextView(getActivity());
        stepText.setText(step.getLabel());
        stepsLayout.addView(stepText);
    }

    public void onEventMainThread(ResultCode code) {
        progressBar.setVisibility(View.GONE);
        if (ResultCode.SUCCESS.getCode() == code.getCode()) {
            // the label of a successful login is the WAN address
            ((ConnectFragment) getParentFragment()).showConnectedPanel(code.getLabel());
        } else if (ResultCode.FAILURE.getCode() == code.getCode()) {
            errorText.setText(code.getErrorMessage());
            errorText.setVisibility(View.VISIBLE);
        }
    }
}
