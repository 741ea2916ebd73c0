/*
 * Runs a stored workflow for the current HTTP request and returns its outcome as a JSON object.
 * executeWorkflow reads the app link name from the request, resolves the app, owner, login user
 * and date format, and loads the workflow's Workflow_Templates row. It turns request parameters
 * into typed arguments through fillParamDetails and getProperDataTypeValue, then passes them to
 * ExecuteWorkFlow.start. Engine failures are caught and kept in errorMsg rather than thrown. The
 * engine message then fills the info, HTML view, return value and JS fields, which
 * setResponseArray reads, so executeWorkflow must run before setResponseArray.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowExecution {
	
	private static Logger logger = Logger.getLogger(WorkflowExecution.class.getName());
	Long appID;
	Long workflowID;
	Long htmlViewID;
	String loginUser;
	String ipAddress;
	String loginMail;
	String adminMail;
	String appLinkName;
	String dateFormat;
	String sharedByDisp;
	String sharedBy;
	/**
	 * Set to true only when the template's RETURN_TYPE is non-null and not "VOID"; it decides
	 * whether returnValue is computed and whether it is added to the response.
	 */
	Boolean hasReturnValue = false;
	
	
	/**
	 * Chooses which table executeWorkflow joins with Workflow_Templates: WorkflowScript matches
	 * the template ID directly, HtmlView joins Html_Page, and any other value joins
	 * Application_Workflows.
	 */
	public enum WorkflowType {
		HtmlView,
		WorkflowScript,
		UserWorkflow
	}
	
	HttpServletRequest request = null;
	WorkflowType workflowType;
	String returnValue;
	/**
	 * Filled only when the engine's start call throws; a non-blank value makes the response result
	 * "Failed".
	 */
	String errorMsg;;
	String infoMsg;
	String generatedJS;
	String htmlViewString;
	
	/**
	 * The ID arrives as text and is parsed with Long.valueOf, so a null or non-numeric value
	 * throws NumberFormatException here, before any query runs.
	 */
	public WorkflowExecution(HttpServletRequest request,WorkflowType workflowType, String workflowID) {
		this.request = request;
		this.workflowType = workflowType;
		this.workflowID = Long.valueOf(workflowID);
	}
	
	public JSONObject executeWorkflow() throws Exception{
		appLinkName = request.getParameter("appLinkName");
		
		// The space ID of the current context is treated as the owner (sharedBy). It is used to
		// find the app, the admin mail and the user time zone.
		sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
		appID = AppCreatorUtil.getAppId(appLinkName,sharedBy);
		sharedByDisp = AppCreatorUtil.getScreenNameFromZuid(new Long(sharedBy));
		loginUser = AppCreatorUtil.getLoginUserZuid(request);
		ipAddress = AppCreatorUtil.getIPAddress(request);
		loginMail = AppCreatorUtil.getLoginUserEmail();
		adminMail = AppCreatorUtil.getEmailFromUserName(sharedBy);
		dateFormat = AppCreatorUtil.getDateFormat(appID);
		String loginUserDisp = AppCreatorUtil.getLoginUserName(request);
		List<String> tableList = new ArrayList<String>();
		tableList.add("Workflow_Templates");
		DataObject dataObject  = null;
		if(workflowType.equals(WorkflowType.WorkflowScript)) {
			Criteria appCr = new Criteria(new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID"),workflowID,0);
			dataObject = AppCreatorUtil.getCachedPer().get(tableList, appCr);
		}
		else if(workflowType.equals(WorkflowType.HtmlView)) {
			tableList.add("Html_Page");
			Criteria appCr = new Criteria(new Column("Html_Page","WORKFLOW_ID"),workflowID,0);
			dataObject = AppCreatorUtil.getCachedPer().get(tableList, appCr);
			htmlViewID = (Long)dataObject.getRow("Html_Page").get("HTML_PAGE_ID");
		}
		else {
			tableList.add("Application_Workflows");
			Criteria appCr = new Criteria(new Column("Application_Workflows","WORKFLOW_ID"),workflowID,0);
			dataObject = AppCreatorUtil.getCachedPer().get(tableList, appCr);
		}
		// Every branch adds Workflow_Templates to tableList, so this row can be read whatever the
		// workflow type.
		Row workflowTemplatesRow = dataObject.getRow("Workflow_Templates");
		
		String returnType = (String)workflowTemplatesRow.get("RETURN_TYPE");
		if(returnType != null && !returnType.equals("VOID")){
			hasReturnValue = true;
		}
		// The client runs as the owner: its time zone comes from sharedBy, not from the login
		// user.
		ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID, null, new Long(sharedBy), null);
		clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedBy));
		clientObject.setInvokedBy("CREATOR");
		clientObject.setActionScriptType((new Integer(0)));
		
		ConnectionInterface connectionInterface = new ConnectionInterfaceImpl(clientObject.getAppId());
		Hashtable workflowTempHash = new Hashtable();
		// Maps declared argument names to type strings; fillParamDetails drops request parameters
		// that have no entry here.
		Hashtable typeHash = AppScriptUtil.getWorkflowTypeHash(workflowID);

		// just check whether arguments are needed
		if (hasArguments(workflowID))
			workflowTempHash = fillParamDetails(request, request.getParameterNames(),typeHash);

		
		// Put Admin and Loggen In user details in the hash table
		AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, sharedByDisp, adminMail, loginUserDisp, loginMail, ipAddress);

		boolean isMemCacheEnabled = true;
		ExecuteWorkFlow exec = new ExecuteWorkFlow();

		try
		{
			// Exceptions are caught rather than rethrown, so the engine message below is still
			// read after a failure, and a partial output can be returned together with "Failed".
			exec.start("appcreatorgen",workflowID, workflowTempHash, clientObject , isMemCacheEnabled, true, connectionInterface);
		}
		catch(WorkEngineException e){
			logger.log(Level.SEVERE, "WorkEngineException occurred",e);
			errorMsg = ErrorMessage.getErrorMessage(e,sharedBy,loginUser,clientObject.getAppId());
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception occurred",e);
			errorMsg = (e.getMessage() != null) ? e.getMessage() : e.toString();
		}

		WorkFlowMessage message = null;
		message = exec.getMessage();
		
		if(message != null)
		{
			HashMap map = message.getPrintLogMap();
			int wfType = 0;
			// Role starts at 4 and is replaced by the MyUsers ROLE of a non-owner only when a row
			// exists for that ZUID.
			Boolean isAppOwner = BusinessUtil.isAppOwner(appID,loginUser,sharedBy);
			int role = Integer.parseInt("4");
			if(!isAppOwner)
			{
				Criteria roleCrit = new Criteria(new Column("MyUsers","ZUID"),loginUser,0);
				SelectQuery query = QueryConstructor.get("MyUsers", roleCrit);
				DataObject varDO = AppCreatorUtil.getCachedPer().get(query);
				Row myUsersRow = varDO.getRow("MyUsers");
				if(myUsersRow !=null)
				{
					role = (Integer)myUsersRow.get("ROLE");
				}
			}
			// Print-log info messages go only to the app owner or to users whose role is 1; other
			// users get no infoMsg.
			if(isAppOwner || role == Integer.parseInt("1"))
			{
				infoMsg = ErrorMessage.getUserMessages(map,2,wfType);
			}
			// Check if this workflow has any html View
			htmlViewString = message.getHtmlViewString();
			// The view text reaches here with newlines encoded as @@@NL@@@ and quotes escaped. The
			// first replace restores the newlines, and the regex \\" turns each backslash-quote
			// pair back into a plain quote.
			if (htmlViewString != null) {
					// As replaced @@@NL@@@  replace newlines
					htmlViewString = htmlViewString.replaceAll("@@@NL@@@","\n");
					htmlViewString = htmlViewString.replaceAll("\\\\\"","\"");
			}
		
			if(hasReturnValue){
				// Concatenating with "" turns a null return value into the text "null" before the
				// XML escaping.
				returnValue = ""+message.getReturnValue();
				returnValue = AppCreatorUtil.replaceSpecialCharsForXml(returnValue);
			}
			generatedJS = message.getJSBufferString();
		}
		return setResponseArray();
		
	}
	
	/**
	 * Builds the response from the instance fields. For example, errorMsg "  " counts as blank and
	 * gives "Success". infoMsg, generatedJS and htmlViewString are added only when non-blank, and
	 * workflowID is always added.
	 */
	private JSONObject setResponseArray() throws IOException, JSONException
	{
		//response array details
		
		JSONObject responseObject = new JSONObject();
		
		
		if((errorMsg != null) && (!errorMsg.trim().isEmpty()))
		{ 
			responseObject.put("result","Failed");
		}
		else
		{
			responseObject.put("result","Success");
		}
		
		if(hasReturnValue){
			responseObject.put("returnValue",returnValue);
		}
		
		if((infoMsg!= null) && (!infoMsg.trim().isEmpty()))
		{
			responseObject.put("infoMsg",infoMsg);
		}
		
		if((generatedJS != null) && (!generatedJS.trim().isEmpty()))
		{
			responseObject.put("generatedJS",generatedJS);
		}
		
		if((htmlViewString != null) && (!htmlViewString.trim().isEmpty())){
			responseObject.put("htmlViewString", htmlViewString);
		}
		
		responseObject.put("workflowID",workflowID);
		return responseObject;

	}


	/**
	 * Reads every request parameter, including appLinkName, but converts only those that typeHash
	 * names. Text after the first '-' in a value is taken as the form name, so "42-Orders" gives
	 * formName "Orders".
	 */
	private Hashtable fillParamDetails (HttpServletRequest request, Enumeration params, Hashtable typeHash) throws Exception
	{
		Hashtable argVals = new Hashtable();
		while(params.hasMoreElements())
		{
			String paramKey = (String)params.nextElement();
			String value=request.getParameter(paramKey);
			String type = (String)typeHash.get(paramKey);
			String formName = "";
			if(value.indexOf('-') !=-1){
				formName= value.substring((value.indexOf('-')+1));
			}
				if(type != null)
				{
					Object properValue = getProperDataTypeValue(paramKey,value,type,appID,appLinkName,dateFormat,formName);
					argVals.put(paramKey, properValue);
				}	
           }
		return argVals;
	}

	/**
	 * Dispatches on the declared type string. Exact names are checked before the "LIST" and "MAP"
	 * substring tests, and "LIST" is tested first, so a type containing both goes to stringToList.
	 * A blank BIGINT, DECIMAL, TIMESTAMP or NVIEW value falls through to the final return of null,
	 * and an unlisted type returns the raw string.
	 */
	private static Object getProperDataTypeValue(String varName, String value, String type, Long appID, String appLinkName, String dateFormat, String formName) throws Exception
	{
		if(type.equals("BIGINT"))
		{
			if((value != null) && (!value.trim().equals("")))
			{
				Long longVal = null; 
				try
				{
					longVal = Long.valueOf(value);
				} 
				catch (Exception e) {
					throw new Exception("Value given for the variable '"+varName+"' does not match it's type");
				}
				return longVal;
			}
		}
		else if (type.equals("DECIMAL"))
		{
			if((value != null) && (!value.trim().equals("")) )
			{
				Double doubleVal = null ;
				try
				{
					doubleVal = Double.valueOf(value);
				} 
				catch (Exception e) {
					throw new Exception("Value given for the variable '"+varName+"' does not match it's type");
				}
				
				return doubleVal;
			}
		}
		else if (type.equals("TIMESTAMP"))
		{
			if((value != null) && (!value.trim().equals(""))) 
			{
				Timestamp time = null ;
				try
				{
					// The value is first parsed as a date with the app's format. If it contains
					// ':', it is parsed again as date and time, so "10-02-2020 10:30" uses
					// getDateAndTimeObject.
					time = DateTimeUtil.getDateObject(value,dateFormat);
					if(value.indexOf(":") !=-1)
					{
						time = DateTimeUtil.getDateAndTimeObject(value,dateFormat);
					}
				} catch (Exception e) {
					throw new Exception("Value given for the variable '"+varName+"' does not match it's type");
				}
				if(time != null)
				{
					return time;
				}
				else
					throw new Exception("Value given for the variable '"+varName+"' does not match it's type");
				
			}
		}
		else if (type.equals("BOOLEAN"))
		{
			Boolean bool = Boolean.FALSE ;
			try
			{
				// Boolean.valueOf never throws. "true" in any case gives true, and anything else,
				// including "yes" or null, gives false.
				bool = Boolean.valueOf(value);
			} catch (Exception e) {
				throw new Exception("Value given for the variable '"+varName+"' does not match it's type");
			}
			return bool;
		}
		else if(type.toUpperCase().contains("LIST"))
		{
			try
			{
				List listValue = stringToList(value,type);
				return listValue;
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception occurred while getting list data type",e);
				throw new Exception("Error setting value for the variable:"+varName+"\n"+e.getMessage());
			}
			
		}
		else if (type.toUpperCase().contains("MAP")) {
			try {
				HashMap mapValue = stringToMap(value);
				return mapValue;
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception occurred while getting map data type", e);
				throw new Exception("Error setting value for the variable:" + varName + "\n" + e.getMessage());
			}

		}
		else if (type.equals("NVIEW"))
		{
			if((value != null) && (!value.trim().equals("")))
			{
				// Keeps the digits before a '-' that is not at index 0, so "42-Orders" becomes
				// "42". The number is then mapped from record ID to primary key, and the raw
				// number is returned when no mapping comes back.
				String recordValue = (value.indexOf('-') > 0) ? value.substring(0, value.indexOf('-')) : value;
				Long longVal = null; 
				try
				{   
					longVal = Long.valueOf(recordValue);
					List longValList = new ArrayList();
					longValList.add(longVal);
					longValList = AppScriptUtil.getPKforRecordID(new Long(appID), formName, longValList);
					//To handle if user has provide the record ID instead of Pk ID
					if(longValList.size() > 0)
					{
						return (Long)longValList.get(0);
					}
					else
					{
						return longVal;
					}
				} 
				catch (Exception e){
					logger.log(Level.SEVERE,"Exception occurred while getting nview",e);
					try{
						List listValue = stringToList(recordValue,"BIGINT");
						listValue = AppScriptUtil.getPKforRecordID(new Long(appID), formName, listValue);
						return listValue;
					}
					catch(Exception ex)
					{
						logger.log(Level.SEVERE,"Exception occurred while getting nview",ex);
						throw new Exception("Error setting value for the variable:"+varName+"\n"+ex.getMessage());
					}
				}
			}
		}
		else
		{
			return value;
		}
		return null;
	}


	/**
	 * Converts each top-level JSON value with String.valueOf, so {"a":1,"b":{"c":2}} gives "a" ->
	 * "1" and "b" -> "{\"c\":2}". Text that is not valid JSON throws from the JSONObject
	 * constructor.
	 */
	private static HashMap stringToMap(String strValue) throws Exception {
		HashMap returnMap = new HashMap();
		JSONObject jsonobject = new JSONObject(strValue);
		Iterator<String> iterator = jsonobject.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = String.valueOf(jsonobject.get(key));
			returnMap.put(key, value);
		}

		return returnMap;
	}

	private static List parseList(String value)
    {
		// Parts are not trimmed, and String.split drops trailing empty parts. "1, 2" gives "1" and
		// " 2", and " 2" later fails as a Long.
		return Arrays.asList(value.split(","));
    }
	
	/**
	 * Null or blank input returns an empty list. Each element is converted by the first matching
	 * substring of the type, in the order VOID, BIGINT, DECIMAL, BOOLEAN, STRING, TIMESTAMP, XML,
	 * so "VOIDLIST" keeps plain strings.
	 */
	private static List stringToList(String strValue,String type) throws Exception
	{
		List destList  = new ArrayList();
		if((strValue != null) && (!strValue.trim().equals("")))
		{
			List<String>  valueList = parseList(strValue);
			for(int i=0;i< valueList.size() ;i++)
			{
				String value = valueList.get(i);
				if(type.toUpperCase().contains("VOID"))
				{
					destList.add(value);
				}
				else if(type.toUpperCase().contains("BIGINT") || type.equalsIgnoreCase("BIGINT") || type.equalsIgnoreCase("BIGINTLIST"))
				{
					destList.add(new Long(value));
				}
				else if(type.toUpperCase().contains("DECIMAL") || type.equalsIgnoreCase("DECIMALLIST"))
				{
					destList.add(new Double(value));
				}
				else if(type.toUpperCase().contains("BOOLEAN") || type.equalsIgnoreCase("BOOLLIST"))
				{
					destList.add(Boolean.valueOf(value));
				}
				else if(type.toUpperCase().contains("STRING") || type.equalsIgnoreCase("STRINGLIST"))
				{
					destList.add(value);
				}
				else if(type.toUpperCase().contains("TIMESTAMP") ||  type.equalsIgnoreCase("TIMESTAMPLIST"))
				{
					// Timestamp.valueOf requires the JDBC form yyyy-mm-dd hh:mm:ss[.f…]. It
					// ignores the app date format used for scalar TIMESTAMP values.
					destList.add(java.sql.Timestamp.valueOf(value));
				}
				else if (type.toUpperCase().contains("XML"))
				{
					validateXML(value);
					destList.add(value);
				}
				else
				{
					throw new Exception("Unable to construct list"); 
				}
			}
			return destList;
		}
		return destList;
	}
    /**
     * Parses the UTF-8 bytes with the DocumentBuilder from SecurityUtil, only to check that the
     * element is well formed. Any failure becomes a WorkEngineSystemException with the CUSTOM code
     * and the parser's message, and the caller keeps the original string.
     */
    private static void validateXML(String value) throws WorkEngineException{
    	try
    	{
    		InputStream newValue = new ByteArrayInputStream(value.getBytes("UTF-8"));
			DocumentBuilder db = SecurityUtil.getDocumentBuilder();
			db.parse(newValue);

    	}
    	catch(Exception ex1)
    	{
    		logger.log(Level.SEVERE, "Exception occurred while validating xml",ex1);
    		
    		throw new WorkEngineSystemException(ErrorCode.CUSTOM,new Object[] {"Invalid XML/JSON format "+ex1.toString()});
    		
    	}
    }
	/**
	 * Looks for Template_Variables rows for this workflow whose SEQUENCE_ID passes the comparison
	 * against -1. When none exist, request parameters are ignored and only the admin and login
	 * details are passed to the engine.
	 */
	private static boolean hasArguments(Long workflowID) throws DataAccessException
	{
		Criteria cr = new Criteria(new Column("Template_Variables", "TEMPLATE_ID"), workflowID, 0);
		cr = cr.and(new Criteria(new Column("Template_Variables","SEQUENCE_ID"),new Long(-1),1));
		DataObject dataObject = AppCreatorUtil.getCachedPer().get("Template_Variables", cr);
		return !dataObject.isEmpty();
	}


}
