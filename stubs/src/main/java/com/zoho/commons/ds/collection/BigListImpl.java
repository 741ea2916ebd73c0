// Stand-in for the maker's BigListImpl: an in-memory BigList.
package com.zoho.commons.ds.collection;

import java.util.ArrayList;
import java.util.Collection;

public class BigListImpl<T> extends ArrayList<T> implements BigList<T> {

	private static final long serialVersionUID = 1L;

	public BigListImpl() {
	}

	public BigListImpl(Collection<? extends T> values) {
		super(values);
	}
}
