/*
 * Animated screen, shown inside PopActivity, that counts up toward a target value for an access
 * point. show builds the fragment, parks it in BaseFragment's current slot and starts PopActivity.
 * onCreateView binds the views, precomputes seven rising values in targets and posts
 * RaiseStartRunnable. That runnable starts the spin and queues the per-item runnables, which tick
 * items off, display the next value and record it in currentValue. onFinish posts that last value
 * on the EventBus as a RaiseEvent.
 */
package com.torvavel.wfmx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.torvavel.wfmx.activity.PopActivity;
import com.torvavel.wm.R;
import com.umeng.analytics.MobclickAgent;
import com.zennora.AccessPoint;

import java.util.Random;

public class RaiseFragment extends BaseFragment {
    private AccessPoint data = null;
    private int target = 0;
    /**
     * Last value shown by an item runnable; it stays 0 until the first one fires, and it is what
     * onFinish reports.
     */
    int currentValue = 0;
    /**
     * Seven values filled in onCreateView; package-private so the item runnables can read them.
     */
    int[] targets = null;

    private ImageView circleView = null;
    TextView percentText = null;
    View percentOk;
    View percentLine;
    ProgressBar item1Progress = null;
    ImageView item1Icon = null;
    ProgressBar item2Progress = null;
    ImageView item2Icon = null;
    ProgressBar item3Progress = null;
    ImageView item3Icon = null;
    ProgressBar item4Progress = null;
    ImageView item4Icon = null;
    ProgressBar item5Progress = null;
    ImageView item5Icon = null;
    ProgressBar item6Progress = null;
    ImageView item6Icon = null;
    ProgressBar item7Progress = null;
    ImageView item7Icon = null;
    private TextView item7Text = null;

    /**
     * data must not be null, because its SSID becomes the title.
     */
    public static void show(Context context, AccessPoint data, int target) {
        RaiseFragment fragment = new RaiseFragment();
        fragment.data = data;
        fragment.title = data.getSsid();
        fragment.target = target;
        BaseFragment.setCurrent(fragment);

        Intent intent = new Intent(context, PopActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page start here and the page end in onPause use the same name and must
        // stay paired.
        MobclickAgent.onPageStart("RaiseFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RaiseFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_raise, container, false);

        circleView = (ImageView) view.findViewById(R.id.fragment_raise_iv_circle);

        percentText = (TextView) view.findViewById(R.id.fragment_raise_tv_percent);
        percentOk = view.findViewById(R.id.fragment_raise_tv_percent_ok);
        percentLine = view.findViewById(R.id.fragment_raise_tv_percent_line);

        item1Progress = (ProgressBar) view.findViewById(R.id.fragment_raise_item1_pg);
        item1Icon = (ImageView) view.findViewById(R.id.fragment_raise_item1_iv);
        item2Progress = (ProgressBar) view.findViewById(R.id.fragment_raise_item2_pg);
        item2Icon = (ImageView) view.findViewById(R.id.fragment_raise_item2_iv);
        item3Progress = (ProgressBar) view.findViewById(R.id.fragment_raise_item3_pg);
        item3Icon = (ImageView) view.findViewById(R.id.fragment_raise_item3_iv);
        item4Progress = (ProgressBar) view.findViewById(R.id.fragment_raise_item4_pg);
        item4Icon = (ImageView) view.findViewById(R.id.fragment_raise_item4_iv);
        item5Progress = (ProgressBar) view.findViewById(R.id.fragment_raise_item5_pg);
        item5Icon = (ImageView) view.findViewById(R.id.fragment_raise_item5_iv);
        item6Progress = (ProgressBar) view.findViewById(R.id.fragment_raise_item6_pg);
        item6Icon = (ImageView) view.findViewById(R.id.fragment_raise_item6_iv);
        item7Progress = (ProgressBar) view.findViewById(R.id.fragment_raise_item7_pg);
        item7Icon = (ImageView) view.findViewById(R.id.fragment_raise_item7_iv);
        item7Text = (TextView) view.findViewById(R.id.fragment_raise_item7_tv);
        // The runnable runs on the main thread after onCreateView returns, so targets below is
        // filled before any runnable reads it.
        circleView.postDelayed(new RaiseStartRunnable(this), 200L);

        // prepare progress values
        Random random = new Random();
        targets = new int[7];
        for (int i = 0; i < 7; ++i) {
            // Value i is drawn from [k*i, k*i+k] with k = target / 7, so the array never
            // decreases. Example: a target of 70 gives k = 10, so the values fall in 0–10, 10–20
            // and so on up to 50–60, and index 6 is then set to 70. A target below -6 makes the
            // bound non-positive, and nextInt throws.
            targets[i] = target / 7 * i + random.nextInt(target / 7 + 1);
        }
        targets[6] = target;
        return view;
    }

    private void startRotation() {
        RotateAnimation rotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(2000);
        rotation.setFillAfter(true);
        rotation.setRepeatMode(RotateAnimation.RESTART);
        rotation.setRepeatCount(Animation.INFINITE);
        // The linear interpolator keeps the 2-second turn at a steady speed; INFINITE with RESTART
        // repeats it from 0 degrees.
        rotation.setInterpolator(getActivity(), android.R.interpolator.linear);

        circleView.startAnimation(rotation);
    }

    final void startScale() {
        float scale = 1.2f;
        // Grows to 1.2 times its size about the centre over 2 seconds, then REVERSE shrinks it
        // back, forever; startAnimation replaces any animation already running on circleView.
        ScaleAnimation animation = new ScaleAnimation(1.0f, scale, 1.0f, scale, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);
        animation.setFillAfter(true);
        animation.setRepeatMode(RotateAnimation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        circleView.startAnimation(animation);
    }

    final void startProgressAnimation() {
        startRotation();

        Random random = new Random();
        // Delays add up, with each step waiting a further 0 to 1999 ms after the previous one, so
        // steps fire in order; the seventh post lands under 7 x 1999 = 13993 ms.
        int delay = random.nextInt(2000);
        // Item 1 switches to its spinner at once; each item runnable later hands the spinner to
        // the next item.
        item1Icon.setVisibility(View.GONE);
        item1Progress.setVisibility(View.VISIBLE);
        // show item 1 ok icon
        circleView.postDelayed(new RaiseItem1Runnable(this), delay);
        delay += random.nextInt(2000);
        circleView.postDelayed(new RaiseItem2Runnable(this), delay);
        delay += random.nextInt(2000);
        circleView.postDelayed(new RaiseItem3Runnable(this), delay);
        delay += random.nextInt(2000);
        circleView.postDelayed(new StepThreeRunnable(this), delay);
        delay += random.nextInt(2000);
        circleView.postDelayed(new StepFourRunnable(this), delay);
        delay += random.nextInt(2000);
        circleView.postDelayed(new StepFiveRunnable(this), delay);
        delay += random.nextInt(2000);
        circleView.postDelayed(new StepSixRunnable(this), delay);
        delay += random.nextInt(2000);
    }

    @Override
    public void onFinish() {
        // Reports currentValue as it stands, so finishing before all steps have run sends a lower
        // value, or 0 if none ran.
        EventBus.getDefault().post(new RaiseEvent(currentValue));
    }

    /**
     * Non-static inner class that carries the final value to EventBus subscribers.
     */
    public class RaiseEvent {
        public final int value;

        public RaiseEvent(int value) {
            this.value = value;
        }
    }
}
