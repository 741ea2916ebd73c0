package com.zoho.creator.edit.view.aiservice.viewcustomfilter;

/**
 * Identifiers registered in ViewCustomFilterProperty.PROPERTIES.
 */
public class ViewCustomFilterPropertyConstants {
	
	//custom filter
	//compulsory for add and update
	public static final String FILTER_NAME = "filter_name";
	
	//compulsory for add and update
	public static final String CRITERIA = "criteria";
		
}
