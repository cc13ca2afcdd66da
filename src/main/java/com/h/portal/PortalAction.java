package com.h.portal;

/**
 * The stages AgentManager.executeOperation runs, by their stage number.
 */
public enum PortalAction {
	CHECK(0),
	LOGIN(1),
	LOGOUT(2);

	private final int stage;

	PortalAction(int stage) {
		this.stage = stage;
	}

	public int getStage() {
		return stage;
	}

	// null for an unknown stage
	public static PortalAction fromStage(int stage) {
		for (PortalAction a : values()) {
			if (a.stage == stage) {
				return a;
			}
		}
		return null;
	}
}
