/*
 * Runs a stored workflow script for an HTTP request and returns a JSON reply; it also describes
 * the component that triggers a workflow. executeWorkflow reads the app and user context from the
 * request and cached persistence, and loads the template row for the kind of workflow. It turns
 * request parameters into typed arguments through fillParamDetails and getProperDataTypeValue,
 * runs the script with ExecuteWorkFlow, and copies the engine's message into instance fields.
 * setResponseArray reads those fields, so it only has content after executeWorkflow has set them.
 * The static getTriggerComponentMetaInfo methods use none of this instance state.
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
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.TriggerComponentMetaInfo;
import com.zoho.creator.edit.batchprocess.meta.ZCBatchProcess;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.util.BlueprintUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.impl.ZCApprovalImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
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

/**
 * Each instance carries the context of one request: executeWorkflow sets the fields below, and
 * setResponseArray turns them into the reply.
 */
public class WorkflowExecution {
	
	private static java.util.logging.Logger logger = Logger.getLogger(WorkflowExecution.class.getName());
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
	 * Becomes true only when the template's RETURN_TYPE is present and not VOID; it decides both
	 * whether returnValue is read from the engine and whether it is sent back.
	 */
	Boolean hasReturnValue = false;
	/**
	 * Decides which table executeWorkflow joins with Workflow_Templates; UserWorkflow takes the
	 * final else branch, which uses Application_Workflows.
	 */
	public static enum WorkflowType { HtmlView, WorkflowScript,UserWorkflow };
	HttpServletRequest request = null;
	WorkflowType workflowType;
	String returnValue;
	String errorMsg;
	String infoMsg;
	String generatedJS;
	String htmlViewString;
	
	
	/**
	 * workflowID arrives as text and is parsed with Long.valueOf, so a non-numeric id throws
	 * NumberFormatException here, before any lookup.
	 */
	public WorkflowExecution(HttpServletRequest request,WorkflowType workflowType,String workflowID)
	{
		this.request = request;
		this.workflowType = workflowType;
		this.workflowID = Long.valueOf(workflowID);
	}
	/**
	 * Steps run in a fixed order: resolve app and user context, load the template, build
	 * arguments, run the engine, then read its message. Engine failures are stored in errorMsg
	 * rather than thrown, so the caller still gets a JSON reply with result Failed.
	 */
	public JSONObject executeWorkflow() throws Exception
	{
		appLinkName = request.getParameter("appLinkName");
		sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
		appID = AppCreatorUtil.getAppId(appLinkName, sharedBy);
		sharedByDisp = AppCreatorUtil.getScreenNameFromZuid(new Long(sharedBy));
		loginUser = AppCreatorUtil.getLoginUserZuid(request);
		ipAddress = AppCreatorUtil.getIPAddress(request);
		loginMail = AppCreatorUtil.getLoginUserEmail();
		adminMail = AppCreatorUtil.getEmailFromUserName(sharedBy);
		dateFormat = AppCreatorUtil.getDateFormat(appID);
		String loginUserDisp =  AppCreatorUtil.getLoginUserName(request);
		DataObject dataObject = null;
		List<String> tableList = new ArrayList<>();
		tableList.add("Workflow_Templates");
		// WorkflowScript matches Workflow_Templates by its own id; the other kinds match a joined
		// table on WORKFLOW_ID.
		if(workflowType.equals(WorkflowType.WorkflowScript))
		{
			Criteria appCr = new Criteria(new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID"), workflowID, 0);
			 dataObject=AppCreatorUtil.getCachedPer().get(tableList, appCr);
		}
		else if(workflowType.equals(WorkflowType.HtmlView)){
			tableList.add("Html_Page");
			Criteria appCr = new Criteria(new Column("Html_Page","WORKFLOW_ID"), workflowID, 0);
			dataObject = AppCreatorUtil.getCachedPer().get(tableList, appCr);
			// Only HtmlView records the page id, taken from the first Html_Page row of the result.
			htmlViewID = (Long)dataObject.getRow("Html_Page").get("HTML_PAGE_ID");
		}
		else{
			tableList.add("Application_Workflows");
			Criteria appCr = new Criteria(new Column("Application_Workflows","WORKFLOW_ID"), workflowID, 0);
			dataObject=AppCreatorUtil.getCachedPer().get(tableList, appCr);
		}
		// Every branch lists Workflow_Templates, so its row is read the same way for each workflow
		// kind.
		Row workflowTemplatesRow = dataObject.getRow("Workflow_Templates");
		String returnType		=	(String) workflowTemplatesRow.get("RETURN_TYPE");
		if(returnType!=null && !(returnType.equals("VOID")))
		{
			hasReturnValue	=	true;
		}
		// Script dates and times follow the time zone of the sharing account, not of the login
		// user.
		ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID,null,new Long(sharedBy),null);
		clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedBy));
		clientObject.setInvokedBy("CREATOR");
		clientObject.setActionScriptType(0);
		com.zoho.deluge.v2.core.engine.connection.ConnectionInterface connectionInterface = new ConnectionInterfaceImpl(clientObject.getAppId());
		Hashtable workflowTempHash	=	new Hashtable();
		Hashtable typeHash = AppScriptUtil.getWorkflowTypeHash(workflowID);
		
		// Request parameters are parsed only when the template has variables; otherwise the
		// hashtable stays empty but still receives the admin and login details below.
		if(hasArguments(workflowID))
		{
			workflowTempHash	=	fillParamDetails(request,request.getParameterNames(),typeHash);
		}
		AppScriptUtil.setAdminAndLoginDetails(workflowTempHash,sharedByDisp,adminMail,loginUserDisp,loginMail,ipAddress);
		boolean isMemCacheEnabled	=	true;
		ExecuteWorkFlow exec		=	new ExecuteWorkFlow();
		try{
			exec.start("appcreatorgen",workflowID,workflowTempHash,clientObject,isMemCacheEnabled,true,connectionInterface);
		}
		catch(WorkEngineException e)
		{
			logger.log(Level.SEVERE,"WorkEngineException occurred",e);
			errorMsg		=	ErrorMessage.getErrorMessage(e,sharedBy,loginUser,clientObject.getAppId());
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception occurred",e);
			errorMsg	=	(e.getMessage() != null) ? e.getMessage() : e.toString();
		}
		WorkFlowMessage message	=	null;
		message		=	exec.getMessage();
		// When getMessage returns null, infoMsg, htmlViewString, returnValue and generatedJS stay
		// unset, and the reply carries only result and workflowID.
		if(null!=message)
		{
			HashMap map		=	message.getPrintLogMap();
			int wfType			=	0;
			Boolean isAppOwner		=	BusinessUtil.isAppOwner(appID,loginUser,sharedBy);
			// role starts at a value other than the one tested below, so a non-owner with no
			// MyUsers row never sees print logs.
			int role=Integer.parseInt("4");
			if(!isAppOwner)
			{
				Criteria roleCrit = 
					new Criteria(new Column("MyUsers","ZUID"), loginUser, 0);
				SelectQuery query = QueryConstructor.get("MyUsers", roleCrit);
				DataObject varDO = AppCreatorUtil.getCachedPer().get(query);
				Row myUsersRow = varDO.getRow("MyUsers");
				if(myUsersRow!=null)
				{
					role=(Integer)myUsersRow.get("ROLE");
				}
			}
			// Print log messages are shown only to the app owner and developers
			if(isAppOwner || role == Integer.parseInt("1"))
			{
				infoMsg			=	ErrorMessage.getUserMessages(map,2,wfType);	
			}
			htmlViewString		=	message.getHtmlViewString();
			if(htmlViewString!=null)
			{
				// Restores newlines from their marker, then turns each backslash-quote pair into a
				// plain quote, so a\"b becomes a"b.
				htmlViewString	=	htmlViewString.replaceAll("@@@NL@@@","\n");
				htmlViewString	=	htmlViewString.replaceAll("\\\\\"","\"");
			}
			if(hasReturnValue)
			{
				// Concatenating with "" turns a null return value into the text "null" before it
				// is escaped for XML.
				returnValue			=	message.getReturnValue() + "";
				returnValue			=	AppCreatorUtil.replaceSpecialCharsForXml(returnValue);
			}
			generatedJS=message.getJSBufferString();
		}
		return  setResponseArray();
	}
	/**
	 * result is Failed when errorMsg is set and Success otherwise; the optional keys are added
	 * only when their values exist, and workflowID is added on every path.
	 */
	private JSONObject setResponseArray() throws IOException, JSONException 
	{
		JSONObject responseObject	=	new JSONObject();
		if(errorMsg!=null && errorMsg.trim()!="")
		{	
			responseObject.put("result","Failed");
			
		}
	 	else
		{
			responseObject.put("result","Success");
		}
		if(hasReturnValue)
		{
			responseObject.put("returnValue",returnValue);
		}
		if(infoMsg!=null && infoMsg.trim()!="")
		{
			responseObject.put("infoMsg",infoMsg);
		}
		if(generatedJS!=null && generatedJS.trim()!="")
		{
			responseObject.put("generatedJS",generatedJS);
		}
		if(htmlViewString!=null && htmlViewString.trim()!="")
		{
			responseObject.put("htmlViewString",htmlViewString);
		}
		responseObject.put("workflowID",workflowID);
		return 	responseObject;
	}
	
	/**
	 * Walks every request parameter name, including appLinkName; only names found in typeHash
	 * become arguments, so other parameters are dropped. formName is the text after the first
	 * hyphen, so "123-Orders" gives "Orders".
	 */
	private Hashtable fillParamDetails(HttpServletRequest request,Enumeration params,Hashtable typeHash)throws Exception
	{
		Hashtable argVals		=	new Hashtable();
		String paramKey			=	null;
		String value			=	null;
		while(params.hasMoreElements())
		{
			paramKey 		=	(String)params.nextElement();
			value			=	request.getParameter(paramKey);
			String type		=	(String)typeHash.get(paramKey);
			Object properValue	=	null;
			String formName	=	"";
			if(value.indexOf('-')!=-1)
			{
				formName		=	value.substring((value.indexOf('-')+1));
			}
			if(type!=null)
			{
				properValue		=	getProperDataTypeValue(paramKey,value,type,appID,appLinkName,dateFormat,formName); 
				argVals.put(paramKey,properValue);
			}
		}
		return argVals;
	}
	/**
	 * Exact type names are tested before the contains checks, so "BIGINTLIST" skips the BIGINT
	 * branch and reaches the LIST branch. A null or blank value for BIGINT, DECIMAL, TIMESTAMP or
	 * NVIEW falls through to return null, and an unmatched type returns the raw string.
	 */
	private static Object getProperDataTypeValue(String varName,String value,String type,Long appID,String appLinkName,String dateFormat,String formName)throws Exception
	{
		if(type.equals("BIGINT"))
		{	
			if(value!=null && value.trim().equals("")==false)
			{
				Long longVal		=	null;
				try
				{
					longVal		=	Long.valueOf(value);
			
				}
				catch(Exception e)
				{
					throw new Exception("Value given for the variable '" + varName + "' does not match it's type");
				}
				return longVal;
			}
		}
		else if(type.equals("DECIMAL"))
		{
			if(value!=null && value.trim().equals("")==false)
			{
				Double doubleVal	=	null;
				try
				{
					doubleVal	=	Double.valueOf(value);
				}
				catch(Exception e)
				{
					throw new Exception("Value given for the variable '" + varName + "' does not match it's type");
				}
				return doubleVal;
			}
		}
		else if(type.equals("TIMESTAMP"))
		{
			if(value!=null && value.trim().equals("")==false)
			{
				Timestamp time	=	null;
				try
				{
					// The value is first parsed as a date only; if it contains a colon it is
					// parsed again as date and time, so a value with "10:30" keeps its time part.
					time	=	DateTimeUtil.getDateObject(value,dateFormat);
					if(value.indexOf(":")!=-1)
					{
						time	=	DateTimeUtil.getDateAndTimeObject(value,dateFormat);	
					}
				}
				catch(Exception e)
				{
					throw new Exception("Value given for the variable '" + varName + "' does not match it's type");
				}
				if(time!=null)
				{
					return time;
				}
				else
				{
					throw new Exception("Value given for the variable '" + varName + "' does not match it's type");
				}
			}
		}
		else if(type.equals("BOOLEAN"))
		{
			Boolean bool	=	Boolean.FALSE;
			try
			{
				// Boolean.valueOf never throws: any text other than "true" in any case, null
				// included, gives false.
				bool	=	Boolean.valueOf(value);
			}
			catch(Exception e)
			{
				throw new Exception("Value given for the variable '" + varName + "' does not match it's type");
			}
			return bool;
		}
		else if(type.toUpperCase().contains("LIST"))
		{
			try
			{
				List listValue = 	stringToList(value,type);
				return listValue;
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception occurred while getting list data type",e);
				throw new Exception("Error setting value for the variable:" + varName + "\n" + e.getMessage());
			}
		}
		else if(type.toUpperCase().contains("MAP"))
		{
			try
			{
				HashMap mapValue = stringToMap(value);
				return mapValue;
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception occurred while getting map data type",e);
				throw new Exception("Error setting value for the variable:" + varName + "\n" + e.getMessage());
			}
		}
		else if(type.equals("NVIEW"))
		{
			if(null!=value && false==value.trim().equals(""))
			{
				// Keeps the text before the first hyphen only when the hyphen is not the first
				// character: "123-Orders" gives "123", while "-5" stays whole.
				String recordValue	=	(value.indexOf('-') > 0) ? value.substring(0, value.indexOf('-')) : value;
				Long longVal		=	null;
				try
				{
					longVal		=	Long.valueOf(recordValue);
					List longValList	=	new ArrayList();
					longValList.add(longVal);
					// Maps the record id to its primary key through the form; if no key comes
					// back, the parsed id is returned as it is.
					longValList = AppScriptUtil.getPKforRecordID(new Long(appID),formName,longValList);
					if(longValList.size() > 0)
					{
						return (Long)longValList.get(0);
					}
					else
					{
						return longVal;
					}				
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE,"Exception occurred while getting nview",e);
					// Not a single record ID; treat the value as a comma-separated list of IDs
					try
					{
						// "1,2,3" fails Long.valueOf above, so it lands here, is parsed as a
						// BIGINT list, and each id is mapped to its key.
						List listValue = stringToList(recordValue,"BIGINT");
						listValue = AppScriptUtil.getPKforRecordID(new Long(appID),formName,listValue);
						return listValue;
					}
					catch(Exception e1)
					{
						logger.log(Level.SEVERE,"Exception occurred while getting nview",e1);
						throw new Exception("Error setting value for the variable:" + varName + "\n" + e1.getMessage());
					}
				}				
			}			
		}
		else
		{
			return value;
		}
		
		// Reached only when a BIGINT, DECIMAL, TIMESTAMP or NVIEW value is null or blank.
		return null;
	}
	/**
	 * Parses the text as a JSON object and stores each value as String.valueOf, so {"a":1} maps
	 * "a" to "1" and nested objects arrive as JSON text.
	 */
	private static HashMap stringToMap(String strValue)throws Exception
	{
		HashMap returnMap = new HashMap();
		JSONObject jsonobject = new JSONObject(strValue);
		Iterator<String> iterator = jsonobject.keys();
		while(iterator.hasNext())
		{
			String key = iterator.next();
			String value = String.valueOf(jsonobject.get(key));
			returnMap.put(key, value);
		}
		return returnMap;
	}
	/**
	 * Splits on commas without trimming, so "a, b" gives "a" and " b"; String.split drops trailing
	 * empty pieces, and the list from Arrays.asList has a fixed size.
	 */
	private static List parseList( String value )
	{
		return Arrays.asList(value.split(","));
	}
	/**
	 * Element types are chosen with contains checks in order: VOID, BIGINT, DECIMAL, BOOLEAN,
	 * STRING, TIMESTAMP, XML. So "BIGINTLIST" yields Longs, and "1, 2" fails because new Long("
	 * 2") does not accept the space. Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form. A null
	 * or blank input returns an empty list, and an unmatched type throws.
	 */
	private static List stringToList(String strValue,String type)throws Exception
	{
		List destList=new ArrayList();
		if(null!=strValue && strValue.trim().equals("") == false)
		{
			List<String> valueList	= parseList(strValue); 
			String value			=	null;
			for(int i=0; i < valueList.size() ;i++)
			{
				value = valueList.get(i);
				if(type.toUpperCase().contains("VOID"))
				{
					destList.add(value);
				}
				else if(type.toUpperCase().contains("BIGINT")||type.equalsIgnoreCase("BIGINT") 
						|| type.equalsIgnoreCase("BIGINTLIST"))
				{
					destList.add(new Long(value));
				}
				else if(type.toUpperCase().contains("DECIMAL")||type.equalsIgnoreCase("DECIMALLIST")) 
				{
					destList.add(new Double(value));
				} 
				else if(type.toUpperCase().contains("BOOLEAN")||type.equalsIgnoreCase("BOOLLIST")) 
				{
					destList.add(Boolean.valueOf(value));
				} 
				else if(type.toUpperCase().contains("STRING")||type.equalsIgnoreCase("STRINGLIST")) 
				{
					destList.add(value);
				} 
				else if(type.toUpperCase().contains("TIMESTAMP")||type.equalsIgnoreCase("TIMESTAMPLIST")) 
				{
					destList.add(Timestamp.valueOf(value));
				} 
				else if(type.toUpperCase().contains("XML")) 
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
	 * Parses the text as an XML document only to check that it is well-formed; any failure is
	 * rethrown as a WorkEngineSystemException carrying the parser's message.
	 */
	private static void validateXML(String value) throws WorkEngineException 
	{
		try 
		{			
			InputStream newValue 		= 	new ByteArrayInputStream(value.getBytes("UTF-8"));
			DocumentBuilder db 			= 	SecurityUtil.getDocumentBuilder();				
			db.parse(newValue);
		}
		catch (Exception ex1)
		{
			logger.log(Level.SEVERE,"Exception occurred while validating xml",ex1);
			throw new WorkEngineSystemException(ErrorCode.CUSTOM,new Object[] {"Invalid XML/JSON format " + ex1.toString()});
		}
	}
	/**
	 * True when Template_Variables holds at least one row for this template that also meets the
	 * SEQUENCE_ID condition.
	 */
	private static boolean hasArguments(Long workflowID)throws DataAccessException
	{
		Criteria cr =	
				new Criteria(new Column("Template_Variables","TEMPLATE_ID"), workflowID, 0);
		cr			=	cr.and(new Criteria(new Column("Template_Variables","SEQUENCE_ID"), new Long(-1), 1));
		DataObject dataObject = AppCreatorUtil.getCachedPer().get("Template_Variables", cr);
		if(dataObject.isEmpty())
		{
				return false;
		}
		else
		{
			return true;
		}	
	}
	/**
	 * Fills the trigger metadata from the workflow's form and from the component found through the
	 * workflow's numeric type; the component type is always derived from the workflow's own type.
	 */
	public static TriggerComponentMetaInfo getTriggerComponentMetaInfo(Long workflowID) throws Exception {
		TriggerComponentMetaInfo triggerComponentMetaInfo = new TriggerComponentMetaInfo();		
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowID);
		int workflowType = workflow.getType();		
		// Form details are copied only for workflows that are not custom events and that have a
		// form.
		if(workflow.isCustomEvent() == false && workflow.getForm() != null) {
			ZCForm form = workflow.getForm();
			triggerComponentMetaInfo.setFormDisplayName(form.getDisplayName());
			triggerComponentMetaInfo.setFormLinkName(form.getFormLinkName());
			triggerComponentMetaInfo.setFormId(form.getFormId());
		}

		switch (workflowType) {
			case 2:
				// Type 2 takes its names and id from the approval linked to this workflow.
				ZCApproval approval = ZCApprovalImpl.getInstance(ApprovalUtil.getApprovalWorkflowId(workflow.getWorkflowId()));
				setDisplayAndLinkNameInTriggerComponentMetaInfo(triggerComponentMetaInfo, approval.getApprovalDisplayName(), approval.getApprovalLinkName());
				triggerComponentMetaInfo.setWorkflowID(approval.getApprovalId());
				break;
			case 10:
				// Type 10 names the transition as the component and its blueprint as the parent,
				// and sets the reported id to the blueprint id.
				ZCTransition transition = BlueprintUtil.getZCTransitionFromWorkflowId(workflow.getWorkflowId());
				ZCBlueprint blueprint = ZCBlueprint.getInstance(transition.getBlueprintId());
				setDisplayAndLinkNameInTriggerComponentMetaInfo(triggerComponentMetaInfo, transition.getDisplayName(), transition.getLinkName());
				triggerComponentMetaInfo.setParentComponentDisplayName(blueprint.getDisplayName());
				triggerComponentMetaInfo.setParentComponentLinkName(blueprint.getLinkName());
				triggerComponentMetaInfo.setWorkflowID(blueprint.getBlueprintId());
				break;
			case 11:
			case 12:
			case 13:
				// Types 11 to 13 take their names from the linked batch process and set no
				// workflow id.
				ZCBatchProcess batchprocess = ZCBatchProcess.getInstance(BatchProcessUtil.getBatchWorkflowId(workflow.getWorkflowId()));
				setDisplayAndLinkNameInTriggerComponentMetaInfo(triggerComponentMetaInfo, batchprocess.getDisplayName(), batchprocess.getLinkName());
				break;
			default:
				setDisplayAndLinkNameInTriggerComponentMetaInfo(triggerComponentMetaInfo, workflow.getDisplayName(), workflow.getLinkName());
				triggerComponentMetaInfo.setWorkflowID(workflowID);
				break;
		}
		triggerComponentMetaInfo.setComponentType(WorkflowUtil.getWorkflowCreatorComponentType(workflow.getType()).getIntValue());
		
		return triggerComponentMetaInfo;
	}
	/**
	 * Delegates with the workflow id held by the action's group bean.
	 */
	public static TriggerComponentMetaInfo getTriggerComponentMetaInfo(App_Workflow_Actions wfAction) throws Exception {
		return getTriggerComponentMetaInfo(wfAction.getGroupIdBean().getWorkflowId());
	}
	/**
	 * Sets the display name and link name together, so the branches above always keep the two
	 * names in step.
	 */
	private static void setDisplayAndLinkNameInTriggerComponentMetaInfo(TriggerComponentMetaInfo triggerComponentMetaInfo, String displayname, String linkname) {
		triggerComponentMetaInfo.setComponentDisplayName(displayname);
		triggerComponentMetaInfo.setComponentLinkName(linkname);
	}
}
