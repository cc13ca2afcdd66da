/*
 * Drives one login to an open hotspot as a background task: get accounts with Wi-Fi dropped and
 * mobile data on, join the hotspot, probe the portal, submit credentials, optionally confirm
 * through WUP, then report to the server. Each network step runs on a helper thread or event
 * handler that writes a package-private field and calls release. Meanwhile doInBackground blocks
 * in waitOn on one tagged lock, so expect must name a step's tag before the step starts. Steps and
 * the final ResultCode are posted on EventBus; the end callbacks write the journal and, on
 * success, start the keep-alive loop.
 */
package com.torvavel.wfmx.logout;

import android.content.Context;
import android.os.AsyncTask;

import com.alib.Logger;
import com.alib.MobileDataUtil;
import com.torvavel.event.WifiSnapshot;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wfmx.WifiSettings;
import com.torvavel.wfmx.dao.Journal;
import com.torvavel.wfmx.dao.JournalDao;
import com.torvavel.wfmx.net.response.HeartbeatResponse;
import com.torvavel.wfmx.net.response.SessionResponse;
import com.torvavel.wfmx.wlan.DisconnectReason;
import com.torvavel.wfmx.wlan.WlanTask;
import com.torvavel.wfmx.wlan.agent.AgentFacade;
import com.torvavel.wfmx.wlan.agent.CheckResult;
import com.torvavel.wfmx.wlan.agent.LoginResult;
import com.torvavel.wfmx.wlan.agent.WlanForm;
import com.torvavel.wup.WupClient;
import com.torvavel.wup.event.WupEvent;
import com.umeng.analytics.MobclickAgent;
import com.zennora.AccessPoint;
import com.zennora.NetworkState;
import com.zennora.WifiHelper;
import com.h.portal.Credentials;

import de.greenrobot.event.EventBus;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;

public class LoginTask extends AsyncTask<Void, LoginStep, ResultCode> {

	private final Context context;

	private final AccessPoint hotspot;

	/**
	 * Shared by doInBackground, the helper threads and the event handlers; its waitTag names the
	 * only wait that a release may end.
	 */
	private final WaitLock waitLock = new WaitLock("");

	/**
	 * Set once the portal has accepted credentials; the cancel path and the failure path of
	 * onPostExecute use it to start a logout.
	 */
	private boolean wlanLoggedIn = false;

	private Journal journal = null;

	private final JournalDao journalDao;

	/**
	 * Value of the last type-0 WupEvent, -1 until one arrives. Only 1 lets the WUP step pass; 9
	 * picks a different error message.
	 */
	private int wupStatus = -1;

	/**
	 * account, loginCallback and wlanStatus are written by the helper threads in this package and
	 * read after the matching waitOn returns.
	 */
	SessionResponse account = null;

	HeartbeatResponse loginCallback = null;

	/**
	 * Starts non-null with code 0, so a status wait that times out before the thread writes ends
	 * as WLAN_CHECK_EXCEPTION, not AGENT_EXCEPTION.
	 */
	CheckResult wlanStatus = new CheckResult(0, "");

	/**
	 * Set only by the WifiSnapshot handler when the joined SSID matches the hotspot;
	 * connectStarted turns that handler on.
	 */
	private boolean connected = false;

	private boolean connectStarted = false;

	public LoginTask(Context context, AccessPoint hotspot) {
		this.hotspot = hotspot;
		this.context = context;
		this.journalDao = WFMX.getInstance().getDbHelper().getJournalDao();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected ResultCode doInBackground(Void... params) {
		// Registration lets the two onEvent handlers receive WupEvent and WifiSnapshot; both end
		// callbacks unregister.
		EventBus.getDefault().register(this);
		publishProgress(LoginStep.GET_ACCOUNT);

		WifiHelper.disconnectAll(context);

		if (!MobileDataUtil.enableMobileData(context)) {
			return ResultCode.fromResult(LoginStatus.MOBILE_NETWORK_ERROR);
		}

		if (isCancelled()) {
			return ResultCode.CANCELED;
		}

		// Pending journals go out with the account request and are deleted only after a non-null
		// reply, so a failed request keeps them for later. The list is null when there is no DAO.
		List<Journal> uploads = getUploadJournals();
		startAccountThread(context, hotspot, uploads);
		// Each attempt blocks up to 60 s, and the retry runs only when the first left account
		// null, so this step can take up to two minutes.
		if (account == null) {
			startAccountThread(context, hotspot, uploads); // retry
		}

		if (account == null) {
			return ResultCode.fromResult(LoginStatus.ACCOUNT_EXCEPTION);
		}
		deleteUploaded(uploads);

		// The account's journal id becomes the session id; createJournal skips a 0 id, leaving
		// later journal updates without effect.
		int sessionId = account.getJournalId();
		if (!account.hasAccounts()) {
			return ResultCode.failureWithCode(LoginStatus.ACCOUNT_ERROR.getCode(), account.getMessage());
		}
		createJournal(sessionId, hotspot.getCarrier().getCode());

		if (isCancelled()) {
			return ResultCode.CANCELED;
		}

		publishProgress(LoginStep.CONNECT);
		// startConnect returns false only when the connect request itself fails. A 60 s wait with
		// no matching CONNECTED snapshot returns true but leaves connected false, which also fails
		// here.
		if (!startConnect(60*1000L) || !connected) {
			updateJournalLi(LoginStatus.CONNECT_ERROR, null);
			return ResultCode.fromResult(LoginStatus.CONNECT_ERROR);
		}
		updateJournalLan(WifiHelper.getIpAddressInt(context));

		if (isCancelled()) {
			return ResultCode.CANCELED;
		}

		publishProgress(LoginStep.GET_NETWORK_INFO);
		startWlanStatusThread(hotspot);
		// Four cases: a null result gives AGENT_EXCEPTION, code 1 means already online, code 0
		// gives WLAN_CHECK_EXCEPTION, and any other code has its message parsed as the portal
		// page.
		if (wlanStatus == null) {
			updateJournalLi(LoginStatus.AGENT_EXCEPTION, null);
			return ResultCode.fromResult(LoginStatus.AGENT_EXCEPTION);
		}
		Logger.warn("WlanStatus : " + wlanStatus.code);

		// Already online: the server report is sent with sid 0 and no form, tried twice. A reply
		// records its journal id and returns SUCCESS labelled with the IP; no reply still ends
		// ONLINE rather than a failure.
		if (1 == wlanStatus.code) {
			updateJournalLi(LoginStatus.ONLINE, null);
			if (loginCallback == null) {
				startLoginCallbackThread(sessionId, 0, null);
			}
			if (loginCallback == null) {
				startLoginCallbackThread(sessionId, 0, null);
			}
			if (loginCallback != null) {
				createJournal(loginCallback.getJournalId(),  hotspot.getCarrier().getCode());
				ResultCode r1 = ResultCode.SUCCESS;
				r1.setLabel(loginCallback.getIp());
				return r1;
			} else {
				return ResultCode.ONLINE;
			}
		}

		if (wlanStatus.code == 0) {
			updateJournalLi(LoginStatus.WLAN_CHECK_EXCEPTION, wlanStatus.message);
			return ResultCode.fromResult(LoginStatus.WLAN_CHECK_EXCEPTION);
		}

		Logger.debug(wlanStatus.message);
		// A page that does not parse into a form, or whose action URL is not allowed for this
		// carrier, ends the task before any credentials are sent.
		WlanForm portalAuth = AgentFacade.createForm(hotspot, wlanStatus.message);

		if (portalAuth == null) {
			updateJournalLi(LoginStatus.WLAN_CHECK_ERROR, wlanStatus.message);
			return ResultCode.fromResult(LoginStatus.WLAN_CHECK_ERROR);
		}

		if (!AgentFacade.isWhitelisted(hotspot.getCarrier(), portalAuth.actionUrl)) {
			updateJournalLi(LoginStatus.WLAN_NOT_SUPPORT, wlanStatus.message);
			return ResultCode.fromResult(LoginStatus.WLAN_NOT_SUPPORT);
		}

		if (isCancelled()) {
			return ResultCode.CANCELED;
		}

		LoginResult loginResult = null;
		int sid = 0;
		// Credentials are tried in order: code 0 moves to the next, any other code stops, and sid
		// keeps the id of the last one tried. Example: results 0, 0, 2 stop at the third account
		// with sid set to its id.
		for (Credentials cred : account.getAccounts()) {
			sid = cred.getId();
			loginResult = AgentFacade.login(hotspot, portalAuth, cred);
			if (loginResult == null) {
				updateJournalLi(LoginStatus.AGENT_EXCEPTION, null);
				return ResultCode.fromResult(LoginStatus.AGENT_EXCEPTION);
			}
			if (loginResult.code == 0) {
				continue;
			} else {
				break;
			}
		}

		// -1, or 0 left after every account returned 0, counts as a failed portal login.
		if (-1 == loginResult.code || loginResult.code == 0) {
			updateJournalLi(LoginStatus.WLAN_LOGIN_ERROR, loginResult.message);
			return ResultCode.fromResult(LoginStatus.WLAN_LOGIN_ERROR);
		}

		publishProgress(LoginStep.AUTHENTICATION);
		// The login reply must also parse into a form; that form is handed to the server callback.
		WlanForm loginAuth = AgentFacade.createForm(hotspot, loginResult.message);
		if (loginAuth == null) {
			updateJournalLi(LoginStatus.WLAN_LOGIN_ERROR, null);
			return ResultCode.fromResult(LoginStatus.WLAN_LOGIN_ERROR);
		}

		wlanLoggedIn = true;
		updateJournalLi(LoginStatus.WLAN_LOGIN_SUCCESS, null);
		// The server callback runs now with a 60 s wait; if no reply has come by the network
		// check, it is tried once more.
		startLoginCallbackThread(sessionId, sid, loginAuth);

		// WUP runs only when the account names a host and a positive port. A WUP event sets
		// wupStatus, and -1 stays when none came before the timeout; either way any value but 1
		// ends in WLAN_WUP_ERROR.
		if (account.getHost() != null && account.getPort() > 0) {
			this.sendWupLogin(account.getMember().getType(), sid, sessionId, WifiHelper.getIpAddressInt(context),
					loginResult.message, account.getTimeout(), account.getHost(), account.getPort());
			if (wupStatus != 1) {
				String errmsg = "鉴权失败";
				if (wupStatus == 9) {
					errmsg = "鉴权超时";
				}
				return ResultCode.failureWithCode(LoginStatus.WLAN_WUP_ERROR.getCode(), errmsg);
			}
		}

		publishProgress(LoginStep.NETWORK_CHECK);
		if (loginCallback == null) {
			startLoginCallbackThread(sessionId, sid, loginAuth);
		}
		if (loginCallback == null) {
			return ResultCode.fromResult(LoginStatus.NETWORK_EXCEPTION);
		}
		ResultCode r2 = ResultCode.SUCCESS;
		r2.setLabel(loginCallback.getIp());
		return r2;
	}

	@Override
	protected void onProgressUpdate(LoginStep... values) {
		super.onProgressUpdate(values);
		// Only the first step is posted; every publishProgress call here passes exactly one.
		EventBus.getDefault().post(values[0]);
	}

	/**
	 * AsyncTask's default onCancelled(Result) calls this method, and the overload below calls
	 * super, so a cancel sends two analytics events with different key layouts.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		HashMap<String, String> events = new HashMap<String, String>();
		events.put("result", ResultCode.CANCELED.getLabel());
		events.put("carrier", hotspot.getCarrier().getLabel());
		MobclickAgent.onEvent(context, "WlanLogin", events);
	}

	@Override
	protected void onCancelled(ResultCode result) {
		// A cancel ends CANCELED, whatever step it interrupted (cancel(true) breaks the step's wait,
		// which returns that step's failure). Writes the journal result, stops WUP and, if the
		// portal login had succeeded, starts a logout.
		result = ResultCode.CANCELED;
		Logger.error("### onCancelled 1");
		EventBus.getDefault().unregister(this);
		this.updateJournalResult(result);
		super.onCancelled(result);
		EventBus.getDefault().post(result);
		WupClient.stopActive();
		if (wlanLoggedIn) {
			WlanLogoutTask.start(context, DisconnectReason.CANCEL);
		}
		HashMap<String, String> events = new HashMap<String, String>();
		events.put(hotspot.getCarrier().getLabel(), result.getLabel());
		MobclickAgent.onEvent(context, "WlanLogin", events);
	}
	
	/**
	 * Branches on the result's code, not its identity. A FAILURE-coded result stops WUP and, after
	 * a portal login, logs out; a SUCCESS-coded one also needs loginCallback set. Other codes are
	 * only journaled, posted and counted.
	 */
	@Override
	protected void onPostExecute(ResultCode result) {
		Logger.error("### onPostExecute " + result);
		EventBus.getDefault().unregister(this);
		this.updateJournalResult(result);
		super.onPostExecute(result);
		EventBus.getDefault().post(result);
		HashMap<String, String> events = new HashMap<String, String>();
		events.put(hotspot.getCarrier().getLabel(), result.getLabel());
		MobclickAgent.onEvent(context, "WlanLogin", events);
		if (ResultCode.FAILURE.getCode() == result.getCode()) {
			WupClient.stopActive();
			if (wlanLoggedIn) {
				WlanLogoutTask.start(context, DisconnectReason.FAILURE);
			}
		} else if (ResultCode.SUCCESS.getCode() == result.getCode() && loginCallback != null) {
			// Mobile data, turned on at the start, is turned back off only when the mobileDataOff
			// setting is set.
			if (WifiSettings.mobileDataOff) {
				MobileDataUtil.disableMobileData(context);
			}
			int sessionId = loginCallback.getJournalId();
			int interval = loginCallback.getAlive();
			int networkType = account.getMember().getType();
			String host = account.getHost();
			int port = account.getPort();
			int schedule = account.getDelay();
			// WlanAliveTask compares its networkType argument with the carrier code of the current
			// SSID, which is why the carrier code is passed to it here.
			WlanTask.save(context, hotspot.getSsid(), hotspot.getCarrier().getCode(), networkType, sessionId, interval, host, port, schedule);
			WlanAliveTask.start(context, sessionId, hotspot.getCarrier().getCode(), interval);
			// the account may come without a WUP server
			if (host != null) {
				WupClient.startAlive(0, networkType, sessionId,
						new InetSocketAddress(host, port));
			}
		}
	}

	/**
	 * A zero id or a missing DAO leaves journal as it was, and while it is null the update helpers
	 * below do nothing.
	 */
	private void createJournal(int localId, int cid) {
		if (journalDao != null && localId != 0) {
			journal = journalDao.createOne(localId, cid);
		}
	}

	private void updateJournalLan(int lan) {
		if (journalDao != null && journal != null) {
			journalDao.updateJournalLan(journal, lan);
		}
	}

	private void updateJournalLi(LoginStatus status, String message) {
		if (journalDao != null && journal != null) {
			journalDao.updateLI(journal, status, message);
		}
	}

	private void updateJournalResult(ResultCode rc) {
		if (journalDao != null && journal != null) {
			journalDao.updateResult(journal, rc);
		}
	}

	private List<Journal> getUploadJournals() {
		return journalDao == null ? null : journalDao.get10upload();
	}

	private void deleteUploaded(List<Journal> journals) {
		if (journalDao != null) {
			journalDao.deleteUploadedJournals(journals);
		}
	}

	/**
	 * expect runs before startActive so a WupEvent that arrives before waitOn still ends the wait;
	 * the account's timeout goes straight to Object.wait as milliseconds.
	 */
	private void sendWupLogin(int protocol, int sid, int sessionId, int lan, String se, int timeout, String host,
			int port) {
		Logger.warn("loginTask start wait4wup");
		expect("wait4wup");
		WupClient.startActive(0, protocol, sid, sessionId, lan, se, new InetSocketAddress(host, port));
		waitOn("wait4wup", timeout);
	}

	/**
	 * Returns on reply or after 60 s. A timed-out helper thread is not stopped, so it may still
	 * write account later.
	 */
	private void startAccountThread(Context context, AccessPoint hotspot, List<Journal> upload) {
		Thread task = new AccountThread(this, context, hotspot, upload);
		expect("waitGetAccountResponse");
		task.start();
		waitOn("waitGetAccountResponse", 60*1000);
	}

	private void startLoginCallbackThread(int journalId, int sid, WlanForm portalAuth) {
		Thread task = new LoginCallbackThread(this, journalId, sid, portalAuth);
		expect("waitLoginCBResponse");
		task.start();
		waitOn("waitLoginCBResponse", 60*1000);
	}

	private void startWlanStatusThread(AccessPoint hotspot) {
		Thread task = new WlanStatusThread(this, hotspot);
		expect("waitCheckWlanStatus");
		task.start();
		waitOn("waitCheckWlanStatus", 60*1000);
	}

	/**
	 * Type 0 (the active flow) records wupStatus. Value 2 keeps the WUP wait going, and any other
	 * event ends it.
	 */
	public void onEvent(WupEvent event) {
		Logger.info("WUP EVENT : " + event.type + "," + event.detail);
		if (0 == event.type) {
			wupStatus = event.value;
			if (2 == event.value) {
				return;
			}
		}
		release("wait4wup");
	}

	private boolean startConnect(long timeout) {
		connectStarted = true;
		expect("connect");
		if (!WifiHelper.connectOpen(context, hotspot.getSsid())) {
			Logger.error("*** startConnect Failure");
			return false;
		} else {
			waitOn("connect", timeout);
		}
		return true;
	}

	/**
	 * Active only once startConnect has run. A DISCONNECTED or SCANNING snapshot re-issues the
	 * connect, and a CONNECTED one ends the wait only when the SSID matches the hotspot.
	 */
	public void onEvent(WifiSnapshot snapshot) {
		if (connectStarted) {
			if (NetworkState.DISCONNECTED.equals(snapshot.extra) || NetworkState.SCANNING.equals(snapshot.extra)) {
				WifiHelper.connectOpen(context, hotspot.getSsid());
			}
			if (NetworkState.CONNECTED.equals(snapshot.extra)) {
				// Android's getSSID can wrap the name in double quotes, so they are stripped
				// before comparing; a null SSID becomes empty and never matches.
				String ssid = snapshot.wifiInfo.getSSID() == null ? "" : snapshot.wifiInfo.getSSID().replaceAll("\"", "");
				if (ssid.equals(hotspot.getSsid())) {
					this.connected = true;
					release("connect");
				}
			}
		}
	}

	/**
	 * Names the next wait before its step starts, so a reply that comes before waitOn still ends
	 * it.
	 */
	private void expect(String tag) {
		synchronized (waitLock) {
			waitLock.waitTag = tag;
		}
	}

	/**
	 * One wait at a time, named by its tag (set by expect). A release with any other tag is
	 * ignored, so a late reply from an earlier step cannot wake a later wait; once its own release
	 * has come, the wait ends at once.
	 */
	private void waitOn(String tag, long timeout) {
		synchronized (waitLock) {
			if (!tag.equals(waitLock.waitTag)) {
				return;
			}
			try {
				Logger.warn("lockWait " + tag + "," + timeout);
				// Returns on notify, on timeout, or on an interrupt from cancel(true), which the
				// catch swallows; callers then check the field the step should have set.
				waitLock.wait(timeout);
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
			}
		}
	}

	void release(String tag) {
		synchronized (waitLock) {
			if (tag.equals(waitLock.waitTag)) {
				Logger.warn("lockRelease " + tag);
				// Clearing the tag turns a repeated or late release with the same tag into a
				// no-op.
				waitLock.waitTag = "";
				waitLock.notifyAll();
			}
		}
	}

	/**
	 * Monitor for every wait; waitTag is read and written only inside blocks synchronized on this
	 * object.
	 */
	class WaitLock {

		public String waitTag = null;

		public WaitLock(String init) {
			waitTag = init;
		}
	}

}
