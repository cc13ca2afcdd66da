package com.torvavel.wfmx.service;

import com.google.a.c.av;
import com.google.a.c.az;
import com.zennora.AccessPoint;

final class NetworkRemovalListener implements av<String, AccessPoint> {
	@Override
	public void a(az<String, AccessPoint> notification) {

	}

}
