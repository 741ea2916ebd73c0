/*
 * Gathers, for one prerequisite app, the function names, page components, forms with their fields,
 * and presets that dependent apps need. Getters return the live sets and map, so callers see and
 * may change later additions.
 */
package com.zoho.creator.packages.v2.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class CyclicAppPreReqCompHolder
{

	private Set<String> preReqFunctions = new HashSet<String>();
	private Set<String> preReqPageComponents = new HashSet<String>();
	private HashMap<String, Set<String>> preReqFormsVsFields = new HashMap<String, Set<String>>();
	private Set<String> preReqPresets = new HashSet<String>();
	
	public Set<String> getPreReqFunctions()
	{
		return preReqFunctions;
	}
	
	public void addPreReqFunction(String preReqFunction)
	{
		this.preReqFunctions.add(preReqFunction);
	}
	
	public Set<String> getPreReqPageComponents()
	{
		return preReqPageComponents;
	}
	
	/**
	 * A page component whose name is already a form key is skipped; the form added later with that
	 * name does not remove it.
	 */
	public void addPreReqPageComponents(String preReqPageComponent)
	{
		if(!preReqFormsVsFields.containsKey(preReqPageComponent))
		{
			preReqPageComponents.add(preReqPageComponent);
		}
	}
	
	public HashMap<String, Set<String>> getPreReqFormsVsFields()
	{
		return preReqFormsVsFields;
	}
	
	public void addPreReqFormsVsFields(String formLinkName, String fieldLinkName)
	{
		// Fields of a form keep insertion order and repeats are dropped.
		preReqFormsVsFields.computeIfAbsent(formLinkName, k -> new LinkedHashSet<String>()).add(fieldLinkName);
	}
	
	public Set<String> getPreReqPresets()
	{
		return preReqPresets;
	}
	
	public void addPreReqPresets(String preReqPreset)
	{
		preReqPresets.add(preReqPreset);
	}
}
