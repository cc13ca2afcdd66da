package com.torvavel.wfmx.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps owner.password equal to the typed text; the positive button is enabled only while the
 * text is not empty.
 */
class PasswordTextWatcher implements TextWatcher {
    final WifiFragment owner;
    final View positiveAction;

    PasswordTextWatcher(WifiFragment owner, View positiveAction) {
        this.owner = owner;
        this.positiveAction = positiveAction;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.password = s.toString();
        positiveAction.setEnabled(s.length() > 0);
    }
}
