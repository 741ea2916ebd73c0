/*
 * Gathers, in three separate hash sets, the lookup, function and page-component dependencies on
 * one prerequisite application. The getters return the live sets, so anything added through them
 * or through the add methods is shared.
 */
package com.zoho.creator.dmo.util;

import java.util.HashSet;
import java.util.Set;

public class PrerequisiteApp
{
	/**
	 * Duplicates are dropped only as each element type's equals allows: LookupDependency keeps
	 * identity equality, while PageComponentDependency compares its names.
	 */
	private Set<LookupDependency> lookupDependenciesSet;
	private Set<FunctionDependency> functionDependenciesSet;
	private Set<PageComponentDependency> pageComponentDependenciesSet;
	
	public PrerequisiteApp()
	{
		lookupDependenciesSet = new HashSet<>();
		functionDependenciesSet = new HashSet<>();
		pageComponentDependenciesSet = new HashSet<>();
	}

	public Set<LookupDependency> getLookupDependenciesSet()
	{
		return lookupDependenciesSet;
	}

	public Set<FunctionDependency> getFunctionDependenciesSet()
	{
		return functionDependenciesSet;
	}

	public Set<PageComponentDependency> getPageComponentDependenciesSet()
	{
		return pageComponentDependenciesSet;
	}
	
	public void addLookupDependency(LookupDependency lookupDependency)
	{
		lookupDependenciesSet.add(lookupDependency);
	}
	
	public void addFunctionDependency(FunctionDependency functionDependency)
	{
		functionDependenciesSet.add(functionDependency);
	}
	
	public void addPageComponentDependency(PageComponentDependency pageComponentDependency)
	{
		pageComponentDependenciesSet.add(pageComponentDependency);
	}
}
