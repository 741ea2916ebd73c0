// Stand-in for the maker's Configuration: settings read from the program's properties file (system properties win).
package com.zoho.conf;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The file is named by the system property {@code configuration.settings}; by default it is
 * {@code conf/configuration.properties} under the working directory. It is read once, on first use.
 */
public final class Configuration {

	private static final Logger LOGGER = Logger.getLogger(Configuration.class.getName());
	public static final String FILE_PROPERTY = "configuration.settings";

	private static volatile Properties props;

	private Configuration() {
	}

	public static Path getFile() {
		return Paths.get(System.getProperty(FILE_PROPERTY, "conf/configuration.properties"));
	}

	private static Properties props() {
		Properties p = props;
		if (p == null) {
			synchronized (Configuration.class) {
				p = props;
				if (p == null) {
					p = new Properties();
					Path file = getFile();
					if (Files.isRegularFile(file)) {
						try (InputStream in = Files.newInputStream(file)) {
							p.load(in);
						} catch (IOException e) {
							LOGGER.log(Level.SEVERE, "Cannot read settings file " + file, e);
						}
					}
					props = p;
				}
			}
		}
		return p;
	}

	/** Drops the loaded settings so the next call reads the file again. */
	public static synchronized void reload() {
		props = null;
	}

	public static String getString(String key) {
		String v = System.getProperty(key);
		return v != null ? v : props().getProperty(key);
	}

	public static String getString(String key, String defaultValue) {
		String v = getString(key);
		return v != null ? v : defaultValue;
	}

	public static boolean getBoolean(String key) {
		return Boolean.parseBoolean(trim(getString(key)));
	}

	public static boolean getBoolean(String key, String defaultValue) {
		return Boolean.parseBoolean(trim(getString(key, defaultValue)));
	}

	public static Integer getInteger(String key) {
		String v = trim(getString(key));
		return v == null || v.isEmpty() ? null : Integer.valueOf(v);
	}

	public static int getInteger(String key, int defaultValue) {
		Integer v = getInteger(key);
		return v != null ? v : defaultValue;
	}

	public static Long getLong(String key) {
		String v = trim(getString(key));
		return v == null || v.isEmpty() ? null : Long.valueOf(v);
	}

	public static long getLong(String key, long defaultValue) {
		Long v = getLong(key);
		return v != null ? v : defaultValue;
	}

	private static String trim(String s) {
		return s == null ? null : s.trim();
	}
}
