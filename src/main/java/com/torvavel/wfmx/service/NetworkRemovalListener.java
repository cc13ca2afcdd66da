/*
 * Removal listener for the access-point cache in NetworkCache; its empty body means evicted or
 * expired networks are dropped with no further action.
 */
package com.torvavel.wfmx.service;

import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.zennora.AccessPoint;

final class NetworkRemovalListener implements RemovalListener<String, AccessPoint> {
	@Override
	public void onRemoval(RemovalNotification<String, AccessPoint> notification) {

	}

}
