// Stand-in for the agent framework's JavaConstantResolver: turns "java:pkg.Class.FIELD" references in
// definition files into the value of that static field.
package com.zoho.cortex.transformer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class JavaConstantResolver {

	private static final String PREFIX = "java:";

	private JavaConstantResolver() {
	}

	public static boolean isJavaConstantRef(String value) {
		return value != null && value.trim().startsWith(PREFIX) && value.trim().lastIndexOf('.') > PREFIX.length();
	}

	private static Object resolve(String reference) {
		String ref = reference.trim().substring(PREFIX.length());
		int dot = ref.lastIndexOf('.');
		try {
			Field field = Class.forName(ref.substring(0, dot)).getField(ref.substring(dot + 1));
			return field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot resolve Java constant " + reference, e);
		}
	}

	/** Value of the referenced constant as a string; any other text is returned unchanged. */
	public static String resolveIfConstant(String value) {
		return isJavaConstantRef(value) ? String.valueOf(resolve(value)) : value;
	}

	/** Referenced array, collection or enum class as a list of strings. */
	public static List<String> resolveToList(String reference) {
		Object value = resolve(reference);
		List<String> list = new ArrayList<>();
		if (value instanceof Object[]) {
			Arrays.stream((Object[]) value).forEach(item -> list.add(String.valueOf(item)));
		} else if (value instanceof Collection) {
			((Collection<?>) value).forEach(item -> list.add(String.valueOf(item)));
		} else if (value instanceof Class && ((Class<?>) value).isEnum()) {
			Arrays.stream(((Class<?>) value).getEnumConstants()).forEach(item -> list.add(String.valueOf(item)));
		} else {
			list.add(String.valueOf(value));
		}
		return list;
	}
}
