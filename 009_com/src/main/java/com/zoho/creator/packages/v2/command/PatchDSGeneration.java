/*
 * Exports each app in the package meta as a DS document through the zip DS export, and stores the
 * resulting zip meta entity back on that app's AppMeta. The export is named after the base app's
 * link name but built from the development app's bean. The app meta's permission, workflow and
 * web, phone and tablet device config metas are passed in as initial template values. In update
 * runs, analytics reports placed in web sections are copied first, and their copied configs are
 * added to those values. A failure on any app is logged and rethrown as a GenerationException,
 * which ends the loop for the apps after it.
 */
package com.zoho.creator.packages.v2.command;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.exception.DSExceptions;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchObjects.SectionComponentsPatch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PatchDSUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class PatchDSGeneration implements ADLMChainCommand {
	private static final Logger LOGGER = Logger.getLogger(PatchDSGeneration.class.getName()); 
	/**
	 * Appended to the GEN error prefix in every log line and exception tag this command writes.
	 */
	private static final String FEATURE_TAG = "_PATCH_DS_";

	@Override
	public boolean executeCmd(Context context) throws Exception {
		CreateVersionContext mainContext =  (CreateVersionContext) context;
		List<AppMeta> multiAppMeta = mainContext.getPackageMeta().getAppMetas();
		for(AppMeta appMeta : multiAppMeta) {
			Long developperAppID = appMeta.getApplicationId();
			appMeta.getVersionNo();
			try {
				Long devScope = mainContext.getDeveloperSpaceId();
				// The base app only supplies the DS file name; the app bean below is built from
				// the development app itself.
				Long baseAppID = EnvironmentUtil.getBaseAppID(developperAppID);
				ZohoCreatorBean devZcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",devScope.toString());
		        ZCApplication baseApp = devZcBean.getZCApplication(baseAppID);
		        String filename = DSUtil.getFileName(baseApp.getApplicationLinkName());
		        ZCApplication developmentZCApp = devZcBean.getZCApplication(developperAppID);
				DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(devScope.toString(),
						developmentZCApp);
		        AppDSContext dsContext = new AppDSContext(appBean, AppDSOperations.DSAction.EXPORT);
		        // The export runs unthreaded, and the lines after the export call read
		        // dsContext.dSZipMetaEntity as soon as it returns.
		        dsContext.isThreadedMode = false;
		        dsContext.appMetaFileName = filename;
		        dsContext.dSZipMetaEntity.dsZipMetaFileName = filename;
		        dsContext.sharedByDispName = devZcBean.getSuperAdminEmail();
		        dsContext.dsTaskActualCode = PatchDSUtil.calculateTaskActualCode(appMeta);
		        // Double-brace initialisation creates an anonymous HashMap subclass. Device config
		        // metas are looked up by each device type's int value, so each key holds whatever
		        // that map returns for web, mobile and tablet.
		        dsContext.ftlIntitalValues = new HashMap<String, Object>() {{
		        	put("dsExportContext",AppDSOperations.DSExportContext.PATCH_META_EXPORT);
		        	put("permissionDSMeta", appMeta.getPermissionDsMeta());
		        	put("worklowDSMeta", appMeta.getWorkflowDsMeta());
		        	put("webDeviceConfigMeta", appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue()));
		        	put("phoneDeviceConfigMeta", appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.MOBILE.getIntValue()));
		        	put("tabletDeviceConfigMeta", appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.TABLET.getIntValue()));
		        }};
		        // Dev creation skips report copying; every other run is treated as an update and
		        // gets copied analytics report configs.
		        boolean isUpdateScenario = !mainContext.isDevCreation;
		        if(isUpdateScenario) {
		        	HashMap<String, HashMap> copyAnalyticsReportConfigs = duplicateAnalyticsReports(appMeta);
				    dsContext.ftlIntitalValues.put("analyticsReportConfigs", copyAnalyticsReportConfigs);
		        }
		        dsContext.appMetaDetails = appMeta;
		        
		        long startingMillis = System.currentTimeMillis();
		        LOGGER.log(Level.SEVERE, "PATCH_DS_GEN:::STARTED::: FOR {0} AT {1}",new Object[] {appBean.getAppLinkName(),startingMillis});
		        // Runs the export through the zip DS action bean of the developer scope, with a
		        // DSProcessor built from the context filled in above.
		        DSUtil.getZipDSActionBean(Long.toString(devScope)).executeZipDSAction(DSProcessor.getInstance(dsContext));
		        LOGGER.log(Level.SEVERE, "PATCH_DS_GEN:::ENDED:::At {0}", (System.currentTimeMillis() - startingMillis)+"");
		        PatchDSUtil.logPatchDS("PATCH_DS_GEN:: DS CONTENT", appBean.getAppLinkName(),dsContext.dSZipMetaEntity.getDsMetaString());
		        // Hands the filled entity to the AppMeta, so it travels with the package meta
		        // after this command.
		        appMeta.setdSZipMetaEntity(dsContext.dSZipMetaEntity);
			} catch (DSExceptions dsExc) {
				// Logs each failing DS name together with its own exception before the whole
				// DSExceptions is wrapped.
				dsExc.getExceps().forEach((dsName,exe)->{
					LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + ":::DSNAME:::{0}", new Object[] {dsName});
					LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, exe);
				});
				HandledADLMException.ErrorDetails errorDetails	= HandledADLMException.ErrorDetails.getInstance()
					    .setVersionNo(appMeta.getVersionNo());
				// The wrapped exception is tagged with the next environment app of this app and
				// carries the version number in its error details.
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG,
						dsExc,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.GENERATION,errorDetails);
			}
			catch (Exception ex) {
				LOGGER.log(Level.SEVERE,new StringBuilder().append(ADLMLogUtil.ADLMLoggerErrPrefix.GEN).append(FEATURE_TAG).append("General DS Exception::::").toString(), ex);
				HandledADLMException.ErrorDetails errorDetails	= HandledADLMException.ErrorDetails.getInstance()
					    .setVersionNo(appMeta.getVersionNo());
					throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG,
			        		ex,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.GENERATION,errorDetails);
			}
		}
		return false;
	}

	// Copies every report placed in the web sections and records the copied configs per report id.
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private HashMap<String, HashMap> duplicateAnalyticsReports(AppMeta appMeta) throws Exception {
		// Keys are report ids as strings; the map stays empty when there is no web config or it
		// has no sections.
		HashMap<String, HashMap> copyAnalyticsReportConfigs = new HashMap<>();
		DeviceConfigMeta deviceConfigMeta = (DeviceConfigMeta) appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue());
		if(deviceConfigMeta != null && !deviceConfigMeta.getSections().isEmpty()) {
			List<SectionComponentsPatch> reportPatch = new LinkedList<>();
			// Flattens the components of every web section and keeps only those whose component
			// type equals the REPORT type value.
			deviceConfigMeta.getSections().values().stream().map(SectionPatch.class::cast)
			.forEach(each->
				each.getSectionComponents().values().stream()
				.filter(patch->patch.getComponentType().equals(PackageConstants.PackageComponentTypes.REPORT.getIntValue()))
				.map(SectionComponentsPatch.class::cast).forEach(reportPatch::add));
			for(SectionComponentsPatch eachReportPatch : reportPatch) {
				Long analyticsReportID = eachReportPatch.getComponentId();
				String analyticsReportLinkName = eachReportPatch.getLinkName();
				
				// Copies the report by the Zr report id of the component's report in its own
				// application, keeping the component's link name.
				HashMap<String,String> copyReportConf = ReportsUtil.copyReport(eachReportPatch.getZCApplication().getReport(analyticsReportID).getZrReportId(), analyticsReportLinkName);
				// The same copied config goes into the app meta's report JSON and into the
				// returned map, both keyed by report id; a report listed in two sections is copied
				// twice, and the later copy overwrites the earlier.
				appMeta.getReportJson().put(analyticsReportID+"",new JSONObject(copyReportConf));
				copyAnalyticsReportConfigs.put(analyticsReportID+"", copyReportConf);
			}
		}
		return copyAnalyticsReportConfigs;
	}

}
