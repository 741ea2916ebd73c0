/*
 * For each AppMeta in the package meta, exports the developer app as a DS zip in patch-meta mode
 * and stores the resulting meta entity back on that AppMeta. Each export uses an EXPORT
 * AppDSContext with template values drawn from the AppMeta, and the file name comes from the base
 * app. For non-dev creation, analytics reports are copied and canvas templates of patched views
 * are captured. For dev creation, the base app's report canvases are used. The first failure stops
 * the loop and is rethrown as a GenerationException against the next environment app.
 */
package com.zoho.creator.packages.v2.command;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.canvas.CanvasAPI;
import com.zoho.creator.canvas.CanvasUtil;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.exception.DSExceptions;
import com.zoho.creator.deluge.util.DSGenerationUtil;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.SectionComponentsPatch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PatchDSUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class PatchDSGeneration implements ADLMChainCommand {

	private static final Logger LOGGER = Logger.getLogger(PatchDSGeneration.class.getName());
	private static final String FEATURE_TAG = "_PATCH_DS_";

	@Override
	public boolean executeCmd(Context context) throws Exception {

		CreateVersionContext mainContext = (CreateVersionContext) context;

		List<AppMeta> multiAppMeta = mainContext.getPackageMeta().getAppMetas();

		for (AppMeta appMeta : multiAppMeta) {

			Long developperAppID = appMeta.getApplicationId();
			appMeta.getVersionNo();
			try {
				Long devScope = mainContext.getDeveloperSpaceId();
				// The file name comes from the base app's link name, while the exported bean is
				// built from the developer app itself.
				Long baseAppID = EnvironmentUtil.getBaseAppID(developperAppID);
				ZohoCreatorBean devZcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",
						devScope.toString());
				ZCApplication baseApp = devZcBean.getZCApplication(baseAppID);

				String filename = DSUtil.getFileName(baseApp.getApplicationLinkName());

				ZCApplication developmentZCApp = devZcBean.getZCApplication(developperAppID);

				DelugeAppBean appBean = BeanCreationUtil.getAppBean(devScope.toString(), developmentZCApp);

				AppDSContext dsContext = new AppDSContext(appBean, AppDSOperations.DSAction.EXPORT);
				// Non-threaded, so the export has finished by the time dSZipMetaEntity is read
				// after executeZipDSAction.
				dsContext.isThreadedMode = false;
				dsContext.appMetaFileName = filename;
				dsContext.dSZipMetaEntity.setDsZipMetaFileName(filename);
				dsContext.sharedByDispName = devZcBean.getSuperAdminEmail();

				dsContext.dsTaskActualCode = PatchDSUtil.calculateTaskActualCode(appMeta);
				dsContext.dsExportContext = AppDSOperations.DSExportContext.PATCH_META_EXPORT;
				// Anonymous HashMap subclass filled by an instance initializer. Device config
				// metas are fetched by the device type's int value; a missing device gives a null
				// value under its key.
				dsContext.ftlIntitalValues = new HashMap() {
					{
						put("appMeta", appMeta);
						put("dsExportContext", AppDSOperations.DSExportContext.PATCH_META_EXPORT);
						put("isCanvasExportNeeded", Boolean.TRUE);
						put("isWidgetExportNeeded", Boolean.TRUE);
						put("permissionDSMeta", appMeta.getPermissionDsMeta());
						put("worklowDSMeta", appMeta.getWorkflowDsMeta());
						put("webDeviceConfigMeta",
								appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue()));
						put("phoneDeviceConfigMeta",
								appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.MOBILE.getIntValue()));
						put("tabletDeviceConfigMeta",
								appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.TABLET.getIntValue()));
					}
				};

				// Copying reports and canvases happens only outside dev creation. Dev creation
				// takes the base app's report canvas map instead.
				if (!mainContext.isDevCreation) {
					HashMap<String, HashMap> copyAnalyticsReportConfigs = duplicateAnalyticsReports(appMeta);
					dsContext.ftlIntitalValues.put("analyticsReportConfigs", copyAnalyticsReportConfigs);

					if (appMeta.hasViewPatches()) {
						// Canvas resources are set only when the AppMeta has view patches;
						// otherwise the entity keeps whatever it was created with.
						dsContext.dSZipMetaEntity.setCanvasResources(duplicateCanvasTemplate(appMeta));
					}
				}
				else {
					dsContext.dSZipMetaEntity.setCanvasResources(DSGenerationUtil.getReportCanvasMap(baseApp));
				}

				dsContext.appMetaDetails = appMeta;

				long startingMillis = System.currentTimeMillis();
				LOGGER.log(Level.SEVERE, "PATCH_DS_GEN:::STARTED::: FOR {0} AT {1}",
						new Object[] { appBean.getAppLinkName(), startingMillis });

				// Runs the export synchronously through the zip DS action bean of the developer
				// scope.
				DSUtil.getZipDSActionBean(Long.toString(devScope)).executeZipDSAction(DSProcessor.getInstance(dsContext));

				long endingTimeMills = (System.currentTimeMillis() - startingMillis);
				LOGGER.log(Level.SEVERE, "PATCH_DS_GEN:::ENDED:::At {0}", endingTimeMills + "");

				PatchDSUtil.logPatchDS("PATCH_DS_GEN:: DS CONTENT", appBean.getAppLinkName(),
						dsContext.dSZipMetaEntity.getDsMetaString());
				// Later steps read the generated DS from the AppMeta, so this assignment must
				// follow a successful export.
				appMeta.setdSZipMetaEntity(dsContext.dSZipMetaEntity);

			} catch (DSExceptions dsExc) {
				// Logs each failing DS name and its message before wrapping the whole
				// DSExceptions.
				dsExc.getExceps().forEach((dsName, exe) -> {
					LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + ":::DSNAME:::{0}",
							new Object[] { dsName });
					LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + ":::{0}", exe.getMessage());
				});
				ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				// The error is attributed to the app returned by getNextEnvironmentApp for the
				// developer app id, not to the developer app itself.
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, dsExc,
						EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.GENERATION,
						errorDetails);
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "General DS Exception::::",
						ex.getMessage());
				ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, ex,
						EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.GENERATION,
						errorDetails);
			}
		}

		return false;
	}

	/**
	 * Copies every REPORT component found in the web device config sections through
	 * ReportsUtil.copyReport, using the app's report DB id and the report's own id. Each copy
	 * config is stored both in the AppMeta's report JSON and in the returned map, keyed by
	 * component id as text: component 42 gives key "42". Returns an empty map when there is no web
	 * config or it has no sections.
	 */
	private HashMap<String, HashMap> duplicateAnalyticsReports(AppMeta appMeta) throws Exception {

		HashMap<String, HashMap> copyAnalyticsReportConfigs = new HashMap<>();

		DeviceConfigMeta deviceConfigMeta = (DeviceConfigMeta) appMeta.getDeivceConfigMetas()
				.get(PackageConstants.DeviceType.WEB.getIntValue());

		if (deviceConfigMeta == null || deviceConfigMeta.getSections().isEmpty()) {
			return copyAnalyticsReportConfigs;
		}

		List<SectionComponentsPatch> reportPatch = new LinkedList<>();

		// Sections and components are cast to their patch types; any entry of another type fails
		// with a ClassCastException.
		deviceConfigMeta.getSections().values()
				.stream()
				.map(SectionPatch.class::cast)
				.forEach(each -> each.getSectionComponents().values()
						.stream()
						.filter(patch -> patch.getComponentType()
								.equals(PackageConstants.CreatorComponentType.REPORT.getIntValue()))
						.map(SectionComponentsPatch.class::cast)
						.forEach(reportPatch::add));

		for (SectionComponentsPatch eachReportPatch : reportPatch) {
			Long analyticsReportID = eachReportPatch.getComponentId();
			String analyticsReportLinkName = eachReportPatch.getLinkName();
			HashMap<String, String> copyReportConf = ReportsUtil.copyReport(
					eachReportPatch.getZCApplication().getReportDBId(),
					eachReportPatch.getZCApplication().getReport(analyticsReportID).getZrReportId(),
					analyticsReportLinkName);
			appMeta.getReportJson().put(analyticsReportID + "", new JSONObject(copyReportConf));
			copyAnalyticsReportConfigs.put(analyticsReportID + "", copyReportConf);
		}

		return copyAnalyticsReportConfigs;
	}

	/**
	 * Builds a map from view link name to a map of canvas name to canvas stream for each view
	 * patch. The streams are opened here and not closed. Link names are fetched once per view and
	 * reused for every canvas name.
	 */
	private HashMap<String, HashMap<String, InputStream>> duplicateCanvasTemplate(AppMeta appMeta) throws Exception {

		Iterator<Patch> viewPatchs = appMeta.getViewPatches().iterator();

		HashMap<String, HashMap<String, InputStream>> viewVsCanvasMap = new HashMap<>();
		while (viewPatchs.hasNext()) {
			Patch viewpatch = viewPatchs.next();
			Long viewID = viewpatch.componentId;
			LinkedHashMap<Long, String> canvasLinkNameMap = CanvasUtil.getCanvasLinkNames(viewID);

			Iterator<Long> canvasList = CanvasAPI.getAllCanvasForTabId(viewID).keySet().iterator();

			HashMap<String, InputStream> canvasMap = new HashMap<>();
			while (canvasList.hasNext()) {
				Long canvasID = (Long) canvasList.next();
				canvasMap.put(CanvasUtil.getCanvasName(viewID, canvasID, true, canvasLinkNameMap),
						CanvasUtil.getCanvasStream(canvasID, viewID));
			}
			// Two patches for the same view link name leave only the last canvas map.
			viewVsCanvasMap.put(MetaManagerBeanImpl.getInstance().getView(viewID).getLinkName(), canvasMap);
		}
		return viewVsCanvasMap;
	}
}
