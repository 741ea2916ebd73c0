/*
 * Returns, as an XML attachment, the applications named in the xmlString parameter together with
 * each one's developer email. The sharedBy parameter names the owner, who must first pass
 * isCRMUserAvailInCreator. The request then proceeds only if the organisation flag is set, the
 * login user is that owner, or BusinessUtil reports the login user as the owner's developer. The
 * apps are fetched into a DataObject, either for the owner or for the developer when another user
 * is logged in. A second phase walks that object to write the Application elements. Each failure
 * leaves a numeric code, which is turned into an error Response before writing.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

public class TPIAppOwner extends Action {
	private static final Logger LOGGER = Logger.getLogger(TPIAppOwner.class.getName());
    @Override
	public ActionForward execute(final ActionMapping mapping, final ActionForm actform, final HttpServletRequest request, final HttpServletResponse response) throws IOException, ServletException {
        // The value -1 marks success. The variable is an Integer so that the code taken from
        // detailsMap can be assigned to it directly.
        Integer errorCode = -1;
        String responseXMLString = "";
        final BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        final String loginUser = baseContext.getLoginUserZuid();
        response.getWriter();
        final String appOwner = request.getParameter("sharedBy");
        DataObject appOwnDO = null;
        // isOrg defaults to false when the request carries no isOrg attribute.
        final boolean isOrg = (request.getAttribute("isOrg") != null) ? ((Boolean)request.getAttribute("isOrg")).booleanValue() : false;
        // The owner check comes first, so an owner who fails it gives code 1022 whoever is logged
        // in.
        if (ZohoIntegrationUtil.isCRMUserAvailInCreator(appOwner)) {
            // Outside the organisation case, the login user must be the owner (compared ignoring
            // case) or a developer of that owner. Otherwise the code is 1020.
            if (!isOrg && !appOwner.equalsIgnoreCase(loginUser) && !BusinessUtil.isDeveloper(appOwner, loginUser)) {
                errorCode = 1020;
            }
            else {
                final String xmlString = request.getParameter("xmlString");
                final HashMap detailsMap = ZohoIntegrationUtil.extractAppIdList(xmlString);
                // extractAppIdList reports a parse problem by putting an errorcode entry in the
                // map, and that code is passed on unchanged.
                if (!detailsMap.containsKey("errorcode")) {
                    final List appNameList = (ArrayList)detailsMap.get("appname");
                    final List appIdList = (ArrayList)detailsMap.get("appid");
                    try {
                        // A developer acting for another owner gets the apps through their own
                        // account, and must also pass isCRMUserAvailInCreator. The owner, or any
                        // organisation request, gets the owner's apps by name and id.
                        if (!appOwner.equalsIgnoreCase(loginUser) && !isOrg) {
                            if (ZohoIntegrationUtil.isCRMUserAvailInCreator(loginUser)) {
                                appOwnDO = ZohoIntegrationUtil.getAppListForDeveloper(appNameList, appIdList, loginUser);
                            }
                            else {
                                errorCode = 1022;
                            }
                        }
                        else {
                            appOwnDO = ZohoIntegrationUtil.getAppOwners(appNameList, appIdList, appOwner);
                        }
                    }
                    catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "Exception", ex);
                        errorCode = 1007;
                    }
                }
                else {
                    errorCode = (Integer)detailsMap.get("errorcode");
                }
            }
        }
        else {
            errorCode = 1022;
        }
        // Reaching here means appOwnDO was assigned, because each path that leaves it unassigned
        // also sets an error code.
        if (errorCode.intValue() == -1) {
            StringBuffer buffer = null;
            try {
                buffer = new StringBuffer("<Response error=\"no\">");
                buffer.append("<Applications>");
                final Iterator<Row> itr = appOwnDO.getRows("WebApplication");
                while (itr.hasNext()) {
                    final Row appRow = itr.next();
                    buffer.append("<Application id=\"");
                    buffer.append(appRow.get("APPLICATION_ID"));
                    buffer.append("\" name=\"");
                    buffer.append(appRow.get("LINK_NAME"));
                    buffer.append("\" displayname=\"");
                    String appDispName = (String)appRow.get("APPLICATION_NAME");
                    appDispName = appDispName.replaceAll("&", "&amp;");
                    appDispName = appDispName.replaceAll("\"", "&quot;");
                    appDispName = appDispName.replaceAll(">", "&gt;");
                    appDispName = appDispName.replaceAll("<", "&lt;");
                    buffer.append(appDispName);
                    buffer.append("\" developer=\"");
                    // The owner's email is looked up in the same DataObject by joining
                    // Application_Owner to MyUsers on USER_ID for this application. It is used
                    // only when isOrg is false.
                    final Join join = new Join("Application_Owner", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
                    final Criteria cri = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), appRow.get("APPLICATION_ID"), 0);
                    final Row myUser = appOwnDO.getRow("MyUsers", cri, join);
                    if (isOrg) {
                        // For organisations the developer is taken from the application's "Developer" profile
                        final SelectQuery query = new SelectQueryImpl(new Table("Profiles"));
                        query.addSelectColumn(new Column((String)null, "*"));
                        // Joining on PROFILE_ID yields the MyAppUsers rows holding this
                        // application's Developer profile. These are queried afresh from
                        // persistence rather than taken from appOwnDO.
                        final Join join2 = new Join("Profiles", "MyAppUsers", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, 1);
                        query.addJoin(join2);
                        Criteria crit = new Criteria(new Column("Profiles", "APPLICATION_ID"), appRow.get("APPLICATION_ID"), 0);
                        crit = crit.and(new Criteria(new Column("Profiles", "NAME"), (Object)"Developer", 0));
                        query.setCriteria(crit);
                        final DataObject profileDob = AppCreatorUtil.getPersistence().get(query);
                        // A single MyAppUsers row supplies the developer. When there is none, the
                        // literal me is written, as in the non-organisation branch when no owner
                        // row exists.
                        final Row developerRow = profileDob.getRow("MyAppUsers");
                        if (developerRow != null) {
                            final SelectQuery query2 = new SelectQueryImpl(new Table("MyUsers"));
                            query2.addSelectColumn(new Column((String)null, "*"));
                            final Criteria crit2 = new Criteria(new Column("MyUsers", "USER_ID"), developerRow.get("USER_ID"), 0);
                            query2.setCriteria(crit2);
                            // A second query loads that user's MyUsers row by USER_ID to read its
                            // email address.
                            final DataObject userDob = AppCreatorUtil.getPersistence().get(query2);
                            final Row myUserRow = userDob.getRow("MyUsers");
                            buffer.append(myUserRow.get("EMAIL_ID"));
                        }
                        else {
                            buffer.append("me");
                        }
                    }
                    else if (myUser != null) {
                        buffer.append(myUser.get("EMAIL_ID"));
                    }
                    else {
                        buffer.append("me");
                    }
                    buffer.append("\"/>");
                }
                buffer.append("</Applications>");
                buffer.append("</Response>");
                responseXMLString = buffer.toString();
            }
            catch (Exception ex2) {
                LOGGER.log(Level.SEVERE, "Exception", ex2);
                errorCode = 1007;
                responseXMLString = "<Response error=\"yes\"><Error><Code>" + errorCode + "</Code><Message>" + ZohoIntegrationError.getErrorMsg(errorCode) + "</Message></Error></Response>";
            }
        }
        else {
            // Covers codes set during the owner and login checks, parsing, or fetching, and uses
            // the same layout as the inline error Response above.
            responseXMLString = "<Response error=\"yes\">";
            responseXMLString = String.valueOf(responseXMLString) + "<Error><Code>" + errorCode + "</Code>";
            responseXMLString = String.valueOf(responseXMLString) + "<Message>" + ZohoIntegrationError.getErrorMsg(errorCode) + "</Message></Error>";
            responseXMLString = String.valueOf(responseXMLString) + "</Response>";
        }
        final PrintWriter out2 = response.getWriter();
        // The body is offered as a download named response.xml, the same as in the app-details
        // response.
        response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");
        out2.println(responseXMLString);
        return null;
    }
}
