/*
 * Creates pagination objects in two ways: fresh from a type and limit, or restored from an
 * encrypted cursor. The restoring path decrypts with the client info and reads the type number
 * before the first delimiter. It then hands the whole text to that type's string constructor,
 * which parses the rest.
 */
package com.zoho.creator.iengine.pagination;

import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;

public class PaginationInstanceFactory {

	/**
	 * Page size used when getInstance is called without a limit.
	 */
	private static final int DEFAULT_LIMIT = 200;

	public static PaginationModel getInstance(PaginationType type) {
		return getInstance(type, DEFAULT_LIMIT);
	}

	public static PaginationModel getInstance(PaginationType type, int limit) {
		// A null type throws NullPointerException here, as switching on a null enum does in Java.
		switch (type) {
			case OFFSET: {
				return new OffsetPagination(limit);
			}
			case PAGE: {
				return new PagerPagination(limit);
			}
			case INDEX: {
				return new IndexPagination(limit);
			}
			case CURSOR: {
				return new CursorPagination(limit);
			}
			case KEYSET: {
				return new KeysetPagination(limit);
			}
			case TIMESTAMP: {
				return new TimestampPagination(limit);
			}
			default: {
				throw new UnsupportedOperationException("Invalid pagination type provided.");
			}
		}
	}

	public static PaginationModel getInstance(String cursor) throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		String decryptedCursorValue = clientInfo.decrypt(cursor);
		String paginationTypeString = decryptedCursorValue.split(PaginationModel.CURSOR_DELIMITER_REGEX)[0];
		// An unknown number throws IllegalArgumentException from fromValue, so the switch only
		// sees valid types.
		PaginationType paginationType = PaginationType.fromValue(Integer.parseInt(paginationTypeString));

		switch (paginationType) {
			case OFFSET: {
				return new OffsetPagination(decryptedCursorValue);
			}
			case PAGE: {
				return new PagerPagination(decryptedCursorValue);
			}
			case INDEX: {
				return new IndexPagination(decryptedCursorValue);
			}
			case CURSOR: {
				return new CursorPagination(decryptedCursorValue);
			}
			case KEYSET: {
				return new KeysetPagination(decryptedCursorValue);
			}
			case TIMESTAMP: {
				return new TimestampPagination(decryptedCursorValue);
			}
			default: {
				throw new UnsupportedOperationException("Invalid pagination type found in provided cursor value.");
			}
		}

	}
}
