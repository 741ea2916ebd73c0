/*
 * Serves the push-notification API for the logged-in user. The add, delete and get hooks choose an
 * action from the request attribute "pushnotificationAction": add issues an installation id or
 * registers a device, delete unregisters a device, resets a badge count or disables notifications
 * for a view, and get returns a badge count, a notification log list or one notification's target
 * details. Registration copies the request body into a PushNotificationBean, adds login and portal
 * context, and hands it to PushNotificationUtil. Request headers decide between an individual-app
 * path and a general path. Successful responses carry code 3000.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.api.bean.ApiBean;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationMeta;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationMetaCql;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationUserLogs;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationUserLogsCql;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.bean.PushNotificationBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PushNotificationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.notificationcenter.NotificationCenter;
import com.zoho.creator.verticals.constants.SolutionConstants;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the ApiExecutor hooks; request, logger, getSharedBy, getAppLinkName, getViewLinkName
 * and the login-user helpers used below come from the superclass.
 */
public class PushNotificationApi extends ApiExecutor {
    
    /**
     * Shared by all instances; used to test whether the login user holds the DEVELOPER or
     * APP_ADMIN maintainer permission on an application.
     */
    private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();


    /**
     * Reads nothing from the request; it only wraps a fresh installation id from
     * PushNotificationUtil with code 3000.
     */
    private JSONObject install() throws Exception {
        JSONObject responseJson = new JSONObject();
        responseJson.put("code", 3000);
        responseJson.put("result", PushNotificationUtil.getInstallationId());
        return responseJson;
    }

    /**
     * Action is "register" or "unregister". Any exception, including a missing req_id in the
     * result, is caught at the end and turned into a response holding only status "failure" with
     * no code, so callers never see an exception from here.
     */
    private JSONObject registerOrUnregister(JSONObject requestData,String action) throws Exception{
        JSONObject responseJson = new JSONObject();
        try{
            String zuid = ZohoCreatorUtil.getLoginUserZuid(); 
            // Each optional field becomes null when its key is absent; a present but non-string
            // value fails the cast with ClassCastException, which ends in the failure response.
            String appOS = requestData.has("appos")?(String) requestData.get("appos"):null;
            String appid = requestData.has("appid")?(String) requestData.get("appid"):null;
            String nfid = requestData.has("nfid")?(String) requestData.get("nfid"):null;
            String nfchannel = requestData.has("nfchannel")?(String) requestData.get("nfchannel"):null;
            String installId = requestData.has("insid")?(String) requestData.get("insid"):null;
            String osInfo = requestData.has("sinfo")?(String) requestData.get("sinfo"):null;
            String deviceInfo = requestData.has("dinfo")?(String) requestData.get("dinfo"):null;
            String deviceUId = requestData.has("duid")?(String) requestData.get("duid"):null;
            String apnsMode = requestData.has("apnsmode")?(String) requestData.get("apnsmode"):null;
            String publicKey = requestData.has("public_key")?(String) requestData.get("public_key"):null;
            // optString gives "" for a missing key and parseBoolean("") is false, so the flag is
            // false unless the value is "true" in any letter case.
            boolean allowNewNotifications = Boolean.parseBoolean(requestData.optString("allow_new_notification"));
            // Stays null when the key is absent, so the bean can tell "not sent" apart from 0;
            // getInt also accepts a numeric string.
            Integer notificationVersion = requestData.has("notification_version")? requestData.getInt("notification_version") : null;
            boolean isCustomerPortal = ApiUtil.isCustomerPortal();
            PushNotificationBean pushNotificationBean = new PushNotificationBean();
            pushNotificationBean.setAppOS(appOS);
            pushNotificationBean.setAppid(appid);
            pushNotificationBean.setNfid(nfid);
            pushNotificationBean.setNfChannel(nfchannel);
            pushNotificationBean.setInstallId(installId);
            pushNotificationBean.setOsInfo(osInfo);
            pushNotificationBean.setDeviceInfo(deviceInfo);
            pushNotificationBean.setDeviceUId(deviceUId);
            pushNotificationBean.setApnsMode(apnsMode);
            pushNotificationBean.setPublicKey(publicKey);
            pushNotificationBean.setUserAgent(getUserAgent());
            pushNotificationBean.setPortal(isCustomerPortal);
            pushNotificationBean.setTicket(IAMUtil.getCurrentTicket());
            pushNotificationBean.setAllowNewNotifications(allowNewNotifications);
            pushNotificationBean.setNotificationVersion(notificationVersion);
            // A request whose server name matches the bookings domain pattern has an app group set
            // on the bean; other hosts leave it unset.
            if (SolutionConstants.BOOKINGS_DOMAIN_PATTERN.matcher(request.getServerName()).matches()) {
                pushNotificationBean.setAppGroup("Zoho Bookings");
            }
            // A null or empty ticket is only logged; registration still goes ahead with it.
            if (pushNotificationBean.getTicket() == null || "".equals(pushNotificationBean.getTicket())) {
                logger.log(Level.SEVERE,"Error in PushNotification V2 :::: The IAM ticket is null or empty");
            }
            pushNotificationBean.setZuid(zuid);
            logger.log(Level.SEVERE,"PushNotification V2 ::: zuid :: {0}",pushNotificationBean.getZuid());
            // The client portal id is looked up only for customer-portal requests, and it can
            // still be null when getClientZAID finds no active portal.
            pushNotificationBean.setClientZaid(pushNotificationBean.isPortal()?getClientZAID():null);
            logger.log(Level.SEVERE,"PushNotification V2 ::: isPortal :: {0}",pushNotificationBean.isPortal());
            logger.log(Level.SEVERE,"PushNotification V2 ::: clientZaid :: {0}",pushNotificationBean.getClientZaid());
            JSONObject result;
            // Either header flag being "true" selects the individual-app path, which also needs a
            // scope id on the bean.
            if(isCodeSignedAppRequest() || isIndividualAppRequest()) {
                Long loginUserZuid = Long.parseLong(zuid);
                // Long.parseLong throws on a null or non-numeric zuid, which leads to the failure
                // response. The scope falls back from the user's default workspace to the space of
                // the user as admin.
                Long defaultScopeId = SpaceUtil.getDefaultWorkspace(zuid) != null ? SpaceUtil.getDefaultWorkspace(zuid) : SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
                // A sharedBy request attribute overrides the default scope. Both are turned into
                // strings by concatenation, so a null default scope becomes the text "null".
                String sharedBy = request.getAttribute("sharedBy") != null ? ""+request.getAttribute("sharedBy"): ""+defaultScopeId;
                pushNotificationBean.setScopeId(sharedBy);
                result = PushNotificationUtil.registerDeviceForIndividualApp(pushNotificationBean, action);
            } else {
                // The general path also receives the caller's remote address.
                result = PushNotificationUtil.registerDeviceForCreator(pushNotificationBean, action,request.getRemoteAddr());
            }
            logger.log(Level.SEVERE, "PushNotificationUtil register or unregister response from wms ::: {0}", result);
            // A result without req_id counts as failure. The exception is caught below, so the
            // client gets status "failure" and not the API error code.
            if(!result.has("req_id")) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
            }
            responseJson.put("code", 3000);
            // For register, org.json's put with a null value drops the key, so user_key is absent
            // from registration_details when the result has none. For any action other than
            // register or unregister, the response holds only code 3000.
            if(action.equals("register")){
                JSONObject registrationDetails = new JSONObject();
                registrationDetails.put("request_id", result.get("req_id"));
                registrationDetails.put("user_key",result.optString("user_key", null));
                responseJson.put("message","registered");
                responseJson.put("registration_details", registrationDetails);
            } else if(action.equals("unregister")) {
                responseJson.put("message","unregistered");
            }
        } catch(Exception ex) {
            logger.log(Level.SEVERE, "Exception in PushNotification V2 :::"+ex.getMessage(), ex);
            responseJson.put("status", "failure");
        }
        return responseJson;
        
    }
    /**
     * Asks PushNotificationUtil for the user's badge counts keyed by channel and returns the one
     * for nfchannel. A channel missing from the table gives null, and put then leaves badge_count
     * out. A null nfchannel makes Hashtable.get throw.
     */
    private JSONObject getBadgeCount(String nfchannel) throws Exception{
        JSONObject responseJson = new JSONObject();
        String zuid = ZohoCreatorUtil.getLoginUserZuid();
        Hashtable badgeCountHashtable =  PushNotificationUtil.getBadgetCountForCreator(zuid,nfchannel);
        responseJson.put("badge_count",badgeCountHashtable.get(nfchannel));
        responseJson.put("code", 3000);
        return responseJson;
    }

    /**
     * Individual-app requests reset the badge through a bean built from the scope and the appid
     * and appos query parameters. All other requests reset by channel for the login user, and
     * nfchannel is used only on that path.
     */
    private JSONObject resetBadgeCount(String nfchannel) throws Exception{
        JSONObject responseJson = new JSONObject();
        if(isCodeSignedAppRequest() || isIndividualAppRequest()) {
            PushNotificationBean pushNotificationBean = new PushNotificationBean();
            pushNotificationBean.setScopeId(getSharedBy());
            pushNotificationBean.setAppid(request.getParameter("appid"));
            pushNotificationBean.setAppOS(request.getParameter("appos"));
            PushNotificationUtil.resetBadge(pushNotificationBean,ZohoCreatorUtil.getLoginUserZuid(),null,0);
        } else {
            PushNotificationUtil.resetBadgeCountForCreator(ZohoCreatorUtil.getLoginUserZuid(),nfchannel);
        }
        responseJson.put("code", 3000);
        return responseJson;
    }

    /**
     * Resolves a notification id into the target the client should open. A notification known to
     * NotificationCenter answers at once from its target component. Otherwise the stored
     * notification meta is read by UUID and fields are filled by notification type. Any failure on
     * that second path gives code 2944 "No Records Found." in place of recorddetails.
     */
    private JSONObject getRecordDetails(String rfid) throws Exception{
        JSONObject errorObject = new JSONObject();
        JSONObject recordDetails = new JSONObject();
        String sharedBy = getSharedBy();
        NotificationCenter notificationCenter = NotificationCenter.getInstance();
        JSONObject actionDetails = null;
        // This first lookup runs outside the try, so its exceptions reach the caller and do not
        // become the 2944 response.
        if(notificationCenter.isNotificationPresent(rfid,2,null)){
            actionDetails = notificationCenter.getActionDetails(rfid,2,null);
            JSONObject compDetails = actionDetails.getJSONObject("target_component");
            recordDetails.put("ownername", compDetails.get("scope_name"));
            recordDetails.put("notificationtype", 1);
            recordDetails.put("applinkname", compDetails.get("app_link_name"));
            recordDetails.put("formlinkname", compDetails.get("component_link_name"));
            recordDetails.put("viewlinkname",compDetails.get("component_link_name"));
            // record_id is stored as text and parsed to a long. formlinkname and viewlinkname both
            // take the component link name, and the type is always reported as the number 1.
            recordDetails.put("recordid", Long.parseLong(compDetails.getString("record_id")));
            recordDetails.put("applicationtype", 0);
            // Environment defaults to "production" when the target component has none.
            recordDetails.put("app_environment", compDetails.optString("environment", "production"));
            JSONObject responseJson = new JSONObject();
            responseJson.put("code", 3000);
            responseJson.put("recorddetails", recordDetails);
            return responseJson;
        }
        try{
            // UUID.fromString throws for an rfid that is not a UUID, and a missing meta record
            // fails on the next calls; both end in the 2944 response.
            PushNotificationMeta pushNotificationMeta = PushNotificationMetaCql.read(UUID.fromString(rfid));
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            long applicationId = pushNotificationMeta.getAppId();
            long formId = pushNotificationMeta.getFormId();
            long viewId = pushNotificationMeta.getViewId();
            long recordId = pushNotificationMeta.getRecordId();
            int notificationType = pushNotificationMeta.getNotificationType().getIntValue();
            String notification_details = pushNotificationMeta.getNotificationDetails();
            JSONObject notification_json = notification_details != null ? new JSONObject(notification_details) : new JSONObject();
            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
            // ownername is the screen name of the user owning the sharedBy space; sharedBy must be
            // numeric or parseLong throws into the 2944 path.
            ZCUsers pUser = pMmbi.getZCUsersBySpaceId(Long.parseLong(sharedBy));
            recordDetails.put("ownername", pUser.getScreenName());
            // Here notificationtype is the type as a string, while the NotificationCenter path
            // puts the number 1.
            recordDetails.put("notificationtype", Integer.toString(notificationType));
            if(notification_json.has("notification_sub_type")) {
                recordDetails.put("notification_sub_type", notification_json.getInt("notification_sub_type"));
            }
            // Types 4 and 6 carry only a description, 3 adds a url, 5 adds a url and button title,
            // 2 points at a page component, and every other type points at a record in a form and
            // view.
            if(notificationType==4){
                String description = notification_json.has("description")? notification_json.get("description").toString() : "";
                recordDetails.put("description", description);
            }else if (notificationType == 2) {
                ZCApplication app = mmb.getApplication(Long.valueOf(applicationId));
                recordDetails.put("applinkname", app.getApplicationLinkName());
                String compType = notification_json.has("componenttype")? notification_json.get("componenttype").toString() : null;
                String compidStr = notification_json.has("componentid")?notification_json.get("componentid").toString():null;
                // componentname and componenttype are added only when both JSON keys exist and the
                // component id resolves to a page component of the app.
                if(compType!=null && compidStr!=null){
                    Page_Component pageComp = app.getPageComponentEntity(Long.valueOf(Long.parseLong(compidStr)));
                    if(pageComp!=null){
                        recordDetails.put("componentname", pageComp.getComponentName());
                        recordDetails.put("componenttype", compType);
                    }
                }       
            }else if (notificationType == 3) { 
                String urlString = notification_json.has("url")? notification_json.get("url").toString() : "";
                String description = notification_json.has("description")? notification_json.get("description").toString() : "";
                recordDetails.put("url", urlString); 
                recordDetails.put("description", description);
            } else if (notificationType == 5) {
                String urlString = notification_json.has("url")? notification_json.get("url").toString() : "";
                String description = notification_json.has("description")? notification_json.get("description").toString() : "";
                String buttonTitle = notification_json.has("buttonTitle")? notification_json.get("buttonTitle").toString() : "";
                recordDetails.put("description", description);
                recordDetails.put("url", urlString);
                recordDetails.put("buttonTitle", buttonTitle);
            } else if (notificationType == 6) {
                String description = notification_json.has("description")? notification_json.get("description").toString() : "";
                recordDetails.put("description", description);
            } 
            else{
                // Record target: form and view ids come from the meta, and the caller's role in
                // the app sets applicationtype.
                ZCApplication app = mmb.getApplication(Long.valueOf(applicationId));
                Page_Component formPageComp = app.getPageComponentEntity((Long.valueOf(formId)));
                Page_Component viewPageComp = app.getPageComponentEntity((Long.valueOf(viewId)));
                // Stays 0 for the owner; a non-owner gets 2 with DEVELOPER or APP_ADMIN maintainer
                // permission and 1 otherwise.
                int applicationType = 0;
                // For a personal space, ownership means the login zuid equals sharedBy. For an org
                // space this is replaced by comparing the login user's id with the app owner's
                // user id, and an app without an owner record yields non-owner.
                boolean isappowner = ZohoCreatorUtil.getLoginUserZuid().equals(sharedBy);
                if (pUser.getIsOrg()) {
                    Application_Owner appOwner = app.getResource().getApplicationOwner();
                    Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(ZohoCreatorUtil.getLoginUserZuid()));
                    isappowner = appOwner == null ? false : loginUserId.equals(appOwner.getUserId());
                }
                if(!isappowner) {
                    ZCAppResource resource = app.getResource();
                    applicationType = appUserHelper.isAppMaintainer(resource.getApplicationId(),getBaseContext().getLoginUserId(), Arrays.asList(AppUser.AppMaintainerPermission.DEVELOPER, AppUser.AppMaintainerPermission.APP_ADMIN))?2:1;
                }
                // The production link name is sent even when the app is in another environment,
                // and app_environment carries that environment in lower case.
                recordDetails.put("applinkname",EnvironmentUtil.getProductionAppLinkName(app.getApplicationLinkName()));
                recordDetails.put("formlinkname", formPageComp.getComponentName());
                recordDetails.put("viewlinkname", viewPageComp.getComponentName());
                recordDetails.put("recordid", recordId);
                recordDetails.put("applicationtype", applicationType);
                recordDetails.put("app_environment", EnvironmentUtil.getEnvironmentType(app).getStringValue().toLowerCase());
            }
            // mobilePlatform defaults to 1 and is written only when it differs, so its absence
            // means 1.
            int mobilePlatform = notification_json.has("mobilePlatform")? notification_json.getInt("mobilePlatform") : 1;
            if(mobilePlatform != 1){
                recordDetails.put("mobileplatform", mobilePlatform);
            }
        } catch(Exception ex1){
            // errorObject is filled only here, which is what picks the error response below.
            errorObject.put("code", 2944);
            errorObject.put("message", "No Records Found.");
            logger.log(Level.SEVERE, "pndebug pnreadfailure message only for the scope ::: {0}  and for the rfid ::: {1}", new Object[]{sharedBy,rfid});
        }
        if(errorObject.length() > 0){
            return errorObject;
        } else{
            JSONObject responseJson = new JSONObject();
            responseJson.put("code", 3000);
            responseJson.put("recorddetails", recordDetails);
            return responseJson;
        }
    }
    
    /**
     * Enables or disables push notifications on the view named in the request, after an access
     * check. Access is granted to the owner, to an org app user whose AuthModel allows viewing
     * records of the view, to a DEVELOPER or APP_ADMIN maintainer, or when the view is shared with
     * the user. Without access, the response maps the view link name to "No Access." and has no
     * code. Exceptions are logged and rethrown as RuntimeException.
     */
    private JSONObject enableOrDisable(String action){
        JSONObject errorObject = new JSONObject();
        JSONObject responseJson = new JSONObject();
        try{
            BaseContext baseContext = getBaseContext();
            String loginUserZuid = getLoginUserZuid();
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(getAppLinkName());
            ZCView view = app.getView(getViewLinkName());
            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
            ZCUsers pUser = pMmbi.getZCUsersBySpaceId(Long.parseLong(getSharedBy()));
            boolean isError = false;
            // Starts as true when the login zuid equals sharedBy, that is the owner of a personal
            // space; for org spaces it is replaced below by the app-owner check.
            boolean isShared = getSharedBy().equals(loginUserZuid);
            Row row = null;
            if (pUser.getIsOrg()) {
                // Looks up this user's MyAppUsers row for the application through the MyUsers join
                // on USER_ID; row stays null when the user is not listed as an app user.
                SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
                selectQuery.addSelectColumn(new Column(null,"*"));
                selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
                selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers","ZUID"), loginUserZuid, 0).and(ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"), app.getApplicationId(), 0)));
                DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
                row = dobj.getRow("MyAppUsers");
                Application_Owner appOwner = app.getResource().getApplicationOwner();
                Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUserZuid));
                isShared = appOwner == null ? false : loginUserId.equals(appOwner.getUserId());
            }
            List<Long> viewIdList = new ArrayList<Long>();
            // The AuthModel view-record permission is consulted only for org app users who are not
            // the owner.
            if(!isShared && pUser.getIsOrg() && row != null){
                AuthModelContext authModelContext = new AuthModelContext(getLoginUserId(), Long.valueOf(Long.parseLong(getLoginUserZuid())), getLoginUserEmail());
                AuthModel authModel = AuthModel.getInstance(app.getApplicationId(), authModelContext);
                isShared = authModel.isViewRecordAllowed(view.getViewId());
            }
            // Last fallback: maintainers pass, and anyone else passes only if the view's page
            // component is shared with their zuid.
            if(!isShared) {
                ZCAppResource resource = app.getResource();
                boolean isDeveloper = appUserHelper.isAppMaintainer(resource.getApplicationId(),getBaseContext().getLoginUserId(), Arrays.asList(AppUser.AppMaintainerPermission.DEVELOPER, AppUser.AppMaintainerPermission.APP_ADMIN));
                isShared = (isDeveloper) ? true : com.zoho.creator.api.ApiUtil.isPageComponentShared(view.getViewId(), loginUserZuid, app.getApplicationId());
            }
            if(!isShared){
                responseJson.put(getViewLinkName(), "No Access.");
                isError = true;
            }
            if(!isError){
                responseJson.put("code", 3000);
                if(action.equals("enable")){
                    responseJson.put("message", "enabled");
                }else if(action.equals("disable")){
                    responseJson.put("message", "disabled");
                }
                // The view id is queued only after access is granted, so the change below runs
                // only for permitted callers.
                viewIdList.add(view.getViewId());
            }
            if(viewIdList.size() > 0){
                ZCAccount account = mmb.getAccount();
                Long userId = null;
                String email = baseContext.getLoginUserMailId();
                logger.log(Level.SEVERE,"ENABLE PUSHNOTIFICATION ::: 287 : {0,e} :: {1}",new Object[]{email,baseContext.getIsPortal()});
                // A portal user's id is found by email through the portal user object, others by
                // zuid. When no id is found nothing is changed, yet the response still reports
                // enabled or disabled.
                if (baseContext.getIsPortal()) {
                    ZCAppResource resource = app.getResource();
                    MyUsers myUser = CommonUtil.getPortalUserObj(account, resource, email);
                    if (myUser != null) {
                        userId = myUser.getUserId();
                    }
                    logger.log(Level.SEVERE,"ENABLE PUSHNOTIFICATION ::: 296 : {0,e} :: {1}",new Object[]{email,userId});
                } else {
                    userId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(loginUserZuid));
                }
                if (userId != null) {
                    ApiBean apiBean = Api.getInstance();
                    apiBean.enableOrDisablePushNotification(baseContext, getAppLinkName(), viewIdList, action, userId);
                }
            }
        } catch(Exception ex){
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            throw new RuntimeException(ex);
        }
        if(errorObject.length() > 0){
            return errorObject;
        } else{
            return responseJson;
        }
    }
    
    /**
     * Builds at most 200 log entries. Notifications from NotificationCenter come first; when there
     * are fewer than 200, the rest is filled from the per-user log table. Example: 150 entries
     * from the first source set the limit to 50. Any exception is logged and an empty response
     * with no code is returned.
     */
    private JSONObject getlogs(int limit){
        JSONObject responseJson = new JSONObject();
        try{
            JSONArray latestLogArray = new JSONArray();
            long loginUser = Long.parseLong(getLoginUserZuid());
            // -1 marks "no application" when the request names no app; it then also keeps the
            // NotificationCenter query unscoped.
            Long appId = -1L;
            if(getAppLinkName()!=null){
                appId = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName()).getApplicationId();
            }
            JSONObject requestJSON = null;
            HashMap<String, String> device_info = AppCreatorUtil.getDeviceInfo(request.getHeader("zc_device_info"));
            // The NotificationCenter query is scoped to a scope and app only for a code-signed app
            // with a known application; otherwise requestJSON stays null.
            boolean isCodeSignedApp = device_info.isEmpty()?false:Boolean.parseBoolean(device_info.get("codesignedapp"));
            if(isCodeSignedApp && appId != -1L) {
                requestJSON = new JSONObject();
                requestJSON.put("scope_id", getSharedBy());
                requestJSON.put("app_id", appId);
            }
            NotificationCenter notificationCenter = NotificationCenter.getInstance();
            JSONArray notificationList = notificationCenter.getNotificationsForOlderApps(requestJSON);
            for(int j = 0; j < notificationList.length(); j++) {
                JSONObject logJson = new JSONObject();
                JSONObject notification = notificationList.getJSONObject(j);
                String notification_id = notification.get("notification_id").toString();
                logJson.put("rfid", notification_id);
                logJson.put("ownername", notification.get("target_scope_id"));
                logJson.put("message", notification.getJSONObject("notification_content").get("message"));
                logJson.put("title", notification.getJSONObject("notification_content").get("title"));
                logJson.put("timestamp", notification.get("notification_time"));
                // Entries from this source are always typed 1 and keep notification_time as given,
                // while entries from the log table below carry their own type and a formatted
                // date.
                logJson.put("notificationtype", 1);
                logJson.put("app_environment", notification.optString("environment", "production"));
                latestLogArray.put(logJson);
            }
            // Exactly 200 entries from the first source end the search without reading the log
            // table.
            if(latestLogArray.length() == 200){
                responseJson.put("code", 3000);
                responseJson.put("logs", latestLogArray); 
                return responseJson;
            }
            // The requested limit is replaced by the room left under 200, so the log table read
            // never asks for more than that.
            limit = 200 - latestLogArray.length();
            boolean isWorkAppAgent = DataModelConstants.isWorkAppMobileApp(getAgentType());
            // Work-app mobile agents read logs under the fixed app id 3 instead of the request's
            // app id.
            List<PushNotificationUserLogs> userLogsList = isWorkAppAgent ? PushNotificationUserLogsCql.read(loginUser, 3L, limit) : PushNotificationUserLogsCql.read(loginUser, appId, limit);
            logger.log(Level.SEVERE, "old table old v2 pushnotification fetch :: size - {0}", new Object[]{userLogsList.size()});
            for (PushNotificationUserLogs userLogs : userLogsList) {
                JSONObject logJson = new JSONObject();
                String rfid = userLogs.getNotificationId().toString();
                long sharedBy = userLogs.getScopeId();
                Date timeStamp = new Date(userLogs.getTime());
                // A stored type of 0 is reported as 1; other types pass through.
                int notificationType = userLogs.getNotificationType().getIntValue()==0?1:userLogs.getNotificationType().getIntValue();
                String message = "";
                String title = "";
                String notificationValues = userLogs.getNotificationValues();
                // Environment defaults to "Production"; it and any stored value are lower-cased on
                // output.
                String appEnvironment = "Production";
                if (notificationValues != null) {
                    JSONObject notificationObj = new JSONObject(notificationValues);
                    message = notificationObj.has("message") ? notificationObj.get("message").toString() : message;
                    title = notificationObj.has("title") ? notificationObj.get("title").toString() : title;
                    if (notificationObj.has("app_environment")) {
                        appEnvironment = notificationObj.getString("app_environment");
                        logger.log(Level.INFO, "App Id ::: {0,e} App Environment ::: {1,e}", new Object[]{notificationObj.get("app_id"), appEnvironment});
                    }
                }
                logJson.put("rfid", rfid);
                logJson.put("ownername", sharedBy);
                logJson.put("message", message);
                logJson.put("title", title);
                // Date.toString formatting, unlike the raw notification_time of the first source.
                logJson.put("timestamp", timeStamp.toString());
                logJson.put("notificationtype", Integer.toString(notificationType));
                logJson.put("app_environment", appEnvironment.toLowerCase());
                latestLogArray.put(logJson);
            }
            responseJson.put("code", 3000);
            responseJson.put("logs", latestLogArray); 
        } catch(Exception ex){
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return responseJson;
    }
    
    /**
     * Finds the portal id for the request host. A host ending in the configured customer portal
     * domain, and not a new live domain, is resolved through its subdomain to an owner and then to
     * that owner's Customer_Portals row for this app. A portal custom domain is resolved through
     * its domain details. The id is returned only for portals whose status is "Active"; otherwise,
     * or when a lookup throws, the result is null.
     */
    private String getClientZAID()
    {
        String requestServerName = getRequestServerName();
        String clientZAID = null;
        String portalUrl = BusinessUtil.getRebrandValForKey("customerportaldomainpattern");
        // An empty configured pattern disables the subdomain branch, so such hosts go on to the
        // custom-domain check.
        if (!portalUrl.equals("") && requestServerName.endsWith(portalUrl) && !DomainUtil.isNewLiveDomain(requestServerName))
        {
            String subdomain = ClientPortalUtil.getSubDomainFromServerName(requestServerName);
            List<String> userDetails = ClientPortalUtil.getUserDetailsFromSubDomain(subdomain);
            if (!userDetails.isEmpty())
            {
                // The first element of the subdomain's user details is taken as the owner
                // (sharedBy) of the portal.
                String sharedBy = userDetails.get(0);
                try
                {
                    String appLinkName = getAppLinkName();
                    DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, sharedBy);
                    Row row = dobj.getRow("Customer_Portals");
                    if (row != null)
                    {
                        String status = (String) row.get("STATUS");
                        // Only an "Active" portal yields IAM_PORTAL_ID; any other status leaves
                        // the result null.
                        if (status.equals("Active"))
                        {
                            Long clientZAIDLong = (Long)row.get("IAM_PORTAL_ID");
                            clientZAID = clientZAIDLong.toString();
                        
                        }
                    }
                } catch (Exception e)
                {
                    logger.log(Level.INFO,"PushNotificationApi Account not found sharedBy ::::" +sharedBy);
                }
            }
        }else if (requestServerName != null && DomainUtil.isPortalDomain(requestServerName)) {
            HashMap<String, String> domainMap = DomainUtil.getCustomDomainDetailsFromURL(requestServerName);
            if(!domainMap.isEmpty()){
                String sharedBy = domainMap.get("SHAREDBY");
                try
                {
                    HashMap<String, String> domainDetails = ClientPortalUtil.getDomainDetailsForPortalAccount(requestServerName, sharedBy);
                    if(!domainDetails.isEmpty()){
                        // As in the subdomain branch, only an "Active" status returns the
                        // clientZAID from the domain details.
                        String status = domainDetails.get("status");
                        if (status.equals("Active"))
                        {
                            clientZAID = domainDetails.get("clientZAID");
                        
                        }
                    }
                } catch (Exception e)
                {
                    logger.log(Level.INFO,"PushNotificationApi Account not found sharedBy ::::" +sharedBy);
                }
            }
        }
        return clientZAID;
    }

    /**
     * "installid" returns a new installation id and "togglePushnotification" is rejected as
     * deprecated. Any other value, including a missing attribute, registers a device from the
     * request body, which must be a JSONObject.
     */
    @Override
    public JSONObject add(ApiRequestParser reqProcessor) throws Exception{
        JSONObject responseJson = null;
        String pushNotificationAction = reqProcessor.getAttribute("pushnotificationAction") != null ? (String)reqProcessor.getAttribute("pushnotificationAction") : "";
        if(pushNotificationAction.equals("installid")) {
            responseJson = install();
        } else if("togglePushnotification".equals(pushNotificationAction)) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FEATURE_DEPRECATED_ERROR);
        } else {
            responseJson = registerOrUnregister((JSONObject) reqProcessor.getData(),"register");
        }
        return responseJson;
    }
    
    @Override
    public JSONObject update(ApiRequestParser reqProcessor){
        return null;
    }
    
    /**
     * "badgecount" resets the badge for the nfchannel parameter, "togglePushnotification" disables
     * notifications for the requested view, and any other value unregisters the device from the
     * request body.
     */
    @Override
    public JSONObject delete(ApiRequestParser reqProcessor) throws Exception{
        JSONObject responseJson = null;
        String pushNotificationAction = reqProcessor.getAttribute("pushnotificationAction") != null ? (String)reqProcessor.getAttribute("pushnotificationAction") : "";
        if(pushNotificationAction.equals("badgecount")){
            responseJson = resetBadgeCount(getParameter("nfchannel"));
        } else if("togglePushnotification".equals(pushNotificationAction)) {
            responseJson = enableOrDisable("disable");
        }else{
            responseJson = registerOrUnregister((JSONObject) reqProcessor.getData(),"unregister");
        }
        return responseJson;
    }

    /**
     * A limit that is not a number makes parseInt throw, and the default is 10. Actions other than
     * badgecount, logs and recorddetails return null.
     */
    @Override
    public JSONObject get(ApiRequestParser reqProcessor) throws Exception{
        JSONObject responseJson = null;
        String pushNotificationAction = reqProcessor.getAttribute("pushnotificationAction") != null ? (String)reqProcessor.getAttribute("pushnotificationAction") : "";
        if(pushNotificationAction.equals("badgecount")){
            responseJson = getBadgeCount(getParameter("nfchannel"));
        }else if(pushNotificationAction.equals("logs")){
            int limit = getParameter("limit") != null ? Integer.parseInt(getParameter("limit")):10;
            responseJson = getlogs(limit);
        }else if(pushNotificationAction.equals("recorddetails")){
            responseJson = getRecordDetails(getParameter("rfid"));
        } 
        return responseJson;
    }

    @Override
    public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
        return null;
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case, so a missing header counts
     * as false.
     */
    private boolean isCodeSignedAppRequest() {
        return Boolean.parseBoolean(request.getHeader("codesignedapp"));
    }

    private boolean isIndividualAppRequest() {
        return Boolean.parseBoolean(request.getHeader("isIndividualApp"));
    }

}
