// Stand-in for the maker's ListObjectsParams: paging options for listing objects.
package com.zoho.commons.file.stratus.config;

public class ListObjectsParams {

	private String prefix = "";
	private String continuationToken;
	private int startAt;
	private Integer numberOfKeys;
	private boolean ascendingSort = true;

	public static ListObjectsParams newInstance() {
		return new ListObjectsParams();
	}

	public ListObjectsParams prefix(String prefix) {
		this.prefix = prefix == null ? "" : prefix;
		return this;
	}

	public ListObjectsParams continuationToken(String token) {
		this.continuationToken = token;
		return this;
	}

	public ListObjectsParams startAt(int startAt) {
		this.startAt = startAt;
		return this;
	}

	public ListObjectsParams numberOfKeys(Integer numberOfKeys) {
		this.numberOfKeys = numberOfKeys;
		return this;
	}

	/** Keys in ascending (true) or descending (false) order. */
	public ListObjectsParams ascendingSort(boolean ascending) {
		this.ascendingSort = ascending;
		return this;
	}

	public boolean isAscendingSort() {
		return ascendingSort;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getContinuationToken() {
		return continuationToken;
	}

	public int getStartAt() {
		return startAt;
	}

	public Integer getNumberOfKeys() {
		return numberOfKeys;
	}
}
