/*
 * Works out the pagination object for the next fetch from the current one and the meta JSON.
 * Cursor, keyset and timestamp types get a copy made by a round trip through getCursor and the
 * factory, then take new values from the meta JSON. Offset, page and index types advance the given
 * object itself, or yield null when the last fetch came back short.
 */
package com.zoho.creator.iengine.pagination;

import java.util.Objects;

import org.json.JSONObject;

public class PaginationUtil {
	
	public static PaginationModel prepareForNextPagination(PaginationModel typeInstance, JSONObject modifiedPaginationMetaJson, int noOfRecordsReturned) throws Exception {
		Objects.requireNonNull(typeInstance, "Pagination type instance should not be null");
		Objects.requireNonNull(modifiedPaginationMetaJson, "Pagination meta json should not be null");
		
		PaginationType paginationType = typeInstance.getPaginationType();
		validatePaginationMetaJson(paginationType, modifiedPaginationMetaJson);

		// The copy leaves the caller's object untouched for the three meta-driven types;
		// getCursor's own checks, such as a non-empty keyset, run on the current object first.
		PaginationModel clonedTypeInstance = PaginationInstanceFactory.getInstance(typeInstance.getCursor());	// Cloning the instance
		
		switch (paginationType) {
			case CURSOR: {
				String nextCursorValue = modifiedPaginationMetaJson.optString(PaginationConstants.NEXT_CURSOR, null);
				Objects.requireNonNull(nextCursorValue, "Cursor value for consecutive fetch is not found");
				CursorPagination cursorPagination = (CursorPagination) clonedTypeInstance;
				cursorPagination.setNextCursor(nextCursorValue);
				break;
			}
			case KEYSET: {
				JSONObject keysetFieldsJson = modifiedPaginationMetaJson.optJSONObject(PaginationConstants.KEYSET_FIELDS);
				Objects.requireNonNull(keysetFieldsJson, "Keyset fields json is not found");
				KeysetPagination keysetPagination = (KeysetPagination) clonedTypeInstance;
				keysetPagination.setFieldsKeyValueJson(keysetFieldsJson);
				break;
			}
			case TIMESTAMP: {
				String startTimestamp = modifiedPaginationMetaJson.optString(PaginationConstants.START_TIMESTAMP, null);
				Objects.requireNonNull(startTimestamp, "Atleast one timestamp value should be present");
				TimestampPagination timestampPagination = (TimestampPagination) clonedTypeInstance;
				timestampPagination.setStartTimestamp(startTimestamp);
				String endTimestamp = modifiedPaginationMetaJson.optString(PaginationConstants.END_TIMESTAMP, null);
				if (endTimestamp != null) {	// End timestamp value is optional
					timestampPagination.setEndTimestamp(endTimestamp);
				}
				break;
			}
			default: {
				int limit = modifiedPaginationMetaJson.getInt(PaginationConstants.LIMIT);
				// A short page means no more data: with limit 200 and 150 records returned, null
				// is returned.
				if (noOfRecordsReturned < limit) {
					return null;
				}
				// Here the caller's object is advanced in place and returned instead of the copy.
				clonedTypeInstance = typeInstance;
				clonedTypeInstance.prepareForNextPagination();
				break;
			}
		}
		
		return clonedTypeInstance;
	}

	private static void validatePaginationMetaJson(PaginationType paginationType, JSONObject modifiedPaginationMetaJson) {
		switch (paginationType) {
			case CURSOR:
			case KEYSET:
			case TIMESTAMP: {
				// Only these three types take values from the meta JSON; the others read just the
				// limit.
				if (modifiedPaginationMetaJson.length() == 0) {
					throw new RuntimeException("Pagination meta json should not be empty");
				}
				break;
			}
			default:
				break;
		}
	}
}
