/*
 * Static helpers used while executing scripts. They build a JSON log entry from an error and a
 * form's column values, leaving out system fields and columns whose names contain "t_". They
 * decide whether the logged-in user counts as admin, and wrap the creation of LiveAppData and
 * LiveFormData runtime objects. They also sort integer action-type codes into overlapping groups.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.SystemProperties;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicExecutionUtil{
	
	public BasicExecutionUtil() {
		
	}

	/**
	 * LogTime is the current time in epoch milliseconds, and Data is the filtered column listing
	 * from getNeatFormData.
	 */
	public static JSONObject getLogDetail(String errorMsg,String reason,String logTree,Hashtable columnValues) throws JSONException {
		Long logTime = System.currentTimeMillis();
		JSONObject json = new JSONObject();
		json.put("Error", errorMsg);
		json.put("Reason", reason);
		json.put("LogTime", logTime);
		json.put("LogTree", logTree);
		json.put("Data", getNeatFormData(columnValues));
		return json;
	}

	/**
	 * Builds one "column : value<br>" entry per kept column, for example {Name=Ann, Age=3} gives
	 * "Name : Ann<br>Age : 3<br>" in Hashtable key order, which is unspecified. An empty table
	 * gives "". The "t_" test matches anywhere in the name, so a column such as "Last_name" is
	 * also left out.
	 */
	public static String getNeatFormData(Hashtable columnValues) {
		String data = "";
		Iterator columns = columnValues.keySet().iterator();
		while(columns.hasNext()) {
			String column = columns.next().toString();
			if(!isSystemFields(column) && !column.contains("t_")) {
				String value = columnValues.get(column).toString();
				data = data+column+" : "+value+"<br>";
			}
		}
		return data;
	}

	public static boolean isSystemFields(String field) {
		return (field.equals(OperatorConstants.MICKEY_ADMIN) || field.equals(OperatorConstants.MICKEY_ADMINMAILID) || field.equals(OperatorConstants.MICKEY_USERMAILID) || field.equals(OperatorConstants.MICKEY_USER) || field.equals("System.ipaddress") || field.equals(OperatorConstants.CURRENT_TIME) || field.equals("RECORD_TYPE") || field.equals("RECORD_LINK_ID"));
	}
	
	public static boolean isRecordLinkID(String field) {
		return field.equals("RECORD_LINK_ID");
	}

	public static boolean isAdminUser(String adminUser,String loginUser) {
		return adminUser.equals(loginUser);
	}
	
	/**
	 * The cast throws ClassCastException unless sysProps is actually a DelugeSystemProps.
	 */
	public static boolean isAdminUser(SystemProperties sysProps,Long appId) throws DataAccessException {
		return isAdminUser((DelugeSystemProps)sysProps, appId);
		
	}
	public static boolean isAdminUser(DelugeSystemProps sysProps,Long appId) throws DataAccessException {
		// True if the login ZUID equals the admin ZUID; only when they differ is isAppDeveloper
		// consulted, so the data access call is skipped for the owner.
		return isAdminUser(sysProps.getAdminZuID().toString(), sysProps.getLoginZUID().toString()) || sysProps.isAppDeveloper(appId);
	}
	
	public static DelugeAppBean getAppBean(String ownerZUID, String appLinkName) throws Exception {
		DelugeAppBean appBean = (DelugeAppBean)BeanCreationUtil.getAppBean(ownerZUID, appLinkName);
		return appBean;
	}
	
	public static RunTimeApp getRunTimeApp(String ownerZUID, ApplicationBean appBean) {
		return getRunTimeApp(ownerZUID, appBean.getAppID());
	}

	public static RunTimeApp getRunTimeApp(String ownerZUID, Long appID) {
		RunTimeApp runTimeApp = new LiveAppData(ownerZUID, appID);
		return runTimeApp;
	}

	public static RunTimeForm getRunTimeForm(ZCForm form, EntitySet entitySet) {
		RunTimeForm runTimeForm = LiveFormData.getInstance(form.getFormId(), form.getTableName(), entitySet);
		return runTimeForm;
	}

	public static RunTimeForm getRunTimeForm(Long formID, String tableName, EntitySet entitySet) {
		RunTimeForm runTimeForm = LiveFormData.getInstance(formID, tableName, entitySet);
		return runTimeForm;
	}
	/**
	 * The code groups overlap: 1 and 12 are both validate and submit, 16 is validate and commit,
	 * 15 is success and submit, 2 and 13 are success and commit, 5 is only submit and 6 is only
	 * commit.
	 */
	public static boolean isValidateTypeExecution(int actionTypeInt){
		return actionTypeInt==1 || actionTypeInt==12 || actionTypeInt==16;
	}

	public static boolean isSuccessTypeExecution(int actionTypeInt){
		return actionTypeInt==2 || actionTypeInt==13 || actionTypeInt==15;
	}

	public static boolean isSubmitAction(int actionTypeInt){
		return (actionTypeInt==1  
				|| actionTypeInt==12 
				|| actionTypeInt==15 
				|| actionTypeInt==5);
	}

	public static boolean isCommitAction(int actionTypeInt){
		return (actionTypeInt==2  
				|| actionTypeInt==13 
				|| actionTypeInt==16 
				|| actionTypeInt==6);
	}

	/**
	 * Only error type code 113 counts as terminating.
	 */
	public static boolean isTerminateError(ExecutionException eex){
		return eex.getErrorType().getCode() == 113; 
	}

}
