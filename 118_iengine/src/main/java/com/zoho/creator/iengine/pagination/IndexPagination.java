/*
 * Holds an index-range page window (from index, to index, limit) and packs it into an encrypted
 * cursor string, which the string constructor reads back in the same field order once decrypted. A
 * new window starts at index 1 and spans limit records. prepareForNextPagination slides both ends
 * forward by limit. Validation rejects a to index more than limit past the from index.
 * setFromIndex re-derives the to index, so call it before setToIndex.
 */
package com.zoho.creator.iengine.pagination;

import java.util.Objects;

import org.json.JSONObject;

public class IndexPagination extends PaginationModel {

	private Integer fromIndex = 1;
	private Integer toIndex;
		
	protected IndexPagination(int limit) {
		this.limit = limit;
		// E.g. limit 200 gives from 1, to 200.
		toIndex = fromIndex + limit - 1;
		paginationType = PaginationType.INDEX;
	}
	
	protected IndexPagination(String decryptedCursorValue) { 	// Expected string format : paginationType@|@limit@|@fromIndex@|@toIndex
		// Fields are read by position; a cursor with fewer than four parts throws
		// ArrayIndexOutOfBoundsException.
		String[] values = decryptedCursorValue.split(CURSOR_DELIMITER_REGEX);
		paginationType = PaginationType.fromValue(Integer.parseInt(values[0]));
		limit = Integer.parseInt(values[1]);
		fromIndex = Integer.parseInt(values[2]);
		toIndex = Integer.parseInt(values[3]);
	}

	public void setFromIndex(int fromIndex) {
		this.fromIndex = fromIndex;
		
		//TO index is reset from this modified FROM index value and the LIMIT value
		if (limit != null) {
			// E.g. from 201 with limit 200 gives to 400, covering limit records.
			toIndex = this.fromIndex + limit - 1;
		}
	}
	
	public void setToIndex(int toIndex) throws IllegalArgumentException {
		validateLimit(toIndex);
		this.toIndex = toIndex;
	}

	@Override
	public String getCursor() throws Exception {
		Objects.requireNonNull(paginationType, "Pagination Type is not provided");
		Objects.requireNonNull(limit, "Limit is not provided");
		Objects.requireNonNull(fromIndex, "From index value should not be null");
		validateLimit();
		
		return clientInfo.encrypt(paginationType.getTypeInt() + CURSOR_DELIMITER +
				limit + CURSOR_DELIMITER + fromIndex + CURSOR_DELIMITER + toIndex);
	}
	
	@Override
	public JSONObject getPaginationMeta() throws Exception {
		JSONObject paginationMeta = super.getPaginationMeta();
		paginationMeta.put(PaginationConstants.FROM_INDEX, fromIndex);
		paginationMeta.put(PaginationConstants.TO_INDEX, toIndex);
		return paginationMeta;
	}
	
	@Override
	public void prepareForNextPagination() {
		// Shifting both ends keeps the window width: 1–200 becomes 201–400 with limit 200.
		fromIndex = fromIndex + limit;
		toIndex = toIndex + limit;
	}
	
	private void validateLimit() throws IllegalArgumentException {
		validateLimit(toIndex);
	}

	private void validateLimit(Integer toIndex) throws IllegalArgumentException {
		// With from 1 and limit 200, to 201 passes (difference 200) while to 202 throws.
		if (toIndex - fromIndex > limit) {
			throw new IllegalArgumentException ("TO index and FROM index difference should be lesser or equal to LIMIT value. "
					+ "Make sure the FROM index value modified accordingly before updating the TO index value");
		}
	}

}
