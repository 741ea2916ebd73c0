/*
 * Holds one access-log configuration: a flag that disables logging, false by default, and named
 * keys where a later key with the same name replaces the earlier one.
 */
package com.zoho.creator.urlgoverning.resource.accesslogresource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AccessLogConfig {

	private boolean skipLogging = Boolean.FALSE;
	private final Map<String, AccessLogConfigKey> keys = new HashMap<>();

	public void setSkipLogging(boolean skipLogging) {
		this.skipLogging = skipLogging;
	}

	public void addKey(AccessLogConfigKey accessLogConfigKey) {
		keys.put(accessLogConfigKey.getName(), accessLogConfigKey);
	}

	/**
	 * Returns a read-only view, so callers cannot modify it but still see keys added later.
	 */
	public Map<String, AccessLogConfigKey> getKeys() {
		return Collections.unmodifiableMap(keys);
	}

	public boolean isLoggingSkipped() {
		return skipLogging;
	}
}
