/*
 * doInBackground makes the blocking MobileDataUtil call on AsyncTask's worker thread, and
 * onPostExecute posts the bare enum from the main thread, so subscribers listen for
 * MobileDataResult itself rather than for a wrapper event.
 */
package com.torvavel.wfmx.connect;

import android.content.Context;
import android.os.AsyncTask;

import com.alib.MobileDataUtil;

import de.greenrobot.event.EventBus;

/**
 * Turns mobile data on and posts the MobileDataResult.
 */
public class MobileDataTask extends AsyncTask<Void, Void, MobileDataResult> {

    private final Context context;

    public MobileDataTask(Context context) {
        this.context = context;
    }

    @Override
    protected MobileDataResult doInBackground(Void... params) {
        return MobileDataUtil.enableMobileData(context) ? MobileDataResult.SUCCESS : MobileDataResult.FAILURE;
    }

    @Override
    protected void onPostExecute(MobileDataResult result) {
        EventBus.getDefault().post(result);
    }
}
