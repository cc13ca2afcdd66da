package com.torvavel.wfmx.service;

import com.google.a.c.av;
import com.google.a.c.az;

final class EmptyRemovalListener implements av<String, String> {
	@Override
	public void a(az<String, String> notification) {
		// do nothing!
	}
}
