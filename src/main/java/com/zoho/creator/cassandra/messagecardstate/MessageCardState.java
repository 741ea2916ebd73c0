/*
 * Holds one card's display counters for a zuid: how many times it was rendered and skipped, and
 * when it was last rendered. The public constructor fixes the identity, and setCardState sets all
 * three counters together.
 */
package com.zoho.creator.cassandra.messagecardstate;

public class MessageCardState {

	private long zuid;

	private int cardId;

	private int renderedCount;

	private int skippedCount;

	private long lastRenderedTimeInMillis;

	/**
	 * Package-private, so only code in this package can create an empty state.
	 */
	MessageCardState() {

	}

	public MessageCardState(long zuid, int cardId) {
		this.zuid = zuid;
		this.cardId = cardId;
	}

	public void setCardState(int renderedCount, int skippedCount, long lastRenderedTimeInMillis) {
		this.renderedCount = renderedCount;
		this.skippedCount = skippedCount;
		this.lastRenderedTimeInMillis = lastRenderedTimeInMillis;
	}

	long getZuid() {
		return this.zuid;
	}

	int getCardId() {
		return this.cardId;
	}

	public int getRenderedCount() {
		return this.renderedCount;
	}

	public int getSkippedCount() {
		return this.skippedCount;
	}

	public long getLastRenderedTime() {
		return this.lastRenderedTimeInMillis;
	}

}
