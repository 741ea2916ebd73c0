package com.zoho.creator.deluge.services.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One service read from the services configuration by ServicesConfig: its id, name, handler class,
 * flags, authentication attributes (scopeid, name, scope, type, connectionname, version), allowed
 * values and function names.
 */
public class Service
{
	private final Integer serviceId;
	private final String name;
	private final String serviceClass;
	private final boolean internal;
	private boolean logEnabled;
	private boolean internalConnSupported;
	private final Map<String, String> valueMap = new HashMap<String, String>();
	private Map<String, List<String>> allowedValues = new HashMap<String, List<String>>();
	private List<String> functionList = new ArrayList<String>();

	public Service(Integer serviceId, String name, String serviceClass, boolean internal)
	{
		this.serviceId = serviceId;
		this.name = name;
		this.serviceClass = serviceClass;
		this.internal = internal;
	}

	public Integer getServiceId()
	{
		return serviceId;
	}

	public String getName()
	{
		return name;
	}

	public String getServiceClass()
	{
		return serviceClass;
	}

	public boolean isInternal()
	{
		return internal;
	}

	public boolean isLogEnabled()
	{
		return logEnabled;
	}

	public void setLogEnabled(boolean logEnabled)
	{
		this.logEnabled = logEnabled;
	}

	public boolean isInternalConnSupported()
	{
		return internalConnSupported;
	}

	public void setInternalConnSupported(boolean internalConnSupported)
	{
		this.internalConnSupported = internalConnSupported;
	}

	/**
	 * Adds the attributes of one authentication element; a later element's values replace the
	 * earlier ones of the same key.
	 */
	public void setValueToMap(Map<String, String> values)
	{
		valueMap.putAll(values);
	}

	public String getValueFromMap(String key)
	{
		return valueMap.get(key);
	}

	public Map<String, List<String>> getAllowedValues()
	{
		return allowedValues;
	}

	public void setAllowedValues(Map<String, List<String>> allowedValues)
	{
		this.allowedValues = allowedValues;
	}

	public List<String> getFunctionList()
	{
		return functionList;
	}

	public void setFunctionList(List<String> functionList)
	{
		this.functionList = functionList;
	}
}
