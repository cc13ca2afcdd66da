package com.torvavel.wfmx.ui;

import android.widget.Toast;

import com.a.a.r;
import com.torvavel.wfmx.ToastUtil;
import com.torvavel.wfmx.net.MemberInfo;
import com.torvavel.wfmx.net.response.PingResponse;

/**
 * Does anything only while owner.progressDialog is set. Clearing it makes any later response a
 * no-op.
 */
class SignInSuccessListener implements r.b_2<PingResponse> {
    final GainDialogFragment owner;

    SignInSuccessListener(GainDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(PingResponse response) {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
            ToastUtil.show2(owner.q(), response.getStatusMsg(), Toast.LENGTH_LONG);

            if (owner.q() != null) {
                MemberInfo.getInstance(owner.q());
            }
        }
    }
}
