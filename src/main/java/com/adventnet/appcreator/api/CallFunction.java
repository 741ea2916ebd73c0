/*
 * Runs a stored function's workflow for the "myfunctions" application and writes the outcome to
 * the HTTP response as JSON or XML. execute loads the WebApplication row for the sharing user and
 * resolves the workflow from the workflowLinkID parameter. It then converts each "args-" request
 * parameter to a typed value, using the type the workflow declares for that variable. After
 * starting the workflow, it reads the return value, URLs to open and print tasks back from the
 * client task holder. The static helpers turn strings into lists or maps, validate XML and fetch
 * the application row.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallFunction extends Action
{
	private static Logger logger = Logger.getLogger( CallFunction.class.getName() );
	/**
	 * Writes its whole answer to the response writer and returns null, so Struts performs no
	 * forward. It throws IOException only when there is no current user, before anything is
	 * written; every other handled failure becomes a "failure" response.
	 */
	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
					throws IOException, ServletException,JSONException
	{
		String sharedBy = (String)request.getAttribute("sharedBy");
		String sharedBYDisp =(String) request.getAttribute("sharedByDisp");
		// The flag is cleared before the work starts, so it ends up true only for calls whose
		// fromSrc is "custombutton".
		AppScriptUtil.triggerCRMWF.set(false);
		String fromService = request.getParameter( "fromService" ) != null ? request.getParameter( "fromService" ) : "";
		// Only "json" (any case) selects JSON; any other value, including an unknown one, produces
		// XML.
		String responseType = request.getParameter( "responseType" ) != null ? request.getParameter( "responseType" ) : "xml";
		String fromSrc = request.getParameter( "fromSrc" ) != null ? request.getParameter( "fromSrc" ) : "";
		String appLinkName = "myfunctions";
		// JSON branches replace this prefix entirely, while XML branches append the response
		// element after it.
		String finalOutput= "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
		String userTimeZone =null;
		String loginUser =(String)request.getAttribute("loginUser");
		boolean status=false;
		PrintWriter out = response.getWriter();
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		if(user == null)
		{
			throw new IOException("Not a valid user");
		}
		status=OrgUtil.isAppUser(loginUser, appLinkName);
		String loginMailID = (String)request.getAttribute("loginUserEmail");
		String loginUserDisp =(String)request.getAttribute("loginUserDisp");
		DataObject appDObj = null;
		Row appRow = null;
		Long applicationId = null;

		try
		{
			appDObj = getWebAppDobj(appLinkName,sharedBy);
			appRow = appDObj.getRow("WebApplication");
			applicationId = (Long)appRow.get("APPLICATION_ID");
			String dateFormat = (String)appRow.get("DATE_FORMAT");
			userTimeZone = (String)appRow.get("TIME_ZONE");
			String workflowLinkID = request.getParameter("workflowLinkID");
			Long workflowID = null;
			String adminMailId = "";
			// Failures here, such as a missing or non-numeric workflowLinkID, are only logged.
			// workflowID then stays null and the request carries on with it.
			try
			{
				MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
				adminMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
				ZCFunctions zcf = mmbi.getFunction(Long.parseLong(workflowLinkID),true);
				workflowID = zcf.getWorkflowID();
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception",e);
			}
			// For the ZICallFunction URI or the VerticalCRM service, request parameters may
			// override the admin identity, and the login identity is then replaced by that admin
			// identity.
			if("/ZICallFunction.do".equals(request.getRequestURI()) || fromService.equalsIgnoreCase( "VerticalCRM" ))
			{
				adminMailId = request.getParameter("adminMailId") != null?request.getParameter("adminMailId"):adminMailId;
				sharedBYDisp = request.getParameter("adminUser") != null?request.getParameter("adminUser"):sharedBYDisp;
				loginMailID = adminMailId;
				loginUserDisp = sharedBYDisp;
			}
			// The ClientTaskHolder set here is where execution collects the URLs and print tasks
			// read back after start returns.
			ClientInterfaceImpl  clientObject = new ClientInterfaceImpl(applicationId,null,new Long(sharedBy));
			clientObject.setUserTimeZone(userTimeZone);
			clientObject.setInvokedBy("CALL FUNCTION");
			clientObject.setHolderClass( new ClientTaskHolder() );
			if(fromService.equalsIgnoreCase( "VerticalCRM" ))
			{
				clientObject.setNewCRMWF( true) ;
			}
			if(fromSrc.equals( "custombutton" ))
			{
				AppScriptUtil.triggerCRMWF.set( true );
			}
			// Hashtable rejects null keys and values, so every value put into this table must be
			// non-null.
			Hashtable workflowTempHash = new Hashtable();
			// Maps each workflow variable name to its type name; request arguments whose variable
			// is not in this table are ignored.
			Hashtable typeHash = AppScriptUtil.getWorkflowTypeHash(workflowID);
			ExecuteWorkFlow exec = new ExecuteWorkFlow();
			try
			{
				// The CRM auth token and app domain headers are passed through to the workflow,
				// and crmuserid only when it is non-empty.
				if(request.getHeader("crmauthtoken") != null)
				{
					workflowTempHash.put("key-authtoken", request.getHeader("crmauthtoken"));   
					workflowTempHash.put("key-appdomain",request.getHeader("appdomain"));
					String crmuserid = request.getParameter("crmuserid");
					if(!(crmuserid == null || "".equals( crmuserid )))
					{
						workflowTempHash.put("key-crmuserid",crmuserid);
					}
				}
				workflowTempHash.put("service",fromService);
				AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, sharedBYDisp, adminMailId, loginUserDisp, loginMailID,"127.0.0.1");
				Enumeration paramenum = request.getParameterNames();
				while(paramenum.hasMoreElements())
				{
					String key = (String)paramenum.nextElement();
					// Parameters named "args-<variable>[-<form>]" are passed to the function
					if(key.startsWith("args-"))
					{
						String value = request.getParameter(key);
						// Only the first hyphen splits the name: "args-count" gives varName
						// "count" and formName ""; "args-rec-Orders-2" gives varName "rec" and
						// formName "Orders-2".
						String varName = key.substring(5);
						String formName = "";
						if(varName.indexOf( "-" ) != -1)
						{
							formName  = varName.substring( varName.indexOf( "-" )+1);
							varName = varName.substring( 0,varName.indexOf( "-" ));
						}
						String type = (String)typeHash.get(varName);
						if(type != null)
						{
							if(type.equals("BIGINT"))
							{
								// A blank value leaves the variable unset rather than storing zero
								// or null; the same holds for the DECIMAL, TIMESTAMP and NVIEW
								// branches.
								if(value != null && !(value.trim().equals("")))
								{
									Long longVal = null;
									try
									{
										longVal = Long.valueOf(value);
									}
									catch(Exception e)
									{
										// The parse error is replaced by a type-mismatch message,
										// which the generic catch below turns into a failure
										// response.
										throw new Exception("Value given for the variable '"+ varName +"' does not match it's type");
									}
									workflowTempHash.put(varName, longVal);
								}
							}
							else if(type.equals("DECIMAL"))
							{
								if(value != null && !(value.trim().equals("")))
								{
									Double doubleVal = null;
									try
									{
										doubleVal = Double.valueOf(value);
									}
									catch(Exception e)
									{
										throw new Exception("Value given for the variable '"+varName+"' does not match it's type");
									}
									workflowTempHash.put(varName, doubleVal);
								}
							}
							else if(type.equals("TIMESTAMP"))
							{
								if(value != null && !(value.trim().equals("")))
								{
									Timestamp time = null;	
									try
									{
										// The value is first read as a date in the application's
										// format; if it contains a colon, it is read again as
										// date-time, and that result replaces the first.
										time = DateTimeUtil.getDateObject(value, dateFormat);
										if(value.indexOf(":") != -1)
										{
											time = DateTimeUtil.getDateAndTimeObject(value, dateFormat);
										}
									}
									catch(Exception e)
									{
										throw new Exception("Value given for the variable '"+varName+"' does not match it's type");
									}
									if(time != null )
									{
										workflowTempHash.put(varName,time);
									}
									else
									{
										throw new Exception("Value given for the variable '"+varName+"' does not match it's type");
									}
								}
							}
							else if(type.equals("BOOLEAN"))
							{
								// Boolean.valueOf never throws and yields true only for "true" in
								// any case, so blank, null or other text is stored as false and
								// this catch does not fire for bad input.
								Boolean bool = null;
								try
								{
									bool = Boolean.valueOf(value);
									workflowTempHash.put(varName, bool);
								}
								catch(Exception e)
								{
									throw new Exception("Value given for the variable '"+varName+"' does not match it's type");
								}
							}
							else if(type.toUpperCase().contains("LIST"))
							{
								try
								{
									List listValue = stringToList(value,type);
									workflowTempHash.put(varName, listValue);
								}
								catch(Exception e)
								{
									logger.log(Level.SEVERE,"Exception",e);
									throw new Exception("Error setting value for the variable:"+varName+"\n"+e.getMessage());   
								}
							}
							else if(type.toUpperCase().contains("MAP"))
							{
								try
								{
									HashMap mapValue = stringToMap(value);
									workflowTempHash.put(varName, mapValue);
								}
								catch(Exception e)
								{
									logger.log(Level.SEVERE,"Exception",e);
									throw new Exception("Error setting value for the variable:"+varName+"\n"+e.getMessage());   
								}
							}
							else if(type.equals("NVIEW"))	
							{
								if(value != null && !(value.trim().equals("")))
								{
									Long longVal = null;
									try
									{
										longVal = Long.valueOf(value);
										List longValList = new ArrayList();
										longValList.add(longVal);
										longValList = AppScriptUtil.getPKforRecordID(new Long(request.getParameter("zohoaccess-appid")),formName,longValList);
										if(longValList.size() > 0)
										{
											workflowTempHash.put(varName, (Long)longValList.get(0));
										}
										else
										{
											workflowTempHash.put(varName, longVal);
										}
									}
									catch(Exception e1)
									{
										logger.log(Level.SEVERE,"Exception",e1);
										try
										{
											List listValue = stringToList(value,"BIGINT");
											listValue = AppScriptUtil.getPKforRecordID(new Long(request.getParameter("zohoaccess-appid")),formName,listValue);
											workflowTempHash.put(varName, listValue);
										}
										catch(Exception e)
										{
											logger.log(Level.SEVERE,"Exception",e);
											throw new Exception("Error setting value for the variable:"+varName+"\n"+e.getMessage());   
										}
									}
								}
							}
							else
							{
								// Types not matched above are passed as the raw parameter string.
								workflowTempHash.put(varName, value);
							}
						}
					}
				}
				exec.start("appcreatorgen",workflowID,workflowTempHash, clientObject, true, true);
				WorkFlowMessage wfMessage = exec.getMessage();
				ClientTaskHolder taskHolder = wfMessage.getClientInterfaceObject().getHolderClass();
				JSONArray jsArray = new JSONArray();
				// Each open-URL entry becomes a JSON object with the URL, window type and window
				// argument; URLs that isURLContainsXSSVector flags are logged and left out.
				Iterator<Map<String, String>> it = taskHolder.getOpenUrl( ).iterator();	
				while (it.hasNext())
				{
					Map<String, String>temp= it.next();
					String url = temp.get("url");
					if(!AppCreatorUtil.isURLContainsXSSVector(url))
					{
						JSONObject json = new JSONObject();
						json.put("urlString",url);
						json.put("windowType",temp.get("window_type"));
						json.put("windowSpecificArgument",temp.get("window_spec_arg"));
						jsArray.put(json);
					}
					else
					{
						logger.log(Level.SEVERE, "URL CONTAINS VULNERABLE VECTOR :: "+url);
					}
				}
				JSONArray printTasks = new JSONArray();
				// Print tasks are returned only for the VerticalCRM service, and only tasks of
				// type 2, holding just each task's value.
				if(fromService.equalsIgnoreCase( "VerticalCRM" ))
				{
					Iterator<ClientTaskHolder.PrintTask> it1 = taskHolder.getPrintTaskList( ).iterator();
					while(it1.hasNext())
					{	
						ClientTaskHolder.PrintTask task = it1.next();
						if(task.getTaskType( ).intValue() == 2)
						{
							printTasks.put( (Object) task.getValue( ) );
						}
					}
				}
				Object returnValue = wfMessage.getReturnValue();
				// The JSON shape is status, an optional returnvalue (omitted when null),
				// clientActions and printTasks.
				if(responseType.equalsIgnoreCase( "json" ))
				{
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("status","success");
					if(returnValue != null)
					{
						jsonObj.put("returnvalue",returnValue);
					}
					jsonObj.put("clientActions", jsArray);
					jsonObj.put("printTasks", printTasks);
					finalOutput = jsonObj.toString();
				}
				else
				{
					// In XML the return value and both JSON arrays are embedded as text escaped by
					// replaceSpecialCharsForXml.
					finalOutput+= "<response>";
					finalOutput+= "<status>success</status>";
					if(returnValue != null)
					{
						finalOutput+= "<returnvalue>"+AppCreatorUtil.replaceSpecialCharsForXml(String.valueOf(returnValue))+"</returnvalue>";
					}
					finalOutput+= "<clientActions>"+AppCreatorUtil.replaceSpecialCharsForXml(jsArray.toString())+"</clientActions>";
					finalOutput+= "<printTasks>"+AppCreatorUtil.replaceSpecialCharsForXml(printTasks.toString())+"</printTasks>";
					finalOutput+= "</response>";
				}
			}
			catch(WorkEngineException wfExec)
			{
				// Both branches yield only the last message. With 4 messages, the loop starts at
				// index 3 and runs once; with 2 messages, the else branch takes index 1.
				List<String> errList = ErrorUtil.getErrorMessage(wfExec);
				String errorMessage = "";
				int len = errList.size();
				if( len > 2)
				{
					for(int errIter=len-1; errIter < len ;errIter++)
					{
						errorMessage += errList.get(errIter);
					}
				}
				else
				{
					errorMessage = errList.get(len-1);
				}

				if( responseType.equalsIgnoreCase( "json" ))
				{
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("status","failure");
					jsonObj.put("errormessage",errorMessage);
					finalOutput = jsonObj.toString();
				}
				else
				{
					finalOutput+= "<response>";
					finalOutput+= "<status>failure</status>";
					// Unlike the other failure branches, this message is wrapped in CDATA instead
					// of being escaped.
					finalOutput+= "<errormessage><![CDATA[" +errorMessage+ "]]></errormessage>";
					finalOutput+= "</response>";
				}
				logger.log(Level.SEVERE," ",wfExec);
			}
			catch(Exception e)
			{
				// Catches argument conversion errors raised above, which carry the variable name
				// in their message, as well as other runtime failures during execution.
				if( responseType.equalsIgnoreCase( "json" ))
				{
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("status","failure");
					jsonObj.put("errormessage",e.getMessage());
					finalOutput = jsonObj.toString();
				}
				else
				{
					finalOutput+= "<response>";
					finalOutput+= "<status>failure</status>";
					finalOutput+= "<errormessage>" + AppCreatorUtil.replaceSpecialCharsForXml(e.getMessage()) + "</errormessage>";
					finalOutput+= "</response>";
				}
				logger.log(Level.SEVERE," ",e);
			}
		}
		catch(DataAccessException e)
		{
			if( responseType.equalsIgnoreCase( "json" ))
			{
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("status","failure");
				jsonObj.put("errormessage",e.getMessage());
				finalOutput = jsonObj.toString();
			}
			else
			{
				finalOutput+= "<response>";
				finalOutput+= "<status>failure</status>";
				finalOutput+= "<errormessage>" + AppCreatorUtil.replaceSpecialCharsForXml(e.getMessage()) + "</errormessage>";
				finalOutput+= "</response>";
			}
			logger.log(Level.SEVERE," ",e);
		}
		// Headers are set after the body is built; the response is sent as a downloadable
		// response.json or response.xml attachment.
		if( responseType.equalsIgnoreCase( "json" ))
		{
			response.setContentType("text/json");
			response.setHeader("Content-disposition","attachment;filename=\"response.json\"");
		}
		else
		{
			response.setContentType("text/xml");
			response.setHeader("Content-disposition","attachment;filename=\"response.xml\"");
		}
		out.println(finalOutput);
		return null;
	}
	/**
	 * Joins the application, template and path tables, filtering on application ID, namespace path
	 * and function name. It returns the template ID of the Workflow_Templates row and throws
	 * DataAccessException when no row matches.
	 */
	public Long getWorkflowidforFunction( long appID, String nameSpace, String fName) throws DataAccessException
	{
		List tableList = new ArrayList();
		tableList.add("Application_Workflows");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_Path");
		Criteria cr = new Criteria(new Column("Application_Workflows","APPLICATION_ID"),Long.valueOf(appID),0);
		cr = cr.and(new Criteria(new Column("Workflow_Path","PATH"),nameSpace,0));
		cr = cr.and(new Criteria(new Column("Workflow_Templates","WORKFLOW_NAME"),fName,0));
		DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList, cr);
		Row workflowRow = dataObject.getRow("Workflow_Templates");
		Long workflowID = null;
		if(workflowRow != null)
		{
			workflowID = (Long)workflowRow.get("WORKFLOW_TEMPLATE_ID");
		}
		else
		{
			throw new DataAccessException("Invalid namespace or function");
		}
		return workflowID;
	}
	/**
	 * Nested objects and arrays end up as their JSON text. For example, {"a":1,"b":{"c":2}} gives
	 * a → "1" and b → "{\"c\":2}". Text that is not a JSON object throws.
	 */
	public static HashMap stringToMap(String strValue) throws Exception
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
	 * String.split drops trailing empty pieces and keeps inner ones, so "a,,b," gives ["a", "",
	 * "b"]. Arrays.asList returns a fixed-size list.
	 */
	public static List parseList(String value)
	{
		return Arrays.asList(value.split(","));
	}
	/**
	 * A null or blank input gives an empty list. Otherwise the first matching substring of the
	 * type, checked in order VOID, BIGINT, DECIMAL, BOOLEAN, STRING, TIMESTAMP, XML, sets the
	 * element conversion; a type matching none throws. Elements are not trimmed, so "1, 2" as
	 * BIGINT fails on " 2".
	 */
	public static List stringToList(String strValue,String type) throws Exception
	{
		List destList = new ArrayList();
		if(strValue != null && !(strValue.trim().equals("")))
		{
			List<String> valueList = parseList( strValue );
			for(int i= 0;i < valueList.size();i++ )
			{
				String value = valueList.get(i);
				if(type.toUpperCase().contains("VOID"))
				{
					destList.add((String)value);
				}
				else if(type.toUpperCase().contains("BIGINT") || type.equalsIgnoreCase("BIGINT"))
				{
					destList.add(new Long(value));
				}
				else if(type.toUpperCase().contains("DECIMAL"))
				{
					destList.add(new Double(value));
				}
				else if(type.toUpperCase().contains("BOOLEAN"))
				{
					destList.add(Boolean.valueOf(value));
				}
				else if(type.toUpperCase().contains("STRING"))
				{
					destList.add((String)value);
				}
				else if(type.toUpperCase().contains("TIMESTAMP"))
				{
					// Timestamp.valueOf accepts only the JDBC form yyyy-mm-dd hh:mm:ss[.f...], not
					// the application's date format.
					destList.add(Timestamp.valueOf(value));
				}
				else if(type.toUpperCase().contains("XML"))
				{
					validateXML(value);
					destList.add((String)value);
				}
				else
				{
					throw new Exception("Unable to construct list");
				}
			}
		}
		return destList;
	}
	/**
	 * Parses the UTF-8 bytes only to check that they are well-formed; the parsed document is
	 * discarded. Any failure is logged and rethrown as a workflow exception carrying
	 * ERR_INVALID_XML_JSON.
	 */
	public static void validateXML(String value) throws WorkFlowExecException, WorkEngineSystemException
	{	
		try
		{
			InputStream newValue = new ByteArrayInputStream(value.getBytes("UTF-8"));
			DocumentBuilder db = SecurityUtil.getDocumentBuilder();
			db.parse(newValue);	
		}
		catch(Exception ex1)
		{
			logger.log(Level.SEVERE,"Exception",ex1);
			throw ErrorUtil.getWorkFlowExecException(ex1,
					new EvalError( ErrorCode.ERR_INVALID_XML_JSON));
		}
	}
	/**
	 * Uses the persistence cached for sharedBy when it is non-empty, and the default cached
	 * persistence otherwise, selecting WebApplication rows by link name.
	 */
	public static DataObject getWebAppDobj(String appLinkName,String sharedBy)throws DataAccessException
	{
		Criteria cc = new Criteria(new Column("WebApplication","LINK_NAME"),appLinkName,0);
		DataObject appDO = null;
		if(sharedBy != null && !"".equals( sharedBy ) )
		{
			appDO = AppCreatorUtil.getCachedPer(sharedBy).get("WebApplication",cc);
		}
		else
		{
			appDO = AppCreatorUtil.getCachedPer().get("WebApplication",cc);
		}
		return appDO;
	}
}
