/*
 * Runs the server login call on its own thread and stores the reply in the owning LoginTask's
 * loginCallback field, which the task treats as missing while null. It then releases
 * waitLoginCBResponse.
 */
package com.torvavel.wfmx.logout;

import com.torvavel.wfmx.net.ServerApi;
import com.torvavel.wfmx.wlan.agent.WlanForm;

class LoginCallbackThread extends Thread {
	final LoginTask owner;
	final int portalId;
	final int sessionId;
	final WlanForm loginAuth;
	
	LoginCallbackThread(LoginTask owner, int portalId, int sessionId, WlanForm loginAuth) {
		super();
		this.owner = owner;
		this.portalId = portalId;
		this.sessionId = sessionId;
		this.loginAuth = loginAuth;
	}
	
	@Override
	public void run() {
		owner.loginCallback = ServerApi.loginSync(portalId, sessionId, loginAuth);
		owner.release("waitLoginCBResponse");
	}
}
