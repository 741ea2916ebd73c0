/*
 * Carries a set of app ids together with a JSONArray of migration entries, built through
 * getInstance and extended with addScheduleData. ScheduleTypes maps the numeric schedule
 * identifiers 1 to 11 to action messages and resolves them back from their numbers.
 */
package com.zoho.creator.packages.v2.installation.schedule;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONArray;

public class PublishScheduleData 
{

	private static final Logger LOGGER = Logger.getLogger(PublishScheduleData.class.getName());
	
	public static final String APPLINKNAME = "appLinkName";
	
	public static final String COMPONENTNAME = "compName";
	
	public static final String COMPONENTLINKNAME = "compLinkName";
	
	public static final String MIGRATIONCOMPONENTNAME = "migcompName";
	
	public static final String MIGRATIONCOMPONENTLINKNAME = "migcompLinkName";

	public static final String MIGRATIONCOMPONENTTYPE = "migcompType";
	
	public static final String SUBFORMNAME = "subformName";
	
	public static final String SUBFORMLINKNAME = "subformLinkName";
	
	public static final String ACTIONMESSAGE = "actionMsg";

	public static final String STATUS = "status";

	private JSONArray scheduleData;
	
	private Set<Long> appIds;
	
	/**
	 * Starts with an empty array and set, so neither getter returns null for an instance made
	 * here.
	 */
	public PublishScheduleData() 
	{
		scheduleData = new JSONArray();
		appIds = new HashSet<Long>();
	}

	/**
	 * Stores the caller's set itself in place of the fresh one, so later changes to that set show
	 * through getAppIds.
	 */
	public static PublishScheduleData getInstance(Set<Long> appIds) 
	{
		PublishScheduleData publishScheduleObject = new PublishScheduleData();
		publishScheduleObject.setAppIds(appIds);
		return publishScheduleObject;
	}

	private void setAppIds(Set<Long> appIds) 
	{
		this.appIds = appIds;
	}

	public Set<Long> getAppIds() 
	{
		return appIds;
	}

	public JSONArray getScheduleData() 
	{
		return scheduleData;
	}

	/**
	 * The whole array is appended as a single nested element, not item by item: two calls with
	 * three-entry arrays leave getScheduleData at length 2.
	 */
	public void addScheduleData(JSONArray migrationData) 
	{
		scheduleData.put(migrationData);
	}
	
	/**
	 * Identifiers are unique, so fromIdentifier has at most one match for each number.
	 */
	public static enum ScheduleTypes
	{
		AUTONUMBER(1, "Generating auto number field"),
		FORMULA(2, "Calculating formula field"),
		ENCRYPT(3, "Eabling Data Encryption"),
		DECRYPT(4, "Disabling Data Encryption"),
		ZIA(5, "Calculating AI field"),
		PREDICTION(6, "Training models and predicting results"),
		SCHEDULE_WORKFLOW_ADD(7, "Scheduling"),
		SCHEDULE_WORKFLOW_UPDATE(8, "Rescheduling"),
		BLUEPRINT_UPDATE(9, "Updating Blueprint"),
		BLUEPRINT_DELETE(10, "Deleting Blueprint"),
		DELETE_COMPONENTS(11, "Deleting components");

		private final int scheduleTypeIdentifier;
		private final String scheduleActionMsg;
		
		private ScheduleTypes(int scheduleTypeIdentifier, String scheduleActionMsg) 
		{
			this.scheduleTypeIdentifier = scheduleTypeIdentifier;
			this.scheduleActionMsg = scheduleActionMsg;
		}
		
		/**
		 * Does a linear scan over all values. For example, 9 resolves to BLUEPRINT_UPDATE, while 0
		 * or 12 throws IllegalArgumentException.
		 */
		public static ScheduleTypes fromIdentifier(int scheduleIdentifier)
		{
			for(ScheduleTypes scheduleType : ScheduleTypes.values())
			{
				if(scheduleType.getScheduleTypeIdentifier() == scheduleIdentifier)
				{
					return scheduleType;
				}
			}
			
			throw new IllegalArgumentException("Invalid Schedule Identifier: " + scheduleIdentifier);
		}

		public int getScheduleTypeIdentifier() 
		{
			return scheduleTypeIdentifier;
		}

		public String getScheduleActionMsg() 
		{
			return scheduleActionMsg;
		}
	}
}
