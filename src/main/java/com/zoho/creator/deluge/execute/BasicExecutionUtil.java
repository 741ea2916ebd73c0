/*
 * Static, stateless helpers for deluge execution. They build a JSON error-log entry with a
 * readable dump of form data, classify field names and action-type codes, decide whether the login
 * user counts as an admin, and create runtime app and form wrappers.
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

public class BasicExecutionUtil {

	/**
	 * LogTime is the call time in epoch milliseconds. Data is the text built by getNeatFormData,
	 * so columnValues must be non-null.
	 */
	public static JSONObject getLogDetail(String errorMsg, String reason, String logTree, Hashtable columnValues) throws JSONException {
		
		Long logTime = System.currentTimeMillis();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("Error", errorMsg);
		jsonObject.put("Reason", reason);
		jsonObject.put("LogTime", logTime);
		jsonObject.put("LogTree", logTree);
		jsonObject.put("Data", getNeatFormData(columnValues));
		
		return jsonObject;
		
	}
	
	/**
	 * Builds one "column : value<br>" entry per kept column, in Hashtable key order. It skips
	 * system fields and any name containing t_ anywhere: a column named cost_total is dropped too.
	 * An empty map gives an empty string.
	 */
	public static String getNeatFormData(Hashtable columnValues) {
		String data = "";
        Iterator columns = columnValues.keySet().iterator();
        while(columns.hasNext()) {
            String column = columns.next().toString();
            if (!isSystemFields(column) && !column.contains("t_")) {        //skip system fields and columns containing "t_"
                String value = columnValues.get(column).toString();
                data += column + " : " + value + "<br>";
            }
        }
		return data;
	}
	
	/**
	 * Uses exact, case-sensitive matches only; RECORD_LINK_ID counts as a system field here and is
	 * also tested on its own by isRecordLinkID.
	 */
	public static boolean isSystemFields(String field){
		return (field.equals(OperatorConstants.MICKEY_ADMIN) || field.equals(OperatorConstants.MICKEY_ADMINMAILID) || field.equals(OperatorConstants.MICKEY_USERMAILID) || field.equals(OperatorConstants.MICKEY_USER) || field.equals("System.ipaddress") || field.equals(OperatorConstants.CURRENT_TIME) || field.equals("RECORD_TYPE") || field.equals("RECORD_LINK_ID"));
	}
	
	public static boolean isRecordLinkID(String field){
		return (field.equals("RECORD_LINK_ID"));
	}
	
	public static boolean isAdminUser(String adminUser, String loginUser){
		return adminUser.equals(loginUser);
	}
	
	public static boolean isAdminUser(SystemProperties sysProps,Long appId) throws DataAccessException {
		return isAdminUser((DelugeSystemProps)sysProps,appId);
	}
	
	/**
	 * True when the admin and login ZUIDs have the same string form (for example, both 100), or
	 * else when the user is a developer of appId. Both ZUIDs must be non-null.
	 */
	public static boolean isAdminUser(DelugeSystemProps sysProps,Long appId) throws DataAccessException{
		return isAdminUser(sysProps.getAdminZUID().toString(), sysProps.getLoginZUID().toString()) || sysProps.isAppDeveloper(appId);
	}
	
	public static DelugeAppBean getAppBean(String ownerZUID, String appLinkName) throws Exception{
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID, appLinkName);
		return appBean;
	}
	
	public static RunTimeApp getRunTimeApp(String ownerZUID, ApplicationBean appBean){
		return getRunTimeApp(ownerZUID, appBean.getAppID());
	}
	
	/**
	 * Creates a new LiveAppData on every call; nothing is cached here.
	 */
	public static RunTimeApp getRunTimeApp(String ownerZUID,Long appID){
		RunTimeApp runTimeApp = new LiveAppData(ownerZUID,appID);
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
	 * The four action-type predicates overlap: 1 and 12 are validate and submit, 16 is validate
	 * and commit, 2 and 13 are success and commit, 15 is success and submit, 5 is only submit and
	 * 6 is only commit.
	 */
	public static boolean isValidateTypeExecution(int actionTypeInt) {
		return (actionTypeInt == 1 || 
				actionTypeInt == 12 || 
				actionTypeInt == 16);
	}
	
	public static boolean isSuccessTypeExecution(int actionTypeInt) {
		return (actionTypeInt == 2 || 
				actionTypeInt == 13 || 
				actionTypeInt == 15);
	}
	
	public static boolean isSubmitAction(int actionTypeInt) {
		return (actionTypeInt == 1 || 
				actionTypeInt == 12 || 
				actionTypeInt == 15 || 
				actionTypeInt == 5);
	}
	
	public static boolean isCommitAction(int actionTypeInt) {
		return (actionTypeInt == 2 || 
				actionTypeInt == 13 || 
				actionTypeInt == 16 || 
				actionTypeInt == 6);
	}
	
	/**
	 * Decides whether an execution error is terminating solely by its error type code, ignoring
	 * the message.
	 */
	public static boolean isTerminateError(ExecutionException eex){
		return (eex.getErrorType().getCode()==113);
	}
}
