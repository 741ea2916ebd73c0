// Stand-in for the maker's DSUtil: list slicing helpers.
package com.zoho.commons.ds;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public final class DSUtil {

	private DSUtil() {
	}

	/** Elements [from, to) as a new list. */
	public static <T> List<T> getNewSubList(List<T> list, int from, int to) {
		return new ArrayList<>(list.subList(from, Math.min(to, list.size())));
	}

	/** Elements [from, to) as an array whose component type is that of the first element (Object when empty). */
	public static <T> Object[] getRangedArray(List<T> list, int from, int to) {
		List<T> sub = list.subList(from, Math.min(to, list.size()));
		Class<?> type = Object.class;
		for (T t : sub) {
			if (t != null) {
				type = t.getClass();
				break;
			}
		}
		Object[] arr = (Object[]) Array.newInstance(type, sub.size());
		return sub.toArray(arr);
	}
}
