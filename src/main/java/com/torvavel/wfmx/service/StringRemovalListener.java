/*
 * Removal listener for StringCache that ignores every eviction, so dropped strings trigger no
 * follow-up work.
 */
package com.torvavel.wfmx.service;

import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

final class StringRemovalListener implements RemovalListener<String, String> {
	@Override
	public void onRemoval(RemovalNotification<String, String> notification) {
		// do nothing!
	}
}
