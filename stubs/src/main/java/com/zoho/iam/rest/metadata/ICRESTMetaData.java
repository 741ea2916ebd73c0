// Stand-in for the maker's REST framework: one configured resource (URI path, handler class, access roles).
package com.zoho.iam.rest.metadata;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.zoho.iam.rest.ICRESTConstants;
import com.zoho.iam.rest.authorization.AccessControlData;

public class ICRESTMetaData {
	private final String resourceName;
	private final List<String> path;
	private final String handlerClass;
	private final String virtualIdentifier;
	private final Map<ICRESTConstants.Method, AccessControlData> accessControl = new EnumMap<>(ICRESTConstants.Method.class);

	public ICRESTMetaData(String resourceName, List<String> path, String handlerClass, String virtualIdentifier) {
		this.resourceName = resourceName;
		this.path = path;
		this.handlerClass = handlerClass;
		this.virtualIdentifier = virtualIdentifier;
	}

	public String getResourceName() {
		return resourceName;
	}

	public List<String> getPath() {
		return path;
	}

	public String getHandlerClass() {
		return handlerClass;
	}

	public String getVirtualIdentifier() {
		return virtualIdentifier;
	}

	public void setAccessControlData(ICRESTConstants.Method method, AccessControlData data) {
		accessControl.put(method, data);
	}

	public AccessControlData getAccessControlData(ICRESTConstants.Method method) {
		return accessControl.get(method);
	}
}
