/*
 * Answers a request for application details with an XML attachment. The xmlString parameter is
 * parsed into an application id and a comma-separated list of form ids. Together with the space id
 * from AppCreatorUtil, these select one DataObject. The Application element is written from that
 * object into a StringBuffer, followed by each form's Form element, its views, and the email
 * addresses of the users each view is shared with. Any exception, or an object without the
 * WebApplication table, sets a numeric error code, and the writer then emits an error Response
 * instead of the buffer.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TPIAppInfo extends Action
{
    private static final Logger LOGGER = Logger.getLogger(TPIAppInfo.class.getName());
    public ActionForward execute(final ActionMapping mapping, final ActionForm actform, final HttpServletRequest request, final HttpServletResponse response) throws IOException, ServletException {
        String responseXMLString = "";
        // The value -1 means no error. Any other value makes the final step replace the whole
        // buffered body with an error Response, so partial XML built before a failure is dropped.
        int errorCode = -1;
        request.getParameter("sharedBy");
        final String xmlString = request.getParameter("xmlString");
        HashMap<String, String> detailMap = null;
        Long appid = null;
        Long compId = null;
        // The opening tag is written up front, but the matching </Response> is appended only on
        // the success path, which is the only path that emits this buffer.
        final StringBuffer buffer = new StringBuffer("<Response error=\"no\">");
        try {
            // If the appid or compid key is absent, get returns null and the trim throws. That
            // case, like a non-numeric id, ends in the Exception handler as code 1007.
            detailMap = ZohoIntegrationUtil.getAppDetails(xmlString);
            appid = Long.parseLong(detailMap.get("appid").trim());
            final String compIdStr = detailMap.get("compid").trim();
            // The form ids are split on commas, so "12,34" gives [12, 34] and an empty string
            // gives an empty list. A token with spaces, such as " 34", makes Long.parseLong throw.
            final StringTokenizer token = new StringTokenizer(compIdStr, ",");
            final List<Long> formIdList = new ArrayList<Long>();
            while (token.hasMoreTokens()) {
                formIdList.add(Long.parseLong(token.nextToken()));
            }
            final DataObject dataObj = ZohoIntegrationUtil.getAppInfo(appid, formIdList, String.valueOf(AppCreatorUtil.getZohoSpaceId()));
            // Without a WebApplication table there is no application data to describe, so code
            // 1005 is reported and no XML is written.
            if (dataObj.containsTable("WebApplication")) {
                final Row webAppRow = dataObj.getRow("WebApplication");
                webAppRow.get("LINK_NAME");
                buffer.append("<Application id=\"");
                buffer.append(webAppRow.get("APPLICATION_ID"));
                buffer.append("\" name=\"");
                buffer.append(webAppRow.get("LINK_NAME"));
                buffer.append("\" displayname=\"");
                String appDispName = (String)webAppRow.get("APPLICATION_NAME");
                // The ampersand must be replaced first, or the entities produced by the later
                // replacements would become &amp;quot; and so on. For example, A&B<C becomes
                // A&amp;B&lt;C. All four characters are literal in replaceAll's regex patterns.
                appDispName = appDispName.replaceAll("&", "&amp;");
                appDispName = appDispName.replaceAll("\"", "&quot;");
                appDispName = appDispName.replaceAll(">", "&gt;");
                appDispName = appDispName.replaceAll("<", "&lt;");
                buffer.append(appDispName);
                buffer.append("\" developer=\"");
                // The owner's email fills the developer attribute only if an Application_Owner row
                // is linked to the application row. Otherwise the attribute stays empty.
                final Row appOwnerRow = dataObj.getRow("Application_Owner", webAppRow);
                if (appOwnerRow != null) {
                    final Row myuser = dataObj.getRow("MyUsers", appOwnerRow);
                    buffer.append(myuser.get("EMAIL_ID"));
                }
                buffer.append("\"/>");
                buffer.append("<FormDetails>");
                // Each Form row in the object yields one block. A form with no linked
                // Page_Component gets no Form element, yet its ViewDetails are still written.
                final Iterator<Row> formItr = dataObj.getRows("Form");
                while (formItr.hasNext()) {
                    final Row formRow = formItr.next();
                    Row pageCompRow = dataObj.getRow("Page_Component", formRow);
                    // Records whether a Form tag was opened, because pageCompRow is reused for the
                    // views below and the closing tag must match what was opened.
                    final boolean formOpened = pageCompRow != null;
                    if (pageCompRow != null) {
                        buffer.append("<Form id=\"");
                        buffer.append(pageCompRow.get("PAGE_COMPONENT_ID"));
                        buffer.append("\" name=\"");
                        buffer.append(pageCompRow.get("COMPONENT_NAME"));
                        buffer.append("\" displayname=\"");
                        String pcDispName = (String)pageCompRow.get("DISPLAY_NAME");
                        pcDispName = pcDispName.replaceAll("&", "&amp;");
                        pcDispName = pcDispName.replaceAll("\"", "&quot;");
                        pcDispName = pcDispName.replaceAll(">", "&gt;");
                        pcDispName = pcDispName.replaceAll("<", "&lt;");
                        buffer.append(pcDispName);
                        buffer.append("\">");
                    }
                    buffer.append("<ViewDetails>");
                    // This form's views are found within the already-fetched DataObject. Sub_View
                    // is joined to AppCreator_Views on VIEW_ID, and Sub_View.FORM_ID is compared
                    // with this form's FORM_ID.
                    final Join viewJoin = new Join("Sub_View", "AppCreator_Views", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 1);
                    final Criteria viewCri = new Criteria(new Column("Sub_View", "FORM_ID"), (Object)formRow.get("FORM_ID"), 0);
                    final Iterator<Row> itr = dataObj.getRows("AppCreator_Views", viewCri, viewJoin);
                    while (itr.hasNext()) {
                        final Row viewRow = itr.next();
                        // A view without a linked Page_Component is skipped entirely and
                        // contributes no View element.
                        pageCompRow = dataObj.getRow("Page_Component", viewRow);
                        if (pageCompRow != null) {
                            buffer.append("<View id=\"");
                            buffer.append(pageCompRow.get("PAGE_COMPONENT_ID"));
                            buffer.append("\" name=\"");
                            buffer.append(pageCompRow.get("COMPONENT_NAME"));
                            buffer.append("\" displayname=\"");
                            String viewDispName = (String)pageCompRow.get("DISPLAY_NAME");
                            viewDispName = viewDispName.replaceAll("&", "&amp;");
                            viewDispName = viewDispName.replaceAll("<", "&lt;");
                            viewDispName = viewDispName.replaceAll(">", "&gt;");
                            viewDispName = viewDispName.replaceAll("\"", "&quot;");
                            buffer.append(viewDispName);
                            buffer.append("\">");
                            // The users a view is shared with are the MyUsers rows reached from
                            // My_Shared_Components through this view's page component id, joined
                            // on USER_ID.
                            final Criteria cri = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), pageCompRow.get("PAGE_COMPONENT_ID"), 0);
                            final Join join = new Join("My_Shared_Components", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
                            buffer.append("<Users>");
                            final Iterator<Row> itr2 = dataObj.getRows("MyUsers", cri, join);
                            while (itr2.hasNext()) {
                                final Row myuserRow = itr2.next();
                                buffer.append(myuserRow.get("EMAIL_ID"));
                                // A comma is added only when another user follows. Three users
                                // give a,b,c with no trailing comma, and no users give an empty
                                // Users element.
                                if (itr2.hasNext()) {
                                    buffer.append(",");
                                }
                            }
                            buffer.append("</Users>");
                            buffer.append("</View>");
                        }
                    }
                    buffer.append("</ViewDetails>");
                    if (formOpened) {
                        buffer.append("</Form>");
                    }
                }
                buffer.append("</FormDetails>");
                buffer.append("</Response>");
            }
            else {
                errorCode = 1005;
            }
        }
        catch (Exception ex) {
        	LOGGER.log(Level.SEVERE, "Exception", ex);
        	errorCode = 1007;
        }
        catch (Error e) {
        }
        if (errorCode == -1) {
            responseXMLString = buffer.toString();
        }
        else {
            responseXMLString = "<Response error=\"yes\">";
            // The message text comes from ZohoIntegrationError.getErrorMsg for the same code that
            // is written into Code.
            responseXMLString = String.valueOf(responseXMLString) + "<Error><Code>" + errorCode + "</Code>";
            responseXMLString = String.valueOf(responseXMLString) + "<Message>" + ZohoIntegrationError.getErrorMsg(errorCode) + "</Message></Error>";
            responseXMLString = String.valueOf(responseXMLString) + "</Response>";
        }
        final PrintWriter out = response.getWriter();
        // The header tells the client to treat the body as a download named response.xml.
        response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");
        out.println(responseXMLString);
        return null;
    }
}
