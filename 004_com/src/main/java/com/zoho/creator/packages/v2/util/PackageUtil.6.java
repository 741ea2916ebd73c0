package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.command.FeatureLimitValidator;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.installation.postProcess.ReportPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageUtil {

    private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());

    public static JSONObject validation(List<Long> deploymentPackageIds, Long envId) throws DataAccessException,
        Exception {
        Set<String> successList = new LinkedHashSet<String>();
        Set<String> missedList = new LinkedHashSet<String>();
        // The map is read by the keys "notdeployedPackages" and "deployedPackages".
        Map<String, List<Long>> packagesMapForEnvironment = PackageUtil.getPackgesMapForEnvironment(envId);
        List<Long> nonDeployedPackages = packagesMapForEnvironment.get("notdeployedPackages");
        List<Long> deployedPackages = packagesMapForEnvironment.get("deployedPackages");
        SelectQuery packageQuery = new SelectQueryImpl(new Table("Deployment_Package"));
        packageQuery.addSelectColumn(Column.getColumn("Deployment_Package",
            "DEPLOYMENT_PACKAGE_ID"));
        packageQuery.addSelectColumn(Column.getColumn("Deployment_Package",
            "NAME"));
        packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
        packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version",
            "DEPLOYMENT_APP_VERSION_ID"));
        packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version",
            "APPLICATION_ID"));
        packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version",
            "DEPLOYMENT_PACKAGE_ID"));
        packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version",
            "VERSION_NO"));
        packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version_Reference",
            "DEPLOYMENT_APP_VERSION_ID"));
        packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version_Reference",
            "REF_DEPLOYMENT_APP_VERSION_ID"));
        packageQuery.addSortColumn(new SortColumn(new Column("Deployment_Package",
            "CREATED_DATETIME"), Boolean.TRUE));
        Criteria c = ZCCriteria.get(new Column("Deployment_Package",
            "DEPLOYMENT_PACKAGE_ID"), nonDeployedPackages.toArray(), 8);
        packageQuery.setCriteria(c);
        Join join = new Join("Deployment_Package", "Deployment_App_Version",
            new String[] { "DEPLOYMENT_PACKAGE_ID" },
            new String[] { "DEPLOYMENT_PACKAGE_ID" },
            2);
        packageQuery.addJoin(join);
        join = new Join("Deployment_App_Version",
            "Deployment_App_Version_Reference",
            new String[] { "DEPLOYMENT_APP_VERSION_ID" },
            new String[] { "REF_DEPLOYMENT_APP_VERSION_ID" },
            1);
        packageQuery.addJoin(join);
        DataObject pckdobj = AppCreatorUtil.getPersistence().get(packageQuery);
        Map<Long, Set<String>> deploymentPackageIdVsdependentPackageId = dependencyInjection(pckdobj);
        for (Long deploymentPackageId : deploymentPackageIds) {
            Set<String> dependentPackages = deploymentPackageIdVsdependentPackageId.get(deploymentPackageId);
            for (String dependentPkg : dependentPackages) {
                Long pkgid = Long.parseLong(dependentPkg);
                // A dependency that is also selected counts as satisfied. One that is neither
                // selected nor already deployed is reported as missed. One that is already
                // deployed is dropped from both lists.
                if (deploymentPackageIds.contains(pkgid)) {
                    successList.add(dependentPkg);
                } else if (deployedPackages.contains(pkgid) == false) {
                    missedList.add(dependentPkg);
                }
            }
        }
        // Selected ids are added after their dependencies, so the insertion order puts
        // dependencies first, and a selected id already added as a dependency keeps its earlier
        // position.
        for (Long deploymentPackageId : deploymentPackageIds) {
            successList.add(deploymentPackageId.toString());
        }
        JSONObject resultJson = new JSONObject();
        String status = "success";
        resultJson.put("selectedpackagelist", successList);
        String key = envId + "#selecttedpackagelist";
        JSONArray successArray = new JSONArray(successList.toArray());
        // The hash covers the JSON array in exactly this order and is keyed by the environment id
        // plus this literal suffix. Any code that recomputes it must keep both the order and the
        // key string unchanged.
        ValidateSecurityCode validate = ValidateSecurityCode.getInstance(successArray.toString(), key);
        validate.setDefaultEncrypt();
        resultJson.put("selectedpackagelistcode", validate.getSHA256());
        // Even on failure, "selectedpackagelist" and its code stay in the result, so the caller
        // still sees what was chosen.
        if (missedList.isEmpty() == false) {
            resultJson.put("missed", missedList);
            status = "failure";
        }
        JSONObject validationJson = new JSONObject();
        // Feature limits are checked only when no dependency is missing. A non-null response turns
        // the status to failure and is returned under "limitExceeded".
        if("success".equals(status)) {
            JSONObject featureLimitValidation = FeatureLimitValidator.validateAndConstructResponse(deploymentPackageIds);
            if(featureLimitValidation != null) {
                validationJson.put("limitExceeded", featureLimitValidation);
                status = "failure";
            }
        }
        validationJson.put("status", status);
        validationJson.put("type", "package");
        validationJson.put("result", resultJson);
        return validationJson;
    }

    public static DataObject getLatestPackageDataObject(long devappId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
        selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devappId, 0);
        selectQuery.setCriteria(criteria);
        Join join = new Join("Deployment_App_Version", "Deployment_Package", new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2);
        selectQuery.addJoin(join);
        // Newest package first, and the one-row range leaves only the latest version for this app.
        SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false);
        selectQuery.addSortColumn(sortColumn);
        selectQuery.setRange(new Range(0, 1));
        return AppCreatorUtil.getPersistence().get(selectQuery);
    }

    public static Row getLatestDeploymentAppVersionRow(Long devappId) throws Exception {
        // This is null when the app has no version yet. predictNextDeploymentAppVersion relies on
        // that to start from 0.0.
        return getLatestPackageDataObject(devappId).getRow("Deployment_App_Version");
    }

    public static String predictNextDeploymentAppVersion(Long devappId,
        PackageConstants.DeploymentPackageType type) throws Exception {
        Row appVersionRow = getLatestDeploymentAppVersionRow(devappId);
        Integer wholePart = 0;
        Integer decimalPart = 0;
        if (appVersionRow != null) {
            String currentVersion = (String) appVersionRow.get("VERSION_NO");
            // VERSION_NO must be "whole.decimal" with two integer parts. The decimal part is a
            // counter, not a fraction: "3.9" becomes "3.10" for a minor package and "4.0" for a
            // major one. With no earlier version the result is "1.0" or "0.1".
            String[] vers = currentVersion.split("\\.");
            wholePart = Integer.valueOf(vers[0]);
            decimalPart = Integer.valueOf(vers[1]);
        }
        if (type == PackageConstants.DeploymentPackageType.MAJOR) {
            wholePart++;
            decimalPart = 0;
        } else {
            decimalPart++;
        }
        return wholePart+"."+decimalPart;
    }

    public static void addDefaultEntriesForPublish(Long ideAppId, Long loginUserId, EnvironmentUtil.EnvironmentCreationCase envCreationCase)
        throws Exception {

        List<PackageConstants.CreatorComponentType> typesList = Arrays.asList(
                PackageConstants.CreatorComponentType.SECTIONORDERWEB,
                PackageConstants.CreatorComponentType.SECTIONORDERMOBILE,
                PackageConstants.CreatorComponentType.SECTIONORDERTABLET,
                PackageConstants.CreatorComponentType.THEMEWEB,
                PackageConstants.CreatorComponentType.THEMEMOBILE,
                PackageConstants.CreatorComponentType.THEMETABLET,
                PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION,
                PackageConstants.CreatorComponentType.DATETIMESETTINGS,
                PackageConstants.CreatorComponentType.USER_PROFILE,
                PackageConstants.CreatorComponentType.ROLE,
                PackageConstants.CreatorComponentType.ROLE_STATUS,
                PackageConstants.CreatorComponentType.PORTAL_PROFILE
        );
        // BiConsumer cannot throw checked exceptions, so a failure is wrapped. It stops the
        // remaining profiles and leaves this method unchecked, after rows already written.
        BiConsumer<Iterator<Profiles>, PackageConstants.CreatorComponentType> addProfiles= (profiles1, type1) -> {
            while (profiles1.hasNext()){
                Profiles profile = profiles1.next();
                try {
                    addPublishedCompRow(profile.getProfileId(), ideAppId, type1.getIntValue(), profile.getName(), profile.getName());
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Exception in adding Published Component Row for Profiles", e);
                    throw new RuntimeException(e);
                }
            }
        };
        for (PackageConstants.CreatorComponentType type : typesList) {
            if(type.equals(PackageConstants.CreatorComponentType.USER_PROFILE) || type.equals(PackageConstants.CreatorComponentType.PORTAL_PROFILE)){
                Iterator<Profiles> profiles = ShareSettingsUtil.getProfilesforADLMTracking(ideAppId, envCreationCase ,type).iterator();
                addProfiles.accept(profiles, type);
            } else if(type.equals(PackageConstants.CreatorComponentType.ROLE)){
                Roles role = ShareSettingsUtil.getRootRole(ideAppId);
                addPublishedCompRow(role.getRoleId(), ideAppId, type.getIntValue(), role.getName(), role.getName());
            } else{
                addAppPropertytrackingRow(ideAppId, type.getIntValue(),loginUserId);
                addPublishedCompRow(ideAppId, ideAppId, type.getIntValue(), type.getStringValue(), type.getStringValue());
            }
        }

        AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(ideAppId);
        appUpdateManager.setUserID(loginUserId);
        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(ideAppId);
        Iterator<ZCForm> forms = zcApp.getForms();
        while (forms.hasNext()) {
            ZCForm form = forms.next();
            // Stateless forms get a button order entry and other forms a blueprint order entry.
            // Every form also gets a field order entry.
            if (form.isStatelessForm()) {
                appUpdateManager.updateComponentOrderTable(PackageConstants.CreatorComponentType.FORMBUTTONORDER, form.getFormId());
            } else {
                appUpdateManager.updateComponentOrderTable(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER, form.getFormId());
            }
            appUpdateManager.updateComponentOrderTable(PackageConstants.CreatorComponentType.FORMFIELDORDER, form.getFormId());
            Iterator<ZCFormField> fields = form.getFormFields();
            while (fields.hasNext()) {
                ZCFormField field = fields.next();
                // Inline subforms keep their own field order, keyed by the referenced form id.
                if (field.isSubForm() && field.getRefForm().isInlineSubForm()) {
                    appUpdateManager.updateComponentOrderTable(PackageConstants.CreatorComponentType.FORMFIELDORDER, field.getRefFormID());
                }
            }
        }
        // Third-party forms only get a field order entry.
        List<Long> thirdPartyForms = zcApp.getThirdPartyFormsIds();
        for (Long thirdPartyFormID : thirdPartyForms) {
            appUpdateManager.updateComponentOrderTable(PackageConstants.CreatorComponentType.FORMFIELDORDER, thirdPartyFormID);
        }
    }

    /**
     * Each call persists its row at once in its own DataObject. Rows are not batched, so an error
     * part way through a caller's loop leaves the earlier rows in place.
     */
    public static void addPublishedCompRow(Long compId, Long ideAppId, Integer type, String dispName, String linkName)
        throws Exception {
        DataObject dobj = DataAccess.constructDataObject();
        Row row = new Row("Published_Component");
        row.set("COMPONENT_ID", compId);
        row.set("APPLICATION_ID", ideAppId);
        row.set("COMPONENT_TYPE", type);
        row.set("DISPLAY_NAME", dispName);
        // LINK_NAME is never stored as null; "dummy" takes its place.
        row.set("LINK_NAME", linkName == null ? "dummy" : linkName);
        row.set("PUBLISHED_TIME", System.currentTimeMillis());
        dobj.addRow(row);
        ZohoCreatorUtil.getPersistence().update(dobj);
    }

    public static void addAppPropertytrackingRow(Long ideAppId, Integer type, Long loginUserId) throws Exception {
        DataObject dobj = DataAccess.constructDataObject();
        Row row = new Row("App_Property_Tracking");
        row.set("APPLICATION_ID", ideAppId);
        row.set("COMPONENT_TYPE", type);
        // Created and modified times come from separate clock reads and may differ by a
        // millisecond.
        row.set("CREATED_DATETIME", System.currentTimeMillis());
        row.set("MODIFIED_DATETIME", System.currentTimeMillis());
        row.set("CREATED_BY", loginUserId);
        row.set("MODIFIED_BY", loginUserId);
        dobj.addRow(row);
        ZohoCreatorUtil.getPersistence().update(dobj);
    }
    
    public static String addFileToZFS(Long appId, String versionNo,int pkgCompType,String compName,InputStream ipStream) throws Exception {
         // The path includes the current time, so every call writes a new file. The returned path
         // is the only handle for reading it back.
         String filePath = ADLMFileStorageUtil.VersionFileNames.PKG_APP_COMPS.getFileName(appId, versionNo,pkgCompType,compName, System.currentTimeMillis());
         CreatorFileAPI.getInstance().addFile(filePath, ipStream);
         return filePath;
    }
    
    public static InputStream readFileFromZFS(String filePath) throws Exception{
            InputStream inputStream = CreatorFileAPI.getInstance().getFile(filePath);
            return inputStream;
    }
    
    public static JSONObject generateDSDiffContent(Integer type ,Long id,String appName,ZCPublishedComponent zcPub, Long currentAppID){
        JSONObject json = new JSONObject();
        try{
            boolean isProdAppTarget = false;
            ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appName);
            Long targetappID = MetaManagerBeanImpl.getInstance().getAppEnvironmentsMeta(zcapp.getApplicationId()).getNextAppEnvironmentID(currentAppID);
            JSONObject inputJSON = new JSONObject();
            PackageConstants.CreatorComponentType ptype = PackageConstants.CreatorComponentType.fromValue(type);
            SandboxOperations sandboxOperations = new SandboxOperations();
            // When the next environment app still needs setup, the diff is taken against the
            // environment after it, and the result is flagged with isProdAppTarget.
            if(EnvironmentUtil.isEnvAppinSetupRequiredState(targetappID)){
                targetappID = EnvironmentUtil.getNextEnvironmentApp(targetappID);
                isProdAppTarget = true;
            }
            inputJSON.put("componentID", id);
            inputJSON.put("currentAppID", currentAppID);
            inputJSON.put("targetAppID", targetappID);
            Map<String,String> diffContent = sandboxOperations.getOperation(ptype).getDiffContent(inputJSON, zcPub);
            if(diffContent != null){
                // "previous" is present only when there is old content to compare with.
                if(diffContent.get("oldContent")!=null){
                    json.put("previous", diffContent.get("oldContent"));
                }
                json.put("current", diffContent.get("newContent"));
                json.put("status", diffContent.get("status"));
            }
            
            if(isProdAppTarget){
                json.put("isProdAppTarget", isProdAppTarget);
            }
            // Example: type 5 and id 1200 give "5-1200".
            json.put("patchid", type+"-"+id);
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "Error while Diff Generation ::"+e.getMessage());
        }
        
        return json;
    }
    
    public static void triggerAdlmVersionCleanupSchedule(List<InstallJob> jobsList, Long sharedBy, Long loginUserZuid, PostProcessQueue ppq) {
        try {
            // Cleanup errors are logged and swallowed so that the calling flow carries on.
            ReportPostInstallProcessor.executeVersionCleanup(PivotAnalyticsData.getPivotAnalyticsData(ppq.getPostProcessData()));
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE , ADLMLogUtil.ADLMLoggerErrPrefix.OPR + "_UTIL_Exception in triggerAdlmVersionCleanupSchedule ",e);
        } 
    }

    public static int getProfileType(int intval) {
        PackageConstants.CreatorComponentType type = PackageConstants.CreatorComponentType.fromValue(intval);
        // USER_PROFILE maps to 1. Every other type maps to 2.
        if(type.equals(PackageConstants.CreatorComponentType.USER_PROFILE)){
            return 1;
        }
        return 2;
    }

    public static void deleteVersionCopiesOnPublishFailure(PackageMeta pckMeta){
        // The try covers one app meta. A bad report entry stops the remaining reports of that app,
        // but other apps are still processed.
        pckMeta.getAppMetas().forEach((appMeta) -> {
            try {
                if(appMeta.hasReportJson()){
                    JSONObject reportJSON = appMeta.getReportJson();
                    Iterator jsonIterator = reportJSON.keys();
                    while (jsonIterator.hasNext()) {
                        String key = (String) jsonIterator.next();
                        JSONObject eachreportJSON = (JSONObject)reportJSON.get(key);
                        // Each report entry must carry zrReportID as a string, or the cast fails.
                        Long zrReportId = Long.valueOf((String)eachreportJSON.get("zrReportID"));
                        ReportsUtil.deleteReportFromZohoReports(null, zrReportId);
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + "_UTIL_Exception in deleteVersionCopiesOnPublishFailure ",e);
            }
        });
    }

    public static PublishScheduleData dataMigrationProcess(JSONArray appIdList) throws DataAccessException {
        // Duplicate app ids collapse here. An empty array yields schedule data for an empty set.
        Set<Long> appIdSet = new HashSet<>();
        for (int index = 0; index < appIdList.length(); index++) {
            appIdSet.add(appIdList.getLong(index));
        }
        PublishScheduleData publishScheduleData = PublishScheduleData.getInstance(appIdSet);
        for (NewPackageModelConstants.ADLMPostProcessModules eachModule : NewPackageModelConstants.ADLMPostProcessModules.values()) {
            // Only modules whose schedule is visible to the user add their migration data, and
            // each fills publishScheduleData in place.
            if (eachModule.getPostProcessScheduleConfig().isScheduleVisibleToUser()) {
                eachModule.getPostInsProcessor().getScheduleMigrationData(publishScheduleData);
            }
        }
        return publishScheduleData;
    }
}
