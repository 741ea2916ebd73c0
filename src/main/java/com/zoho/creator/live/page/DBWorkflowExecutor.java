/*
 * Runs a page workflow stored in the database and leaves its HTML and generated script in fields
 * inherited from PageWorkflowExecutor and in request attributes. It collects login and admin
 * details and reads the Workflow_Templates and Html_Page rows for the workflow id. It then
 * prepares a client object for the HTML page and turns request parameters into workflow variables.
 * Unless this is a preview, ExecuteWorkFlow.start runs the workflow, and its message supplies
 * htmlViewStr, generatedJS and, for templates that are not VOID, a return value. Any error message
 * caught during parameter conversion or execution replaces htmlViewStr.
 */
package com.zoho.creator.live.page;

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
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

class  DBWorkflowExecutor extends PageWorkflowExecutor
{
	private static Logger logger = Logger.getLogger(DBWorkflowExecutor.class.getName());
	
	public DBWorkflowExecutor(ZCPage pageMeta,HttpServletRequest request,Boolean isPreview)
	{
		super(pageMeta,request,isPreview);
	}
	/**
	 * Method to execute the workflow based on workflowid and retrieved the html text.
	 * @throws Exception
	 */
	@Override
	public void executePageWorkflow(Boolean isPreview) throws Exception {
		// Holds the workflow variables: admin and login details first, then request parameters.
		Hashtable<Object, Object> workflowTempHash = new Hashtable<Object,Object>();
		Variables variables = (Variables) AuthUtil.variables.get();

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication application = mmb.getApplication(variables.getApplication().getAppId());
		try {
			String sharedBy  = AuthUtil.getScopeId().toString();
			// Maps argument names to type names, which are consulted only when arguments come from
			// args- parameters.
			Hashtable<Object,Object> typeHash = AppScriptUtil.getWorkflowTypeHash(workflowID);
			Long loginUser =  variables.getLogin().getLoginZuid();
			String loginMail = variables.getLogin().getLoginEmail();
			String loginUserDisp = variables.getLogin().getLoginName();
			// If present, the isPortal attribute must be a Boolean; when it is absent the user is
			// treated as not a portal user.
			boolean isPortal=request.getAttribute("isPortal") != null ? (Boolean) request.getAttribute("isPortal") : false;
			// Portal users take their name and email from the portal user record of the sharing
			// scope; other users get an email looked up from their ZUID, which replaces the email
			// read above.
			if(isPortal) {
				HashMap<String,String> userDetails = ClientPortalUtil.getUserDetails(sharedBy,loginUser);
				loginUserDisp = userDetails.get("userName");
				loginMail = userDetails.get("emailId");
			}
			else {
				loginMail =  ZohoCreatorUtil.getEmailFromUserName(loginUser.toString());	
				loginUserDisp = variables.getLogin().getLoginName();
			}
			String adminMail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			String sharedByDisp = variables.getScope().getScopeName();
				AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, sharedByDisp,adminMail, loginUserDisp, loginMail,variables.getIPAddress());

			List<String> tableList = new ArrayList<String>();
			tableList.add("Workflow_Templates");
			tableList.add("Html_Page");

			// Both tables are fetched together through the cached persistence for this workflow
			// id, and a row of each is read below.
			Criteria  appCr = new Criteria(new Column("Html_Page","WORKFLOW_ID"),this.workflowID,0);

			DataObject dataObject = ZohoCreatorUtil.getCachedPer().get(tableList,appCr);
			Row workflowTemplatesRow = dataObject.getRow("Workflow_Templates");
			
			String returnType = (String)workflowTemplatesRow.get("RETURN_TYPE");
			
			boolean hasReturnValue = false;
			// Any return type other than VOID makes the return value be read from the message
			// later.
			if(!returnType.equals("VOID")) {
				hasReturnValue = true;
			}			
			Long htmlViewID = (Long)dataObject.getRow("Html_Page").get("HTML_PAGE_ID");

			Long appID = application.getApplicationId();            
			String dateFormat = application.getDateFormat();

			// Scoped to the application and the sharing scope with no form id, and given the HTML
			// page id.
			ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID, null,new Long(sharedBy));
			clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedBy));
			clientObject.setInvokedBy("CREATOR");
			clientObject.setActionScriptType(new Integer(0));
			clientObject.setHtmlViewID(htmlViewID);

			ExecuteWorkFlow exec = new ExecuteWorkFlow();
			
			WorkFlowMessage message=null;
			Enumeration<String> paramenum = request.getParameterNames();

			String key = null;
			String value = null;
			String errorMsg = "";

			try {
				// With no workflow id, only parameters prefixed args- become variables, named by
				// the text after the prefix (args-qty=5 becomes qty). Names absent from typeHash
				// are dropped, and each value is converted to its declared type.
				if(workflowID==null) {
					while(paramenum.hasMoreElements()) {				
						key = paramenum.nextElement();
						if(key.startsWith("args-")) {
							value = request.getParameter(key);
							String varName = key.substring("args-".length());					
							String type = (String)typeHash.get(varName);
							if(type != null)
							{
								switch (type) {
								case "BIGINT" :
									// Empty or blank values are skipped, so the variable is left
									// unset rather than set to null.
									if(value != null && !value.trim().equals(""))
									{
										Long longVal = null;
										try
										{
											longVal = Long.valueOf(value);
										}
										catch (Exception e) {
											// The exception thrown here leaves the loop and is
											// caught by the outer catch, so its message becomes
											// errorMsg and replaces the page output.
											throwException(varName);
										}
										workflowTempHash.put(varName, longVal);
									}
									break;
								case "DECIMAL" :
									if(value != null && !value.trim().equals(""))
									{										
										Double doubleVal = null;
										try
										{
											doubleVal= Double.valueOf(value);
										}
										catch (Exception e) {
											throwException(varName);
										}
										workflowTempHash.put(varName,doubleVal);
									}
									break;
								case "TIMESTAMP" :										
									if(value != null && !value.trim().equals(""))
									{
										Timestamp time = null;		
										try
										{
											// Values are first read as dates; a value containing a
											// colon, such as one ending in 10:30:00, is read again
											// as date and time using the application's date
											// format.
											time = DateTimeUtil.getDateObject(value,dateFormat);
											if(value.indexOf(":") != -1) {
												time = DateTimeUtil.getDateAndTimeObject(value,dateFormat);    
											}
										}
										catch (Exception e) {
											throwException(varName);
										}
										// A null parse result also counts as a type mismatch.
										if(time != null)
										{											
											workflowTempHash.put(varName,time);
										}
										else
										{
											throwException(varName);
										}	
									}
									break;
								case "BOOLEAN" :									
									Boolean bool = null;
									try
									{
										// Any text other than true (ignoring case), including a
										// missing value, becomes false.
										bool = Boolean.valueOf(value);
										workflowTempHash.put(varName,bool);
									}
									catch (Exception e) {
										throwException(varName);
									}	
									break;
								// Other declared types keep the raw string.
								default:
									workflowTempHash.put(varName,value);
								}			
							}
						}
					}
				} else {
					// With a workflow id, every non-null request parameter becomes a variable
					// under its own name.
					while(paramenum.hasMoreElements()) {				
						key = paramenum.nextElement();
						value = request.getParameter(key);
						if(value != null) {
							// The ticket parameter is kept as a key but its value is blanked, so
							// its content never reaches the workflow.
							if(key.equals("ticket")) {
								value = "";
							}
							workflowTempHash.put(key, value);
						}
					}
				}
				// In preview, start is skipped and only the variables are prepared.
				if(!isPreview){				
					boolean isMemCacheEnabled = true;      			
					exec.start("appcreatorgen", workflowID, workflowTempHash, clientObject, isMemCacheEnabled, true,new ConnectionInterfaceImpl(clientObject.getAppId()));				
				}
			} catch (WorkEngineException e) {
				// Workflow engine errors get a message built for the sharing scope, user and app,
				// and are also written to this HTML view's app log.
				errorMsg=ErrorMessage.getErrorMessage(e, sharedBy, loginUser.toString(), appID);				
				AppLogsUtil.htmlViewLog(appID, htmlViewID, e);
				logger.log(Level.SEVERE, errorMsg);
			} catch (Exception e) {
				errorMsg = e.getMessage();
				logger.log(Level.SEVERE, errorMsg);				
			}
            
            // The message is read whether or not an exception was caught above.
            message = exec.getMessage();
            String returnValue = null;
            if(message != null) {
            	htmlViewStr = message.getHtmlViewString();
            	generatedJS = message.getGeneratedJS();
            	// Turns the @@@NL@@@ marker back into newlines and each backslash-quote pair into
            	// a plain quote, so a\"b becomes a"b.
            	htmlViewStr=htmlViewStr.replaceAll("@@@NL@@@", "\n");
                htmlViewStr=htmlViewStr.replaceAll("\\\\\"", "\"");
                if(hasReturnValue) {
                	// Escaped for XML; getReturnValue has to be non-null when the template
                	// declares a return type.
                	returnValue = AppCreatorUtil.replaceSpecialCharsForXml(message.getReturnValue().toString());               	
                }                
            }
            if(htmlViewStr != null) {
				// Set before errorMsg can replace htmlViewStr, so the mobile copy keeps the
				// workflow's HTML.
				request.setAttribute("htmlViewStrMobile", htmlViewStr);
			}
            
            // A non-empty errorMsg takes precedence over any HTML from the message.
            if(StringUtils.isNotEmpty(errorMsg)) {                   
				htmlViewStr =errorMsg;
			}                               
		} catch(Exception e) {
			// Failures outside the inner try, such as the metadata lookups, are only logged,
			// leaving htmlViewStr and generatedJS unchanged.
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	/**
	 * Builds the type-mismatch exception whose message ends up as errorMsg in executePageWorkflow.
	 */
	private void throwException(String varName) throws Exception {
		Exception up = new Exception("Value given for the variable '" + varName + "' does not match it's type");
		throw up;
	}		
}
