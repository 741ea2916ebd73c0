/*
 * Holds a start index and a limit for a paged query and converts them into the query layer's
 * Range.
 */
package com.zoho.creator.devzone.pojo.search;

import com.adventnet.ds.query.Range;

public class PaginationParams {
	private final int startIndex;
	private final int limit;

	public PaginationParams(int startIndex, int limit) {
		this.startIndex = startIndex;
		this.limit = limit;
	}

	public int getStartIndex() {
		return this.startIndex;
	}

	public int getLimit() {
		return this.limit;
	}

	/**
	 * Builds a new Range on each call, passing the start index first and then the limit.
	 */
	public Range getMickeyRange() {
		return new Range(getStartIndex(), getLimit());
	}
}
