/*
 * Builds a toast and shows it at once, so callers keep no Toast reference.
 */
package com.torvavel.wfmx;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
