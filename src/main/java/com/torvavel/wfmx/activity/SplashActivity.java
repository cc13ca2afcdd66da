/*
 * Launch screen that turns WiFi on, starts a scan, and then either shows an image pager or moves
 * on to MainActivity after a short delay. The pager appears only when the version stored under
 * splash_show in the default shared preferences differs from DeviceInfo.getAppVersion(). Otherwise
 * a SplashStartRunnable posted on a Handler calls goToMain. In pager mode, the start button calls
 * goToMain. onResume and onPause pair Umeng page tracking calls.
 */
package com.torvavel.wfmx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alib.DeviceInfo;
import com.alib.Logger;
import com.torvavel.wm.R;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private final static String SPLASH_SHOW_KEY = "splash_show";

    /**
     * Drawables shown as pages, in this order; the array length also decides which page reveals
     * the start button.
     */
    private final static int[] pageImages = new int[]{
            R.mipmap.p1, R.mipmap.p2, R.mipmap.p3, R.mipmap.p4,
    };
    /**
     * Delay in milliseconds before returning users are sent on to MainActivity.
     */
    private final int splashDelayMs = 1200;

    private SharedPreferences prefs;
    private ViewPager viewPager = null;
    private SplashPagerAdapter pagerAdapter = null;
    private List<View> pageViews = null;
    private ImageButton startButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        WifiManager wim = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        if (!wim.isWifiEnabled()) {
            wim.setWifiEnabled(true);
        }

        boolean s = wim.startScan();
        Logger.log("scan " + s);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String key = prefs.getString(SPLASH_SHOW_KEY, "");

        // The pages are shown again whenever the stored value differs from the current one
        if (!key.equals(DeviceInfo.getAppVersion())) {
            // The current version is stored before the pages are built, so the pages are not shown
            // again for this version even if the user leaves before pressing start.
            prefs.edit().putString(SPLASH_SHOW_KEY, DeviceInfo.getAppVersion()).commit();
            startButton = (ImageButton) findViewById(R.id.splash_start_btn);
            startButton.setOnClickListener(this);
            // The button starts hidden, and onPageScrolled reveals it on the last page.
            startButton.setVisibility(View.INVISIBLE);

            pageViews = new ArrayList<View>();
            ImageView imageView;
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i : pageImages) {
                imageView = new ImageView(this);
                imageView.setLayoutParams(mParams);
                imageView.setImageResource(i);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pageViews.add(imageView);
            }

            viewPager = (ViewPager) findViewById(R.id.splash_view_pager);
            pagerAdapter = new SplashPagerAdapter(pageViews);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(this);
        } else {
            // Users who have already seen the pages for this version skip the pager: after
            // splashDelayMs the posted runnable calls goToMain on the thread that created the
            // Handler.
            new Handler().postDelayed(new SplashStartRunnable(this), splashDelayMs);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        com.umeng.analytics.MobclickAgent.onPageStart("SplashScreen");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        com.umeng.analytics.MobclickAgent.onPageEnd("SplashScreen");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    final void goToMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        // finish removes the splash screen from the back stack, so pressing back in MainActivity
        // does not return here.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_start_btn:
                goToMain();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * With four images, pageImages.length - 1 is 3, so the button shows while page 3 is the
     * leftmost visible page and hides as soon as a drag back makes page 2 the leftmost.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The start button is only shown on the last page
        if (position == pageImages.length - 1) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageSelected(int i) {
    }

    /**
     * Adapter over a fixed list of prebuilt views; each page's view is itself the key that
     * instantiateItem returns, and isViewFromObject matches it by identity.
     */
    public class SplashPagerAdapter extends PagerAdapter {
        private List<View> views;

        public SplashPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are removed and added again rather than rebuilt, so each ImageView is reused
            // when its page comes back into range.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }
}
