/*
 * Keeps the database rows that link a Creator application to an App Studio project, along with its
 * deployed version and Sigma hosting details, and moves widget zip files to and from the Zoho Apps
 * private-app service. The three tables are App_Studio_Project, App_Studio_Project_Version and
 * App_Studio_Project_Sigma_Hosting, joined on PROJECT_ID. The query builders at the top feed every
 * lookup. The add/update helpers change rows inside a fetched DataObject and write them with one
 * persistence call. The publish and upload paths create a private app when no hosting UUID is
 * stored and update it otherwise, then record the returned app metadata through
 * addOrUpdateAppStudioHostingInfo.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.gson.Gson;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.bean.AppStudioProjectBean;
import com.zoho.creator.iengine.domain.CEDomain;
import com.zoho.creator.integration.internal.ZohoApps;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.uihubwidget.UIHubWidget;
import com.zoho.creator.uihubwidget.UIHubWidgetFactory;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class UIHubUtil
{

    private static final Logger LOGGER = Logger.getLogger(UIHubUtil.class.getName());
    
    /**
     * Returns the service URL of the internal App Studio domain constant, with no database access.
     */
    public static String getAppStudioDomainName()
    {
        return CEDomain.ZOHO_APPSTUDIO_INTERNAL_DOMAIN.getServiceUrl();
    }

    /**
     * Base query that selects every column of App_Studio_Project only; callers add their own
     * criteria.
     */
    public static SelectQuery getAppStudioProjectSq() {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Studio_Project"));
        selectQuery.addSelectColumn(new Column("App_Studio_Project", "*"));
        return selectQuery;
    }

    /**
     * Selects the project row together with its version and hosting rows, both joined on
     * PROJECT_ID. Callers treat the version and hosting rows as possibly absent and check each for
     * null before use.
     */
    public static SelectQuery getAppStudioProjectVersionSq()
    {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Studio_Project"));
        selectQuery.addSelectColumn(new Column("App_Studio_Project", "*"));
        selectQuery.addSelectColumn(new Column("App_Studio_Project_Version", "*"));
        selectQuery.addSelectColumn(new Column("App_Studio_Project_Sigma_Hosting", "*"));
        selectQuery.addJoin(new Join("App_Studio_Project", "App_Studio_Project_Version", new String[]{"PROJECT_ID"}, new String[]{"PROJECT_ID"}, 1));
        selectQuery.addJoin(new Join("App_Studio_Project", "App_Studio_Project_Sigma_Hosting", new String[]{"PROJECT_ID"}, new String[]{"PROJECT_ID"}, 1));
        return selectQuery;
    }
    
    /**
     * Looks up the project by APPLICATION_ID and returns its EXTERNAL_PROJECT_ID, or null when the
     * application has no project row.
     */
    public static Long getAppStudioExternalProjectId(Long applicationId) throws Exception
    {
        SelectQuery selectQuery = getAppStudioProjectSq();
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Studio_Project", "APPLICATION_ID"), applicationId, 0));
        DataObject appStudioProjectDO = AppCreatorUtil.getPersistence().get(selectQuery);
        
        Row appStudioProjectRow = appStudioProjectDO.getRow("App_Studio_Project");
        if (appStudioProjectRow != null) {
            return (Long) appStudioProjectRow.getLong("EXTERNAL_PROJECT_ID");
        }
        return null;
    }
    /**
     * Reverse lookup from the external project id to the Creator application. When environments
     * are enabled for the stored application, the development application's id is returned instead
     * of the stored one.
     */
    public static Long getAppIdForAppStudioProjectId(Long appStudioProjectId) throws Exception{
        SelectQuery selectQuery = getAppStudioProjectSq();
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Studio_Project", "EXTERNAL_PROJECT_ID"), appStudioProjectId, 0));
        DataObject appStudioProjectDO = AppCreatorUtil.getPersistence().get(selectQuery);
        Row appStudioProjectRow = appStudioProjectDO.getRow("App_Studio_Project");
        if (appStudioProjectRow != null) {
            Long appId = (Long)appStudioProjectRow.getLong("APPLICATION_ID");
            if(EnvironmentUtil.isEnvironmentEnabledForApp(appId)){
                return EnvironmentUtil.getDevelopmentAppID(appId);
            }
            else{
                return appId;
            }
        }
        return null;
    }

    /**
     * Maps an application id to the internal PROJECT_ID, or null when none exists. Callers such as
     * markProjectEntry use the null result to choose between adding and updating.
     */
    public static Long getAppStudioProjectId(Long applicationId)throws Exception
    {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Studio_Project"));
        selectQuery.addSelectColumn(new Column("App_Studio_Project", "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Studio_Project", "APPLICATION_ID"), applicationId, 0));
        DataObject appStudioProjectDO = AppCreatorUtil.getPersistence().get(selectQuery);
        
        Row appStudioProjectRow = appStudioProjectDO.getRow("App_Studio_Project");
        if (appStudioProjectRow != null) {
            return (Long) appStudioProjectRow.getLong("PROJECT_ID");
        }
        return null;
    }
    
    /**
     * Inserts a bare project row without a version or hosting row. Created and modified times
     * share one millisecond timestamp, so both columns are equal on a new row.
     */
    public static Long saveAppStudioProject(Long applicationId, Long externalProjectId) throws Exception
    {
        DataObject obj = DataAccess.constructDataObject();
        Row appStudioProjectRow = new Row("App_Studio_Project");
        appStudioProjectRow.set("APPLICATION_ID", applicationId);
        appStudioProjectRow.set("EXTERNAL_PROJECT_ID", externalProjectId);
        Long createdTime = System.currentTimeMillis();
        appStudioProjectRow.set("CREATED_DATETIME", createdTime);
        appStudioProjectRow.set("MODIFIED_DATETIME", createdTime);
        // When the login zuid string equals "-100", the current user id is resolved with a null
        // argument. Otherwise the zuid is parsed as a long and passed in, so a non-numeric zuid
        // would throw NumberFormatException here.
        Long modifiedBy = (AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.valueOf(Long.parseLong(AppCreatorUtil.getLoginUserZuid()))));
        appStudioProjectRow.set("CREATED_BY", modifiedBy);
        appStudioProjectRow.set("MODIFIED_BY", modifiedBy);
        obj.addRow(appStudioProjectRow);
        AppCreatorUtil.getPersistence().update(obj);
        // PROJECT_ID is read back from the same Row object after the write; the id is not set
        // anywhere in this method.
        return (Long) appStudioProjectRow.getLong("PROJECT_ID");
    }
    
    /**
     * Adds a project row from JSON keys targetAppID and externalProjectId, plus a version row when
     * deployedProjectVersion is present. Both rows go in one DataObject and one add call. The
     * returned PROJECT_ID is what copyAppStudioProject assigns to the copied bean.
     */
    public static Long addAppStudioProjectInfo(JSONObject projectJson) throws Exception
    {
        long loginUserId = AppCreatorUtil.getCurrentUserId(null);
        // Despite its name, this holds milliseconds from System.currentTimeMillis, the same unit
        // saveAppStudioProject uses.
        long currentTimeSec = System.currentTimeMillis();
        // targetAppID may arrive as a number or a string; going through toString lets both parse.
        // For example, 42L and "42" both yield 42.
        Long applicationId = Long.valueOf(projectJson.get("targetAppID").toString());
        DataObject obj = DataAccess.constructDataObject();
        Row appStudioProjectRow = new Row("App_Studio_Project");
        appStudioProjectRow.set("APPLICATION_ID", applicationId);
        appStudioProjectRow.set("EXTERNAL_PROJECT_ID", projectJson.get("externalProjectId"));
        appStudioProjectRow.set("CREATED_DATETIME", currentTimeSec);
        appStudioProjectRow.set("MODIFIED_DATETIME", currentTimeSec);
        appStudioProjectRow.set("CREATED_BY", loginUserId);
        appStudioProjectRow.set("MODIFIED_BY", loginUserId);
        obj.addRow(appStudioProjectRow);
        
        if(projectJson.has("deployedProjectVersion")) {
            Row versionRow = new Row("App_Studio_Project_Version");
            // Links the version row to the project row by copying the value of PROJECT_ID from the
            // unsaved project row.
            versionRow.set("PROJECT_ID", appStudioProjectRow.get("PROJECT_ID"));
            versionRow.set("EXTERNAL_PROJECT_VERSION_ID", projectJson.get("deployedProjectVersion"));
            obj.addRow(versionRow);
        }
        
        AppCreatorUtil.getPersistence().add(obj);
        return appStudioProjectRow.getLong("PROJECT_ID");
    }
    
    /**
     * Expects a project row to exist for targetAppID, because the row fetched here is dereferenced
     * without a null check. markProjectEntry only calls this after confirming one exists.
     */
    public static void updateAppStudioProjectInfo(JSONObject projectJson) throws Exception
    {
        Long applicationId = Long.valueOf(projectJson.get("targetAppID").toString());
        SelectQuery selectQuery = UIHubUtil.getAppStudioProjectVersionSq();
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Studio_Project", "APPLICATION_ID"), applicationId, 0));
        DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
        Row appStudioProjectRow = dobj.getRow("App_Studio_Project");
        appStudioProjectRow.set("EXTERNAL_PROJECT_ID", projectJson.get("externalProjectId"));
        appStudioProjectRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        appStudioProjectRow.set("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(null));
        dobj.updateRow(appStudioProjectRow);
        
        // The version row is touched only when deployedProjectVersion is supplied. It is inserted
        // if missing and overwritten if present, and a missing key leaves any stored version
        // unchanged.
        if(projectJson.has("deployedProjectVersion")) {
            Row versionRow = dobj.getRow("App_Studio_Project_Version");
            if(versionRow == null) {
                versionRow = new Row("App_Studio_Project_Version");
                versionRow.set("PROJECT_ID", appStudioProjectRow.get("PROJECT_ID"));
                versionRow.set("EXTERNAL_PROJECT_VERSION_ID", projectJson.get("deployedProjectVersion"));
                dobj.addRow(versionRow);
            }
            else {
                versionRow.set("EXTERNAL_PROJECT_VERSION_ID", projectJson.get("deployedProjectVersion"));
                dobj.updateRow(versionRow);
            }
        }
        // A single update writes the project row change and any version row change together.
        AppCreatorUtil.getPersistence().update(dobj);
    }

    /**
     * Upserts the hosting and version rows for the bean's project and stamps the project row as
     * modified, all within one DataObject persisted at the end.
     */
    public static void addOrUpdateAppStudioHostingInfo(AppStudioProjectBean appStudioProjectBean) throws Exception
    {
        SelectQuery selectQuery = getAppStudioProjectVersionSq();
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Studio_Project", "PROJECT_ID"), appStudioProjectBean.getProjectId(), 0));
        DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
        Row hostingRow = dobj.getRow("App_Studio_Project_Sigma_Hosting");
        // A new hosting row also records ZC_ACCOUNT_ID from the current account. The update branch
        // leaves that column as it was, so the account stays the one that first hosted the
        // project.
        if(hostingRow == null) {
            hostingRow = new Row("App_Studio_Project_Sigma_Hosting");
            hostingRow.set("PROJECT_ID", appStudioProjectBean.getProjectId());
            Long zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId();
            hostingRow.set("ZC_ACCOUNT_ID", zcAccountId);
            hostingRow.set("UUID", appStudioProjectBean.getAppUUID());
            hostingRow.set("VERSION", appStudioProjectBean.getVersion());
            hostingRow.set("REVISION", appStudioProjectBean.getRevision());
            hostingRow.set("HASH", appStudioProjectBean.getHash());
            hostingRow.set("SOURCE_FILE_NAME", appStudioProjectBean.getSourceFileName());
            hostingRow.set("SOURCE_FILE_SIZE", appStudioProjectBean.getDeployedZipSize());
            dobj.addRow(hostingRow);
        }
        else {
            hostingRow.set("UUID", appStudioProjectBean.getAppUUID());
            hostingRow.set("VERSION", appStudioProjectBean.getVersion());
            hostingRow.set("REVISION", appStudioProjectBean.getRevision());
            hostingRow.set("HASH", appStudioProjectBean.getHash());
            hostingRow.set("SOURCE_FILE_NAME", appStudioProjectBean.getSourceFileName());
            hostingRow.set("SOURCE_FILE_SIZE", appStudioProjectBean.getDeployedZipSize());
            dobj.updateRow(hostingRow);
        }
        
        // Unlike updateAppStudioProjectInfo, the version row is always written here from the
        // bean's deployed version, even when that value is null.
        Row versionRow = dobj.getRow("App_Studio_Project_Version");
        if(versionRow == null) {
            versionRow = new Row("App_Studio_Project_Version");
            versionRow.set("PROJECT_ID", appStudioProjectBean.getProjectId());
            versionRow.set("EXTERNAL_PROJECT_VERSION_ID", appStudioProjectBean.getDeployedProjectVersion());
            dobj.addRow(versionRow);
        }
        else {
            versionRow.set("EXTERNAL_PROJECT_VERSION_ID", appStudioProjectBean.getDeployedProjectVersion());
            dobj.updateRow(versionRow);
        }

        Row projectRow = dobj.getRow("App_Studio_Project");
        // The project row is present only when the bean's projectId matched. In that case the web
        // application's modified time is also refreshed through AppUpdateManager for the linked
        // application.
        if(projectRow != null) {
            Long modifiedBy = (AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.valueOf(Long.parseLong(AppCreatorUtil.getLoginUserZuid()))));
            projectRow.set("MODIFIED_BY", modifiedBy);
            projectRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
            dobj.updateRow(projectRow);
            AppUpdateManager.getInstance().updateWebAppModifiedTime(projectRow.getLong("APPLICATION_ID"));
        }

        AppCreatorUtil.getPersistence().update(dobj);
    }
    
    /**
     * Returns the four hosting fields keyed for the widget consumer: uniqueID, extension_version,
     * revision and hash. The JSON object stays empty when no hosting row matches the application's
     * project.
     */
    public static JSONObject getAppStudioHostingInfo(Long appId) throws Exception
    {
        JSONObject hostingInfo = new JSONObject();
        
        Long projectId = UIHubUtil.getAppStudioProjectId(appId);
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Studio_Project_Sigma_Hosting"));
        selectQuery.addSelectColumn(new Column("App_Studio_Project_Sigma_Hosting", "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Studio_Project_Sigma_Hosting", "PROJECT_ID"), projectId, 0));
        DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
        Row hostingRow = dobj.getRow("App_Studio_Project_Sigma_Hosting");
        if (hostingRow != null) {
            hostingInfo.put("uniqueID", hostingRow.getString("UUID"));
            hostingInfo.put("extension_version", hostingRow.getString("VERSION"));
            hostingInfo.put("revision", hostingRow.getString("REVISION"));
            hostingInfo.put("hash", hostingRow.getString("HASH"));
        }
        
        return hostingInfo;
    }
    
    /**
     * Publishes an uploaded widget zip for an external project id and returns a JSON status. Any
     * failure inside the try block yields code 10140 with a fixed message. On success nothing is
     * added, so callers receive an empty object. Lookups before the try block can still throw to
     * the caller.
     */
    public static JSONObject addOrUpdateAppStudioProject(UploadedFileItem zipFileItem, Long appStudioProjectId, String appStudioVersionId) throws Exception {
        // The id may be the development application's id when environments are enabled, so the
        // link name read next is for that application.
        Long applicationId = getAppIdForAppStudioProjectId(appStudioProjectId);
        DataObject applicationDO = ZohoCreatorUtil.getCachedPer().get("WebApplication", ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0));
        String appLinkName = (String) applicationDO.getRow("WebApplication").get("LINK_NAME");
        AppStudioProjectBean appStudioProjectBean = getAppStudioProjectJSONUsingAppId(applicationId);

        JSONObject response = new JSONObject();
        
        try {
            File zipFile = zipFileItem.getUploadedFile();
            if (zipFile == null) {
                response.put("code", 10140);
                response.put("message", "Error occured while publishing widget. Please check the file.");
                LOGGER.log(Level.SEVERE, "[UIHubUtil] :: [addOrUpdateAppStudioProject] Zip File is null");
                return response;
            }

            UIHubWidget uiHubWidget = UIHubWidgetFactory.getUIHubWidget(1);
            // The workspace is resolved from the current Zoho space; an empty name stops the
            // publish before any upload.
            String workspaceName = ZohoApps.getWorkspace(AppCreatorUtil.getZohoSpaceId());
            if (workspaceName.isEmpty()) {
                response.put("code", 10140);
                response.put("message", "Error occured while publishing widget. Please check the file.");
                LOGGER.log(Level.SEVERE, "[UIHubUtil] :: [addOrUpdateAppStudioProject] Workspace name is empty");
                return response;
            }
            
            // Configuration in the zip is checked before anything is sent. Any returned error
            // message aborts with 10140, and the messages are HTML-encoded before logging.
            Set<String> configErrors = WidgetsUtil.isValidConfigurationAddition(zipFile);
            if(!configErrors.isEmpty()) {
                response.put("code", 10140);
                response.put("message", "Error occured while publishing widget. Please check the file.");
                LOGGER.log(Level.SEVERE, "[UIHubUtil] :: [addOrUpdateAppStudioProject] Configuration errors in the zip file : {0}", new Object[] { IAMEncoder.encodeHTML(configErrors.toString())  });
                return response;
            }
            
            JSONObject appResponse;
            // An empty stored UUID means no private app exists yet, so one is created under the
            // production link name. Otherwise the existing app, addressed by its UUID, is updated
            // with the new zip.
            if (appStudioProjectBean.getAppUUID().equals("")) {
                LOGGER.log(Level.SEVERE, "[UIHubUtil] :: [addOrUpdateAppStudioProject] - createPrivateApp starts");
                appResponse = ZohoApps.createPrivateApp(zipFile, uiHubWidget.getAddWidgetURL(EnvironmentUtil.getProductionAppLinkName(appLinkName), workspaceName));
        
            } else {
                LOGGER.log(Level.SEVERE, "[UIHubUtil] :: [addOrUpdateAppStudioProject] - updatePrivateApp starts");
                appResponse = ZohoApps.updatePrivateApp(zipFile, uiHubWidget.getUpdateWidgetURL(appStudioProjectBean.getAppUUID(), workspaceName));
      
            }
            // A message key in the service response is treated as failure whatever its text. Its
            // absence means appObj carries the created or updated app.
            if (appResponse.has("message")) {
                if (appResponse.getString("message").equalsIgnoreCase("error")) {
                    response.put("code", 10140);
                    response.put("message", "Error occured while publishing widget. Please check the file.");
                } else {
                    response.put("code", 10140);
                    response.put("message", "Error occured while publishing widget. Please check the file.");
                }
                LOGGER.log(Level.SEVERE, "[UIHubUtil] :: [addOrUpdateAppStudioProject] Unsuccessful creation or updation from sigma ::  {0}", new Object[] { appResponse.get("message")});
            } else {
                JSONObject appObj = appResponse.getJSONObject("appObj");
                // Converts the service's appObj into a bean: AppStudioProjectBean.getInstance
                // builds it, org.json turns its getters into JSON, and Gson reads that back into a
                // fresh AppStudioProjectBean.
                JSONObject appStudioProjectBeanJson = new JSONObject(AppStudioProjectBean.getInstance(appObj));
                Gson gson = new Gson();
                appStudioProjectBean = gson.fromJson(appStudioProjectBeanJson.toString(), AppStudioProjectBean.class);
        
                if (appStudioProjectBean != null) {
                    // Fields the service does not return are filled from local context before
                    // saving: the deployed version passed in, the internal project id, and the
                    // uploaded file's name and size.
                    appStudioProjectBean.setDeployedProjectVersion(appStudioVersionId);
                    appStudioProjectBean.setProjectId(getAppStudioProjectId(applicationId));
                    appStudioProjectBean.setSourceFileName(zipFileItem.getFileName());
                    appStudioProjectBean.setDeployedZipSize(zipFileItem.getFileSize());
                    addOrUpdateAppStudioHostingInfo(appStudioProjectBean);
                }
            }
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "[UIHubUtil] :: [addOrUpdateAppStudioProject] Exception in add or update in sigma ::  " + e.getMessage(), e);
            response.put("code", 10140);
            response.put("message", "Error occured while publishing widget. Please check the file.");        }
        return response;        
    }
    
    /**
     * Uploads a widget zip from a stream for an internal project id and reports success as a
     * boolean. The project needs both appLinkName and deployedProjectVersion in its JSON, because
     * getString throws when either key is absent, as it is when there is no version row.
     */
    public static boolean uploadAppStudioProject(Long projectId, InputStream ipFileSource) throws Exception {
        JSONObject appStudioProjectJSON = getAppStudioProjectJSON(projectId);
        String projectName = appStudioProjectJSON.getString("appLinkName");
        String deployedVersionId = appStudioProjectJSON.getString("deployedProjectVersion");
    
        // A unique temp name per call, for example uihub_123456789.zip, keeps concurrent uploads
        // from overwriting each other in the custom directory.
        File zipFile = new File(PropertiesUtil.DeprecatedProperties.getCustomDirPath(), "uihub_" + System.nanoTime() + ".zip");
        try {
        // The stream is copied only when the resolved path stays inside the custom directory. With
        // a null stream no file is written, and File.length below then reports 0.
        if ((ipFileSource != null) && (zipFile.getCanonicalPath().startsWith(PropertiesUtil.DeprecatedProperties.getCustomDirPath()))) {
            FileUtils.copyInputStreamToFile(ipFileSource, zipFile);
        }
        
        UIHubWidget uiHubWidget = UIHubWidgetFactory.getUIHubWidget(1);
        String workspaceName = uiHubWidget.getWorkspace();
        if (workspaceName.isEmpty()) {
            return false;
        }

        Long widgetZIPLength = zipFile.length();
        JSONObject appResponse;
        // Creation is chosen when the project has no hosting UUID, or when the stored UUID is the
        // literal "-". copyAppStudioProject relies on this, because a freshly added project has no
        // hosting row.
        if ((!appStudioProjectJSON.has("appUUID")) || (appStudioProjectJSON.getString("appUUID").equals("-"))) {
            String createAppURL = uiHubWidget.getAddWidgetURL(projectName, workspaceName);
            appResponse = ZohoApps.createPrivateApp(zipFile, createAppURL);
        }
        else {
            AppStudioProjectBean appStudioProjectBean = getAppStudioProjectInfo(projectId);
            String updateAppURL = uiHubWidget.getUpdateWidgetURL(appStudioProjectBean.getAppUUID(), workspaceName);
            appResponse = ZohoApps.updatePrivateApp(zipFile, updateAppURL);
        }
        
        // Returns true only after the hosting, version and project rows are updated. A service
        // message or a null bean falls through to false.
        if (!appResponse.has("message")) {
            JSONObject appObj = appResponse.getJSONObject("appObj");
            JSONObject appStudioProjectBeanJson = new JSONObject(AppStudioProjectBean.getInstance(appObj));
            Gson gson = new Gson();
            AppStudioProjectBean appStudioProjectBean = gson.fromJson(appStudioProjectBeanJson.toString(), AppStudioProjectBean.class);
            if (appStudioProjectBean != null) {
                appStudioProjectBean.setSourceFileName(zipFile.getName());
                appStudioProjectBean.setProjectId(projectId);
                appStudioProjectBean.setAppLinkName(projectName);
                appStudioProjectBean.setDeployedZipSize(widgetZIPLength);
                appStudioProjectBean.setDeployedProjectVersion(deployedVersionId);
                addOrUpdateAppStudioHostingInfo(appStudioProjectBean);
                return true;
            }
        }
        
        return false;
        } finally {
            FileUtils.deleteQuietly(zipFile);
        }
    }

    /**
     * Writes project details into the caller's hiveResponse object instead of returning a result,
     * and throws when the application has no project row. Times use dd-MM-yyyy HH:mm:ss in the
     * default time zone. A project without a version row gets only created_time, project_id and
     * external_project_id.
     */
    public static void getAppStudioProjectDetails(Long applicationId, JSONObject hiveResponse) throws Exception
    {
        SelectQuery selectQuery = getAppStudioProjectVersionSq();
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Studio_Project", "APPLICATION_ID"), applicationId, 0));
        DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
        Row appStudioProjectRow = dobj.getRow("App_Studio_Project");
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        if (appStudioProjectRow != null) {
            Long time = (Long) appStudioProjectRow.getLong("CREATED_DATETIME");
            hiveResponse.put("created_time", sdf.format(new Date(time)));
            hiveResponse.put("project_id", appStudioProjectRow.getLong("PROJECT_ID"));
            hiveResponse.put("external_project_id", appStudioProjectRow.getLong("EXTERNAL_PROJECT_ID"));
            Row appStudioProjectversionRow = dobj.getRow("App_Studio_Project_Version");
            if(appStudioProjectversionRow != null) {
                // deployed_time comes from the project row's MODIFIED_DATETIME, because the
                // version row has no timestamp column. addOrUpdateAppStudioHostingInfo refreshes
                // that time on each deployment.
                time = (Long) appStudioProjectRow.getLong("MODIFIED_DATETIME");
                hiveResponse.put("deployed_time", sdf.format(new Date(time)));
                hiveResponse.put("version", appStudioProjectversionRow.getString("EXTERNAL_PROJECT_VERSION_ID"));                
            }
        }
        else {
            throw new Exception("App Studio Project Entry Missing");
         }
    }
    
    /**
     * A project counts as deployed when both its project row and its version row exist; hosting
     * rows play no part in this check.
     */
    public static boolean isProjectDeployed(Long applicationId) throws Exception {
        SelectQuery selectQuery = getAppStudioProjectVersionSq();
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Studio_Project", "APPLICATION_ID"), applicationId, 0));
        DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
        Row appStudioProjectRow = dobj.getRow("App_Studio_Project");
        
        if (appStudioProjectRow != null) {
            Row appStudioProjectversionRow = dobj.getRow("App_Studio_Project_Version");
            if (appStudioProjectversionRow != null) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Builds a bean from the unencoded project JSON. For an unknown id the JSON is empty, and the
     * bean gets whatever getInstance gives for an empty object.
     */
    public static AppStudioProjectBean getAppStudioProjectInfo(Long projectId) throws Exception {
        return AppStudioProjectBean.getInstance(getAppStudioProjectJSON(projectId));
    }

    private static JSONObject getAppStudioProjectJSON(Long projectId) throws Exception {
        return constructAppStudioProjectJSON(projectId, false);
    }
    
    /**
     * Flattens the three joined rows into one JSON object and returns an empty object when no
     * project row exists. Hosting keys such as appUUID and version keys appear only when those
     * rows exist, which is how callers detect an unhosted or undeployed project. isEncodingNeeded
     * HTML-encodes only sourceFile; the one caller shown passes false.
     */
    private static JSONObject constructAppStudioProjectJSON(Long projectId, boolean isEncodingNeeded) throws Exception {
        JSONObject appStudioProjectInfo = new JSONObject();
                
        SelectQuery selectQuery = getAppStudioProjectVersionSq();
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Studio_Project", "PROJECT_ID"), projectId, 0));
        DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
        Row appStudioProjectRow = dobj.getRow("App_Studio_Project");
        if (appStudioProjectRow != null) {
            appStudioProjectInfo.put("zcAppId", (Long) appStudioProjectRow.getLong("APPLICATION_ID"));
            appStudioProjectInfo.put("projectId", (Long) appStudioProjectRow.getLong("PROJECT_ID"));
            appStudioProjectInfo.put("externalProjectId", (Long) appStudioProjectRow.getLong("EXTERNAL_PROJECT_ID"));
            appStudioProjectInfo.put("createdBy", (Long) appStudioProjectRow.getLong("CREATED_BY"));
            appStudioProjectInfo.put("createdDateTime", (Long) appStudioProjectRow.getLong("CREATED_DATETIME"));
            appStudioProjectInfo.put("modifiedBy", (Long) appStudioProjectRow.getLong("MODIFIED_BY"));
            appStudioProjectInfo.put("modifiedDateTime", (Long) appStudioProjectRow.getLong("MODIFIED_DATETIME"));
                        
            Row hostingRow = dobj.getRow("App_Studio_Project_Sigma_Hosting");
            if (hostingRow != null) {
                appStudioProjectInfo.put("encryptedHash", hostingRow.getString("HASH"));
                appStudioProjectInfo.put("zcAccountId", hostingRow.getLong("ZC_ACCOUNT_ID"));
                appStudioProjectInfo.put("appUUID", hostingRow.getString("UUID"));
                appStudioProjectInfo.put("revision", hostingRow.getString("REVISION"));
                appStudioProjectInfo.put("highestVersion", hostingRow.getString("VERSION"));
                appStudioProjectInfo.put("sourceFile", isEncodingNeeded ? IAMEncoder.encodeHTML(hostingRow.getString("SOURCE_FILE_NAME")) : hostingRow.getString("SOURCE_FILE_NAME"));
                appStudioProjectInfo.put("widgetZIPSize", hostingRow.getLong("SOURCE_FILE_SIZE"));
            }
            
            Row versionRow = dobj.getRow("App_Studio_Project_Version");
            if(versionRow != null) {
                appStudioProjectInfo.put("deployedProjectVersion", versionRow.getString("EXTERNAL_PROJECT_VERSION_ID"));
            }
            
            // appLinkName is resolved through the cached WebApplication table and converted to the
            // production link name, so it matches the name the private app was created under.
            DataObject applicationDO = ZohoCreatorUtil.getCachedPer().get("WebApplication", ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appStudioProjectRow.getLong("APPLICATION_ID"), 0));
            String appLinkName = (String) applicationDO.getRow("WebApplication").get("LINK_NAME");
            appStudioProjectInfo.put("appLinkName", EnvironmentUtil.getProductionAppLinkName(appLinkName));
        }
        return appStudioProjectInfo;
    }
    
    /**
     * Returns null when the application has no project, otherwise the bean built from that
     * project's JSON.
     */
    public static AppStudioProjectBean getAppStudioProjectJSONUsingAppId(Long applicationId)throws Exception
    {
        Long projectId = getAppStudioProjectId(applicationId);
        if (projectId != null) {
            return getAppStudioProjectInfo(projectId); 
        }
        
        return null;
    }
    
    /**
     * Extends the project JSON with a filePath pointing to a ZFS copy of the hosted widget source,
     * stored under the given version number as a UIHUB component. Projects without appUUID are
     * returned unchanged. The download stream is closed by try-with-resources even when storing
     * fails.
     */
    public static JSONObject getAppStudioProjectJSON(Long projectId, String versionNo) throws Exception {
        JSONObject appStudioProjectJSON = getAppStudioProjectJSON(projectId);
        if (appStudioProjectJSON.has("appUUID")) {
            AppStudioProjectBean appStudioProjectBean = AppStudioProjectBean.getInstance(appStudioProjectJSON);
            try(InputStream sourceFile = ZohoApps.downloadPrivateApp(appStudioProjectBean)){
                appStudioProjectJSON.put("filePath", PackageUtil.addFileToZFS(Long.valueOf(appStudioProjectJSON.getLong("zcAppId")), versionNo, PackageConstants.CreatorComponentType.UIHUB.getIntValue(), appStudioProjectJSON.getString("appLinkName"), sourceFile));
            }
        }
        
        return appStudioProjectJSON;
    }

    /**
     * Adds or updates the project entry for targetAppID. The application is loaded through
     * MetaManagerBean first, and its id decides which path applies.
     */
    public static void markProjectEntry(JSONObject projectJson) throws Exception
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(Long.valueOf(projectJson.getLong("targetAppID")));
        if (UIHubUtil.getAppStudioProjectId(app.getApplicationId()) == null) {
            UIHubUtil.addAppStudioProjectInfo(projectJson);
          } else {
            UIHubUtil.updateAppStudioProjectInfo(projectJson);
          }
    }
    
    /**
     * Copies an application's App Studio project to another application, and does nothing when the
     * source has none. The order matters here. A new project row is added first, copying
     * externalProjectId and deployedProjectVersion from the source JSON. The source widget is then
     * downloaded, and uploadAppStudioProject creates a new private app because the new project has
     * no hosting UUID yet.
     */
    public static void copyAppStudioProject(long sourceAppId, long targetAppId) throws Exception {
        AppStudioProjectBean appStudioProjectBean = getAppStudioProjectJSONUsingAppId(sourceAppId);
        if (appStudioProjectBean != null) {
            JSONObject oldAppStudioProjectJSON = getAppStudioProjectJSON(appStudioProjectBean.getProjectId());
            oldAppStudioProjectJSON.put("targetAppID", targetAppId);
            // Only projectId is switched to the new project. The bean keeps the source's UUID and
            // hash, which downloadPrivateApp uses to fetch the source widget.
            appStudioProjectBean.setProjectId(UIHubUtil.addAppStudioProjectInfo(oldAppStudioProjectJSON));
            try(InputStream widgetSourceFile = ZohoApps.downloadPrivateApp(appStudioProjectBean)){
                // A failed upload throws after the new project row has already been added, so the
                // target keeps a project entry without hosting details.
                if(uploadAppStudioProject(appStudioProjectBean.getProjectId(), widgetSourceFile) == false) {
                    throw new Exception("App Studio Project Sigma upload failed for Project Id"+appStudioProjectBean.getProjectId());
                }
            }
        }
    }
}
