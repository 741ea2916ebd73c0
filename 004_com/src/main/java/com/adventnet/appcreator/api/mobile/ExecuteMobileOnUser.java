/*
 * Runs a form's on-load workflow for a mobile client and returns the script it generates as an XML
 * attachment. Sharer and login details come from request attributes; the app link name, form name
 * and posted XML of field values come from parameters. The application and form are looked up to
 * find the on-load workflow id. If the form has one, the XML is turned into a typed input table
 * and run by the workflow engine with a client object bound to the application, form and sharer.
 */
package com.adventnet.appcreator.api.mobile;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.MobileWorkflowUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ExecuteMobileOnUser extends Action {
	
	private static final Logger LOGGER = Logger.getLogger(ExecuteMobileOnUser.class.getName()); 
	/**
	 * Always returns null, so Struts forwards nowhere; every path writes or errors the response
	 * itself.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		
		// Stays null if the workflow run below throws. The body then is the text "null", because
		// PrintWriter.println prints that for a null String.
		String returnValue = null;
		try{
			
			Object userID = CreatorIAMUtil.getCurrentUser();
			String sharedBy		 = (String)request.getAttribute("sharedBy");
			String sharedBYDisp       = (String)request.getAttribute("sharedByDisp");
			String loginMailID        = (String)request.getAttribute("loginUserEmail");
			String loginUserDisp		  = (String)request.getAttribute("loginUserDisp");
			String appLinkName = request.getParameter("appLinkName");
			String formName = request.getParameter("formName");
			String type		   = request.getParameter("type");
			String xmlString = request.getParameter("xmlString");
			
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
				
			// An unknown application or form name causes a NullPointerException here or below,
			// which the outer catch logs and answers with an error status.
			ZCApplication application = mmbi.getApplication(appLinkName);
			Long applicationId = application.getApplicationId();
			String userTimeZone = application.getTimeZone();
			String dateFormat = application.getDateFormat();
			ZCForm formObject = application.getForm(formName);
			Long formID = formObject.getFormId();
			// A null id means the form has no on-load workflow; that case answers with a fixed
			// NoScript message and an ordinary success status, not an error.
			Long workflowID = MobileWorkflowUtil.getOnLoadID(applicationId, formID);
			String adminMailId = "";
			if(workflowID == null){
				
				returnValue = "<response><NoScript> There is no Script found </NoScript></response>";
				PrintWriter out = response.getWriter();
				response.setContentType("text/xml");
				response.setHeader("Content-disposition","attachment;filename=\"iPhoneOnLoad\".xml"); 
				out.println(returnValue);
				return null;
				
			}	
			// The workflow's type table tells getWorkflowTempFromXML how to type each value parsed
			// from the posted XML, so it has to be fetched first.
			Hashtable typeHash = AppScriptUtil.getWorkflowTypeHash(workflowID);
			
			Hashtable workflowTempHash = MobileWorkflowUtil.getWorkflowTempFromXML(xmlString,typeHash);
			
			// sharedBy has to hold a decimal number: a missing or non-numeric attribute makes the
			// Long constructor throw NumberFormatException, which the outer catch turns into a 500
			// response.
			ClientInterfaceImpl clientObject = new ClientInterfaceImpl(applicationId,formID,new Long(sharedBy));
			clientObject.setUserTimeZone(userTimeZone);
			clientObject.setInvokedBy("Mobile");
			clientObject.setClientResponseType(WorkEngineUtil.XML_RESPONSE);
			ConnectionInterface connectionInterface = new ConnectionInterfaceImpl(clientObject.getAppId());
			ExecuteWorkFlow exec = new ExecuteWorkFlow();
			// Failures during the run are only logged here, so unlike setup failures they still
			// reach the normal XML attachment below instead of an error status.
			try{
			  
		 	  MobileWorkflowUtil.getTypeCastObject("","","");
		      AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, sharedBYDisp, adminMailId, loginUserDisp, loginMailID,request.getRemoteAddr());
		      // The engine runs workflowID with the filled input table, client object and
		      // connection; the script it produces is read back from its message afterwards.
		      exec.start("appcreatorgen", workflowID, workflowTempHash, clientObject,true,true, connectionInterface);
				WorkFlowMessage wfMessage = exec.getMessage();
				returnValue = wfMessage.getGeneratedJS();
			}catch(Exception ex)
			{
				
				LOGGER.log(Level.SEVERE,"Exception", ex);
			}	
		
		
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,"Exception",ex);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return null;
		}
		
		
		PrintWriter out = response.getWriter();
		response.setHeader("Content-disposition","attachment;filename=\"iPhoneOnLoad\".xml"); 
		response.setContentType("text/xml");
		out.println(returnValue);
		return null;
		
	}

}
