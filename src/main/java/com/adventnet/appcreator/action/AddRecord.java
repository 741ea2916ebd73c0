/*
 * Handles a record submission for the form given by formid. Field values are gathered from the
 * request into two tables and passed to ZohoCreatorBean.addRecord; when it reports no errors, the
 * on-commit script runs on its result. Messages, next URL and reference details then come from
 * getUserMsgsAndRefCompDetails. An empty error message means success, and the outcome is sent one
 * of two ways: a forward to a success or failure page (with mobile variants) when scriptembed is
 * true or zc-mobile is present, or otherwise an XML fragment written directly to the response.
 * Exceptions from saving become error text instead of propagating.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class AddRecord extends DispatchAction{
	private static final Logger LOGGER = Logger.getLogger(AddRecord.class.getName());

	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws ServletException,java.io.IOException
	{
		// The same list goes to addRecord and later to getUserMsgsAndRefCompDetails, linking the
		// save step with the message step.
		List wfInstanceList=new ArrayList();
		// Parsed outside the try block, so a missing or non-numeric formid is not caught by the
		// handlers below.
		Long formID = Long.parseLong(request.getParameter("formid"));
		// On the mobile success path this value is compared with equals, so that path needs the
		// sharedBy attribute set.
		String appowner = (String)request.getAttribute("sharedBy");

		Hashtable datatable1 = new Hashtable();
		Hashtable datatable2 = new Hashtable();

		datatable1=AppCreatorUtil.getValueTable(request);
		datatable2=AppCreatorUtil.getValuesTable(request);
		String loginUser = AppCreatorUtil.getLoginUserZuid(request);
		String errorMsg="";
		String successMsg = request.getParameter("successMsg");
		// A missing or blank parameter falls back to the form's stored success message; a
		// non-empty message from msgHash can still replace it later.
		if(successMsg == null || successMsg.trim().equals(""))
		{
			successMsg = AppCreatorUtil.getSuccessMsg(formID);
		}
		String statusMsg="";
		String generatedjs="";
		List errors=new ArrayList();
		ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
		
		String captchaTxt = "";
		Hashtable statusHash = new Hashtable();
		try
		{
			Locale locale = AppCreatorUtil.getLocale(request);
			boolean isClientEncryValidation = false;
			// An absent isPortal attribute counts as false; portal users get their email from the
			// current session, others by looking up the login user.
			Boolean isPortal = request.getAttribute("isPortal") != null ? (Boolean)request.getAttribute("isPortal") : false;
			String loginUserEmail = null;
			if(isPortal){
				loginUserEmail = AppCreatorUtil.getLoginUserEmail();
			}
			else{
				loginUserEmail = AppCreatorUtil.getEmailFromUserName(loginUser);
			}
			statusHash = zohoBean.addRecord(request, formID, appowner, datatable1, datatable2, wfInstanceList, loginUser,AppCreatorUtil.getEmailFromUserName(appowner), loginUserEmail, locale, isClientEncryValidation);
			errors = (List) statusHash.get("errors");
			// The on-commit script runs only after an error-free save, and its returned hash
			// replaces statusHash, so errors and captcha text are read again from it.
			if(errors.isEmpty()){
				statusHash = AppCreatorUtil.executeOnCommitScript(statusHash);
			}
			
			errors = (List) statusHash.get("errors");
			captchaTxt = (String)statusHash.get("captchaTxt");

			// With no error list, the messages come from the hash; with a list, each error is
			// numbered, so ["A","B"] gives "<br> 1 . A.<br> 2 . B.".
			if(errors==null)
			{
				errorMsg=(String) statusHash.get("errorMessage");
				statusMsg=(String) statusHash.get("statusMessage");
				generatedjs=(String) statusHash.get("generatedJs");
			}
			else
			{
				request.setAttribute("errors",errors);
				StringBuffer errorsStr = new StringBuffer();
				// An empty list leaves errorMsg as "", which later counts as success.
				if(errors.size()>0)
				{
					for(int i=0;i<errors.size();i++)
					{
						errorsStr.append("<br> " +(i+1) + " . "+errors.get(i) + ".");
					}
					errorMsg = errorsStr.toString();
				}
			}
		}
		catch(OnSubmitException oe)
		{
			LOGGER.log(Level.SEVERE,"Exception",oe);
			// This exception carries its own error, status and generated-JS text, so all three are
			// taken from it.
			errorMsg = oe.getErrorMessage();
			statusMsg = oe.getStatusMessage();
			generatedjs = oe.getGeneratedJS();
		}
		catch(Exception exp)
		{
			LOGGER.log(Level.SEVERE,"Exception",exp);
			// If the message is null or empty, toString is used instead, so errorMsg is never
			// empty here and the request takes the failure path.
			errorMsg = (exp.getMessage() == null || exp.getMessage().equals("")) ? exp.toString() : exp.getMessage();
		}
		
		// If addRecord threw, statusHash is still the empty table created above.
		Hashtable msgHash = AppCreatorUtil.getUserMsgsAndRefCompDetails(wfInstanceList, statusHash, request, loginUser);
		String nexturl = (String) msgHash.get("nexturl");
		String tempSuccessMsg = (String) msgHash.get("successMsg");
		String successMsgDuration = (String) msgHash.get("successMsgDuration");
		if(tempSuccessMsg.length()!=0){
			successMsg = tempSuccessMsg;
		}
		Object refColValue = msgHash.get("refColValue");
		// String.valueOf renders a null value as the text null before HTML encoding.
		String encodeRefColValue = IAMEncoder.encodeHTML(String.valueOf(refColValue));
		Object formattedVal = msgHash.get("formattedVal");
		String encodeFormattedVal = IAMEncoder.encodeHTML(String.valueOf(formattedVal));
		String othRefCompStr = (String) msgHash.get("othRefCompStr");

		String mobile = request.getParameter("zc-mobile");
		// Any zc-mobile parameter, even an empty one, selects the page-forward mode.
		boolean newPage = "true".equals(request.getParameter("scriptembed")) || mobile != null;
		if(newPage){
			if(errorMsg==null || errorMsg.equals(""))
			{
				request.setAttribute("successMsg", successMsg);
				request.setAttribute("nexturl", nexturl);
				request.setAttribute("successMsgDuration", successMsgDuration);
				// True only when open_frame is exactly "parent".
				request.setAttribute("parent", "parent".equals(request.getParameter("open_frame")));
				request.setAttribute("zc-mobile", mobile);
				if(mobile != null){
					String email = (String)request.getAttribute("creator_EMAILID");
					// With no email attribute the public-user email is used; the app owner gets
					// null instead. A DataAccessException from the view lookup is only logged, and
					// the forward still happens.
					if(email == null){
						email = DataModelConstants.PUBLIC_USER_EMAILID;
					}
					if(appowner.equals(loginUser)){
						email = null;
					}
					try{
						request.setAttribute("viewDetails", AppCreatorUtil.getViewDetails(formID, email));
					}catch(DataAccessException e){
						LOGGER.log(Level.SEVERE,"Exception",e);
					}
					request.setAttribute("formLinkId", request.getParameter("formLinkId"));
					return mapping.findForward("mobilesuccess");
				}
				return mapping.findForward("success");
			}
			else
			{
				// When no status message was set, the error text is shown, prefixed by msgHash's
				// alert message.
				if(statusMsg.equals(""))
				{
					statusMsg = errorMsg;
				}
				request.setAttribute("errorMsg", msgHash.get("alertMsg")+statusMsg);
				if(mobile != null){
					return mapping.findForward("mobilefailure");
				}
				return mapping.findForward("failure");
			}
		}
		else{
			try
			{
				String alertMsg = (String) msgHash.get("alertMsg");
				String infoMsg = (String) msgHash.get("infoMsg");
				// Every tag name ends with the form id, so formID 42 yields
				// <status42><success42>…</success42>…</status42>, which keeps the fragments of
				// different forms apart.
				response.setContentType("text/xml");
				response.setCharacterEncoding("UTF-8");
				PrintWriter out=response.getWriter();
				
				infoMsg = AppCreatorUtil.replaceSpecialCharsForXml(infoMsg);
				alertMsg = AppCreatorUtil.replaceSpecialCharsForXml(alertMsg);
				out.print("<status"+formID +">");
				if(errorMsg==null || errorMsg.equals(""))
				{
					out.print("<success"+formID+">"+IAMEncoder.encodeHTML(successMsg)+"</success"+formID+">");
				}
				else
				{
					// The status falls back to the raw error text before the error is escaped, so
					// the msg tag gets its own escaping below.
					if(statusMsg.equals(""))
					{
						statusMsg = errorMsg;
					}
					errorMsg=AppCreatorUtil.replaceSpecialCharsForXml(errorMsg);
					out.print("<error"+formID+">"+errorMsg+"</error"+formID+">");
				}
				statusMsg = AppCreatorUtil.replaceSpecialCharsForXml(statusMsg);
				out.print("<msg"+formID+">"+statusMsg+"</msg"+formID+">");
				out.print("<alert"+formID+">"+alertMsg+"</alert"+formID+">");
				out.print("<info"+formID+">"+infoMsg+"</info"+formID+">");

				// The duration tag is written only when a non-empty duration was supplied.
				if(successMsgDuration != null && !"".equals(successMsgDuration)){
					out.print("<successMsgDuration"+formID+">"+IAMEncoder.encodeHTML(successMsgDuration)+"</successMsgDuration"+formID+">");
				}
				
				out.print("<generatedjs"+formID+">"+generatedjs+"</generatedjs"+formID+">");
				nexturl=AppCreatorUtil.replaceSpecialCharsForXml(nexturl);
				out.print("<nexturl"+formID+">"+nexturl+"</nexturl"+formID+">"); 
				out.print("<refColValue"+formID+">"+encodeRefColValue+"</refColValue"+formID+">");
				out.print("<formattedVal"+formID+">"+encodeFormattedVal+"</formattedVal"+formID+">");
				out.print("<othRefCompStr"+formID+">"+IAMEncoder.encodeHTML(othRefCompStr)+"</othRefCompStr"+formID+">");
				// The captcha tag appears only when the save produced captcha text.
				if(captchaTxt != null && !"".equals(captchaTxt))
				{
					out.print("<captcha"+formID+">"+captchaTxt+"</captcha"+formID+">");
				}
				out.print("</status"+formID+">");
			}
			catch(IOException ioe)
			{
				// A write failure is only logged; the method still returns null.
				LOGGER.log(Level.SEVERE,"Exception",ioe);
			}
		}
		return null;
	}
}
