/*
 * insertDraft throws this when the user's unexpired drafts for a form already reach the limit. Its
 * message is fixed.
 */
package com.zoho.creator.cassandra.draft;

public class DraftLimitReachedException extends Exception {

	private static final String MESSAGE = "The number of record drafts has exceeded the maximum limit";
	
	public DraftLimitReachedException() {}

	@Override
	public String getMessage() {
		return MESSAGE;
	}
	
}
