/*
 * Static helpers for Creator extensions that do three kinds of work. They query extension,
 * workspace and account tables through scoped or default persistence. They make HTTP calls to the
 * Sigma service, the marketplace and an extension's origin data center. They also run small checks
 * on roles, features and application properties. Most remote calls first read local data, such as
 * the Sigma workspace name, the SIGMA_ZSOID or an extension UUID or widget, to build their URL;
 * each then sends a request through HttpClientFactory and parses the body as JSON. The class keeps
 * no mutable state; its only shared values are the slash constant and the logger.
 */
package com.zoho.creator.extension.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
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
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.bean.WidgetBean;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.extension.install.bean.ExtensionInstallBean;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.integration.internal.ZohoApps;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIBuilder;
import org.json.JSONObject;

public class ExtensionUtil {
    /**
     * Delimiter for the StringJoiner in getSigmaPageURL, where a leading empty element makes the
     * joined path start with a slash.
     */
    public static final String FORWARD_SLASH = "/";
    private static final Logger LOGGER = Logger.getLogger(ExtensionUtil.class.getName());

    /**
     * Walks the user's shared workspaces in the order returned and yields the first space that
     * passes two checks: its ZCUsers record is flagged as an extension developer account, and the
     * given zuid holds the SUPER_ADMIN role there. Returns empty when no space passes both,
     * including when the user has no workspaces.
     */
    public static Optional<Long> getDeveloperSpaceId(Long zuid) throws Exception {
        SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
        for (Long spaceId : sharedWorkSpacesFnBean.getWorkspacesForUser(zuid)) {
            ZCUsers user = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(spaceId);
            if (user != null && user.isCreatorExtensionDeveloperAccount()) {
                // The role is looked up in the candidate space's own bean, so the same zuid may
                // hold different roles in different spaces.
                ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", spaceId.toString());
                Integer role = zcBean.getRoleFromZuid(zuid);
                // Compares the boxed role with the enum's int value through equals; any other role
                // skips this space and the loop goes on.
                if (role.equals(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue())) {
                    return Optional.of(spaceId);
                }
            }
        }
        return Optional.empty();
    }
    
    /**
     * Keeps appending a counter to the raw app name until the derived link name is free in the
     * given scope. Example: if the link for Sales is taken, the next try derives from Sales1, then
     * Sales2, and the first free one is returned. The counter is added before link-name
     * derivation, so the suffix passes through the same rules as the name.
     */
    public static String generateUniqueAppLinkName(String appName, String scopeId) {
        String appLinkName = DeveloperUtil.generateLinkNameforAppName(appName);
        int num = 1;
        while (AppCreatorUtil.isAppPresentForLinkName(appLinkName, scopeId)) {
            appLinkName = DeveloperUtil.generateLinkNameforAppName(appName + num);
            num++;
        }
        return appLinkName;
    }
    /**
     * Asks Sigma to create a new private version of an extension. The extension id and a fixed
     * service number go in a JSON payload, the caller's IAM ticket goes as a parameter, and a
     * signed remote IP and the user agent from the current request go as headers, so an active
     * HTTP request is needed. The app UUID selects the target under the account's Sigma workspace;
     * getSigmaWorkspaceName().get() throws NoSuchElementException when no workspace row exists. A
     * non-JSON reply makes parsing throw.
     */
    public static JSONObject createNewVersionInSigma(String extnID, String uuid) throws Exception {
		JSONObject json = new JSONObject();
		json.put("extension_id", extnID);
		json.put("service_number", 16);
		Map<String, String> header = new HashMap<String, String>();
        // getCurrentRequest is read for both headers, so the signed IP and the user agent come
        // from the same request.
        String remoteIp = IAMUtil.generateRemoteUserIPSignature(SecurityUtil.getCurrentRequest());
		header.put("Z-SIGNED_REMOTE_USER_IP", remoteIp);
		header.put("Z-UserAgent", IAMUtil.getUserAgent(SecurityUtil.getCurrentRequest()));
		Map<String, String> params = new HashMap<String, String>();
		// The payload travels as a JSON string inside a form parameter, not as the request body.
		params.put("sync_extension", json.toString());
		params.put("is_private_publish", Boolean.TRUE.toString());
		params.put("ticket", IAMUtil.getCurrentTicket());
        String createVersionUrl = ZohoApps.SIGMA_BASE_URI +(String) getSigmaWorkspaceName().get() +"/apps/"+ uuid;

        HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(createVersionUrl,
				HttpClientFactory.HttpMethod.POST);
        httpClientFactory.setParams(params);
		httpClientFactory.setHeaders(header);
        LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Sigma create version url :: {0,e}", httpClientFactory.getUrl());
        // try-with-resources closes the response after the body is read, including when JSON
        // parsing throws.
        try (HttpClientResponse response = httpClientFactory.execute()) {
            String sigmaResponse = response.getResponse();
            LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Sigma create version response :: {0,e}", sigmaResponse);
            return new JSONObject(sigmaResponse);
		}
	}

    /**
     * Builds the Sigma page link for a local extension id. The lookup URL uses the account's
     * SIGMA_ZSOID and the extension UUID and carries a signature as a query parameter. Failures
     * while building that URL, such as no UUID row, propagate; any failure in the request or in
     * parsing is logged and yields an empty string.
     */
    public static String getSigmaPageURL(long extnID) throws Exception {
        String getExtensionURL = ZohoApps.SIGMA_BASE_URI +getSigmaZSOID() +"/apps/internal_get/"+ (String) getExtensionUUID(extnID).get()
        +"?iscsignature="+SecurityUtil.sign();
        LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Sigma get extensions url :: {0,e}", getExtensionURL);
        HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(getExtensionURL, HttpClientFactory.HttpMethod.GET);
        String sigmaPageURL = "";
        try (HttpClientResponse response = httpClientFactory.execute()) {
            String sigmaResponse = response.getResponse();
            LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Sigma extn details response :: {0,e}", sigmaResponse);
            // Only appObj.appId is taken from the reply; a missing key or a non-string value
            // throws and lands in the catch.
            String appId = (String) new JSONObject(sigmaResponse).getJSONObject("appObj").get("appId");
            // With the empty first element the join gives /workspace/<name>/apps/<appId>, for
            // example /workspace/ws1/apps/42, which is then appended to SIGMA_DOMAIN.
            String path = new StringJoiner(FORWARD_SLASH).add("").add("workspace").add((String) getSigmaWorkspaceName().get())
                                                         .add("apps").add(appId).toString();
            sigmaPageURL = ZohoApps.SIGMA_DOMAIN +path;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Exception during sigma page url construction ", e);
        }
        return sigmaPageURL;
	}

    /**
     * Reads SIGMA_ZSOID from Sigma_Workspace in the default data context; the public overload runs
     * the same query under an explicit scope. No criteria are set, so the value comes from
     * whichever row getRow returns for the table.
     */
    private static Long getSigmaZSOID() throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("Sigma_Workspace"));
		sq.addSelectColumn(Column.getColumn("Sigma_Workspace", "ZC_ACCOUNT_ID"));
		sq.addSelectColumn(Column.getColumn("Sigma_Workspace", "SIGMA_ZSOID"));
        DataObject dataObject = DataAccess.get(sq);
        return dataObject.getRow("Sigma_Workspace").getLong("SIGMA_ZSOID");
    }
    /**
     * Marks one version of an app as DEPRECATED through the Sigma marketplace action endpoint. The
     * stage, app UUID and version are packed into JSON and sent as action_params with action_name
     * update_stage and a signature. The reply is returned parsed but not inspected, so callers
     * must check it for success themselves.
     */
    public static JSONObject deprecateVersionInSigma(String extnUUID, Float version) throws Exception {
		JSONObject json = new JSONObject();
		json.put("stage", "DEPRECATED");
		json.put("app_uuid", extnUUID);
		json.put("version", version);
		Map<String, String> params = new HashMap<String, String>();
		params.put("action_name", "update_stage");
		// Encoded before being added, so the whole JSON travels as one escaped parameter value.
		params.put("action_params", IAMEncoder.encodeURL(json.toString()));
		params.put("iscsignature", SecurityUtil.sign());
		String updateStageUrl = ZohoApps.SIGMA_DOMAIN +"/marketplace_action";
        HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(updateStageUrl,
				HttpClientFactory.HttpMethod.POST);
        httpClientFactory.setParams(params);
        try (HttpClientResponse response = httpClientFactory.execute()) {
			return new JSONObject(response.getResponse());
		}
	}


    /**
     * Sets STATUS to 0 on every Installed_Extension row with this UUID, through the default
     * persistence.
     */
    public static void disableInstalledExtension(String extension_UUID) throws Exception {
        UpdateQuery installedExtensionUq = new UpdateQueryImpl("Installed_Extension");
        installedExtensionUq.setUpdateColumn("STATUS", 0);
        installedExtensionUq
                .setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "UUID"), extension_UUID, 0));
        ZohoCreatorUtil.getPersistence().update(installedExtensionUq);
    }

    /**
     * Sets STATUS back to 1 for the same UUID match, undoing disableInstalledExtension.
     */
    public static void enableInstalledExtension(String extension_UUID) throws Exception {
        UpdateQuery installedExtensionUq = new UpdateQueryImpl("Installed_Extension");
        installedExtensionUq.setUpdateColumn("STATUS", 1);
        installedExtensionUq
                .setCriteria(ZCCriteria.get(Column.getColumn("Installed_Extension", "UUID"), extension_UUID, 0));
        ZohoCreatorUtil.getPersistence().update(installedExtensionUq);
    }

    /**
     * Fetches the marketplace details record for an extension UUID and returns the first element
     * of the extensionDetails array. On a dev setup no request is made; the same array is read
     * from the extension_details_fake_response property instead. An empty array makes get(0) throw
     * JSONException, and a non-JSON body fails parsing.
     */
    public static JSONObject getExtensionDetailsFromMarketplace(String extnUUID) throws Exception {
        if (DataModelConstants.IS_DEV_SETUP) {
            String fakeResponse = PropertiesUtil.ZCProperties.get("extension_details_fake_response");
            return (JSONObject) new JSONObject(fakeResponse).getJSONArray("extensionDetails").get(0);
        }
        String marketplaceUrl = DataModelConstants.MARKETPLACE_GET_EXTENSION_URL + "?ext_uuid=" + extnUUID;
        HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(marketplaceUrl,
                HttpClientFactory.HttpMethod.GET);
        try (HttpClientResponse response = httpClientFactory.execute()) {
            // The element is turned back into a string and parsed again, which yields a new
            // JSONObject rather than the one held inside the parsed reply.
            return new JSONObject(new JSONObject(response.getResponse()).getJSONArray("extensionDetails").get(0).toString());
        }
    }

    /**
     * Finds the data center an extension was published from by reading the originDC query
     * parameter of the marketplace installationUrl. It starts from this setup's name and keeps it
     * when the parameter is absent, or when any step throws, which is logged. Example: an
     * installationUrl ending in ?originDC=eu returns eu.
     */
    public static String getOriginDCFromMarketplace(String extnUUID) {
        String originDC = DataModelConstants.ZC_SETUPNAME;
        try {
            JSONObject extnDetails = getExtensionDetailsFromMarketplace(extnUUID);
            String installationURL = extnDetails.getString("installationUrl");
            Optional<NameValuePair> originDCParam = getQueryParamFromURL(installationURL, "originDC");
            if (originDCParam.isPresent()) {
                originDC = originDCParam.get().getValue();
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Exception while getting origin DC from marketplace", e);
        }
        return originDC;
    }

    /**
     * Returns the first query parameter whose name matches exactly, with a case-sensitive
     * comparison; later duplicates are ignored, so for ?a=1&a=2 and paramName a the pair a=1 is
     * returned. An unparsable URL is logged and treated like a missing parameter.
     */
    public static Optional<NameValuePair> getQueryParamFromURL(String url, String paramName) {
        try {
            URIBuilder uriBuilder = new URIBuilder(url);
            return uriBuilder.getQueryParams().stream().filter(pair -> pair.getName().equals(paramName)).findFirst();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][CREATOR_EXTENSIONS] Exception while getting query param from URL", e);
            return Optional.empty();
        }
    }

    /**
     * Resolves the id in the scope returned by AppCreatorUtil.getZohoSpaceId.
     */
    public static Optional<Long> getExtensionId(String extensionUUID) throws Exception {
        return getExtensionId(extensionUUID, AppCreatorUtil.getZohoSpaceId());
    }

    /**
     * Looks up EXTENSION_ID by UUID in the developer scope's persistence, with the scope turned
     * into a string by concatenation. Returns empty when no row matches.
     */
    public static Optional<Long> getExtensionId(String extensionUUID, Long developerScope) throws Exception {
        SelectQuery extensionSq = new SelectQueryImpl(Table.getTable("Extension"));
        extensionSq.addSelectColumn(Column.getColumn("Extension", "EXTENSION_ID"));
        extensionSq.addSelectColumn(Column.getColumn("Extension", "UUID"));
        extensionSq.setCriteria(ZCCriteria.get(Column.getColumn("Extension", "UUID"), extensionUUID, 0));
        DataObject dataObj = ZohoCreatorUtil.getPersistence("" + developerScope).get(extensionSq);
        return dataObj.isEmpty() ? Optional.empty() : Optional.of(dataObj.getRow("Extension").getLong("EXTENSION_ID"));
    }

    /**
     * Reverse of getExtensionId, but reads through DataAccess in the default context instead of a
     * scoped persistence; returns empty when the id has no row.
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
     * Chains UUID to extension id to application id in one scope; Optional.get throws
     * NoSuchElementException when the UUID is unknown there.
     */
    public static Long getApplicationIdForExtensionUUID(String extensionUUID, Long developerScope) throws Exception {
        Long extensionId = getExtensionId(extensionUUID, developerScope).get();
        return getApplicationIdForExtension(extensionId, developerScope);
    }

    /**
     * Uses the scope from AppCreatorUtil.getZohoSpaceId.
     */
    public static Long getApplicationIdForExtension(Long extensionId) throws Exception {
        return getApplicationIdForExtension(extensionId, AppCreatorUtil.getZohoSpaceId());
    }

    /**
     * Reads the APPLICATION_ID linked to an extension in Extension_App_Based under the given
     * scope, taking the row getRow returns.
     */
    public static Long getApplicationIdForExtension(Long extensionId, Long developerScope) throws Exception {
        SelectQuery extensionAppBasedSq = new SelectQueryImpl(Table.getTable("Extension_App_Based"));
        extensionAppBasedSq.addSelectColumn(Column.getColumn("Extension_App_Based", "EXTENSION_ID"));
        extensionAppBasedSq.addSelectColumn(Column.getColumn("Extension_App_Based", "APPLICATION_ID"));
        extensionAppBasedSq.setCriteria(
                ZCCriteria.get(Column.getColumn("Extension_App_Based", "EXTENSION_ID"), extensionId, 0));
        DataObject dataObj = ZohoCreatorUtil.getPersistence("" + developerScope).get(extensionAppBasedSq);
        return dataObj.getRow("Extension_App_Based").getLong("APPLICATION_ID");
    }

    /**
     * Reads ZC_ACCOUNT_ID from ZC_Account in the default context, without criteria.
     */
    public static Long getZCAccountId() throws Exception {
        SelectQuery accountQuery = new SelectQueryImpl(new Table("ZC_Account"));
        accountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
        return DataAccess.get(accountQuery).getRow("ZC_Account").getLong("ZC_ACCOUNT_ID");
    }

    /**
     * Returns WORKSPACE_NAME of the first Sigma_Workspace row, or empty when the table has no
     * rows; the callers in this class that build Sigma URLs from it call get() on it directly.
     */
    public static Optional<String> getSigmaWorkspaceName() throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("Sigma_Workspace"));
        sq.addSelectColumn(Column.getColumn("Sigma_Workspace", "ZC_ACCOUNT_ID"));
        sq.addSelectColumn(Column.getColumn("Sigma_Workspace", "WORKSPACE_NAME"));
        DataObject dataObject = DataAccess.get(sq);
        return dataObject.isEmpty() ? Optional.empty() : Optional.of(dataObject.getFirstRow("Sigma_Workspace").getString("WORKSPACE_NAME"));
    }

    /**
     * Returns the DISPLAY_NAME of the extension with this UUID in the given scope; an empty string
     * stands for no match.
     */
    public static String getExtensionNameFromAppUUID(String appUUID, Long developerScope) throws Exception {
        SelectQuery extensionQuery = new SelectQueryImpl(new Table("Extension"));
        extensionQuery.addSelectColumn(Column.getColumn("Extension", "EXTENSION_ID"));
        extensionQuery.addSelectColumn(Column.getColumn("Extension", "DISPLAY_NAME"));
        extensionQuery.setCriteria(ZCCriteria.get(Column.getColumn("Extension", "UUID"), appUUID, 0));
        DataObject extensionDO = ZohoCreatorUtil.getPersistence("" + developerScope).get(extensionQuery);
        if (!extensionDO.isEmpty()) {
            Row extensionRow = extensionDO.getFirstRow("Extension");
            return extensionRow.getString("DISPLAY_NAME");
        }
        return "";
    }

    /**
     * Joins Extension to Extension_App_Based on EXTENSION_ID, filters by the extension UUID, and
     * returns APPLICATION_ID of the first joined row, or null when the query yields nothing.
     * loadExtensionDetails stores this value as the hidden app id for local installs.
     */
    public static Long getExtensionHiddenAppIdFromAppUUID(String appUUID, Long developerScope) throws Exception {
        SelectQuery extensionQuery = new SelectQueryImpl(new Table("Extension"));
        extensionQuery.addSelectColumn(Column.getColumn("Extension", "EXTENSION_ID"));
        extensionQuery.addSelectColumn(Column.getColumn("Extension", "UUID"));
        extensionQuery.addSelectColumn(Column.getColumn("Extension_App_Based", "EXTENSION_ID"));
        extensionQuery.addSelectColumn(Column.getColumn("Extension_App_Based", "APPLICATION_ID"));
        extensionQuery.setCriteria(ZCCriteria.get(Column.getColumn("Extension", "UUID"), appUUID, 0));
        extensionQuery.addJoin(new Join("Extension", "Extension_App_Based", new String[] { "EXTENSION_ID" },
                new String[] { "EXTENSION_ID" }, 2));
        DataObject extensionDO = ZohoCreatorUtil.getPersistence("" + developerScope).get(extensionQuery);
        if (!extensionDO.isEmpty()) {
            // The row is read from the joined table, since only Extension_App_Based carries
            // APPLICATION_ID.
            Row extensionRow = extensionDO.getFirstRow("Extension_App_Based");
            return extensionRow.getLong("APPLICATION_ID");
        }
        return null;
    }

    /**
     * Grants workspace access only when the logged-in user's role in the scope equals 1; any other
     * role returns false. The login zuid must parse as a long, or NumberFormatException is thrown.
     */
    public static boolean hasAccessToWorkspace(String scopeId) throws Exception {
        long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
        boolean isSuperAdmin = AppCreatorUtil.getZohoCreatorBeanST(scopeId).getRoleFromZuid(loginUserZuid) == 1;
        return isSuperAdmin;
    }

    /**
     * Combines the workspace check with an extension check. A null or zero extension id skips the
     * extension lookup and counts as allowed; otherwise the scope's ServiceCreatorBean must find a
     * UUID for the id. Example: a scope where the user's role is 1 and extensionId 0 gives true;
     * the same scope with an id unknown there gives false.
     */
    public static boolean hasAccessToExtension(String scopeId, Long extensionId) throws Exception {
        boolean hasExtensionAccess = true;
        if (extensionId != null && !extensionId.equals(0L)) {
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", scopeId);
            hasExtensionAccess = devSCBean.getExtensionUUID(extensionId).isPresent();
        }
        // For a non-zero id the bean lookup has already run before this expression, so both checks
        // are always evaluated.
        return hasAccessToWorkspace(scopeId) && hasExtensionAccess;
    }
    /**
     * Scoped variant of the private getSigmaZSOID: the same query, but run through the persistence
     * for scopeId.
     */
    public static long getSigmaZSOID(String scopeId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("Sigma_Workspace"));
		sq.addSelectColumn(Column.getColumn("Sigma_Workspace", "ZC_ACCOUNT_ID"));
		sq.addSelectColumn(Column.getColumn("Sigma_Workspace", "SIGMA_ZSOID"));
		DataObject dataObject = ZohoCreatorUtil.getPersistence(scopeId).get(sq);
        return dataObject.getRow("Sigma_Workspace").getLong("SIGMA_ZSOID");
    }

    /**
     * Reverse mapping from a hidden application to its extension in the default context; the first
     * matching EXTENSION_ID is returned.
     */
    public static Long getExtensionIdFromAppId(Long appId) throws Exception {
        SelectQuery extensionAppBasedSq = new SelectQueryImpl(Table.getTable("Extension_App_Based"));
        extensionAppBasedSq.addSelectColumn(Column.getColumn("Extension_App_Based", "EXTENSION_ID"));
        extensionAppBasedSq.addSelectColumn(Column.getColumn("Extension_App_Based", "APPLICATION_ID"));
        extensionAppBasedSq.setCriteria(
                ZCCriteria.get(Column.getColumn("Extension_App_Based", "APPLICATION_ID"), appId, 0));
        DataObject dataObj = DataAccess.get(extensionAppBasedSq);
        return (Long) dataObj.getFirstValue("Extension_App_Based", "EXTENSION_ID");
    }

    /**
     * Resolves the extension for the app first, then reads its DISPLAY_NAME through the lite
     * persistence; an empty string means no Extension row matched.
     */
    public static String getExtensionNameFromAppId(Long appId) throws Exception {
        Long extensionId = getExtensionIdFromAppId(appId);
        SelectQuery extensionQuery = new SelectQueryImpl(new Table("Extension"));
        extensionQuery.addSelectColumn(Column.getColumn("Extension", "EXTENSION_ID"));
        extensionQuery.addSelectColumn(Column.getColumn("Extension", "DISPLAY_NAME"));
        extensionQuery.setCriteria(ZCCriteria.get(Column.getColumn("Extension", "EXTENSION_ID"), extensionId, 0));
        DataObject extensionDO = ZohoCreatorUtil.getPersistenceLite().get(extensionQuery);
        if (!extensionDO.isEmpty()) {
            Row extensionRow = extensionDO.getFirstRow("Extension");
            return extensionRow.getString("DISPLAY_NAME");
        }
        return "";
    }

    /**
     * True when any Extension_App_Based row links this application to an extension in the default
     * context.
     */
    public static boolean isExtensionTestApp(Long appId) throws Exception {
        SelectQuery extensionAppBasedSq = new SelectQueryImpl(Table.getTable("Extension_App_Based"));
        extensionAppBasedSq.addSelectColumn(Column.getColumn("Extension_App_Based", "EXTENSION_ID"));
        extensionAppBasedSq.addSelectColumn(Column.getColumn("Extension_App_Based", "APPLICATION_ID"));
        extensionAppBasedSq.setCriteria(
                ZCCriteria.get(Column.getColumn("Extension_App_Based", "APPLICATION_ID"), appId, 0));
        DataObject dataObj = DataAccess.get(extensionAppBasedSq);
        return !dataObj.isEmpty();
    }
    
    /**
     * Returns the WIDGET_ID recorded in App_Originated_Widget for the application;
     * syncExtensionAcrossDC and isExtensionMultiDCSynced use it to reach the widget's app UUID.
     */
    public static Long getExtensionWidgetFromAppId(Long appId) throws Exception {
        SelectQuery extensionAppBasedSq = new SelectQueryImpl(Table.getTable("App_Originated_Widget"));
        extensionAppBasedSq.addSelectColumn(Column.getColumn("App_Originated_Widget", "WIDGET_ID"));
        extensionAppBasedSq.addSelectColumn(Column.getColumn("App_Originated_Widget", "APPLICATION_ID"));
        extensionAppBasedSq.setCriteria(
                ZCCriteria.get(Column.getColumn("App_Originated_Widget", "APPLICATION_ID"), appId, 0));
        DataObject dataObj = DataAccess.get(extensionAppBasedSq);
        return (Long) dataObj.getFirstValue("App_Originated_Widget", "WIDGET_ID");
    }

    /**
     * Requests a cross data center sync in Sigma for the extension behind a hidden app. The path
     * runs from app id to widget id to widget info, and the widget's app UUID ends the sync path
     * under the workspace name. The request is flagged as a hidden-space call and signed. Success
     * is judged only by whether the reply has the isSchedulerAdded key, whatever its value.
     */
    public static boolean syncExtensionAcrossDC(Long extensionAppId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ishiddenspace", "true");
        params.put("iscsignature", SecurityUtil.sign());
        WidgetBean widgetBean = WidgetsUtil.getWidgetInfo(getExtensionWidgetFromAppId(extensionAppId));
        String dcSyncAPI = ZohoApps.SIGMA_BASE_URI +(String) getSigmaWorkspaceName().get() +"/apps/internal_sync/"+widgetBean.getAppUUID();
        HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(dcSyncAPI,
				HttpClientFactory.HttpMethod.POST);
        httpClientFactory.setParams(params);
		LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Sigma DC Sync URL for Extension :: {0,e}", httpClientFactory.getUrl());
        try (HttpClientResponse response = httpClientFactory.execute()) {
            String sigmaResponse = response.getResponse();
			LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Sigma DC Sync response :: {0,e}", sigmaResponse);
            return new JSONObject(sigmaResponse).has("isSchedulerAdded");            
        }
    }

    /**
     * Asks Sigma for the extension's details, reached through the app's widget UUID, and reports
     * whether appObj.appdctype equals 3. Failures before the request, such as the widget or ZSOID
     * lookup, propagate; any failure in the request or in reading the reply is logged and yields
     * false.
     */
    public static boolean isExtensionMultiDCSynced(long extensionAppId) throws Exception{
        WidgetBean widgetBean = WidgetsUtil.getWidgetInfo(getExtensionWidgetFromAppId(extensionAppId));
        String getExtensionURL = ZohoApps.SIGMA_BASE_URI +getSigmaZSOID() +"/apps/internal_get/"+ widgetBean.getAppUUID()
        +"?iscsignature="+SecurityUtil.sign();
        LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Sigma get extensions details :: {0,e}", getExtensionURL);
        HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(getExtensionURL, HttpClientFactory.HttpMethod.GET);
        try (HttpClientResponse response = httpClientFactory.execute()) {
            String sigmaResponse = response.getResponse();
            LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Sigma extn details response :: {0,e}", sigmaResponse);
            Integer appDcType = new JSONObject(sigmaResponse).getJSONObject("appObj").getInt("appdctype");
            // A missing appdctype key makes getInt throw inside the try, so it ends as false.
            return appDcType == 3;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"[ZCP][CREATOR_EXTENSIONS] Exception while getting multi dc sync status from Sigma", e);
		}
        return false;
    }

    /**
     * Fills an install bean with the extension name and hidden app id, choosing the source by
     * origin data center. When the origin differs from this setup's name, compared ignoring case,
     * the details and the widget meta come from the parent data center and the bean is marked
     * multi-DC. Otherwise both values are read locally with the portal id as scope. getOriginDC
     * must be non-null. Example: origin eu on a setup named us takes the remote branch; origin US
     * on us stays local.
     */
    public static void loadExtensionDetails(ExtensionInstallBean extensionBean) throws Exception {
        if (!extensionBean.getOriginDC().equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)) {
            // The reply must carry extensionName, extensionHiddenAppId and widgetJSON, or the
            // getters throw.
            JSONObject parentDCResponse = getExtensionDetailsFromParentDC(extensionBean);
            extensionBean.setExtensionName(parentDCResponse.getString("extensionName"));
            extensionBean.setExtensionHiddenAppId(parentDCResponse.getLong("extensionHiddenAppId"));
            extensionBean.setWidgetMeta(parentDCResponse.getJSONObject("widgetJSON"));
            extensionBean.setMultiDCExtension(Boolean.TRUE);
        } else {
            // The local branch sets no widget meta and leaves the multi-DC flag unchanged; the
            // hidden app id may be null when no joined row exists.
            extensionBean.setExtensionName(
                    getExtensionNameFromAppUUID(extensionBean.getAppUUID(), extensionBean.getPortalId()));
            extensionBean.setExtensionHiddenAppId(
                    getExtensionHiddenAppIdFromAppUUID(extensionBean.getAppUUID(), extensionBean.getPortalId()));
        }
    }

    /**
     * Calls the origin data center's getDetails endpoint with the portal id, app UUID, version and
     * current ticket as parameters. The call is authenticated by a SystemAuth header carrying this
     * data center's signature. The reply is parsed as JSON and returned for loadExtensionDetails
     * to read.
     */
    public static JSONObject getExtensionDetailsFromParentDC(ExtensionInstallBean extensionBean) throws Exception {
        Map<String, String> header = new HashMap<String, String>();
        header.put("Authorization", "SystemAuth " + SecurityUtil.getDCSignature());
        Map<String, String> params = new HashMap<String, String>();
        params.put("portalId", String.valueOf(extensionBean.getPortalId()));
        params.put("appUUID", extensionBean.getAppUUID());
        params.put("version", extensionBean.getVersion());
        params.put("ticket", CreatorIAMUtil.getCurrentTicket());
        String dcAPI = getParentDCURL(extensionBean.getOriginDC());
        HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(dcAPI, HttpClientFactory.HttpMethod.GET);
        httpClientFactory.setParams(params);
        httpClientFactory.setHeaders(header);
        LOGGER.log(Level.SEVERE, "DC SYNC REQUEST URL :: {0}", dcAPI);
        try (HttpClientResponse response = httpClientFactory.execute()) {
            String dcResponse = response.getResponse();
            LOGGER.log(Level.SEVERE, "DC SYNC RESPONSE :: {0}", dcResponse);
            return new JSONObject(dcResponse);
        }
    }

    /**
     * Reports whether feature 576 is enabled through FeatureUtil; disableExtensionOnboarding below
     * writes that same feature.
     */
    public static Boolean isExtensionTestAppOnboardingDisabled() {
        return FeatureUtil.isFeatureEnabled(576);
    }
    
    /**
     * Writes feature 576 with value 1 through UpdatePlanImpl; this is the same feature that
     * isExtensionTestAppOnboardingDisabled reads.
     */
    public static void disableExtensionOnboarding() throws Exception {
        Map<Integer, Integer> featureMap = new HashMap<>();
        featureMap.put(576, 1);
        UpdatePlanImpl.getInstance().updateFeature(featureMap);
    }

    /**
     * Builds the getDetails URL on the origin data center from the integrationCreatorUrl subdomain
     * property and a domain suffix chosen by the origin code. Seven lowercase codes have their own
     * suffix; any other code, including an uppercase form of one of them, falls to the default
     * suffix. A null code throws NullPointerException from the string switch.
     */
    private static String getParentDCURL(String originDC) {
        String creatorSubdomain = PropertiesUtil.ZCProperties.get("integrationCreatorUrl");
        String mainDomain;
        switch (originDC) {
            case "au":
                mainDomain = ".zoho.com.au";
                break;
            case "eu":
                mainDomain = ".zoho.eu";
                break;
            case "in":
                mainDomain = ".zoho.in";
                break;
            case "cn":
                mainDomain = ".zoho.com.cn";
                break;
            case "jp":
                mainDomain = ".zoho.jp";
                break;
            case "ca":
                mainDomain = ".zohocloud.ca";
                break;
            case "sa":
                mainDomain = ".zoho.sa";
                break;
            default:
                mainDomain = ".zoho.com";
                break;
        }
        return "https://" + creatorSubdomain + mainDomain + "/extension/getDetails";
    }

    /**
     * Maps the extension to its application in the portal's scope, then checks that app's
     * private-share property in the same scope.
     */
    public static boolean isPrivateShareExtension(long extensionId, long portalId) throws Exception {
        long appId = getApplicationIdForExtension(extensionId, portalId);
        return isPrivateShareExtensionApp(appId, portalId);
    }

    /**
     * Uses the scope from AppCreatorUtil.getZohoSpaceId.
     */
    public static boolean isPrivateShareExtensionApp(long applicationId) throws Exception {
        return isPrivateShareExtensionApp(applicationId, AppCreatorUtil.getZohoSpaceId());
    }

    /**
     * Reads application property 1618 for the app in the scope; Boolean.parseBoolean gives true
     * only for the text true in any letter case, so null or any other value means false.
     */
    public static boolean isPrivateShareExtensionApp(long applicationId, long scopeId) throws Exception {
        return Boolean.parseBoolean(ApplicationProperties.getAppProperty(scopeId, applicationId, 1618));
    }
    
    /**
     * Returns the private-share confirm URL, or null when the app is not private-share. The URL is
     * built from the integrationCreatorUrl and creatorsuffixdomainname properties, with the app
     * UUID in the path and the portal id as a query parameter. The private-share check runs in the
     * current space's scope, not under portalId.
     */
    public static String getPrivateShareInstallURL(long portalId, String appUUID, long appId) throws Exception {
        return isPrivateShareExtensionApp(appId) ? "https://" + PropertiesUtil.ZCProperties.get("integrationCreatorUrl") +
                PropertiesUtil.ZCProperties.get("creatorsuffixdomainname") +
                "/extension/" + appUUID + "/private/confirm?portalId=" + portalId : null;
    }
}
