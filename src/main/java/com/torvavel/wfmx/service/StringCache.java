package com.torvavel.wfmx.service;

import com.alib.Logger;
import com.google.a.c.o;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class StringCache {
	public static o<String, String> cache = null;

	private static synchronized o<String, String> getCache() {
		if (cache == null) {
			cache = com.google.a.c.d_2.a()
                    .a(1000L).b(10 * 60L, TimeUnit.SECONDS)
					.a(new StringRemovalListener()).a(new NullCacheLoader());
		}

		return cache;
	}

	public static String lookup(String value) {
		String res = null;
		try {
			res = getCache().e(value);
			if (res.equals("NULL")) {
				res = null;
			}
		} catch (Exception e) {
			Logger.e(e.getMessage(), e);
		}

		return res;
	}

	public static void store(String value) {
		getCache().a(value, value);
	}

	public static long size() {
		return getCache().b();
	}

	public static Map<String, String> getAll() {
		return getCache().e();
	}

}
