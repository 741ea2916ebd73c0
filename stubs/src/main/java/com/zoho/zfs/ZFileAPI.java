// Stand-in for the maker's file store (ZFile) API: files of each scope and service in folders on the local disk.
package com.zoho.zfs;

public final class ZFileAPI {

	private static final ZFileAPI INSTANCE = new ZFileAPI();

	private ZFileAPI() {
	}

	public static ZFileAPI getInstance() {
		return INSTANCE;
	}

	public void deleteAllZFiles(String scopeId, String service) throws ZFSException {
		ZFSStore.deleteAll(ZFSStore.dir(scopeId, service, "zfiles"));
	}
}
