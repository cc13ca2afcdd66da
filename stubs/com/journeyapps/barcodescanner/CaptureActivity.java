package com.journeyapps.barcodescanner;

// Stand-in for ZXing embedded's CaptureActivity. The camera is a device this host lacks, so the
// code is typed in; OK returns it as the scan result, Back cancels.

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity implements View.OnClickListener {
    public static final String EXTRA_RESULT = "SCAN_RESULT";
    public static final String EXTRA_ORIENTATION_LOCKED = "SCAN_ORIENTATION_LOCKED";

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_ORIENTATION_LOCKED, true)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint("扫描结果");
        layout.addView(input);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(this);
        layout.addView(ok);
        setContentView(layout);
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, input.getText().toString()));
        finish();
    }
}
