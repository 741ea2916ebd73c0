// Stand-in for the maker's log query constants.
package com.zoho.commons.logquery.internal;

public final class LQConstants {

	private LQConstants() {
	}

	public enum QuerySortOrder {
		ASC, DESC
	}

	public enum ProjectUploadType {
		ZQUEUE, DIRECT
	}
}
