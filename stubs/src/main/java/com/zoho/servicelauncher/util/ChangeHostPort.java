// Stand-in for the maker's port helper: finds a free port for the bundled database.
package com.zoho.servicelauncher.util;

import com.zoho.conf.Configuration;

public final class ChangeHostPort {

	private ChangeHostPort() {
	}

	/** The first free port from the setting "db.port.start" (default 5432) upward, as text. */
	public static String getFreeDBPort() {
		int start = Configuration.getInteger("db.port.start", 5432);
		for (int p = start; p < start + 1000; p++) {
			if (!HostConfValidator.isPortUnavailable(String.valueOf(p), true, true)) {
				return String.valueOf(p);
			}
		}
		throw new IllegalStateException("No free port from " + start);
	}
}
