// Stand-in for the maker's file store encryption helper: the key-service token of a service, from the settings.
package com.zoho.zfs.ear;

import com.zoho.conf.Configuration;

public final class ZFSEARUtils {

	private ZFSEARUtils() {
	}

	/** Setting "ear.kms.token.<service>" (no token when unset). */
	public static String getKMSOAuthToken(String service) {
		return Configuration.getString("ear.kms.token." + service);
	}
}
