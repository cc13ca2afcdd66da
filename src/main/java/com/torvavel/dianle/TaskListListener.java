/*
 * Hook that TaskRefreshCallback calls after a download result, so the listener can reload the task
 * list.
 */
package com.torvavel.dianle;

public interface TaskListListener {
	public void onTaskRefresh();
}
