/*
 * Signs up a portal user from request parameters and reports the outcome as a JSON object with
 * status and message keys. Requests to ZIAddCustomer.do must first come from the super admin of
 * the sharing account. Name and email must be present. The sharing owner's org flag is then read
 * and passed, with the app link name, to ClientPortalUtil.signUpUser, whose reply of "success" or
 * an error text decides the message. Each branch prints its JSON body and returns null, so Struts
 * does no forward.
 */
package com.zoho.creator.api.portal;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONException;
import org.json.JSONObject;

public class PortalSignUp extends DispatchAction{
	private static final Logger LOGGER = Logger.getLogger(PortalSignUp.class.getName());
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, JSONException {
	    // Encoding and content type are set before getWriter, because the writer's charset is
	    // fixed when it is obtained.
	    response.setCharacterEncoding("UTF-8");
	    response.setContentType("text/json");
	    PrintWriter pw = response.getWriter();
	    JSONObject result = new JSONObject();
	    try {
		    // Only this URI gets the owner check; other URIs served by this action go straight to
		    // field validation.
		    if(request.getRequestURI().contains("/ZIAddCustomer.do")){
		    	ZohoCreatorBean zohocreatorbean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", (String)request.getAttribute("sharedBy"));
		    	String zuid= String.valueOf(zohocreatorbean.getSuperAdminZuid());
		    	String loginUserZuid=(String)request.getAttribute("loginUser");
		    	// The super admin ZUID, turned into a string, must exactly equal the loginUser
		    	// request attribute; otherwise authentication fails before any field is read.
		    	if(zuid==null || !zuid.equals(loginUserZuid)) {
				    result.put("status","error");
				    result.put("message","Authentication failed.");
				    pw.print(result.toString());
			    	return null;
		    	}
		    }
		    String name = request.getParameter("name");
		    // A missing or empty name or email ends the request with an error. appLinkName is not
		    // checked here and is passed on as given.
		    if(name == null || "".equals(name)){
		    	result.put("status","error");
		    	result.put("message","Name can not be empty.");
		    	pw.print(result.toString());
		    	return null;
		    }
		    String email = request.getParameter("email");
	        if(email == null || "".equals(email)){
		    	result.put("status","error");
		    	result.put("message","Email can not be empty.");
	    		pw.print(result.toString());
		    	return null;
			}   	    				    
		    String appLinkName = request.getParameter("appLinkName");
		    String sharedBy = (String)request.getAttribute("sharedBy");
		    PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			// The sharedBy attribute must parse as a long. A parse or lookup failure falls to the
			// generic catch, which answers with an error status.
			ZCUsers zcuser = pMmbi.getZCUsersByZuid(Long.parseLong(sharedBy));
			// The org flag of the sharing owner's account is passed into the sign-up.
			boolean isOrg = zcuser.getIsOrg();
			String resp = ClientPortalUtil.signUpUser(name,email,appLinkName,isOrg,request);
		    // Any reply other than "success" is returned to the caller word for word as the error
		    // message.
		    if(resp.equals("success")){
		    	result.put("status","success");
		    	result.put("message","You are signed up successfully.");
		    } else {
		    	result.put("status","error");
		    	result.put("message",resp);
		    }
	    	pw.print(result.toString());
	    } catch(LimitationException le){
	    	result.put("status","error");
	    	result.put("message","Sorry, Unable to process your request. Try again later.");
	    	pw.print(result.toString());
	    } catch(Exception e){
	    	// Other failures are logged and answered with a generic error message.
	    	LOGGER.log(Level.SEVERE, "Error while adding Portal User :::: ", e);
	    	result.put("status","error");
	    	result.put("message","Sorry, Unable to process your request. Try again later.");
	    	pw.print(result.toString());
	    }
		return null;
	}

}
