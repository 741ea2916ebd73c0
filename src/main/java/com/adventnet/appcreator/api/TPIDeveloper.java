/*
 * Handles an integration request that changes who may use or develop one application. It parses
 * the xmlString parameter into a map of comma-separated values, resolves the target application
 * and component ids, and checks that the logged-in user may act for the owner in the sharedBy
 * attribute. It then applies user additions, user removals, developer addition and developer
 * removal, in that order. Every step reports trouble through the single errorCode local, which
 * starts at -1 and gates the later steps. The method ends by writing one XML Response document as
 * an attachment.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.integration.util.IntegrationUtil;
import com.adventnet.appcreator.integration.util.ZohoIntegrationError;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.UsersProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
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

/**
 * Struts action with no instance state besides the static logger, so one instance can serve
 * concurrent requests; everything per request lives in locals of execute.
 */
public class TPIDeveloper extends Action {
    private static Logger logger = Logger.getLogger(TPIDeveloper.class.getName());

    /**
     * Returns null on both exits because the response body has already been written here, so no
     * forward from the mapping is used.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        Enumeration e = request.getParameterNames();
        // The owner comes from a request attribute set before this action runs, not from a
        // parameter; it is compared case-insensitively with the login user's ZUID, and a match
        // skips every authorization check below.
        String appOwner = (String) request.getAttribute("sharedBy");
        String loginUser = null;
        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        loginUser = baseContext.getLoginUserZuid();
        String xmlString = request.getParameter("xmlString");
        // -1 means no error; any other value is a code whose text is looked up by getErrorMsg when
        // the final response is built, and the outer steps are skipped once it changes.
        int errorCode = -1;
        String responseXMLString = "";
        HashMap<String, String> detailsMap = null;

        // These lists stay null when the map lacks their key, so the later null checks tell an
        // absent instruction from an empty one.
        List userRemoveEmailList = null;
        List userAddEmailList = null;
        List developerRemoveEmailList = null;
        List developerAddEmailList = null;
        Long appId = null;
        String appName = null;
        // Starts empty rather than null so the size checks below work when the request names no
        // components.
        List compIdList = new ArrayList();
        try {
            // The extractor returns value strings keyed by names such as appids or useradd; a
            // problem it detects itself comes back as errorcode and errordetails entries, while a
            // thrown exception becomes code 1010 below.
            detailsMap = ZohoIntegrationUtil.extractDeveloperListFromXML(xmlString);
            // This early exit echoes the extractor's own code and message and returns before any
            // lookup or change is made; unlike the final response it sets no content type or
            // encoding.
            if (detailsMap.containsKey("errordetails")) {
                responseXMLString = "<Response error=\"yes\">";
                responseXMLString = responseXMLString + "<Error><Code>" + (String) detailsMap.get("errorcode") + "</Code>";
                responseXMLString = responseXMLString + "<Message>" + (String) detailsMap.get("errordetails") + "</Message></Error>";
                responseXMLString = responseXMLString + "</Response>";
                PrintWriter out = response.getWriter();
                response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");
                out.println(responseXMLString);
                return null;
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception", ex);
            // A code set here skips all processing and falls through to the common error response.
            errorCode = 1010;
        }
        if (errorCode == -1) {
            try {
                // Only the first entry of appids, or of appnames when appids is absent, is kept,
                // so one request targets one application; appids "12,34" gives appId 12. A
                // non-numeric id throws NumberFormatException, which ends as code 1007.
                if (detailsMap.containsKey("appids")) {
                    String appIds = detailsMap.get("appids");
                    StringTokenizer token = new StringTokenizer(appIds, ",");
                    if (token.hasMoreTokens()) {
                        appId = Long.parseLong(token.nextToken());
                    }
                } else if (detailsMap.containsKey("appnames")) {
                    String appIds = detailsMap.get("appnames");
                    StringTokenizer token = new StringTokenizer(appIds, ",");
                    if (token.hasMoreTokens()) {
                        appName = token.nextToken();
                    }
                }
                // Every compids entry becomes a Long, so "5,6" gives [5, 6]. When only compnames
                // is present, compIdList keeps its empty initial value.
                if (detailsMap.containsKey("compids")) {
                    String appIds = detailsMap.get("compids");
                    StringTokenizer token = new StringTokenizer(appIds, ",");
                    compIdList = new ArrayList();
                    while (token.hasMoreTokens()) {
                        compIdList.add(Long.valueOf(Long.parseLong(token.nextToken())));
                    }
                } else if (detailsMap.containsKey("compnames")) {
                    String appIds = detailsMap.get("compnames");
                    StringTokenizer token = new StringTokenizer(appIds, ",");
                    List compNameList = new ArrayList();
                    while (token.hasMoreTokens()) {
                        compNameList.add(token.nextToken());
                    }
                }
                // Each developer list keeps only its first token, untrimmed; a value holding two
                // addresses yields just the first, and the developer steps below read element 0.
                if (detailsMap.containsKey("developeradd")) {
                    String appIds = detailsMap.get("developeradd");
                    StringTokenizer token = new StringTokenizer(appIds, ",");
                    developerAddEmailList = new ArrayList();
                    if (token.hasMoreTokens()) {
                        developerAddEmailList.add(token.nextToken());
                    }
                }
                if (detailsMap.containsKey("developerremove")) {
                    String appIds = detailsMap.get("developerremove");
                    StringTokenizer token = new StringTokenizer(appIds, ",");
                    developerRemoveEmailList = new ArrayList();
                    if (token.hasMoreTokens()) {
                        developerRemoveEmailList.add(token.nextToken());
                    }
                }

                // User lists keep every token and trim it, so spaces after the commas are dropped.
                if (detailsMap.containsKey("useradd")) {
                    String appIds = detailsMap.get("useradd");
                    StringTokenizer token = new StringTokenizer(appIds, ",");
                    userAddEmailList = new ArrayList();
                    while (token.hasMoreTokens()) {
                        userAddEmailList.add(token.nextToken().trim());
                    }
                }
                if (detailsMap.containsKey("userremove")) {
                    String appIds = detailsMap.get("userremove");
                    StringTokenizer token = new StringTokenizer(appIds, ",");
                    userRemoveEmailList = new ArrayList();
                    while (token.hasMoreTokens()) {
                        userRemoveEmailList.add(token.nextToken().trim());
                    }
                }
                // When the caller is the owner none of these checks run, and appId may still be
                // null if the request gave only names or components.
                if (!appOwner.equalsIgnoreCase(loginUser)) {
                    if (appId != null) {
                        if (!BusinessUtil.isAppOwner(appId, loginUser, appOwner)) {
                            errorCode = 1020;
                        }
                        // Each component is checked alone by passing a one-element list, and the
                        // errorCode == -1 condition ends the loop at the first component whose app
                        // differs from appId.
                        for (int ind = 0; ind < compIdList.size() && errorCode == -1; ind++) {
                            List oneComp = new ArrayList();
                            oneComp.add(compIdList.get(ind));
                            if (!appId.equals(ZohoIntegrationUtil.getAppIdForCompList(oneComp, appOwner))) {
                                errorCode = 1020;
                            }
                        }
                    } else if (appName != null) {
                        if (!BusinessUtil.isAppOwner(appName, loginUser, appOwner)) {
                            errorCode = 1020;
                        }
                    } else if (compIdList.size() > 0) {
                        // With only components given, appId is derived from them; a null result is
                        // rejected with 1020, and a found id is what the later steps use.
                        appId = ZohoIntegrationUtil.getAppIdForCompList(compIdList, appOwner);
                        if (appId == null) {
                            errorCode = 1020;
                        }
                    } else {
                        // A non-owner request that names no application and no components is
                        // rejected with 1013.
                        errorCode = 1013;
                    }
                }
                if (errorCode == -1) {
                    ApiBean apiBean = ApiUtil.getApiBean();
                    try {
                        // Sharing runs once per component: getInvitationDetail supplies the app
                        // id, subject, message and component type, and appId is overwritten each
                        // time, so later steps use the app of the last component. With no
                        // component ids the loop does nothing.
                        if (userAddEmailList != null && userAddEmailList.size() > 0) {
                            try {
                                String sendInvitation = "checkbox";
                                for (int ind = 0; ind < compIdList.size(); ind++) {
                                    HashMap invitationDetail = IntegrationUtil.getInvitationDetail((Long) compIdList.get(ind), appOwner, request);
                                    appId			 = (Long) invitationDetail.get("appid");
                                    String msg = (String) invitationDetail.get("inviteMsg");
                                    String sub = (String) invitationDetail.get("inviteSub");
                                    String compType = (String) invitationDetail.get("compType");
                                    apiBean.shareToUsers(userAddEmailList, appOwner, (Long) compIdList.get(ind), null, appId, sub, msg, sendInvitation, compType, request);
                                }
                                responseXMLString = "<Response error=\"no\">";
                                responseXMLString = responseXMLString + "<App type=\"ZOHOCRM\" operation=\"add\"/>";
                                responseXMLString = responseXMLString + "<SuccessMessage>Succesfully Added </SuccessMessage>";
                                responseXMLString = responseXMLString + "</Response>";
                            } catch (Exception e1) {
                                logger.log(Level.SEVERE, "Exception", e1);
                                errorCode = 1016;
                            }
                        }
                        if ((userRemoveEmailList != null) && (userRemoveEmailList.size() > 0) && (errorCode == -1)) {
                            List removeErrList = new ArrayList();
                            // Removal is app-wide only when no components were given and an app id
                            // is known; otherwise removeComponentSharing handles it, and an
                            // errorcode entry in its result replaces errorCode.
                            if ((compIdList.size() == 0) && (appId != null)) {
                                removeErrList = ShareUtil.removeSharing(userRemoveEmailList, appId.longValue(), 1, appOwner);
                            } else {
                                HashMap removeReturnMap = ShareUtil.removeComponentSharing(appId, compIdList, userRemoveEmailList, appOwner);
                                if (removeReturnMap.containsKey("errorcode")) {
                                    errorCode = ((Integer) removeReturnMap.get("errorcode")).intValue();
                                }
                            }
                            // Only the app-wide path can fill removeErrList, since the component
                            // path leaves the empty list created above; a non-empty list is
                            // reported as 1015.
                            if (removeErrList.size() > 0) {
                                errorCode = 1015;
                                responseXMLString = "<Response error=\"yes\">";
                                responseXMLString = responseXMLString + "<Error><Code>" + errorCode + "</Code>";
                                responseXMLString = responseXMLString + "<Message>" + ZohoIntegrationError.getErrorMsg(errorCode) + "</Message></Error>";
                                responseXMLString = responseXMLString + "</Response>";
                            }
                        }
                        if ((developerAddEmailList != null) && (developerAddEmailList.size() > 0) && errorCode == -1) {
                            // Developer addition needs an account for the address: reading the
                            // ZUID from the looked-up user, including a null user, lands in the
                            // catch, sets 1022 and skips the rest of this step.
                            CreatorUser user = CreatorIAMUtil.getUserByEmailId((String) developerAddEmailList.get(0));
                            Long devZUID = null;
                            try {
                                devZUID = user.getZuid();
                            } catch (Exception iamex) {
                                logger.log(Level.SEVERE, "Exception", iamex);
                                errorCode = 1022;
                                devZUID = null;
                            }

                            if (devZUID != null) {
                                // With no local user id yet, addUsers creates one with the
                                // Developer label and the id is read again; a non-empty list
                                // returned by addUsers is treated as failure 1021.
                                Long userId = AppCreatorAuthUtil.getUserIdForEmail((String) developerAddEmailList.get(0));
                                List tempList = new ArrayList();
                                if (userId == null) {
                                    tempList = ShareUtil.addUsers(appOwner, developerAddEmailList, "Developer");
                                    userId = AppCreatorAuthUtil.getUserIdForEmail((String) developerAddEmailList.get(0));
                                }
                                if (tempList.size() != 0) {
                                    errorCode = 1021;
                                } else {
                                    // The isOrg attribute picks the model: in an org the developer
                                    // becomes a member of the app's developer profile in
                                    // MyAppUsers, otherwise the user is made the app's org owner
                                    // and the user's MyUsers row is promoted.
                                    boolean isOrg = request.getAttribute("isOrg") != null ? (Boolean) request.getAttribute("isOrg") : false;
                                    if (isOrg) {
                                        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                                        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
                                        // loginUser holds a ZUID string, so it is parsed and
                                        // mapped to a local user id for the CREATED_BY and
                                        // MODIFIED_BY fields.
                                        Long loginUserId = zcAccountUsers.getUserIdFromZuid(Long.parseLong(loginUser));
                                        // profile type 3 is the developer profile
                                        Criteria devCriteria = new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(3), 0);
                                        devCriteria = devCriteria.and(new Criteria(new Column("Profiles", "APPLICATION_ID"), appId, 0));
                                        DataObject dob = ZohoCreatorUtil.getPersistence().get("Profiles", devCriteria);
                                        Long devProfileId = null;
                                        Long oldDeveloperUserId = null;
                                        // Without a developer profile for the app one is created,
                                        // and its PROFILE_ID is read back from the row after the
                                        // add. Otherwise the existing profile is reused and every
                                        // MyAppUsers row in it is deleted, so the profile ends up
                                        // holding only the user added below.
                                        if (dob.isEmpty()) {
                                            // Despite the name, this holds milliseconds from
                                            // currentTimeMillis, and the same value is used for
                                            // both timestamps.
                                            Long currentTimeSec = System.currentTimeMillis();
                                            Row profileRow = new Row("Profiles");
                                            profileRow.set("NAME", "Developer");
                                            profileRow.set("APPLICATION_ID", appId);
                                            profileRow.set("DESCRIPTION", "Developer Profile");
                                            profileRow.set("CREATED_BY", loginUserId);
                                            profileRow.set("MODIFIED_BY", loginUserId);
                                            profileRow.set("TYPE", Integer.valueOf(3));
                                            profileRow.set("CREATED_DATETIME", currentTimeSec);
                                            profileRow.set("MODIFIED_DATETIME", currentTimeSec);
                                            dob.addRow(profileRow);
                                            ZohoCreatorUtil.getPersistence().add(dob);
                                            devProfileId = (Long) profileRow.get("PROFILE_ID");
                                        } else {
                                            devProfileId = (Long) dob.getRow("Profiles").get("PROFILE_ID");
                                            Criteria devCriteria2 = new Criteria(new Column("MyAppUsers", "PROFILE_ID"), devProfileId, 0);
                                            DataObject dob2 = ZohoCreatorUtil.getPersistence().get("MyAppUsers", devCriteria2);
                                            if (!dob2.isEmpty()) {
                                                Row row = dob2.getRow("MyAppUsers");
                                                oldDeveloperUserId = (Long) row.get("USER_ID");
                                            }
                                            ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("MyAppUsers", "PROFILE_ID"), devProfileId, 0));
                                        }

                                        // The developer is given the app's role named CEO, looked
                                        // up from the application resource.
                                        ZCAppResource zcresource = mmb.getApplication(appId).getResource();
                                        Long roleId = zcresource.getRoleId("CEO");
                                        // The user's MyAppUsers row for this app is updated in
                                        // place when it exists and added otherwise; either way it
                                        // ends with the developer profile, that role and Active
                                        // status, saved by the single update call below.
                                        SelectQuery query = new SelectQueryImpl(new Table("MyAppUsers"));
                                        query.addSelectColumn(new Column(null, "*"));
                                        Criteria criteria = new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0);
                                        criteria = criteria.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
                                        query.setCriteria(criteria);
                                        DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
                                        Row appUserRow = dobj.getRow("MyAppUsers");
                                        if (appUserRow == null) {
                                            appUserRow = new Row("MyAppUsers");
                                            appUserRow.set("USER_ID", userId);
                                            appUserRow.set("APPLICATION_ID", appId);
                                            appUserRow.set("PROFILE_ID", devProfileId);
                                            appUserRow.set("ROLE_ID", roleId);
                                            appUserRow.set("STATUS", "Active");
                                            dobj.addRow(appUserRow);
                                        } else {
                                            appUserRow.set("PROFILE_ID", devProfileId);
                                            appUserRow.set("ROLE_ID", roleId);
                                            appUserRow.set("STATUS", "Active");
                                            dobj.updateRow(appUserRow);
                                        }
                                        ZohoCreatorUtil.getPersistence().update(dobj);
                                        Long devloperZuid = zcAccountUsers.getMyUserEntity(userId).getZuid();
                                        // The permission-update chain runs only when the developer
                                        // has a non-zero ZUID; its failure is only logged and
                                        // leaves errorCode unchanged, so the response can still
                                        // report success.
                                        if (devloperZuid != null && devloperZuid != 0L) {
                                            UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.UPDATEPERMISSIONS);
                                            mainContext.setBaseContext(baseContext);
                                            mainContext.setRequest(request);
                                            mainContext.setEmailIds((String) developerAddEmailList.get(0));
                                            try {
                                                UsersProcessor processor = new UsersProcessor(mainContext);
                                                processor.processUpdateContext();
                                                processor.process();
                                            } catch (Exception ex) {
                                                logger.log(Level.SEVERE, "Unable to add Developer from CRM :: EMAILID::: {0,e}", new Object[]{developerAddEmailList.get(0)});
                                            }
                                        }
                                    } else {
                                        // Outside an org the developer is recorded as the app's
                                        // org owner before the user's own row is touched.
                                        OrgUtil.addOrUpdateOrgAppOwner(appId, userId);
                                        // This id is needed only for the registry status update
                                        // below.
                                        Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(
                                                MetaManagerBeanImpl.getInstance().getZohoSpaceId());
                                        SelectQuery sql = new SelectQueryImpl(new Table("MyUsers"));
                                        sql.addSelectColumn(new Column("MyUsers", "*"));
                                        // MyUsers is filtered by USER_ID and a ROLE condition;
                                        // when no row matches, nothing more is changed for this
                                        // user.
                                        sql.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userId, 0).and(new Criteria(new Column("MyUsers", "ROLE"), "1", 1)));
                                        DataObject myUsrDO = AppCreatorUtil.getPersistence().get(sql);
                                        Row myUsrRow = myUsrDO.getRow("MyUsers");
                                        if (myUsrRow != null) {
                                            Long zuid = (Long) myUsrRow.get("ZUID");
                                            Long registryId = (Long) myUsrRow.get("REGISTRY_ID");
                                            // The row gets the developer role and active status
                                            // first, so the registry and service-org updates below
                                            // see the new values before the row itself is
                                            // persisted.
                                            myUsrRow.set("ROLE", User.RoleInDB.DEVELOPER.getIntValue());
                                            myUsrRow.set("STATUS", User.ActivityStatus.ACTIVE.getValue());
                                            myUsrRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
                                            myUsrRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
                                            myUsrDO.updateRow(myUsrRow);
                                            // The registry is updated only when a positive ZUID, a
                                            // registry id and the creator user id are all known.
                                            if (zuid != null && zuid > 0 && registryId != null && creatorUserId != null) {
                                                RegistryAccessApiImpl.getInstance().updateUserStatus(new RegistryUser(creatorUserId, registryId, zuid), RegistryAccessApi.UserStatus.valueOf("ACTIVE"));
                                            }
                                            if (SpaceUtil.getCurrentServiceOrg() != null) {
                                                // Role and status are read back from the row just
                                                // changed, so the service org receives exactly what
                                                // will be stored.
                                                SpaceUtil.addOrUpdateServiceOrgMember(zuid, Integer.parseInt(String.valueOf(myUsrRow.get("ROLE"))), String.valueOf(myUsrRow.get("STATUS")));
                                            }
                                            AppCreatorUtil.getPersistence().update(myUsrDO);
                                        }
                                    }
                                }
                            }
                        }
                        // This step does not test errorCode itself, so it still runs after an
                        // earlier step in this block has set a code.
                        if (developerRemoveEmailList != null && developerRemoveEmailList.size() > 0) {
                            boolean isOrg = request.getAttribute("isOrg") != null ? (Boolean) request.getAttribute("isOrg") : false;
                            if (isOrg) {
                                // In an org, removal deletes every MyAppUsers row of the app's
                                // developer profile, whatever address was given; with no developer
                                // profile nothing is deleted.
                                Criteria devCriteria = new Criteria(new Column("Profiles", "TYPE"), Integer.valueOf(3), 0);
                                devCriteria = devCriteria.and(new Criteria(new Column("Profiles", "APPLICATION_ID"), appId, 0));
                                DataObject dob = ZohoCreatorUtil.getPersistence().get("Profiles", devCriteria);
                                if (!dob.isEmpty()) {
                                    Long devProfileId = (Long) dob.getRow("Profiles").get("PROFILE_ID");
                                    Criteria deleteCri = new Criteria(new Column("MyAppUsers", "PROFILE_ID"), devProfileId, 0);
                                    deleteCri = deleteCri.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
                                    ZohoCreatorUtil.getPersistence().delete(deleteCri);
                                }
                            } else {
                                // Outside an org, the app owner is made the org app owner again in
                                // place of the developer.
                                Long ownerId = AppCreatorAuthUtil.getUserID(appOwner);
                                OrgUtil.addOrUpdateOrgAppOwner(appId, ownerId);
                            }
                        }
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, "Exception", ex);
                        // Any exception while applying changes becomes 1016; earlier changes
                        // already written are not undone here.
                        errorCode = 1016;
                    }
                }
            } catch (Exception e1) {
                logger.log(Level.SEVERE, "Exception", e1);
                // Exceptions from parsing values or from the authorization checks end here as code
                // 1007.
                errorCode = 1007;
            }
        }
        // The final text depends on errorCode alone and replaces any text built earlier; the
        // message for a code comes from getErrorMsg.
        if (errorCode != -1) {
            responseXMLString = "<Response error=\"yes\">";
            responseXMLString = responseXMLString + "<Error><Code>" + errorCode + "</Code>";
            responseXMLString = responseXMLString + "<Message>" + ZohoIntegrationError.getErrorMsg(errorCode) + "</Message></Error>";
            responseXMLString = responseXMLString + "</Response>";
        } else {
            responseXMLString = "<Response error=\"no\">";
            responseXMLString = responseXMLString + "<App type=\"ZOHOCRM\" operation=\"developer\"/>";
            responseXMLString = responseXMLString + "<SuccessMessage>Operation Succesfully Completed </SuccessMessage>";
            responseXMLString = responseXMLString + "</Response>";
        }
        // Content type and encoding are set before getWriter, as the servlet API ignores a
        // character encoding set after the writer is obtained.
        response.setContentType("text/xml");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        response.setHeader("Content-disposition", "attachment;filename=\"response.xml\"");
        out.println(responseXMLString);
        return null;
    }
}
