/*
 * Stores the sub-field values of one composite value in a map keyed by label name; equality, hash
 * and text form all come from that map.
 */
package com.zoho.creator.datacontract;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class CompositeData {
	private final Map<String, Object> subFields = new HashMap<>();

	public void setSubField(String labelName, Object value) {
		// A repeated label replaces its earlier value.
		subFields.put(labelName, value);
	}

	public Object getSubField(String labelName) {
		return subFields.get(labelName);
	}

	public Set<String> getSubFieldLabelNames() {
		// This view is read-only, but callers still see labels added later.
		return Collections.unmodifiableSet(subFields.keySet());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof CompositeData)) return false;
		CompositeData that = (CompositeData) o;
		return Objects.equals(subFields, that.subFields);
	}

	@Override
	public int hashCode() {
		return Objects.hash(subFields);
	}

	@Override
	public String toString() {
		return "CompositeData{" + "subFields=" + subFields + '}';
	}
}
