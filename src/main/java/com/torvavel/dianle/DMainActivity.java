/*
 * Hosts two tabbed list pages in a ViewPager, the ad list at index 0 and the task list at index 1,
 * and connects them to RewardScheduler. onCreate builds the pages and starts both list loads. It
 * also registers the activity as listener on the application's shared refresh callbacks and on the
 * EventBus, and onDestroy undoes those registrations. AdListCallback and TaskListCallback pass
 * load results to the fragment at the matching index. startDownloadService is a separate static
 * step that configures RewardScheduler.
 */
package com.torvavel.dianle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ads.AdType;
import com.ads.ListResultCallback;
import com.ads.RewardScheduler;
import com.ads.StringListCallback;
import com.alib.DeviceInfo;
import com.alib.Logger;
import com.torvavel.event.ActionEvent;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wfmx.net.MemberInfo;
import com.torvavel.wm.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;

public class DMainActivity extends AppCompatActivity implements android.support.v4.view.ViewPager.OnPageChangeListener, View.OnClickListener, AdTaskListener, TaskListListener {
	public class MainPagerAdapter extends FragmentPagerAdapter {

		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		// 返回几个页面
		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}
	}

	MainPagerAdapter pagerAdapter;
	ViewPager viewPager;
	/**
	 * The index order is fixed, 0 for AdListFragment and 1 for TaskFragment; the pager adapter,
	 * the tab buttons and both list callbacks rely on it.
	 */
	private ListFragmentBase[] fragments = null;
	private String[] tabTitles = null;
	private ImageButton tabListButton;
	private ImageButton tabTaskButton;
	private TextView pointText = null;
	private AdListCallback adListCallback = null;
	private AdRefreshCallback adRefreshCallback = null;
	private TaskListCallback taskListCallback = null;
	private TaskRefreshCallback taskRefreshCallback = null;
	
	public static void startDownloadService(Activity activity, String apiKey)
	{
		MemberInfo mi = MemberInfo.getInstance(activity);
		// Stays "0" when there is no member info.
		String tid = "0";
		
		if (mi != null)
		{
			tid = "" + mi.getTid();
		}
		
		// Passes the API key, the device id, the member tid and DService's class name to
		// RewardScheduler.
		RewardScheduler.init(activity, apiKey, DeviceInfo.getDeviceId());
		RewardScheduler.setTid(tid);
		RewardScheduler.setServiceName(DService.class.getName());
	}
	
	public static void start(Context context)
	{
		context.startActivity(new Intent(context, DMainActivity.class));
	}

    public DMainActivity()
    {
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dianle_activity_main);
		pointText = (TextView)findViewById(R.id.dianle_toolbar_point);
        fragments = new ListFragmentBase[] { new AdListFragment(), new TaskFragment() };
        tabTitles = new String[] { getString(R.string.d_tab_list_title), getString(R.string.d_tab_task_title) };
        Toolbar toolbar = (Toolbar)findViewById(R.id.dianle_toolbar);
        if(toolbar != null)
            setSupportActionBar(toolbar);
        // Used without a null check, as is toolbar two lines below, so the layout must contain the
        // toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        tabListButton = (ImageButton)findViewById(R.id.dianjoy_tab_list);
        tabListButton.setOnClickListener(this);
        tabListButton.setSelected(true);
        tabTaskButton = (ImageButton)findViewById(R.id.dianjoy_tab_task);
        tabTaskButton.setOnClickListener(this);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager)findViewById(R.id.dianle_viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // The application context must be a WFMX. Its shared callbacks outlive this activity, so
        // the listener is set here and cleared in onDestroy.
        WFMX wfmx = (WFMX)getApplicationContext();
        adRefreshCallback = wfmx.getDianleManager();
        taskRefreshCallback = wfmx.getTaskHelper();
		adListCallback = new AdListCallback();
		adRefreshCallback.setListener(this);
		// reloadAdList and onAdRefresh pass these same arguments, so every ad load asks for the
		// same range.
		RewardScheduler.loadAdList(this, 0, 25, adListCallback);
		taskListCallback = new TaskListCallback();
		taskRefreshCallback.setListener(this);
		RewardScheduler.loadTaskList(this, taskListCallback);
		// Registration is what delivers ActionEvent to onEventMainThread; it is undone first in
		// onDestroy.
		de.greenrobot.event.EventBus.getDefault().register(this);
    }
    
    public AdRefreshCallback getAdRefreshCallback()
    {
    	return adRefreshCallback;
    }
    
    protected void onDestroy()
    {
    	de.greenrobot.event.EventBus.getDefault().unregister(this);
    	// Clearing the listeners stops the shared callbacks from calling into this destroyed
    	// activity.
    	adRefreshCallback.setListener(null);
    	taskRefreshCallback.setListener(null);
    	super.onDestroy();
    }
    
    protected void onResume()
    {
        super.onResume();
        MemberInfo mi = MemberInfo.getInstance(this);
        
        if (mi != null)
        {
        	pointText.setText("" + mi.getScore());
        }
    }

	public void onClick(View v) {
    	switch(v.getId())
    	{
    	case R.id.dianjoy_tab_list:
    		viewPager.setCurrentItem(0);
    		break;
    	case R.id.dianjoy_tab_task:
    		viewPager.setCurrentItem(1);
    		break;
    	}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Selection flips only when the page changes to the other tab, so exactly one tab button
		// stays selected.
		if(position == 0 && !tabListButton.isSelected())
    	{
			tabListButton.setSelected(true);
			tabTaskButton.setSelected(false);
    	}
		else
		if(position == 1 && !tabTaskButton.isSelected())
    	{
			tabListButton.setSelected(false);
			tabTaskButton.setSelected(true);
    	}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	public void reloadAdList()
	{
		RewardScheduler.loadAdList(this, 0, 25, adListCallback);
	}
	
	public void reloadTaskList()
	{
		RewardScheduler.loadTaskList(this, taskListCallback);
	}
	
	public void downloadAd(String appName, AdType adtype)
	{
		Logger.info("download " + appName);
		// Downloads started here report to taskRefreshCallback, while the detail dialog uses
		// adRefreshCallback, so the two paths reload different lists.
		RewardScheduler.downloadAd(this, appName, adtype, taskRefreshCallback);
	}
	
	class AdListCallback implements StringListCallback
	{
		@Override
		public void handleText(String status) 
		{
			Logger.info("getAdListFailed : " + status);
			// Load results for ads always go to the page at index 0.
			fragments[0].showError(status);
		}

		@Override
		public void handleList(List result) {
			Logger.info("getAdListSucceeded");
			fragments[0].showItems(result);
		}
		
	}
	
	class TaskListCallback implements ListResultCallback
	{
		@Override
		public void handleText(String status) 
		{
			Logger.info("getAdTaskListFailed : " + status);
			// Load results for tasks always go to the page at index 1.
			fragments[1].showError(status);
		}

		@Override
		public void handleList(List result) {
			fragments[1].showItems(result);
		}
		
	}

	@Override
	public void onAdRefresh() {
		RewardScheduler.loadAdList(this, 0, 25, adListCallback);
		RewardScheduler.loadTaskList(this, taskListCallback);
	}

	@Override
	public void onTaskRefresh() {
    	RewardScheduler.loadTaskList(this, taskListCallback);
	}
	
	   /**
	    * EventBus calls this on the main thread. Only type 1 is handled: it refreshes the score
	    * text and plays a Landing animation lasting 1000 ms.
	    */
	   public void onEventMainThread(ActionEvent event) {
	        switch (event.type) 
	        {
	        case 1:
	        	MemberInfo mi = MemberInfo.getInstance(this);
	        	
	        	if (mi != null)
	        	{
	        		pointText.setText(mi.getScore());
	       			YoYo.AnimationComposer ac1 = YoYo.with(Techniques.Landing).duration(1000);
	       			ac1.playOn(pointText);
	        	}
	        	
				break;
	        }
	    }
}
