/*
 * Immutable pair of a total user count and a paging cursor; the cursor may be null, as
 * RegistryAccessApiImpl passes it.
 */
package com.zoho.creator.cassandra.registryaccess;

public class PaginationInfo {
	private final int userCount;
	private final String paginationCursor;

	public PaginationInfo(int userCount, String paginationCursor) {
		this.userCount = userCount;
		this.paginationCursor = paginationCursor;
	}

	public int getUserCount() {
		return userCount;
	}

	public String getPaginationCursor() {
		return paginationCursor;
	}

}
