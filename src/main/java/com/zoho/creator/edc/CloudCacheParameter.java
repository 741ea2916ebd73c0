package com.zoho.creator.edc;

import com.zoho.creator.cache.util.CacheParameter;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings a caller gives for a distributed cache client ("SCOPE_ID", "POOLNAME"), kept as added.
 */
public class CloudCacheParameter implements CacheParameter
{
	private final Map<String, Object> parameters = new HashMap<String, Object>();

	@Override
	public void add(String key, Object value)
	{
		parameters.put(key, value);
	}

	@Override
	public Map<String, Object> getParameters()
	{
		return parameters;
	}
}
