/*
 * Runs a form's on-load workflow for a mobile client and sends the result back as an XML
 * attachment. The action looks up the application and form named in the request parameters and
 * finds the form's on-load workflow id. If there is none, it replies with a fixed NoScript
 * message. Otherwise it builds the workflow input from the posted XML and runs the workflow with a
 * client object set for mobile XML output. The generated script is written as the response body.
 */
package com.adventnet.appcreator.api.mobile;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.MobileWorkflowUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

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

public class ExecuteMobileOnUser extends Action{
	private static final Logger LOGGER = Logger.getLogger(ExecuteMobileOnUser.class.getName());
	/**
	 * The method always returns null, so Struts forwards nowhere and the body is written straight
	 * to the response.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		String returnValue = null;
    	try{
    		Hashtable workflowTempHash = null;
    		CreatorIAMUtil.getCurrentUser();
    		// These values come from request attributes, not parameters. sharedBy is later parsed
    		// into a Long, so a null or non-numeric value throws and ends in the outer catch with
    		// a 500.
    		String sharedBy = (String)request.getAttribute("sharedBy");
    		String sharedBYDisp = (String)request.getAttribute("sharedByDisp");
    		String loginMailID = (String)request.getAttribute("loginUserEmail");
    		String loginUserDisp = (String)request.getAttribute("loginUserDisp");
    		request.getParameter("type");
    		String xmlString = request.getParameter("xmlString"); 
    		Long formID = null;
    		String appLinkName = request.getParameter("appLinkName");
    		String formName = request.getParameter("formName");
    		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
    		// An unknown appLinkName or formName gives a null object, and the next call on it
    		// fails into the outer catch.
    		ZCApplication application = mmbi.getApplication(appLinkName);
    		Long applicationId = application.getApplicationId();
    		String userTimeZone = application.getTimeZone();
    		application.getDateFormat();
    		ZCForm formObject = application.getForm(formName); 
    		formID = formObject.getFormId();
    		Long workflowID = MobileWorkflowUtil.getOnLoadID(applicationId, formID);
    		// A null id means the form has no on-load workflow, so a fixed NoScript reply is sent
    		// and the workflow is never run.
    		if(workflowID == null ){
                returnValue = "<response><NoScript> There is no Script found </NoScript></response>";
                PrintWriter out = response.getWriter();
                response.setContentType("text/xml");
                response.setHeader("Content-disposition", "attachment;filename=\"iPhoneOnLoad\".xml");
                out.println(returnValue);
                return null;
    		}
    		Hashtable typeHash = AppScriptUtil.getWorkflowTypeHash(workflowID);
    		// The posted XML values are read against the workflow's type table, and the resulting
    		// hashtable becomes the workflow's input.
    		workflowTempHash = MobileWorkflowUtil.getWorkflowTempFromXML(xmlString, typeHash);
    		// The client object carries the application, the form and the sharing user's id. It is
    		// set to mobile invocation and to XML responses.
    		ClientInterfaceImpl clientObject = new ClientInterfaceImpl(applicationId,formID,new Long(sharedBy));
    		clientObject.setUserTimeZone(userTimeZone);
    		clientObject.setInvokedBy("Mobile");
    		clientObject.setClientResponseType(WorkEngineUtil.XML_RESPONSE);
    		String adminMailId = "";
    		ExecuteWorkFlow exec =new ExecuteWorkFlow();
    		// Failures while running the workflow are only logged here, so returnValue stays null
    		// and the client still gets a normal reply.
    		try{
    			MobileWorkflowUtil.getTypeCastObject("", "", "");
    			AppScriptUtil.setAdminAndLoginDetails(workflowTempHash,sharedBYDisp,adminMailId,loginUserDisp,loginMailID,request.getRemoteAddr());
    			exec.start("appcreatorgen",workflowID,workflowTempHash, clientObject,true,true);
    			WorkFlowMessage wfMessage = exec.getMessage();
    			// The script text generated by the workflow becomes the response body.
    			returnValue = wfMessage.getGeneratedJS();
    		}catch (Exception ex1) {
    			LOGGER.log(Level.SEVERE,"Exception",ex1);
    		}
    	}catch(Exception ex){
    		LOGGER.log(Level.SEVERE,"Exception",ex);
    		response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    		return null;
    	}
		// Both the success and workflow failure paths reach this point. If returnValue is still
		// null, println writes the text "null".
		PrintWriter out = response.getWriter();
		response.setHeader("Content-disposition", "attachment;filename=\"iPhoneOnLoad\".xml");
		response.setContentType("text/xml");
		out.println(returnValue);
		return null;
	}

}
