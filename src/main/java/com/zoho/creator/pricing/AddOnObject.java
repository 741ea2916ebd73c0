/*
 * Holds add-on values in two levels, keyed first by add-on type key and then by add-on key.
 * Entries are added one at a time or as a whole inner map per type. Reads fall back to 0 when an
 * entry is missing. The STORE type is filled from the configured full add-on map the first time it
 * is read while missing or empty.
 */
package com.zoho.creator.pricing;

import com.zoho.creator.pricing.util.PricingConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AddOnObject
{
	private Map<Integer, Map<Integer, Long>> fullAddonMap = new HashMap<>();
	
	/**
	 * The inner map for a type is created on first use; a repeated add-on key overwrites the
	 * earlier value.
	 */
	public void addAddonEntity(PricingConstants.AddOnType addOnType, PricingConstants.AddOn addOnEnu, Long value) 
	{
		if(fullAddonMap.containsKey(addOnType.getKey()))
		{
			 fullAddonMap.get(addOnType.getKey()).put(addOnEnu.getKey(), value);
		}
		else
		{
			fullAddonMap.put(addOnType.getKey(), new HashMap<>());
			fullAddonMap.get(addOnType.getKey()).put(addOnEnu.getKey(), value);
		}
	}
	
	public void addAddonMap(PricingConstants.AddOnType addOnType, Map<Integer, Long> addonMap) 
	{
		// Null becomes an empty map so later lookups on this type do not meet a null inner map; a
		// non-null argument is stored itself, so later changes made through it show up here.
		addonMap = addonMap != null ? addonMap : new HashMap<>();
		fullAddonMap.put(addOnType.getKey(), addonMap);
	}
	
	public Map<Integer, Long> getAddonMap(PricingConstants.AddOnType addonType)
	{
		// Only STORE gets this fill; for other types a missing entry returns null.
		if(addonType == PricingConstants.AddOnType.STORE && (!(fullAddonMap.containsKey(addonType.getKey())) || fullAddonMap.get(addonType.getKey()) == null || fullAddonMap.get(addonType.getKey()).isEmpty()))
		{
			fullAddonMap.put(addonType.getKey(), getFullStoreAddonMap());
		}
		return fullAddonMap.get(addonType.getKey());
	}
	
	/**
	 * Config's full add-on map (creator names, each 0) keyed by add-on key instead.
	 */
	private static Map<Integer, Long> getFullStoreAddonMap()
	{
		Map<Integer, Long> addonMap = new HashMap<>();
		for (Map.Entry<String, Long> entry : com.zoho.creator.pricing.util.Config.getFullAddOnMap().entrySet())
		{
			PricingConstants.AddOn addOn = PricingConstants.AddOn.getAddOnFromCreatorName(entry.getKey());
			if(addOn != null)
			{
				addonMap.put(addOn.getKey(), entry.getValue());
			}
		}
		return addonMap;
	}
	
	public Long getAddOnValue(PricingConstants.AddOnType addOnType, PricingConstants.AddOn addon) 
	{
		Long addOnValue = 0L;
		if(isAddOnPresent(addOnType, addon))
		{
			// Present but mapped to null still returns null rather than 0.
			addOnValue = fullAddonMap.get(addOnType.getKey()).get(addon.getKey());
		}
		return addOnValue;
	}
	
	/**
	 * Sums one add-on across all types, e.g. 5 under STORE and 3 under another type gives 8; types
	 * whose inner map is null or lacks the key add nothing.
	 */
	public Long getFullAddonValue(PricingConstants.AddOn addon)
	{
		Long addonValue = 0L;
		Iterator<Map.Entry<Integer, Map<Integer, Long>>> addonMapItr = fullAddonMap.entrySet().iterator();
		while(addonMapItr.hasNext())
		{
			Map.Entry<Integer, Map<Integer, Long>> entry = addonMapItr.next();
			Map<Integer, Long> addonDataMap = entry.getValue();
			if(addonDataMap != null)
			{
				addonValue += addonDataMap.containsKey(addon.getKey()) ? addonDataMap.get(addon.getKey()) : 0L;	
			}
		}
		
		return addonValue;
	}
	
	 public Map<Integer, Map<Integer, Long>> getFullAddonMap() {
		return fullAddonMap;
	}
	
	public void resetAddonValue (PricingConstants.AddOnType addOnType, PricingConstants.AddOn addOn)
	{
		// Only an existing entry is zeroed; an absent one is not created.
		if(isAddOnPresent(addOnType, addOn)) 
			fullAddonMap.get(addOnType.getKey()).put(addOn.getKey(), 0L);
	}
	
	public boolean isAddOnPresent(PricingConstants.AddOnType addOnType, PricingConstants.AddOn addOn) {
		return fullAddonMap.containsKey(addOnType.getKey()) && fullAddonMap.get(addOnType.getKey()).containsKey(addOn.getKey());
	}
}
