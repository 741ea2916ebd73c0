/*
 * Holds a limit and an opaque next-cursor string and packs them into an encrypted cursor and meta
 * JSON. It has no automatic advance: the next-cursor value is set from outside, for example by
 * PaginationUtil.
 */
package com.zoho.creator.iengine.pagination;

import java.util.Objects;

import org.json.JSONObject;

public class CursorPagination extends PaginationModel {
	
	private String nextCursor;

	protected CursorPagination(int limit) {
		this.limit = limit;
		paginationType = PaginationType.CURSOR;
	}
	
	protected CursorPagination(String decryptedCursorValue) {	// Expected string format : paginationType@|@limit@|@nextCursor
		String[] values = decryptedCursorValue.split(CURSOR_DELIMITER_REGEX);
		paginationType = PaginationType.fromValue(Integer.parseInt(values[0]));
		limit = Integer.parseInt(values[1]);
		// The third field is taken as the next-cursor text without any parsing.
		nextCursor = values[2];
	}

	public void setNextCursor(String nextCursor) {
		Objects.requireNonNull(nextCursor, "Cursor value should not be null");
		this.nextCursor = nextCursor;
	}
	
	@Override
	public String getCursor() throws Exception {
		Objects.requireNonNull(paginationType, "Pagination Type is not provided");
		Objects.requireNonNull(limit, "Limit is not provided");
		
		return clientInfo.encrypt(paginationType.getTypeInt() + CURSOR_DELIMITER +
				limit + CURSOR_DELIMITER + nextCursor);
	}
	
	@Override
	public JSONObject getPaginationMeta() throws Exception {
		JSONObject paginationMeta = super.getPaginationMeta();
		// A null next cursor leaves the key out, since org.json's put drops a key when given null.
		paginationMeta.put(PaginationConstants.NEXT_CURSOR, nextCursor);
		return paginationMeta;
	}

}
