// Stand-in for the maker's REST framework: result of a create / update (the identifier written).
package com.zoho.iam.rest.representation;

import com.zoho.iam.rest.ICRESTUri;

public class WriteResourceObject extends ResourceObject {
	private final transient ICRESTUri uri;
	private final Object identifier;
	private ResourceObject resourceObject;

	public WriteResourceObject(ICRESTUri uri) {
		this(uri, null);
	}

	public WriteResourceObject(ICRESTUri uri, Object identifier) {
		super();
		this.uri = uri;
		this.identifier = identifier;
		if (identifier != null) {
			put("id", String.valueOf(identifier));
		}
	}

	public WriteResourceObject(ICRESTUri uri, Object identifier, String message) {
		this(uri, identifier);
		if (message != null) {
			put("message", message);
		}
	}

	public ICRESTUri getUri() {
		return uri;
	}

	public Object getIdentifier() {
		return identifier;
	}

	public WriteResourceObject addCustomProperty(String key, Object value) {
		put(key, value == null ? NULL : value);
		return this;
	}

	/** The written resource; its fields are sent under "data". */
	public WriteResourceObject setResourceObject(ResourceObject resourceObject) {
		this.resourceObject = resourceObject;
		if (resourceObject == null) {
			remove("data");
		} else {
			put("data", resourceObject);
		}
		return this;
	}

	public ResourceObject getResourceObject() {
		return resourceObject;
	}
}
