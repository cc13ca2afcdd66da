/*
 * Answers every missed key with the "NULL" marker, because Guava loaders may not return null.
 */
package com.torvavel.wfmx.service;

final class NullCacheLoader extends com.google.common.cache.CacheLoader<String, String> {

	@Override
	public String load(String key) throws Exception {
		return "NULL";
	}

}
