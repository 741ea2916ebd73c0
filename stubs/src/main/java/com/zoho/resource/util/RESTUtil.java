// Stand-in for the maker's REST helper: closes streams quietly.
package com.zoho.resource.util;

import java.io.Closeable;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class RESTUtil {

	private static final Logger LOGGER = Logger.getLogger(RESTUtil.class.getName());

	private RESTUtil() {
	}

	public static void safeClose(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				LOGGER.log(Level.FINE, "close failed", e);
			}
		}
	}
}
