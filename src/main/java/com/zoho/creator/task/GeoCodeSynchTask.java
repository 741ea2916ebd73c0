/*
 * Generates geocodes for form records named in the schedule's task input. Input rows give form IDs
 * and record IDs per form as JSON arrays. For each form that has geocode-enabled address fields,
 * those fields and that form's record IDs are queued on one extended geocode holder. Geocoding
 * then runs once for the whole queue, and the task input is deleted whether or not this succeeds.
 */
package com.zoho.creator.task;

import com.zoho.creator.integration.geocode.AddressHolderExtended;
import com.zoho.creator.integration.geocode.GeoCode;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

public	class GeoCodeSynchTask extends ZCSystemTask{

	
	private static final Logger  LOGGER = Logger.getLogger(GeoCodeSynchTask.class.getName());
	@Override
	public void execute(SystemScheduler systemScheduleObj) {
		
		try{
			Map<String, Integer> formDetails = new HashMap<String, Integer>();
			Set<Long> formIDs =  new HashSet<Long>();
			Map<Long,Set<Long>> formsVsRecords =  new HashMap<Long,Set<Long>>();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			Iterator<Map<String,String>> inputs = systemScheduleObj.getTaskInput();
			while(inputs.hasNext()){
				Map<String,String> inputRow = inputs.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if(varName.equals("NO_OF_FORMS")){
					formDetails.put("NO_OF_FORMS", Integer.parseInt(varValue));
				}else if(varName.startsWith("FORM_")){
					JSONArray newFormIDs = new JSONArray(varValue);
					for(int i = 0 ; i < newFormIDs.length() ; i++ ){
						formIDs.add(newFormIDs.getLong(i));
					}
				}
				else if(varName.contains("_"))
				{
					// The text before the first underscore is parsed as the form ID. Several keys
					// for the same form merge their record IDs into one set.
					String[] spit =varName.split("_");
					Long formID = Long.valueOf(spit[0]);
					if(formsVsRecords.get(formID) == null){
						formsVsRecords.put(formID,new HashSet<Long>());
					}
					JSONArray recordIDs= new JSONArray(varValue);
					Set<Long> recordIDSet = formsVsRecords.get(formID);
					for(int i=0 ; i < recordIDs.length() ; i++)
					{
						recordIDSet.add(recordIDs.getLong(i));
					}
				}
			}
			Iterator<Long> formIDItr = formIDs.iterator();
			AddressHolderExtended holder = null;
			holder = GeoCode.getExtendedHolder(Boolean.TRUE);
			while(formIDItr.hasNext())
			{
				Long formID = formIDItr.next();
				// The record set may be null when no record key named this form. It is passed on
				// unchanged.
				List<ZCFormField> addressFields =GeoCode.getGeoCodeEnabledAddressFields((ZCForm) mmb.getForm(formID));
				// Forms without geocode-enabled address fields add nothing to the queue.
				if(addressFields.size() > 0)
				{	
					holder.addRecordsToQueue(formID,addressFields,formsVsRecords.get(formID));
				}
			}
			holder.generateGeoCode();
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,e.getMessage(),e);	
		}finally {
			try {
				// Inputs are deleted even after a failure, so a failed run is not retried with the
				// same input.
				systemScheduleObj.deleteTaskInput();
			} catch (Exception e1) {
				LOGGER.log(Level.SEVERE,e1.getMessage(),e1);
			}
		}
		
	}
}
