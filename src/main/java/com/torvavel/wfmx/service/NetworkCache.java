package com.torvavel.wfmx.service;

import com.alib.Logger;
import com.zennora.AccessPoint;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class NetworkCache {

	private static com.google.a.c.c_2<String, AccessPoint> cache = null;

	private static synchronized com.google.a.c.c_2<String, AccessPoint> getCache() {
		if (cache == null) {
			cache = com.google.a.c.d_2.a()
                    .a(200L).b(5 * 60L, TimeUnit.SECONDS)
					.a(new NetworkRemovalListener()).u();
		}

		return cache;
	}

	public static AccessPoint loadNetwork(AccessPoint value) {
		AccessPoint res = null;
		try {
			res = getCache().a(value.getKey(), new NetworkCallable(value));
		} catch (ExecutionException e) {
			Logger.e(e.getMessage(), e);
		}

		return res;
	}

	public static Map<String, AccessPoint> getAllNetworks() {
		Map<String, AccessPoint> res = getCache().e();
		return res != null ? res : new HashMap<String, AccessPoint>();
	}
}
