/*
 * For each application version flagged by hasPostDSAction, installs every entry of its order
 * components object through the publisher for that entry's component type. The payload differs
 * from the JSON and pre-DS actions: it carries only the target scope id as a string, the target
 * app id and the entry's data, with no revert handler or version bean. Applications run in
 * LinkedHashMap insertion order, and the first failure is logged and rethrown, stopping everything
 * after it.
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

public class OrderAction implements ADLMChainCommand {
    private static Logger logger = Logger.getLogger(OrderAction.class.getName());
    private static final String FEATURE_TAG = "_ORDER_ACTION_";


    // Installs each order component of every application version through its component publisher
    @Override
    public boolean executeCmd(Context inputContext) throws Exception {
        
        ADLMPublishContext metaContext = (ADLMPublishContext) inputContext;
        InstallJob installJob = metaContext.getInstallJob();
        LinkedHashMap< Long, AppVersionBean> appIdVsAppVersionBean= installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
        Long targetUserZuid = metaContext.getTargetHost().getTargetScopeId();
        appIdVsAppVersionBean.forEach((appId, appVersionBean) -> {  
            // The gate is hasPostDSAction, while the data read below comes from
            // getOrderComponentsJSON.
            if(appVersionBean.hasPostDSAction())
            {

            // Null until the first key is resolved; it names the failing type in the logs and in
            // the error details.
            PackageConstants.CreatorComponentType pcType=null;
            Long targetAppId = installJob.getTargetAppId(appId);
            try
            {
                Iterator orderComponentItr = appVersionBean.getOrderComponentsJSON().keys() ;
            while(orderComponentItr.hasNext())
            {
                String eachComp = (String) orderComponentItr.next();
                // Keys are resolved through the adlmVersionFileConstants map rather than an enum
                // method, and the resulting type then selects the publisher.
                pcType = NewPackageModelConstants.adlmVersionFileConstants.get(eachComp);
                PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(pcType);
                JSONObject orderJson = new JSONObject();
                orderJson.put("zuid", Long.toString(targetUserZuid));
                orderJson.put("targetAppID", targetAppId);
                // The value is passed unchanged, whatever JSON type the key holds.
                orderJson.put("JsonData", appVersionBean.getOrderComponentsJSON().get(eachComp));
                compPublisher.install(orderJson);
            }
            }
            catch(InstallationException installationException)
            {
                logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message :: {3}", new Object[] { pcType.getStringValue(), installationException.getTargetAppId(),
                appVersionBean.getAppVersionNumber(), installationException.getMessage() });
                // A publisher-raised InstallationException keeps its own app id and details; only
                // the version number is added before rethrowing.
                installationException.getErrorDetails().setVersionNo(appVersionBean.getAppVersionNumber());
                throw installationException;

            }
            catch (Exception e)
            {
                // Other failures log the bare message first, then a second line with the
                // component, target app and version.
                logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Error in Order Installation::: {0}", e.getMessage());
                logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Publish Fails while installing the {0} of the application {1} in the version of {2} ::", new Object[] { pcType != null ? pcType.getStringValue() : null, targetAppId,
                appVersionBean.getAppVersionNumber() });
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appVersionBean.getAppVersionNumber()).setComponent(new HandledADLMException.ErrorComponent(false, null, null, pcType));
                // Wrapped with error code COMPONENT_ORDER_INSTALL, distinct from the
                // DS_COMPONENT_INSTALL code used by the JSON and pre-DS actions.
                throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG, e, targetAppId, ADLMError.COMPONENT_ORDER_INSTALL, errorDetails);
            }
        }
    });
    // Returns false once all applications are processed; failures surface only as exceptions.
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
