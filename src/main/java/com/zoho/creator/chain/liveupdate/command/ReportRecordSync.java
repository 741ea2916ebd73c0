/*
 * Sends added, edited and deleted records to the reports sync in batches. It walks the context's
 * record details array in order. Each run of consecutive entries with the same form and action
 * becomes one ReportsUtil call, carrying that run's record link ids and primary key ids plus a
 * parameter map that describes the form and the acting user. Nothing is sent when the array is
 * null.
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

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReportRecordSync implements Filter{
	
	private static java.util.logging.Logger logger = java.util.logging.Logger
	.getLogger(ReportRecordSync.class.getName());

	@Override
	public boolean execute(Context paramContext) throws Exception {
			logger.log(java.util.logging.Level.INFO,
					"executing " + this.getClass().getName());
			LiveUpdateContext context = (LiveUpdateContext)paramContext;
			JSONArray recordDetailsArray = context.getRecordDetailsForReportSync();
			if(recordDetailsArray != null){
				boolean shouldSync = false;
				
				Long previousFormId = null;
				String previousAction = null;
				Long previousAppID = null;
				
				List <Long>recLinkIds = null; 
				List <Long>pkIds = null;
				
				for(int i = 0; i < recordDetailsArray.length(); i++){
					// Each entry must hold a FormRecordContext.Action under action, a formId, and
					// a Row under row, whose RECORD_LINK_ID and primary key column are read.
					JSONObject recordDetails = recordDetailsArray.getJSONObject(i);
					String action = getActionString((FormRecordContext.Action)recordDetails.get("action"));
					recordDetails.getLong("appId");
					Long formId = recordDetails.getLong("formId");
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					ZCForm form = mmb.getForm(formId);
					Row dataRow =(Row) recordDetails.get("row");
					Long recLinkId = (Long) dataRow.get("RECORD_LINK_ID");
					Long pkId = (Long) dataRow.get(form.getPKColumnName());
					// a new batch starts whenever the form or the action changes
					if(!(formId.equals(previousFormId) && action.equals(previousAction))){
						// The finished batch is flushed before a new one starts, and shouldSync is
						// false only before the first entry, so the first key change flushes
						// nothing. Example: F1 ADD, F1 ADD, F2 ADD, F1 ADD gives three calls of 2,
						// 1 and 1 records, because only consecutive entries are merged.
						if(shouldSync){
							HashMap paramsMap = getParamsMapForSynching(context, previousAppID, previousFormId);
							ReportsUtil.syncRecordsInZohoReports(previousAction, paramsMap, recLinkIds, pkIds);
						}
						previousFormId = formId;
						previousAction = action;
						
						recLinkIds = new ArrayList<Long>();
						pkIds = new ArrayList<Long>();
						shouldSync = true;
						
					}
					
					recLinkIds.add(recLinkId);
					pkIds.add(pkId);
				}
				// No key change follows the last batch, so it is flushed here.
				if(shouldSync){
					HashMap paramsMap = getParamsMapForSynching(context, previousAppID, previousFormId);
					ReportsUtil.syncRecordsInZohoReports(previousAction, paramsMap, recLinkIds, pkIds);
				}
			}
			return false;
	}
	
	/**
	 * Maps an action to its reports action name, and any other value maps to an empty string.
	 */
	private String getActionString(FormRecordContext.Action action){
		switch(action){
		case ADD :
			return "ADDRECORD";
		case UPDATE :
			return "EDITRECORD";
		case DELETE :
			return "DELETERECORD";
		default :
			return "";
		}
	} 
	

	@Override
	public boolean postprocess(Context paramContext, Exception paramException) {
		logger.log(java.util.logging.Level.INFO,
				"executing postprocess in " + this.getClass().getName());
		return false;
	}
	

	/**
	 * ZCFORMID is always set, while the app id and the user details are added only when they are
	 * non-null, so a missing key means the value was not known.
	 */
	private HashMap getParamsMapForSynching( LiveUpdateContext context, Long appID, Long formID){
		HashMap paramsMap = new HashMap();
		paramsMap.put("ZCFORMID", formID);
		String sharedByDisp =  context.getSharedByDisp();
		String loginUserDisp =  context.getLoginUserName();
		String sharedByEmailID =  context.getAdminUserMailId();
		String loginUserEmailID =  context.getLoginUserMailId();
		String loginUserIPAddress =  context.getIpAddress();
				if (appID != null) {
					paramsMap.put("ZCAPPID", appID);
				}
				if (sharedByDisp != null) {
					paramsMap.put("SHAREDBY", sharedByDisp);
				}
				if (loginUserDisp != null) {
					paramsMap.put("LOGINUSER", loginUserDisp);
				}
				if (sharedByEmailID != null) {
					paramsMap.put("SHAREDBYMAILID", sharedByEmailID);
				}
				if (loginUserEmailID != null) {
					paramsMap.put("LOGINUSERMAILID", loginUserEmailID);
				}
				if (loginUserIPAddress != null) {
					paramsMap.put("LOGINUSERIPADDRESS", loginUserIPAddress);
				}
		return paramsMap;
	}

}
