// Stand-in for the script/workflow engine: Service (plain replacement written from its callers).
package com.zoho.workengine.services.config;


public class Service {
	private boolean internalConnSupported;
	private String name;

	public boolean isInternalConnSupported() {
		return internalConnSupported;
	}

	public String getName() {
		return name;
	}

	public String getValueFromMap(String a0) {
		throw new UnsupportedOperationException("getValueFromMap is not provided by the stand-in engine");
	}
}
