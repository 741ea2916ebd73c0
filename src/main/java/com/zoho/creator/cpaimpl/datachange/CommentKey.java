/*
 * Immutable holder of a record ID and a comment ID; without equals or hashCode, instances compare
 * by identity.
 */
package com.zoho.creator.cpaimpl.datachange;

public final class CommentKey {

	private final long recordId;
	private final long commentId;

	public CommentKey(long recordId, long commentId) {
		this.recordId = recordId;
		this.commentId = commentId;
	}

	public long getRecordId() {
		return this.recordId;
	}

	public long getCommentId() {
		return this.commentId;
	}
}
