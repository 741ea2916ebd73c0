/*
 * Assembles the deployment package description for a version: one package bean carrying
 * package-wide flags and, for each application, a version bean that lists which installation
 * sections exist and holds their content. Each version bean is filled from the app's metadata and
 * registered on the package bean under the app id. The package bean is put on the context only
 * after every app has been processed. A failure in any app throws a generation exception before
 * that point, so the context is not given a new bean.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.PatchDSUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class DeploymentPackageGenerator implements ADLMChainCommand {
    private static Logger logger = Logger.getLogger(DeploymentPackageGenerator.class.getName());
    private static final String FEATURE_TAG = "_DeploymentPackageGeneration_";

    @Override
    public boolean executeCmd(Context context) throws Exception {
        CreateVersionContext mainContext = (CreateVersionContext) context;
        PackageMeta packageMeta = mainContext.getPackageMeta();
        Iterator<AppMeta> appMetaIterator = packageMeta.getAppMetas().iterator();

        DeploymentPackageBean deploymentPackageBean = DeploymentPackageBean.getInstance(Boolean.TRUE);

        // These six flags are copied from the package metadata once, before any app is examined,
        // and do not depend on the per-app results below.
        deploymentPackageBean.setHasDS(packageMeta.hasDSChanges());
        deploymentPackageBean.setRenameAction(packageMeta.hasRenamePatches());
        deploymentPackageBean.setDeletedPatch(packageMeta.hasDeletionPatches());
        deploymentPackageBean.setHasPreDSAction(packageMeta.hasPreDsEntryPatches());
        deploymentPackageBean.setHasPostDSAction(packageMeta.hasPostDsPatches());
        deploymentPackageBean.setHasJsonAction(packageMeta.hasJsonPatches());

        while (appMetaIterator.hasNext()) {
            AppMeta appMeta = appMetaIterator.next();
            try {
                ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId());
                // Each version bean is created against the package bean, then registered on it
                // under the app id at the end of the try.
                AppVersionBean appVersionBean = AppVersionBean.getInstance(deploymentPackageBean);
                appVersionBean.setDependentAppIds(appMeta.getOtherDependentAppIds());
                appVersionBean.setAppVersionNumber(appMeta.getVersionNo());
                // DS content is present only when the computed task count is above zero; a count
                // of 0 sets the index flag false and attaches no DS zip meta entity.
                Boolean hasInstallation_DS = PatchDSUtil.calculateTaskActualCode(appMeta) > 0;
                // Any one of these twelve JSON checks is enough to include the installation JSON
                // section.
                Boolean hasInstallation_JSON = appMeta.hasSectionorderJSON() || appMeta.hasSectionJSON()
                        || appMeta.hasFormFieldOrderJSON() || appMeta.hasFormButtonOrderJSON()
                        || appMeta.hasGeneralSettingsJSON() || appMeta.hasIconJSON()
                        || appMeta.hasThemeJSON() || appMeta.hasWidgetJSON() || appMeta.hasUIHubJSON() || appMeta.hasReportJson()
                        || appMeta.hasCloudFuncJson() || appMeta.hasBlueprintOrderJSON();

                // The index uses the same four conditions that decide which sections are attached
                // below, so each key is true exactly when its section is set on the version bean.
                Map<String, Boolean> filesJSON = new HashMap<>();
                filesJSON.put("Installation_DS", hasInstallation_DS);
                filesJSON.put("Installation_JSON", hasInstallation_JSON);
                filesJSON.put("Installation_Action_Rename", appMeta.hasRenameJSON());
                filesJSON.put("Installation_Action_Delete", appMeta.hasDeletionJSON());
                appVersionBean.setIndexFile(filesJSON);
                if (hasInstallation_DS) {
                    DSZipMetaEntity dSZipMetaEntity = appMeta.getdSZipMetaEntity();
                    // The zip meta file name is set to the application's link name before the
                    // entity is attached.
                    dSZipMetaEntity.dsZipMetaFileName = zcapp.getApplicationLinkName();
                    appVersionBean.setDsZipMetaEntity(dSZipMetaEntity);
                }
                if (hasInstallation_JSON) {
                    JSONObject installation_JSON = ZIPCreation.getINSTALLATION_JSON(appMeta);
                    appVersionBean.setAppJsonPatchEntity(installation_JSON);
                }
                if (appMeta.hasRenameJSON()) {
                    appVersionBean.setRenameAction(appMeta.getRenameJSON());
                }
                if (appMeta.hasDeletionJSON()) {
                    appVersionBean.setDeleteAction(appMeta.getDeletionJSON());
                }
                // Revert state is attached for every app, whatever the index flags say.
                appVersionBean.setRevertStateJson(ZIPCreation.getStateMaintenanceJson(appMeta));
                deploymentPackageBean.addAppIdVsApplicationVersionBean(appMeta.getApplicationId(), appVersionBean);
            } catch (Exception e) {
                logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Error occured in DeploymentPackageGeneration", e);
                // Only the version number is recorded in the error details here, and no component
                // is identified.
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG,
                        e,
                        EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId().longValue()),
                        ADLMError.GENERATION,
                        errorDetails);
            }
        }
        mainContext.setDeploymentPackageBean(deploymentPackageBean);
        return false;
    }
}
