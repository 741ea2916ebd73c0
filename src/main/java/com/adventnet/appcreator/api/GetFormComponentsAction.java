/*
 * Sends a description of one form's components to an API client as XML or JSON, chosen by the
 * "type" parameter. The execute method first runs the parent header action with the mobile flag
 * set. It then resolves the application and form from either of two parameter spellings and checks
 * share access when the requester is not the owner. Lookup and access failures become numbered
 * entries in an error table, which is passed with the owner, login user and IP address to ApiUtil,
 * whose returned text forms the body. Two helpers clean the application name for XML text and for
 * a quoted header filename.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.action.LiveFormHeader;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetFormComponentsAction extends LiveFormHeader {
    private static Logger logger = Logger.getLogger(GetFormComponentsAction.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // Set before calling the parent, so the attribute is already on the request during that
        // call.
        request.setAttribute("isMobile", true);
        super.execute(mapping, form, request, response);
        String formName = request.getParameter("formLinkName");
        String appName = request.getParameter("appLinkName");
        // The lowercase pair is read only when formLinkName is absent, and then appName is taken
        // from the second pair even if appLinkName was sent.
        if (formName == null) {
            formName = request.getParameter("formname");
            appName = request.getParameter("applinkname");
        }
        String type = request.getParameter("type");
        String complete = request.getParameter("complete");
        String combinedLookupStr = request.getParameter("combinedLookup");
        final String appOwner = (String) request.getAttribute("sharedBy");
        String loginUser = "";
        boolean isShared = true;
        Hashtable errList = new Hashtable();
        String finalOutput = "";
        // Only a case-insensitive "true" enables these modes; a null or any other value leaves
        // them false.
        boolean nativeClient = complete != null && complete.equalsIgnoreCase("true");
        boolean combinedLookup = combinedLookupStr != null && combinedLookupStr.equalsIgnoreCase("true");
        final String ipAddress = AppCreatorUtil.getIPAddress(request);
        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        loginUser = baseContext.getLoginUserZuid();
        // A request carrying a sharedBy attribute is treated as access to someone else's
        // application, and that difference from loginUser is what later triggers the share check.
        String owner = appOwner;
        if (owner == null) {
            owner = loginUser;
        }
        
        ZCApplication application = null;
        ZCForm formObj = null;
        
        // With no owner, both lookups are skipped, so application and formObj stay null and the
        // error table stays empty.
        if (owner != null && !"".equals(owner)) {
            try {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                try {
                    application = mmb.getApplication(appName);
                } catch (MissingMetaObjectException e) {
                    // The application stays null here, which makes the form lookup below skip.
                    errList.put(2892, "Specified application name is not valid.Provide a correct one.");
                }
                // The form is looked up only when a non-empty name was given.
                if(application != null && formName != null && !formName.isEmpty()) {
                    try {
                        formObj = application.getForm(formName);
                        if (!owner.equals(loginUser)) {
                            String sharedByEmail = (String) request.getAttribute("sharedByEmailID");
                            String loginUserEmail = (String) request.getAttribute("loginUserEmailID");
                            // A missing isOrg attribute counts as not an organisation.
                            boolean isOrg = request.getAttribute("isOrg")!=null ? (Boolean)request.getAttribute("isOrg") : false;
                            if(isOrg){
                            	ZCSharedForm sharedForm = mmb.getSharedForm( Long.parseLong(loginUser ),application.getApplicationId(), formObj.getFormId());
                            	// Access is denied only when the record shows neither an active
                            	// user nor permissions; either one alone keeps isShared true.
                            	if(!sharedForm.isActiveUser() && !sharedForm.hasPermissions()){
                            	 isShared=false;
                            	}
                            }
                            else{
                            	isShared=CommonUtil.isPageComponentShared(formObj.getFormId(), loginUser, loginUserEmail, sharedByEmail, application.getApplicationId(), owner);
                            }
                            if (!isShared) {
                                // The form object is kept, but the isShared flag stops its details
                                // from being written in the native XML path.
                                errList.put(2911, "No Access.");
                            }
                        }
                    } catch (MissingMetaObjectException e) {
                        errList.put(2893, "Specified form name is not valid. Provide a correct one.");
                    }
                }
            } catch (Exception ex) {
                // Other failures are only logged; the response is still written below with
                // whatever errors were collected.
                logger.log(Level.SEVERE, "Exception", ex);
            }
        }
        // A type other than xml or json writes no body at all.
        if ("xml".equalsIgnoreCase(type)) {
            finalOutput = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
            response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
            // The name passes through headerFileName so quotes or control characters cannot break
            // the header value.
            response.setHeader("Content-disposition", "attachment;filename=\"" + headerFileName(appName) + ".xml\"");
            PrintWriter pw = response.getWriter();
            if (nativeClient) {
                try {
                    finalOutput += "<response>";
                    finalOutput += "<appLinkName>" + escapeXml(appName) + "</appLinkName>";
                    // The load flags, success message and date format are written only for a form
                    // that was found and is accessible.
                    if(formObj != null && isShared) {
                        if (formObj.hasAddOnLoad()) {
                            finalOutput += "<hasAddOnLoad>true</hasAddOnLoad>";
                        }
                        else {
                            finalOutput += "<hasAddOnLoad>false</hasAddOnLoad>";
                        }
                        if (formObj.hasEditOnLoad()) {
                            finalOutput += "<hasEditOnLoad>true</hasEditOnLoad>";
                        }
                        else {
                            finalOutput += "<hasEditOnLoad>false</hasEditOnLoad>";
                        }
                        // The success message goes inside CDATA without escaping.
                        finalOutput += "<successMessage><![CDATA[" + formObj.getSuccessMessage() + "]]></successMessage>";
                        finalOutput += "<dateFormat>" + formObj.getApplication().getDateFormat() + "</dateFormat>";
                    }
                    // The native path calls the longer overload that also receives the request and
                    // both mode flags.
                    finalOutput += ApiUtil.getFormComponentXmlResponse(request, owner, loginUser, appName, formName, errList, ipAddress, nativeClient, combinedLookup);
                    finalOutput += "</response>";
                }
                catch(Exception ex) {
                    logger.log(Level.SEVERE, "Exception", ex);
                }
            }
            else {
                finalOutput += ApiUtil.getFormComponentXmlResponse(owner, loginUser, appName, formName, errList, ipAddress);
            }
            pw.println(finalOutput);
        } else if ("json".equalsIgnoreCase(type)) {
            response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
            response.setHeader("Content-disposition", "attachment;filename=\"" + headerFileName(appName) + ".json\"");
            PrintWriter pw = response.getWriter();
            finalOutput += ApiUtil.getFormComponentJsonResponse(owner, loginUser, appName, formName, errList, ipAddress);
            pw.println(finalOutput);
        }
        // Returning null gives Struts no forward, since the body has already been written to the
        // response.
        return null;
    }

    /**
     * Replaces each of the five XML markup characters with its entity and copies all other
     * characters unchanged; for example "A&B<1" becomes "A&amp;B&lt;1". A null input returns null,
     * which string concatenation then writes as "null".
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Drops control characters below 0x20 and DEL, and puts a backslash before each double quote
     * and backslash, so the value stays inside the quoted filename; for example a"b followed by a
     * newline becomes a\"b. A null input returns null, so the filename reads "null.xml".
     */
    private static String headerFileName(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == 0x7f) {
                continue;
            }
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
