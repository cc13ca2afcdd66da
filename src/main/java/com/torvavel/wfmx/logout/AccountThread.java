/*
 * Runs the account request on its own thread, stores the reply in the owning LoginTask's account
 * field, then releases waitGetAccountResponse so the task's blocked step resumes.
 */
package com.torvavel.wfmx.logout;

import android.content.Context;

import com.torvavel.wfmx.net.ServerApi;
import com.zennora.AccessPoint;

import java.util.List;

class AccountThread extends Thread {
	final LoginTask owner;
	final Context context;
	final AccessPoint hotspot;
	final List journals;
	
	AccountThread(LoginTask owner, Context context, AccessPoint hotspot, List journals) {
		super();
		this.owner = owner;
		this.context = context;
		this.hotspot = hotspot;
		this.journals = journals;
	}
	
	@Override
	public void run() {
		owner.account = ServerApi.getAccountSync(context, hotspot, journals);
		owner.release("waitGetAccountResponse");
	}
	
}
