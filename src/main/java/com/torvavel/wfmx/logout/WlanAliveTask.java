/*
 * Checks a logged-in hotspot session from a background loop. Every interval it tests network
 * state, the carrier of the current SSID and a server alive call, counting failures. It starts a
 * logout when the server reports offline, sends off, or errors pass the limit. A static field
 * holds the current task, and start cancels it before replacing it. ConnectionState 1 is posted
 * when the loop starts and 0 when it ends or the current task is cancelled.
 */
package com.torvavel.wfmx.logout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.alib.DeviceInfo;
import com.alib.Logger;
import com.alib.ThreadUtil;
import com.torvavel.event.ConnectionState;
import com.torvavel.wfmx.net.ServerApi;
import com.torvavel.wfmx.net.response.ScoreResponse;
import com.torvavel.wfmx.ui.FloatWindowManager;
import com.torvavel.wfmx.wlan.CarrierType;
import com.torvavel.wfmx.wlan.DisconnectReason;
import com.zennora.WifiHelper;

import de.greenrobot.event.EventBus;

public class WlanAliveTask extends AsyncTask<Void, Void, Void> {
	
	private static WlanAliveTask currentTask;

	private final Context context;

	private final int connectionId;

	private final int networkType;
	
	private final int checkIntervalMs;
	
	/**
	 * Failures add up until an ok reply resets them; once errorCount reaches 11, the check at the
	 * top of the next pass logs out with MAX_ERROR.
	 */
	private final int maxErrors = 10;
	
	private int errorCount = 0;
	
	private WlanAliveTask(Context context, int connectionId, int networkType, int check) {
		Logger.info("*** WlanAliveTask created " + connectionId);
		this.context = context;
		this.connectionId = connectionId;
		this.networkType = networkType;
		// An interval of 10 s or less, including zero or negative, falls back to 60 s: 5000 gives
		// 60000, while 30000 stays 30000.
		if (check > 10*1000) {
			this.checkIntervalMs = check;
		} else {
			this.checkIntervalMs = 60 * 1000;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void start(Context context, int sessionId, int networkType, int check) {
		// Any earlier loop is cancelled with interrupt before the new task is stored in
		// currentTask.
		cancelRunning(context);
		currentTask = new WlanAliveTask(context, sessionId, networkType, check);
		// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool keeps this
		// endless loop from blocking other AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			currentTask.execute();
		}
	}
	
	public static void cancelRunning(Context context) {
		if (currentTask != null) {
			currentTask.cancel(true);
		}
	}
	
	
	@Override
	protected Void doInBackground(Void... params) {
		Logger.info("WlanAliveTask Started " + connectionId);
		EventBus.getDefault().post(new ConnectionState(1));
		int loopCnt = 0;
		ScoreResponse callbackRes = null;
		while (true) {
			if (isCancelled()) {
				break;
			}
			if (errorCount > maxErrors) {
				WlanLogoutTask.start(context, DisconnectReason.MAX_ERROR);
				break;
			}
			loopCnt ++;
			Logger.info("WlanAliveTask Alive " + connectionId + "," + loopCnt + "," + errorCount);
			// The sleep comes before each check, so the first check happens one full interval
			// after start.
			ThreadUtil.sleep(checkIntervalMs);
			// A skipped check (network state not 1, an SSID with unknown or other carrier, or no
			// server reply) adds one error and goes straight to the next sleep.
			if (1 != DeviceInfo.getNetworkState()) {
				errorCount++;
				continue;
			}
			String ssid = WifiHelper.getSsid(context);
			CarrierType carrier = CarrierType.fromName(ssid);
			if (ssid == null || carrier.equals(CarrierType.UNKNOWN) || carrier.getCode() != networkType) {
				errorCount++;
				continue;
			}
			callbackRes = ServerApi.aliveSync(connectionId, WifiHelper.getIpAddressInt(context));
			if (callbackRes == null) {
				FloatWindowManager.recordType3(connectionId);
				errorCount++;
				continue;
			}
			FloatWindowManager.recordType2(connectionId);
			// A result of -1 wins over the command. Otherwise a null command adds an error, off
			// logs out, ok clears errors, and any other command changes nothing.
			if (callbackRes.getResult() == -1) {
				WlanLogoutTask.start(context, DisconnectReason.OFFLINE);
				break;
			} else if (callbackRes.getCommand() == null) {
				errorCount++;
			} else if (callbackRes.getCommand().equalsIgnoreCase("off")) {
				WlanLogoutTask.start(context, DisconnectReason.KICK);
				break;
			} else if (callbackRes.getCommand().equalsIgnoreCase("ok")) {
				errorCount = 0;
			}
			
		}
		return null;
	}

	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Logger.info("WlanAliveTask Finished");
		EventBus.getDefault().post(new ConnectionState(0));
	}

	// A cancelled task never reaches onPostExecute. One that a new start replaced leaves the state
	// to the new task.
	@Override
	protected void onCancelled() {
		if (currentTask == this) {
			onPostExecute(null);
		}
	}
	
}
