/*
 * Shows one ad's details in a cancelable dialog. show() first removes any dialog already open
 * under the class-name tag, then puts the AdInfo and callback straight into the new fragment's
 * fields. onCreateView fills the header from that AdInfo and loads the icon and thumbnails through
 * the shared image loader. It also builds a numbered list whose first row is the first-download
 * reward and whose later rows come from the ad's tasks. Tapping the title dismisses the dialog,
 * and tapping download hands the ad's name and the stored callback to RewardScheduler.downloadAd.
 */
package com.torvavel.dianle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ads.AdType;
import com.ads.RewardScheduler;
import com.ads.TripleResultCallback;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wm.R;

import java.util.List;

public class AdDetailFragment extends DialogFragment implements View.OnClickListener {
	/**
	 * Set only by show(), not through fragment arguments; onCreateView reads it without a null
	 * check, so the fragment must be created through show().
	 */
	private AdInfo adInfo = null;
	private ImageView iconView = null;
	private TextView nameView = null;
	private TextView versionView = null;
	private TextView sizeView = null;
	private TextView descriptionView = null;
	private TextView titleView = null;
	private Button downloadButton = null;
	private LinearLayout taskLayout = null;
	private LinearLayout thumbnailLayout = null;
	/**
	 * Passed unchanged to RewardScheduler when download is tapped; the list screen supplies
	 * DMainActivity's AdRefreshCallback here.
	 */
	private TripleResultCallback callback = null;
	
	
	public static void show(FragmentActivity activity, AdInfo adInfo, TripleResultCallback callback)
	{
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // The class name is also the tag passed to show() below, so this finds a dialog opened by
        // an earlier call.
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(AdDetailFragment.class.getName());
        
        if (prev != null) 
        {
            ft.remove(prev);
        }
        
        // Back-stack entry lets the Back key pop this transaction, which also reverses the removal
        // of any earlier dialog.
        ft.addToBackStack(null);
        AdDetailFragment adf = new AdDetailFragment();
        adf.adInfo = adInfo;
        adf.callback = callback;
        adf.setCancelable(true);
        adf.show(ft, AdDetailFragment.class.getName());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置为无标题
		setStyle(2, android.R.style.Theme_Black_NoTitleBar);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dianle_detail_dialog_fragment, container, false);
		iconView = (ImageView)v.findViewById(R.id.dianle_fragment_detail_ad_icon);
		// Both resource arguments are the same icon, so it shows while the image loads and also
		// stays if the load fails.
		WFMX.getInstance().getImageLoader().get(adInfo.getIconUrl(), ImageLoader.getImageListener(iconView, R.mipmap.ic_dianle_app, R.mipmap.ic_dianle_app));
		nameView = (TextView)v.findViewById(R.id.dianle_fragment_detail_ad_name);
		nameView.setText(adInfo.getName());
		versionView = (TextView)v.findViewById(R.id.dianle_fragment_detail_ad_ver);
		versionView.setText(Html.fromHtml("版本　<font color=#2b2b2b>" + adInfo.getVersion() + "</font>"));
		sizeView = (TextView)v.findViewById(R.id.dianle_fragment_detail_ad_size);
		sizeView.setText(Html.fromHtml("大小　<font color=#2b2b2b>" + adInfo.getSize() + "</font>"));
		descriptionView = (TextView)v.findViewById(R.id.dianle_fragment_detail_ad_description);
		descriptionView.setText(Html.fromHtml(adInfo.getDescription()));
		downloadButton = (Button)v.findViewById(R.id.dianle_fragment_detail_ad_download);
		downloadButton.setOnClickListener(this);
		titleView = (TextView)v.findViewById(R.id.dianle_fragment_detail_title);
		titleView.setOnClickListener(this);
		taskLayout = (LinearLayout)v.findViewById(R.id.dianle_fragment_detail_ad_task_layout);
		// Row 1 is added whatever the task count: it shows the ad's number as the points for a
		// first download, with its step circle on the "current" background.
		View taskView = inflater.inflate(R.layout.dianle_detail_dialog_list_item, container, false);
		TextView stepView = (TextView)taskView.findViewById(R.id.dianle_detail_dialog_list_step);
		stepView.setText("1");
		TextView textView = (TextView)taskView.findViewById(R.id.dianle_detail_dialog_list_text);
		textView.setText(Html.fromHtml("首次下载体验可得<font color=#009be9>" + adInfo.getNumber() + "</font>积分"));
		stepView.setBackgroundResource(R.drawable.dianle_detail_circle_current);
		taskLayout.addView(taskView);

        // Extra rows are numbered from 2 so they follow the fixed first row; a list of three tasks
        // gives rows 2, 3 and 4.
        if (adInfo.getTaskCount() > 0)
        {
        	List<TaskInfo> tasks = adInfo.getTasks();
        	
			// The loop runs over the parsed list, not taskCount, which AdInfo reads separately and
			// which may differ from the list size.
			for (int i = 0; i < tasks.size(); i++)
			{
				TaskInfo ti = tasks.get(i);
				View tView = inflater.inflate(R.layout.dianle_detail_dialog_list_item, container, false);
				TextView sView = (TextView)tView.findViewById(R.id.dianle_detail_dialog_list_step);
				sView.setText("" + (i + 2));
				TextView tiView = (TextView)tView.findViewById(R.id.dianle_detail_dialog_list_text);
				tiView.setText(Html.fromHtml(ti.getName() + "<font color=#009be9>" + ti.getStepRmb() + "</font>积分"));
				taskLayout.addView(tView);
			}
		}
		
		thumbnailLayout = (LinearLayout)v.findViewById(R.id.dianle_fragment_detail_ad_thumbnail_layout);
		String[] thumbnails = adInfo.getThumbnails();
		
    	if (thumbnails != null && thumbnails.length > 0)
    	{
    		for (int i = 0; i < thumbnails.length; i++)
    		{
    			// Each thumbnail gets weight 1 so all share the layout's spare space equally; the
    			// placeholder is set before the async load so the slot is filled at once.
    			ImageView iv = new ImageView(getActivity());
    			iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
    			iv.setImageResource(R.mipmap.ic_dianle_thumb);
    			thumbnailLayout.addView(iv);
    			WFMX.getInstance().getImageLoader().get(thumbnails[i], ImageLoader.getImageListener(iv, R.mipmap.ic_dianle_thumb, R.mipmap.ic_dianle_thumb));
    		}
    	}
		
		return v;
	}
	
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	public void onClick(View view)
	{
    	// Only the title and download ids are handled; clicks from any other view do nothing.
    	switch (view.getId())
    	{
    	case R.id.dianle_fragment_detail_title:
    		dismiss();
    		break;
    		
    	case R.id.dianle_fragment_detail_ad_download:
    		startDownload();
    		break;
    	}
	}
	
	private void startDownload()
	{
		// The download is identified by the ad's name with AdType.ADLIST; with AdRefreshCallback
		// as the callback, a details result reloads both lists.
		RewardScheduler.downloadAd(getActivity(), adInfo.getName(), AdType.ADLIST, callback);
	}
}
