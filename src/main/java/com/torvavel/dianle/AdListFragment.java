/*
 * Shows the ad-list page. The hosting DMainActivity loads ads and passes the raw result to
 * showItems, which turns each map into an AdInfo and refreshes the adapter. On failure the
 * activity calls showError, which puts a retry message in the empty view. Tapping that text
 * reloads through the activity, and tapping a row opens AdDetailFragment with the activity's
 * AdRefreshCallback. getActivity() is cast to DMainActivity, so only that activity can host this
 * fragment.
 */
package com.torvavel.dianle;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alib.Logger;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdListFragment extends ListFragmentBase implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView = null;
	/**
	 * The inner adapter reads this list directly, so any change must be followed by
	 * notifyDataSetChanged.
	 */
	private List<AdInfo> adInfos = new ArrayList<AdInfo>();
	private AdListAdapter adapter = null;
	private View emptyView = null;
	private ProgressBar progressBar = null;
	private TextView emptyText = null;
	
	public AdListFragment()
	{
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		Logger.info("ListFragment onCreateView");
		View view = inflater.inflate(R.layout.dianle_fragment_list, container, false);
		emptyView = view.findViewById(R.id.dianle_fragment_list_empty_view);
		progressBar = (ProgressBar)view.findViewById(R.id.dianle_fragment_list_empty_progress);
		emptyText = (TextView)view.findViewById(R.id.dianle_fragment_list_empty_text);
		emptyText.setOnClickListener(this);
		adapter = new AdListAdapter(getActivity());
		listView = (ListView)view.findViewById(R.id.dianle_fragment_list_list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// While the adapter count is zero, the ListView hides itself and shows this progress/text
		// view instead.
		listView.setEmptyView(emptyView);
		return view;
	}
	
	public void onDestroyView() {
		super.onDestroyView();
		Logger.info("ListFragment onDestroyView");
	}
	
	class AdListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		/**
		 * A single field reassigned on every getView call; it only ever refers to the row
		 * currently being bound.
		 */
		private ViewHolder holder = null;
		
		public AdListAdapter(Context context)
		{
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return adInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return adInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row stores its ViewHolder as the tag and a reused row takes
			// it back. Every view below is rebound each time so a reused row never shows the
			// previous ad's data.
			if (convertView == null) 
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.dianle_fragment_list_item, null);
				holder.nameView = (TextView)convertView.findViewById(R.id.dianle_fragment_list_item_name);
				holder.descView =  (TextView)convertView.findViewById(R.id.dianle_fragment_list_item_desc);
				holder.sizeView = (TextView)convertView.findViewById(R.id.dianle_fragment_list_item_size);
				holder.numberView = (TextView)convertView.findViewById(R.id.dianle_fragment_list_item_number);
				holder.iconView = (ImageView)convertView.findViewById(R.id.dianle_fragment_list_item_icon);
				holder.maskView = (ImageView)convertView.findViewById(R.id.dianle_fragment_list_item_mask);
				holder.cateView = (TextView)convertView.findViewById(R.id.dianle_fragment_list_item_cate);
				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder)convertView.getTag();
			}
			
			AdInfo ai = adInfos.get(position);
			holder.nameView.setText(ai.getName());
			holder.iconUrl = ai.getIconUrl();
			holder.descView.setText(ai.getText());
			holder.sizeView.setText(ai.getAllDownCount() + "下载　" + ai.getSize());
			holder.numberView.setText("" + ai.getTotalNumber());
			
			// getCate() must not be null here. Only "注册" ads show the category badge; others hide
			// it with INVISIBLE, so its space is kept.
			if (ai.getCate().equals("注册"))
			{
				holder.cateView.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.cateView.setVisibility(View.INVISIBLE);
			}
			
			// The mask shows only for ads with at least one extra task.
			if (ai.getTaskCount() < 1)
			{
				holder.maskView.setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.maskView.setVisibility(View.VISIBLE);
			}
			
			WFMX.getInstance().getImageLoader().get(holder.iconUrl, ImageLoader.getImageListener(holder.iconView, R.mipmap.ic_dianle_app, R.mipmap.ic_dianle_app));
			return convertView;
		}
		
		class ViewHolder {
			TextView nameView;
			TextView descView;
			TextView sizeView;
			TextView numberView;
			ImageView maskView;
			TextView cateView;
			ImageView iconView;
			String iconUrl;
			Bitmap bitmap;
		}
    }
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
	{
		// The position indexes adInfos directly, matching getItemId, which returns the position.
		AdInfo info = adInfos.get(position);
		
		if (info != null) 
		{
	    	DMainActivity activity = (DMainActivity)getActivity();
	    	AdDetailFragment.show(activity, info, activity.getAdRefreshCallback());
		}
	}
	
	private void startLoading()
	{
		// The progress bar's visibility acts as the in-flight flag: a tap while it is visible
		// starts no second load.
		if (progressBar.getVisibility() != View.VISIBLE)
		{
			progressBar.setVisibility(View.VISIBLE);
			emptyText.setText("正在加载列表");
			((DMainActivity)getActivity()).reloadAdList();
		}
	}
	
	@Override
	public void showItems(List result) {
		// Clearing first makes each result replace the list rather than append to it.
		adInfos.clear();
		
		// For an empty result the spinner is hidden and a "no tasks" message takes its place.
		if (result.size() == 0)
		{
			progressBar.setVisibility(View.INVISIBLE);
			emptyText.setText("暂无任务");
		}
				
		for (int i = 0; i < result.size(); i++)
		{
			// Each element must be a HashMap<String, Object>; the cast is unchecked.
			HashMap<String, Object> map = (HashMap<String, Object>)result.get(i);
			AdInfo adInfo = new AdInfo(map);
			adInfos.add(adInfo);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void showError(String status) {
		if (progressBar != null)
		{
			// GONE rather than INVISIBLE, so the bar takes no space next to the error text.
			progressBar.setVisibility(View.GONE);
		}
		
		// A null status, or the literal text "null" in any case, becomes the generic failure text.
		// The retry hint is then appended, so "timeout" becomes "timeout “点击重试”".
		if (status == null || status.equalsIgnoreCase("null"))
		{
			status = "加载失败";
		}
		
		status += " “点击重试”";
		emptyText.setText(status);
	}
	
	public void onClick(View view)
	{
    	switch (view.getId())
    	{
    	case R.id.dianle_fragment_list_empty_text:
    		startLoading();
    		break;
    	}
	}
}
