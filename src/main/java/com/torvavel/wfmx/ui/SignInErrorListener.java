package com.torvavel.wfmx.ui;

import android.widget.Toast;

import com.a.a.r;
import com.a.a.w;
import com.alib.Logger;
import com.torvavel.wfmx.ToastUtil;

/**
 * Every request failure gets the same fixed network message. Details go only to the log.
 */
class SignInErrorListener implements r.a_2 {
    final GainDialogFragment owner;

    SignInErrorListener(GainDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(w error) {
        ToastUtil.show2(owner.q(), "网络异常，请检查当前是否有可用网络", Toast.LENGTH_LONG);
        Logger.e("Signin err : " + error.getMessage(), error);
    }
}
