/*
 * Tracks a page number starting at 1 with a page size, encodes both into an encrypted cursor and
 * meta JSON, and moves to the next page by adding one.
 */
package com.zoho.creator.iengine.pagination;

import java.util.Objects;

import org.json.JSONObject;

public class PagerPagination extends PaginationModel {
	
	/**
	 * Pages count from 1; the limit is the page size and stays fixed as the page advances.
	 */
	private Integer page = 1;

	protected PagerPagination(int limit) {
		this.limit = limit;
		paginationType = PaginationType.PAGE;
	}
	
	protected PagerPagination(String decryptedCursorValue) { 	// Expected string format : paginationType@|@limit@|@page
		String[] values = decryptedCursorValue.split(CURSOR_DELIMITER_REGEX);
		paginationType = PaginationType.fromValue(Integer.parseInt(values[0]));
		limit = Integer.parseInt(values[1]);
		page = Integer.parseInt(values[2]);
	}
	
	public void setPage(int page) {
		this.page = page;
	}
	
	@Override
	public String getCursor() throws Exception {
		Objects.requireNonNull(paginationType, "Pagination Type is not provided");
		Objects.requireNonNull(limit, "Limit is not provided");
		
		// Before encryption the text is e.g. 2@|@200@|@3 for the third page of 200 records.
		return clientInfo.encrypt(paginationType.getTypeInt() + CURSOR_DELIMITER +
				limit + CURSOR_DELIMITER + page);
	}
	
	@Override
	public JSONObject getPaginationMeta() throws Exception {
		JSONObject paginationMeta = super.getPaginationMeta();
		paginationMeta.put(PaginationConstants.PAGE, page);
		return paginationMeta;
	}
	
	@Override
	public void prepareForNextPagination() {
		page += 1;
	}

}
