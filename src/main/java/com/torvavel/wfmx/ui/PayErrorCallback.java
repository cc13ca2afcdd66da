package com.torvavel.wfmx.ui;

class PayErrorCallback implements com.a.a.r.a_2 {

    final PayDialogFragment owner;

    PayErrorCallback(PayDialogFragment dialog) {
        this.owner = dialog;
    }

    /**
     * On error nothing is added and no message is shown.
     */
    @Override
    public void a(com.a.a.w error) {
    }
}
