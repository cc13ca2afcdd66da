package com.torvavel.wfmx.service;

final class NullCacheLoader extends com.google.a.c.i<String, String> {

	@Override
	public String a(String key) throws Exception {
		return "NULL";
	}

}
