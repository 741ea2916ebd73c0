/*
 * Mutable holder pairing a script comment's text with its position; until their setters run, the
 * fields stay 0 and null.
 */
package com.adventnet.appcreator.wel.welobj;

/**
 * A comment of a script and its position.
 */
public class Comment {

	private int position;
	private String commentString;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getCommentString() {
		return commentString;
	}

	public void setCommentString(String commentString) {
		this.commentString = commentString;
	}
}
