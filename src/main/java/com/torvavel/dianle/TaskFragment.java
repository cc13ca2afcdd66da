/*
 * Lists tasks in a ListView. The view reads a list of maps that the host activity fills through
 * showItems, and failures arrive through showError. The list's empty view serves as the loading,
 * no-tasks and error display, and tapping its text asks the activity to reload. Tapping a row maps
 * the task's type to an AdType and passes its task id to the activity.
 */
package com.torvavel.dianle;

import android.content.Context;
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
import com.ads.AdType;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the tasks from the latest showItems call, in the same list layouts as AdListFragment.
 * A tap starts the task through DMainActivity.downloadAd with its task id.
 */
public class TaskFragment extends ListFragmentBase implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView = null;
	/**
	 * Read directly by the adapter; showItems replaces its contents, and each entry maps keys such
	 * as name, icon, cate, task_type and task_id to values.
	 */
	private List<HashMap<String, Object>> tasks = new ArrayList<HashMap<String, Object>>();
	private TaskListAdapter adapter = null;
	private View emptyView = null;
	private ProgressBar progressBar = null;
	private TextView emptyText = null;
	
	public TaskFragment()
	{
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dianle_fragment_list, container, false);
		emptyView = view.findViewById(R.id.dianle_fragment_list_empty_view);
		progressBar = (ProgressBar)view.findViewById(R.id.dianle_fragment_list_empty_progress);
		emptyText = (TextView)view.findViewById(R.id.dianle_fragment_list_empty_text);
		// Tapping the empty-state text retries the load through onClick.
		emptyText.setOnClickListener(this);
		adapter = new TaskListAdapter(getActivity());
		listView = (ListView)view.findViewById(R.id.dianle_fragment_list_list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(emptyView);
		return view;
	}
	
	class TaskListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		
		public TaskListAdapter(Context context)
		{
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return tasks.size();
		}

		@Override
		public Object getItem(int position) {
			return tasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// A fresh row is inflated once, with its views kept in a ViewHolder tag; recycled rows
			// read that tag instead of looking views up again.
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
			
			HashMap<String, Object> task = tasks.get(position);
			// Concatenating with "" turns a missing key into the text "null" instead of throwing.
			holder.nameView.setText("" + task.get("name"));
			holder.descView.setText("" + task.get("text"));
			holder.sizeView.setText("" + task.get("size"));
			holder.numberView.setText("" + task.get("number"));
			// The badge shows only when cate equals the registration label; INVISIBLE keeps its
			// space in the row.
			holder.cateView.setVisibility("注册".equals(task.get("cate")) ? View.VISIBLE : View.INVISIBLE);
			// Reset on every bind, so recycled rows never show the mask.
			holder.maskView.setVisibility(View.INVISIBLE);
			// The app icon serves as both placeholder and error image while the shared loader
			// fetches the icon URL.
			WFMX.getInstance().getImageLoader().get("" + task.get("icon"), ImageLoader.getImageListener(holder.iconView, R.mipmap.ic_dianle_app, R.mipmap.ic_dianle_app));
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
		}
    }
	
	/**
	 * task_type "0" is a sign-in task, "1" a time task, "2" an install task.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
	{
		HashMap<String, Object> task = tasks.get(position);
		String type = "" + task.get("task_type");
		// Any task_type other than "0" or "1", missing ones included, is started as an install
		// task.
		AdType adType = AdType.ADINSTALLTASKLIST;
		
		if (type.equals("0"))
		{
			adType = AdType.ADSIGNTASKLIST;
		}
		else if (type.equals("1"))
		{
			adType = AdType.ADTIMETASKLIST;
		}
		
		((DMainActivity)getActivity()).downloadAd("" + task.get("task_id"), adType);
	}
	
	private void startLoading()
	{
		// A visible progress bar means a reload is already running, so repeated taps do not
		// request again.
		if (progressBar.getVisibility() != View.VISIBLE)
		{
			progressBar.setVisibility(View.VISIBLE);
			emptyText.setText("正在加载列表");
			((DMainActivity)getActivity()).reloadTaskList();
		}
	}
	
	@Override
	public void showItems(List result) {
		tasks.clear();
		
		// With rows present, the list hides the empty view, so the spinner only matters when the
		// result is empty.
		if (result.size() == 0)
		{
			progressBar.setVisibility(View.INVISIBLE);
			emptyText.setText("暂无任务");
		}
		
		for (int i = 0; i < result.size(); i++)
		{
			// Each element must be a HashMap<String, Object>; the unchecked cast fails on anything
			// else.
			tasks.add((HashMap<String, Object>)result.get(i));
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void showError(String status) {
		if (progressBar != null)
		{
			// GONE lets the next tap start loading again, because startLoading only checks for
			// VISIBLE.
			progressBar.setVisibility(View.GONE);
		}
		
		// A null status, or the literal text "null", falls back to the load-failed message.
		if (status == null || status.equalsIgnoreCase("null"))
		{
			status = "加载失败";
		}
		
		status += " “点击重试”";
		emptyText.setText(status);
	}
	
	public void onClick(View view)
	{
		if (view.getId() == R.id.dianle_fragment_list_empty_text)
		{
			startLoading();
		}
	}
}
