/*
 * Two-level map: each outer key leads to an inner HashMap from inner key to value. put creates the
 * inner map on first use, while putOuterMap replaces a whole inner map. getInnerMapKeySet,
 * containsInnerKey and get dereference the inner map directly, so callers must know the outer key
 * is present, for example via containsOuterKey.
 */
package com.zoho.creator.cpa.clib;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("rawtypes")
public class CompositeMap<A,B,C>
{
	private Map<A,Map<B,C>> outerMap;
	
	public CompositeMap()
	{
		outerMap = new HashMap<A,Map<B,C>>();
	}
	
	@SuppressWarnings("unchecked")
	public int size()
	{
		return outerMap.size();
	}
	
	@SuppressWarnings("unchecked")
	public Map<B,C> getInnerMap(A outerMapKey)
	{
		return outerMap.get(outerMapKey);
	}
	
	public Set<A> getOuterMapKeySet()
	{
		return outerMap.keySet();
	}
	
	public Set<B> getInnerMapKeySet(A outerMapKey)
	{
		return outerMap.get(outerMapKey).keySet();
	}
	
	public void putOuterMap(A outerMapKey, Map<B,C> innerMap)
	{
		outerMap.put(outerMapKey, innerMap);
	}
	
	public void put(A outerMapKey, B innerMapKey, C innerMapValue)
	{
		Map<B,C> innerMap = outerMap.get(outerMapKey);
		
		if(innerMap == null)
		{
			innerMap = new HashMap<B,C>();
			outerMap.put(outerMapKey, innerMap);
		}
		
		innerMap.put(innerMapKey, innerMapValue);
	}
	
	@SuppressWarnings("unchecked")
	public boolean containsOuterKey(A outerMapKey)
	{
		return outerMap.containsKey(outerMapKey);
	}
	
	public boolean containsInnerKey(A outerMapKey, B innerMapKey)
	{
		return getInnerMap(outerMapKey).containsKey(innerMapKey);
	}
	
	public C get(A outerMapKey, B innerMapKey)
	{
		return getInnerMap(outerMapKey).get(innerMapKey);
	}
	
	/**
	 * Each inner map is emptied before the outer map is dropped, so inner maps still held by
	 * callers through getInnerMap or putOuterMap are emptied too.
	 */
	public void clear()
	{
		for(A outerMapKey : getOuterMapKeySet())
		{
			getInnerMap(outerMapKey).clear();
		}

		outerMap.clear();
	}
}
