/*
 * Holds a dependant page name and a function name in final fields, and compares by both, so a hash
 * set or map keeps each page and function pair once even when built from separate lookups.
 */
package com.zoho.creator.dmo.interAppDependency.pageDependency;

import java.util.Objects;

/**
 * A page of another application that uses the functionName of this application.
 */
public class PageFunctionDependency {

	private final String dependantPageName;
	private final String functionName;

	public PageFunctionDependency(String dependantPageName, String functionName) {
		this.dependantPageName = dependantPageName;
		this.functionName = functionName;
	}

	public String getDependantPageName() {
		return dependantPageName;
	}

	public String getFunctionName() {
		return functionName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		PageFunctionDependency that = (PageFunctionDependency) o;
		// Objects.equals accepts null names, so two pairs with the same null part still match;
		// hashCode hashes the same two fields, which keeps equal pairs in one bucket.
		return Objects.equals(dependantPageName, that.dependantPageName) && Objects.equals(functionName, that.functionName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(dependantPageName, functionName);
	}
}
