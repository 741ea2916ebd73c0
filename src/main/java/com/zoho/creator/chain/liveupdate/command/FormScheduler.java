/*
 * Keeps the form's type-3 data schedules in step with one record: add and update pass the record's
 * primary key together with the form details and the global data object, while delete gathers the
 * distinct RECORD_LINK_IDs from the main context's schedule record details. Always returns false,
 * so an enclosing chain goes on.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormScheduler implements Filter {
	
	private static Logger logger = Logger.getLogger(FormScheduler.class.getName());
	
	@SuppressWarnings("unchecked")
	public boolean execute(Context chainContext) throws Exception {
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		
		FormRecordContext context          = (FormRecordContext)chainContext;
		LiveUpdateContext mainContext      = context.getMainContext();
		JSONArray recordDetailsArray       = mainContext.getRecordDetailsForSchedule();
		FormRecordContext.Action recordAction = mainContext.getRecordAction();
		Long   formId                      = mainContext.getFormId();

		// The schedule utilities take a list, so the single primary key is wrapped in one.
		List<Long> pks= new ArrayList<Long>();
		pks.add(context.getRecordPKId());
		switch (recordAction){
			case ADD :
				ScheduleIntegrationUtil.addType3DataSchedule(formId, mainContext.getFormDetailsDO(formId), mainContext.getGlobalDO(formId), pks);
			    break;
			case UPDATE:
				ScheduleIntegrationUtil.editType3DataSchedule(formId, mainContext.getFormDetailsDO(formId), mainContext.getGlobalDO(formId), pks);
				break;
			// Actions other than ADD, UPDATE and DELETE change no schedule.
			case DELETE:
				//For delete, the schedules are removed by the distinct record link ids
				if(recordDetailsArray!=null){
					List<Long> recLinkIds = new ArrayList<Long>();
					for(int i=0;i<recordDetailsArray.length();i++){
						JSONObject recordDetails = recordDetailsArray.getJSONObject(i);
						// Each entry holds its data Row under the key "row".
						Row dataRow=(Row) recordDetails.get("row");
						Long recLinkId=(Long)dataRow.get("RECORD_LINK_ID");
						// Keeps the first occurrence of each link ID in order, e.g. IDs 5, 5, 7
						// give [5, 7].
						if(!recLinkIds.contains(recLinkId)){
							recLinkIds.add(recLinkId);
						}
					}	
					ScheduleIntegrationUtil.deleteType3DataSchedule(formId, mainContext.getFormDetailsDO(formId), recLinkIds);
				}
				break;
		}
	    return false;
	}

	@Override
	public boolean postprocess(Context chainContext, Exception exception) {
		return false;
	}
}
