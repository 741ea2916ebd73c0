/*
 * Handles an XML integration request that names an application and a form. It either looks up an
 * existing form, adds a new form to an existing application, or creates a new application with a
 * first form, then writes an XML answer straight to the response. execute runs in phases that
 * share local state: it parses the payload into detailMap, checks permissions, does the lookup or
 * create that fills resultMap and appid, applies optional sharing and developer changes, and
 * builds the reply. errorCode stays -1 while phases succeed; once set, later phases are skipped
 * and the last block prints the error.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.integration.util.IntegrationUtil;
import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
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

/**
 * Holds no per-request fields; all request state lives in locals of execute, and the only static
 * member is the logger.
 */
public class TPICreate extends Action {

    private static final Logger LOGGER = Logger.getLogger(TPICreate.class.getName());

    /**
     * Returns null on every path, so Struts does no forwarding and the XML printed to the writer
     * is the whole response.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

        // The content type and character encoding are set before getWriter is called, because the
        // servlet API applies the encoding only to a writer obtained afterwards.
        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
        response.setCharacterEncoding("UTF-8");
        response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");

        // Every path that reaches the final println assigns this string, either a success or an
        // error document.
        String responseXMLString = "";

        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        // The caller's id, compared below against appOwner to decide whether the caller may act as
        // the owner.
        final String loginUser = baseContext.getLoginUserZuid();

        PrintWriter out = response.getWriter();

        // Read from a request attribute, not a parameter. The URL-building paths pass it to
        // Long.parseLong, so there it must hold a numeric id.
        String appOwner = (String) request.getAttribute("sharedBy");

        String xmlString = request.getParameter("xmlString");
        // Fixed arguments for the creation calls: formtype, layoutType, autoView and dataStorage
        // go to addNewForm or createZohoAppFromFormAddition, and appType is written into a new
        // application's APP_TYPE.
        String formtype = "scratch";

        // -1 means no error so far; any other value is an error code that
        // ZohoIntegrationError.getErrorMsg turns into a message at the end.
        int errorCode = -1;
        int appType = 2;
        int layoutType = -1;
        boolean autoView = true;
        int dataStorage = 1;
        HashMap resultMap = new HashMap();
        Long appid = null;
        String appName = null;
        String formName = null;
        String formIdStr = null;
        // compIdList holds the single form id to share. The two email lists actually hold numeric
        // ids parsed from comma lists, and developerAddList holds one email.
        List compIdList = new ArrayList();
        List userAddEmailList = new ArrayList();
        List developerAddList = new ArrayList();
        List userRemoveEmailList = new ArrayList();
        HashMap detailMap = null;

        try {
            // If parsing reports an error, the parser's own code and message are sent at once. If
            // this call throws, detailMap stays null, errorCode becomes 1003 and the sharing phase
            // that reads detailMap is skipped.
            detailMap = ZohoIntegrationUtil.extractAppNameFromXML(xmlString);
            if (detailMap.containsKey("errordetails")) {
                responseXMLString = "<Response error=\"yes\">";
                responseXMLString += "<Error><Code>" + detailMap.get("errorcode") + "</Code>";
                responseXMLString += "<Message>" + detailMap.get("errordetails") + "</Message>";
                responseXMLString += "</Error>";
                responseXMLString += "</Response>";
                out.println(responseXMLString);
                return null;
            }

            String timeZone = request.getParameter("timeZoneVal");
            if (timeZone == null) {
                timeZone = DataModelConstants.DEFAULTTIMEZONE;
            }
            Locale locale = AppCreatorUtil.getLocale(request);

            // An appname key takes priority over appid. If neither key is present, Long.parseLong
            // receives null and throws, which ends in code 1003.
            if (detailMap.containsKey("appname")) {
                appName = (String) detailMap.get("appname");
            } else {
                appid = Long.parseLong((String) detailMap.get("appid"));
            }
            // A form name is URL-decoded and a form id is only trimmed. When neither key is
            // present both stay null, and an "old" lookup then leaves resultMap empty.
            if (detailMap.containsKey("formname")) {
                formName = (String) detailMap.get("formname");
                if (formName != null) {
                    formName = URLDecoder.decode(formName, "UTF-8");
                }
            } else if (detailMap.containsKey("formid")) {
                formIdStr = (String) detailMap.get("formid");
                formIdStr = formIdStr.trim();
            }

            String appAccess = "private";
            String createType = "addForm";
            // formtype "old" selects a lookup of an existing form, while apptype "new" selects
            // creation of a whole application. If apptype is missing, appAge.trim() throws on the
            // named-app path, giving 1003.
            String formAge = (String) detailMap.get("formtype");
            String appAge = (String) detailMap.get("apptype");

            Boolean allowCreateApp = false;
            Boolean isDeveloper = false;
            // An absent isOrg attribute counts as false.
            boolean isOrg = request.getAttribute("isOrg") == null ? false : (Boolean) request.getAttribute("isOrg");
            // The owner must be known to isCRMUserAvailInCreator, otherwise code 1022. Org
            // requests, or a caller equal to the owner (case-insensitive), get allowCreateApp. Any
            // other caller must be known (else 1022) and a developer of the space (else 1020). A
            // developer still has allowCreateApp false, so each later branch checks app ownership
            // or developer status again.
            if (!ZohoIntegrationUtil.isCRMUserAvailInCreator(appOwner)) {
                errorCode = 1022;
            }
            else {
                if (isOrg) {
                    allowCreateApp = true;
                }
                else if (loginUser.equalsIgnoreCase(appOwner)) {
                    allowCreateApp = true;
                }
                else if (ZohoIntegrationUtil.isCRMUserAvailInCreator(loginUser)) {
                    isDeveloper = BusinessUtil.isDeveloper(String.valueOf(AppCreatorUtil.getZohoSpaceId()), loginUser);
                    if (!isDeveloper) {
                        errorCode = 1020;
                    }
                }
                else {
                    errorCode = 1022;
                }
            }

            // Three cases: no app name (work by app id), a named app whose apptype is not "new",
            // and a new application.
            if (errorCode == -1) {
                ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
                if (appName == null) {
                    if (appid != null) {
                        // Callers without allowCreateApp must own the application identified by
                        // the id.
                        if (!allowCreateApp && !BusinessUtil.isAppOwner(appid, loginUser, String.valueOf(AppCreatorUtil.getZohoSpaceId()))) {
                            errorCode = 1020;
                        }
                        else {
                            // Looks up an existing form. resultMap then holds either errorcode or
                            // appid, appname, formname, formlinkid and optionally viewlinkid.
                            if (formAge.equalsIgnoreCase("old")) {
                                if (formName != null) {
                                    resultMap = ZohoIntegrationUtil.getFormDetail(request, appOwner, appid, formName);
                                }
                                else if (formIdStr != null) {
                                    resultMap = ZohoIntegrationUtil.getFormDetail(request, appOwner, appid, Long.valueOf(Long.parseLong(formIdStr)));
                                }
                                if (resultMap.containsKey("errorcode")) {
                                    errorCode = (Integer) resultMap.get("errorcode");
                                }
                                else {
                                    appid = (Long) resultMap.get("appid");
                                    appName = (String) resultMap.get("appname");
                                    formName = (String) resultMap.get("formname");
                                    // The edit path is the owner's screen name, "/form/", the link
                                    // id and "/edit". For screen name s1 and link id 42 it is
                                    // s1/form/42/edit, and the LiveURL step later relies on that
                                    // "/edit" suffix.
                                    String formUrl = AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(appOwner)) + "/form/" + resultMap.get("formlinkid") + "/edit";
                                    resultMap.put("formUrl", formUrl);
                                    if (resultMap.containsKey("viewlinkid")) {
                                        String viewUrl = AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(appOwner)) + "/view/" + resultMap.get("viewlinkid") + "/";
                                        resultMap.put("viewUrl", viewUrl);
                                    }
                                }
                            }
                            else {
                                // Adds a form to the application with this id. Rows excluded by
                                // filterAllExcludableAppsCriteria or with APP_TYPE 4 are not found
                                // and give 1005.
                                Long pageId = null;
                                Criteria appCR = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, QueryConstants.EQUAL);
                                appCR = appCR.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
                                appCR = appCR.and(new Criteria(new Column("WebApplication", "APP_TYPE"), 4, QueryConstants.NOT_EQUAL));
                                DataObject appDO = AppCreatorUtil.getCachedPer().get("WebApplication", appCR);
                                if (appDO.containsTable("WebApplication")) {
                                    Row appRow = appDO.getRow("WebApplication");
                                    appName = (String) appRow.get("LINK_NAME");
                                    Boolean isPublic1 = (Boolean) appRow.get("IS_PUBLIC");
                                    DataObject pageDobj = AppCreatorUtil.getAllPageDetails(appid);
                                    // pageId is set only when the application has exactly one
                                    // page; with zero or several pages addNewForm receives a null
                                    // pageId.
                                    if (pageDobj.size("Application_Page") == 1) {
                                        Iterator iter2 = pageDobj.getRows("Application_Page");
                                        while (iter2.hasNext()) {
                                            Row appPageRow = (Row) iter2.next();
                                            pageId = (Long) appPageRow.get("PAGE_ID");
                                        }
                                    }
                                    // The "successMsg" entry returned by addNewForm is used as the
                                    // form link id in the edit path.
                                    resultMap = zohoBean.addNewForm(request, formtype, appid, pageId, autoView, formName, isPublic1, null, loginUser, dataStorage, "");
                                    String tempUrl = AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(appOwner)) + "/form/" + resultMap.get("successMsg") + "/edit";
                                    resultMap.put("formUrl", tempUrl);
                                    if (resultMap.containsKey("viewlinkid")) {
                                        String viewUrl = AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(appOwner)) + "/view/" + resultMap.get("viewlinkid") + "/";
                                        resultMap.put("viewUrl", viewUrl);
                                    }
                                }
                                else {
                                    errorCode = 1005;
                                }
                            }
                        }
                    }
                    else {
                        // Reached only when the payload had an appname key whose value was null,
                        // since the appid path always yields a non-null Long.
                        errorCode = 1005;
                    }
                }
                else if (!appAge.trim().equalsIgnoreCase("new")) {
                    // Same ownership rule as the id branch, checked here by application name.
                    if (!allowCreateApp && !BusinessUtil.isAppOwner(appName, loginUser, String.valueOf(AppCreatorUtil.getZohoSpaceId()))) {
                        errorCode = 1020;
                    }
                    else {
                        if (formAge.equalsIgnoreCase("old")) {
                            if (formName != null) {
                                resultMap = ZohoIntegrationUtil.getFormDetail(request, appOwner, appName, formName);
                            }
                            else if (formIdStr != null) {
                                resultMap = ZohoIntegrationUtil.getFormDetail(request, appOwner, appName, Long.valueOf(Long.parseLong(formIdStr)));
                            }
                            if (resultMap.containsKey("errorcode")) {
                                errorCode = (Integer) resultMap.get("errorcode");
                            }
                            else {
                                appid = (Long) resultMap.get("appid");
                                appName = (String) resultMap.get("appname");
                                formName = (String) resultMap.get("formname");
                                String formUrl = AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(appOwner)) + "/form/" + resultMap.get("formlinkid") + "/edit";
                                resultMap.put("formUrl", formUrl);
                                if (resultMap.containsKey("viewlinkid")) {
                                    String viewUrl = AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(appOwner)) + "/view/" + resultMap.get("viewlinkid") + "/";
                                    resultMap.put("viewUrl", viewUrl);
                                }
                            }
                        }
                        else {
                            Long pageId = null;
                            // Looks up the application by its link name with the same exclusions,
                            // and takes its id and public flag from the row.
                            Criteria appCR = new Criteria(new Column("WebApplication", "LINK_NAME"), appName, QueryConstants.EQUAL);
                            appCR = appCR.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
                            appCR = appCR.and(new Criteria(new Column("WebApplication", "APP_TYPE"), 4, QueryConstants.NOT_EQUAL));
                            DataObject appDO = AppCreatorUtil.getCachedPer().get("WebApplication", appCR);
                            if (appDO.containsTable("WebApplication")) {
                                Row appRow = appDO.getRow("WebApplication");
                                Integer appType1 = (Integer) appRow.get("APP_TYPE");
                                appid = (Long) appRow.get("APPLICATION_ID");
                                Boolean isPublic1 = (Boolean) appRow.get("IS_PUBLIC");
                                DataObject pageDobj = AppCreatorUtil.getAllPageDetails(appid);
                                // Unlike the id branch, any number of pages above zero is
                                // accepted, and pageId ends as the PAGE_ID of the last row the
                                // iterator returns.
                                if (pageDobj.size("Application_Page") > 0) {
                                    Iterator iter2 = pageDobj.getRows("Application_Page");
                                    while (iter2.hasNext()) {
                                        Row appPageRow = (Row) iter2.next();
                                        pageId = (Long) appPageRow.get("PAGE_ID");
                                    }
                                }
                                resultMap = zohoBean.addNewForm(request, formtype, appid, pageId, autoView, formName, isPublic1, null, loginUser, dataStorage, "");
                                String tempUrl = AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(appOwner)) + "/form/" + resultMap.get("successMsg") + "/edit";
                                resultMap.put("formUrl", tempUrl);
                                if (resultMap.containsKey("viewlinkid")) {
                                    String viewUrl = AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(appOwner)) + "/view/" + resultMap.get("viewlinkid") + "/";
                                    resultMap.put("viewUrl", viewUrl);
                                }
                            }
                            else {
                                errorCode = 1005;
                            }
                        }
                    }
                }
                else {
                    // Counts applications with STATUS 0 and APP_TYPE other than 4 against the
                    // plan's app limit, where -1 means no limit. With a limit of 5 and 5 counted,
                    // 5 >= 5 sends code 1027 and returns before any permission check.
                    Criteria crit = new Criteria(new Column("WebApplication", "STATUS"), 0, QueryConstants.EQUAL);
                    crit = crit.and(new Criteria(new Column("WebApplication", "APP_TYPE"), 4, QueryConstants.NOT_EQUAL));
                    DataObject dobj = AppCreatorUtil.getCachedPer().get("WebApplication", crit);
                    int noOfApplications = dobj.size("WebApplication");
                    long maxNoOfApps = ZCPlanMeta.getInstance().getMaxLimit(Limit.APPS);
                    if (maxNoOfApps != -1 && noOfApplications >= maxNoOfApps) {

                        responseXMLString = "<Response error=\"yes\">";
                        responseXMLString += "<Error><Code>1027</Code>";
                        responseXMLString += "<Message>" + ZohoIntegrationError.getErrorMsg(1027) + "</Message>";
                        responseXMLString += "</Error>";
                        responseXMLString += "</Response>";

                        out.println(responseXMLString);
                        return null;
                    }
                    else {
                        // Creating an application needs allowCreateApp or developer status in the
                        // space.
                        if (!allowCreateApp && !BusinessUtil.isDeveloper(String.valueOf(AppCreatorUtil.getZohoSpaceId()), loginUser)) {
                            errorCode = 1020;
                        }
                        else {
                            // Creates the application and its first form. Later phases read appid,
                            // formid and formUrl from the returned map.
                            resultMap = zohoBean.createZohoAppFromFormAddition(request, loginUser, appName, false, formName, null, formtype, appAccess, layoutType, locale, appOwner, timeZone);
                            IntegrationUtil.changeZohoAppStatus(appOwner, "YES", "ZOHOCRM");
                            Long newAppid = (Long) resultMap.get("appid");
                            Criteria appCR = new Criteria(new Column("WebApplication", "APPLICATION_ID"), newAppid, QueryConstants.EQUAL);
                            // The new row is read through getPersistence rather than the cached
                            // accessor, and updated there so that APP_TYPE becomes appType. The
                            // theme is then set for its link name.
                            DataObject appDO = AppCreatorUtil.getPersistence().get("WebApplication", appCR);
                            Row webRow = appDO.getRow("WebApplication");
                            if (webRow != null) {
                                webRow.set("APP_TYPE", appType);
                                appDO.updateRow(webRow);
                                AppCreatorUtil.getPersistence().update(appDO);
                                LayoutUtil.setTheme((String) webRow.get("LINK_NAME"), true, "4", 4);
                            }
                            // For org requests the caller gets the default teams and roles, is
                            // added as an application user with fixed role strings, becomes the
                            // org app owner, and is added to reports.
                            if (isOrg) {
                                Long loginUserId = AppCreatorAuthUtil.getUserID(loginUser);
                                OrgUtil.populateDefaultTeamsAndRoles(newAppid, loginUserId);
                                OrgUtil.addAppUser(loginUserId, newAppid, appName, "CEO", "Administrator", "Active");
                                OrgUtil.addOrUpdateOrgAppOwner(newAppid, loginUserId);
                                OrgUtil.addUsersToReport(loginUserId, newAppid);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            // Any failure in the lookup or create phase, including number parsing and missing
            // keys, becomes code 1003.
            LOGGER.log(Level.SEVERE, "Exception", ex);

            errorCode = 1003;
        }

        // Sharing and developer changes run only if the create phase succeeded, and each needs the
        // form id in resultMap.
        if (errorCode == -1) {

            try {
                if (detailMap.containsKey("useradd")) {
                    // Tokens are trimmed and parsed as longs, so "11, 12" gives [11, 12]. A
                    // non-numeric token throws and ends in code 1016.
                    String userString = (String) detailMap.get("useradd");
                    StringTokenizer token = new StringTokenizer(userString, ",");

                    while (token.hasMoreTokens()) {
                        String compid = token.nextToken().trim();
                        userAddEmailList.add(Long.parseLong(compid));
                    }

                    compIdList.add(resultMap.get("formid"));//long form id
                    try {
                        ShareUtil.shareUsersToComps(userAddEmailList, null, compIdList, appOwner);
                    }
                    catch (ZohoCreatorException e) {
                        // Rethrown as a plain Exception, which the catch below turns into code
                        // 1016.
                        throw new Exception(e);
                    }
                }
                if (detailMap.containsKey("userremove")) {
                    String userString = (String) detailMap.get("userremove");
                    StringTokenizer token = new StringTokenizer(userString, ",");

                    while (token.hasMoreTokens()) {
                        String compid = token.nextToken().trim();
                        userRemoveEmailList.add(Long.parseLong(compid));
                    }

                    // removeSharing returns the entries it could not remove. Any entry sets 1015,
                    // but the developer steps below still run, because errorCode is checked only
                    // when this block starts.
                    List removeErrList = ShareUtil.removeSharing(userRemoveEmailList, ((Long) resultMap.get("formid")).longValue(), 1, String.valueOf(AppCreatorUtil.getZohoSpaceId()));
                    if (removeErrList.size() > 0) {
                        errorCode = 1015;
                    }
                }
                // On the new-application path appid is still null here, so it is taken from the
                // creation result before the developer steps use it.
                if (appid == null) {
                    appid = (Long) resultMap.get("appid");
                }
                // A single email is handled. If it has no user id yet, it is added as a Developer
                // and its id is fetched again. A non-empty list back from addUsers sets 1021;
                // otherwise the user becomes the org app owner.
                if (detailMap.containsKey("developeradd")) {
                    String developerAdd = (String) detailMap.get("developeradd");
                    developerAddList.add(developerAdd.trim());
                    Long userId = AppCreatorAuthUtil.getUserIdForEmail(developerAdd);
                    List tempList = new ArrayList();

                    if (userId == null) {
                        tempList = ShareUtil.addUsers(String.valueOf(AppCreatorUtil.getZohoSpaceId()), developerAddList, "Developer");
                        userId = AppCreatorAuthUtil.getUserIdForEmail(developerAdd);
                    }
                    if (tempList.size() > 0) {
                        errorCode = 1021;
                    }
                    else {
                        OrgUtil.addOrUpdateOrgAppOwner(appid, userId);
                    }
                }
                // The value of this key is ignored; its presence alone makes the owner's user id
                // the org app owner again.
                if (detailMap.containsKey("developerremove")) {
                    Long ownerId = AppCreatorAuthUtil.getUserID(appOwner);
                    OrgUtil.addOrUpdateOrgAppOwner(appid, ownerId);
                }
            }
            catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception", ex);

                errorCode = 1016;
            }
        }

        // Builds the success document. Because 1015 and 1021 above also set errorCode, those cases
        // fall to the error branch.
        if (errorCode == -1) {
            if (appid == null) {
                appid = (Long) resultMap.get("appid");
            }
            try {
                String editURL = (String) resultMap.get("formUrl");
                String viewURL = null;
                if (resultMap.containsKey("viewUrl")) {
                    viewURL = (String) resultMap.get("viewUrl");
                }
                String serverUrl = AppCreatorUtil.getServerPrefix(request);

                // Joins prefix and path with exactly one slash. For prefix P ending in "/" and
                // path "/s1/form/42/edit", the leading slash is dropped, giving P +
                // "s1/form/42/edit". For a prefix without the slash, one is inserted.
                if (serverUrl.lastIndexOf("/") == (serverUrl.length() - 1)) {
                    if (editURL.indexOf("/") == 0) {
                        editURL = editURL.substring(1);
                    }
                    editURL = AppCreatorUtil.getServerPrefix(request) + editURL;
                    if (viewURL != null) {
                        viewURL = AppCreatorUtil.getServerPrefix(request) + viewURL;
                    }
                }
                else {
                    if (editURL.indexOf("/") == 0) {
                        editURL = editURL.substring(1);
                    }
                    editURL = AppCreatorUtil.getServerPrefix(request) + "/" + editURL;
                    if (viewURL != null) {
                        viewURL = AppCreatorUtil.getServerPrefix(request) + "/" + viewURL;
                    }
                }

                responseXMLString = "<Response error=\"no\">";

                responseXMLString += "<App type=\"ZOHOCRM\" operation=\"add\"/>";

                // "&" is escaped first so that entities added by the later replacements are not
                // escaped again; in the other order "<" would end as "&amp;lt;".
                String appDispName = appName.replaceAll("&", "&amp;");
                appDispName = appDispName.replaceAll("\"", "&quot;");
                appDispName = appDispName.replaceAll(">", "&gt;");
                appDispName = appDispName.replaceAll("<", "&lt;");

                // The url attribute is always empty; the form's addresses go in the child
                // elements.
                responseXMLString += "<Application name=\"" + appDispName + "\" url=\"\" id=\"" + appid + "\"/>";

                String pcDispName = formName.replaceAll("&", "&amp;");
                pcDispName = pcDispName.replaceAll("\"", "&quot;");
                pcDispName = pcDispName.replaceAll(">", "&gt;");
                pcDispName = pcDispName.replaceAll("<", "&lt;");

                responseXMLString += "<Form name=\"" + pcDispName + "\" id=\"" + resultMap.get("formid") + "\">";

                responseXMLString += "<EditURL>" + editURL + "</EditURL>";
                // Drops the last five characters, the "/edit" suffix, so P/s1/form/42/edit gives
                // P/s1/form/42.
                responseXMLString += "<LiveURL>" + editURL.substring(0, editURL.length() - 5) + "</LiveURL>";
                if (viewURL != null) {
                    responseXMLString += "<ViewURL>" + viewURL + "</ViewURL>";
                }

                responseXMLString += "</Form>";

                responseXMLString += "</Response>";
                // The owner's integration status is marked again after a successful reply, as on
                // the creation path.
                IntegrationUtil.changeZohoAppStatus(appOwner, "YES", "ZOHOCRM");
            }
            catch (Exception e1) {
                // A failure here replaces the partly built success string with a full error
                // document carrying code 1007.
                LOGGER.log(Level.SEVERE, "Exception", e1);

                errorCode = 1007;
                responseXMLString = "<Response error=\"yes\">";
                responseXMLString += "<Error><Code>" + errorCode + "</Code>";
                responseXMLString += "<Message>" + ZohoIntegrationError.getErrorMsg(errorCode) + "</Message>";
                responseXMLString += "</Error>";
                responseXMLString += "</Response>";
            }
        }
        else {
            // Every other error code ends here, with its message from ZohoIntegrationError.
            responseXMLString = "<Response error=\"yes\">";
            responseXMLString += "<Error><Code>" + errorCode + "</Code>";
            responseXMLString += "<Message>" + ZohoIntegrationError.getErrorMsg(errorCode) + "</Message>";
            responseXMLString += "</Error>";
            responseXMLString += "</Response>";
        }

        // The one write for all paths except the two early exits, which print their own documents.
        out.println(responseXMLString);
        return null;
    }


}
