// Stand-in for the script/workflow engine: Function (plain replacement written from its callers).
package com.zoho.workengine.services.config;

import com.adventnet.workengine.message.ClientInterface;
import java.util.List;
import java.util.Map;

public class Function {
	private Map<String, Param> params = new java.util.HashMap<>();
	private Service service;

	public Service getService() {
		return service;
	}

	public Object execute(List a0, Object a1, ClientInterface a2, Map a3, Map a4, Object a5) {
		throw new UnsupportedOperationException("execute is not provided by the stand-in engine");
	}

	public Map<String, Param> getParams() {
		return params;
	}

	private String name;

	public String getName() {
		return name;
	}

	/** The name as scripts call it: the service name, a dot and the function name. */
	public String getFullName() {
		return service == null || service.getName() == null ? name : service.getName() + "." + name;
	}
}
