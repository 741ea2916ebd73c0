package com.zoho.creator.live.request;

/**
 * A named request parameter value. Subclasses decide how getValue presents the stored value and
 * may replace the stored value with its converted form.
 */
public class CreatorParam {

	protected String name;
	protected Object value;

	public CreatorParam(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
