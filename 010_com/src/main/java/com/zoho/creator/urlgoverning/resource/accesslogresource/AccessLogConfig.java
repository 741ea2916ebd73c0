/*
 * Holds one resource's keys by name; a later key with the same name replaces the earlier one, and
 * getKeys returns a read-only view of the live map.
 */
package com.zoho.creator.urlgoverning.resource.accesslogresource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AccessLogConfig
{
	private final Map<String, AccessLogConfigKey> keys = new HashMap<>();
	
	public void addKey(AccessLogConfigKey accessLogConfigKey)
	{
		keys.put(accessLogConfigKey.getName(), accessLogConfigKey);
	}

	public Map<String, AccessLogConfigKey> getKeys()
	{
		return Collections.unmodifiableMap(keys);
	}
}
