package com.zoho.creator.dmo.util;

import java.util.Objects;

/**
 * A function of a prerequisite application that another application calls.
 * Equal when the function names are equal, so a set keeps each function once.
 */
public class FunctionDependency {

	private final String prerequisiteFunctionName;

	public FunctionDependency(String prerequisiteFunctionName) {
		this.prerequisiteFunctionName = prerequisiteFunctionName;
	}

	public String getPrerequisiteFunctionName() {
		return prerequisiteFunctionName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		return Objects.equals(prerequisiteFunctionName, ((FunctionDependency) o).prerequisiteFunctionName);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(prerequisiteFunctionName);
	}
}
