/*
 * Builds the in-memory deployment package for a version being created. It reads the PackageMeta
 * from the CreateVersionContext and copies the package-wide flags onto a new
 * DeploymentPackageBean. It then makes one AppVersionBean per AppMeta, holding that app's DS,
 * JSON, rename, delete and revert-state content, and finally stores the finished bean on the
 * context. The first failing app aborts the run with a GenerationException, so the context never
 * receives a partly built bean.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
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

    /**
     * This tag is inserted after the GEN prefix in both the log line and the exception prefix, so
     * failures from this step can be told apart.
     */
    private static final String FEATURE_TAG = "_DeploymentPackageGeneration_";

    @Override
    public boolean executeCmd(Context context) throws Exception {
        CreateVersionContext mainContext = (CreateVersionContext) context;
        PackageMeta packageMeta         = mainContext.getPackageMeta();
        Iterator<AppMeta> appMetaIterator   = packageMeta.getAppMetas().iterator();
        // The package-level flags come straight from PackageMeta before any app is handled, so
        // they describe the whole package, while each app later records its own file flags.
        DeploymentPackageBean deploymentPackageBean = DeploymentPackageBean.getInstance(Boolean.TRUE);
        deploymentPackageBean.setHasDS(packageMeta.hasDSChanges());
        deploymentPackageBean.setRenameAction(packageMeta.hasRenamePatches());
        deploymentPackageBean.setDeletedPatch(packageMeta.hasDeletionPatches());
        deploymentPackageBean.setHasPreDSAction(packageMeta.hasPreDsEntryPatches());
        deploymentPackageBean.setHasPostDSAction(packageMeta.hasPostDsPatches());
        deploymentPackageBean.setHasJsonAction(packageMeta.hasJsonPatches());
        while(appMetaIterator.hasNext()){
           AppMeta appMeta = appMetaIterator.next();
           try {
                ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId());
                AppVersionBean appVersionBean = AppVersionBean.getInstance(deploymentPackageBean);
                appVersionBean.setDependentAppIds(appMeta.getOtherDependentAppIds());
                appVersionBean.setAppVersionNumber(appMeta.getVersionNo());
                // DS content counts only when the computed task code is above zero. Zero or a
                // negative value leaves the flag false and skips the DS zip entity below.
                Boolean hasInstallation_DS = PatchDSUtil.calculateTaskActualCode(appMeta)>0;
                // True when any one of the thirteen JSON-based sections has content. This single
                // flag decides whether ZIPCreation builds the installation JSON.
                Boolean hasInstallation_JSON = appMeta.hasSectionorderJSON()||appMeta.hasSectionJSON()|| appMeta.hasFormFieldOrderJSON()||appMeta.hasFormButtonOrderJSON()||appMeta.hasGeneralSettingsJSON()||appMeta.hasIconJSON()||appMeta.hasThemeJSON()||appMeta.hasWidgetJSON()||appMeta.hasCustomLayoutJSON()||appMeta.hasReportJson()||appMeta.hasCloudFuncJson()||appMeta.hasBlueprintOrderJSON()||appMeta.hasBatchWfOrderJSON();
                // Indexes which installation files this app contributes. The rename and delete
                // entries reuse the same AppMeta flags that guard the actions set below, so index
                // and content stay in step.
                Map<String, Boolean> filesJSON = new HashMap<>();
                filesJSON.put("Installation_DS", hasInstallation_DS);
                filesJSON.put("Installation_JSON", hasInstallation_JSON);
                filesJSON.put("Installation_Action_Rename", appMeta.hasRenameJSON());
                filesJSON.put("Installation_Action_Delete", appMeta.hasDeletionJSON());
                appVersionBean.setIndexFile(filesJSON);
                if(hasInstallation_DS){
                   DSZipMetaEntity dSZipMetaEntity = appMeta.getdSZipMetaEntity();
                   // The DS zip meta file is named after the application's link name. The entity
                   // taken from AppMeta is changed in place before it is attached.
                   dSZipMetaEntity.setDsZipMetaFileName(zcapp.getApplicationLinkName());
                   appVersionBean.setDsZipMetaEntity(dSZipMetaEntity);
                }
                if(hasInstallation_JSON){
                   JSONObject installation_JSON = ZIPCreation.getINSTALLATION_JSON(appMeta);
                   appVersionBean.setAppJsonPatchEntity(installation_JSON);
                }
                if(appMeta.hasRenameJSON()){
                   appVersionBean.setRenameAction(appMeta.getRenameJSON());
                }
                if(appMeta.hasDeletionJSON()){
                   appVersionBean.setDeleteAction(appMeta.getDeletionJSON());
                }
                // The revert-state JSON is set for every app, whatever the other flags say.
                appVersionBean.setRevertStateJson(ZIPCreation.getStateMaintenanceJson(appMeta));
                deploymentPackageBean.addAppIdVsApplicationVersionBean(appMeta.getApplicationId(), appVersionBean);
                
            } catch (Exception e) {
               // Any failure for an app, including a failed application lookup, is logged and
               // rethrown as a GenerationException. It carries the app's version number and the
               // result of EnvironmentUtil.getNextEnvironmentApp for that app id. Later apps are
               // not processed.
               logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN+ FEATURE_TAG+"Error occured in DeploymentPackageGeneration",e); // No I18N

               ErrorDetails errorDetails = ErrorDetails.getInstance()
                   .setVersionNo(appMeta.getVersionNo());

               throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN+ FEATURE_TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.GENERATION, errorDetails);

           }
        }
        // The bean is set only here, after the loop, so the context holds either a complete bean
        // from this run or none.
        mainContext.setDeploymentPackageBean(deploymentPackageBean);
        return false;
    }       
}
