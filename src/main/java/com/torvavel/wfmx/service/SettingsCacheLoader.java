/*
 * Cache loader for PersistentStringCache that reads the key from the app's key-value DAO and
 * substitutes the "NULL" marker when nothing is stored.
 */
package com.torvavel.wfmx.service;

import com.torvavel.wfmx.WFMX;

public class SettingsCacheLoader extends com.google.common.cache.CacheLoader<String, String> {

	@Override
	public String load(String key) throws Exception {
		String res = WFMX.getInstance().getDbHelper().getKeyValueDao().get(key);
		return res != null ? res : "NULL";
	}
}
