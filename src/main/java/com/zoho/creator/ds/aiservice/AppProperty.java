/*
 * Defines the application properties described to the LLM interface. Each property registers
 * itself by identifier in a shared static map when it is built.
 */
package com.zoho.creator.ds.aiservice;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class AppProperty extends LLMProperty<AppProperty>{
	
	public AppProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) 
	{
		super(methodNameIdentifier, dataType, methodName, description);
		// Registers this instance under its identifier, so a later property with the same
		// identifier replaces an earlier one.
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	/**
	 * Static initializers run in the order they appear, so this map exists before the static block
	 * below builds instances that write to it.
	 */
	public static final HashMap<String,LLMProperty<?>>PROPERTIES = new HashMap<>();
	
	static {
		AppProperty link_nameProperty = new AppProperty(ApplicationPropertyConstants.LINK_NAME, String.class, "setAppLinkName", "The unique name of the Application.");
		link_nameProperty.setRequiredForAdd(true);
		link_nameProperty.setRequiredForUpdate(true);
		// Allows 0 to 255 letters, digits, hyphens or underscores, so an empty link name also
		// matches.
		link_nameProperty.setAllowedValuesRegex("^[A-Za-z0-9\\-\\_]{0,255}$");
		
		AppProperty displayNameProperty = new AppProperty(ApplicationPropertyConstants.DISPLAY_NAME,String.class,"setAppDisplayDisplayName" ,"The display name of the Application.");
		// Required only when adding an application, unlike link_name, which is also required for
		// updates.
		displayNameProperty.setRequiredForAdd(true);

		AppProperty timeFormatProperty = new AppProperty(ApplicationPropertyConstants.TIME_FORMAT,String.class,"setTimeFormat" ,"Time Format of the application.");
		AppProperty timeZoneProperty = new AppProperty(ApplicationPropertyConstants.TIME_ZONE,String.class,"setTimeZone" ,"Timezone of the application.");
		AppProperty dateFormatProperty = new AppProperty(ApplicationPropertyConstants.DATE_FORMAT,String.class,"setDateFormat","Date Format of the application.");
	}

}
