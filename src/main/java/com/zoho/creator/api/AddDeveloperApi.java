/*
 * Handles a request to add or otherwise change a developer on the application named by the
 * applinkname parameter, and replies with a JSON or XML body. execute reads the parameters and
 * runs the access checks. It then fills either errorObject, with a code and message, or
 * successObject, with a "developer" entry holding application, operation and status.
 * constructResponse picks between the two by whether errorObject has any keys, so every failure
 * path must put its keys there. The resulting string is written to the response writer, and
 * execute returns null, so Struts forwards nowhere.
 */
package com.zoho.creator.api;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.api.bean.ApiBean;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AddDeveloperApi extends Action {
	private static Logger out = Logger.getLogger(AddDeveloperApi.class.getName());
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
					throws IOException, ServletException
	{
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		String applinkname=request.getParameter("applinkname");
		String operation=request.getParameter("operation");
		String type=request.getParameter("type");
		String emailid=request.getParameter("emailid");
		JSONObject errorObject = new JSONObject();
		JSONObject successObject = new JSONObject();
		try 
		{
			boolean isOrg=baseContext.getIsOrg();
			// Outside an org account, access needs the login user to be the sharing user, or the
			// request to carry role "1" or "2"; anything else records code 2911 and skips all
			// further work.
			if((!isOrg) && (!baseContext.getLoginUserZuid().equals(baseContext.getSharedBy()))&& !request.isUserInRole("1") && !request.isUserInRole("2")){
				errorObject.put("code", 2911);
				errorObject.put("message", "No Access.");
			}else{
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCApplication application = null;
				// A missing application leaves application null and records code 2892; the email
				// check below still runs, but the work at the next guard is skipped because
				// errorObject is no longer empty.
				try {
					application = mmb.getApplication(applinkname);
				} 
				catch (MissingMetaObjectException mloex) {
					errorObject.put("code", 2892);
					errorObject.put("message", "Specified application name is not valid.Provide a correct one.");
				}
				// An empty or absent email is rejected only for the "add" operation. If the
				// application was also missing, put replaces the earlier code and message with
				// 2910.
				if ((emailid == null || "".equals(emailid)) && operation.equals("add")){
					errorObject.put("code", 2910);
					errorObject.put("message", "Invalid emailid ");
				}
				if(application != null && errorObject.length() == 0){
					boolean isAllowed = true;
					// Org accounts need a further check: the login user must own the application,
					// or be active, an app user, and an administrator or developer of it. For
					// non-org accounts isAllowed stays true because the earlier role check already
					// passed.
					if(isOrg) 
					{
						String loginUserEmail = baseContext.getLoginUserMailId();
						ZCAppResource resource = mmb.getResource(application.getApplicationId());
						Application_Owner appOwner = resource.getApplicationOwner();
						// With no owner on record, only the second half of the isAllowed
						// expression can grant access.
						Long appOwnerId = appOwner != null  ? appOwner.getUserId() : null;
						Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmail);
						isAllowed = (appOwnerId != null && appOwnerId.equals(loginUserId)) || (ZCAccountUsers.getInstance().isUserActive(loginUserEmail) && resource.isAppUser(loginUserId) && (resource.isAdministrator(loginUserId) || resource.isDeveloper(loginUserId)));
					} 
					if(isAllowed){
						// status stays "failure" whenever addDeveloper is not called, and is
						// reported as such.
						String status="failure";
						String editSupportMailId = DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
						// In an org account, addDeveloper runs only when emailid equals
						// EDIT_SUPPORT_ADMIN_EMAILID. For any other address the reply still has
						// the success shape, but its status is "failure".
						if(!isOrg || emailid.equals(editSupportMailId)){
							ApiBean apiBean = Api.getInstance();
							status=apiBean.addDeveloper(emailid, baseContext, application, operation);
						}
						JSONObject developerObject=new JSONObject();
						developerObject.put("application", applinkname);
						developerObject.put("operation", operation);
						developerObject.put("status", status);
						successObject.put("developer", developerObject);
					} else {
						errorObject.put("code", 2911);
						errorObject.put("message", "No Access.");
					}
				}
			}
		} 
		catch (Exception ex) 
		{
			try 
			{
				errorObject.put("code", 2911);
				errorObject.put("message", "No Access.");
			} 
			catch (JSONException e) 
			{
				out.log(Level.SEVERE,e.getMessage(),e);
			}
			out.log(Level.SEVERE,ex.getMessage(),ex);			
		} 
		// If building the response throws, result stays empty and an empty line is still written.
		String result="";
		try
		{
			result=constructResponse(response, errorObject, successObject, type);
		}
		catch(Exception e){
			out.log(Level.SEVERE,"Exception",e);	
		}						
		// type goes into the attachment filename as it stands, e.g. "xml" gives response.xml.
		response.setHeader("Content-disposition", "attachment;filename=\"response."+type+"\"");
		PrintWriter pw=response.getWriter();
		pw.println(result);
		return null;
	}

	/**
	 * Sets the content type and returns the body. Exactly "xml" (case-sensitive) yields XML text;
	 * any other value yields JSON text. A null format throws NullPointerException here, which
	 * execute logs, leaving the body empty.
	 */
	private static String constructResponse(HttpServletResponse response,JSONObject errorObject,JSONObject successObject, String responseFormat) throws ParserConfigurationException, DOMException, JSONException, TransformerFactoryConfigurationError, TransformerException 
	{
		boolean isXMLFormat = responseFormat.equals("xml");
		if(isXMLFormat) 
		{
			DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
			Document responseXMLDocument = docBuilder.newDocument();
			Element responseEle = responseXMLDocument.createElement("response");
			// Errors take precedence. Each key becomes a child element of that name, e.g.
			// <response><errorlist><error><code>2911</code><message>No
			// Access.</message></error></errorlist></response>.
			if(errorObject.length() > 0) 
			{
				Element errorListEle = responseXMLDocument.createElement("errorlist");
				Element error = responseXMLDocument.createElement("error");

				Iterator<String> keyItr = errorObject.keys();
				while(keyItr.hasNext()) 
				{
					String key = keyItr.next();
					String value = String.valueOf(errorObject.get(key));
					Element keyEle = responseXMLDocument.createElement(key);
					keyEle.setTextContent(value);
					error.appendChild(keyEle);
				}
				errorListEle.appendChild(error);
				responseEle.appendChild(errorListEle);
				responseXMLDocument.appendChild(responseEle);
			}
			else 
			{
				Element resultEle = responseXMLDocument.createElement("result");
				Element developerEle = responseXMLDocument.createElement("developer");
				// Without a "developer" key the result holds an empty <developer/> element.
				JSONObject developerObj = successObject.has("developer") ? successObject.getJSONObject("developer") : new JSONObject();
				Iterator<String> keyItr = developerObj.keys();
				while(keyItr.hasNext()) 
				{
					String key = keyItr.next();
					String value = String.valueOf(developerObj.get(key));
					Element keyEle = responseXMLDocument.createElement(key);
					keyEle.setTextContent(value);
					developerEle.appendChild(keyEle);
				}
				resultEle.appendChild(developerEle);
				responseEle.appendChild(resultEle);
				responseXMLDocument.appendChild(responseEle);
			}

			StringWriter sw = new StringWriter();
			TransformerFactory tf = TransformerFactory.newInstance();
			// Empty strings for these two attributes stop the transformer from fetching external
			// DTDs and stylesheets.
			tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
	        tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			Transformer t = tf.newTransformer();
			// With the declaration omitted, the body starts directly at <response>.
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.transform( new DOMSource(responseXMLDocument), new StreamResult(sw));
			response.setContentType("text/xml");
			return (sw.toString());
		}
		else
		{
			response.setContentType("text");
			// The chosen object is wrapped under "response", e.g.
			// {"response":{"code":2911,"message":"No Access."}}.
			JSONObject finalObject = errorObject.length() > 0 ? errorObject : successObject;
			JSONObject responseObj = new JSONObject();
			responseObj.put("response", finalObject);
			return (responseObj.toString());
		}
	}
}
