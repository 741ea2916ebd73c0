/*
 * Builds the response for a failed request and picks the outcome from the kind of exception. The
 * exception comes from the container's error attributes or, failing that, from the
 * "ZCApiException" request attribute. Access exceptions forward to "noaccess", and redirect
 * exceptions become a client redirect. API exceptions are mapped to a numeric code and message,
 * and that error is written directly in XML, CSV or JSON according to the "type" query parameter.
 * Every other path, including the API one, ends by forwarding to "errorpage".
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

public class ErrorInfo extends DispatchAction {

        /**
         * Overriding execute bypasses DispatchAction's method-name dispatch, so every request
         * mapped here runs this single flow.
         */
        public ActionForward execute(
                        ActionMapping mapping, 
                        ActionForm form, 
                        HttpServletRequest request, 
                        HttpServletResponse response) 
                        throws ServletException, IOException {
                // Status 500 is set only for an exception recorded by the container. An API
                // exception taken from the request attribute keeps the current status unless a
                // later branch sets 403 or 404.
                Throwable exception = JspRuntimeLibrary.getThrowable(request);
                if (exception != null) {
                        response.setStatus(500);
                }
                else if(request.getAttribute("ZCApiException") != null) {
                        exception = (ZohoCreatorAPIException)request.getAttribute("ZCApiException");
                }
                // A null query string becomes "". Splitting it then yields one empty element, so
                // no type is found and xml stays in force.
                String querystring = SecurityUtil.getDecodedQueryString(request);
                if(querystring == null) {
                        querystring = "";
                }
                if(exception != null) {
                        String uri = null;
                        if(exception instanceof CreatorAccessException) {
                                CreatorAccessException creAccExcep = (CreatorAccessException)exception;
                                request.setAttribute("redirecturl",creAccExcep.getRedirectUrl());
                                request.setAttribute("IAMUser",creAccExcep.getUser());
                                request.setAttribute("zc_type",creAccExcep.getType());
                                // The redirect URL, user and type are passed as request attributes
                                // for the "noaccess" page to read.
                                return mapping.findForward("noaccess");
                        }
                        else if(exception instanceof RedirectUserException) {
                                RedirectUserException redirectUserExcp = (RedirectUserException)exception;
                                // The second argument true makes Struts send a client redirect.
                                // The server prefix is prepended to the exception's URL.
                                return new ActionForward(AppCreatorUtil.getServerPrefix(request) + redirectUserExcp.getRedirectUrl(), true);
                        }
                        else {
                                if(exception instanceof ZohoCreatorAPIException) {
                                        ZohoCreatorAPIException ex = (ZohoCreatorAPIException)exception;
                                        String errorMessage = ex.getErrorCode();
                                        uri = ex.getUri();
                                        boolean isApiErr = true;
                                        // These defaults are used when the error code matches none
                                        // of the checks below: code 2831 with an empty message.
                                        int apiErrCode = 2831;
                                        String apiErrMsg = "";
                                        String finalOutput = "";
                                        Hashtable successMsg = new Hashtable();
                                        String[] params = querystring.split("&");
                                        // response format is taken from the "type" query parameter, xml by default
                                        String type = "xml";
                                        for (int i = 0; i < params.length; i++) {
                                                // The prefix test also matches any parameter whose
                                                // name merely starts with "type", and the last match
                                                // wins. For "a=1&type=json&x=2" the result is
                                                // "json". A bare "type" with no "=" gives indexOf
                                                // -1, so substring(0) returns "type" itself, which
                                                // matches no format.
                                                if (params[i].startsWith("type")) {
                                                        String typeStr = params[i];
                                                        int index = typeStr.indexOf("=");
                                                        type = typeStr.substring(index + 1, typeStr.length());
                                                }
                                        }
                                        // Each check compares the whole code string exactly,
                                        // including a leading space in one message. On a match it
                                        // replaces both the code and the message. Only the 1130
                                        // and 1140 cases also change the HTTP status, to 403 and
                                        // 404.
                                        if ("SCREEN_NAME_NOT_SET".equals(errorMessage)) {
                                                apiErrCode = 2919;
                                                apiErrMsg = "User name is not set for this account";
                                        } else if ("OPERATION_RESTRICTED_IN_READ_ONLY_MODE".equals(errorMessage)) {
                                                apiErrCode = 2920;
                                                apiErrMsg = "You cannot add/modify any data in ready only mode.";
                                        }else if("FORM_NOT_EXIST".equals(errorMessage)){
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
                                         }else if(" You do not have permission to access this application's APIs. Please check with the application admin.".equals(errorMessage)){
                                             	apiErrCode = 1130;
                                            	apiErrMsg = " You do not have permission to access this application's APIs. Please check with the application admin.";
                                            	response.setStatus(403);
                                         }else if("V1 APIs have been deprecated. Please upgrade to v2 APIs. Learn more https://help.example/V2-API-Help".equals(errorMessage)){
                                             	apiErrCode = 1140;
                                            	apiErrMsg = "V1 APIs have been deprecated. Please upgrade to v2 APIs. Learn more https://help.example/V2-API-Help";
                                            	response.setStatus(404);
                                         }
                                        
                                        // Tells the error page that an API error response has
                                        // already been produced.
                                        request.setAttribute("isZohoApiError",Boolean.valueOf(isApiErr));

                                        // The table holds exactly one entry, keyed by the numeric
                                        // code, which is autoboxed to Integer.
                                        Hashtable errList = new Hashtable();
                                        errList.put(apiErrCode,apiErrMsg);

                                        PrintWriter pw= response.getWriter();
                                        // The format name is matched case-insensitively. A value
                                        // matching none of the three writes nothing and leaves
                                        // finalOutput as "", which is still stored in the request.
                                        if(type.equalsIgnoreCase("xml")) {
                                                response.setContentType("text/xml");
                                                finalOutput = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
                                                finalOutput = finalOutput + "<response>\n";
                                                finalOutput = finalOutput + ApiUtil.getXMLResponse(errList,successMsg);
                                                finalOutput = finalOutput + "</response>\n";
                                                pw.println(finalOutput);
                                        }
                                        else if(type.equalsIgnoreCase("csv")) {
                                                // Unlike the other two formats, the CSV branch sets
                                                // no content type.
                                                finalOutput = finalOutput + ApiUtil.getCSVResponse(errList, successMsg);
                                                pw.println(finalOutput);
                                        }
                                        else if(type.equalsIgnoreCase("json")) {
                                                // The JSON branch uses the content type "text" and
                                                // passes empty tables for the record-level parts of
                                                // the add response, so only the error and success
                                                // tables contribute.
                                                response.setContentType("text");
                                                Hashtable mulHtbl = new Hashtable();
                                                Hashtable htbl = new Hashtable();
                                                finalOutput = finalOutput + ApiUtil.getJsonResponseForAdd(htbl,mulHtbl,errList, successMsg);
                                                pw.println(finalOutput);
                                        }
                                        // Keeps the written body available to the error page as
                                        // "apiResponse".
                                        request.setAttribute("apiResponse", finalOutput);
                                }
                        }
                }

                // Every path that reaches this line sets this attribute, including one where no
                // exception was found.
                request.setAttribute("mailsend", "success");
                return mapping.findForward("errorpage");
        }

}
