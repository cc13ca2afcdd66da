/*
 * Runs a timed safety check for one access point, shown as seven rows that each turn from a
 * spinner into a result icon. start() stores the access point; 200 ms after onCreateView binds the
 * rows, startScan posts one runnable per row on circleView, each at a growing random delay. Each
 * runnable finishes its own row and starts the next row's spinner. The last runnable picks an ok
 * or warning outcome from the access point and stops the spinning circle. The runnables read the
 * rows through package-private fields, so those fields must be bound before any runnable runs.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvavel.wfmx.activity.PopActivity;
import com.torvavel.wm.R;
import com.zennora.AccessPoint;

import java.util.Random;

public class SafeFragment extends BaseFragment {

    /**
     * Access point under check; only start() sets it, and ShowFinalResult reads its flags and
     * carrier.
     */
    AccessPoint item = null;

    private ImageView circleView = null;
    ImageView examineIcon = null;
    View container = null;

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
    TextView item7Text = null;

    /**
     * item must not be null, since its SSID becomes the title; state is kept in fields rather than
     * a Bundle, and the fragment is registered with setCurrent before PopActivity starts.
     */
    public static void start(Context context, AccessPoint item) {
        SafeFragment fragment = new SafeFragment();
        fragment.item = item;
        fragment.title = item.getSsid();
        setCurrent(fragment);
        context.startActivity(new Intent(context, PopActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("SafeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("SafeFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View result = inflater.inflate(R.layout.fragment_safe, container, false);

        // this.container is the field, not the parameter of the same name; it is the layout whose
        // background ShowFinalResult recolours.
        this.container = result.findViewById(R.id.fragment_safe_layout);

        circleView = (ImageView) result.findViewById(R.id.fragment_safe_iv_circle);
        examineIcon = (ImageView) result.findViewById(R.id.fragment_safe_iv_examine);

        item1Progress = (ProgressBar) result.findViewById(R.id.fragment_safe_item1_pg);
        item1Icon = (ImageView) result.findViewById(R.id.fragment_safe_item1_iv);

        item2Progress = (ProgressBar) result.findViewById(R.id.fragment_safe_item2_pg);
        item2Icon = (ImageView) result.findViewById(R.id.fragment_safe_item2_iv);

        item3Progress = (ProgressBar) result.findViewById(R.id.fragment_safe_item3_pg);
        item3Icon = (ImageView) result.findViewById(R.id.fragment_safe_item3_iv);

        item4Progress = (ProgressBar) result.findViewById(R.id.fragment_safe_item4_pg);
        item4Icon = (ImageView) result.findViewById(R.id.fragment_safe_item4_iv);

        item5Progress = (ProgressBar) result.findViewById(R.id.fragment_safe_item5_pg);
        item5Icon = (ImageView) result.findViewById(R.id.fragment_safe_item5_iv);

        item6Progress = (ProgressBar) result.findViewById(R.id.fragment_safe_item6_pg);
        item6Icon = (ImageView) result.findViewById(R.id.fragment_safe_item6_iv);

        item7Progress = (ProgressBar) result.findViewById(R.id.fragment_safe_item7_pg);
        item7Icon = (ImageView) result.findViewById(R.id.fragment_safe_item7_iv);
        item7Text = (TextView) result.findViewById(R.id.fragment_safe_item7_tv);

        // View.postDelayed runs the starter on the UI thread, so startScan and every step it posts
        // touch views on that thread.
        circleView.postDelayed(new SafeScanStarter(this), 200);

        return result;
    }

    /**
     * Turns once every 2000 ms about the image centre at constant speed and repeats until
     * stopRotation clears it; fill-after keeps the last drawn angle.
     */
    private void startRotation() {
        Animation anim = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(2000);// 设置动画持续时间
        anim.setFillAfter(true);
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(getPopActivity(), android.R.interpolator.linear);
        circleView.startAnimation(anim);
    }

    final void stopRotation() {

        circleView.clearAnimation();
    }

    /**
     * Each delay adds a draw of 0 to 1999 ms to the one before, so the steps fire in posting
     * order; e.g. draws 500, 1200 and 300 put row 1 at 500 ms, row 2 at 1700 ms and row 3 at 2000
     * ms, and seven draws put the final result at 13993 ms at most.
     */
    final void startScan() {

        startRotation();

        Random random = new Random();
        int delay = random.nextInt(2000);

        // Only row one's spinner is shown here; each later row gets its spinner from the step
        // before it.
        item1Icon.setVisibility(View.GONE);
        item1Progress.setVisibility(View.VISIBLE);
        circleView.postDelayed(new ShowItem1Result(this), delay);

        delay += random.nextInt(2000);
        circleView.postDelayed(new ShowItem2Result(this), delay);

        delay += random.nextInt(2000);
        circleView.postDelayed(new ShowItem3Result(this), delay);

        delay += random.nextInt(2000);
        circleView.postDelayed(new ShowItem4Result(this), delay);

        delay += random.nextInt(2000);
        circleView.postDelayed(new ShowItem5Result(this), delay);

        delay += random.nextInt(2000);
        circleView.postDelayed(new ShowItem6Result(this), delay);

        delay += random.nextInt(2000);
        circleView.postDelayed(new ShowFinalResult(this), delay);
    }
}
