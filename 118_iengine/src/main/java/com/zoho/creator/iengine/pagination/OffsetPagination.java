/*
 * Tracks a zero-based record offset with a page size, writes both into an encrypted cursor and
 * meta JSON, and advances the offset by the limit for each following fetch.
 */
package com.zoho.creator.iengine.pagination;

import java.util.Objects;

import org.json.JSONObject;

public class OffsetPagination extends PaginationModel {

	private Integer offset = 0;
	
	protected OffsetPagination(int limit) {
		this.limit = limit;
		paginationType = PaginationType.OFFSET;
	}

	protected OffsetPagination(String decryptedCursorValue) {  	// Expected string format : paginationType@|@limit@|@offset
		String[] values = decryptedCursorValue.split(CURSOR_DELIMITER_REGEX);
		paginationType = PaginationType.fromValue(Integer.parseInt(values[0]));
		limit = Integer.parseInt(values[1]);
		offset = Integer.parseInt(values[2]);
	}
	
	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	@Override
	public String getCursor() throws Exception {
		Objects.requireNonNull(paginationType, "Pagination Type is not provided");
		Objects.requireNonNull(limit, "Limit is not provided");
		
		// Before encryption the text looks like 1@|@200@|@400 for type, limit and offset.
		return clientInfo.encrypt(paginationType.getTypeInt() + CURSOR_DELIMITER +
				limit + CURSOR_DELIMITER + offset);
	}
	
	@Override
	public JSONObject getPaginationMeta() throws Exception {
		JSONObject paginationMeta = super.getPaginationMeta();
		paginationMeta.put(PaginationConstants.OFFSET, offset);
		return paginationMeta;
	}
	
	@Override
	public void prepareForNextPagination() {
		// With limit 200 the offset goes 0, 200, 400 across calls.
		offset += limit;
	}

}
