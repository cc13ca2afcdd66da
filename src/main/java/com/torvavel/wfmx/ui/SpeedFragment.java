/*
 * Measures throughput for one access point and shows it as a number plus four usage labels that
 * light up by speed. startSpeedTest resets the screen, spins the circle and asks ServerApi for a
 * test URL. On success, probeUrl starts a SpeedTestThread with that URL; on error, the test ends
 * at once. The onEventMainThread handlers take SpeedResult and SpeedDoneEvent objects, either from
 * the event bus the fragment joins in onCreate or by a direct call on error. A finished test, with
 * or without a result, swaps the rotation for a pulse and shows the retry button.
 */
package com.torvavel.wfmx.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.FontAwesome.Icon;
import com.torvavel.wfmx.SpUtils;
import com.torvavel.wfmx.activity.PopActivity;
import com.torvavel.wfmx.net.ServerApi;
import com.torvavel.wm.R;
import com.zennora.AccessPoint;

import java.math.BigDecimal;

public class SpeedFragment extends BaseFragment implements View.OnClickListener {

    private ImageView circleView = null;
    private TextView speedValueText = null;
    private TextView speedNameText = null;
    private TextView tipText = null;
    private TextView chatText = null;
    private TextView shoppingText = null;
    private TextView gameText = null;
    private TextView videoText = null;
    private Button retryButton = null;

    /**
     * Access point under test; its key names the saved speed string, so start() must set it before
     * any result arrives.
     */
    private AccessPoint item = null;

    /**
     * item must not be null, since its SSID becomes the title; the fragment is registered with
     * setCurrent, and then PopActivity is started.
     */
    public static void start(Context context, AccessPoint item) {
        SpeedFragment fragment = new SpeedFragment();
        fragment.item = item;
        fragment.title = item.getSsid();
        setCurrent(fragment);
        context.startActivity(new Intent(context, PopActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registration is what routes posted events to the onEventMainThread methods;
        // onDestroyView undoes it.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("SpeedFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("SpeedFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View result = inflater.inflate(R.layout.fragment_speed, container, false);

        circleView = (ImageView) result.findViewById(R.id.fragment_speed_iv_circle);
        speedValueText = (TextView) result.findViewById(R.id.fragment_speed_tv_speed_val);
        speedNameText = (TextView) result.findViewById(R.id.fragment_speed_tv_speed_name);
        retryButton = (Button) result.findViewById(R.id.fragment_speed_btn_speed_retry);
        retryButton.setOnClickListener(this);
        tipText = (TextView) result.findViewById(R.id.fragment_speed_tv_speed_tip);
        chatText = (TextView) result.findViewById(R.id.fragment_speed_tv_speed_chat);
        // Each usage label starts at 0.3 alpha, the same dimmed state the speed thresholds
        // restore.
        chatText.setAlpha(0.3f);
        shoppingText = (TextView) result.findViewById(R.id.fragment_speed_tv_speed_shopping);
        shoppingText.setAlpha(0.3f);
        gameText = (TextView) result.findViewById(R.id.fragment_speed_tv_speed_game);
        gameText.setAlpha(0.3f);
        videoText = (TextView) result.findViewById(R.id.fragment_speed_tv_speed_video);
        videoText.setAlpha(0.3f);
        chatText.setCompoundDrawables(null, new IconicsDrawable(getActivity(), Icon.faw_comment).color(Color.WHITE).sizeDp(30), null, null);
        shoppingText.setCompoundDrawables(null, new IconicsDrawable(getActivity(), Icon.faw_shopping_cart).color(Color.WHITE).sizeDp(30), null, null);
        gameText.setCompoundDrawables(null, new IconicsDrawable(getActivity(), Icon.faw_gamepad).color(Color.WHITE).sizeDp(30), null, null);
        videoText.setCompoundDrawables(null, new IconicsDrawable(getActivity(), Icon.faw_video_camera).color(Color.WHITE).sizeDp(30), null, null);
        circleView.postDelayed(new SpeedStartTask(this), 200);
        return result;
    }

    @Override
    public void onDestroyView() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Also runs from the retry button. It clears the earlier value and hides the controls, and
     * starting the rotation replaces any running pulse on circleView.
     */
    final void startSpeedTest() {
        speedValueText.setText("0");
        retryButton.setVisibility(View.INVISIBLE);
        tipText.setVisibility(View.INVISIBLE);
        chatText.setVisibility(View.INVISIBLE);
        shoppingText.setVisibility(View.INVISIBLE);
        gameText.setVisibility(View.INVISIBLE);
        videoText.setVisibility(View.INVISIBLE);
        startRotation();
        ServerApi.requestSpeed(new SpeedSuccessListener(this), new SpeedErrorListener(this));
    }

    private void retryTest() {
        startSpeedTest();
    }

    /**
     * Shows the value and unit, saves them joined as one string under the access point key, and
     * lights each label whose threshold is passed; e.g. 100000 bytes per second lights chat and
     * shopping but leaves game and video dimmed.
     */
    public void onEventMainThread(final SpeedResult event) {

        speedValueText.setText(event.valueText);
        speedNameText.setText(event.unitText);
        SpUtils.putString(getActivity(), item.getKey(), event.valueText + "" + event.unitText);
        if (event.bytesPerSecond > 20480) { // 20 * 1024
            chatText.setAlpha(1.0f);
        } else {
            chatText.setAlpha(0.3f);
        }
        if (event.bytesPerSecond > 81920) { // 80 * 1024
            shoppingText.setAlpha(1.0f);
        } else {
            shoppingText.setAlpha(0.3f);
        }
        if (event.bytesPerSecond > 153600) { // 150 * 1024
            gameText.setAlpha(1.0f);
        } else {
            gameText.setAlpha(0.3f);
        }
        if (event.bytesPerSecond > 307200) { //300 * 1024
            videoText.setAlpha(1.0f);
        } else {
            videoText.setAlpha(0.3f);
        }
    }

    /**
     * Ends each test: the pulse replaces the rotation on circleView, and the retry button returns
     * whether or not a result came.
     */
    public void onEventMainThread(SpeedDoneEvent event) {

        // a failed test carries no result
        if (event.event != null) {
            onEventMainThread(event.event);
        }
        startPulse();
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Inner class, so each instance is bound to a fragment, as in fragment.new
     * SpeedDoneEvent(null).
     */
    public class SpeedDoneEvent {

        public final SpeedResult event;

        SpeedDoneEvent(SpeedResult event) {
            this.event = event;
        }
    }

    /**
     * Called on the request's success path; it reveals the tip and usage labels with whatever
     * alpha the last result left, then starts a SpeedTestThread with the URL.
     */
    void probeUrl(String url) {
        tipText.setVisibility(View.VISIBLE);
        chatText.setVisibility(View.VISIBLE);
        shoppingText.setVisibility(View.VISIBLE);
        gameText.setVisibility(View.VISIBLE);
        videoText.setVisibility(View.VISIBLE);
        new SpeedTestThread(this, url).start();
    }

    /**
     * Turns once per 1000 ms about the image centre and repeats until another animation, such as
     * startPulse, replaces it.
     */
    private void startRotation() {
        Animation anim = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(getActivity(), android.R.interpolator.linear);
        circleView.startAnimation(anim);
    }

    /**
     * Replaces the rotation: circleView grows to 1.2 times its size about its centre over 2000 ms,
     * shrinks back, and repeats.
     */
    final void startPulse() {

        Animation anim = new ScaleAnimation(1, 1.2f, 1, 1.2f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(2000);
        anim.setFillAfter(true);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        circleView.startAnimation(anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_speed_btn_speed_retry:
                retryTest();
                break;
        }
    }

    /**
     * Turns a byte count and an elapsed time in milliseconds into bytes per second and a display
     * value, hence the factor 1000.
     */
    public class SpeedResult {

        public String valueText = "";
        public String unitText = "";
        private final long receivedBytes;
        private final long elapsedMillis;
        public final long bytesPerSecond;

        SpeedResult(long receivedBytes, long elapsedMillis) {
            this.receivedBytes = receivedBytes;
            this.elapsedMillis = elapsedMillis;
            // Integer arithmetic truncates; e.g. 512000 bytes in 2000 ms gives 256000.
            this.bytesPerSecond = receivedBytes * 1000 / elapsedMillis;

            // Rounded half up to two decimals; this value chooses the display branch.
            double rate = new BigDecimal((0.0f + receivedBytes) * 1000 / elapsedMillis)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            if (rate > 1024 * 1024) {
                valueText = String.format("", new BigDecimal(rate / (1024 * 1024)));
                unitText = "";
            } else if (rate > 1024) {
                System.out.println(receivedBytes);
                // Whole KiB per second; e.g. 512000 bytes in 2000 ms gives a rate of 256000, which
                // is above 1024 but not above 1048576, so the value is 512000000 / 2048000 = 250.
                valueText = "" + receivedBytes * 1000 / (1024 * elapsedMillis);
                unitText = "";
            } else {
                // At or below 1024 bytes per second the value is whole bytes per second; e.g. 3000
                // bytes in 5000 ms gives 600.
                valueText = "" + receivedBytes * 1000 / elapsedMillis;
                unitText = "";
            }
        }
    }

}
