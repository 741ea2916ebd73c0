package com.zoho.creator.cpaimpl.conversation;

/**
 * Paging parameters for sibling comments, taken relative to an anchor comment id.
 */
public class Pagination {

	/**
	 * Direction of the fetch to filter the records based on <b>commentId</b>
	 * specified.
	 */
	public enum FetchType {BEFORE, AFTER}

	/**
	 * Defaults to <b>AFTER</b>
	 */
	protected FetchType fetchType;
	/**
	 * Indicates whether commentId is inclusive during the fetch.
	 */
	protected boolean isInclusive;
	/**
	 * Defaults to <b>10</b>
	 */
	protected int limit;
	/**
	 * ID of the comment from which pagination should be done.
	 */
	private final Long commentId;

	/**
	 * Defaults: AFTER the anchor, anchor excluded, 10 comments per page.
	 */
	public Pagination(final Long commentId) {
		this.commentId = commentId;
		this.fetchType = FetchType.AFTER;
		this.isInclusive = false;
		this.limit = 10;
	}

	public Long getCommentId() {
		return commentId;
	}

	public FetchType getFetchType() {
		return fetchType;
	}

	public void setFetchType(final FetchType fetchType) {
		this.fetchType = fetchType;
	}

	public boolean isInclusive() {
		return isInclusive;
	}

	/**
	 * Only switches inclusion on; no setter turns it off again.
	 */
	public void setInclusive() {
		this.isInclusive = true;
	}

	public int getLimit() {
		return limit;
	}

	/**
	 * Not checked here; getSiblingComments validates the parameters before use.
	 */
	public void setLimit(final int limit) {
		this.limit = limit;
	}
}
