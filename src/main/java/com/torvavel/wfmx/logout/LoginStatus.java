/*
 * Enumerates the outcomes and progress states of a hotspot login, each pairing display text with
 * an integer code, and maps codes back to constants. fromCode is a hand-written switch over the
 * same codes given to the constructors. A new constant therefore also needs its own case, or its
 * code maps to UNKNOWN.
 */
package com.torvavel.wfmx.logout;

public enum LoginStatus {
	
	UNKNOWN("未知错误", 0),
    /**
     * SUCCESS and WLAN_LOGIN_SUCCESS carry the same label text, as do FAILURE and
     * WLAN_LOGIN_ERROR, so toString cannot tell them apart; compare constants or codes instead.
     */
    SUCCESS("登录成功", 1), 
    FAILURE("登录失败", -1), 
    ONLINE("已经在线", 100),
    //移动网络
    MOBILE_NETWORK_OPEN("正在开启移动网络", 2),
    MOBILE_NETWORK_ERROR("无法开启移动网络", 3),
    ACCOUNT_REQUEST("正在获取账号", 4), 
    ACCOUNT_ERROR("获取账号失败", 5),
    ACCOUNT_EXCEPTION("获取账号异常", 6),
    CONNECT_START("正在连接到热点", 7), 
    CONNECT_ERROR("无法连接到热点", 8),
    WLAN_CHECK_START("正在检查WLAN状态", 9),
    WLAN_CHECK_ERROR("检查WLAN状态失败", 10),
    WLAN_CHECK_EXCEPTION("WLAN状态异常", 11),
    WLAN_LOGIN_START("开始登录", 12),
    WLAN_LOGIN_ERROR("登录失败", 13),
    WLAN_LOGIN_SUCCESS("登录成功", 14),
    WLAN_WUP_SUCCESS("WUP成功", 15),
    WLAN_WUP_ERROR("WUP错误", 16),
    NETWORK_EXCEPTION("网络异常", 17), 
    WLAN_NOT_SUPPORT("暂不支持当前地区WLAN", 18),
    AGENT_EXCEPTION("系统异常", -2)
    ;
	
	/**
	 * Any code without a case, such as 99 or -3, keeps the UNKNOWN value set before the switch; 0
	 * also gives UNKNOWN through its own case.
	 */
	public static LoginStatus fromCode(int code) {
		LoginStatus result = UNKNOWN;
		switch (code) {
		case 0:
			result = UNKNOWN;
			break;
		case 1:
			result = SUCCESS;
			break;
		case -1:
			result = FAILURE;
			break;
		case 100:
			result = ONLINE;
			break;
		case 2:
			result = MOBILE_NETWORK_OPEN;
			break;
		case 3:
			result = MOBILE_NETWORK_ERROR;
			break;
		case 4:
			result = ACCOUNT_REQUEST;
			break;
		case 5:
			result = ACCOUNT_ERROR;
			break;
		case 6:
			result = ACCOUNT_EXCEPTION;
			break;
		case 7:
			result = CONNECT_START;
			break;
		case 8:
			result = CONNECT_ERROR;
			break;
		case 9:
			result = WLAN_CHECK_START;
			break;
		case 10:
			result = WLAN_CHECK_ERROR;
			break;
		case 11:
			result = WLAN_CHECK_EXCEPTION;
			break;
		case 12:
			result = WLAN_LOGIN_START;
			break;
		case 13:
			result = WLAN_LOGIN_ERROR;
			break;
		case 14:
			result = WLAN_LOGIN_SUCCESS;
			break;
		case 15:
			result = WLAN_WUP_SUCCESS;
			break;
		case 16:
			result = WLAN_WUP_ERROR;
			break;
		case 17:
			result = NETWORK_EXCEPTION;
			break;
		case 18:
			result = WLAN_NOT_SUPPORT;
			break;
		case -2:
			result = AGENT_EXCEPTION;
			break;
		}
		return result;
	}

	private String label;

	private int code;

	LoginStatus(String label, int code) {
		this.label = label;
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The label lives on the shared constant, so after this call every getLabel and toString on
	 * that constant, anywhere in the process, returns the new text.
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	
	@Override
	public String toString() {
		return label;
	}
}
