/*
 * Builds one deflated ZIP archive in file storage for each application in the package metadata.
 * Each archive holds an index, optional installation patch entries, summary, state and
 * prevalidation data, and per-component diff files, plus a full data-source export on a developer
 * platform. executeCmd drives the loop, and getINSTALLATION_JSON and getStateMaintenanceJson
 * assemble two of the JSON entries from the AppMeta. Each archive's path is stored back on its
 * AppMeta, and an AppVersionBean mirroring what was written is registered on one shared
 * DeploymentPackageBean. That bean is set on the context only after every app succeeds, and a
 * failure for any app ends the loop as a GenerationException.
 */
package com.zoho.creator.packages.v2.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.ds.api.backup.DSExportAPI;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.developerPlatform.NewDeveloperZoneUtil;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.PatchDSUtil;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.chain.Context;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Chain command that turns the per-app patch metadata gathered earlier in the version-creation
 * chain into stored archives.
 */
public class ZIPCreation implements ADLMChainCommand {

    private static Logger logger = Logger.getLogger(ZIPCreation.class.getName());
    /**
     * Prefixed to both log messages and the GenerationException so failures from this step can be
     * told apart.
     */
    private static final String FEATURE_TAG = "_ZIP_CREATION_";
    
    @Override
    public boolean executeCmd(Context context) throws Exception {
        CreateVersionContext mainContext = (CreateVersionContext) context;
        PackageMeta patchMetaJSONS = mainContext.getPackageMeta();
        Iterator<AppMeta> it = patchMetaJSONS.getAppMetas().iterator();
        // Package-wide flags are copied from PackageMeta once, before the loop, onto the single
        // bean that every AppVersionBean below is created from.
        DeploymentPackageBean deploymentPackageBean = DeploymentPackageBean.getInstance(Boolean.TRUE);
        deploymentPackageBean.setHasDS(patchMetaJSONS.hasDSChanges());
        deploymentPackageBean.setRenameAction(patchMetaJSONS.hasRenamePatches());
        deploymentPackageBean.setDeletedPatch(patchMetaJSONS.hasDeletionPatches());
        deploymentPackageBean.setHasPreDSAction(patchMetaJSONS.hasPreDsEntryPatches());
        deploymentPackageBean.setHasPostDSAction(patchMetaJSONS.hasPostDsPatches());
        deploymentPackageBean.setHasJsonAction(patchMetaJSONS.hasJsonPatches());
        
        
        
        while (it.hasNext()) {
            AppMeta appMeta = it.next();
            ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId());
            AppVersionBean appVersionBean = AppVersionBean.getInstance(deploymentPackageBean);
            appVersionBean.setDependentAppIds(appMeta.getOtherDependentAppIds());
            appVersionBean.setAppVersionNumber(appMeta.getVersionNo());
            
            // The data-source entry is written only when calculateTaskActualCode returns a value
            // above zero.
            Boolean hasInstallation_DS = PatchDSUtil.calculateTaskActualCode(appMeta) > 0;
            // These twelve flags are the same twelve that getINSTALLATION_JSON checks, one key per
            // flag, so the Installation_JSON entry is never written empty; a flag added here
            // without a matching key there would write an empty object.
            Boolean hasInstallation_JSON = appMeta.hasSectionorderJSON() || appMeta.hasSectionJSON()|| appMeta.hasFormFieldOrderJSON() || appMeta.hasFormButtonOrderJSON() || appMeta.hasGeneralSettingsJSON() ||
                                           appMeta.hasIconJSON() || appMeta.hasThemeJSON() || appMeta.hasWidgetJSON() || appMeta.hasReportJson() || appMeta.hasCloudFuncJson()|| appMeta.hasBlueprintOrderJSON() || appMeta.hasRolesJSON();
            Boolean hasINSTALLATION_ACTION_RENAME = appMeta.hasRenameJSON();
            Boolean hasINSTALLATION_ACTION_DELETE = appMeta.hasDeletionJSON();
            // getOtherDependentAppIds must not return null, as it is used here and in the
            // dependent-id setter above.
            Boolean hasDependency = !appMeta.getOtherDependentAppIds().isEmpty(); 
            // Declared outside the try so the finally block can close whatever was opened, even
            // when opening a later stream fails.
            OutputStream masteroutputStream = null;
            BufferedOutputStream bufferedmasteroutputStream = null;
            ZipOutputStream masterZipoutputStream = null;
            try {
                // The archive path is derived from the app id and version number and recorded on
                // AppMeta before any bytes are written.
                String filePath = ADLMFileStorageUtil.VersionFileNames.PKG_MASTER_FILE.getFileName(appMeta.getApplicationId(), appVersionBean.getAppVersionNumber());
                appMeta.setZipFilePath(filePath);
                masteroutputStream = CreatorFileAPI.getInstance().addFile(filePath);
                bufferedmasteroutputStream = new BufferedOutputStream(masteroutputStream);
                masterZipoutputStream = new ZipOutputStream(bufferedmasteroutputStream);
                masterZipoutputStream.setMethod(ZipOutputStream.DEFLATED);
                
                // Keys equal the names of the optional entries written below, so a reader of
                // Index_File can tell which of those four entries exist; the same map is stored on
                // the AppVersionBean.
                Map<String,Boolean> filesJSON = new HashMap<>();
                filesJSON.put("Installation_DS",hasInstallation_DS);
                filesJSON.put("Installation_JSON",hasInstallation_JSON);
                filesJSON.put("Installation_Action_Rename", hasINSTALLATION_ACTION_RENAME);
                filesJSON.put("Installation_Action_Delete", hasINSTALLATION_ACTION_DELETE);
                JSONObject indexJSON = new JSONObject();
                indexJSON.put("Index_Installation",filesJSON);
                indexJSON.put("Index_Version","V1");
                indexJSON.put("VersionUsageData_Version","V3");
                
                // Index_Dependency is present only when the app has other dependent apps;
                // otherwise the key is absent rather than an empty array.
                if (hasDependency) {
                    JSONArray js_array = new JSONArray(appMeta.getOtherDependentAppIds());
                    indexJSON.put("Index_Dependency", js_array);
                }
                
                appVersionBean.setIndexFile(filesJSON);
                
                // Index_File is always the first entry in the archive.
                ZipEntry dsZipEntry = new ZipEntry("Index_File");
                masterZipoutputStream.putNextEntry(dsZipEntry);
                // Each writer is flushed but never closed, because closing it would close the
                // ZipOutputStream; the flush must come before closeEntry or the writer's buffered
                // bytes would be lost or spill into the next entry.
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(masterZipoutputStream);
                indexJSON.write(outputStreamWriter);
                outputStreamWriter.flush();
                masterZipoutputStream.closeEntry();
                
                if(hasInstallation_DS) {
                    // getdSZipMetaEntity must be non-null whenever the task count is positive; its
                    // file name is overwritten on the shared AppMeta object with the app's link
                    // name.
                    DSZipMetaEntity dSZipMetaEntity = appMeta.getdSZipMetaEntity();
                    dSZipMetaEntity.dsZipMetaFileName = zcapp.getApplicationLinkName();
                    appVersionBean.setDsZipMetaEntity(dSZipMetaEntity);
                    ZipEntry dsZipEntry1 = new ZipEntry("Installation_DS");
                    masterZipoutputStream.putNextEntry(dsZipEntry1);
                    // The converted bytes are written raw as the entry body, with no writer or
                    // encoding step.
                    byte[] zipByteArray = AppDSOperations.convertMetaObjToZipEntry(dSZipMetaEntity);
                    masterZipoutputStream.write(zipByteArray);
                    masterZipoutputStream.flush();
                    masterZipoutputStream.closeEntry();
                }

                if(hasInstallation_JSON) {
                    JSONObject installation_JSON = getINSTALLATION_JSON(appMeta);
                    
                    ZipEntry dsZipEntry1 = new ZipEntry("Installation_JSON");
                    masterZipoutputStream.putNextEntry(dsZipEntry1);
                    OutputStreamWriter outputStreamWriter1 = new OutputStreamWriter(masterZipoutputStream);
                    installation_JSON.write(outputStreamWriter1);
                    outputStreamWriter1.flush();
                    masterZipoutputStream.closeEntry();
                    appVersionBean.setAppJsonPatchEntity(installation_JSON);
                }
                // The rename and delete entries are serialised from the same JSON objects that are
                // stored on the AppVersionBean.
                if(hasINSTALLATION_ACTION_RENAME) {
                    appVersionBean.setRenameAction(appMeta.getRenameJSON());
                    ZipEntry dsZipEntry1 = new ZipEntry("Installation_Action_Rename");
                    masterZipoutputStream.putNextEntry(dsZipEntry1);
                    OutputStreamWriter outputStreamWriter1 = new OutputStreamWriter(masterZipoutputStream);
                    appMeta.getRenameJSON().write(outputStreamWriter1);
                    outputStreamWriter1.flush();
                    masterZipoutputStream.closeEntry();
                }
                if(hasINSTALLATION_ACTION_DELETE) {
                    appVersionBean.setDeleteAction(appMeta.getDeletionJSON());
                    ZipEntry dsZipEntry1 = new ZipEntry("Installation_Action_Delete");
                    masterZipoutputStream.putNextEntry(dsZipEntry1);
                    OutputStreamWriter outputStreamWriter1 = new OutputStreamWriter(masterZipoutputStream);
                    appMeta.getDeletionJSON().write(outputStreamWriter1);
                    outputStreamWriter1.flush();
                    masterZipoutputStream.closeEntry();
                }
                
                // From here on, Version_Summary_File, Summary_File_Changeset,
                // State_Maintenance_File and Prevalidation_File are written for every app
                // regardless of the index flags.
                ZipEntry dsZipEntry1 = new ZipEntry("Version_Summary_File");
                masterZipoutputStream.putNextEntry(dsZipEntry1);
                OutputStreamWriter outputStreamWriter1 = new OutputStreamWriter(masterZipoutputStream);
                appMeta.getVersionData().write(outputStreamWriter1);
                outputStreamWriter1.flush();
                masterZipoutputStream.closeEntry();
                
                ZipEntry dsZipEntry2 = new ZipEntry("Summary_File_Changeset");
                masterZipoutputStream.putNextEntry(dsZipEntry2);
                OutputStreamWriter outputStreamWriter2 = new OutputStreamWriter(masterZipoutputStream);
                appMeta.getListingFormatJSON().write(outputStreamWriter2);
                outputStreamWriter2.flush();
                masterZipoutputStream.closeEntry();
                
                JSONObject overallStateMaintenance = getStateMaintenanceJson(appMeta);
                ZipEntry dsZipEntry3 = new ZipEntry("State_Maintenance_File");
                masterZipoutputStream.putNextEntry(dsZipEntry3);
                OutputStreamWriter outputStreamWriter3 = new OutputStreamWriter(masterZipoutputStream);
                overallStateMaintenance.write(outputStreamWriter3);
                outputStreamWriter3.flush();
                masterZipoutputStream.closeEntry();
                // The state JSON written into the archive is also kept on the bean as the revert
                // state.
                appVersionBean.setRevertStateJson(overallStateMaintenance);

                ZipEntry dsZipEntry4 = new ZipEntry("Prevalidation_File");
                masterZipoutputStream.putNextEntry(dsZipEntry4);
                OutputStreamWriter outputStreamWriter4 = new OutputStreamWriter(masterZipoutputStream);
                appMeta.preValJSON.write(outputStreamWriter4);
                outputStreamWriter4.flush();
                masterZipoutputStream.closeEntry();
                
                //Diff files;
                String devLinkName = MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId()).getApplicationLinkName();
                String prodAppLinkName = EnvironmentUtil.getProductionAppLinkName(devLinkName);
                // Map from component type code to component ids. A heavy type gets one entry per
                // id, so type 3 with id 42 becomes Diff_File_3_42, and other types share one
                // Diff_File_Group_<type> entry keyed by id string.
                for (Map.Entry<Integer, Set<Long>> entry : appMeta.getAppComponentsJSON().entrySet()) {
                    Integer type = entry.getKey();
                    Set<Long> set = entry.getValue();
                    PackageConstants.CreatorComponentType componentType = PackageConstants.CreatorComponentType.fromValue(type.intValue());
                    if (componentType.isHeavy()) {
                        for (Long compID : set) {
                            String entryName = "Diff_File_" + type + "_" + compID;
                            ZipEntry dsZipEntry5 = new ZipEntry(entryName);
                            // The entry is opened before its content is generated, so a failure in
                            // generateDSDiffContent leaves it half-open, but the exception then
                            // aborts the whole archive anyway.
                            masterZipoutputStream.putNextEntry(dsZipEntry5);
                            JSONObject contentJSON = PackageUtil.generateDSDiffContent(type, compID, prodAppLinkName, appMeta.getZcPub(), appMeta.getApplicationId());
                            // The status key is dropped from each diff result before it is stored.
                            contentJSON.remove("status");
                            OutputStreamWriter outputStreamWriter5 = new OutputStreamWriter(masterZipoutputStream);
                            contentJSON.write(outputStreamWriter5);
                            outputStreamWriter5.flush();
                            masterZipoutputStream.closeEntry();
                        }
                        // Skips the grouped path so heavy types never also appear in a
                        // Diff_File_Group entry.
                        continue;
                    }
                    // An empty id set still produces a Diff_File_Group entry containing {}.
                    JSONObject groupJSON = new JSONObject();
                    for (Long compID : set) {
                        JSONObject contentJSON = PackageUtil.generateDSDiffContent(type, compID, prodAppLinkName, appMeta.getZcPub(), appMeta.getApplicationId());
                        contentJSON.remove("status");
                        groupJSON.put(compID.toString(), contentJSON);
                    }
                    String entryName = "Diff_File_Group_" + type;
                    ZipEntry dsZipEntry5 = new ZipEntry(entryName);
                    masterZipoutputStream.putNextEntry(dsZipEntry5);
                    OutputStreamWriter outputStreamWriter5 = new OutputStreamWriter(masterZipoutputStream);
                    groupJSON.write(outputStreamWriter5);
                    outputStreamWriter5.flush();
                    masterZipoutputStream.closeEntry();
                }
                
                // The full export is added only for a developer-platform space and is copied as a
                // nested zip under a fixed entry name.
                if (NewDeveloperZoneUtil.isDeveloperPlatform(mainContext.getDeveloperSpaceId())) {
                    String entryName = "Full_App_DS.zip";
                    ZipEntry dsZipEntry5 = new ZipEntry(entryName);
                    masterZipoutputStream.putNextEntry(dsZipEntry5);
                    DSExportAPI exportAPI = DSUtil.getDSExportAPIObj(DSExportAPI.DSFileType.ZIP);
                    // The export is scoped to the developer space id, with the screen name for
                    // that same id as the sharer and the logged-in user's zuid as the login.
                    exportAPI.initExportParam().setAppLinkName(devLinkName).setSharedByDisp(AppCreatorUtil.getScreenNameFromZuid(mainContext.getDeveloperSpaceId())).setScopeId(mainContext.getDeveloperSpaceId()).setLoginZuid(mainContext.getLoginUserZuId())
                            .setDsName(zcapp.getApplicationDisplayName()).setOutFilename(devLinkName).setVersion("1.0");
                    InputStream dsStream = exportAPI.execute();
                    // The export stream is closed in the finally block even if copying into the
                    // archive fails.
                    try {
                        IOUtils.copy(dsStream, masterZipoutputStream);
                    } finally {
                        dsStream.close();
                    }
                    masterZipoutputStream.closeEntry();
                    logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Full DS stord in ZIPCreation");
                }
                 
                // The bean is registered only after every entry for this app has been written, so
                // a failing app is never registered.
                deploymentPackageBean.addAppIdVsApplicationVersionBean(appMeta.getApplicationId(), appVersionBean);

            } catch (Exception e) {
                logger.log(Level.SEVERE,  ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG +"Error occured in ZIPCreation", e.getMessage());
                // The error details carry the version number, and the exception is tied to the
                // next environment's app for this id.
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
                throw GenerationException.getInstance( ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId().longValue()), ADLMError.GENERATION, errorDetails);
            } finally {
                // Streams are passed outermost first, so closing the ZipOutputStream writes the
                // central directory through the buffer before the raw storage stream is closed.
                AppCreatorUtil.closeResource(new Closeable[]{masterZipoutputStream, bufferedmasteroutputStream, masteroutputStream});
            }
        }
        // Reached only when every app was archived without exception.
        mainContext.setDeploymentPackageBean(deploymentPackageBean);
        return false;
    }
    
    /**
     * Builds the Installation_JSON entry from whichever patch parts exist. The four order parts
     * are nested under Order_Base_Json only when at least one exists, so an app with only a field
     * order gives {"Order_Base_Json":{"Form_Field_Order":...}}. The remaining parts are top-level
     * keys, and an object with no keys is returned when no flag is set.
     */
    public static JSONObject getINSTALLATION_JSON(AppMeta appMeta) {
        JSONObject installation_JSON = new JSONObject();

        JSONObject orderJson = new JSONObject();
        if (appMeta.hasSectionorderJSON()) {
            orderJson.put("Section_Order", appMeta.getSectionorderJSON());
        }
        if (appMeta.hasFormFieldOrderJSON()) {
            orderJson.put("Form_Field_Order", appMeta.getFormFieldOrderJSON());
        }
        if (appMeta.hasFormButtonOrderJSON()) {
            orderJson.put("Form_Button_Order", appMeta.getFormButtonOrderJSON());
        }
        if (appMeta.hasBlueprintOrderJSON()) {
            orderJson.put("Blueprint_Order", appMeta.getBlueprintOrderJSON());
        }
        // Omits Order_Base_Json entirely instead of writing an empty object.
        if (orderJson.length() > 0) {
            installation_JSON.put("Order_Base_Json", orderJson);
        }

        if (appMeta.hasWidgetJSON()) {
            installation_JSON.put("Widget", appMeta.getWidgetJSON());
        }
        if (appMeta.hasSectionJSON()) {
            installation_JSON.put("Section", appMeta.getSectionJSON());
        }
        if (appMeta.hasRolesJSON()) {
            installation_JSON.put("Role", appMeta.getRolesJSON());
        }
        if (appMeta.hasIconJSON()) {
            installation_JSON.put("Icon", appMeta.getIconJSON());
        }
        if (appMeta.hasThemeJSON()) {
            installation_JSON.put("Theme", appMeta.getThemeJSON());
        }
        if (appMeta.hasGeneralSettingsJSON()) {
            installation_JSON.put("General_Settings", appMeta.getGeneralSettingsJSON());
        }
        if (appMeta.hasReportJson()) {
            installation_JSON.put("Report", appMeta.getReportJson());
        }
        if (appMeta.hasCloudFuncJson()) {
            installation_JSON.put("Function", appMeta.getCloudFuncJSON());
        }

        return installation_JSON;
    }
    
    /**
     * The four overall order keys are always put, but org.json removes a key when its value is
     * null, so a null getter result leaves that key out. Widget, Function, Report and Revert_State
     * are added only when their has-flags are set.
     */
    public static JSONObject getStateMaintenanceJson(AppMeta appMeta) {
        JSONObject overallStateMaintenance = new JSONObject()
                .put("Section_Order", appMeta.getOverallSectionOrder())
                .put("Form_Field_Order", appMeta.getOverallFormFieldOrder())
                .put("Form_Button_Order", appMeta.getOverallFormButtonOrder())
                .put("Blueprint_Order", appMeta.getOverallBlueprintOrder());
        if (appMeta.hasOverallWidgetState()) {
            overallStateMaintenance.put("Widget", appMeta.getOverallWidgetState());
        }
        if (appMeta.hasOverallCloudFuncState()) {
            overallStateMaintenance.put("Function", appMeta.getOverallCloudFuncState());
        }
        if (appMeta.hasOverallReportState()) {
            overallStateMaintenance.put("Report", appMeta.getOverallReportState());
        }
        if (appMeta.hasRevertStateMaintenance()) {
            overallStateMaintenance.put("Revert_State", appMeta.getRevertStateMaintenance());
        }
        return overallStateMaintenance;
    }

}
