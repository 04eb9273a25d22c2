/*
 * Carries a result's State and Message strings; they have getters but no setters here.
 */
package com.raltetix.news.jiangshanrb.net.data;

/** The server's answer to an action: State is "true" on success. */
public class CommonResults {
	private String State;
	private String Message;

	public String getState() {
		return State;
	}
	public String getMessage() {
		return Message;
	}
}
