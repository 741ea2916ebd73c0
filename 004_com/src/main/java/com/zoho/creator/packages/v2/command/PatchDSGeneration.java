/*
 * Exports the development version of each application in the package meta as a patch-meta DS zip,
 * and stores the resulting zip meta entity back on that application's AppMeta. executeCmd handles
 * the AppMetas in list order. For each one it builds an AppDSContext on the development app's
 * bean, fills the template values from the AppMeta, and runs the export through the developer
 * scope's zip DS action bean. When the version is not a dev creation, duplicateAnalyticsReports
 * first copies the web layout's report components and adds the copy configs to the template
 * values. The first failing app stops the loop, and its error is rethrown as a
 * GenerationException.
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
     * Appended to the GEN error prefix, both in the error logs and as the tag of the thrown
     * GenerationException.
     */
    private static final String FEATURE_TAG = "_PATCH_DS_";

    @Override
    public boolean executeCmd(Context context) throws Exception {
        CreateVersionContext mainContext = (CreateVersionContext) context;
        List<AppMeta> multiAppMeta = mainContext.getPackageMeta().getAppMetas();
        for (AppMeta appMeta : multiAppMeta) {
            Long developperAppID = appMeta.getApplicationId();
            try {
                Long devScope = mainContext.getDeveloperSpaceId();
                // The DS file name comes from the base app's link name, while the app bean and its
                // export are built from the development app itself.
                Long baseAppID = EnvironmentUtil.getBaseAppID(developperAppID);
                ZohoCreatorBean devZcBean = (ZohoCreatorBean) BeanUtil
                        .lookup("ZohoCreatorBean", (devScope.toString()));
                ZCApplication baseApp = devZcBean.getZCApplication(baseAppID);
                String filename = DSUtil.getFileName(baseApp.getApplicationLinkName());
                ZCApplication developmentZCApp = devZcBean.getZCApplication(developperAppID);
                DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(devScope.toString(), developmentZCApp);
                AppDSContext dsContext = new AppDSContext(appBean, AppDSOperations.DSAction.EXPORT);
                dsContext.isThreadedMode = false;
                // The same file name is set on the context and on its zip meta entity.
                dsContext.appMetaFileName = filename;
                dsContext.dSZipMetaEntity.dsZipMetaFileName = filename;
                dsContext.sharedByDispName = devZcBean.getSuperAdminEmail();
                dsContext.dsTaskActualCode = PatchDSUtil.calculateTaskActualCode(appMeta);
                // Double-brace initialisation creates an anonymous HashMap subclass that captures
                // appMeta. Each device config is looked up by the int value of its DeviceType, so
                // web, phone and tablet each get their own key.
                dsContext.ftlIntitalValues = new HashMap<String, Object>() {
                    {
                        put("appMeta", appMeta);
                        put("dsExportContext", AppDSOperations.DSExportContext.PATCH_META_EXPORT);
                        put("permissionDSMeta", appMeta.getPermissionDsMeta());
                        put("worklowDSMeta", appMeta.getWorkflowDsMeta());
                        put("webDeviceConfigMeta", appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue()));
                        put("phoneDeviceConfigMeta", appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.MOBILE.getIntValue()));
                        put("tabletDeviceConfigMeta", appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.TABLET.getIntValue()));
                    }
                };

                // Analytics report copies are made only outside dev creation, and they are added
                // after the initializer map has been built.
                if (!mainContext.isDevCreation) {
                    HashMap<String, HashMap> copyAnalyticsReportConfigs = duplicateAnalyticsReports(appMeta);
                    dsContext.ftlIntitalValues.put("analyticsReportConfigs", copyAnalyticsReportConfigs);
                }
                dsContext.appMetaDetails = appMeta;
                long startingMillis = System.currentTimeMillis();
                LOGGER.log(Level.SEVERE, "PATCH_DS_GEN:::STARTED::: FOR {0} AT {1}", new Object[]{appBean.getAppLinkName(), startingMillis});
                // After the export, dSZipMetaEntity holds the DS meta string that is logged below
                // and then attached to appMeta.
                DSUtil.getZipDSActionBean(Long.toString(devScope)).executeZipDSAction(DSProcessor.getInstance(dsContext));
                LOGGER.log(Level.SEVERE, "PATCH_DS_GEN:::ENDED:::At {0}", "" + (System.currentTimeMillis() - startingMillis));
                PatchDSUtil.logPatchDS("PATCH_DS_GEN:: DS CONTENT", appBean.getAppLinkName(), dsContext.dSZipMetaEntity.getDsMetaString());
                appMeta.setdSZipMetaEntity(dsContext.dSZipMetaEntity);
            } catch (DSExceptions dsExc) {
                // DSExceptions keeps failures per DS name, so each DS name and its message are
                // logged before the single wrapping exception is thrown.
                dsExc.getExceps().forEach((dsName, exe) -> {
                    LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + ":::DSNAME:::{0}", new Object[]{dsName});
                    LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, exe.getMessage());

                });
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
                // The error is tied to the next environment's app for this application ID, and it
                // carries the version number. Apps exported earlier in the loop keep the meta
                // entity already set on them.
                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, dsExc, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.GENERATION, errorDetails);

            } catch (Exception ex) {
                // Any other failure is wrapped the same way, so callers see only
                // GenerationException from this command.
                LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "General DS Exception::::", ex.getMessage());
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, ex, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.GENERATION, errorDetails);
            }
        }
        return false;
    }

    /**
     * Returns a map from a report component ID, as a string, to its copy config. The map is empty
     * when the web device config has no sections, and also when there is no web device config at
     * all.
     */
    private HashMap<String, HashMap> duplicateAnalyticsReports(AppMeta appMeta) throws Exception {
        HashMap<String, HashMap> copyAnalyticsReportConfigs = new HashMap<>();
        DeviceConfigMeta deviceConfigMeta = (DeviceConfigMeta) appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue());
        if (deviceConfigMeta != null) {
            if (deviceConfigMeta.getSections().isEmpty()) {
                return copyAnalyticsReportConfigs;
            }
            List<SectionComponentsPatch> reportPatch = new LinkedList<>();
            // Flattens the components of every web section and keeps only those whose type equals
            // the REPORT int value.
            deviceConfigMeta.getSections().values().stream().map(SectionPatch.class::cast)
                    .forEach(each -> each.getSectionComponents().values().stream()
                    .filter(patch -> patch.getComponentType().equals(PackageConstants.CreatorComponentType.REPORT.getIntValue()))
                    .map(SectionComponentsPatch.class::cast).forEach(reportPatch::add));
            for (SectionComponentsPatch eachReportPatch : reportPatch) {
                Long analyticsReportID = eachReportPatch.getComponentId();
                String analyticsReportLinkName = eachReportPatch.getLinkName();
                // The copy is made from the ZR report ID of the component's report in its own app,
                // and the component's link name is passed along with it.
                HashMap<String, String> copyReportConf = ReportsUtil.copyReport(eachReportPatch.getZCApplication().getReport(analyticsReportID).getZrReportId(), analyticsReportLinkName);
                // The same config is stored twice: as a JSONObject in appMeta's report JSON, and
                // as a raw map in the returned result. For example, a component with ID 1001 ends
                // up under the key "1001" in both.
                appMeta.getReportJson().put(analyticsReportID + "", new JSONObject(copyReportConf));
                copyAnalyticsReportConfigs.put(analyticsReportID + "", copyReportConf);
            }
        }
        return copyAnalyticsReportConfigs;
    }
}
