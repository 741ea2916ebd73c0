/*
 * Builds one ZIP archive per application of a package version in file storage, and records what
 * went into each on a deployment package bean that is left on the chain context. executeCmd walks
 * the package's AppMeta list. It derives presence flags from each AppMeta, opens a ZipOutputStream
 * over a new storage file and writes fixed entries, optional entries and per-component diff
 * entries in a set order. getINSTALLATION_JSON and getStateMaintenanceJson assemble two of those
 * entries. getFullAppComponentSummaryFile merges per-type and per-subtype counts read from
 * Published_Component with the selected patches. writeFullAppDsForNewDevZonePTSZip rewrites a
 * stored package file, copying its entries and appending a full-app DS export.
 */
package com.zoho.creator.packages.v2.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.ds.api.backup.DSExportAPI;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.newInstaller.ADLMPublishContext;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PatchDSUtil;
import com.zoho.creator.platform.util.PlatformUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.chain.Context;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Chain step that expects a CreateVersionContext holding the PackageMeta, and hands the built
 * DeploymentPackageBean back through that context.
 */
public class ZIPCreation implements ADLMChainCommand{
    private static Logger logger = Logger.getLogger(ZIPCreation.class.getName());
    /**
     * Tag placed after the GEN prefix in every log line and in the GenerationException tag raised
     * here.
     */
    private static final String FEATURE_TAG = "_ZIP_CREATION_";

    /**
     * Package-level flags are set once, then each app gets its own archive and AppVersionBean. Any
     * failure for one app is wrapped in a GenerationException carrying that app's version number,
     * and the remaining apps are not processed. Returns false after every app is done.
     */
    @Override
    public boolean executeCmd(Context context) throws Exception {
        // Any other context type fails here with a ClassCastException before anything is written.
        CreateVersionContext mainContext = (CreateVersionContext) context;
        PackageMeta packageMeta = mainContext.getPackageMeta();
        Iterator<AppMeta> appMetaIterator = packageMeta.getAppMetas().iterator(); 
        // A single bean covers the whole package; the flags below come from PackageMeta aggregates
        // over all apps, not from any single app.
        DeploymentPackageBean deploymentPackageBean = DeploymentPackageBean.getInstance(Boolean.TRUE);
        
        deploymentPackageBean.setHasDS(packageMeta.hasDSChanges());
        deploymentPackageBean.setRenameAction(packageMeta.hasRenamePatches());
        deploymentPackageBean.setDeletedPatch(packageMeta.hasDeletionPatches());
        deploymentPackageBean.setHasPreDSAction(packageMeta.hasPreDsEntryPatches());
        deploymentPackageBean.setHasPostDSAction(packageMeta.hasPostDsPatches());
        deploymentPackageBean.setHasJsonAction(packageMeta.hasJsonPatches());

        while (appMetaIterator.hasNext()) {
            AppMeta appMeta = appMetaIterator.next();
            ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId());
            // Each app's bean is tied to the shared package bean and is only registered with it
            // once its archive has been written without error.
            AppVersionBean appVersionBean = AppVersionBean.getInstance(deploymentPackageBean);
            appVersionBean.setDependentAppIds(appMeta.getOtherDependentAppIds());
            appVersionBean.setAppVersionNumber(appMeta.getVersionNo());
            // Installation_DS is written only when the computed task code is positive; zero or a
            // negative value means no DS entry and a false flag in the index.
            Boolean hasInstallation_DS = PatchDSUtil.calculateTaskActualCode(appMeta)>0;
            // Lists the same fourteen checks that getINSTALLATION_JSON turns into keys; the two
            // lists must be kept in step or the entry could be written as an empty object.
            Boolean hasInstallation_JSON = appMeta.hasSectionorderJSON() || appMeta.hasSectionJSON() || appMeta.hasFormFieldOrderJSON() || appMeta.hasFormButtonOrderJSON() || appMeta.hasGeneralSettingsJSON() || appMeta.hasIconJSON() || appMeta.hasThemeJSON() || appMeta.hasWidgetJSON() || appMeta.hasUIHubJSON() || appMeta.hasReportJson()||appMeta.hasCloudFuncJson()|| appMeta.hasBlueprintOrderJSON() || appMeta.hasRolesJSON() || appMeta.hasBatchWfOrderJSON();
            Boolean hasINSTALLATION_ACTION_RENAME = appMeta.hasRenameJSON();
            Boolean hasINSTALLATION_ACTION_DELETE = appMeta.hasDeletionJSON();
            // Dependency ids are added to the index only when the list is non-empty; an empty list
            // leaves Index_Dependency out entirely.
            Boolean hasDependency = !appMeta.getOtherDependentAppIds().isEmpty();
            // Declared outside the try so the finally block can close whichever streams were
            // opened before a failure.
            OutputStream masteroutputStream = null;
            BufferedOutputStream bufferedmasteroutputStream = null;
            ZipOutputStream masterZipoutputStream = null;
            try{       
                // The storage path depends on app id and version number, and is also stored on the
                // AppMeta so later steps can find this archive.
                String filePath = ADLMFileStorageUtil.VersionFileNames.PKG_MASTER_FILE.getFileName(appMeta.getApplicationId(), appVersionBean.getAppVersionNumber());
                appMeta.setZipFilePath(filePath);
                masteroutputStream = CreatorFileAPI.getInstance().addFile(filePath);
                bufferedmasteroutputStream = new BufferedOutputStream(masteroutputStream);
                masterZipoutputStream = new ZipOutputStream(bufferedmasteroutputStream);
                // DEFLATED lets entries be written without knowing their size or CRC in advance,
                // which STORED entries would require before putNextEntry.
                masterZipoutputStream.setMethod(ZipOutputStream.DEFLATED);

                // Keys equal the optional entry names written below, each mapped to whether that
                // entry is present; the same map is kept on the app bean as its index.
                Map<String,Boolean> filesJSON = new HashMap<String,Boolean>();
                filesJSON.put("Installation_DS", hasInstallation_DS);
                filesJSON.put("Installation_JSON", hasInstallation_JSON);
                filesJSON.put("Installation_Action_Rename", hasINSTALLATION_ACTION_RENAME);
                filesJSON.put("Installation_Action_Delete", hasINSTALLATION_ACTION_DELETE);
                JSONObject indexJSON = new JSONObject();
                indexJSON.put("Index_Installation",filesJSON);
                indexJSON.put("Index_Version","V1");
                indexJSON.put("VersionUsageData_Version","V3");
                indexJSON.put("DeleteJsonData_Version","V1");
                if(hasDependency) {
                    JSONArray js_array = new JSONArray(appMeta.getOtherDependentAppIds());
                    indexJSON.put("Index_Dependency",js_array);
                }
                appVersionBean.setIndexFile(filesJSON);		


                // Index_File is always the first entry, so a reader can learn which optional
                // entries follow before reaching them.
                ZipEntry dsZipEntry = new ZipEntry("Index_File");
                masterZipoutputStream.putNextEntry(dsZipEntry);
                // The writer buffers, so it is flushed before closeEntry; it is not closed, as
                // that would close the zip stream. The platform default charset is used.
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(masterZipoutputStream);
                indexJSON.write(outputStreamWriter);
                outputStreamWriter.flush();
                masterZipoutputStream.closeEntry();

                // The DS metadata entity is named after the app's link name before it is
                // serialized into the entry bytes and handed to the app bean.
                if(hasInstallation_DS) {
                    DSZipMetaEntity dSZipMetaEntity = appMeta.getdSZipMetaEntity();
                    dSZipMetaEntity.setDsZipMetaFileName(zcapp.getApplicationLinkName());
                    appVersionBean.setDsZipMetaEntity(dSZipMetaEntity);
                    dsZipEntry = new ZipEntry("Installation_DS");
                    masterZipoutputStream.putNextEntry(dsZipEntry);
                    byte[] zipByteArray=AppDSOperations.convertMetaObjToZipEntry(dSZipMetaEntity);
                    masterZipoutputStream.write(zipByteArray);
                    masterZipoutputStream.flush();
                    masterZipoutputStream.closeEntry();
                }

                if(hasInstallation_JSON){
                    // Built before the entry is opened; the same object is written and also stored
                    // on the app bean.
                    JSONObject installation_JSON = getINSTALLATION_JSON(appMeta);
                    dsZipEntry = new ZipEntry("Installation_JSON");
                    masterZipoutputStream.putNextEntry(dsZipEntry);
                    OutputStreamWriter outputStreamWriter1 = new OutputStreamWriter(masterZipoutputStream);
                    installation_JSON.write(outputStreamWriter1);
                    outputStreamWriter1.flush();
                    masterZipoutputStream.closeEntry();
                    appVersionBean.setAppJsonPatchEntity(installation_JSON);
                }

                // The rename JSON goes both to the app bean and to its own entry.
                if(hasINSTALLATION_ACTION_RENAME) {
                    appVersionBean.setRenameAction(appMeta.getRenameJSON());
                    dsZipEntry = new ZipEntry("Installation_Action_Rename");
                    masterZipoutputStream.putNextEntry(dsZipEntry);
                    OutputStreamWriter outputStreamWriter1 = new OutputStreamWriter(masterZipoutputStream);
                    appMeta.getRenameJSON().write(outputStreamWriter1);
                    outputStreamWriter1.flush();
                    masterZipoutputStream.closeEntry();
                }

                // The delete JSON goes both to the app bean and to its own entry, in the same way
                // as rename.
                if(hasINSTALLATION_ACTION_DELETE) {
                    appVersionBean.setDeleteAction(appMeta.getDeletionJSON());
                    dsZipEntry = new ZipEntry("Installation_Action_Delete");
                    masterZipoutputStream.putNextEntry(dsZipEntry);
                    OutputStreamWriter outputStreamWriter1 = new OutputStreamWriter(masterZipoutputStream);
                    appMeta.getDeletionJSON().write(outputStreamWriter1);
                    outputStreamWriter1.flush();
                    masterZipoutputStream.closeEntry();
                }

                // From here to Prevalidation_File, the four entries are written for every app
                // regardless of the flags above.
                dsZipEntry  = new ZipEntry("Version_Summary_File");
                masterZipoutputStream.putNextEntry(dsZipEntry);
                OutputStreamWriter outputStreamWriter1 = new OutputStreamWriter(masterZipoutputStream);
                appMeta.getVersionData().write(outputStreamWriter1);
                outputStreamWriter1.flush();
                masterZipoutputStream.closeEntry();
                
                ZipEntry dsZipEntry2  = new ZipEntry("Summary_File_Changeset");
                masterZipoutputStream.putNextEntry(dsZipEntry2);
                OutputStreamWriter outputStreamWriter2 = new OutputStreamWriter(masterZipoutputStream);
                appMeta.getListingFormatJSON().write(outputStreamWriter2);
                outputStreamWriter2.flush();
                masterZipoutputStream.closeEntry();
                
                // The state JSON written here is also kept on the app bean as its revert state.
                JSONObject overallStateMaintenance = getStateMaintenanceJson(appMeta);
                ZipEntry dsZipEntry3  = new ZipEntry("State_Maintenance_File");
                masterZipoutputStream.putNextEntry(dsZipEntry3);
                OutputStreamWriter outputStreamWriter3 = new OutputStreamWriter(masterZipoutputStream);
                overallStateMaintenance.write(outputStreamWriter3);
                outputStreamWriter3.flush();
                masterZipoutputStream.closeEntry();
                appVersionBean.setRevertStateJson(overallStateMaintenance);
                
                ZipEntry dsZipEntry4 = new ZipEntry("Prevalidation_File");
                masterZipoutputStream.putNextEntry(dsZipEntry4);
                OutputStreamWriter outputStreamWriter4 = new OutputStreamWriter(masterZipoutputStream);
                // Read straight from the AppMeta field rather than through a getter.
                appMeta.preValJSON.write(outputStreamWriter4);
                outputStreamWriter4.flush();
                masterZipoutputStream.closeEntry();
                
            	// The development link name is mapped to its production counterpart, which the
            	// diff generation below receives along with the app id.
            	String devLinkName = MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId()).getApplicationLinkName();
            	String prodAppLinkName = EnvironmentUtil.getProductionAppLinkName(devLinkName);
            	// Keys are component type codes and values are the ids of changed components of
            	// that type; fromValue maps each code to a type that decides the layout below.
            	for(Map.Entry<Integer,Set<Long>> entry : appMeta.getAppComponentsJSON().entrySet()) {
                	Integer type = entry.getKey();
                	Set<Long> set = entry.getValue();
                	PackageConstants.CreatorComponentType componentType = PackageConstants.CreatorComponentType.fromValue(type);
                	// Heavy types get one entry per component, e.g. type 5 with ids 1001 and 1002
                	// gives "Diff_File_5_1001" and "Diff_File_5_1002". Other types share a single
                	// entry per type.
                	if(componentType.isHeavy()) {
                		//Add the heavy components individually.
                		for(Long compID: set) {
                			String entryName = "Diff_File_" + type + "_" + compID;
                			ZipEntry dsZipEntry5 = new ZipEntry(entryName);
                			masterZipoutputStream.putNextEntry(dsZipEntry5);
                			JSONObject contentJSON = ADLMTrackerUtil.generateDSDiffContent(type,compID,prodAppLinkName,appMeta.getZcPub(),appMeta.getApplicationId());
                			// The "status" key of the generated diff result is dropped before it
                			// is stored.
                			contentJSON.remove("status");
                			OutputStreamWriter outputStreamWriter5 = new OutputStreamWriter(masterZipoutputStream);
                			contentJSON.write(outputStreamWriter5);
                			outputStreamWriter5.flush();
                			masterZipoutputStream.closeEntry();
                		}
                	} else {
                		//Add it into one file, typewise.
                		JSONObject groupJSON = new JSONObject();
                		for(Long compID: set) {
                			JSONObject contentJSON = ADLMTrackerUtil.generateDSDiffContent(type,compID,prodAppLinkName,appMeta.getZcPub(),appMeta.getApplicationId());
                			contentJSON.remove("status");
                			// Each component's diff is keyed by its id as a string, so a type
                			// holding ids 7 and 9 yields {"7":{...},"9":{...}}.
                			groupJSON.put(compID.toString(),contentJSON);
                		}
                		// For example, type 12 gives a single entry named "Diff_File_Group_12",
                		// even when the set holds one id; an empty set gives an empty object.
                		String entryName = "Diff_File_Group_" + type;
            			ZipEntry dsZipEntry5 = new ZipEntry(entryName);
            			masterZipoutputStream.putNextEntry(dsZipEntry5);
            			OutputStreamWriter outputStreamWriter5 = new OutputStreamWriter(masterZipoutputStream);
            			groupJSON.write(outputStreamWriter5);
            			outputStreamWriter5.flush();
            			masterZipoutputStream.closeEntry();
                	}
                }
                
                // The full component summary, and either a full DS export or a recorded path, are
                // added only for platform developer accounts.
                if(PlatformUtil.isPlatformDeveloperAccount(mainContext.getDeveloperSpaceId())) {
                    JSONObject fullAppComponentSummaryFile = getFullAppComponentSummaryFile(appMeta.getSelectedPatchList(),appMeta.getApplicationId());
                    ZipEntry fullAppComponentSummaryEntry = new ZipEntry("Full_App_Components_Summary");
                    masterZipoutputStream.putNextEntry(fullAppComponentSummaryEntry);
                    OutputStreamWriter outputStreamWriter5 = new OutputStreamWriter(masterZipoutputStream);
                    fullAppComponentSummaryFile.write(outputStreamWriter5);
                    outputStreamWriter5.flush();
                    masterZipoutputStream.closeEntry();
                    
                    // When every component is selected, a full DS export is nested as a zip entry.
                    // Otherwise the archive path is recorded on the package bean, where the full
                    // DS can be appended later.
                    if(appMeta.getisAllSelected()) {
                        String entryName = "Full_App_DS.zip";
                        ZipEntry dsZipEntry5 = new ZipEntry(entryName);
                        masterZipoutputStream.putNextEntry(dsZipEntry5);
                        DSExportAPI exportAPI = DSUtil.getDSExportAPIObj(DSExportAPI.DSFileType.ZIP);
                        exportAPI.initExportParam().setAppLinkName(devLinkName)
                        .setSharedByDisp(AppCreatorUtil.getScreenNameFromZuid(mainContext.getDeveloperSpaceId()))
                        .setScopeId(mainContext.getDeveloperSpaceId()).setLoginZuid(mainContext.getLoginUserZuId())
                        .setDsName(zcapp.getApplicationDisplayName()).setOutFilename(devLinkName).setVersion("1.0")
                        .setCanvasNeeded(Boolean.TRUE).setWidgetNeeded(Boolean.TRUE);
                        // The export stream is closed in a finally block even if the copy fails,
                        // and the entry is closed only after the copy succeeds.
                        InputStream dsStream = exportAPI.execute();
                                    try {
                                    IOUtils.copy(dsStream, masterZipoutputStream);
                                    } finally {
                                    dsStream.close();
                                    }
                                    masterZipoutputStream.closeEntry();
                        // Marks on the package bean that the full DS is already inside this
                        // archive.
                        deploymentPackageBean.setIsFullDsPresentForNewDevZone();
                        logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG +"Full DS stord in ZIPCreation");
                    } else {
                    	deploymentPackageBean.setPackageZfsFilePath(filePath);
                    }
                }
                // Reached only when every entry above was written, so a failed app is never
                // registered.
                deploymentPackageBean.addAppIdVsApplicationVersionBean(appMeta.getApplicationId(), appVersionBean);
            }
            catch (Exception e) {
                logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG +"Error occured in ZIPCreation", e.getMessage());
                ErrorDetails errorDetails = ErrorDetails.getInstance()
                                                        .setVersionNo(appMeta.getVersionNo());
                // The exception is tied to the next-environment app of this application and
                // carries the version number through ErrorDetails.
                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.GENERATION, errorDetails);
            }
            finally {
                // Streams are passed outermost first. Closing the zip stream is what writes the
                // archive's central directory. If closing reports a problem, the plain Exception
                // thrown here takes the place of any exception already propagating from the catch
                // block.
                boolean issueinClosing = AppCreatorUtil.closeResource(masterZipoutputStream, bufferedmasteroutputStream, masteroutputStream);
                if(issueinClosing){
                    throw new Exception("EXCEPTION IN CLOSING RESOURCE");
                } 
            }
        }
        // Set only after every app succeeded; an exception in any app leaves the context without
        // the bean.
        mainContext.setDeploymentPackageBean(deploymentPackageBean);
    return false;
    }

    /**
     * Order settings are nested under Order_Base_Json only when at least one exists; all other
     * parts are top-level keys. For example, only a section order and an icon give
     * {"Order_Base_Json":{"Section_Order":...},"Icon":...}.
     */
    public static JSONObject getINSTALLATION_JSON(AppMeta appMeta){
        JSONObject installation_JSON = new JSONObject();
        JSONObject orderJson = new JSONObject();
        if(appMeta.hasSectionorderJSON()){
            orderJson.put("Section_Order",appMeta.getSectionorderJSON());
        }
        if(appMeta.hasFormFieldOrderJSON()){
            orderJson.put("Form_Field_Order",appMeta.getFormFieldOrderJSON());
        }
        if(appMeta.hasFormButtonOrderJSON()){
            orderJson.put("Form_Button_Order",appMeta.getFormButtonOrderJSON());
        }
        if(appMeta.hasBlueprintOrderJSON()){
            orderJson.put("Blueprint_Order", appMeta.getBlueprintOrderJSON());
        }
        if(appMeta.hasBatchWfOrderJSON()){
            orderJson.put("BatchWorkflow_Order",appMeta.getBatchWfOrderJSON());
        }
        // Avoids writing an empty Order_Base_Json object when no order setting is present.
        if(orderJson.length()>0){
            installation_JSON.put("Order_Base_Json",orderJson);
        }
        if(appMeta.hasWidgetJSON()){
            installation_JSON.put("Widget",appMeta.getWidgetJSON());
        }
        if(appMeta.hasUIHubJSON()){
            installation_JSON.put("UIHub",appMeta.getUIHubJSON());
        }
        if(appMeta.hasSectionJSON()){
            installation_JSON.put("Section",appMeta.getSectionJSON());
        }
        if(appMeta.hasRolesJSON()){
            installation_JSON.put("Role",appMeta.getRolesJSON());
        }
        if(appMeta.hasIconJSON()){
            installation_JSON.put("Icon",appMeta.getIconJSON());
        }
        if(appMeta.hasThemeJSON()){
            installation_JSON.put("Theme",appMeta.getThemeJSON());
        }
        if(appMeta.hasGeneralSettingsJSON()){
            installation_JSON.put("General_Settings",appMeta.getGeneralSettingsJSON());
        }
        if(appMeta.hasReportJson()){
            installation_JSON.put("Report",appMeta.getReportJson());
        }
        if(appMeta.hasCloudFuncJson()){
            installation_JSON.put("Function",appMeta.getCloudFuncJSON());
        }
        return installation_JSON;
    }
    
    /**
     * Unlike getINSTALLATION_JSON, the four order states are put without a presence check; with
     * org.json a null value leaves its key out. Widget, Function, Report and Revert_State appear
     * only when their flags are set.
     */
    public static JSONObject getStateMaintenanceJson(AppMeta appMeta) {
    	 JSONObject overallStateMaintenance = new JSONObject()
                .put("Section_Order", appMeta.getOverallSectionOrder())
                .put("Form_Field_Order", appMeta.getOverallFormFieldOrder())
                .put("Form_Button_Order", appMeta.getOverallFormButtonOrder())
                .put("Blueprint_Order", appMeta.getOverallBlueprintOrder());   
         if(appMeta.hasOverallWidgetState()){
             overallStateMaintenance.put("Widget", appMeta.getOverallWidgetState());
         }    
         if(appMeta.hasOverallCloudFuncState()){
             overallStateMaintenance.put("Function",appMeta.getOverallCloudFuncState());
         }
         if(appMeta.hasOverallReportState()){
             overallStateMaintenance.put("Report",appMeta.getOverallReportState());
         }
         if(appMeta.hasRevertStateMaintenance()) {
             overallStateMaintenance.put("Revert_State",appMeta.getRevertStateMaintenance());
         }
         return overallStateMaintenance;
    }

    /**
     * Reads the archive at the install job's package path and writes a new archive to the same
     * path. It copies every entry by name, then appends Full_App_DS.zip from a DS export of the
     * stage app made under devScopeId and loginUserZuid. Any failure in that work is rethrown as a
     * RuntimeException.
     */
    public static void writeFullAppDsForNewDevZonePTSZip(Long devScopeId, ADLMPublishContext adlmPublishContext,
    		Long loginUserZuid, ZCApplication stageApp) throws Exception {
    	OutputStream masteroutputStream = null;
        BufferedOutputStream bufferedmasteroutputStream = null;
        ZipOutputStream masterZipoutputStream = null;
        BufferedInputStream bufferedInputStream = null;
    	try{
    		String packageZFSFilePath = adlmPublishContext.getInstallJob().getDeploymentPackage().getPackageZfsFilePath();
    		masteroutputStream = CreatorFileAPI.getInstance().addFile(packageZFSFilePath);
    		bufferedmasteroutputStream = new BufferedOutputStream(masteroutputStream);
    		masterZipoutputStream = new ZipOutputStream(bufferedmasteroutputStream);
    		masterZipoutputStream.setMethod(ZipOutputStream.DEFLATED);
    		InputStream inputStream = CreatorFileAPI.getInstance().getFile(packageZFSFilePath);
            bufferedInputStream = new BufferedInputStream(inputStream);
    		ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);
    		ZipEntry entry = null;
    		// Each entry is copied in chunks of up to 1024 bytes; read returns -1 at the end of
    		// the current entry, which ends the inner loop.
    		byte[] buffer = new byte[1024];
    		while ((entry = zipInputStream.getNextEntry()) != null) {
    			// A fresh ZipEntry carries only the name, so the source entry's compressed size is
    			// not reused; a mismatch with the newly deflated data would make closeEntry fail.
    			masterZipoutputStream.putNextEntry(new ZipEntry(entry.getName()));
                int len;
                while ((len = zipInputStream.read(buffer)) > 0) {
                	masterZipoutputStream.write(buffer, 0, len);
                }
                masterZipoutputStream.closeEntry();
                zipInputStream.closeEntry();
    		}
    		// Appended after all copied entries, under the same name executeCmd uses when it
    		// embeds the full DS directly.
    		String entryName = "Full_App_DS.zip";
    		ZipEntry dsZipEntry = new ZipEntry(entryName);
    		masterZipoutputStream.putNextEntry(dsZipEntry);
    		DSExportAPI exportAPI = DSUtil.getDSExportAPIObj(DSExportAPI.DSFileType.ZIP);
            exportAPI.initExportParam().setAppLinkName(stageApp.getApplicationLinkName())
            .setSharedByDisp(AppCreatorUtil.getScreenNameFromZuid(devScopeId)).setScopeId(devScopeId)
            .setLoginZuid(loginUserZuid).setDsName(stageApp.getApplicationDisplayName()).setOutFilename(stageApp.getApplicationLinkName())
            .setWidgetNeeded(Boolean.TRUE).setCanvasNeeded(Boolean.TRUE).setVersion("1.0");
            // As in executeCmd, the export stream is closed in a finally block, and the entry is
            // closed after the copy.
            InputStream dsStream = exportAPI.execute();
                        try {
                        IOUtils.copy(dsStream, masterZipoutputStream);
                        } finally {
                        dsStream.close();
                        }
                        masterZipoutputStream.closeEntry();
                        logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG +"Full DS stord in ZIPCreation");
    	}
    	catch (Exception e) {
			// Checked failures become unchecked here, with the message naming the full-DS update.
			throw new RuntimeException("Exception while Updating Full App DS to zip.",e);
		}
    	finally{
    		// The input stream is closed along with the output streams; a closing problem throws a
    		// plain Exception from the finally block.
    		boolean issueinClosing = AppCreatorUtil.closeResource(masterZipoutputStream, bufferedmasteroutputStream, masteroutputStream,bufferedInputStream);
                if(issueinClosing){
                    throw new Exception("EXCEPTION IN CLOSING RESOURCE");
                } 
    	}
    }
    /**
     * Starts from the published per-type and per-subtype counts and applies the selected patches:
     * added patches add 1 and deleted patches subtract 1, while others are ignored. A patch
     * without a subtype counts under "-1". For example, {"3":{"-1":2}} plus an added type 3 patch
     * without subtype and an added type 4 patch with subtype 7 gives {"3":{"-1":3},"4":{"7":1}}.
     */
    public static JSONObject getFullAppComponentSummaryFile(List<Patch> selectedPatchList, Long developmentAppId) throws Exception {
    	JSONObject previousVersionComponentSummaryJSON = getPreviousVersionComponentSummaryFile(developmentAppId);
    	// When the app has no published rows the empty object is returned as is, and no patch,
    	// added or deleted, is counted.
    	if(previousVersionComponentSummaryJSON.isEmpty()) {
    		return previousVersionComponentSummaryJSON;
    	}
    	for(Patch patch:selectedPatchList) {
    		String subTypeString = "-1"; 
    		String componentTypeString = String.valueOf(patch.getCreatorComponentType().getIntValue());
    		if(patch.getSubType()!=null) {
    			subTypeString = String.valueOf(patch.getSubType());
    		}
    		if(patch.isAddedPatch()) {
    			JSONObject compTypeJson = previousVersionComponentSummaryJSON.optJSONObject(componentTypeString, new JSONObject());
    			// A new subtype key starts from 0, so its first added patch sets it to 1.
    			compTypeJson.put(subTypeString, compTypeJson.optInt(subTypeString,0)+1);
    			previousVersionComponentSummaryJSON.put(componentTypeString, compTypeJson);
    		}
    		else if(patch.isDeletedPatch()) {
    			// The deleted patch's type key must already exist: getJSONObject throws a
    			// JSONException when it is absent. A missing subtype counts as 0, giving -1.
    			int prevAndCurrVersionFinalCount = previousVersionComponentSummaryJSON.getJSONObject(componentTypeString).optInt(subTypeString,0)-1 ;
    			// At a count below 1 the subtype key is dropped. The whole type key is dropped
    			// when that subtype was its only one. For example, {"3":{"-1":1,"2":4}} with a deleted
    			// type 3 patch without subtype becomes {"3":{"2":4}}, and {"3":{"-1":1}} becomes
    			// {}.
    			if(prevAndCurrVersionFinalCount<1) {
    				if (previousVersionComponentSummaryJSON.getJSONObject(componentTypeString).keySet().size() == 1 && previousVersionComponentSummaryJSON.getJSONObject(componentTypeString).has(subTypeString)) {
    		            previousVersionComponentSummaryJSON.remove(componentTypeString);
    		        } else { 
    		        	previousVersionComponentSummaryJSON.getJSONObject(componentTypeString).remove(subTypeString);
    		        }
    			}
    			else {
    				// A count still at 1 or more after the decrement is stored back, e.g. 4
    				// becomes 3.
    				previousVersionComponentSummaryJSON.getJSONObject(componentTypeString).put(subTypeString, prevAndCurrVersionFinalCount);
    			}
    		}
    	}
    	return previousVersionComponentSummaryJSON;
    }

	/**
	 * Counts the app's published components grouped by type and subtype, and returns them nested
	 * as type to subtype to count. Rows (3,-1,2) and (3,2,4) give {"3":{"-1":2,"2":4}}, and no
	 * rows give an empty object.
	 */
	private static JSONObject getPreviousVersionComponentSummaryFile(Long developmentAppId) throws Exception {
		JSONObject uptoPrevVersionJSONobj = new JSONObject();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component"));
		selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_TYPE"));
        selectQuery.addSelectColumn(new Column("Published_Component", "SUB_TYPE"));
        // COUNT(*) per group, aliased so the loop below can read it by name.
        Column aggCountCol = Column.getColumn(null, "*").count();
        aggCountCol.setColumnAlias("COMPONENT_COUNT");
        selectQuery.addSelectColumn(aggCountCol);

        // Restricts the count to rows whose APPLICATION_ID equals developmentAppId.
        Criteria criteria = ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), developmentAppId, 0);
        selectQuery.setCriteria(criteria);

        List<Column> groupByColumns = new ArrayList<>();
        groupByColumns.add(Column.getColumn("Published_Component", "COMPONENT_TYPE"));
        groupByColumns.add(Column.getColumn("Published_Component", "SUB_TYPE"));
        GroupByClause groupByClause = new GroupByClause(groupByColumns);
        selectQuery.setGroupByClause(groupByClause);

        // The connection is closed by try-with-resources when the loop ends or fails.
        try (Connection c = RelationalAPI.getInstance().getConnection()) {
            DataSet dataSet = RelationalAPI.getInstance().executeQuery(selectQuery, c);
            while (dataSet.next()) {
            	Integer componentType = (Integer) dataSet.getValue("COMPONENT_TYPE");
            	String componentTypeString = String.valueOf(componentType);
            	Integer subtype = (Integer) dataSet.getValue("SUB_TYPE");
            	// String.valueOf turns a null SUB_TYPE into the key "null".
            	String subtypeString = String.valueOf(subtype);
            	Integer componentCount = (Integer) dataSet.getValue("COMPONENT_COUNT");
            	// optJSONObject returns the type's existing object or a new empty one; put returns
            	// that same object, so it is stored back under the type key.
            	JSONObject subTypeJSON = uptoPrevVersionJSONobj.optJSONObject(componentTypeString,new JSONObject()).put(subtypeString, componentCount);
            	uptoPrevVersionJSONobj.put(componentTypeString, subTypeJSON);
            }
		}
		return uptoPrevVersionJSONobj;
	}
}
