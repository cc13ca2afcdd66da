package com.torvavel.wfmx.ui;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.alib.Logger;

/**
 * Downloads the url once on its own thread and posts speed results; a failure is logged and ends
 * the test with a done event that carries no result.
 */
class SpeedTestThread extends Thread {

    final SpeedFragment speedFragment;
    final String url;

    SpeedTestThread(SpeedFragment sf, String url) {
        this.speedFragment = sf;
        this.url = url;
    }

    @Override
    public void run() {
        InputStream is = null;
        try {

            // Progress is posted only when the elapsed whole seconds pass this value.
            int prevSeconds = 0;
            long startTime = System.currentTimeMillis();
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            // Only a 200 status is measured; any other status ends the test with no result.
            if (response.getStatusLine().getStatusCode() == 200) {
                int read;
                long elapsed;
                int recv = 0;
                // the value is unused; a missing or malformed header aborts the test
                Integer.parseInt(response.getFirstHeader("Content-Length").getValue());
                is = response.getEntity().getContent();
                // Reads in 100 KB chunks (102400 bytes).
                byte[] buffer = new byte[102400];
                while ((read = is.read(buffer)) != -1) {
                    recv += read;
                    elapsed = System.currentTimeMillis() - startTime;
                    // Example: 2350 ms elapsed gives 2 seconds, so one post happens when 2 exceeds
                    // prevSeconds 1.
                    int seconds = (int)(elapsed/1000);

                    // report intermediate progress at most once per elapsed second
                    if (elapsed > 0 && seconds > prevSeconds) {
                        SpeedFragment.SpeedResult sr = speedFragment.new SpeedResult(recv, elapsed);
                        de.greenrobot.event.EventBus.getDefault().post(sr);
                        prevSeconds = seconds;
                    }
                }
                // The final result is posted only for a positive duration, so a zero elapsed time
                // is never reported.
                elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 0) {
                    SpeedFragment.SpeedResult sr = speedFragment.new SpeedResult(recv, elapsed);
                    de.greenrobot.event.EventBus.getDefault().post(speedFragment.new SpeedDoneEvent(sr));
                }
            } else {
                de.greenrobot.event.EventBus.getDefault().post(speedFragment.new SpeedDoneEvent(null));
            }
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
            de.greenrobot.event.EventBus.getDefault().post(speedFragment.new SpeedDoneEvent(null));
        } finally {
            // Closed in finally so the stream is released even when a read throws; errors from
            // close are ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }

    }
}
