package com.zoho.creator.live.request;

/**
 * A named request parameter value. Subclasses decide how getValue presents the stored value and
 * may replace the stored value with its converted form.
 */
public class CreatorParam {

	protected String paramName;
	protected Object value;

	public CreatorParam(String name, Object value) {
		this.paramName = name;
		this.value = value;
	}

	public String getName() {
		return paramName;
	}

	public Object getValue() {
		return value;
	}
}
