/*
 * Two-level string store: values sit in a Guava loading cache backed by the key-value DAO, under
 * keys formed as namespace + "|" + key. A read that misses memory goes to SettingsCacheLoader,
 * which queries the DAO and turns a missing row into the "NULL" marker. lookup then maps the
 * marker back to null. Writes go to both the cache and the DAO.
 */
package com.torvavel.wfmx.service;

import com.alib.Logger;
import com.torvavel.wfmx.WFMX;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.TimeUnit;

public class PersistentStringCache {
	public static LoadingCache<String, String> cache = null;

	/**
	 * At most 255 entries, each expiring 20 minutes after last access; expiry drops only the
	 * memory copy, because the value is also written to the DAO.
	 */
	private static synchronized LoadingCache<String, String> getCache() {
		if (cache == null) {
			cache = com.google.common.cache.CacheBuilder.newBuilder()
                    .maximumSize(255L).expireAfterAccess(20 * 60L, TimeUnit.SECONDS)
					.removalListener(new EmptyRemovalListener()).build(new SettingsCacheLoader());
		}

		return cache;
	}

	/**
	 * Returns null instead of forming a key when either part is null; for example, key "home" in
	 * namespace "aa:bb" is looked up as "aa:bb|home".
	 */
	public static String getCached(String key, String namespace) {
		if (key != null && namespace != null) {
			return lookup(namespace + "|" + key);
		} else {
			return null;
		}
	}

	private static String lookup(String key) {
		String res = null;
		try {
			res = getCache().get(key);
			// The marker means the DAO had no row; the marker itself stays cached, so repeated
			// misses for that key are served from memory until expiry or a store.
			if (res.equals("NULL")) {
				res = null;
			} else {
				Logger.i("get " + key);
			}

		} catch (Exception e) {
			Logger.e(e.getMessage(), e);
		}

		return res;
	}

	public static void store(String key, String namespace, String value) {
		if (key != null && namespace != null) {
			put(namespace + "|" + key, value);
		}
	}

	private static void put(String key, String value) {
		// The cache is updated before the DAO write, so a lookup right after store sees the new
		// value without a database read.
		getCache().put(key, value);
		WFMX.getInstance().getDbHelper().getKeyValueDao()
				.insertOrUpdate(key, value);
	}

	public static long size() {
		return getCache().size();
	}
}
