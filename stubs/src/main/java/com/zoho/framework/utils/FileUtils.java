// Stand-in for the maker's framework FileUtils: reads a properties file from disk.
package com.zoho.framework.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

public final class FileUtils {

	private FileUtils() {
	}

	public static Properties readPropertyFile(File file) throws IOException {
		Properties p = new Properties();
		try (InputStream in = Files.newInputStream(file.toPath())) {
			p.load(in);
		}
		return p;
	}
}
