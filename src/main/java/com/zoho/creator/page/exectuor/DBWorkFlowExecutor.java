/*
 * Runs a page's server-side workflow for one HTTP request and turns the result into the page
 * output held in the inherited htmlString and generateJSString fields. execute first collects the
 * admin and login user's display names, emails and IP into the workflow input table, then reads
 * the workflow template to learn whether a return value is expected. Next it fills the input table
 * from the request parameters and starts the workflow unless this is a preview. It then copies the
 * generated HTML, script and return value out of the workflow message. Any error text recorded
 * along the way replaces the HTML.
 */
package com.zoho.creator.page.exectuor;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.ZCApplication;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class DBWorkFlowExecutor extends HTMLPageExecutor{

	private static Logger logger = Logger.getLogger(DBWorkFlowExecutor.class.getName());
	
	public DBWorkFlowExecutor() {
		
	}
	
	/**
	 * Forwards the request, application, HTML view id and workflow id to HTMLPageExecutor, which
	 * holds them for execute.
	 */
	public DBWorkFlowExecutor(HttpServletRequest request,ZCApplication zcapp,Long htmlViewId, Long workflowID)
	{
		super(request,zcapp,htmlViewId,workflowID);
	}
	
	
	public void execute()
	{
		try
		{
			Hashtable workflowTempHash = new Hashtable();
			Hashtable typeHash = (Hashtable)AppScriptUtil.getWorkflowTypeHash(workflowID);
			String loginMail=null;
			// The isPortal request attribute, when present, decides whether the login user is a
			// portal user or a regular account.
			boolean isPortal= request.getAttribute("isPortal")!=null?((Boolean) request.getAttribute("isPortal")).booleanValue():false;
			if(isPortal)
			{
				// In the portal case loginUser must parse as a long; otherwise the
				// NumberFormatException reaches the outer catch and execute ends with only a log
				// entry.
				HashMap<String, String> userDetails = ClientPortalUtil.getUserDetails(sharedBy,Long.parseLong(loginUser));
				loginUserDisp= (String) userDetails.get("userName");
				loginMail=(String) userDetails.get("emailId");
			}
			else
			{
				loginMail=AppCreatorUtil.getEmailFromUserName(loginUser);
				loginUserDisp=(String)request.getAttribute("loginUserDisp");
			}
			String adminMail =	AppCreatorUtil.getEmailFromUserName(sharedBy);
		

		AppScriptUtil.setAdminAndLoginDetails(workflowTempHash,sharedByDisp,adminMail,loginUserDisp,loginMail,AppCreatorUtil.getIPAddress(request));
		List tableList = new ArrayList();
		tableList.add("Workflow_Templates");
		tableList.add("Html_Page");
		Criteria appCr = new Criteria(new Column("Html_Page","WORKFLOW_ID"),workflowID,0);
		DataObject dataObject = (DataObject)AppCreatorUtil.getCachedPer().get(tableList,appCr);
		Row workflowTemplatesRow = (Row)dataObject.getRow("Workflow_Templates");
		String returnType = (String)workflowTemplatesRow.get("RETURN_TYPE");
		boolean hasReturnValue = false;
		// Any RETURN_TYPE other than "VOID" means the workflow's return value is copied out later.
		if(!returnType.equals("VOID"))
		{
			hasReturnValue = true;
		}
		Long htmlViewID = htmlViewId;
		Long appID = app.getApplicationId();
		String dateFormat = app.getDateFormat();
		ClientInterfaceImpl clientObject=new ClientInterfaceImpl(appID,null,new Long(sharedBy));
		clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedBy));
		clientObject.setInvokedBy("CREATOR");
		clientObject.setActionScriptType(new Integer(0));
		clientObject.setHtmlViewID(htmlViewID);
		ExecuteWorkFlow exec=new ExecuteWorkFlow();
		WorkFlowMessage message = null;
		Enumeration paramenum = request.getParameterNames();
		String errorMsg = "";
		String genHtmlViewStr = null;
		try
		{
			if(workflowID==null)
			{
				while (paramenum.hasMoreElements()) 
				{
					String key = (String)paramenum.nextElement();
					// Only parameters named "args-<variable>" are read, for example "args-count"
					// maps to the variable "count"; variables absent from typeHash are ignored.
					if(key.startsWith("args-"))
					{
						String value = request.getParameter(key);
						String varName = key.substring(5);
						String type = (String)typeHash.get(varName);
						if(type != null)
						{
							if(type.equals("BIGINT"))
							{
								Long longVal = null;
								// A blank BIGINT or DECIMAL value stores nothing. An unparsable
								// one, such as "12x", throws; the catch below turns that into
								// errorMsg, and the rest of the parameters and the workflow start
								// are skipped.
								if(value != null && !value.trim().equals(""))
								{
									try
									{
										longVal = Long.valueOf(value);
										
									}
									catch(Exception e)
									{
										throw new Exception("Value given for the variable '"+varName+"' does not match it's type");
									}
									workflowTempHash.put(varName,longVal);
									
								}
								
							}

							else if(type.equals("DECIMAL"))
							{
								Double doubleVal = null;
								if(value != null && !value.trim().equals("")) 
								{
									try
									{
										doubleVal = Double.valueOf(value);
									}
									catch(Exception e)
									{
										throw new Exception("Value given for the variable '"+varName+"' does not match it's type");
									}
									workflowTempHash.put(varName,doubleVal);
									
								}
							}
							else if(type.equals("TIMESTAMP"))
							{
								Timestamp time = null;
								if(value!=null && !value.trim().equals(""))
								{
									try
									{
										time = DateTimeUtil.getDateObject(value,dateFormat);
										// The value is first parsed as a date in the application's
										// date format; if it contains a colon it is parsed again
										// as a date with time.
										if(value.indexOf(":")!=-1)
										{
											time = DateTimeUtil.getDateAndTimeObject(value,dateFormat);
										}
									}
									catch(Exception e)
									{
										throw new Exception("Value given for the variable '"+varName+"' does not match it's type");
									}
									if(time != null)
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
								Boolean bool = null;
								try
								{
									// Boolean.valueOf never throws: "true" in any case gives true,
									// and every other value, including null or blank, is stored as
									// false.
									bool = Boolean.valueOf(value);
									workflowTempHash.put(varName,bool);
								}
								catch(Exception e)
								{
									throw new Exception("Value given for the variable '"+varName+"' does not match it's type");
								}
							}
							else
							{
								// Types other than these four are passed through as the raw
								// string.
								workflowTempHash.put(varName,value);
							}
						}
					}
				}
			}
			else
			{
				// With a workflow id, every non-null parameter is copied under its own name.
				while(paramenum.hasMoreElements())
				{
					String key = (String)paramenum.nextElement();
					String value = request.getParameter(key);
					if(value!=null)
					{
						if(key.equals("ticket"))
						{
							// The "ticket" parameter is still added, but with an empty value.
							value="";
						}
						workflowTempHash.put(key,value);
					}
				}
			}

			// In preview mode the inputs are prepared but the workflow is not started.
			if(!isPreview)
			{
				boolean isMemCacheEnabled = true;
				Long usId = new Long(sharedBy);
				exec.start("appcreatorgen", workflowID, workflowTempHash, clientObject, isMemCacheEnabled, true, new ConnectionInterfaceImpl(clientObject.getAppId()));
			}
		}
		catch(WorkEngineException e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			StringBuffer buff = new StringBuffer();
			errorMsg = ErrorMessage.getErrorMessage(e, sharedBy, loginUser, appID);
			AppLogsUtil.htmlViewLog(appID,htmlViewID,(Exception)e);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
			errorMsg = e.getMessage();
		}
		if(genHtmlViewStr == null)
		{
			// The message is read from the executor even when start failed or was skipped.
			message = exec.getMessage();
		}
		
		String infoMsg="";
		String returnValue=null;
		if(message!=null)
		{
			HashMap map = message.getPrintLogMap();
			Long ruleID = new Long(0);
			int wfType=0;
			infoMsg = ErrorMessage.getUserMessages(map,2,wfType);
			htmlString = message.getHtmlViewString();
			generateJSString = message.getGeneratedJS();
			// Turns "@@@NL@@@" markers into real newlines, then turns backslash-escaped quotes
			// (\") into plain quotes.
			htmlString = htmlString.replaceAll("@@@NL@@@","\n");
			htmlString = htmlString.replaceAll("\\\\\"","\"");
			if(hasReturnValue)
			{
				// The return value is concatenated with "", so a null return becomes the text
				// "null" before XML escaping.
				returnValue = message.getReturnValue()+"";
				returnValue = AppCreatorUtil.replaceSpecialCharsForXml(returnValue);
			}
		}
		if(genHtmlViewStr != null)
		{
			htmlString = genHtmlViewStr;
		}
		if(htmlString!=null)
		{
			// Generated HTML passes through the XSS filter before it is shown.
			htmlString = AppCreatorUtil.detectAndFilterXSS(request,htmlString,"htmlfilter_for_htmlcontent",true,null);
		}
		// A non-empty error message overrides any generated HTML, so the page shows only the
		// error.
		if(errorMsg!=null && !errorMsg.equals(""))
		{
			htmlString = errorMsg;
		}
	}
	catch(Exception e)
	{
		// Failures outside the workflow run, such as the template lookup, are only logged, and
		// htmlString keeps whatever value it already had.
		logger.log(Level.SEVERE,e.getMessage(),e);
	}
		
	}

	@Override
	public boolean getConfigObject() {
		return false;
	}

	@Override
	public String getDSString() {
		return null;
	}
	
	
}
