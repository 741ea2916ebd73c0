/*
 * For each application version flagged by hasPreDSAction, installs every entry of its pre-DS
 * components object through the publisher registered for that entry's component type. Each payload
 * carries the target scope id as a string, the target app id, the revert handler, the version bean
 * and the entry's JSON array. Applications run in LinkedHashMap insertion order. The first failure
 * is logged and rethrown, stopping all later components and applications.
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

public class PreDSAction implements ADLMChainCommand {

    private static final Logger LOGGER = Logger.getLogger(PreDSAction.class.getName());
    /**
     * Added to the install prefix of every log line and wrapped exception from this command.
     */
    private static final String FEATURE_TAG = "_PREDS_ACTION_";

    @Override
    public boolean executeCmd(Context inputContext) throws Exception {
        
        ADLMPublishContext metaContext = (ADLMPublishContext) inputContext;
        InstallJob installJob = metaContext.getInstallJob();
        LinkedHashMap< Long, AppVersionBean> appIdVsAppVersionBean= installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
        Long targetUserZuid = metaContext.getTargetHost().getTargetScopeId();
        appIdVsAppVersionBean.forEach((appId,appVersionBean)->
        {
            if(appVersionBean.hasPreDSAction())
            {
            
            // Kept outside the try so both catch blocks can name the type being installed; it
            // stays null if the failure comes before the first lookup.
            PackageConstants.CreatorComponentType pcType = null;
            // Looked up before the try, so a failure here is not handled by the catch blocks
            // below.
            Long targetAppId = installJob.getTargetAppId(appId);
            try
            {
                Iterator preDSComponentItr = appVersionBean.getPreDsEntryComponentsJSON().keys() ;
            while(preDSComponentItr.hasNext())
            {
                String eachComp = (String) preDSComponentItr.next();
                // Keys are resolved with fromValue, unlike the enum-name lookup of the JSON action
                // and the map lookup of the order action.
                pcType = PackageConstants.CreatorComponentType.fromValue(eachComp);
                PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(pcType);
                JSONObject dataJson = new JSONObject();
                dataJson.put("zuid", Long.toString(targetUserZuid));
                dataJson.put("targetAppID", targetAppId);
                dataJson.put("RevertHandler", metaContext.getRevertHandler());
                dataJson.put("AppVersionBean", appVersionBean);
                // getJSONArray needs the value to be a JSON array; any other value throws a
                // JSONException, which the generic handler wraps.
                dataJson.put("JsonData", appVersionBean.getPreDsEntryComponentsJSON().getJSONArray(eachComp));
                compPublisher.install(dataJson);
            }
            }
        
        catch(InstallationException installationException)
        {
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message :: {3}", new Object[] { pcType.getStringValue(), installationException.getTargetAppId(),
                appVersionBean.getAppVersionNumber(), installationException.getMessage() });
                // A publisher-raised InstallationException keeps its details; only the version
                // number is added before rethrowing.
                installationException.getErrorDetails().setVersionNo(appVersionBean.getAppVersionNumber());
                throw installationException;
        }
        catch(Exception e)
        {
            // Logs the full stack trace, then a summary line with the component, target app and
            // version.
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Exception in PreDSInstall::::", e);
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message {3}", new Object[] { pcType != null ? pcType.getStringValue() : null, targetAppId,
                appVersionBean.getAppVersionNumber(), e.getMessage() });
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appVersionBean.getAppVersionNumber()).setComponent(new HandledADLMException.ErrorComponent(false, null, null, pcType));
                // Uses the same DS_COMPONENT_INSTALL code as the JSON action, so failures in both
                // commands share one error code.
                throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG, e, targetAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);

        }
            }
        });
        // Returns false after all applications are processed; errors surface only as exceptions.
        return false;
    }

    /**
     * Uses neither argument and always returns false.
     */
    @Override
    public boolean postprocess(Context context, Exception exception) {
        return false;
    }
    
}
