/*
 * Unchanged subclass of the scanner's capture screen, used by MainActivity.startScan.
 */
package com.torvavel.wfmx.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityAnyOrientation extends CaptureActivity {

}
