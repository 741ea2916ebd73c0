// Stand-in for the maker's object store maintenance: removes every local bucket.
package com.zoho.commons.file.stratus;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.zos.sdk.application.exception.ZOSException;

public final class StratusAdminMaintenance {

	private StratusAdminMaintenance() {
	}

	/** A store failure is raised unchecked, as FileAccessException. */
	public static void purgeAllBuckets() throws FileAccessException {
		try {
			StratusAccessApi.deleteAllBuckets();
		} catch (ZOSException e) {
			throw new FileAccessException(e);
		}
	}
}
