package com.h.portal;

/**
 * China Unicom portal: the plain form-login flow of FormPortal on the first form of its page.
 */
public class UnicomPortal extends FormPortal {

	public UnicomPortal(PrefStore store, Logger logger) {
		super(store, logger);
	}
}
