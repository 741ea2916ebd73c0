/*
 * A two-level map that files each value under an outer key and then an inner key. It is backed by
 * HashMaps, so keys match through equals and hashCode and iteration order is unspecified.
 */
package com.zoho.creator.dmo.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CompositeMap<A, B, C>
{
	private Map<A, Map<B, C>> outerMap = new HashMap<A, Map<B, C>>();


	/**
	 * Counts outer keys only, not the inner entries.
	 */
	public int size()
	{
		return outerMap.size();
	}

	public Map<B, C> getInnerMap(A outerMapKey)
	{
		return outerMap.get(outerMapKey);
	}
	public Set<A> getOuterMapKeySet()
	{
		return outerMap.keySet();
	}

	public void putOuterMap(A outerMapKey, Map<B, C> innerMap)
	{
		outerMap.put(outerMapKey, innerMap);
	}

	/**
	 * Get-or-create of the inner map, so a new outer key needs no setup. Putting the same key pair
	 * again overwrites the value.
	 */
	public void put(A outerMapKey, B innerMapKey, C innerMapValue)
	{
		Map<B, C> innerMap = outerMap.get(outerMapKey);
		if(innerMap == null)
		{
			innerMap = new HashMap<B, C>();
			outerMap.put(outerMapKey, innerMap);
		}
		innerMap.put(innerMapKey, innerMapValue);
	}
}
