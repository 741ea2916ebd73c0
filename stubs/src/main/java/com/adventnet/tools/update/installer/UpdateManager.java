// Stand-in for the maker's update installer: reads the product version from the conf folder.
package com.adventnet.tools.update.installer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

public final class UpdateManager {

	private UpdateManager() {
	}

	/** Entry "product.version" of product.properties in the folder, or null. */
	public static String getProductVersion(String confDir) throws IOException {
		File f = new File(confDir, "product.properties");
		if (!f.isFile()) {
			return null;
		}
		Properties p = new Properties();
		try (InputStream in = Files.newInputStream(f.toPath())) {
			p.load(in);
		}
		return p.getProperty("product.version");
	}
}
