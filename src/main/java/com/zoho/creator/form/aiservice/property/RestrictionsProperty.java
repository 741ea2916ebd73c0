/*
 * Defines the restrictions config as a grouping of six nested schemas: start time, end time, one
 * entry per user, one entry per IP, allowed entries and geo fence. Each entry's data type is the
 * class holding that restriction's own keys, so this registry maps a restriction name to where its
 * fields are described.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class RestrictionsProperty extends LLMProperty<FormProperty>{


	public RestrictionsProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -"+methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}

	public static final HashMap<String,LLMProperty<?>> PROPERTIES=new HashMap<String,LLMProperty<?>>();
	
	static
	{
		// StartTimeProperty appears only as a class literal, which does not initialize it. As with
		// the other five, its keys fill its registry once that class is initialized.
		RestrictionsProperty start=new RestrictionsProperty(FormPropertyConstants.START_TIME, StartTimeProperty.class,null,"The start_time config restriction for the Form.");
		
		RestrictionsProperty end=new RestrictionsProperty(FormPropertyConstants.END_TIME, EndTimeProperty.class,null,"The end_time config restriction for the Form.");
		
		RestrictionsProperty onePerUser=new RestrictionsProperty(FormPropertyConstants.ONE_ENTRY_PER_USER, OneEntryUserProperty.class,null,"The one_entry_per_user_config restriction for the Form.");
		
		RestrictionsProperty onePerIP=new RestrictionsProperty(FormPropertyConstants.ONE_ENTRY_PER_IP, OneEntryIPProperty.class,null,"The one_entry_per_ip_config restriction for the Form. Requires ipaddress_tracking to be enabled");
		
		
		RestrictionsProperty allowedEntries=new RestrictionsProperty(FormPropertyConstants.ALLOWED_ENTRIES, AllowedEntriesProperty.class,null,"The allowed_entries_config restriction for the Form.");
		
		RestrictionsProperty geoRest=new RestrictionsProperty(FormPropertyConstants.GEO_FENCE,GeoFenceProperty.class,null,"The geo-fence config restriction for the Form.");
	}
}
