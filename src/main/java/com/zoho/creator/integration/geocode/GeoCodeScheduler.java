/*
 * Gathers the record link IDs saved in forms and queues one system-scheduled task to geocode them.
 * Two entry points handle records saved from a Deluge script and records saved through Data
 * Access. Both run only when the feature check passes and reduce their input to a map from form ID
 * to a set of record IDs. schedule keeps the forms with geo-code enabled address fields, stores
 * their IDs and record IDs as scheduler inputs in chunks of ten, and creates the GeoCodeSynch
 * task.
 */
package com.zoho.creator.integration.geocode;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;

public class GeoCodeScheduler implements GeoCode{

	private static final MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
	
	private static final Logger LOGGER = Logger.getLogger(GeoCodeScheduler.class.getName());
	
	/**
	 * Key parts and chunk size for the scheduler inputs that schedule writes.
	 */
	public static class SchedulerConstants{
		
		public static final String FORM_INDEX = "FORM_";
		/**
		 * Joins a form ID and a chunk index into a record-ID key, such as 57_0.
		 */
		public static final String RECORD_SEPERATOR = "_";
		public static final String NO_OF_FORMS = "NO_OF_FORMS";
		public static final String NO_OF_FORM_ROWS = "NO_OF_FORM_ROWS";
		public static final String FORM_IDS = "FORM_IDS";
		
		/**
		 * Largest number of IDs placed in one JSON array input.
		 */
		public static final int SCHEDULE_LIMIT = 10;
	}
	
	/**
	 * Method to schedule the records saved in a Deluge script function for GeoCode API
	 * @param recordInfoHash
	 */
	public static void delugeScriptGeoCodeSchedular(Hashtable recordInfoHash) {
		
		// Each value of recordInfoHash must be a map whose inner maps each hold a list under the
		// record link ID column; the set drops an ID listed under more than one record type.
		if(FeatureUtil.isFeatureEnabled(890)) {
			Map<Long, Set<Long>> formsVsRecordIDs = new HashMap<Long, Set<Long>>();
			
			Iterator formItr = recordInfoHash.keySet().iterator();
			while(formItr.hasNext()) {
				
				Long formID = (Long) formItr.next();
				
				Set<Long> allRecordLinkIDs = new HashSet<Long>();
				Map<String, Map<String,List<Long>>> recordDetails = (Map<String, Map<String, List<Long>>>) recordInfoHash.get(formID);
				
								
				Iterator<String> recordType = recordDetails.keySet().iterator();
				while(recordType.hasNext()) {
					
					List<Long> recordLinkIDs = recordDetails.get(recordType.next()).get(DataModelConstants.COLUMN_RECORDLINKID);
					allRecordLinkIDs.addAll(recordLinkIDs);
				}
				
				formsVsRecordIDs.put(formID, allRecordLinkIDs);
			}
			schedule(formsVsRecordIDs);
		}
	}
	
	/**
	 * To schedule the geo-code connection while entered from Data Access
	 * @param context
	 */
	public static void scheduleGeoCodeForDataAccess(LiveUpdateContext context) {
		
		if(FeatureUtil.isFeatureEnabled(890)) {
			try {
				Set<Long> recordIDs = new HashSet<Long>();
				Map<Long, Set<Long>> formVsRecords = new HashMap<Long, Set<Long>>();
				
				Iterator<FormRecordContext> formRecordContexts = context.getRecordContextIterator();
				while(formRecordContexts.hasNext()) {
					
					FormRecordContext recordContext = formRecordContexts.next();
					// Only contexts whose common response reads success, in any case, are kept,
					// and all are filed under the context's single form, which is added even with
					// an empty set.
					if(recordContext != null && "success".equalsIgnoreCase(CommonUtil.commonResponseFromRecordContext(recordContext, Locale.ENGLISH, true))) {
						recordIDs.add((Long) recordContext.getRecordLinkId());
					}
				}
				
				formVsRecords.put(context.getForm().getFormId(), recordIDs);
				schedule(formVsRecords);
			}
			catch(Exception e) {
				// Errors are logged and not rethrown to the caller.
				LOGGER.log(Level.SEVERE, e.getMessage(),e);
			}
		}
	}
	
	/**
	 * Method to schedule the GeoCode sync task for the records of forms having geo-code enabled address fields
	 * @param formsVsRecordIDs
	 */
	public static boolean  schedule(Map<Long, Set<Long>> formsVsRecordIDs) {
		
		boolean isScheduled = Boolean.FALSE;
		
		// A form whose lookup throws is logged and treated as having no address field, so it is
		// dropped.
		Set<Long> filteredForms = formsVsRecordIDs.keySet().stream().filter(formID -> {
			
			boolean hasAddressField = Boolean.FALSE;
			try {
				hasAddressField = GeoCode.getGeoCodeEnabledAddressFields((ZCForm) MMB.getForm(formID)).size() > 0;
			}
			catch(Exception e) { 
				LOGGER.log(Level.SEVERE, e.getMessage(),e);
				}
			
			return hasAddressField;
			
		}).collect(Collectors.toSet());
		
		try {
			if(filteredForms.size() > 0) {
				
				int noOfForms = filteredForms.size();
				
				SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
				// Counts only the qualifying forms, not every form passed in.
				zcSystemSchedule.addScheduleInput(SchedulerConstants.NO_OF_FORMS, "INT",String.valueOf(noOfForms));
		
				//Store the FORM IDs
				int formEntryKeyCounter = 0;
				JSONArray formJSON = new JSONArray();
				
				Iterator<Long> filteredFormsItr = filteredForms.iterator();
				while(filteredFormsItr.hasNext()) {
					
					formJSON.put(filteredFormsItr.next());
					// Form IDs are cut into arrays of ten: 23 forms give FORM_0 and FORM_1 with
					// ten each and FORM_2 with three. The check below adds the partial array, so a
					// count divisible by ten leaves no empty key.
					if(formJSON.length() == SchedulerConstants.SCHEDULE_LIMIT) {
						zcSystemSchedule.addScheduleInput(SchedulerConstants.FORM_INDEX + formEntryKeyCounter, "STRING", formJSON.toString());
						formJSON = new JSONArray();
						++formEntryKeyCounter;
					}
				}
				
				if(formJSON.length() > 0) {
					zcSystemSchedule.addScheduleInput(SchedulerConstants.FORM_INDEX + formEntryKeyCounter, "STRING", formJSON.toString());
				}
				
				//Add scheduler for records
				filteredFormsItr = filteredForms.iterator();
				while(filteredFormsItr.hasNext()) {
					
					Long formID = filteredFormsItr.next();
					int recordEntryKeyCounter = 0;
					JSONArray recordJSON = new JSONArray();
					
					// Record IDs go under formID_n keys the same way: form 57 with 12 records gets
					// 57_0 with ten IDs and 57_1 with two, and an empty set adds no key.
					Iterator<Long> recordIDItr = formsVsRecordIDs.get(formID).iterator();
					while(recordIDItr.hasNext()) {
						
						recordJSON.put(recordIDItr.next());
						if(recordJSON.length() == SchedulerConstants.SCHEDULE_LIMIT) {
							zcSystemSchedule.addScheduleInput(formID + SchedulerConstants.RECORD_SEPERATOR + recordEntryKeyCounter, "STRING", recordJSON.toString());
							recordJSON = new JSONArray();
							++recordEntryKeyCounter;
						}
					}
					
					if(recordJSON.length() > 0) {
						zcSystemSchedule.addScheduleInput(formID + SchedulerConstants.RECORD_SEPERATOR + recordEntryKeyCounter++, "STRING", recordJSON.toString());
					}
				}
				
				// Created only after every input is added, to run about 100 ms from now.
				zcSystemSchedule.create("GeoCodeSynch", "com.zoho.creator.task.GeoCodeSynchTask", System.currentTimeMillis() + 100);
				isScheduled = Boolean.TRUE;
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
		}
		// True only when create returned normally; false when no form qualified or any step threw.
		return isScheduled;
	}
}
