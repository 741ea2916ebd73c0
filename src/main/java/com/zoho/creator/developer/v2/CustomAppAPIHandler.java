/*
 * Builds the JSON answers for custom apps that a developer publishes to client accounts, and
 * delegates creation and publishing to the ServiceCreatorBean. Data on the client side is always
 * read through a "ServiceCreatorBeanST" bean looked up by the client's space id.
 * getCustomAppClients joins Client_Details rows with each client's Installed_Application rows by
 * matching the development-environment app ids of the developer's custom apps.
 * getDeployableVersionsToClient checks the client, the app and the published version in a fixed
 * order, throwing a CustomAppException at the first failure. It then lists the versions the client
 * can move to from its installed or in-progress version.
 */
package com.zoho.creator.developer.v2;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.developer.v2.constants.CustomAppConstant;
import com.zoho.creator.developer.v2.util.CustomAppDAOUtil;
import com.zoho.creator.developer.v2.util.CustomAppUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomAppAPIHandler {

    private CustomAppAPIHandler() {}
    /**
     * Returns one object per custom app, with the numeric id sent as a string.
     */
    public static JSONArray getCustomApps() throws Exception {

        JSONArray results = new JSONArray();

        List<WebApplication> customApps = CustomAppUtil.getCustomApps();
        for(WebApplication customApp: customApps) {
            JSONObject result = new JSONObject();
            result.put("app_id", String.valueOf(customApp.getApplicationId()));
            result.put("app_name", customApp.getApplicationName());
            result.put("app_link_name", customApp.getLinkName());
            results.put(result);
        }

        return results;
    }

    /**
     * Checks run in order: no user, a closed user, or a closed space throws CLIENT_HAS_NO_SPACE;
     * otherwise a non-C6 space throws CLIENT_NOT_IN_C6. Only then is the client created through
     * the bean, and the bean's id is returned.
     */
    public static long createCustomAppClient(String emailId) throws Exception {

        CreatorUser creatorUser = CreatorIAMUtil.getUserByEmailId(emailId);
        Long clientSpaceId = creatorUser == null ? null : SpaceUtil.getSpaceIdForAdminZuid(creatorUser.getZuid());

        // When creatorUser is null, clientSpaceId is also null, so the first test stops evaluation
        // before isClosed can dereference null.
        if(clientSpaceId == null || creatorUser.isClosed() || SpaceUtil.isClosedAccount(clientSpaceId)) {
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.CLIENT_HAS_NO_SPACE);
        }

        boolean clientNotInC6 = !SpaceUtil.isC6Account(clientSpaceId);

        if(clientNotInC6) {
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.CLIENT_NOT_IN_C6);
        }

        ServiceCreatorBean scBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
        return scBean.createCustomAppClient(emailId, clientSpaceId);
    }

    public static JSONObject getCustomAppClientDetails(Row clientDetailsRow) {

        JSONObject clientDetails = new JSONObject();
        // String.valueOf turns a missing CLIENT_ID into the text "null" and does not throw.
        String clientId = String.valueOf(clientDetailsRow.get("CLIENT_ID"));
        clientDetails.put("client_id", clientId);
        clientDetails.put("email_id",clientDetailsRow.get("CLIENT_EMAIL_ID"));
        clientDetails.put("client_status",clientDetailsRow.get("STATUS"));
        return clientDetails;
    }

    /**
     * A null clientStatus selects all clients. The output has one object per client per installed
     * custom app, plus one app-less object for each client with none installed.
     */
    public static JSONArray getCustomAppClients(CustomAppConstant.ClientStatus clientStatus) throws Exception {

        JSONArray results = new JSONArray();

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        List<WebApplication> customApps = CustomAppUtil.getCustomApps();
        List<ZCApplication> zcApps = new ArrayList<>();

        List<Long> baseAppIds = new ArrayList<>();
        // zcApps and baseAppIds are filled in the same order, so one index addresses both; the
        // reverse lookup below depends on that.
        for (WebApplication customApp: customApps) {
            long appId = customApp.getApplicationId();
            ZCApplication zcApp = mmb.getApplication(appId);
            zcApps.add(zcApp);
            baseAppIds.add(zcApp.getApplicationId());
        }

        // Developer application ids are resolved against the development environment
        long developmentEnvironmentId = mmb.getEnvironments().getDevelopmentEnvironment().getEnvironmnetID();
        // Maps each base app id to its app id in the development environment. Clients record those
        // development ids as DEVELOPER_APPLICATION_ID.
        Map<Long, Long> baseAppIdVsEnvAppId = CustomAppUtil.getEnvAppIdForBaseAppId(developmentEnvironmentId, baseAppIds);
        List<Long> developerAppIds = new ArrayList<>(baseAppIdVsEnvAppId.values());


        Iterator clients = clientStatus == null ? CustomAppDAOUtil.getClientDetailRows() : CustomAppDAOUtil.getClientDetailsRowsByStatus(clientStatus);
        while (clients.hasNext()) {

            Row clientRow = (Row) clients.next();
            long clientId = (Long) clientRow.get("CLIENT_ID");
            long clientSpaceId = (Long) clientRow.get("CLIENT_SPACE_ID");
            String clientEmailId = (String) clientRow.get("CLIENT_EMAIL_ID");
            String clientStatusStr = (String) clientRow.get("STATUS");
            boolean hasAnyInstalledApplication = false;
            // A separate bean is looked up for each client space, because installed-app data lives
            // in the client's scope.
            ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", String.valueOf(clientSpaceId));
            // Only installations of this developer's custom apps are returned; the other apps on
            // the client are left out.
            DataObject dataObject = clientSCBean.getInstalledApplicationsDetailByDeveloperAppIds(new HashSet<>(developerAppIds));
            Iterator installedApplications = dataObject.getRows("Installed_Application");
            while (installedApplications.hasNext()) {
                hasAnyInstalledApplication = true;
                Row clientInstalledApplicationRow = (Row) installedApplications.next();
                long installedAppId = clientInstalledApplicationRow.getLong("APPLICATION_ID");
                long developerAppId = clientInstalledApplicationRow.getLong("DEVELOPER_APPLICATION_ID");

                // Getting Application Id from developer app id using baseAppIdVsEnvAppId map.
                Map.Entry<Long, Long> entry = baseAppIdVsEnvAppId.entrySet().stream()
                                                .filter(e -> e.getValue().equals(developerAppId))
                                                .findFirst()
                                                .get();

                // The stream above finds the base id whose development id matches, and get()
                // throws NoSuchElementException if none does. For example, base 100 maps to env
                // 500; a row with DEVELOPER_APPLICATION_ID 500 yields key 100, and the index of
                // 100 in baseAppIds picks the matching ZCApplication.
                ZCApplication zcApp = zcApps.get(baseAppIds.indexOf(entry.getKey()));
                long appId = zcApp.getApplicationId();
                String appName = zcApp.getApplicationName();
                String appLinkName = zcApp.getApplicationLinkName();

                JSONObject result = new JSONObject();
                result.put("client_id",  String.valueOf(clientId));
                result.put("email_id", clientEmailId);
                result.put("client_status", clientStatusStr);
                JSONObject installedVersionDetail = new JSONObject();
                JSONObject installingVersionDetail = new JSONObject();
                result.put("app_id", String.valueOf(appId));
                result.put("app_name", appName);
                result.put("app_link_name", appLinkName);
                // The composite key joins appId and clientId, so app 100 and client 7 give
                // "100_7".
                result.put("app_client_id", appId + "_" + clientId);
                String clientAppVersionNo = (String) clientInstalledApplicationRow.get("VERSION_NO");
                installedVersionDetail.put("version_no", clientAppVersionNo);
                installedVersionDetail.put("status", EnvironmentUtil.ProgressInfo.PUBLISHED.getSimplifiedStatus());

                // The progress row is matched by the client-side installed app id. With no row,
                // installing_app_version stays an empty object.
                Row clientInstallationAppProgressRow = dataObject.getRow("Installation_App_Progress", ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), installedAppId,0));
                if(clientInstallationAppProgressRow != null) {
                    String clientInstallingVersionNo = clientInstallationAppProgressRow.getString("VERSION_NO");
                    String clientInstallingStatus = EnvironmentUtil.ProgressInfo.getProgressInfo(clientInstallationAppProgressRow.getInt("STATUS")).getSimplifiedStatus();
                    installingVersionDetail.put("version_no", clientInstallingVersionNo);
                    installingVersionDetail.put("status", clientInstallingStatus);
                }

                result.put("installed_app_version", installedVersionDetail);
                result.put("installing_app_version", installingVersionDetail);
                results.put(result);
            }

            // A client with no installed custom app still appears once, with an empty app part in
            // the key, for example "_7".
            if(!hasAnyInstalledApplication) {
                JSONObject clientJSON = getCustomAppClientDetails(clientRow);
                clientJSON.put("app_client_id", "_"+clientJSON.getString("client_id"));
                results.put(clientJSON);
            }

        }

        return results;
    }

    /**
     * Validation runs in a fixed order: the client must exist and be Active, the app must exist
     * and be a production app, and it must have a published version. Each failure throws its own
     * CustomAppException.
     */
    public static JSONObject getDeployableVersionsToClient(long appId, long clientId) throws Exception{

        JSONObject result = new JSONObject();
        JSONObject installedVersionDetail = new JSONObject();
        JSONObject installingVersionDetail = new JSONObject();
        result.put("app_id", String.valueOf(appId));
        result.put("client_id", String.valueOf(clientId));
        result.put("app_client_id", appId + "_" + clientId);

        Row clientDetailsRow = CustomAppDAOUtil.getClientDetailsRow(clientId);

        if(clientDetailsRow == null) {
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.CLIENT_NOT_FOUND);
        }

        long clientScopeId = (Long)clientDetailsRow.get("CLIENT_SPACE_ID");
        String clientStatus = (String)clientDetailsRow.get("STATUS");

        if(!Objects.equals(clientStatus, CustomAppConstant.ClientStatus.ACTIVE.getStatus())) {
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.CLIENT_NOT_ACTIVE);
        }

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp;
        try {
            zcApp = mmb.getApplication(appId);
        }catch (MissingMetaObjectException e){
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.APPLICATION_NOT_FOUND);
        }

        if(!EnvironmentUtil.isProductionApp(zcApp)) {
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.PUBLISH_TO_CLIENT_NOT_ALLOWED_FOR_NON_PRODUCTION_APP);
        }

        Long developerAppId = null;

        float latestVersionNo = 0;
        // The developer's own Installed_Application row for appId supplies both the latest version
        // and the developer app id used on the client side.
        Row installedApplicationRow = CustomAppDAOUtil.getInstalledApplicationRow(appId);
        if(installedApplicationRow != null) {
            latestVersionNo = Float.parseFloat((String) installedApplicationRow.get("VERSION_NO"));
            developerAppId = (Long) installedApplicationRow.get("DEVELOPER_APPLICATION_ID");
        }

        // A missing row leaves 0, and "0.0" also fails here, so developerAppId is non-null below.
        // This matters because Set.of rejects a null element.
        if(latestVersionNo < 0.1f) {
            throw new CustomAppException(CustomAppException.CustomAppErrorCode.PUBLISH_ATLEAST_ONE_VERSION_TO_ENV);
        }

        ServiceCreatorBean clientSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", String.valueOf(clientScopeId));
        DataObject dataObject = clientSCBean.getInstalledApplicationsDetailByDeveloperAppIds(Set.of(developerAppId));

        Row clientInstalledApplicationRow = dataObject.getRow("Installed_Application");
        // The client has no installed copy. It is rejected if it already has any app with the same
        // link name; otherwise only the latest version is offered.
        if(clientInstalledApplicationRow == null) {

            try {
                String appLinkName = zcApp.getApplicationLinkName();
                clientSCBean.getApplication(appLinkName);
                // This throw is not caught by the catch below, because that catch takes only
                // MissingMetaObjectException.
                throw new CustomAppException(CustomAppException.CustomAppErrorCode.CLIENT_ALREADY_HAS_SIMILAR_APP);
            } catch (MissingMetaObjectException ignored) {
                // No application with the same link name on the client, so the latest version is deployable
            }
            // The version text makes a float round trip, so "1.2" stays "1.2" but "2.10" is sent
            // back as "2.1".
            result.put("deployable_versions", List.of(latestVersionNo+""));
            result.put("installed_app_version", installedVersionDetail);
            result.put("installing_app_version", installingVersionDetail);
            return result;
        }

        // Resolves the environment that matches the app's environment type. Its id limits which
        // deployment versions are listed.
        EnvironmentsMeta envMeta = mmb.getEnvironments();
        EnvironmentUtil.EnvironmentType environmentType = EnvironmentUtil.getEnvironmentType(zcApp);
        Environment appCurrentType = envMeta.getEnvironmentwithEnvironmentLinkName(environmentType.getEnvLinkName());
        long environmentId = appCurrentType.getEnvironmnetID();

        String clientInstallingVersionNo = null;
        Row clientInstallationAppProgressRow = dataObject.getRow("Installation_App_Progress");
        if(clientInstallationAppProgressRow != null) {
            int clientInstallingStatus = clientInstallationAppProgressRow.getInt("STATUS");
            // Only these progress states count as an active install; with any other status,
            // installing_app_version stays empty and the installed version is used as the base.
            List<Integer> inProgressStatus = Arrays.asList( EnvironmentUtil.ProgressInfo.SCHEDULED.getValue(),
                                                            EnvironmentUtil.ProgressInfo.QUEUED.getValue(),
                                                            EnvironmentUtil.ProgressInfo.IN_PROGRESS.getValue(),
                                                            EnvironmentUtil.ProgressInfo.HOLD.getValue(),
                                                            EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue());
            if(inProgressStatus.contains(clientInstallingStatus)) {
                // An install/update is already in progress for the client
                clientInstallingVersionNo = clientInstallationAppProgressRow.getString("VERSION_NO");
                installingVersionDetail.put("version_no", clientInstallingVersionNo);
                installingVersionDetail.put("status", EnvironmentUtil.ProgressInfo.getProgressInfo(clientInstallingStatus).getSimplifiedStatus());
            }
        }

        String clientAppVersionNo = (String) clientInstalledApplicationRow.get("VERSION_NO");
        installedVersionDetail.put("version_no", clientAppVersionNo);
        installedVersionDetail.put("status", EnvironmentUtil.ProgressInfo.PUBLISHED.getSimplifiedStatus());

        clientAppVersionNo = (clientInstallingVersionNo != null) ? clientInstallingVersionNo : clientAppVersionNo; // if an installation is in progress, deployable versions are counted from the in-progress version
        // Versions come from the Deployment_App_Version rows returned for this developer app,
        // environment and base version. With no such table, the list is empty.
        DataObject deployableAppVersionsDO = CustomAppDAOUtil.getDeployableAppVersionsDO(developerAppId, environmentId, clientAppVersionNo);
        List<String> deployableVersions = new ArrayList<>();
        if(deployableAppVersionsDO.containsTable("Deployment_App_Version")){
            Iterator iterator = deployableAppVersionsDO.getRows("Deployment_App_Version");
            while (iterator.hasNext()){
                Row row = (Row) iterator.next();
                deployableVersions.add(row.getString("VERSION_NO"));
            }
        }
        result.put("deployable_versions", deployableVersions);
        result.put("installed_app_version", installedVersionDetail);
        result.put("installing_app_version", installingVersionDetail);
        return result;
    }

    /**
     * Looks up the ServiceCreatorBean from the current context and passes it the client, app and
     * version unchanged.
     */
    public static void publishCustomAppVersionToClient(long clientId, long appId, String versionNo) throws Exception {

            ServiceCreatorBean scBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
            scBean.publishCustomAppToClient(clientId, appId, versionNo);

    }

}
