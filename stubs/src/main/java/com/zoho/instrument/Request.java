// Stand-in for the maker's instrumented request: facts of the request being served, logged when it ends.
package com.zoho.instrument;

public class Request {

	private String url;
	private Long userId;
	private long iamId;
	private Long customField1;
	private boolean holdQueries;
	private boolean instrumented = true;
	private final long startTime = System.currentTimeMillis();

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setIAMId(long iamId) {
		this.iamId = iamId;
	}

	public void setCustomField1(Long value) {
		this.customField1 = value;
	}

	/** Whether the queries of the request are kept for its log line. */
	public void setHoldQueries(boolean hold) {
		this.holdQueries = hold;
	}

	public void canBeInstrumented(boolean value) {
		this.instrumented = value;
	}

	public boolean isInstrumented() {
		return instrumented;
	}

	@Override
	public String toString() {
		return "url=" + url + " user=" + userId + " iam=" + iamId + " custom1=" + customField1 + " holdQueries=" + holdQueries
				+ " ms=" + (System.currentTimeMillis() - startTime);
	}
}
