package com.torvavel.wfmx.service;

import com.alib.Logger;
import com.torvavel.wfmx.WFMX;
import com.google.a.c.o;

import java.util.concurrent.TimeUnit;

public class PersistentStringCache {
	public static o<String, String> cache = null;

	private static synchronized o<String, String> getCache() {
		if (cache == null) {
			cache = com.google.a.c.d_2.a()
                    .a(255L).b(20 * 60L, TimeUnit.SECONDS)
					.a(new EmptyRemovalListener()).a(new SettingsCacheLoader());
		}

		return cache;
	}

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
			res = getCache().e(key);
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
		getCache().a(key, value);
		WFMX.getInstance().getDbHelper().getKeyValueDao()
				.insertOrUpdate(key, value);
	}

	public static long size() {
		return getCache().b();
	}
}
