/*
 * Shows or masks the text of a password field as a checkbox toggles. When checked, the field
 * becomes plain text with no transformation. When unchecked, it uses the password variation with
 * dots.
 */
package com.torvavel.wfmx.ui;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final WifiFragment owner;
    final EditText passwordInput;

    PasswordVisibilityListener(WifiFragment f, EditText pi) {
        owner = f;
        passwordInput = pi;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Plain text class is the checked default, and the password variation is added only when
        // the box is unticked.
        int inputType = InputType.TYPE_CLASS_TEXT;
        if (!isChecked) {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        passwordInput.setInputType(inputType);
        // The transformation is set after the input type, so this explicit choice is the one left
        // on the field.
        if (!isChecked) {
            passwordInput
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
        } else {
            passwordInput.setTransformationMethod(null);
        }
    }
}
