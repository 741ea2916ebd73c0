/*
 * Caches one ComponentFieldAssist per ComponentField, building it from the given record store on
 * the first request and returning that same instance afterwards.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.HashMap;
import java.util.Map;

public class QueryMetaData 
{
	private Map<ComponentField, ComponentFieldAssist>  compFieldAssistMap = new HashMap<ComponentField, ComponentFieldAssist>();

	public ComponentFieldAssist getCompFieldAssist(RecordStore containrComp,ComponentField componentField) throws Exception 
	{
		// The key is the field alone, so a cached entry is returned even when containrComp differs
		// from the store it was built with.
		if(compFieldAssistMap.containsKey(componentField))
		{
			return compFieldAssistMap.get(componentField);
		}
		ComponentFieldAssist compFieldAssist = new ComponentFieldAssist(containrComp,componentField);
		compFieldAssistMap.put(componentField,compFieldAssist);
		return compFieldAssist;
	}
}
