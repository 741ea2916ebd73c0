/*
 * Holds one process-wide instance with per-bucket limit maximums and licensed feature ids, built
 * through createOPPricingStorage and read through getInstance. Until createOPPricingStorage runs,
 * getInstance returns null.
 */
package com.zoho.creator.pricing.util;

import com.zoho.creator.pricing.meta.Feature;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OPPricingStorage 
{
	private static OPPricingStorage opPricingStorage;

	private Map<Integer,Map<Integer,Long>> maxLimitMap = new HashMap<>();	// <bucketType,<limitId,maxCount>>

	private List<Integer>licenseFeaturesList = new ArrayList<>();
	
	/**
	 * Loading this class first forces the ZCPricingConfig singleton to initialise.
	 */
	static
	{
		 ZCPricingConfig.getInstance();
	}
	
	public static OPPricingStorage getInstance()
	{
		return opPricingStorage;
	}
	
	public static void createOPPricingStorage(Map<Integer,Map<Integer,Long>> maxLimitMap , List<Integer>licenseFeaturesList)
	{
		opPricingStorage = new OPPricingStorage(maxLimitMap, licenseFeaturesList);
	}
	
	/**
	 * The stored collections are read-only views of the caller's ones: changes the caller makes
	 * later still show through, and the inner per-bucket maps stay modifiable.
	 */
	public OPPricingStorage(Map<Integer,Map<Integer,Long>> maxLimitMap , List<Integer>licenseFeaturesList) {
		this.licenseFeaturesList = Collections.unmodifiableList(licenseFeaturesList);
		this.maxLimitMap = Collections.unmodifiableMap(maxLimitMap);
	}
	
	public Map<Integer,Map<Integer,Long>> getMaxLimitMap()
	{
		return maxLimitMap;
	}
	
	public boolean isFeatureEnabled(Feature feature) 
	{
		// A feature is enabled only if its id appears in the licensed list given at creation.
		return licenseFeaturesList.contains(feature.getFeatureId());
	}
	
}
