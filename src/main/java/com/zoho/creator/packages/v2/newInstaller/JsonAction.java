/*
 * For each application version in the install job's deployment package, installs its JSON
 * components and then its file components. Each component is wrapped in a payload JSONObject and
 * handed to the publisher registered for its component type. Applications run in the
 * LinkedHashMap's insertion order. The first failure is logged and rethrown as an
 * InstallationException, which stops every remaining component and application.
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
     * Appended to the install log prefix in every log line and exception message raised by this
     * command.
     */
    private static final String FEATURE_TAG = "_JSON_ACTION_";


    @Override
    public boolean executeCmd(Context inputContext) throws Exception {
        
       // The chain must pass an ADLMPublishContext; any other Context fails this cast before
       // anything is installed.
       ADLMPublishContext metaContext = (ADLMPublishContext) inputContext;
        InstallJob installJob = metaContext.getInstallJob();
        LinkedHashMap< Long, AppVersionBean> appIdVsAppVersionBean= installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
        Long targetUserZuid = metaContext.getTargetHost().getTargetScopeId();
        // An exception thrown inside this lambda ends the whole forEach: with applications A then
        // B, a failure in A's second component means B is never visited.
        appIdVsAppVersionBean.forEach((appId, appVersionBean) -> {
            // Resolved once per application, so the JSON pass and the file pass both install into
            // the same target application.
            Long targetAppId = installJob.getTargetAppId(appId);
            if(appVersionBean.hasJsonAction())
            {
            // Declared outside the try so the catch blocks can name the type being installed; it
            // stays null if the failure comes before the first lookup, hence the null checks in
            // the log calls.
            PackageConstants.CreatorComponentType pcType=null;
            try
            {
                Iterator jsonComponentItr = appVersionBean.getJsonComponentsJSON().keys() ;
            while(jsonComponentItr.hasNext())
            {
                String eachComp = (String) jsonComponentItr.next();
                // Keys of the JSON components object are enum names of the component type, and
                // each key selects its own publisher.
                pcType = PackageConstants.CreatorComponentType.getFromEnumName(eachComp);
                PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(pcType);
                JSONObject dataJson = new JSONObject();
                dataJson.put("RevertHandler", metaContext.getRevertHandler());
                dataJson.put("zuid", Long.toString(targetUserZuid));
                dataJson.put("targetAppID", targetAppId);
                dataJson.put("AppVersionBean", appVersionBean);
                // The value under the key is passed unchanged, whatever its JSON type, unlike the
                // file pass, which installs array elements one by one.
                dataJson.put("JsonData", appVersionBean.getJsonComponentsJSON().get(eachComp));
                compPublisher.install(dataJson);

                
            }
            }
            catch(InstallationException installationException)
            {
                logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message :: {3}", new Object[] { pcType != null ? pcType.getStringValue() : null, installationException.getTargetAppId(),
                appVersionBean.getAppVersionNumber(), installationException.getMessage() });
                // A publisher-raised InstallationException already carries its target app id and
                // error details, so only the version number is added before it is rethrown.
                installationException.getErrorDetails().setVersionNo(appVersionBean.getAppVersionNumber());
                // Rethrowing from inside the forEach lambda compiles only because
                // InstallationException is unchecked.
                throw installationException;

            }
            catch (Exception e)
            {
                logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message :: {3}", new Object[] { pcType != null ? pcType.getStringValue() : null, targetAppId,
                appVersionBean.getAppVersionNumber(), e.getMessage() });
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appVersionBean.getAppVersionNumber()).setComponent(new HandledADLMException.ErrorComponent(false, null, null, pcType));
                // Any other failure becomes a new InstallationException with code
                // DS_COMPONENT_INSTALL, the version number and the possibly null component type.
                throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG, e, targetAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
            }
        }
        // Runs after the JSON pass and regardless of hasJsonAction, so an application with only
        // file components still gets them installed.
        if(appVersionBean.hasFileComponentsJSON())
            {
                appVersionBean.getFileComponentsJSON().keySet().forEach(type->
                {
                    PackageConstants.CreatorComponentType fileCompType = PackageConstants.CreatorComponentType.getFromEnumName(type);
                    PackageComponentPublisher fileCompPublisher = NewPackageModelConstants.adlmComponentPublisher.get(fileCompType);
                    // Each key maps to a JSON array, and every element gets its own install call;
                    // getJSONArray runs outside the per-element try, so only failures of a single
                    // install are wrapped below.
                    appVersionBean.getFileComponentsJSON().getJSONArray(type).forEach(json->
                    {
                        try
                        {
                            JSONObject fileDataJson = new JSONObject();
                            fileDataJson.put("RevertHandler", metaContext.getRevertHandler());
                            fileDataJson.put("zuid", Long.toString(targetUserZuid));
                            fileDataJson.put("targetAppID", targetAppId);
                            fileDataJson.put("AppVersionBean", appVersionBean);
                            fileDataJson.put("JsonData", json);
           
                            fileCompPublisher.install(fileDataJson);
                        }
                        catch(Exception fileException)
                        {
                            logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message :: {3}", new Object[] { fileCompType != null ? fileCompType.getStringValue() : null, targetAppId,
                                    appVersionBean.getAppVersionNumber(), fileException.getMessage() });
                                    HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appVersionBean.getAppVersionNumber()).setComponent(new HandledADLMException.ErrorComponent(false, null, null, fileCompType));
                                    // Here every exception is wrapped, including an
                                    // InstallationException raised by the publisher.
                                    throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG, fileException, targetAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
                       }

                    });

                });
            }

        });
        // Returns false after all applications are processed; failures are reported only through
        // thrown exceptions.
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
