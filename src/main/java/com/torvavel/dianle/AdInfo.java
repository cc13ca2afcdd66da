/*
 * Holds one ad entry built from a key/value map, plus a static "current" slot that any caller can
 * set and read. The constructor casts the string fields directly and parses four integer fields
 * from their toString forms. It decodes the thumbnail and task lists from JSON array strings. A
 * null map leaves every field at its default.
 */
package com.torvavel.dianle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class AdInfo {

	/**
	 * Process-wide slot; it changes only through setCurrent.
	 */
	private static AdInfo current = null;
	public static AdInfo getCurrent()
	{
		return current;
	}
	
	public static void setCurrent(AdInfo ai)
	{
		current = ai;
	}
	
	private String icon = null;
	private String text = null;
	private String cate = null;
	/**
	 * Read from task_count separately from the parsed tasks list, so the two can disagree.
	 */
	private int taskCount = 0;
	private String packageName = null;
	private String param = null;
	private int totalNumber = 0;
	private int number = 0;
	private List<TaskInfo> tasks = null;
	private String version = null;
	private String size = null;
	private String shareNumber = null;
	private String allDownCount = null;
	private String[] thumbnails = null;
	private String description = null;
	private String name = null;
	private String money = null;
	private int seq = 0;
	
	public AdInfo (HashMap<String, Object> map)
	{
		if (map != null)
		{
			icon = (String)map.get("icon");
			text = (String)map.get("text");
			cate = (String)map.get("cate");
			packageName = (String)map.get("pack_name");
			param = (String)map.get("param");
			version = (String)map.get("ver");
			size = (String)map.get("size");
			shareNumber = (String)map.get("share_number");
			allDownCount = (String)map.get("all_down_count");
			description = (String)map.get("description");
			name = (String)map.get("name");
			money = (String)map.get("money");
			// These four keys must be present and numeric: a missing key throws
			// NullPointerException and bad text throws NumberFormatException, and neither is
			// caught here. Both the string "25" and an Integer 25 parse to 25.
			taskCount = Integer.parseInt(map.get("task_count").toString());
			totalNumber = Integer.parseInt(map.get("total_number").toString());
			number = Integer.parseInt(map.get("number").toString());
			seq = Integer.parseInt(map.get("seq").toString());
			
			// A failed parse is swallowed: thumbnails stays null if the string is missing or
			// invalid. If the failure happens partway through the loop, the array keeps null in
			// the slots not yet filled.
			try
			{
				JSONArray thumbs = new JSONArray((String)map.get("thumbnail"));
				thumbnails = new String[thumbs.length()];
				
				for (int i = 0; i < thumbnails.length; i++)
				{
					thumbnails[i] = thumbs.getString(i);
				}
			}
			catch (Exception e)
			{
			}
			
			try 
			{
				// The list is created before parsing, so a missing or malformed tasks string
				// leaves it empty, or holding the entries added before the failure, rather than
				// null.
				tasks = new ArrayList<TaskInfo>();
				JSONArray tasksArray = new JSONArray((String)map.get("tasks"));
				
				for (int i = 0; i < tasksArray.length(); i++)
				{
					tasks.add(new TaskInfo(tasksArray.getJSONObject(i)));
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	public String getIconUrl() {
		return icon;
	}

	public String getText() {
		return text;
	}

	public String getCate() {
		return cate;
	}

	public int getTaskCount() {
		return taskCount;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getParam() {
		return param;
	}

	public int getTotalNumber() {
		return totalNumber;
	}

	public int getNumber() {
		return number;
	}

	public List<TaskInfo> getTasks() {
		return tasks;
	}

	public String getVersion() {
		return version;
	}

	public String getSize() {
		return size;
	}

	public String getShareNumber() {
		return shareNumber;
	}

	public String getAllDownCount() {
		return allDownCount;
	}

	public String[] getThumbnails() {
		return thumbnails;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getMoney()
	{
		return money;
	}
	
	public int getSeq()
	{
		return seq;
	}
}
