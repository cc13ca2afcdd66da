/*
 * Keeps one process-wide, lazily built Guava cache of access points keyed by AccessPoint.getKey().
 * loadNetwork adds a scanned network only when its key is not yet present. getAllNetworks exposes
 * the current contents as a map.
 */
package com.torvavel.wfmx.service;

import com.alib.Logger;
import com.zennora.AccessPoint;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class NetworkCache {

	private static com.google.common.cache.Cache<String, AccessPoint> cache = null;

	/**
	 * Built on first use under the class lock, so concurrent first callers share one instance; it
	 * holds at most 200 entries, each dropped 5 minutes after its last read or write.
	 */
	private static synchronized com.google.common.cache.Cache<String, AccessPoint> getCache() {
		if (cache == null) {
			cache = com.google.common.cache.CacheBuilder.newBuilder()
                    .maximumSize(200L).expireAfterAccess(5 * 60L, TimeUnit.SECONDS)
					.removalListener(new NetworkRemovalListener()).build();
		}

		return cache;
	}

	public static AccessPoint loadNetwork(AccessPoint value) {
		AccessPoint res = null;
		try {
			// When the key is already cached, get(key, Callable) returns that entry; otherwise it
			// stores and returns the passed-in value; on failure the error is logged and null is
			// returned.
			res = getCache().get(value.getKey(), new NetworkCallable(value));
		} catch (ExecutionException e) {
			Logger.e(e.getMessage(), e);
		}

		return res;
	}

	public static Map<String, AccessPoint> getAllNetworks() {
		// asMap is a live view, so writes through the returned map change the cache itself.
		Map<String, AccessPoint> res = getCache().asMap();
		return res != null ? res : new HashMap<String, AccessPoint>();
	}
}
