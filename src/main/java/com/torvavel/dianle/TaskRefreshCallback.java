/*
 * Counterpart of AdRefreshCallback for downloads started through DMainActivity.downloadAd. A text
 * result becomes a long toast plus an error log. A details result, whatever its values, calls the
 * registered TaskListListener if one is set.
 */
package com.torvavel.dianle;

import android.content.Context;
import android.widget.Toast;

import com.ads.TripleResultCallback;
import com.torvavel.wfmx.ToastUtil;
import com.alib.Logger;

public class TaskRefreshCallback implements TripleResultCallback {
	private TaskListListener listener = null;
	private Context context = null;
	
	public TaskRefreshCallback(Context c)
	{
		context = c;
	}
	
	@Override
	public void handleText(String result) 
	{
    	ToastUtil.show(context, result, Toast.LENGTH_LONG);
    	Logger.error("DJ TASK FAILURE " + result);
	}

	@Override
	public void handleDetails(String status, String result, int success)
	{
        if (listener != null)
		{
			listener.onTaskRefresh();
		}
	}

	public void setListener(TaskListListener listener) {
		this.listener = listener;
	}
}
