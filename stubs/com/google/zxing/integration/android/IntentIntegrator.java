package com.google.zxing.integration.android;

// Stand-in for ZXing's IntentIntegrator: starts the capture activity
// under request code 49374 and reads its result.

import android.app.Activity;
import android.content.Intent;

import com.journeyapps.barcodescanner.CaptureActivity;

public class IntentIntegrator {
    public static final int REQUEST_CODE = 0x0000c0de;

    private final Activity activity;
    private Class<?> captureActivity = CaptureActivity.class;
    private boolean orientationLocked = true;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public IntentIntegrator setCaptureActivity(Class<?> captureActivity) {
        this.captureActivity = captureActivity;
        return this;
    }

    public IntentIntegrator setOrientationLocked(boolean locked) {
        this.orientationLocked = locked;
        return this;
    }

    public void initiateScan() {
        Intent intent = new Intent(activity, captureActivity);
        intent.putExtra(CaptureActivity.EXTRA_ORIENTATION_LOCKED, orientationLocked);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** parseActivityResult: null for other request codes, empty contents when cancelled */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return new IntentResult(intent.getStringExtra(CaptureActivity.EXTRA_RESULT));
        }
        return new IntentResult(null);
    }
}
