/*
 * Installs pre-data-source entry components for each application in the deployment package, as one
 * step in an installation chain. For each app whose version bean reports a pre-DS action, it
 * resolves every key of the bean's pre-DS entry JSON to a component type. It then calls that
 * type's publisher with a payload that also carries the context's revert handler and the version
 * bean itself. The first failure ends the walk across apps and surfaces as an
 * InstallationException tagged with the app version number.
 */
package com.zoho.creator.packages.v2.newInstaller;

import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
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
	private static final String FEATURE_TAG = "_PREDS_ACTION_";
	
	@Override
	public boolean executeCmd(Context inputContext) throws Exception {
		ADLMPublishContext metaContext = (ADLMPublishContext) inputContext;
		InstallJob installJob = metaContext.getInstallJob();
		LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
		Long targetUserZuid = metaContext.getTargetHost().getTargetScopeId();
		
		// Apps are visited in the LinkedHashMap's insertion order, and an exception from any one
		// of them ends the forEach.
		appIdVsAppVersionBean.forEach((appId, appVersionBean)->{
			if(appVersionBean.hasPreDSAction()) {
				// Held outside the try so the catch blocks can name the component in progress; it
				// is still null if the failure comes before the first key is resolved.
				PackageConstants.CreatorComponentType pcType = null;
				Long targetAppId = installJob.getTargetAppId(appId);
				try {
					Iterator preDSComponentItr = appVersionBean.getPreDsEntryComponentsJSON().keys();
					while(preDSComponentItr.hasNext()) 
					{
						String eachComp=(String) preDSComponentItr.next(); 
						// Unlike the order step, keys are resolved by the component type's own
						// fromValue rather than through a constants table.
						pcType = PackageConstants.CreatorComponentType.fromValue(eachComp);
						PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(pcType);
						JSONObject dataJson = new JSONObject();
						dataJson.put("zuid", Long.toString(targetUserZuid));
						dataJson.put("targetAppID", targetAppId);
						// Besides the ids, the payload carries the context's revert handler and
						// this app's version bean.
						dataJson.put("RevertHandler", metaContext.getRevertHandler());
						dataJson.put("AppVersionBean", appVersionBean);
						// getJSONArray requires each entry to be a JSON array; any other value
						// throws a JSONException, which the generic catch below wraps.
						dataJson.put("JsonData", appVersionBean.getPreDsEntryComponentsJSON().getJSONArray(eachComp));
						
						compPublisher.install(dataJson);
					}
				}
				catch(InstallationException installationException) {
					LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG+"Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message :: {3}",new Object[]{pcType.getStringValue(),installationException.getTargetAppId(),appVersionBean.getAppVersionNumber(),installationException.getMessage()});
					// Errors raised by a publisher are rethrown as they are, after the app version
					// number is stamped on their details.
					installationException.getErrorDetails().setVersionNo(appVersionBean.getAppVersionNumber());
					throw installationException;
				}
				catch(Exception e) {
					// Other failures are logged with their stack trace. They are then wrapped
					// under the DS_COMPONENT_INSTALL code with the last resolved component type,
					// which is null if none was reached.
					LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG+"Exception in PreDSInstall::::",e);
					LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG+"Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message {3}",new Object[]{pcType == null ? null : pcType.getStringValue(),targetAppId,appVersionBean.getAppVersionNumber(),e.getMessage()});
					ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appVersionBean.getAppVersionNumber()).setComponent(new ErrorDetails.ErrorComponent(false, null, null, pcType));
					throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG, e,targetAppId,ADLMError.DS_COMPONENT_INSTALL,errorDetails);
				}
			}
		});
		
		
		
		// Reaching this line means every app with pre-DS actions installed all of its entry
		// components.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

}
