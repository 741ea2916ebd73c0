/*
 * Gathers static helpers for the extension workflow. Some are database lookups that map extension
 * ids, UUIDs and hidden app ids through the Extension, Extension_App_Based, Sigma_Workspace and
 * Installed_Extension tables. Others are HTTP calls, built with HttpClientFactory, to the
 * SIGMA_BASE_URI, SIGMA_DOMAIN and marketplace endpoints. Several remote calls build their URL
 * from getSigmaWorkspaceName or getExtensionUUID, so those tables must hold a row before the call.
 * Some lookups read the default DataAccess store and others go through
 * ZohoCreatorUtil.getPersistence with an explicit scope id, so the same query can return different
 * data depending on the path. The class keeps no state beyond its logger.
 */
package com.zoho.creator.extension.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.extension.install.bean.ExtensionInstallBean;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.integration.internal.ZohoApps;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ExtensionUtil {

    public static final String FORWARD_SLASH = "/";

    private static final Logger LOGGER = Logger.getLogger(ExtensionUtil.class.getName());

    /**
     * Walks the user's shared workspaces in the order returned and picks the first one that meets
     * two tests: its ZCUsers record is an extension developer account, and the user's role there
     * equals SUPER_ADMIN. Workspaces with no ZCUsers record are skipped. An empty Optional means
     * no workspace qualified.
     */
    public static Optional<Long> getDeveloperSpaceId(Long zuid) throws Exception{
        SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
        List<Long> sharedWorkSpaces = sharedWorkSpaceApi.getWorkspacesForZohoUser(zuid);
        for(Long spaceId : sharedWorkSpaces) {
            ZCUsers user = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(spaceId);
            if(user != null && user.isCreatorExtensionDeveloperAccount()) {
                // The bean lookup is keyed by the space id, so the role is read in the context of
                // that particular workspace.
                ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", spaceId.toString());
                Integer role = zcBean.getRoleFromZuid(zuid);   
                if(role.equals(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue())){
                    return Optional.of(spaceId);
                }  
            }
        }
        return Optional.empty();
    }

    /**
     * Returns the link name for appName if it is free in scopeId, and otherwise retries with a
     * growing counter. For example, if the name for Sales is taken, it checks the name made from
     * Sales1, then Sales2, and stops at the first unused one.
     */
    public static String generateUniqueAppLinkName(String appName, String scopeId){
        String appLinkName = DeveloperUtil.generateLinkNameforAppName(appName);
        int num = 1;
        while(AppCreatorUtil.isAppPresentForLinkName(appLinkName, scopeId)){
            // The counter is appended to the raw appName, not to the previous link name, so
            // suffixes never stack up.
            appLinkName = DeveloperUtil.generateLinkNameforAppName(appName + num);
            num++;
        }
        return appLinkName;
    }

    /**
     * Posts a sync_extension payload to SIGMA_BASE_URI followed by the workspace name, /apps/ and
     * the uuid, and returns the parsed JSON reply. It must run inside a request, because the
     * signed client IP, the user agent and the IAM ticket all come from the current request
     * context.
     */
    public static JSONObject createNewVersionInSigma(String extnID, String uuid) throws Exception {
        JSONObject json = new JSONObject();
        json.put("extension_id",extnID);
        json.put("service_number",16);
        Map<String, String> header = new HashMap<>();
        String remoteIp = IAMUtil.generateRemoteUserIPSignature(SecurityUtil.getCurrentRequest());
        header.put("Z-SIGNED_REMOTE_USER_IP",remoteIp);
        header.put("Z-UserAgent",IAMUtil.getUserAgent(SecurityUtil.getCurrentRequest()));
        Map<String, String> params = new HashMap<>();
        params.put("sync_extension",json.toString());
        params.put("is_private_publish",Boolean.TRUE.toString());
        params.put("ticket", IAMUtil.getCurrentTicket());
        // get() throws NoSuchElementException when Sigma_Workspace has no row, before any request
        // is sent.
        String createVersionUrl = ZohoApps.SIGMA_BASE_URI+((Optional<String>) getSigmaWorkspaceName()).get()+"/apps/"+uuid;
        HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(createVersionUrl,HttpClientFactory.HttpMethod.POST);
        httpClientFactory.setParams(params);
        httpClientFactory.setHeaders(header);
        LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Sigma create version url :: {0,e}",httpClientFactory.getUrl());
        // try-with-resources closes the response even when the body is not valid JSON and parsing
        // throws.
        try (HttpClientResponse response = httpClientFactory.execute()) {
            String sigmaResponse = response.getResponse();
            LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Sigma create version response :: {0,e}",sigmaResponse);
            return new JSONObject(sigmaResponse);
        }
    }

    /**
     * Resolves the extension's UUID, fetches its details with a signed internal_get call, and
     * builds the page URL from the returned appId. A missing UUID or missing Sigma_Workspace row
     * throws while the request URL is being built. Any failure during the request or the reading
     * of the reply is logged instead, and the method returns an empty string.
     */
    public static String getSigmaPageURL(long extnID) throws Exception {
        //get uuid from extension id
        String getExtensionURL = ZohoApps.SIGMA_BASE_URI+ getSigmaZSOID() + "/apps/internal_get/" + ((Optional<String>) getExtensionUUID(extnID)).get()  + "?iscsignature="+ SecurityUtil.sign();
        LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Sigma get extensions url :: {0,e}", getExtensionURL);
        HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(getExtensionURL, HttpClientFactory.HttpMethod.GET);
        String sigmaPageURL = "";
        try (HttpClientResponse response = httpClientFactory.execute()) {
            String sigmaResponse = response.getResponse();
            LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Sigma extn details response :: {0,e}", sigmaResponse);
            String appId = (String) new JSONObject(sigmaResponse).getJSONObject("appObj").get("appId");
            // The leading empty element makes the path start with a slash, so it can be appended
            // straight to SIGMA_DOMAIN. For example, workspace w1 and appId 42 give
            // /workspace/w1/apps/42.
            String path = new StringJoiner(ExtensionUtil.FORWARD_SLASH).add("").add("workspace").add(((Optional<String>) getSigmaWorkspaceName()).get()).add("apps").add(appId).toString();
            sigmaPageURL = ZohoApps.SIGMA_DOMAIN + path;
        } catch (Exception e){
            LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Exception during sigma page url construction ", e);
        }

        return sigmaPageURL;
    }

    /**
     * Reads SIGMA_ZSOID from a Sigma_Workspace row in the default store, with no criteria; the
     * public overload further down runs the same query through a scoped persistence.
     */
    private static Long getSigmaZSOID() throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("Sigma_Workspace"));
        sq.addSelectColumn(Column.getColumn("Sigma_Workspace", "ZC_ACCOUNT_ID"));
        sq.addSelectColumn(Column.getColumn("Sigma_Workspace", "SIGMA_ZSOID"));

        DataObject dataObject= DataAccess.get(sq);

        return dataObject.getRow("Sigma_Workspace").getLong("SIGMA_ZSOID");
    }

    /**
     * Asks the marketplace_action endpoint to move the given version of the extension to the
     * DEPRECATED stage. The action parameters are sent as URL-encoded JSON together with a server
     * signature. The parsed reply is returned without any check of its content.
     */
    public static JSONObject deprecateVersionInSigma(String extnUUID, Float version) throws Exception {
        JSONObject json = new JSONObject();
        json.put("stage","DEPRECATED");
        json.put("app_uuid",extnUUID);
        json.put("version",version);
        Map<String, String> params = new HashMap<>();
        params.put("action_name", "update_stage");
        params.put("action_params",IAMEncoder.encodeURL(json.toString()));
        params.put("iscsignature",SecurityUtil.sign());
        String updateStageUrl = ZohoApps.SIGMA_DOMAIN+"/marketplace_action";
        HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(updateStageUrl,HttpClientFactory.HttpMethod.POST);
        httpClientFactory.setParams(params);
        try (HttpClientResponse response = httpClientFactory.execute()) {
            return new JSONObject(response.getResponse());
        }
    }

    /**
     * Sets STATUS to 0 on the Installed_Extension rows matching the UUID; enableInstalledExtension
     * is its mirror and writes 1. Both write through ZohoCreatorUtil.getPersistence rather than
     * DataAccess.
     */
    public static void disableInstalledExtension(String extension_UUID) throws Exception {
        UpdateQuery installedExtensionUq = new UpdateQueryImpl("Installed_Extension");
        installedExtensionUq.setUpdateColumn("STATUS", 0);
        installedExtensionUq.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "UUID"), extension_UUID, 0));
        ZohoCreatorUtil.getPersistence().update(installedExtensionUq);
    }

    public static void enableInstalledExtension(String extension_UUID) throws Exception {
        UpdateQuery installedExtensionUq = new UpdateQueryImpl("Installed_Extension");
        installedExtensionUq.setUpdateColumn("STATUS", 1);
        installedExtensionUq.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "UUID"), extension_UUID, 0));
        ZohoCreatorUtil.getPersistence().update(installedExtensionUq);
    }

    /**
     * Fetches the marketplace record for a UUID and returns the first element of its
     * extensionDetails array, copied into a new JSONObject through its string form. A missing or
     * empty array makes the org.json accessors throw JSONException.
     */
    public static JSONObject getExtensionDetailsFromMarketplace(String extnUUID) throws Exception{
        String marketplaceUrl = DataModelConstants.MARKETPLACE_GET_EXTENSION_URL + "?ext_uuid=" + extnUUID;
        HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(marketplaceUrl, HttpClientFactory.HttpMethod.GET);
        try (HttpClientResponse response = httpClientFactory.execute()) {
            return new JSONObject(new JSONObject(response.getResponse()).getJSONArray("extensionDetails").get(0).toString());
        }
    }

    /**
     * Maps a UUID to its EXTENSION_ID and returns an empty Optional when no Extension row matches.
     */
    public static Optional<Long> getExtensionId(String extensionUUID) throws Exception {
        SelectQuery extensionSq = new SelectQueryImpl(Table.getTable("Extension"));
        extensionSq.addSelectColumn(Column.getColumn("Extension", "EXTENSION_ID"));
        extensionSq.addSelectColumn(Column.getColumn("Extension", "UUID"));
        extensionSq.setCriteria(ZCCriteria.get(Column.getColumn("Extension","UUID"),extensionUUID, 0));

        DataObject dataObj = DataAccess.get(extensionSq);
        return dataObj.isEmpty() ? Optional.empty() : Optional.of(dataObj.getRow("Extension").getLong("EXTENSION_ID"));
    }

    /**
     * Inverse of getExtensionId; getSigmaPageURL uses it to turn an id into the UUID for the
     * internal_get path.
     */
    public static Optional<String> getExtensionUUID(Long extensionId) throws Exception {
        SelectQuery extensionSq = new SelectQueryImpl(Table.getTable("Extension"));
        extensionSq.addSelectColumn(Column.getColumn("Extension", "EXTENSION_ID"));
        extensionSq.addSelectColumn(Column.getColumn("Extension", "UUID"));
        extensionSq.setCriteria(ZCCriteria.get(Column.getColumn("Extension", "EXTENSION_ID"), extensionId, 0));

        DataObject dataObj = DataAccess.get(extensionSq);
        return dataObj.isEmpty() ? Optional.empty() : Optional.of(dataObj.getRow("Extension").getString("UUID"));
    }

    /**
     * Unlike isExtensionTestAppWidget, it does not test for an empty result, so callers should
     * reach it only for an extension known to have an Extension_App_Based row.
     */
    public static Long getApplicationIdForExtension(Long extensionId) throws Exception {
        SelectQuery extensionAppBasedSq = new SelectQueryImpl(Table.getTable("Extension_App_Based"));
        extensionAppBasedSq.addSelectColumn(Column.getColumn("Extension_App_Based", "EXTENSION_ID"));
        extensionAppBasedSq.addSelectColumn(Column.getColumn("Extension_App_Based", "APPLICATION_ID"));
        extensionAppBasedSq.setCriteria(ZCCriteria.get(Column.getColumn("Extension_App_Based", "EXTENSION_ID"), extensionId, 0));

        DataObject dataObj = DataAccess.get(extensionAppBasedSq);
        return dataObj.getRow("Extension_App_Based").getLong("APPLICATION_ID");
    }

    /**
     * The query has no criteria, so the account id comes from whichever ZC_Account row getRow
     * returns in the default store.
     */
    public static Long getZCAccountId() throws Exception {
        SelectQuery accountQuery = new SelectQueryImpl(new Table("ZC_Account"));
        accountQuery.addSelectColumn(new Column("ZC_Account","ZC_ACCOUNT_ID"));
        return DataAccess.get(accountQuery).getRow("ZC_Account").getLong("ZC_ACCOUNT_ID");
    }

    /**
     * Returns an empty Optional when Sigma_Workspace has no row. The callers in this class call
     * get() on the result directly, so they throw in that case.
     */
    public static Optional<String> getSigmaWorkspaceName() throws Exception{
        SelectQuery sq = new SelectQueryImpl(new Table("Sigma_Workspace"));
        sq.addSelectColumn(Column.getColumn("Sigma_Workspace", "ZC_ACCOUNT_ID"));
        sq.addSelectColumn(Column.getColumn("Sigma_Workspace", "WORKSPACE_NAME"));

        DataObject dataObject = DataAccess.get(sq);
        return dataObject.isEmpty() ? Optional.empty() : Optional.of(dataObject.getFirstRow("Sigma_Workspace").getString("WORKSPACE_NAME"));
    }

    /**
     * Looks up DISPLAY_NAME for the UUID in the developer scope's persistence and returns an empty
     * string, not null, when no Extension row matches. The scope id becomes a string by
     * concatenation, so a null scope becomes the text null.
     */
    public static String getExtensionNameFromAppUUID(String appUUID, Long developerScope) throws Exception {
        SelectQuery extensionQuery = new SelectQueryImpl(new Table("Extension"));
        extensionQuery.addSelectColumn(Column.getColumn("Extension", "EXTENSION_ID"));
        extensionQuery.addSelectColumn(Column.getColumn("Extension", "DISPLAY_NAME"));
        extensionQuery.setCriteria(ZCCriteria.get(Column.getColumn("Extension", "UUID"), appUUID, 0));

        DataObject extensionDO = ZohoCreatorUtil.getPersistence(developerScope + "").get(extensionQuery);
        if (!extensionDO.isEmpty()) {
            Row extensionRow = extensionDO.getFirstRow("Extension");
            return extensionRow.getString("DISPLAY_NAME");
        }

        return "";
    }
    
    /**
     * Joins Extension to Extension_App_Based on EXTENSION_ID, so one query maps a UUID straight to
     * the hidden app's APPLICATION_ID, taken from the first joined row. A return of null means the
     * query found nothing.
     */
    public static Long getExtensionHiddenAppIdFromAppUUID(String appUUID, Long developerScope) throws Exception {
        SelectQuery extensionQuery = new SelectQueryImpl(new Table("Extension"));
        extensionQuery.addSelectColumn(Column.getColumn("Extension", "EXTENSION_ID"));
        extensionQuery.addSelectColumn(Column.getColumn("Extension", "UUID"));
        extensionQuery.addSelectColumn(Column.getColumn("Extension_App_Based", "EXTENSION_ID"));
        extensionQuery.addSelectColumn(Column.getColumn("Extension_App_Based", "APPLICATION_ID"));
        extensionQuery.setCriteria(ZCCriteria.get(Column.getColumn("Extension", "UUID"), appUUID, 0));
        extensionQuery.addJoin(new Join("Extension", "Extension_App_Based", new String[]{"EXTENSION_ID"}, new String[]{"EXTENSION_ID"}, 2));

        DataObject extensionDO = ZohoCreatorUtil.getPersistence(developerScope + "").get(extensionQuery);
        
        if (!extensionDO.isEmpty()) {
            Row extensionRow = extensionDO.getFirstRow("Extension_App_Based");
            return extensionRow.getLong("APPLICATION_ID");
        }

        return null;
    }

    /**
     * Grants access only when the logged-in user's role in scopeId has the value 1, which this
     * method treats as super admin. A login ZUID that is not numeric makes parseLong throw
     * NumberFormatException.
     */
    public static boolean hasAccessToWorkspace(String scopeId) throws Exception{
        long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
        boolean isSuperAdmin = AppCreatorUtil.getZohoCreatorBeanST(scopeId).getRoleFromZuid(Long.valueOf(loginUserZuid)).intValue() == 1 ;
        return isSuperAdmin;
    }

    /**
     * A null or zero extensionId skips the extension check, so workspace access alone decides the
     * result. Otherwise the scope's ServiceCreatorBean must also know a UUID for the id. For
     * example, (scope, 0) returns hasAccessToWorkspace(scope), while (scope, 42) also needs a UUID
     * for 42 in that scope.
     */
    public static boolean hasAccessToExtension(String scopeId, Long extensionId) throws Exception{
        boolean hasExtensionAccess = true;
        if(extensionId != null && !extensionId.equals(0L)){
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", scopeId);
            hasExtensionAccess = devSCBean.getExtensionUUID(extensionId).isPresent();
        }
        return hasAccessToWorkspace(scopeId) && hasExtensionAccess;
    }

    /**
     * Scoped twin of the private getSigmaZSOID: it runs the same query through the persistence for
     * scopeId and returns a primitive long.
     */
    public static long getSigmaZSOID(String scopeId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("Sigma_Workspace"));
        sq.addSelectColumn(Column.getColumn("Sigma_Workspace", "ZC_ACCOUNT_ID"));
        sq.addSelectColumn(Column.getColumn("Sigma_Workspace", "SIGMA_ZSOID"));

        DataObject dataObject = ZohoCreatorUtil.getPersistence(scopeId).get(sq);

        return dataObject.getRow("Sigma_Workspace").getLong("SIGMA_ZSOID");
    }

    /**
     * Returns true when at least one Extension_App_Based row exists for the id, that is, when the
     * extension is tied to an application.
     */
    public static boolean isExtensionTestAppWidget(Long extensionId) throws Exception {
        SelectQuery extensionAppBasedSq = new SelectQueryImpl(Table.getTable("Extension_App_Based"));
        extensionAppBasedSq.addSelectColumn(Column.getColumn("Extension_App_Based", "EXTENSION_ID"));
        extensionAppBasedSq.addSelectColumn(Column.getColumn("Extension_App_Based", "APPLICATION_ID"));
        extensionAppBasedSq.setCriteria(ZCCriteria.get(Column.getColumn("Extension_App_Based", "EXTENSION_ID"), extensionId, 0));

        DataObject dataObj = DataAccess.get(extensionAppBasedSq);
        return !dataObj.isEmpty();
    }
    
    /**
     * Triggers the internal_sync call for the UUID under the configured workspace, signed with
     * iscsignature and flagged with ishiddenspace. The reply body is only logged and never
     * checked, so the caller learns nothing of its content.
     */
    public static void syncExtensionAcrossDC(String uuid) throws Exception{
        Map<String, String> params = new HashMap<>();
        params.put("ishiddenspace", "true");
        params.put("iscsignature", SecurityUtil.sign());
        String dcSyncAPI = ZohoApps.SIGMA_BASE_URI+((Optional<String>) getSigmaWorkspaceName()).get()+"/apps/internal_sync/"+uuid;
        HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(dcSyncAPI,HttpClientFactory.HttpMethod.POST);
        httpClientFactory.setParams(params);
        LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Sigma DC Sync URL for Extension :: {0,e}",httpClientFactory.getUrl());
        try (HttpClientResponse response = httpClientFactory.execute()) {
            String sigmaResponse = response.getResponse();
            LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Sigma DC Sync response :: {0,e}",sigmaResponse);
        }
    }
    
    /**
     * Fills in the name and hidden app id of a bean that already has appUUID and portalId set,
     * plus version for the remote branch. The suffix of requestURI picks the source. A URI ending
     * in .com is served locally from the Extension tables in the portal's scope. Any other ending,
     * such as .eu, fetches the details from the parent DC, also sets widgetMeta and marks the bean
     * as multi-DC.
     */
    public static void loadExtensionDetails(String requestURI, ExtensionInstallBean extensionBean) throws Exception{
        if (!requestURI.endsWith(".com")){
            JSONObject parentDCResponse = getExtensionDetailsFromParentDC(extensionBean);
            // The reply must carry extensionName, extensionHiddenAppId and widgetJSON; otherwise
            // org.json throws JSONException and the bean may be left partly filled.
            extensionBean.setExtensionName(parentDCResponse.getString("extensionName"));
            extensionBean.setExtensionHiddenAppId(parentDCResponse.getLong("extensionHiddenAppId"));
            extensionBean.setWidgetMeta(parentDCResponse.getJSONObject("widgetJSON"));
            extensionBean.setMultiDCExtension(true);
        }else{
            // portalId serves as the developer scope id for both local lookups. When no row
            // matches, the name falls back to an empty string and the hidden app id to null.
            extensionBean.setExtensionName(getExtensionNameFromAppUUID(extensionBean.getAppUUID(), extensionBean.getPortalId()));
            extensionBean.setExtensionHiddenAppId(getExtensionHiddenAppIdFromAppUUID(extensionBean.getAppUUID(), extensionBean.getPortalId()));
        }
    }

    /**
     * Sends a GET carrying portalId, appUUID, version and the current IAM ticket, authorised by a
     * SystemAuth header holding the DC signature, and returns the reply as JSON. A null portalId
     * is sent as the text null, because String.valueOf turns null into that text.
     */
    public static JSONObject getExtensionDetailsFromParentDC(ExtensionInstallBean extensionBean) throws Exception {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "SystemAuth"+" "+ SecurityUtil.getDCSignature());
        Map<String, String> params = new HashMap<>();
        params.put("portalId", String.valueOf(extensionBean.getPortalId()));
        params.put("appUUID", extensionBean.getAppUUID());
        params.put("version", extensionBean.getVersion());
        params.put("ticket", CreatorIAMUtil.getCurrentTicket());
        String dcAPI = "https://apps.vendor.example/extension/getDetails";
        HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(dcAPI,HttpClientFactory.HttpMethod.GET);
        httpClientFactory.setParams(params);
        httpClientFactory.setHeaders(header);
        LOGGER.log(Level.SEVERE,"DC SYNC REQUEST URL :: {0}",httpClientFactory.getUrl());
        // try-with-resources closes the response once the body has been read and parsed, including
        // when parsing throws.
        try (HttpClientResponse response = httpClientFactory.execute()) {
            String dcResponse = response.getResponse();
            LOGGER.log(Level.SEVERE,"DC SYNC RESPONSE :: {0}",dcResponse);
            return new JSONObject(dcResponse);
        }
    }
}
