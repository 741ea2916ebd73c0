/*
 * Pairs a text summary of chat history with an int position, summarizedUpToIndex, that marks how
 * far the summary reaches. A null text with index 0 is the empty state, set by the no-argument
 * constructor and by reset.
 */
package com.zoho.creator.live.action.chat;

public class ChatHistorySummary {

	private String summaryText;
	private int summarizedUpToIndex;

	public ChatHistorySummary() {
		this.summaryText = null;
		this.summarizedUpToIndex = 0;
	}

	public ChatHistorySummary(String summaryText, int summarizedUpToIndex) {
		this.summaryText = summaryText;
		this.summarizedUpToIndex = summarizedUpToIndex;
	}

	public String getSummaryText() {
		return summaryText;
	}

	public void setSummaryText(String summaryText) {
		this.summaryText = summaryText;
	}

	public int getSummarizedUpToIndex() {
		return summarizedUpToIndex;
	}

	public void setSummarizedUpToIndex(int summarizedUpToIndex) {
		this.summarizedUpToIndex = summarizedUpToIndex;
	}

	/**
	 * Text made only of whitespace counts as no summary.
	 */
	public boolean hasSummary() {
		return summaryText != null && !summaryText.trim().isEmpty();
	}

	public void reset() {
		this.summaryText = null;
		this.summarizedUpToIndex = 0;
	}

	@Override
	public String toString() {
		return "ChatHistorySummary{summarizedUpToIndex=" + summarizedUpToIndex + ", hasSummary=" + hasSummary() + "}";
	}
}
