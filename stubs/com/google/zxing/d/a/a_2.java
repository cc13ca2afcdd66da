package com.google.zxing.d.a;

// Stand-in for ZXing's IntentIntegrator (obfuscated as d.a.a_2): starts the capture activity
// under request code 49374 and reads its result.

import android.app.Activity;
import android.content.Intent;

import com.journeyapps.barcodescanner.CaptureActivity;

public class a_2 {
    public static final int REQUEST_CODE = 0x0000c0de;

    private final Activity activity;
    private Class<?> captureActivity = CaptureActivity.class;
    private boolean orientationLocked = true;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** setCaptureActivity */
    public a_2 a(Class<?> captureActivity) {
        this.captureActivity = captureActivity;
        return this;
    }

    /** setOrientationLocked */
    public a_2 a(boolean locked) {
        this.orientationLocked = locked;
        return this;
    }

    /** initiateScan */
    public void d() {
        Intent intent = new Intent(activity, captureActivity);
        intent.putExtra(CaptureActivity.EXTRA_ORIENTATION_LOCKED, orientationLocked);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** parseActivityResult: null for other request codes, empty contents when cancelled */
    public static b_2 a(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return new b_2(intent.getStringExtra(CaptureActivity.EXTRA_RESULT));
        }
        return new b_2(null);
    }
}
