// Stand-in for the maker's relocated copy of commons-collections4 IteratorUtils: hands on to commons-collections4.
package com.zoho.logs.shaded.org.apache.commons.collections4;

import java.util.Iterator;
import java.util.List;

public final class IteratorUtils {

	private IteratorUtils() {
	}

	public static <E> List<E> toList(Iterator<? extends E> iterator) {
		return org.apache.commons.collections4.IteratorUtils.toList(iterator);
	}
}
