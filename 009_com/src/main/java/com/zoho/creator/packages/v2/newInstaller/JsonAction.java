/*
 * Installs each application's JSON-described components and then its file components into the
 * target app during a package install. executeCmd casts the chain context to
 * MetaLayer.MetaLayerContext and walks the deployment package's apps. For each app, every entry of
 * the JSON components object goes to the PackageComponentPublisher registered for its type, and
 * then every element of each file component array does the same. Each publisher receives a fresh
 * JSONObject holding the revert handler, the target scope id, the target app id, the
 * AppVersionBean and the component data. Any failure is logged and thrown as an
 * InstallationException tagged with the app version, which ends the walk.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.packageCompPublisher.PackageComponentPublisher;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class JsonAction implements ADLMChainCommand {
    
    private static Logger logger = Logger.getLogger(JsonAction.class.getName());
    /**
     * Joined to the install log prefix in every log message here, and passed as the prefix when a
     * failure is wrapped in an InstallationException.
     */
    private static final String FEATURE_TAG = "_JSON_ACTION_";
    
    @Override
    public boolean executeCmd(Context inputContext) throws Exception {
        MetaLayer.MetaLayerContext context = (MetaLayer.MetaLayerContext) inputContext;
        InstallJob installJob = context.getInstallJob();
        // A LinkedHashMap, so apps are installed in insertion order. An exception thrown inside
        // forEach ends it, so apps after a failing one are not touched.
        LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
        Long targetUserZuid = context.getInstallerContext().getTargetHost().getTargetScopeId();
        appIdVsAppVersionBean.forEach((appId, appVersionBean) -> {
            PackageConstants.PackageComponentTypes pcType;
            Long targetAppId = installJob.getTargetAppId(appId);
            if(appVersionBean.hasJsonAction()) {
                // Reset for each app, so the catch blocks report null when the failure comes
                // before the first key is resolved. Otherwise they report the type that was being
                // installed when it failed.
                pcType = null;
                try {
                    Iterator jsonComponentItr = appVersionBean.getJsonComponentsJSON().keys();
                    while (jsonComponentItr.hasNext()) {
                        String eachComp = (String) jsonComponentItr.next();
                        // Keys are matched by enum name. The resolved type picks the publisher and
                        // is the type named in the error details.
                        pcType = PackageConstants.PackageComponentTypes.getFromEnumName(eachComp);
                        PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(pcType);
                        JSONObject dataJson = new JSONObject();
                        dataJson.put("RevertHandler", context.getInstallerContext().getRevertHandler());
                        dataJson.put("zuid", Long.toString(targetUserZuid));
                        dataJson.put("targetAppID",targetAppId);
                        dataJson.put("AppVersionBean", appVersionBean);
                        dataJson.put("JsonData", appVersionBean.getJsonComponentsJSON().get(eachComp));
                        compPublisher.install(dataJson);
                    }
                } catch (InstallationException installationException) {
                    logger.log(Level.SEVERE,
                        (ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG
                        + "Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message :: {3}"),
                    new Object[]{pcType != null ? pcType.getStringValue() : null, installationException.getTargetAppId(), appVersionBean.getAppVersionNumber(), installationException.getMessage()});
                    installationException.getErrorDetails().setVersionNo(appVersionBean.getAppVersionNumber());
                    throw installationException;
                } catch (Exception e) {
                    logger.log(Level.SEVERE,
                        (ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG
                        + "Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message :: {3}"),
                    new Object[]{pcType != null ? pcType.getStringValue() : null, targetAppId, appVersionBean.getAppVersionNumber(),e.getMessage()});
                    HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appVersionBean.getAppVersionNumber()).setComponent(new HandledADLMException.ErrorComponent(false, null, null, pcType));
                    throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG, e, targetAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
                }
            }
            // Runs whether or not the app has JSON actions, and only after every JSON component of
            // the same app installed without throwing.
            if(appVersionBean.hasFileComponentsJSON()) {
                // Each key is resolved by enum name to a type and a publisher once. Each element
                // of its array is then installed with a separate call, so an array of three
                // entries yields three install calls.
                appVersionBean.getFileComponentsJSON().keySet().forEach((type) -> {
                    PackageConstants.PackageComponentTypes fileComponentType = PackageConstants.PackageComponentTypes.getFromEnumName(type);
                    PackageComponentPublisher fileComponentPublisher =  NewPackageModelConstants.adlmComponentPublisher.get(fileComponentType);
                    appVersionBean.getFileComponentsJSON().getJSONArray(type).forEach((json) -> {
                        try {
                            JSONObject fileDataJson = new JSONObject();
                            fileDataJson.put("RevertHandler",context.getInstallerContext().getRevertHandler());
                            fileDataJson.put("zuid", Long.toString(targetUserZuid));
                            fileDataJson.put("targetAppID",targetAppId);
                            fileDataJson.put("AppVersionBean",appVersionBean);
                            fileDataJson.put("JsonData", json);
                            fileComponentPublisher.install(fileDataJson);
                        } catch (Exception fileException) {
                            logger.log(Level.SEVERE,
                                (ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG
                                + "Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message :: {3}"),
                            new Object[]{fileComponentType.getStringValue(), targetAppId, appVersionBean.getAppVersionNumber(),fileException.getMessage()});
                            HandledADLMException.ErrorDetails fileErrorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appVersionBean.getAppVersionNumber()).setComponent(new HandledADLMException.ErrorComponent(false, null, null, fileComponentType));
                            throw  InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG, fileException, targetAppId, ADLMError.DS_COMPONENT_INSTALL, fileErrorDetails);
                        }
                    });
                });
            }
         });
        // Reached only when every app installed; failures leave by exception rather than through
        // this return value.
        return false;
    }

    @Override
    public boolean postprocess(Context context, Exception exception) {
        return false;
    }
}
