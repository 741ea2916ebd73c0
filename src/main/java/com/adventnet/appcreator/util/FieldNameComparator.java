/*
 * Orders strings case-insensitively; non-String arguments throw ClassCastException.
 */
package com.adventnet.appcreator.util;

import java.util.Comparator;

class FieldNameComparator implements Comparator {
	
	FieldNameComparator() {
	}

	public int compare(Object string1, Object string2) {

		String str1 = ((String) string1).toLowerCase();
		String str2 = ((String) string2).toLowerCase();

		// Case-only variants fall back to case-sensitive order, so "Name" sorts before "name".
		if (str1.equals(str2))
			return ((String) string1).compareTo((String) string2);
		return str1.compareTo(str2);
	}
}
