/*
 * Holds schedule migration results for a set of app ids as a JSONArray, along with the key names
 * for its entries. It also defines the schedule types, each mapping a numeric id to an action
 * message. getInstance sets the app ids, while the no-arg constructor starts with an empty array
 * and an empty set. PaymentWFPostInstallProcessor.getScheduleMigrationData receives such an object
 * and adds nothing.
 */
package com.zoho.creator.packages.v2.installation.schedule;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONArray;

public class PublishScheduleData {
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
	 * Stores the given set reference itself, replacing the empty set from the constructor; a null
	 * argument is kept as null.
	 */
	public static PublishScheduleData getInstance(Set<Long> appIds) {
		PublishScheduleData publishScheduleObject = new PublishScheduleData();
		publishScheduleObject.setAppIds(appIds);
		return publishScheduleObject;
	}
	
	private void setAppIds(Set<Long> appIds) {
		this.appIds = appIds;
	}
	
	public Set<Long> getAppIds() {
		return this.appIds;
	}
	
	public PublishScheduleData() {
		scheduleData = new JSONArray();
		appIds = new HashSet<>();
	}
	
	public void setScheduleData(JSONArray scheduleData) {
		this.scheduleData = scheduleData;
	}
	
	public JSONArray getScheduleData() {
		return this.scheduleData;
	}
	
	public void addScheduleData(JSONArray migrationData) {
		// put appends the whole array as one nested element, so adding [a,b] twice gives
		// [[a,b],[a,b]] rather than four flat entries.
		this.scheduleData.put(migrationData);
	}
	
	/**
	 * Identifiers run 1 through 13, one per constant, each paired with a progress message.
	 */
	public enum ScheduleTypes {
		AUTONUMBER(1,"Generating auto number field")
		,FORMULA(2,"Calculating formula field")
		,ENCRYPT(3,"Eabling Data Encryption")
		,DECRYPT(4,"Disabling Data Encryption")
		,ZIA(5,"Calculating AI field")
		,PREDICTION(6,"Training models and predicting results")
		,SCHEDULE_WORKFLOW_ADD(7,"Scheduling")
		,SCHEDULE_WORKFLOW_UPDATE(8,"Rescheduling")
		,BLUEPRINT_UPDATE(9,"Updating Blueprint")
		,BLUEPRINT_DELETE(10,"Deleting Blueprint")
		,DELETE_COMPONENTS(11,"Deleting components")
		,SUBFORM_POSITION_INITIALIZATION(12,"Enabling subform sorting")
		,QR_BARCODE(13,"Calculating QR/Barcode field")
		;
		
		private final int scheduleTypeIdentifier;
		private final String scheduleActionMsg;
		
		ScheduleTypes(int scheduleTypeIdentifier, String scheduleActionMsg) {
			this.scheduleTypeIdentifier = scheduleTypeIdentifier;
			this.scheduleActionMsg = scheduleActionMsg;
		}
		
		/**
		 * Linear scan over all constants; an id with no match, such as 0 or 14, throws
		 * IllegalArgumentException instead of returning null.
		 */
		public static ScheduleTypes fromIdentifier(int scheduleIdentifier) {
			for (ScheduleTypes scheduleType : ScheduleTypes.values()) {
				if (scheduleType.getScheduleTypeIdentifier() == scheduleIdentifier) {
					return scheduleType;
				}
			}
			throw new IllegalArgumentException("Invalid Schedule Identifier: " + scheduleIdentifier);
		}

		public int getScheduleTypeIdentifier() {
			return scheduleTypeIdentifier;
		}

		public String getScheduleActionMsg() {
			return scheduleActionMsg;
		}
	}
}
