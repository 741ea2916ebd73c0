// Stand-in for the maker's ListObjectsResult: one page of a listing.
package com.zoho.commons.file.stratus;

import java.util.List;

public class ListObjectsResult {

	private final List<ObjectInfo> objects;
	private final boolean more;
	private final String continuationToken;

	public ListObjectsResult(List<ObjectInfo> objects, boolean more, String continuationToken) {
		this.objects = objects;
		this.more = more;
		this.continuationToken = continuationToken;
	}

	public List<ObjectInfo> getObjectInfoList() {
		return objects;
	}

	public boolean hasMore() {
		return more;
	}

	public String getContinuationToken() {
		return continuationToken;
	}
}
