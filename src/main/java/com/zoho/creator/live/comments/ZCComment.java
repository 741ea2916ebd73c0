package com.zoho.creator.live.comments;

import com.zoho.creator.cpaimpl.conversation.Comment;

import java.util.Date;

/**
 * A comment of a record's conversation as the live layer shows it: the stored Comment plus the
 * replies loaded under it for display.
 */
public class ZCComment {

	private final Comment baseComment;

	private ZCCommentSet childComments;

	/**
	 * Replies already loaded on the stored comment are wrapped too, so the tree is kept.
	 */
	private ZCComment(Comment comment) throws Exception {
		this.baseComment = comment;
		if (comment.getChildComments() != null) {
			this.childComments = ZCCommentSet.getInstance(comment.getChildComments());
		}
	}

	/**
	 * Returns null for a null comment, so a lookup that found nothing stays null.
	 */
	public static ZCComment getInstance(Comment comment) throws Exception {
		if (comment == null) {
			return null;
		}
		return new ZCComment(comment);
	}

	public Comment getBaseComment() {
		return baseComment;
	}

	public Long getPostId() {
		return baseComment.getPostId();
	}

	public Long getCommentId() {
		return baseComment.getCommentId();
	}

	public Long getParentCommentId() {
		return baseComment.getParentCommentId();
	}

	public Long getAddedUser() {
		return baseComment.getAddedUser();
	}

	public Date getAddedTime() {
		return baseComment.getAddedTime();
	}

	public Date getModifiedTime() {
		return baseComment.getModifiedTime();
	}

	public String getContent() {
		return baseComment.getContent();
	}

	/**
	 * 1 for a top-level comment, 2 for a reply; 0 when the store did not set the level.
	 */
	public int getLevel() {
		Integer level = baseComment.getLevel();
		return level != null ? level : 0;
	}

	/**
	 * The number of replies the store counted, which may exceed the replies loaded here.
	 */
	public int getReplyCount() {
		Integer replyCount = baseComment.getReplyCount();
		return replyCount != null ? replyCount : 0;
	}

	/**
	 * The replies loaded for display, or null when none were loaded.
	 */
	public ZCCommentSet getChildComments() {
		return childComments;
	}

	/**
	 * Appends the given replies, in order, after those already loaded.
	 */
	public void addChildComments(ZCCommentSet replies) {
		if (replies == null) {
			return;
		}
		if (childComments == null) {
			childComments = ZCCommentSet.getInstance();
		}
		childComments.addComments(replies);
	}
}
