/*
 * Sends records changed during the live update to the reports sync, grouping runs of entries that
 * share a form and an action. It walks the record-details JSON array in order and collects record
 * link ids and primary-key ids. Each time the form id or action differs from the previous entry,
 * it flushes the collected group for the previous form and action, then flushes the last group
 * after the loop. Only consecutive entries are grouped: entries for forms A, A, B, A with the same
 * action give three sync calls.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReportRecordSync implements Filter {

	private static Logger logger = Logger.getLogger(ReportRecordSync.class.getName());
			
	public boolean execute(Context ctx) throws Exception {
		logger.log(Level.INFO,"executing "+this.getClass().getName());
		
		LiveUpdateContext context = (LiveUpdateContext)ctx;
		JSONArray recordDetailsArray = context.getRecordDetailsForReportSync(); 
		
		if(recordDetailsArray != null){
			boolean shouldSync = false;
			Long previousFormId = null;
			String previousAction = null;
			Long previousAppID = null;
			List<Long> recLinkIds = null;
			List<Long> pkIds = null;
			for(int i=0;i<recordDetailsArray.length();i++){
				JSONObject recordDetails = recordDetailsArray.getJSONObject(i);
				// The entry's "action" holds a FormRecordContext.Action object, not a string, and
				// is mapped to the sync action name.
				String action = this.getActionString((FormRecordContext.Action)recordDetails.get("action"));
				Long appID = Long.valueOf(recordDetails.getLong("appId"));
				Long formId = Long.valueOf(recordDetails.getLong("formId"));
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCForm form = (ZCForm)mmb.getForm(formId);
				Row dataRow = (Row)recordDetails.get("row");
				Long recLinkId = (Long)dataRow.get("RECORD_LINK_ID");
				// The primary-key column name comes from the form's metadata, so each entry's form
				// is looked up by its id.
				Long pkId = (Long)dataRow.get(form.getPKColumnName());	
				
				// A change of form or action starts a new group; the first entry always starts one
				// because the previous values are still null.
				if(formId.equals(previousFormId) == false || action.equals(previousAction) == false){
					// Skipped only on the first entry, when no group has been collected yet.
					if(shouldSync){
						HashMap<String, Object> paramsMap = this.getParamsMapForSynching(context, previousAppID, previousFormId);
						ReportsUtil.syncRecordsInZohoReports(previousAction, paramsMap, recLinkIds, pkIds);
					}
					previousFormId = formId;
					previousAction = action;
					previousAppID = appID;
					recLinkIds = new ArrayList<Long>();
					pkIds = new ArrayList<Long>();
					shouldSync = true;
				}
				recLinkIds.add(recLinkId);
				pkIds.add(pkId);
			}
			
			// Flushes the last group; an empty array never sets shouldSync, so no sync call is
			// made.
			if(shouldSync){
				HashMap<String, Object> paramsMap = this.getParamsMapForSynching(context, previousAppID, previousFormId);
				ReportsUtil.syncRecordsInZohoReports(previousAction, paramsMap, recLinkIds, pkIds);
			}
		}
		
		return false;
	}
	
	/**
	 * Actions other than add, update and delete map to an empty string.
	 */
	private String getActionString(FormRecordContext.Action action){
		switch (action) {
		case ADD:
			return "ADDRECORD";
		case UPDATE:
			return "EDITRECORD";
		case DELETE:
			return "DELETERECORD";
		}
		return "";
	}

	public boolean postprocess(Context ctx, Exception exception) {
		logger.log(Level.INFO,"executing postprocess in "+this.getClass().getName());
		
		return false;
	}
	
	/**
	 * ZCFORMID is always set, while the app id and the user and sharer details are added only when
	 * they are not null.
	 */
	private HashMap getParamsMapForSynching(LiveUpdateContext context, Long appID, Long formID){
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("ZCFORMID", formID);
		String sharedByDisp = context.getSharedByDisp();
		String loginUserDisp = context.getLoginUserName();
		String sharedByEmailID = context.getAdminUserMailId();
		String loginUserEmailID = context.getLoginUserMailId();
		String loginUserIPAddress = context.getIpAddress();
		if(appID != null){
			paramsMap.put("ZCAPPID", appID);
		}
		if(sharedByDisp != null){
			paramsMap.put("SHAREDBY", sharedByDisp);
		}
		if(loginUserDisp != null){
			paramsMap.put("LOGINUSER", loginUserDisp);
		}
		if(sharedByEmailID != null){
			paramsMap.put("SHAREDBYMAILID", sharedByEmailID);
		}
		if(loginUserEmailID != null){
			paramsMap.put("LOGINUSERMAILID", loginUserEmailID);
		}
		if(loginUserIPAddress != null){
			paramsMap.put("LOGINUSERIPADDRESS", loginUserIPAddress);
		}
		return paramsMap;
	}
}
