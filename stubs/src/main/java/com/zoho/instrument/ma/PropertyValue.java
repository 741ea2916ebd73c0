// Stand-in for the maker's analytics property value.
package com.zoho.instrument.ma;

public class PropertyValue {

	private Object value;
	private String displayName;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public String toString() {
		return displayName + "=" + value;
	}
}
