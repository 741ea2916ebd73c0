/*
 * Builds the package ZIP for each application of a version being created, and records what went
 * into it for later installation steps. executeCmd walks the package's app metas in order and
 * streams a fixed sequence of entries into one file per app: optional developer-zone summary and
 * full data export, the index, the optional installation parts, the summary, state and
 * prevalidation files, then per-component diff content. Each written part is mirrored on an
 * AppVersionBean, and those beans are gathered in one DeploymentPackageBean that is finally put on
 * the context. The static helpers assemble JSON parts, count previously published components, or
 * rewrite a stored package to append a full data export.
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
import com.google.gson.stream.JsonWriter;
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
import com.zoho.creator.service.util.PlatformUtil;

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
 * Chain command that produces the version ZIPs. It keeps no instance state, so the static helpers
 * can also be called from outside the chain.
 */
public class ZIPCreation implements ADLMChainCommand {

	/**
	 * Shared by executeCmd and the static helpers.
	 */
	private static Logger logger = Logger.getLogger(ZIPCreation.class.getName());

	/**
	 * Appended to the GEN log prefix in error logs and in the GenerationException message, so
	 * failures from this step can be told apart.
	 */
	private static final String FEATURE_TAG = "_ZIP_CREATION_";

	/**
	 * Expects a CreateVersionContext, and casts to it without a check. Package-wide flags are
	 * copied from PackageMeta once. Then each AppMeta gets its own AppVersionBean and ZIP, and all
	 * beans land in the one DeploymentPackageBean. If any app fails, the loop stops with a
	 * GenerationException, and apps already written stay registered on the bean only up to that
	 * point.
	 */
	@Override
	public boolean executeCmd(Context context) throws Exception {

		CreateVersionContext mainContext = (CreateVersionContext) context;
		PackageMeta packageMeta = mainContext.getPackageMeta();
		Iterator<AppMeta> appMetaIterator = packageMeta.getAppMetas().iterator();
		DeploymentPackageBean deploymentPackageBean = DeploymentPackageBean.getInstance(Boolean.TRUE);
		// These flags describe the whole package and are set before any app is processed. They do
		// not depend on which per-app entries end up in the ZIPs.
		deploymentPackageBean.setHasDS(packageMeta.hasDSChanges());
		deploymentPackageBean.setRenameAction(packageMeta.hasRenamePatches());
		deploymentPackageBean.setDeletedPatch(packageMeta.hasDeletionPatches());
		deploymentPackageBean.setHasPreDSAction(packageMeta.hasPreDsEntryPatches());
		deploymentPackageBean.setHasPostDSAction(packageMeta.hasPostDsPatches());
		deploymentPackageBean.setHasJsonAction(packageMeta.hasJsonPatches());
		while (appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();

			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId());
			AppVersionBean appVersionBean = AppVersionBean.getInstance(deploymentPackageBean);
			appVersionBean.setDependentAppIds(appMeta.getOtherDependentAppIds());
			appVersionBean.setAppVersionNumber(appMeta.getVersionNo());
			// Per-app flags decide which optional entries are written. The same values go into the
			// Index_File map, so the index always matches the entries actually present.
			Boolean hasInstallation_DS = PatchDSUtil.calculateTaskActualCode(appMeta) > 0;
			// The same thirteen flags that getINSTALLATION_JSON checks. So when this is true, the
			// built JSON has at least one key.
			Boolean hasInstallation_JSON = appMeta.hasSectionorderJSON() || appMeta.hasSectionJSON()
					|| appMeta.hasFormFieldOrderJSON() || appMeta.hasFormButtonOrderJSON()
					|| appMeta.hasGeneralSettingsJSON() || appMeta.hasIconJSON() || appMeta.hasThemeJSON()
					|| appMeta.hasWidgetJSON() || appMeta.hasReportJson() || appMeta.hasCloudFuncJson()
					|| appMeta.hasBlueprintOrderJSON() || appMeta.hasRolesJSON() || appMeta.hasBatchWfOrderJSON();

			Boolean hasINSTALLATION_ACTION_RENAME = appMeta.hasRenameJSON();
			Boolean hasINSTALLATION_ACTION_DELETE = appMeta.hasDeletionJSON();
			Boolean hasDependency = !appMeta.getOtherDependentAppIds().isEmpty();
			// Declared outside the try so the finally block can close whatever was opened,
			// including after a partial failure.
			InputStream dsStream = null;
			OutputStream masteroutputStream = null;
			BufferedOutputStream bufferedmasteroutputStream = null;
			ZipOutputStream masterZipoutputStream = null;

			try {

				String devLinkName = zcapp.getApplicationLinkName();
				boolean isDevzoneAccount = PlatformUtil.isPlatformDeveloperAccount(mainContext.getDeveloperSpaceId());
				// A full data export is produced only for developer-zone accounts when every patch
				// is selected. Otherwise dsStream stays null, which the check further down relies
				// on.
				if (isDevzoneAccount && appMeta.getisAllSelected()) {
					DSExportAPI exportAPI = DSUtil.getDSExportAPIObj(DSExportAPI.DSFileType.ZIP);
					exportAPI.initExportParam().setAppLinkName(devLinkName)
							.setSharedByDisp(AppCreatorUtil.getScreenNameFromZuid(mainContext.getDeveloperSpaceId()))
							.setScopeId(mainContext.getDeveloperSpaceId()).setLoginZuid(mainContext.getLoginUserZuId())
							.setDsName(zcapp.getApplicationDisplayName()).setOutFilename(devLinkName).setVersion("1.0")
							.setCanvasNeeded(Boolean.TRUE).setWidgetNeeded(Boolean.TRUE);
					dsStream = exportAPI.execute();
					logger.log(Level.SEVERE,
							ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Full DS exported in ZIPCreation");

				}
				// The path is derived from app id and version number. It is stored on the AppMeta,
				// and on the dev-zone path without a full export it also becomes the package file
				// path.
				String filePath = ADLMFileStorageUtil.VersionFileNames.PKG_MASTER_FILE.getFileName(
						appMeta.getApplicationId(), appVersionBean.getAppVersionNumber());
				appMeta.setZipFilePath(filePath);
				logger.log(Level.INFO, "ZIPCreation Starts {0}", System.currentTimeMillis());

				masteroutputStream = CreatorFileAPI.getInstance().addFile(filePath);
				bufferedmasteroutputStream = new BufferedOutputStream(masteroutputStream);
				masterZipoutputStream = new ZipOutputStream(bufferedmasteroutputStream);
				// DEFLATED is the default method for entries created with ZipEntry, so sizes and
				// CRCs need not be set before writing.
				masterZipoutputStream.setMethod(ZipOutputStream.DEFLATED);

				// Developer-zone packages start with the component summary. It is the previous
				// published counts adjusted by this version's selected patches.
				if (isDevzoneAccount) {
					JSONObject fullAppComponentSummaryFile = getFullAppComponentSummaryFile(
							appMeta.getSelectedPatchList(), appMeta.getApplicationId());
					ZipEntry fullAppComponentSummaryEntry = new ZipEntry("Full_App_Components_Summary");
					masterZipoutputStream.putNextEntry(fullAppComponentSummaryEntry);
					// The writer is flushed but never closed, because closing it would close the
					// ZIP stream too. The flush must come before closeEntry, or buffered
					// characters would land in the next entry. The same pattern repeats for every
					// JSON entry below.
					OutputStreamWriter outputStreamWriter = new OutputStreamWriter(masterZipoutputStream);
					fullAppComponentSummaryFile.write(outputStreamWriter);
					outputStreamWriter.flush();
					masterZipoutputStream.closeEntry();
					logger.log(Level.INFO, "Full App Comp Summary Writing Ends Here {0}", System.currentTimeMillis());

					// The export stream is embedded as a nested ZIP entry. Closing it right after
					// the copy is repeated by the finally block, which closes it again.
					if (appMeta.getisAllSelected() && dsStream != null) {
						String entryName = "Full_App_DS.zip";
						ZipEntry dsZipEntry = new ZipEntry(entryName);
						masterZipoutputStream.putNextEntry(dsZipEntry);
						IOUtils.copy(dsStream, masterZipoutputStream);
						dsStream.close();
						masterZipoutputStream.closeEntry();
						deploymentPackageBean.setIsFullDsPresentForNewDevZone();
						logger.log(Level.SEVERE,
								ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Full DS stored in ZIPCreation");

					} else {
						// With no embedded export, the package path is remembered on the bean.
						// writeFullAppDsForNewDevZonePTSZip later reads this path back from the
						// install job's deployment package to append the export.
						deploymentPackageBean.setPackageZfsFilePath(filePath);
					}
				}
				// Maps each optional entry name to whether it is present. It is written inside
				// Index_File and also kept on the AppVersionBean.
				Map<String, Boolean> filesJSON = new HashMap<String, Boolean>();

				filesJSON.put("Installation_DS", hasInstallation_DS);
				filesJSON.put("Installation_JSON", hasInstallation_JSON);
				filesJSON.put("Installation_Action_Rename", hasINSTALLATION_ACTION_RENAME);
				filesJSON.put("Installation_Action_Delete", hasINSTALLATION_ACTION_DELETE);

				JSONObject indexJSON = new JSONObject();
				indexJSON.put("Index_Installation", filesJSON);
				// Constant format markers written with every index; they are not computed from the
				// app.
				indexJSON.put("Index_Version", "V1");
				indexJSON.put("VersionUsageData_Version", "V3");
				indexJSON.put("DeleteJsonData_Version", "V1");

				// Index_Dependency is added only when the app has other dependent apps. A reader
				// must treat its absence as no dependencies.
				if (hasDependency) {
					JSONArray js_array = new JSONArray(appMeta.getOtherDependentAppIds());
					indexJSON.put("Index_Dependency", js_array);
				}

				appVersionBean.setIndexFile(filesJSON);
				ZipEntry dsZipEntry = new ZipEntry("Index_File");
				masterZipoutputStream.putNextEntry(dsZipEntry);
				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(masterZipoutputStream);
				indexJSON.write(outputStreamWriter);
				outputStreamWriter.flush();
				masterZipoutputStream.closeEntry();

				// The DS meta entity is given the app link name as its file name before being
				// serialized. The resulting bytes are the whole Installation_DS entry, and the
				// same entity object is kept on the bean.
				if (hasInstallation_DS) {
					DSZipMetaEntity dSZipMetaEntity = appMeta.getdSZipMetaEntity();
					dSZipMetaEntity.setDsZipMetaFileName(zcapp.getApplicationLinkName());
					appVersionBean.setDsZipMetaEntity(dSZipMetaEntity);
					ZipEntry dsZipEntry1 = new ZipEntry("Installation_DS");
					masterZipoutputStream.putNextEntry(dsZipEntry1);
					byte[] zipByteArray = AppDSOperations.convertMetaObjToZipEntry(dSZipMetaEntity);
					masterZipoutputStream.write(zipByteArray);
					masterZipoutputStream.flush();
					masterZipoutputStream.closeEntry();
					logger.log(Level.INFO, "Installation_DS Writing Ends Here  {0}", System.currentTimeMillis());
				}

				if (hasInstallation_JSON) {
					JSONObject installation_JSON = getINSTALLATION_JSON(appMeta);
					ZipEntry dsZipEntry1 = new ZipEntry("Installation_JSON");
					masterZipoutputStream.putNextEntry(dsZipEntry1);
					OutputStreamWriter outputStreamWriter1 = new OutputStreamWriter(masterZipoutputStream);
					installation_JSON.write(outputStreamWriter1);
					outputStreamWriter1.flush();
					masterZipoutputStream.closeEntry();
					// The bean holds the same JSONObject that was just written, so later steps see
					// exactly the entry content.
					appVersionBean.setAppJsonPatchEntity(installation_JSON);
					logger.log(Level.INFO, "Installation_JSON Writing Ends Here  {0}", System.currentTimeMillis());
				}
				if (hasINSTALLATION_ACTION_RENAME) {
					appVersionBean.setRenameAction(appMeta.getRenameJSON());
					ZipEntry dsZipEntry1 = new ZipEntry("Installation_Action_Rename");
					masterZipoutputStream.putNextEntry(dsZipEntry1);
					OutputStreamWriter outputStreamWriter1 = new OutputStreamWriter(masterZipoutputStream);
					appMeta.getRenameJSON().write(outputStreamWriter1);
					outputStreamWriter1.flush();
					masterZipoutputStream.closeEntry();
					logger.log(Level.INFO, "Installation_Action_Rename Writing Ends Here  {0}",
							System.currentTimeMillis());

				}
				if (hasINSTALLATION_ACTION_DELETE) {
					appVersionBean.setDeleteAction(appMeta.getDeletionJSON());
					ZipEntry dsZipEntry1 = new ZipEntry("Installation_Action_Delete");
					masterZipoutputStream.putNextEntry(dsZipEntry1);
					OutputStreamWriter outputStreamWriter1 = new OutputStreamWriter(masterZipoutputStream);
					appMeta.getDeletionJSON().write(outputStreamWriter1);
					outputStreamWriter1.flush();
					masterZipoutputStream.closeEntry();
					logger.log(Level.INFO, "Installation_Action_Delete Writing Ends Here  {0}",
							System.currentTimeMillis());

				}

				/*
				 * Version_Summary_File Summary_File_Changeset State_Maintenance_File
				 * Prevalidation_File Diff_File_xxxxxxx (cycle for all)
				 */

				ZipEntry dsZipEntry1 = new ZipEntry("Version_Summary_File");
				masterZipoutputStream.putNextEntry(dsZipEntry1);
				OutputStreamWriter outputStreamWriter1 = new OutputStreamWriter(masterZipoutputStream);
				appMeta.getVersionData().write(outputStreamWriter1);
				outputStreamWriter1.flush();
				masterZipoutputStream.closeEntry();
				logger.log(Level.INFO, "Version Summary File Writing Ends Here  {0}", System.currentTimeMillis());

				ZipEntry dsZipEntry2 = new ZipEntry("Summary_File_Changeset");
				masterZipoutputStream.putNextEntry(dsZipEntry2);
				OutputStreamWriter outputStreamWriter2 = new OutputStreamWriter(masterZipoutputStream);
				appMeta.getListingFormatJSON().write(outputStreamWriter2);
				outputStreamWriter2.flush();
				masterZipoutputStream.closeEntry();
				logger.log(Level.INFO, "Summary File Changeset Writing Ends Here  {0}", System.currentTimeMillis());
				// Always written, even as an empty object when the app has no revert state. The
				// bean receives the same object.
				JSONObject overallStateMaintenance = getStateMaintenanceJson(appMeta);

				ZipEntry dsZipEntry3 = new ZipEntry("State_Maintenance_File");
				masterZipoutputStream.putNextEntry(dsZipEntry3);
				OutputStreamWriter outputStreamWriter3 = new OutputStreamWriter(masterZipoutputStream);
				overallStateMaintenance.write(outputStreamWriter3);
				outputStreamWriter3.flush();
				masterZipoutputStream.closeEntry();
				appVersionBean.setRevertStateJson(overallStateMaintenance);
				logger.log(Level.INFO, "State Maintenance File Writing Ends Here  {0}", System.currentTimeMillis());

				ZipEntry dsZipEntry4 = new ZipEntry("Prevalidation_File");
				masterZipoutputStream.putNextEntry(dsZipEntry4);
				OutputStreamWriter outputStreamWriter4 = new OutputStreamWriter(masterZipoutputStream);
				appMeta.preValJSON.write(outputStreamWriter4);
				outputStreamWriter4.flush();
				masterZipoutputStream.closeEntry();
				logger.log(Level.INFO, "Prevalidation File Writing Ends Here  {0}", System.currentTimeMillis());

				// Diff content is generated against the production app link name derived from the
				// development one.
				String prodAppLinkName = EnvironmentUtil.getProductionAppLinkName(devLinkName);

				// Keys are component type ints and values are component id sets. Heavy types get
				// one entry per component, and all other types share one entry per type. For
				// example, heavy type 12 with id 345 becomes Diff_File_12_345, while non-heavy
				// type 7 with ids 345 and 346 becomes Diff_File_Group_7 holding
				// {"345":{...},"346":{...}}.
				for (Map.Entry<Integer, Set<Long>> entry : appMeta.getAppComponentsJSON().entrySet()) {
					Integer componentTypeInt = entry.getKey();
					Set<Long> componentIdsSet = entry.getValue();
					PackageConstants.CreatorComponentType componentType = PackageConstants.CreatorComponentType
							.fromValue(componentTypeInt);
					if (componentType.isHeavy()) {
						for (Long compID : componentIdsSet) {
							String entryName = "Diff_File_" + componentTypeInt + "_" + compID;
							ZipEntry dsZipEntry5 = new ZipEntry(entryName);
							masterZipoutputStream.putNextEntry(dsZipEntry5);
							JSONObject contentJSON = ADLMTrackerUtil.generateDSDiffContent(componentTypeInt, compID,
									prodAppLinkName, appMeta.getZcPub(), appMeta.getApplicationId());
							// The status key of the generated diff result is stripped before
							// storage, so only content fields are kept.
							contentJSON.remove("status");
							OutputStreamWriter outputStreamWriter5 = new OutputStreamWriter(masterZipoutputStream);
							contentJSON.write(outputStreamWriter5);
							outputStreamWriter5.flush();
							masterZipoutputStream.closeEntry();
						}
					} else {
						String entryName = "Diff_File_Group_" + componentTypeInt;
						ZipEntry dsZipEntry5 = new ZipEntry(entryName);
						masterZipoutputStream.putNextEntry(dsZipEntry5);
						// A streaming writer builds the group object one component at a time.
						// jsonValue inserts each serialized diff as raw JSON without re-parsing
						// it. An empty id set yields {}. Like the OutputStreamWriters, it is
						// flushed and not closed so the ZIP stream stays open.
						JsonWriter groupJsonWriter = new JsonWriter(new OutputStreamWriter(masterZipoutputStream));
						groupJsonWriter.beginObject();
						for (Long compID : componentIdsSet) {
							JSONObject contentJSON = ADLMTrackerUtil.generateDSDiffContent(componentTypeInt, compID,
									prodAppLinkName, appMeta.getZcPub(), appMeta.getApplicationId());
							contentJSON.remove("status");

							groupJsonWriter.name(compID.toString());
							groupJsonWriter.jsonValue(contentJSON.toString());

						}
						groupJsonWriter.endObject();
						groupJsonWriter.flush();
						masterZipoutputStream.closeEntry();
					}
				}
				logger.log(Level.INFO, "Diff Content Writing Ends Here  {0}", System.currentTimeMillis());

				// The app's bean is registered only after every entry has been written without
				// error.
				deploymentPackageBean.addAppIdVsApplicationVersionBean(appMeta.getApplicationId(), appVersionBean);

				logger.log(Level.INFO, "ZIPCreation Ends {0}", System.currentTimeMillis());

			} catch (Exception e) {
				logger.log(Level.SEVERE,
						ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Error occured in ZIPCreation::", e);
				ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, e,
						EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.GENERATION,
						errorDetails);
			} finally {
				boolean issueinClosing = AppCreatorUtil.closeResource(new Closeable[] { masterZipoutputStream,
						bufferedmasteroutputStream, masteroutputStream, dsStream });
				if (issueinClosing) {
					throw new Exception("EXCEPTION IN CLOSING RESOURCE");
				}
			}
		}
		// Set even when the package has no app metas, in which case the bean carries only the
		// package-wide flags.
		mainContext.setDeploymentPackageBean(deploymentPackageBean);
		return false;
	}

	/**
	 * Collects the present JSON parts under fixed keys. The five ordering parts are nested under
	 * Order_Base_Json, and that key is added only when at least one of them exists. Absent parts
	 * leave no key, so an app with none of the flags yields {}.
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
		if (appMeta.hasBatchWfOrderJSON()) {
			orderJson.put("BatchWorkflow_Order", appMeta.getBatchWfOrderJSON());
		}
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
	 * Returns {"Revert_State": ...} when the app has revert state, otherwise an empty object.
	 * Callers write it either way.
	 */
	public static JSONObject getStateMaintenanceJson(AppMeta appMeta) {
		JSONObject overallStateMaintenance = new JSONObject();
		if (appMeta.hasRevertStateMaintenance()) {
			overallStateMaintenance.put("Revert_State", appMeta.getRevertStateMaintenance());
		}
		return overallStateMaintenance;
	}

	/**
	 * Rebuilds the package stored at the install job's package path. Every existing entry is
	 * copied under its own name, and then the full data export of the given stage app is appended
	 * as Full_App_DS.zip. This is the later counterpart of the dev-zone case in executeCmd where
	 * no full export was embedded at creation time. Any failure inside is wrapped in a
	 * RuntimeException.
	 */
	public static void writeFullAppDsForNewDevZonePTSZip(Long devScopeId, ADLMPublishContext adlmPublishContext,
			Long loginUserZuid, ZCApplication stageApp) throws Exception {
		OutputStream masteroutputStream = null;
		BufferedOutputStream bufferedmasteroutputStream = null;
		ZipOutputStream masterZipoutputStream = null;
		BufferedInputStream bufferedInputStream = null;
		InputStream dsStream = null;
		try {
			String packageZFSFilePath = adlmPublishContext.getInstallJob().getDeploymentPackage()
					.getPackageZfsFilePath();
			DSExportAPI exportAPI = DSUtil.getDSExportAPIObj(DSExportAPI.DSFileType.ZIP);
			// Same export settings as the full export in executeCmd, except the app, scope and
			// display name come from the stage app and the parameters.
			exportAPI.initExportParam().setAppLinkName(stageApp.getApplicationLinkName())
					.setSharedByDisp(AppCreatorUtil.getScreenNameFromZuid(devScopeId)).setScopeId(devScopeId)
					.setLoginZuid(loginUserZuid).setDsName(stageApp.getApplicationDisplayName())
					.setOutFilename(stageApp.getApplicationLinkName()).setWidgetNeeded(Boolean.TRUE)
					.setCanvasNeeded(Boolean.TRUE).setVersion("1.0");
			dsStream = exportAPI.execute();
			masteroutputStream = CreatorFileAPI.getInstance().addFile(packageZFSFilePath);
			bufferedmasteroutputStream = new BufferedOutputStream(masteroutputStream);
			masterZipoutputStream = new ZipOutputStream(bufferedmasteroutputStream);
			masterZipoutputStream.setMethod(ZipOutputStream.DEFLATED);
			InputStream inputStream = CreatorFileAPI.getInstance().getFile(packageZFSFilePath);
			bufferedInputStream = new BufferedInputStream(inputStream);
			// Each entry is copied into a fresh ZipEntry that has only the name. So timestamps and
			// other header fields of the source entries are not carried over, and sizes are
			// recomputed on write.
			ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);
			ZipEntry entry = null;
			byte[] buffer = new byte[1024];
			while ((entry = zipInputStream.getNextEntry()) != null) {
				masterZipoutputStream.putNextEntry(new ZipEntry(entry.getName()));
				int len;
				// read returns -1 at the end of the current entry, which ends the copy of that
				// entry before moving to the next one.
				while ((len = zipInputStream.read(buffer)) > 0) {
					masterZipoutputStream.write(buffer, 0, len);
				}
				masterZipoutputStream.closeEntry();
				zipInputStream.closeEntry();
			}
			String entryName = "Full_App_DS.zip";
			ZipEntry dsZipEntry = new ZipEntry(entryName);
			masterZipoutputStream.putNextEntry(dsZipEntry);
			IOUtils.copy(dsStream, masterZipoutputStream);
			dsStream.close();
			masterZipoutputStream.closeEntry();
			logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Full DS stord in ZIPCreation");
		} catch (Exception e) {
			throw new RuntimeException("Exception while Updating Full App DS to zip.", e);
		} finally {
			// Unlike executeCmd, this also closes the buffered input stream. The ZipInputStream
			// wrapping it is not in the list.
			boolean issueinClosing = AppCreatorUtil.closeResource(new Closeable[] { masterZipoutputStream,
					bufferedmasteroutputStream, masteroutputStream, bufferedInputStream, dsStream });
			if (issueinClosing) {
				throw new Exception("EXCEPTION IN CLOSING RESOURCE");
			}
		}
	}

	/**
	 * Returns the previous published counts per component type and subtype, adjusted by this
	 * version's patches. Added patches increment a count and deleted patches decrement it. Counts
	 * reaching zero are removed, and a type left with no subtypes is removed too. When the
	 * previous summary is empty, the patches are not applied and an empty object is returned. A
	 * patch with no sub type counts under "-1".
	 */
	public static JSONObject getFullAppComponentSummaryFile(List<Patch> selectedPatchList, Long developmentAppId)
			throws Exception {
		JSONObject previousVersionComponentSummaryJSON = getPreviousVersionComponentSummaryFile(developmentAppId);
		if (!previousVersionComponentSummaryJSON.isEmpty()) {
			for (Patch patch : selectedPatchList) {
				String subTypeString = "-1";
				String componentTypeString = String.valueOf(patch.getCreatorComponentType().getIntValue());
				if (patch.getSubType() != null)
					subTypeString = String.valueOf(patch.getSubType());
				if (patch.isAddedPatch()) {
					// Example: previous {"5":{"-1":3}} plus an added type 5 patch without sub type
					// gives {"5":{"-1":4}}. A first patch of a new type creates its object with
					// count 1.
					JSONObject compTypeJson = previousVersionComponentSummaryJSON.optJSONObject(componentTypeString,
							new JSONObject());
					compTypeJson.put(subTypeString, compTypeJson.optInt(subTypeString, 0) + 1);
					previousVersionComponentSummaryJSON.put(componentTypeString, compTypeJson);
				} else if (patch.isDeletedPatch()) {
					// For a deleted patch, getJSONObject throws a JSONException when the type key
					// is absent from the summary.
					int prevAndCurrVersionFinalCount = previousVersionComponentSummaryJSON
							.getJSONObject(componentTypeString).optInt(subTypeString, 0) - 1;
					// Example: {"5":{"-1":1}} minus one type 5 patch gives 0. Since "-1" is the
					// only key, the whole "5" entry is removed. With a second subtype present,
					// only "-1" would be removed.
					if (prevAndCurrVersionFinalCount < 1) {
						if (previousVersionComponentSummaryJSON.getJSONObject(componentTypeString).keySet()
								.size() == 1
								&& previousVersionComponentSummaryJSON.getJSONObject(componentTypeString)
										.has(subTypeString)) {
							previousVersionComponentSummaryJSON.remove(componentTypeString);
						} else {
							previousVersionComponentSummaryJSON.getJSONObject(componentTypeString)
									.remove(subTypeString);
						}
					} else {
						previousVersionComponentSummaryJSON.getJSONObject(componentTypeString).put(subTypeString,
								prevAndCurrVersionFinalCount);
					}
				}
			}
		}
		return previousVersionComponentSummaryJSON;
	}

	/**
	 * Counts Published_Component rows of the given application, grouped by component type and
	 * subtype. The result is nested as {type:{subtype:count}}. A null SUB_TYPE becomes the key
	 * "null", because String.valueOf is given a null Integer.
	 */
	private static JSONObject getPreviousVersionComponentSummaryFile(Long developmentAppId) throws Exception {
		JSONObject uptoPrevVersionJSONobj = new JSONObject();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component"));
		selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_TYPE"));
		selectQuery.addSelectColumn(new Column("Published_Component", "SUB_TYPE"));
		// COUNT(*) is aliased so the row value can be read back by the name COMPONENT_COUNT.
		Column aggCountCol = Column.getColumn(null, "*").count();
		aggCountCol.setColumnAlias("COMPONENT_COUNT");
		selectQuery.addSelectColumn(aggCountCol);

		Criteria criteria = ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), developmentAppId, 0);
		selectQuery.setCriteria(criteria);

		List<Column> groupByColumns = new ArrayList<>();
		groupByColumns.add(Column.getColumn("Published_Component", "COMPONENT_TYPE"));
		groupByColumns.add(Column.getColumn("Published_Component", "SUB_TYPE"));
		GroupByClause groupByClause = new GroupByClause(groupByColumns);
		selectQuery.setGroupByClause(groupByClause);
		DataSet dataSet;
		// The connection is closed by try-with-resources once all rows have been read.
		try (Connection c = RelationalAPI.getInstance().getConnection();) {
			dataSet = RelationalAPI.getInstance().executeQuery(selectQuery, c);
			while (dataSet.next()) {
				Integer componentType = (Integer) dataSet.getValue("COMPONENT_TYPE");
				logger.log(Level.INFO, "FACS:: Prev Version Component Type:: {0}", componentType);
				String componentTypeString = String.valueOf(componentType);
				Integer subtype = (Integer) dataSet.getValue("SUB_TYPE");
				String subtypeString = String.valueOf(subtype);
				Integer componentCount = (Integer) dataSet.getValue("COMPONENT_COUNT");
				// optJSONObject returns the existing subtype object for a type already seen, so
				// multiple rows of one type merge into one object.
				JSONObject subTypeJSON = uptoPrevVersionJSONobj.optJSONObject(componentTypeString, new JSONObject())
						.put(subtypeString, componentCount);
				uptoPrevVersionJSONobj.put(componentTypeString, subTypeJSON);
			}
		}
		logger.log(Level.INFO, "FACS:: Prev Version JSON: {0}", uptoPrevVersionJSONobj);
		return uptoPrevVersionJSONobj;
	}
}
