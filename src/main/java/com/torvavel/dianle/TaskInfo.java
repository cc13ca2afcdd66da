/*
 * Holds one task step read from JSON. Keys are read in order inside one try, so a missing or
 * mistyped key leaves that field and all later ones at their defaults.
 */
package com.torvavel.dianle;

import org.json.JSONObject;

public class TaskInfo {
	private String taskId = null;
	private int taskType = -1;
	private int stepRmb = 0;
	private String name = null;
	
	public TaskInfo(JSONObject json)
	{
		try {
			taskId = json.getString("task_id");
			taskType = json.getInt("task_type");
			stepRmb = json.getInt("step_rmb");
			name = json.getString("name");
		} catch (Exception e) 
		{
		}
	}

	public String getTaskId() {
		return taskId;
	}

	public int getTaskType() {
		return taskType;
	}

	public int getStepRmb() {
		return stepRmb;
	}

	public String getName() {
		return name;
	}
}
