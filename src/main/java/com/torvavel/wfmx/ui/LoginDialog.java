package com.torvavel.wfmx.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torvavel.event.ActionEvent;
import com.torvavel.wfmx.ToastUtil;
import com.torvavel.wfmx.net.ServerApi;
import com.torvavel.wfmx.net.response.PingResponse;
import com.torvavel.wm.R;

/**
 * Phone login: the typed number is sent to the server; on success the drawer profile is rebuilt
 * and the dialog closes, otherwise the server's message is shown and the dialog stays.
 */
public class LoginDialog extends DialogFragment implements View.OnClickListener {

    MaterialDialog progressDialog = null;
    private EditText phoneInput = null;

    public static void show(FragmentActivity activity) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment previous = activity.getSupportFragmentManager().findFragmentByTag(LoginDialog.class.getName());
        if (previous != null) {
            ft.remove(previous);
        }
        ft.addToBackStack(null);
        LoginDialog dialog = new LoginDialog();
        dialog.setCancelable(true);
        dialog.show(ft, LoginDialog.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Base_Theme_AppCompat_Dialog_FixedSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_login, container, false);
        phoneInput = (EditText) view.findViewById(R.id.dialog_login_phone);
        view.findViewById(R.id.dialog_login_submit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        progressDialog = new MaterialDialog.Builder(getActivity())
                .content("正在登录")
                .cancelable(false)
                .progress(true, 0)
                .show();
        ServerApi.requestPhoneLogin(phoneInput.getText().toString(),
                new PayListResponseListener(this), new NetworkErrorCallback(this));
    }

    void onLoginSuccess() {
        de.greenrobot.event.EventBus.getDefault().post(new ActionEvent(0));
        dismiss();
    }

    void onLoginResult(PingResponse response) {
        ToastUtil.show(getActivity(), response != null ? response.getStatusMsg() : "登录失败", Toast.LENGTH_LONG);
    }
}
