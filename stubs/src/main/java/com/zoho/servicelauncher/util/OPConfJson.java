// Stand-in for the maker's on-premise configuration JSON: settings of this installation in a JSON file.
package com.zoho.servicelauncher.util;

import com.zoho.conf.Configuration;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The file is named by the setting "opconf.file" (default conf/opconf.json under the server home); the
 * settings shared by all app servers by "opconf.shared.file" (default: the same file).
 */
public final class OPConfJson {

	private static OPConfJson local;
	private static OPConfJson shared;

	private final Path file;
	private JSONObject json;

	private OPConfJson(Path file) {
		this.file = file;
		try {
			this.json = Files.isRegularFile(file) ? new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)) : new JSONObject();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + file, e);
		}
	}

	public static synchronized OPConfJson getInstance() {
		if (local == null) {
			local = new OPConfJson(Paths.get(Configuration.getString("opconf.file", OPConstants.CONF_PATH + File.separator + "opconf.json")));
		}
		return local;
	}

	public static synchronized OPConfJson getSharedConfJson() {
		String f = Configuration.getString("opconf.shared.file");
		if (f == null) {
			return getInstance();
		}
		if (shared == null) {
			shared = new OPConfJson(Paths.get(f));
		}
		return shared;
	}

	public synchronized void save() throws IOException {
		if (file.getParent() != null) {
			Files.createDirectories(file.getParent());
		}
		Files.write(file, json.toString(2).getBytes(StandardCharsets.UTF_8));
	}

	public synchronized void put(String key, Object value) {
		json.put(key, value);
	}

	public synchronized String getString(String key) {
		return json.has(key) && !json.isNull(key) ? String.valueOf(json.get(key)) : null;
	}

	private boolean flag(String key) {
		return json.optBoolean(key, false);
	}

	public String getProductVersion() {
		return getString("productVersion");
	}

	public String getDBHost() {
		return getString("dbHost");
	}

	public String getDBPort() {
		return getString("dbPort");
	}

	public String getDBName() {
		return getString("dbName");
	}

	public String getDBUserName() {
		return getString("dbUserName");
	}

	public String getDBPassword() {
		return getString("dbPassword");
	}

	public void setDBPassword(String password) {
		put("dbPassword", password);
	}

	public boolean usingBundledDBFromThisServer() {
		return flag("bundledDB");
	}

	public boolean isMultipleAppServer() {
		return flag("multipleAppServer");
	}

	public boolean isSchedulerServer() {
		return flag("schedulerServer");
	}

	public boolean isIAMServer() {
		return flag("iamServer");
	}

	public boolean isStandAloneIAM() {
		return flag("standAloneIAM");
	}

	public boolean redisConfigured() {
		return getRedisHostName() != null;
	}

	public String getRedisHostName() {
		return getString("redisHost");
	}

	/** The Redis port; 6379 when not set. */
	public int getRedisPort() {
		return json.optInt("redisPort", 6379);
	}

	public String getRedisUserName() {
		return getString("redisUserName");
	}

	public String getRedisPassword() {
		return getString("redisPassword");
	}

	public boolean isRedisSSLEnabled() {
		return flag("redisSSL");
	}

	public OPConstants.CacheType getCacheType() {
		String t = getString("cacheType");
		return t != null ? OPConstants.CacheType.valueOf(t.toUpperCase()) : (redisConfigured() ? OPConstants.CacheType.REDIS : OPConstants.CacheType.IN_MEMORY);
	}

	public String getFileStorageDirectory() {
		String d = getString("fileStorageDirectory");
		return d != null ? d : OPConstants.SERVER_HOME + File.separator + "filestorage";
	}
}
