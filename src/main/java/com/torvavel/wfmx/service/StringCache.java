/*
 * In-memory string set built on a Guava loading cache: store maps a value to itself, and lookup
 * returns that value when present or null otherwise, because NullCacheLoader answers misses with
 * the "NULL" marker.
 */
package com.torvavel.wfmx.service;

import com.alib.Logger;
import com.google.common.cache.LoadingCache;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class StringCache {
	public static LoadingCache<String, String> cache = null;

	/**
	 * Holds up to 1000 entries, each expiring 10 minutes after its last access.
	 */
	private static synchronized LoadingCache<String, String> getCache() {
		if (cache == null) {
			cache = com.google.common.cache.CacheBuilder.newBuilder()
                    .maximumSize(1000L).expireAfterAccess(10 * 60L, TimeUnit.SECONDS)
					.removalListener(new StringRemovalListener()).build(new NullCacheLoader());
		}

		return cache;
	}

	public static String lookup(String value) {
		String res = null;
		try {
			// A miss loads the marker and caches it, so even an absent value takes an entry and
			// counts in size().
			res = getCache().get(value);
			if (res.equals("NULL")) {
				res = null;
			}
		} catch (Exception e) {
			Logger.e(e.getMessage(), e);
		}

		return res;
	}

	public static void store(String value) {
		getCache().put(value, value);
	}

	public static long size() {
		return getCache().size();
	}

	/**
	 * Live view: changes made through the map also change the cache.
	 */
	public static Map<String, String> getAll() {
		return getCache().asMap();
	}

}
