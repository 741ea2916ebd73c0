// Stand-in for the maker's analytics feature property.
package com.zoho.instrument.ma;

import java.util.ArrayList;
import java.util.List;

public class Property {

	private String name;
	private String displayName;
	private DataType dataType;
	private final List<PropertyValue> values = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}

	public void addValue(PropertyValue value) {
		values.add(value);
	}

	@Override
	public String toString() {
		return name + "(" + displayName + ", " + dataType + ")" + values;
	}
}
