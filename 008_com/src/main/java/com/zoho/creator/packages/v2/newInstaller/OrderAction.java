/*
 * Installs post-data-source order components for each application in the deployment package, as
 * one step in an installation chain. It reads the install job from the publish context and visits
 * each app. For an app whose version bean reports a post-DS action, it hands every entry of the
 * app's order components JSON to the publisher registered for that component type. The first
 * failure stops the walk and propagates as an InstallationException carrying the app version
 * number.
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

public class OrderAction implements ADLMChainCommand {
	private static Logger logger = Logger.getLogger(OrderAction.class.getName());
	private static final String FEATURE_TAG = "_ORDER_ACTION_";
	
	@Override
	public boolean executeCmd(Context inputContext) throws Exception {
		ADLMPublishContext metaContext = (ADLMPublishContext) inputContext;
		InstallJob installJob = metaContext.getInstallJob();
		LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
		Long targetUserZuid = metaContext.getTargetHost().getTargetScopeId();
		// An exception thrown inside this lambda escapes forEach, so a failure in one app leaves
		// the later apps unprocessed.
		appIdVsAppVersionBean.forEach((appId, appVersionBean)->{
			if(appVersionBean.hasPostDSAction()) {
				// Declared outside the try so both catch blocks can report the component that was
				// being installed; it stays null if the failure happens before the first key is
				// resolved.
				PackageConstants.CreatorComponentType pcType = null;
				Long targetAppId = installJob.getTargetAppId(appId);
				try {
					Iterator orderComponentItr = appVersionBean.getOrderComponentsJSON().keys();
						while(orderComponentItr.hasNext()) 
						{
							String eachComp=(String) orderComponentItr.next(); 
							// The key is mapped to a component type through the version-file
							// constants table, and that type then selects the publisher.
							pcType = NewPackageModelConstants.adlmVersionFileConstants.get(eachComp);
							PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(pcType);
							JSONObject orderJson = new JSONObject();
							// Each publisher gets the same payload shape: the target user id as a
							// string, the app id in the target, and this component's raw order
							// data.
							orderJson.put("zuid", Long.toString(targetUserZuid));
							orderJson.put("targetAppID", targetAppId);
							orderJson.put("JsonData", appVersionBean.getOrderComponentsJSON().get(eachComp));
							compPublisher.install(orderJson);
						}
				}
				catch(InstallationException installationException) {
					// Errors raised by a publisher keep their own details; only the version number
					// is stamped on them before they are rethrown.
					logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG+"Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message :: {3}",new Object[]{installationException.getErrorDetails().component.getComponentType(),installationException.getTargetAppId(),appVersionBean.getAppVersionNumber(),installationException.getMessage()});
					installationException.getErrorDetails().setVersionNo(appVersionBean.getAppVersionNumber());
					throw installationException;
				}
				catch(Exception e) {
					logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG+"Error in Order Installation::: {0}",e.getMessage());
					logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG+"Publish Fails while installing the {0} of the application {1} in the version of {2} ::",new Object[]{pcType == null ? null : pcType.getStringValue(),targetAppId,appVersionBean.getAppVersionNumber()});
					ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appVersionBean.getAppVersionNumber()).setComponent(new ErrorDetails.ErrorComponent(false, null, null, pcType));
					// Any other error is wrapped with the COMPONENT_ORDER_INSTALL code and an
					// error component built from the last resolved type.
					throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG, e,targetAppId,ADLMError.COMPONENT_ORDER_INSTALL,errorDetails);
				}
			}
		});
		// Reaching this line means every app with order actions installed all of its components.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

}
