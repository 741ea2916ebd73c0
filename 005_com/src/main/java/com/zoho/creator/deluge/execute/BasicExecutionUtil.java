/*
 * Stateless static helpers for Deluge execution. They build a JSON log entry from an error and the
 * form's column values, filter out system and temporary columns, and sort integer action codes
 * into validate, success, submit and commit groups. They also check admin rights and wrap an app
 * id or form into live runtime objects.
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
	 * Stamps the entry with the current epoch milliseconds. The "Data" value is the
	 * `<br>`-separated text from `getNeatFormData`, not a nested JSON object.
	 */
	public static JSONObject getLogDetail(String errorMsg, String reason, String logTree, Hashtable columnvalues) throws JSONException{
		Long logTime = System.currentTimeMillis();
		JSONObject json = new JSONObject();
		json.put("Error", errorMsg);
		json.put("Reason", reason);
		json.put("LogTime",  logTime);
		json.put("LogTree", logTree);
		json.put("Data", getNeatFormData(columnvalues));
		return json;
	}

	/**
	 * Walks the keys in Hashtable order, not insertion order, and appends "column : value<br>" for
	 * each kept column. For example, {Name=Ann, Age=3} gives "Name : Ann<br>Age : 3<br>" in some
	 * order. An empty table gives "".
	 */
	public static String getNeatFormData(Hashtable columnvalues) {
		String data = "";
		Iterator it = columnvalues.keySet().iterator();
		while(it.hasNext()){
			String column = it.next().toString();
			// The "t_" check is a substring match anywhere in the name, so a column such as
			// "first_name" is dropped as well.
			if(!isSystemFields(column) && !column.contains("t_")){
				String value = columnvalues.get(column).toString();
				data = data + column + " : "+ value + "<br>";
			}
		}
		return data;
	}

	/**
	 * A field is a system field only if its name exactly equals one of these constants or
	 * literals.
	 */
	public static boolean isSystemFields(String field) {
		return ( field.equals(OperatorConstants.MICKEY_ADMIN)||field.equals(OperatorConstants.MICKEY_ADMINMAILID)||field.equals(OperatorConstants.MICKEY_USERMAILID)||field.equals(OperatorConstants.MICKEY_USER)||field.equals("System.ipaddress")||
				field.equals(OperatorConstants.CURRENT_TIME)||field.equals("RECORD_TYPE")||field.equals("RECORD_LINK_ID"));
	}
	
	
	public static boolean isRecordLinkID(String field){
		return field.equals("RECORD_LINK_ID");
	}

	public static boolean isAdminUser(String adminUser , String loginUser) {
		return adminUser.equals(loginUser)?true:false;
	}
	
	public  static boolean isAdminUser(SystemProperties sysProps , Long appId) throws DataAccessException{
		return isAdminUser((DelugeSystemProps)sysProps, appId);
	}
	
	/**
	 * A user counts as admin either by matching the admin ZUID exactly or by being a developer of
	 * the given app.
	 */
	public  static boolean isAdminUser(DelugeSystemProps sysProps , Long appId) throws DataAccessException{
		return isAdminUser(sysProps.getAdminZuID().toString(),sysProps.getLoginZUID().toString()) || sysProps.isAppDeveloper(appId);
	}
	
	public static boolean isValidateTypeExecution(int actionTypeInt) {
		
		// The four code groups overlap. For example, 15 is both a success and a submit type, and
		// 16 is both a validate and a commit type.
		return (actionTypeInt == 1 || actionTypeInt == 12 || actionTypeInt == 16);
	}

	public static boolean isSuccessTypeExecution(int actionTypeInt) {
		return (actionTypeInt == 2 || actionTypeInt == 13 || actionTypeInt == 15);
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
	
	public static boolean isTerminateError(ExecutionException eex){
		// The null check on the error type comes first, so an exception without one is never
		// treated as terminating.
		return eex.getErrorType()!=null && eex.getErrorType().getCode() == 113;
	}

	public static DelugeAppBean getAppBean(String ownerZUID, String appLinkName) throws Exception {
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID, appLinkName);
		return appBean;
	}

	public static RunTimeApp getRunTimeApp(String ownerZUID,
			ApplicationBean appBean) {
		return getRunTimeApp(ownerZUID,appBean.getAppID());
	}
	
	public static RunTimeApp getRunTimeApp(String ownerZUID,
			Long appID) {
		// Each call builds a new LiveAppData; nothing is cached here.
		RunTimeApp runTimeApp = new LiveAppData(ownerZUID,appID);
		return runTimeApp;
	}

	public static RunTimeForm getRunTimeForm(ZCForm form , EntitySet entitySet){
		// Same as the id-based overload, with the id and table name taken from the form.
		RunTimeForm runTimeForm = LiveFormData.getInstance(form.getFormId(), form.getTableName(), entitySet);
		return runTimeForm;
	}
	
	public static RunTimeForm getRunTimeForm(Long formID,String tableName , EntitySet entitySet){
		RunTimeForm runTimeForm = LiveFormData.getInstance(formID, tableName, entitySet);
		return runTimeForm;
	}	
	
}
