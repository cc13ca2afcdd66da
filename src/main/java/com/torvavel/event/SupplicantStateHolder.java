/*
 * Wraps one Android supplicant state in a final field so it travels as one object.
 */
package com.torvavel.event;

import android.net.wifi.SupplicantState;

public class SupplicantStateHolder {

    public final SupplicantState state;

    public SupplicantStateHolder(SupplicantState state) {
        this.state = state;
    }
}
