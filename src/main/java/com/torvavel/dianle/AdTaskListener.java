/*
 * Hook that AdRefreshCallback calls after a download result, so the listener can reload its ad
 * data.
 */
package com.torvavel.dianle;

public interface AdTaskListener {
	public void onAdRefresh();
}
