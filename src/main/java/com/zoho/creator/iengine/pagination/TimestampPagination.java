/*
 * Holds a limit with a start timestamp and an optional end timestamp as plain strings, and writes
 * them into an encrypted cursor and meta JSON. The timestamps are not advanced automatically:
 * PaginationUtil or the caller must set them, and getCursor needs the start value.
 */
package com.zoho.creator.iengine.pagination;

import java.util.Objects;

import org.json.JSONObject;

public class TimestampPagination extends PaginationModel {

	private String startTimestamp;
	private String endTimestamp;

	protected TimestampPagination(int limit) {
		this.limit = limit;
		paginationType = PaginationType.TIMESTAMP;
	}

	protected TimestampPagination(String decryptedCursorValue) {  // Expected string format : paginationType@|@limit@|@startTimestamp@|@endTimestamp
		String[] values = decryptedCursorValue.split(CURSOR_DELIMITER_REGEX);
		paginationType = PaginationType.fromValue(Integer.parseInt(values[0]));
		limit = Integer.parseInt(values[1]);
		startTimestamp = values[2];
		// A cursor with three fields has no end timestamp, which then stays null.
		if (values.length > 3) {	// End timestamp value is optional
			endTimestamp = values[3];
		}
	}

	public void setStartTimestamp(String startTimestamp) {
		Objects.requireNonNull(startTimestamp, "Start timestamp should not be null");
		this.startTimestamp = startTimestamp;
	}

	public void setEndTimestamp(String endTimestamp) {
		Objects.requireNonNull(endTimestamp, "End timestamp should not be null");
		this.endTimestamp = endTimestamp;
	}

	/**
	 * @return Encrypted value of cursor. <BR>
	 * Expected string format : paginationType@|@limit@|@startTimestamp[@|@endTimestamp] <BR>
	 * <b>Note:</b> Timestamps for the next set of data should be set manually
	 */
	@Override
	public String getCursor() throws Exception {
		Objects.requireNonNull(paginationType, "Pagination Type is not provided");
		Objects.requireNonNull(limit, "Limit is not provided");
		// A single timestamp must go in the start field, since only the end is optional.
		Objects.requireNonNull(startTimestamp, "Start timestamp value is not provided. In case of single timestamp value, provide it in start timestamp property");

		// Type 6 with limit 200 and only a start gives three fields; an end adds a fourth, which
		// the string constructor detects by length.
		String cursorString = paginationType.getTypeInt() + CURSOR_DELIMITER + limit + CURSOR_DELIMITER + startTimestamp;
		if (endTimestamp != null) {
			cursorString += CURSOR_DELIMITER + endTimestamp;
		}
		return clientInfo.encrypt(cursorString);
	}

	@Override
	public JSONObject getPaginationMeta() throws Exception {
		JSONObject paginationMeta = super.getPaginationMeta();
		paginationMeta.put(PaginationConstants.START_TIMESTAMP, startTimestamp);
		// A null end timestamp leaves the key out, since org.json's put drops a key when given
		// null.
		paginationMeta.put(PaginationConstants.END_TIMESTAMP, endTimestamp);
		return paginationMeta;
	}

}
