/*
 * Wraps an already built AccessPoint as a Callable, so Guava's get(key, Callable) can insert it;
 * call hands back the wrapped instance unchanged.
 */
package com.torvavel.wfmx.service;

import com.zennora.AccessPoint;

import java.util.concurrent.Callable;

public class NetworkCallable implements Callable<AccessPoint> {
	private final AccessPoint network;

	@Override
	public AccessPoint call() throws Exception {
		return getNetwork();
	}

	public NetworkCallable(AccessPoint mNetwork) {
		network = mNetwork;
	}

	public AccessPoint getNetwork() throws Exception {
		return network;
	}

}
