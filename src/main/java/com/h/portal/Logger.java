/*
 * Logging sink handed to agents, taking plain messages and errors with a Throwable, and able to
 * return the collected log text.
 */
package com.h.portal;

public interface Logger {

	public void log(String s);
	public void logError(String s, Throwable e);
	public String getLog();

}
