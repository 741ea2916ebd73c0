// Stand-in for the maker's ValueList: an ordered list of values.
package com.zoho.commons.ds.collection;

import java.util.ArrayList;

public class ValueList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	public ValueList() {
	}

	public ValueList(int initialCapacity) {
		super(initialCapacity);
	}
}
