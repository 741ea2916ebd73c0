/*
 * Gathers record link IDs per form from two entry points and queues one background geocode job for
 * the forms that have at least one geocode-enabled address field. delugeScriptGeoCodeSchedular
 * merges IDs across every record type of each form. scheduleGeoCodeForDataAccess keeps only
 * records whose context response is "success", all under the context's single form. Both do
 * nothing unless feature check 890 passes, and both hand a form-to-IDs map to schedule. schedule
 * writes all its inputs to the SystemScheduler instance first and then calls create, so the job is
 * built with every chunk in place.
 */
package com.zoho.creator.integration.geocode;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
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

public class GeoCodeScheduler implements GeoCode
{

	public static class SchedulerConstants
	{
		public final static String FORM_INDEX = "FORM_";
		public final static String RECORD_SEPERATOR = "_";
		
		public final static String NO_OF_FORMS = "NO_OF_FORMS";
		public final static String NO_OF_FORM_ROWS = "NO_OF_FORM_ROWS";
		public final static String FORM_IDS = "FORM_IDS";
		public final static int SCHEDULE_LIMIT = 10;
	}
	
	private static final MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
	private static final Logger LOGGER = Logger.getLogger(GeoCodeScheduler.class.getName());


	public static void delugeScriptGeoCodeSchedular(Hashtable recordInfoHash) {
		
		if(FeatureUtil.isFeatureEnabled(890))
		{
			// A set per form, so an ID repeated across record types is queued only once.
			Map<Long,Set<Long>> formsVsRecordIDs = new HashMap<Long, Set<Long>>();
			Iterator formItr = recordInfoHash.keySet().iterator();
			while (formItr.hasNext()) {
				Long formID = (Long) formItr.next();
				Set<Long> allRecordLinkIDs = new HashSet<Long>();
				// Each form's value must map record type to a column map that holds a list under
				// COLUMN_RECORDLINKID; otherwise the cast or addAll fails.
				Map<String,Map<String,List<Long>>> recordDetails =  (Map<String,Map<String,List<Long>>>)recordInfoHash.get(formID);
				Iterator<String> recordType = recordDetails.keySet().iterator();
				while(recordType.hasNext())
				{
					List<Long> recordLinkIDs = recordDetails.get(recordType.next()).get(DataModelConstants.COLUMN_RECORDLINKID);
					allRecordLinkIDs.addAll(recordLinkIDs);
				}
				formsVsRecordIDs.put(formID, allRecordLinkIDs);
			}
			schedule(formsVsRecordIDs);
		}		
	
	}

	public static void scheduleGeoCodeForDataAccess(LiveUpdateContext context) 
	{ 
		if(FeatureUtil.isFeatureEnabled(890))
		{
			try {
				Set<Long> recordIDs = new HashSet<>();
				Map<Long,Set<Long>> formVsRecords = new HashMap<>();
				Iterator<FormRecordContext> formRecordContexts = context.getRecordContextIterator();
				while(formRecordContexts.hasNext())
				{
					FormRecordContext recordContext = formRecordContexts.next();
					// Null contexts and any response other than "success" (case-insensitive) are
					// skipped.
					if(recordContext != null && "success".equalsIgnoreCase(CommonUtil.commonResponseFromRecordContext(recordContext, Locale.ENGLISH, true))){
						recordIDs.add((Long)recordContext.getRecordLinkId());
					}
				}
				// If no record succeeded, the form still maps to an empty set. It can pass the
				// filter and be counted in NO_OF_FORMS, but no formID_n key is written for it.
				formVsRecords.put(context.getForm().getFormId(), recordIDs);
				schedule(formVsRecords);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}	
	}

	private static boolean schedule(Map<Long,Set<Long>> formsVsRecordIDs) 
	{
		boolean isScheduled = Boolean.FALSE;
		// A form whose metadata lookup throws is treated as having no address field and is
		// dropped, rather than failing the whole batch.
		Set<Long> filteredForms =  formsVsRecordIDs.keySet().stream()
	           .filter(formID1 -> {
	        					boolean hasAddressField = Boolean.FALSE;
	        					try {
		        					hasAddressField = GeoCode.getGeoCodeEnabledAddressFields(MMB.getForm(formID1)).size() > 0;
	        					} catch (Exception e1) {
		        					LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
								}
	        					return hasAddressField;
	        					})
		   .collect(Collectors.toSet());
		try
		{
			// With no qualifying form, nothing is added or created and false is returned.
			if(filteredForms.size() > 0){
				int noOfForms = filteredForms.size();
				SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
				zcSystemSchedule.addScheduleInput(SchedulerConstants.NO_OF_FORMS, "INT", String.valueOf(noOfForms));

				int formEntryKeyCounter = 0;

				JSONArray formJSON = new JSONArray();
				Iterator<Long> filteredFormsItr = filteredForms.iterator();
				while(filteredFormsItr.hasNext())
				{
					formJSON.put(filteredFormsItr.next());
					// Form IDs are flushed in chunks of SCHEDULE_LIMIT. For example, 23 forms give
					// FORM_0 and FORM_1 with 10 IDs each.
					if(formJSON.length() == SchedulerConstants.SCHEDULE_LIMIT)
					{
						zcSystemSchedule.addScheduleInput(SchedulerConstants.FORM_INDEX + formEntryKeyCounter, "STRING", formJSON.toString());
						formJSON = new JSONArray();
						formEntryKeyCounter++;
					}
				}
				
				// Flushes the remainder; in the 23-form example this writes FORM_2 with 3 IDs.
				if(formJSON.length() > 0)
				{
					zcSystemSchedule.addScheduleInput(SchedulerConstants.FORM_INDEX + formEntryKeyCounter, "STRING", formJSON.toString());
				}
				
				// Record keys are built from the form ID itself, not its FORM_n slot. A form 42
				// with 25 records yields 42_0 and 42_1 (10 each) and 42_2 (5).
				filteredFormsItr = filteredForms.iterator();
				while(filteredFormsItr.hasNext())
				{
					Long formID = filteredFormsItr.next();
					int recordEntryKeyCounter = 0;
					JSONArray recordJSON = new JSONArray();
					Iterator<Long> recordIDItr = formsVsRecordIDs.get(formID).iterator();
					while(recordIDItr.hasNext())
					{
						recordJSON.put(recordIDItr.next());
						if(recordJSON.length() == SchedulerConstants.SCHEDULE_LIMIT)
						{
							zcSystemSchedule.addScheduleInput(formID + SchedulerConstants.RECORD_SEPERATOR + recordEntryKeyCounter, "STRING", recordJSON.toString());
							recordJSON = new JSONArray();
							recordEntryKeyCounter++;
						}						
					}
					
					if(recordJSON.length() > 0)
					{
						zcSystemSchedule.addScheduleInput(formID + SchedulerConstants.RECORD_SEPERATOR + recordEntryKeyCounter++, "STRING", recordJSON.toString());
					}
				}
				// The job is set to start 100 ms from now.
				zcSystemSchedule.create("GeoCodeSynch", "com.zoho.creator.task.GeoCodeSynchTask", System.currentTimeMillis() + 100);
				isScheduled = Boolean.TRUE;
			}	
		}
		catch (Exception e) 
		{
			// Any scheduler error is logged and false is returned.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return isScheduled;
	}
}
