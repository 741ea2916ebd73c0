/*
 * Struts action that turns a request-scoped error into a response. Access-denied and redirect
 * exceptions are routed to other pages, while API exceptions are written straight into the
 * response body as an XML, CSV or JSON error document built by ApiUtil. The exception comes from
 * the JSP runtime first and falls back to an API exception stored as a request attribute. Every
 * path that does not return early marks the request and forwards to the errorpage mapping, even
 * after a body has already been written.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.api.APIErrMsg;
import com.adventnet.appcreator.api.ApiUtil;
import com.adventnet.appcreator.api.ZohoCreatorAPIException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorAccessException;
import com.adventnet.appcreator.util.RedirectUserException;
import com.adventnet.appcreator.util.SecurityUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ErrorInfo extends DispatchAction{

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		// The page-level throwable takes priority, and only it sets status 500; the request
		// attribute is read only when it is absent.
		Throwable exception = JspRuntimeLibrary.getThrowable(request);
		if(exception!=null){
			response.setStatus(500);
		}
		else if(request.getAttribute("ZCApiException")!=null)
		{
			exception=(Throwable)(ZohoCreatorAPIException)request.getAttribute("ZCApiException");
		}
		// Normalised to empty so the split below always has input; an empty string splits into one
		// empty element that matches no type parameter.
		String querystring = SecurityUtil.getDecodedQueryString(request);
		if(querystring==null){
			querystring = "";
		}	
		if(exception != null){
			String uri = null;
			if(exception instanceof CreatorAccessException)
			{
				CreatorAccessException creAccExcep = (CreatorAccessException)exception;
				request.setAttribute("redirecturl",creAccExcep.getRedirectUrl());
				request.setAttribute("IAMUser", creAccExcep.getUser());
				request.setAttribute("zc_type",creAccExcep.getType());
				// Redirect URL, user and type travel as request attributes for the noaccess page.
				return mapping.findForward("noaccess");
			}
			else if(exception instanceof RedirectUserException)
			{
				RedirectUserException redirectUserExcp = (RedirectUserException)exception;
				// The second argument true makes this a redirect, to the server prefix joined with
				// the exception's relative URL.
				return new ActionForward(AppCreatorUtil.getServerPrefix(request)+redirectUserExcp.getRedirectUrl(),true);
			}
			else if(exception instanceof ZohoCreatorAPIException){
				ZohoCreatorAPIException ex = (ZohoCreatorAPIException)exception;
				String errorMessage = ex.getErrorCode();
				uri = ex.getUri();//No I18N
				boolean isApiErr  = true;
				// Fallback code with an empty message, kept when the error code matches none of
				// the known messages below.
				int apiErrCode = 2831;
				String apiErrMsg = "";
				String finalOutput="";
				Hashtable successMsg = new Hashtable();
				// check for the parameter of the querystring
				String[] params = querystring.split("&");//No I18N
				// by default the type has to be xml
				String type = "xml";//No I18N
				// The default format is xml, or json when the failing URI was the JSON API
				// endpoint; an explicit type parameter still overrides both.
				if(uri!=null && uri.contains("/showJsonApi.do")){//No I18N
					type = "json";//No I18N
				}
				// Only the prefix is checked and the last match wins, so a=1&type=csv&type=json
				// gives json, and a parameter such as typeX=csv also counts.
				for (int i = 0; i < params.length; i++) {
					if (params[i].startsWith("type")) {//No I18N
						String typeStr = params[i];
						int index = typeStr.indexOf("=");//No I18N
						type = typeStr.substring(index + 1, typeStr.length());
					}
				}
				// Codes are matched by exact string equality, including the leading space in the
				// permission text further down.
				if("SCREEN_NAME_NOT_SET".equals(errorMessage)){
					apiErrCode = 2919;
					apiErrMsg = "User name is not set for this account";
				}
				else if("OPERATION_RESTRICTED_IN_READ_ONLY_MODE".equals(errorMessage)){
					apiErrCode = 2920;
					apiErrMsg = "You cannot add/modify any data in ready only mode.";
				}
				else if("FORM_NOT_EXIST".equals(errorMessage)){
					apiErrCode = 2893;
					apiErrMsg = "Specified form name is not valid. Provide a correct one.";
				}else if("You have reached your Developer API limit. Please upgrade your account to execute more API calls".equals(errorMessage)){
					apiErrCode = 2957;
					apiErrMsg = "You have reached your Developer API limit. Please upgrade your account to execute more API calls";
				}else if("Permission Denied To Access Application".equals(errorMessage)){
					apiErrCode = 1916;
					apiErrMsg = "Permission Denied To Access Application";
				}else if(APIErrMsg.MOBILE_SDK_NOT_ALLOWED_MSG.equals(errorMessage)){
					apiErrCode = 3002;
					apiErrMsg = APIErrMsg.MOBILE_SDK_NOT_ALLOWED_MSG;
				}
				else if(" You do not have permission to access this application's APIs. Please check with the application admin.".equals(errorMessage)){
					apiErrCode = 1130;
					apiErrMsg = " You do not have permission to access this application's APIs. Please check with the application admin.";
					// Only this case and the next change the HTTP status; the others keep whatever
					// status is already set.
					response.setStatus(HttpServletResponse.SC_FORBIDDEN);
				}	
				else if("V1 APIs have been deprecated. Please upgrade to v2 APIs. Learn more https://help.example/V2-API-Help".equals(errorMessage)){
					apiErrCode = 1140;
					apiErrMsg = "V1 APIs have been deprecated. Please upgrade to v2 APIs. Learn more https://help.example/V2-API-Help";
					response.setStatus(HttpServletResponse.SC_NOT_FOUND);
				}			
				request.setAttribute("isZohoApiError", isApiErr);
				Hashtable errList = new Hashtable();
				// A single entry maps the chosen code to its message, and successMsg stays empty,
				// so the builders emit only this error.
				errList.put(apiErrCode, apiErrMsg);
				PrintWriter pw = response.getWriter();
				// A type matching none of xml, csv or json writes no body, and apiResponse is then
				// set to an empty string.
				if(type.equalsIgnoreCase("xml")){//No I18N
					response.setContentType("text/xml");
					finalOutput = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";//No I18N
					finalOutput +="<response>\n";// NO I18N
					finalOutput += ApiUtil.getXMLResponse(errList, successMsg);
					finalOutput += "</response>\n";//No I18N
					pw.println(finalOutput);
				}
				else if(type.equalsIgnoreCase("csv")){//No I18N
					// No content type is set for CSV output.
					finalOutput += ApiUtil.getCSVResponse(errList, successMsg);
					pw.println(finalOutput);
				}
				else if(type.equalsIgnoreCase("json")){//No I18N
					response.setContentType("text");//No I18N
					// Empty tables fill the record-data arguments of the JSON builder.
					Hashtable mulHtbl = new Hashtable();
					Hashtable htbl = new Hashtable();
					finalOutput += ApiUtil.getJsonResponseForAdd(htbl, mulHtbl, errList, successMsg);
					pw.println(finalOutput);
				}
				// The written body is also kept on the request for the forwarded page.
				request.setAttribute("apiResponse",finalOutput);
			}
		}
		request.setAttribute("mailsend", "success");
		return mapping.findForward("errorpage");	
	}
	
}
