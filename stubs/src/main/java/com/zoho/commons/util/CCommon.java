// Stand-in for the maker's CCommon: small common helpers (string joining, properties loading).
package com.zoho.commons.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

public final class CCommon {

	private CCommon() {
	}

	public static String concatenate(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String s : parts) {
			sb.append(s);
		}
		return sb.toString();
	}

	public static Properties loadProperties(File file) throws IOException {
		Properties p = new Properties();
		try (InputStream in = Files.newInputStream(file.toPath())) {
			p.load(in);
		}
		return p;
	}
}
