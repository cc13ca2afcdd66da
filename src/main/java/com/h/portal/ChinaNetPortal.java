package com.h.portal;

/**
 * China Telecom (ChinaNet) portal: the plain form-login flow of FormPortal on the first form of its page.
 */
public class ChinaNetPortal extends FormPortal {

	public ChinaNetPortal(PrefStore store, Logger logger) {
		super(store, logger);
	}
}
