/*
 * Holds one purchasable add-on: its id, its name, the id of the plan or service it is offered
 * under (mappingId), and a limit name derived from its add-on name when it is built.
 */
package com.zoho.creator.service.pricing;

import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.PricingConstants;

import java.util.HashMap;
import java.util.Map;

public class Addon {
    private long id;
	private long mappingId;
	private  String name;
	private  String limitName;
	
	/**
	 * Maps an add-on's name to the limit it raises; only the users, workspace and resource add-on
	 * names are mapped.
	 */
	private static final Map<String,String> ADDON_NAME_VS_LIMIT_NAME  = new HashMap<>();   
			
	static {
		ADDON_NAME_VS_LIMIT_NAME.put(PricingConstants.AddOn.USERS.getCreatorName(), Limit.USERS.getLimitName());
		ADDON_NAME_VS_LIMIT_NAME.put(PricingConstants.AddOn.BOOKINGS_WORK_SPACE.getCreatorName(), Limit.BOOKINGS_WORK_SPACE.getLimitName());
		ADDON_NAME_VS_LIMIT_NAME.put(PricingConstants.AddOn.BOOKINGS_RESOURCE.getCreatorName(), Limit.BOOKINGS_RESOURCE.getLimitName());
	}
	
	public Addon(long id,String addOnName,long mappingId) {
		this.id = id;
		this.name = addOnName;
		this.mappingId = mappingId;
		// Any add-on name not in the map leaves limitName null.
		this.limitName = ADDON_NAME_VS_LIMIT_NAME.get(addOnName);
	}
	
	public long getMappingId() {
	    return mappingId;
	}

	public long getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getLimitName() {
		return limitName;
	}
}
