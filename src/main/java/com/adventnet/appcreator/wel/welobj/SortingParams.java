/*
 * Keeps sort fields in the order they were added, with each field's ascending flag looked up by
 * name.
 */
package com.adventnet.appcreator.wel.welobj;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SortingParams {

	List fields = new ArrayList();
	Hashtable sortOrder = new Hashtable();

	public SortingParams() {

	}

	/**
	 * A repeated field is listed twice but keeps only the last flag, and a null field throws
	 * because Hashtable rejects null keys.
	 */
	public void addField(String field, boolean orderby) {
		sortOrder.put(field, orderby);
		fields.add(field);
	}

	public void addField(String field) {
		this.addField(field, true);
	}

	public List getFields() {
		return this.fields;
	}

	/**
	 * The name must have been added first, or unboxing the missing value throws
	 * NullPointerException.
	 */
	public boolean isAscending(String name) {
		return (Boolean)sortOrder.get(name);
	}
}
