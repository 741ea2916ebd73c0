// Stand-in for the maker's object store maintenance: removes every local bucket.
package com.zoho.commons.file.stratus;

import com.zoho.commons.file.ex.FileAccessException;

public final class StratusAdminMaintenance {

	private StratusAdminMaintenance() {
	}

	public static void purgeAllBuckets() throws FileAccessException {
		StratusAccessApi.deleteAllBuckets();
	}
}
