/*
 * Handles the error page for Struts requests, taking the exception the container stored on the
 * request or, failing that, an API exception saved under "ZCApiException". An access exception
 * forwards to "noaccess" with its redirect details. A redirect exception sends the client to a new
 * URL. An API exception has its error code mapped to a numeric code and message, which are written
 * straight into the response as XML, CSV or JSON and also saved as "apiResponse". Every path apart
 * from the two redirects ends at the "errorpage" forward, even after the API branch has written a
 * body.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.api.APIErrMsg;
import com.adventnet.appcreator.api.ApiUtil;
import com.adventnet.appcreator.api.ZohoCreatorAPIException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorAccessException;
import com.adventnet.appcreator.util.RedirectUserException;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.zohoapi.filter.ZohoAPIException;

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

public class ErrorInfo extends DispatchAction
{

	public ActionForward execute(ActionMapping actionmapping, ActionForm actionform, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		// Reads the throwable the servlet container attached to the request when it dispatched to
		// this error page.
		Throwable e=JspRuntimeLibrary.getThrowable(request);
		if(e!=null)
		{
            // Only a container-reported exception sets status 500; an exception taken from the
            // request attribute keeps the current status unless a later branch sets 403 or 404.
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		else if(request.getAttribute("ZCApiException")!=null)
        {
            e=(ZohoCreatorAPIException)request.getAttribute("ZCApiException");
        }
        // A missing query string becomes "", so the split below yields one empty element instead
        // of failing on null.
        String querystring=SecurityUtil.getDecodedQueryString(request);
        if(querystring==null)
        {
            querystring="";
        }
		if(e!=null)
		{
            String uri = null;
            ActionForward forward=null;
            if(e instanceof CreatorAccessException)
            {
                // The redirect URL, user and type are copied into request attributes so the
                // "noaccess" view can render them.
                CreatorAccessException creAccExcep =(CreatorAccessException) e;
                request.setAttribute("redirecturl",creAccExcep.getRedirectUrl());
                request.setAttribute("IAMUser",creAccExcep.getUser());
                request.setAttribute("zc_type",creAccExcep.getType());
                forward = actionmapping.findForward("noaccess");
                return forward;
            }
            else if(e instanceof RedirectUserException)
            {
                RedirectUserException redirectUserExcp =(RedirectUserException) e;
                // The second argument makes this a client redirect; a server prefix P and
                // exception URL "/x" send the browser to "P/x".
                return new ActionForward (AppCreatorUtil.getServerPrefix(request) + redirectUserExcp.getRedirectUrl(),true);
            }
            else if((e instanceof ZohoAPIException) || (e instanceof ZohoCreatorAPIException))
            {
                String errorMessage = null;
                if(e instanceof ZohoAPIException)
                {
                    errorMessage = ((ZohoAPIException)e).getErrorCode();
                }
                else
                {
                    ZohoCreatorAPIException ex = (ZohoCreatorAPIException)e;
                    errorMessage = ex.getErrorCode();
                    // Only the creator API exception carries a URI, so only it can make JSON the
                    // default below.
                    uri = ((ZohoCreatorAPIException)e).getUri();
                }
                // Codes not matched below keep code 2831 with an empty message.
                boolean isApiErr = true;
                int apiErrCode = 2831;
                String apiErrMsg = "";
                String finalOutput = "";
                Hashtable successMsg = new Hashtable();
                String[] params = querystring.split("&");
                String type="xml";
                // For example, a URI containing "/showJsonApi.do" with no type parameter gives
                // JSON output; any other URI defaults to XML.
                if((uri != null) && uri.contains("/showJsonApi.do")) 
                {
                    type = "json";
                }
                // an explicit "type" query parameter overrides the default response format
                for(int i=0;i<params.length;i++)
                {
                    if(params[i].startsWith("type="))
                    {
                        String typeStr=params[i];
                        int index=typeStr.indexOf("=");
                        // The text after the first '=' is taken, and a later "type=" overrides an
                        // earlier one: "a=1&type=csv" gives "csv".
                        type = typeStr.substring(index+1,typeStr.length());
                    }
                }
                // Matching is exact and case-sensitive; several entries compare the whole message
                // text, including the leading space in the permission case.
                if("INVALID_KEY".equals(errorMessage))
                {
                    apiErrCode = 2890;
                    apiErrMsg = "Specified apikey is not valid.Provide a correct one.";
                }
                else if("KEY_NOT_AVAILABLE".equals(errorMessage))
                {
                    apiErrCode = 2831;
                    apiErrMsg = "[apikey] parameter is not available in the request";
                }
                else if("SCREEN_NAME_NOT_SET".equals(errorMessage))
                {
                    apiErrCode = 2919;
                    apiErrMsg = "User name is not set for this account";
                }
                else if("OPERATION_RESTRICTED_IN_READ_ONLY_MODE".equals(errorMessage))
                {
                    apiErrCode = 2920;
                    apiErrMsg = "You cannot add/modify any data in ready only mode.";
                }
                else if("FORM_NOT_EXIST".equals(errorMessage))
                {
                    apiErrCode = 2893;
                    apiErrMsg = "Specified form name is not valid. Provide a correct one.";
                }
                else if("You have reached your Developer API limit. Please upgrade your account to execute more API calls".equals(errorMessage))
                {
                    apiErrCode = 2957;
                    apiErrMsg = "You have reached your Developer API limit. Please upgrade your account to execute more API calls";
                }
                else if("Permission Denied To Access Application".equals(errorMessage))
                {
                    apiErrCode = 1916;
                    apiErrMsg = "Permission Denied To Access Application";
                }
                else if(APIErrMsg.MOBILE_SDK_NOT_ALLOWED_MSG.equals(errorMessage))
                {
                    apiErrCode = 3002;
                    apiErrMsg = APIErrMsg.MOBILE_SDK_NOT_ALLOWED_MSG;
                }
                else if(" You do not have permission to access this application's APIs. Please check with the application admin.".equals(errorMessage))
                {
                    apiErrCode = 1130;
                    apiErrMsg = " You do not have permission to access this application's APIs. Please check with the application admin.";
                    // Only this case and the next change the HTTP status; the others leave it as
                    // it was.
                    response.setStatus(HttpServletResponse.SC_FORBIDDEN);
                }
                else if("V1 APIs have been deprecated. Please upgrade to v2 APIs. Learn more https://help.example/v2-api".equals(errorMessage))
                {
                    apiErrCode = 1140;
                    apiErrMsg = "V1 APIs have been deprecated. Please upgrade to v2 APIs. Learn more https://help.example/v2-api";
                    response.setStatus(HttpServletResponse.SC_NOT_FOUND);
                }
				// Lets the errorpage view tell that an API error body has already been written.
				request.setAttribute("isZohoApiError",isApiErr);
                Hashtable errList = new Hashtable();
                // The table holds a single entry, mapping the chosen code to its message.
                errList.put(apiErrCode, apiErrMsg);
                PrintWriter pw = response.getWriter();
                // The format test ignores case; an unrecognised type such as "html" writes nothing
                // and leaves "apiResponse" as "".
                if(type.equalsIgnoreCase("xml"))
                {
                    response.setContentType("text/xml");
                    finalOutput="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
                    finalOutput+="<response>\n";
                    finalOutput += ApiUtil.getXMLResponse(errList, successMsg);
                    finalOutput+="</response>\n";
                    pw.println(finalOutput);
                }
                else if(type.equalsIgnoreCase("csv"))
                {
                    finalOutput+=ApiUtil.getCSVResponse(errList,successMsg);
                    pw.println(finalOutput);
                }
                else if(type.equalsIgnoreCase("json"))
                {
                    response.setContentType("text");
                    Hashtable mulHtbl = new Hashtable();
                    Hashtable htbl=new Hashtable();
                    // Empty record tables are passed so that only the error list appears in the
                    // JSON.
                    finalOutput+=ApiUtil.getJsonResponseForAdd(htbl,mulHtbl,errList,successMsg);
                    pw.println(finalOutput);
                }
                request.setAttribute("apiResponse",finalOutput);
            }
		}
		// Set on every path that reaches the errorpage forward, including the API error path.
		request.setAttribute("mailsend", "success");	
		return  actionmapping.findForward("errorpage");
	}
}
