// Stand-in for the maker's analytics feature.
package com.zoho.instrument.ma;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Feature {

	private String name;
	private String displayName;
	private String category;
	private final List<Property> properties = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void addProperty(Property property) {
		properties.add(property);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Feature && Objects.equals(name, ((Feature) o).name);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(name);
	}

	@Override
	public String toString() {
		return name + "(" + displayName + ", " + category + ")" + properties;
	}
}
