/*
 * Answers with an XML list of the workspace applications open to the logged-in user, but only when
 * that user's account role is in the eligible role list. The user's zuid, taken from the request's
 * base context, drives both the role check and the workspace app lookup, and each returned row
 * becomes one Application element. An ineligible role or any exception instead produces an error
 * Response holding a numeric code and the message looked up for that code. The body is written as
 * an attachment named response.xml, and null is returned so Struts does no forwarding.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TPISharedApp extends Action {
    private static final Logger LOGGER = Logger.getLogger(TPISharedApp.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {
        String responseXMLString = "";
        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        String loginUser = baseContext.getLoginUserZuid();
        // -1 means success; any other value switches the final output to the error form.
        int errorCode = -1;
        StringBuffer buffer = null;
        try {
            // A zuid that is not numeric makes Long.parseLong throw, which lands in the catch and
            // gives code 1007.
            Integer userRole = ZCAccountUsers.getInstance().getRoleFromZuid(Long.parseLong(loginUser));
            if (Arrays.asList(DataModelConstants.ELIGIBLE_USER_ROLES).contains(userRole)) {
                List wsAppList = BusinessUtil.getWorkSpaceAppList(String.valueOf(AppCreatorUtil.getZohoSpaceId()), loginUser, null);
                buffer = new StringBuffer("<Response error=\"no\">");
                buffer.append("<Applications>");
                for (int index = 0; index < wsAppList.size(); index++) {
                    // Each workspace entry is itself a list, read here by position: 0 for id, 3
                    // for name, 2 for display name.
                    List appInfo = (ArrayList) wsAppList.get(index);
                    buffer.append("<Application ");
                    buffer.append("id=\"" + appInfo.get(0) + "\" ");
                    buffer.append("name=\"" + appInfo.get(3) + "\" ");
                    String dispName = (String) appInfo.get(2);
                    // The ampersand is replaced first, so the entities added by the later
                    // replacements are not escaped again; for example "A<B" becomes "A&lt;B", not
                    // "A&amp;lt;B".
                    dispName = dispName.replaceAll("&", "&amp;");
                    dispName = dispName.replaceAll("\"", "&quot;");
                    dispName = dispName.replaceAll("<", "&lt;");
                    dispName = dispName.replaceAll(">", "&gt;");
                    buffer.append("displayname=\"" + dispName + "\"/>");
                }
                buffer.append("</Applications></Response>");
                responseXMLString = buffer.toString();
            } else {
                errorCode = 1020;
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception", ex);
            errorCode = 1007;
        }
        if (errorCode != -1) {
            responseXMLString = "<Response error=\"yes\">";
            responseXMLString += "<Error><Code>" + errorCode + "</Code>";
            responseXMLString += "<Message>" + ZohoIntegrationError.getErrorMsg(errorCode) + "</Message></Error>";
            responseXMLString += "</Response>";
        } else {
            // buffer is non-null here because errorCode stays -1 only when the eligible branch ran
            // to its end.
            responseXMLString = buffer.toString();
        }
        response.setContentType("text");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");
        out.println(responseXMLString);
        // Returning null tells Struts the response is already written.
        return null;
    }
}
