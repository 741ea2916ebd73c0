/*
 * Key strings and descriptions for the event-formatting property definitions.
 */
package com.zoho.creator.edit.view.aiservice.eventformatting;

public class EventFormattingPropertyConstants {
	public static final String FORMAT_NAME = "event_format_name";
	public static final String FORMAT = "format";
	public static final String CONDITION = "criteria";
	
	public static final String FORMAT_NAME_DESCRIPTION = "Name of the event conditional format.";
	public static final String FORMAT_DESCRIPTION = "Fomatting options. Border formatting is not allowed.";
	/**
	 * Null, so the criteria property is registered without a description.
	 */
	public static final String CONDITION_DESCRIPTION = null;
}
