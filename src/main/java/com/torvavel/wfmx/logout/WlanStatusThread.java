/*
 * Runs the portal status check off the task thread, stores the result in the owner's wlanStatus,
 * which the task checks for null, then releases waitCheckWlanStatus.
 */
package com.torvavel.wfmx.logout;

import com.torvavel.wfmx.wlan.agent.AgentFacade;
import com.zennora.AccessPoint;

class WlanStatusThread extends Thread {
	final LoginTask owner;
	final AccessPoint hotspot;
	
	WlanStatusThread(LoginTask owner, AccessPoint hotspot) {
		super();
		this.owner = owner;
		this.hotspot = hotspot;
	}
	
	@Override
	public void run() {
		owner.wlanStatus = AgentFacade.checkStatus(hotspot);
		owner.release("waitCheckWlanStatus");
	}
}
