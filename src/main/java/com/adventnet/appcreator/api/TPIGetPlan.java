/*
 * Struts action that answers with an XML document giving an application owner's plan seat counts
 * and the email IDs of their users, or an XML error document. It first checks the caller against
 * the owner named in the sharedBy request attribute, then reads a plan map from
 * ShareUtil.getPlanDetails and turns its counts and its "dob" DataObject rows into elements.
 * errorCode stays -1 while every step succeeds, and any step that sets it switches the output to
 * the error document built near the end. Both paths are written as an attachment named
 * response.xml, and returning null means Struts forwards nowhere.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TPIGetPlan extends Action {
    private static final Logger LOGGER = Logger.getLogger(TPIGetPlan.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {
        // -1 means "no error". Each later stage runs only while it still holds that value, so the
        // first failing stage decides the reported code.
        int errorCode = -1;
        String responseXMLString = "";
        String loginUser = null;
        // The owner is read from a request attribute set earlier in the request chain, not from a
        // request parameter.
        String appOwner = (String) request.getAttribute("sharedBy");
        boolean isDeveloper = false;

        // A missing isOrg attribute counts as false, so by default the caller must be the owner or
        // a developer.
        boolean isOrg = (request.getAttribute("isOrg") != null ? (Boolean) request.getAttribute("isOrg") : false);
        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        loginUser = baseContext.getLoginUserZuid();
        isDeveloper = BusinessUtil.isDeveloper(appOwner, loginUser);
        // Org requests pass. Otherwise the login zuid must match the owner case-insensitively or
        // belong to a developer, or the request fails with 1020. With isOrg true, short-circuiting
        // skips the owner comparison.
        if (!isOrg && (!appOwner.equalsIgnoreCase(loginUser) && !isDeveloper)) {
            errorCode = 1020;
        }

        if (errorCode == -1) {
            HashMap returnMap = null;
            // The plan is looked up only for owners accepted by this integration check. Any other
            // owner gets 1022.
            if (ZohoIntegrationUtil.isCRMUserAvailInCreator(appOwner)) {
                try {
                    returnMap = ShareUtil.getPlanDetails(appOwner);
                } catch (Exception ex) {
                    // If the lookup fails, returnMap stays null, but the success block below is
                    // skipped because errorCode is no longer -1.
                    errorCode = 1007;
                    LOGGER.log(Level.SEVERE, "Exception", ex);
                }
            } else {
                errorCode = 1022;
            }
            if (errorCode == -1) {
                responseXMLString = "<Response error=\"no\">";
                // Only non-developers get seat counts, and the map's "allowedusers" value is sent
                // as RemainingUsers. A developer sees just the user list.
                if (!isDeveloper) {
                    responseXMLString += "<PlanUsers>" + returnMap.get("users") + "</PlanUsers>";
                    responseXMLString += "<ActiveUsers>" + returnMap.get("activeusers") + "</ActiveUsers>";
                    responseXMLString += "<RemainingUsers>" + returnMap.get("allowedusers") + "</RemainingUsers>";
                }
                responseXMLString += "<Users>";
                try {
                    DataObject dataObj = null;
                    // The "dob" entry is optional. Without it, or with no MyUsers rows, the Users
                    // element stays empty.
                    if (returnMap.containsKey("dob")) {
                        dataObj = (DataObject) returnMap.get("dob");
                    }

                    if (dataObj != null && dataObj.size("MyUsers") > 0) {
                        Iterator<Row> itr = dataObj.getRows("MyUsers");
                        while (itr.hasNext()) {
                            Row tempRow = itr.next();
                            responseXMLString += tempRow.get("EMAIL_ID") + ",";
                        }
                        // This drops the trailing comma left by the loop, so "a,b," becomes "a,b".
                        // The size check above guarantees at least one email was appended, so the
                        // comma exists.
                        responseXMLString = responseXMLString.substring(0, responseXMLString.length() - 1);

                    }
                } catch (Exception ex) {
                    // An error while reading rows is only logged. The response still reports
                    // success, with whatever emails were appended before the failure.
                    LOGGER.log(Level.SEVERE, "Exception", ex);
                }
                responseXMLString += "</Users></Response>";
            }
        }
        if (errorCode != -1) {
            // The error document replaces any partial success text, and its message comes from
            // ZohoIntegrationError for the chosen code.
            responseXMLString = "<Response error=\"yes\">";
            responseXMLString += "<Error><Code>" + errorCode + "</Code>";
            responseXMLString += "<Message>" + ZohoIntegrationError.getErrorMsg(errorCode) + "</Message></Error>";
            responseXMLString += "</Response>";
        }
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");
        out.println(responseXMLString);
        return null;
    }
}
