// Stand-in for the AI service client library's DependencyConditions (common dependency conditions).
package com.zoho.llm_interface.agent;

import java.util.Arrays;
import java.util.Objects;

public final class DependencyConditions {

	public static final DependencyCondition WHEN_TRUE = value -> Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value));
	public static final DependencyCondition WHEN_FALSE = value -> Boolean.FALSE.equals(value) || "false".equalsIgnoreCase(String.valueOf(value));

	private DependencyConditions() {
	}

	public static DependencyCondition whenEquals(Object expected) {
		return value -> value != null && Objects.equals(String.valueOf(expected), String.valueOf(value));
	}

	public static DependencyCondition whenNotEquals(Object unexpected) {
		return value -> value != null && !Objects.equals(String.valueOf(unexpected), String.valueOf(value));
	}

	public static DependencyCondition whenIn(Object... expected) {
		return value -> value != null && Arrays.stream(expected).anyMatch(e -> Objects.equals(String.valueOf(e), String.valueOf(value)));
	}
}
