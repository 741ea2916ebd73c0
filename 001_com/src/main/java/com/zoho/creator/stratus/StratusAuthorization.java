/*
 * Decides whether a Stratus file request may be served, answering true or false and logging
 * failures instead of throwing them. A download request carries a JSON of parameters whose
 * "module" value picks a form, report or page check. Before that, an "environment" entry swaps
 * "applinkname" for that environment's app. Each check then writes the caller's ids, email and
 * scope into that same JSON and hands it to the matching File*Authorization class. isFieldFile
 * separately confirms that a file key belongs to the AR models of the named field. Logo, AI model
 * image and backup file requests are judged instead on account status, admin rank or an IAM role.
 */
package com.zoho.creator.stratus;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.User;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.file.stratus.RESTApiDetails;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.live.action.FileFormAuthorization;
import com.zoho.creator.live.action.FilePageAuthorization;
import com.zoho.creator.live.action.FileReportAuthorization;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Download Authorization for Stratus
 *
 */
public class StratusAuthorization {

    private static final Logger LOGGER = Logger.getLogger(StratusAuthorization.class.getName());
    /**
     * Key of the request JSON that names the module; its value is compared against the FORMS,
     * REPORTS, PAGES and DASHBOARD strings below.
     */
    public static final String MODULE = "module";
    public static final String FORMS = "forms";
    public static final String REPORTS = "reports";
    public static final String PAGES = "pages";
    public static final String DASHBOARD = "dashboard";
    /**
     * Optional request key; when present, the app link name is mapped to that environment's app
     * before any check runs.
     */
    public static final String ENVIRONMENT = "environment";

    /**
     * The helpers mutate param in place, so after this call it also holds the login and scope keys
     * they add. Any exception denies the request, including a missing "sharedBy" or "applinkname".
     */
    public static boolean isDownloadAuthorised(CreatorUser creatorUser, JSONObject param) {

        try {

            // Without a module there is nothing to dispatch on, so the request is refused.
            if (!param.has(MODULE)) {
                return false;
            }
            // This must run before dispatch so that the authorizers, and later isFieldFile on the
            // same JSON, see the environment's app link name.
            checkappLinkName(param);
            String module = param.getString(MODULE);
            switch (module) {
                case FORMS:
                    return authoriseForms(creatorUser, param);
                case REPORTS:
                    return authoriseReports(creatorUser, param);
                case PAGES:
                    return authorisePages(creatorUser, param);
                // Dashboard downloads and any unknown module value are always refused.
                case DASHBOARD:
                    return false;
                default:
                    return false;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while authroising download ::: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * True when fileKey is a thumbnail, model or marker file of an AR model offered by the field that
     * params name ("base.field" for a field reached through a lookup).
     */
    public static boolean isFieldFile(JSONObject params, String fileKey) throws Exception {
        // Uses the (possibly environment-mapped) app link name left in params by
        // isDownloadAuthorised.
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(params.getString("applinkname"));
        // "formlinkname" wins when present; otherwise the form behind the named report is used.
        ZCForm form = params.has("formlinkname") ? app.getForm(params.getString("formlinkname"))
                : app.getView(params.getString("viewlinkname")).getBaseForm();
        // For example, "customer.photo" splits into ["customer", "photo"]. The first part is a
        // lookup field on this form and the second a field on its referenced form. A name without
        // a dot stays on this form, and any parts past the second are ignored.
        String[] fieldNames = params.getString("fieldlinkname").split("\\.");
        ZCFormField field = form.getFormField(fieldNames[0]);
        if (fieldNames.length > 1) {
            field = field.getRefForm().getFormField(fieldNames[1]);
        }
        // Each AR set entry is a JSONObject holding an "ar_models" array, and the first set whose
        // models list the key gives true.
        for (Object arSet : ARUtil.getARFieldMeta(field)) {
            if (ARUtil.getFileKeysFromModelArray(((JSONObject) arSet).getJSONArray("ar_models")).contains(fileKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces "applinkname" in place. If "environment" is present but "applinkname" is missing,
     * getString throws and the caller turns that into a denial.
     */
    private static void checkappLinkName(JSONObject json) throws Exception {

        if (json.has(ENVIRONMENT)) {
            String environmentName = json.getString(ENVIRONMENT);
            json.put("applinkname", EnvironmentUtil.getEnvironmentAppLinkName(json.getString("applinkname"), environmentName));
        }
    }

    /**
     * Fills params with the keys the report check reads. "sharedBy" holds the owner's scope name,
     * which AuthUtil turns into a scope id.
     */
    private static boolean authoriseReports(CreatorUser creatorUser, JSONObject params) throws Exception {
        Long zuId = creatorUser.getZuid();
        Long loginZuId = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
        String scopeName = params.getString("sharedBy");

        Long scopeId = AuthUtil.getScopeId(scopeName);
        Boolean isPortal = false;
        Boolean isOnPremise = false;
        if (params.has("isPortal")) {
            isPortal = params.getBoolean("isPortal");
        }
        if (params.has("isOnPremise")) {
            isOnPremise = params.getBoolean("isOnPremise");
        }
        // Portal and on-premise requests use the current login zuid from AppCreatorUtil as the
        // login user id. Other requests map the caller's zuid to its app user id.
        if (isPortal || isOnPremise) {
            loginZuId = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
        } else {
            loginZuId = AppCreatorAuthUtil.getUserID(zuId + "");
        }

        params.put("scopename", scopeName);
        params.put("scopeId", scopeId);
        params.put("loginZuid", zuId);
        params.put("loginuserid", loginZuId);
        params.put("loginEmailid", creatorUser.getPrimaryEmail());
        // Written back so that "isPortal" is always present, defaulting to false when the request
        // left it out.
        params.put("isPortal", isPortal);
        params.put("isOrg", creatorUser.isOrgUser());
        LOGGER.log(Level.INFO, "STRATUS :: authoriseReports - user :: zuId:{0}, scopeName:{1}, scopeId:{2}, loginZuid:{3}, loginUserId:{4}, loginEmailId:{5}",
                new Object[]{zuId, scopeName, AppCreatorUtil.getZuidFromScreenName(scopeName), zuId, AppCreatorAuthUtil.getUserID(zuId + ""), creatorUser.getPrimaryEmail()});

        // Logs every parameter at INFO, including the keys added just above.
        Iterator<String> paramsKeys = params.keys();
        while (paramsKeys.hasNext()) {
            String paramsKey = paramsKeys.next();
            LOGGER.log(Level.INFO, "STRATUS :: authoriseReports - params :: {0} = {1}\n", new Object[]{paramsKey, params.get(paramsKey)});
        }

        // The report check works only from params; no request object is passed.
        FileReportAuthorization fileReportAuthorization = new FileReportAuthorization(null, params, false, false);
        return fileReportAuthorization.authorize();
    }

    /**
     * Same enrichment as for reports, except the scope id comes from the zuid of the "sharedBy"
     * screen name, and no portal or on-premise case applies.
     */
    private static boolean authoriseForms(CreatorUser creatorUser, JSONObject params) throws Exception {

        Long zuId = creatorUser.getZuid();
        String scopeName = params.getString("sharedBy");

        params.put("scopename", scopeName);
        params.put("scopeId", AppCreatorUtil.getZuidFromScreenName(scopeName));
        params.put("loginZuid", zuId);
        params.put("loginuserid", AppCreatorAuthUtil.getUserID(zuId + ""));
        params.put("loginEmailid", creatorUser.getPrimaryEmail());
        params.put("isOrg", creatorUser.isOrgUser());

        FileFormAuthorization fileFormAuthorization = new FileFormAuthorization(params);
        boolean isAuthorised = fileFormAuthorization.isAuthorize();
	// Details are logged only on denial, to help trace why a form download was refused.
	if(!isAuthorised) {
            LOGGER.log(Level.SEVERE,"STRATUS :: form authorization params  LOGIN_ZUID :: {0}, SCOPENAME :: {1}, SCOPEID :: {2}, LOGIN_USERID :: {3}, LOGIN_EMAILID :: {4}, isOrg :: {5}"
                ,new Object[]{zuId,scopeName,AppCreatorUtil.getZuidFromScreenName(scopeName),AppCreatorAuthUtil.getUserID(zuId+""),creatorUser.getPrimaryEmail(),creatorUser.isOrgUser()});
	}
        return isAuthorised;
    }

    /**
     * Mirrors authoriseForms, but hands the parameters to the page check.
     */
    private static boolean authorisePages(CreatorUser creatorUser, JSONObject params) throws Exception {

        Long zuId = creatorUser.getZuid();
        String scopeName = params.getString("sharedBy");

        params.put("scopename", scopeName);
        params.put("scopeId", AppCreatorUtil.getZuidFromScreenName(scopeName));
        params.put("loginZuid", zuId);
        params.put("loginuserid", AppCreatorAuthUtil.getUserID(zuId + ""));
        params.put("loginEmailid", creatorUser.getPrimaryEmail());
        params.put("isOrg", creatorUser.isOrgUser());

        FilePageAuthorization filePageAuthorization = new FilePageAuthorization(params);
        boolean isAuthorised = filePageAuthorization.isAuthorize();
	if(!isAuthorised) {
	    LOGGER.log(Level.SEVERE,"STRATUS :: page authorization params  LOGIN_ZUID :: {0}, SCOPENAME :: {1}, SCOPEID :: {2}, LOGIN_USERID :: {3}, LOGIN_EMAILID :: {4}, isOrg :: {5}"
                ,new Object[]{zuId,scopeName,AppCreatorUtil.getZuidFromScreenName(scopeName),AppCreatorAuthUtil.getUserID(zuId+""),creatorUser.getPrimaryEmail(),creatorUser.isOrgUser()});
	}
        return isAuthorised;
    }

    /**
     * Validate the User For Logo Download Request
     *
     * @param creatorUser The Authenticated User Making The Request
     * @return the request need to be forwarded to Stratus servers, or not.
     */
    public static boolean isValidConnectorLogoDownloadRequest(CreatorUser creatorUser) {
        // Only an active account user passes. A data access failure logs the zuid and trace and
        // denies the request.
        try {
            return ZCAccountUsers.getInstance().isUserActive(creatorUser.getZuid());
        } catch (DataAccessException dEx) {
            LOGGER.log(Level.SEVERE, "STRATUS :: CUSTOM CONNECTOR LOGO DOWNLOAD REQUEST ASSERTION FAILED : USER ZUID : {0}", creatorUser.getZuid());
            LOGGER.log(Level.SEVERE, "STRATUS :: CUSTOM CONNECTOR LOGO DOWNLOAD REQUEST ASSERTION FAILED : EXCEPTION TRACE : ", dEx);
            return false;
        }
    }
    
    /**
     * Validate the User For AI Model Download Request
     *
     * @param creatorUser The Authenticated User Making The Request
     * @return the request need to be forwarded to Stratus servers, or not.
     */
    public static boolean isValidAIModelImageDownloadRequest(CreatorUser creatorUser) {
        // Stays false unless the lookups below succeed and grant access, so any exception denies
        // the request.
        boolean isAuthorised = false;
        try {
            String zuId = creatorUser.getZuid() + "";
            Long userID = AppCreatorAuthUtil.getUserID(zuId);

            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            // Super admins and account administrators pass; no other role is accepted.
            isAuthorised = zcAccountUsers.isSuperAdmin(userID) || zcAccountUsers.isAccountAdministrator(userID);
            if (!isAuthorised) {
                LOGGER.log(Level.SEVERE, "STRATUS :: page authorization params  LOGIN_ZUID :: {0}, LOGIN_USERID :: {1}, LOGIN_EMAILID :: {2}, isOrg :: {3}"
                        , new Object[]{zuId, AppCreatorAuthUtil.getUserID(zuId), creatorUser.getPrimaryEmail(), creatorUser.isOrgUser()});
            }
        } catch(Exception ex) {
            LOGGER.log(Level.SEVERE, "STRATUS :: CUSTOM AI MODEL IMAGE DOWNLOAD REQUEST ASSERTION FAILED : USER ZUID : {0}", creatorUser.getZuid());
        }
        return isAuthorised;
    }
    
    /**
     * Setup-permitted users pass at once. Otherwise only users whose email domain equals the
     * rebrand "zodoordomainname" value, or any user on a "local" setup, get a role lookup.
     * Everyone else, and any exception, is denied.
     */
    public static boolean isValidBackupFileRequest(RESTApiDetails restApiDetails) {
        try {
            User user = restApiDetails.getUser();
            if (ZCAccountUsers.getInstance().isSetupPermitted(ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(user.getZUID())))) {
                return true;
            }
            if (ShareUtil.getDomainName(user.getPrimaryEmail()).equals(BusinessUtil.getRebrandValForKey("zodoordomainname"))|| "local".equals(DataModelConstants.ZC_SETUPNAME)) {
                // Role ids of the user's account in the "zohocreator" service, as a
                // comma-separated string.
                String roleIds = IAMProxy.getInstance().getUserAPI().getAccount(user.getZUID(), IAMProxy.getInstance().getServiceAPI().getService("zohocreator").getServiceId()).getRoleIds();
                // An empty string means no roles, and it is skipped so that split does not yield
                // one empty id for parseInt.
                if(roleIds.length()>0){
                    for(String rid : roleIds.split(",")){
                        // Passes on the first role named "backupRestoreAdmin"; non-numeric ids
                        // throw and lead to denial.
                        if(IAMProxy.getInstance().getServiceAPI().getRole(Integer.parseInt(rid)).getRoleName().equals("backupRestoreAdmin")){
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE,"[STRATUS_AUTHORIZATION] :: BACKUP CHUNK FILE REQUEST ASSERTION FAILED :: ", e);
            return false;
        }
    }
}
