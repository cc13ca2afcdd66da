/*
 * Lists the five login phases in the order LoginTask publishes them as progress. Each has a
 * numbered display label, returned by toString, and a zero-based code.
 */
package com.torvavel.wfmx.logout;

public enum LoginStep {
	
	GET_ACCOUNT("1　获取云端WiFi账号", 0),
	CONNECT("2　连接WiFi热点", 1),
	GET_NETWORK_INFO("3　检测热点质量及安全", 2),
	AUTHENTICATION("4　登录鉴权", 3),
	NETWORK_CHECK("5　检验网络是否畅通", 4);
	
	private String label;

	private int code;

	LoginStep(String label, int code) {
		this.label = label;
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}
	
	
	@Override
	public String toString() {
		return label;
	}
	
}
