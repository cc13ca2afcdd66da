package com.h.portal;

import java.util.Map;

/**
 * A form found on a portal page: where it posts, its fields, and the page it came from.
 */
public class PortalForm {

	private final String action;
	private final Map<String, String> fields;
	private final String page;

	public PortalForm(String action, Map<String, String> fields, String page) {
		this.action = action;
		this.fields = fields;
		this.page = page;
	}

	public String getAction() {
		return action;
	}

	public Map<String, String> getFields() {
		return fields;
	}

	public String getPage() {
		return page;
	}
}
