// Stand-in for the maker's start-up status note: writes the server status to a file under the server home.
package com.zoho.servicelauncher.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class LaunchBrowser {

	private LaunchBrowser() {
	}

	/** Writes "started" or "stopped" to bin/server.status. */
	public static void updateServerStatus(boolean started) {
		try {
			Path p = Paths.get(OPConstants.SERVER_HOME, "bin", "server.status");
			Files.createDirectories(p.getParent());
			Files.write(p, (started ? "started" : "stopped").getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw Util.unchecked(e);
		}
	}

}
