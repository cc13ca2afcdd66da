/*
 * Volley success callback for sign-in that closes the owner's progress dialog, shows the server's
 * status message in a toast and then calls MemberInfo.getInstance with the activity.
 */
package com.torvavel.wfmx.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.torvavel.wfmx.ToastUtil;
import com.torvavel.wfmx.net.MemberInfo;
import com.torvavel.wfmx.net.response.PingResponse;

class SignInSuccessListener implements Response.Listener<PingResponse> {
    final GainDialogFragment owner;

    SignInSuccessListener(GainDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(PingResponse response) {
        // Clearing progressDialog means a later response that arrives with no dialog open does
        // nothing, toast included.
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
            ToastUtil.show(owner.getActivity(), response.getStatusMsg(), Toast.LENGTH_LONG);

            if (owner.getActivity() != null) {
                MemberInfo.getInstance(owner.getActivity());
            }
        }
    }
}
