/*
 * An immutable pair naming a page and a page component it relies on. Equality covers both names,
 * so duplicate pairs collapse in hash sets. Each name has two getters that return the same field.
 */
package com.zoho.creator.dmo.util;

import java.util.Objects;

public class PageComponentDependency
{
	private String dependentPageName;
	private String prerequisitePageCompName;
	
	/**
	 * srcPage becomes the dependent page and destPageName becomes the prerequisite component name.
	 */
	public PageComponentDependency(	String srcPage, 
			String destPageName)
	{
		dependentPageName = srcPage;
		prerequisitePageCompName = destPageName;
	}

	public String getDependentPageName()
	{
		return dependentPageName;
	}
	
	public String getPrerequisitePageCompName()
	{
		return prerequisitePageCompName;
	}

	/**
	 * The page that depends on the component (same as getDependentPageName).
	 */
	public String getDependantPageName()
	{
		return dependentPageName;
	}

	/**
	 * The prerequisite page component's name (same as getPrerequisitePageCompName).
	 */
	public String getPageCompName()
	{
		return prerequisitePageCompName;
	}
	
	/**
	 * The exact-class check means a subclass instance never equals this class. Null names compare
	 * equal to null through Objects.equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		PageComponentDependency that = (PageComponentDependency) o;
		return Objects.equals(dependentPageName, that.dependentPageName) &&
				Objects.equals(prerequisitePageCompName, that.prerequisitePageCompName);
	}

	/**
	 * Hashes the same two fields that equals compares, so equal pairs land in one HashSet entry.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(dependentPageName, prerequisitePageCompName);
	}
}
