// Stand-in for the maker's multi-app-server constants: places in the storage shared by the app servers.
package com.zoho.servicelauncher.mas;

import com.zoho.servicelauncher.util.OPConfJson;

import java.io.File;

public final class MASConstants {

	private MASConstants() {
	}

	public static String getSharedConfPath() {
		return OPConfJson.getInstance().getFileStorageDirectory() + File.separator + "sharedconf";
	}

	public static String getSharedLicensePath() {
		return OPConfJson.getInstance().getFileStorageDirectory() + File.separator + "license";
	}
}
