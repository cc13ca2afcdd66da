/*
 * Receives the outcome of an ad download. A text result is shown as a long toast and logged as an
 * error. A details result calls the registered AdTaskListener, if one is set, whatever the status,
 * result and success values. DMainActivity sets itself as the listener and clears it in onDestroy.
 */
package com.torvavel.dianle;

import android.content.Context;
import android.widget.Toast;

import com.ads.TripleResultCallback;
import com.torvavel.wfmx.ToastUtil;
import com.alib.Logger;

public class AdRefreshCallback implements TripleResultCallback {
	private AdTaskListener listener = null;
	private Context context = null;
	
	public AdRefreshCallback(Context c)
	{
		context = c;
	}
	
	@Override
	public void handleText(String result) 
	{
    	ToastUtil.show(context, result, Toast.LENGTH_LONG);
    	Logger.error("DJ FAILURE " + result);
	}

	@Override
	public void handleDetails(String status, String result, int success)
	{
        if (listener != null)
		{
			listener.onAdRefresh();
		}
	}
	
	public void setListener(AdTaskListener listener) {
		this.listener = listener;
	}
}
