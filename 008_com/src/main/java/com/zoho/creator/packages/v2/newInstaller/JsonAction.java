/*
 * Installs the JSON-described and file-described components of the application versions in a
 * deployment package onto the target host, as one command in an install chain. executeCmd reads
 * the install job and the target scope from the publish context, then walks the app versions in
 * the map's insertion order. For each component it builds a payload JSON and hands it to the
 * publisher registered for that component type. A failure is logged and rethrown as an
 * InstallationException carrying the version number and component type, so the first failing
 * component stops the whole run.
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

import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class JsonAction implements ADLMChainCommand {
	private static Logger logger = Logger.getLogger(JsonAction.class.getName());
	/**
	 * Placed after the install error prefix in every log line and wrapped exception raised here,
	 * to mark which action failed.
	 */
	private static final String FEATURE_TAG = "_JSON_ACTION_";
	
	@Override
	public boolean executeCmd(Context inputContext) throws Exception {
		// The cast requires the chain to have been started with an ADLMPublishContext; any other
		// Context type fails here with a ClassCastException before any component is touched.
		ADLMPublishContext metaContext = (ADLMPublishContext) inputContext;
		InstallJob installJob = metaContext.getInstallJob();
		
		// A LinkedHashMap, so apps are installed in the order the package inserted them.
		LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
		Long targetUserZuid = metaContext.getTargetHost().getTargetScopeId();
		// An exception thrown inside this lambda ends forEach, so apps after a failing one are not
		// installed; those exceptions must be unchecked for the lambda to compile.
		appIdVsAppVersionBean.forEach((appId, appVersionBean)->{
			Long targetAppId = installJob.getTargetAppId(appId);
			if(appVersionBean.hasJsonAction()) {
				PackageConstants.CreatorComponentType pcType = null;
				try {
					// Component types are visited in the publisher map's key order, not the JSON's
					// order, and a JSON key with no registered type is never read.
					for(PackageConstants.CreatorComponentType creatorComponentType : NewPackageModelConstants.adlmComponentPublisher.keySet()) {
						// Assigned before the publisher runs so the generic catch below can name
						// the component that was in progress.
						pcType = creatorComponentType;
						String eachComp = pcType.name();
						if(appVersionBean.getJsonComponentsJSON().has(eachComp) ) {
							PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(pcType);
							JSONObject dataJson = new JSONObject();
							dataJson.put("RevertHandler", metaContext.getRevertHandler());
							// The scope id is passed as a string, while the target app id stays a
							// Long.
							dataJson.put("zuid", Long.toString(targetUserZuid));
							dataJson.put("targetAppID", targetAppId);
							dataJson.put("AppVersionBean", appVersionBean);
							// The whole value stored under the enum's name goes to the publisher
							// as one payload.
							dataJson.put("JsonData", appVersionBean.getJsonComponentsJSON().get(eachComp));
							compPublisher.install(dataJson);
						}
					}
				}
				catch(InstallationException installationException) {
					// An InstallationException already carries error details from the publisher,
					// so only the version number is added before it is rethrown.
					logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG+"Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message :: {3}",new Object[]{installationException.getErrorDetails().component.getComponentType(),installationException.getTargetAppId(),appVersionBean.getAppVersionNumber(),installationException.getMessage()});
					installationException.getErrorDetails().setVersionNo(appVersionBean.getAppVersionNumber());
					throw installationException;
				}
				catch(Exception e) {
					// Any other exception is wrapped with DS_COMPONENT_INSTALL and an error
					// component built from the last type assigned in the loop.
					logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG+"Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message :: {3}",new Object[]{pcType.getStringValue(),targetAppId,appVersionBean.getAppVersionNumber(),e.getMessage()});
					ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appVersionBean.getAppVersionNumber()).setComponent(new ErrorDetails.ErrorComponent(false, null, null, pcType));
					throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG, e,targetAppId,ADLMError.DS_COMPONENT_INSTALL,errorDetails);
				}
			  }
			  // Runs after the JSON branch, and runs whether or not that branch ran.
			  if(appVersionBean.hasFileComponentsJSON()) 
			  {
				  appVersionBean.getFileComponentsJSON().keySet().forEach(type ->{
					  // Keys here are matched by enum name, and each element of the key's array is
					  // installed in its own call. A three-element array therefore makes three
					  // install calls with three separate payloads.
					  PackageConstants.CreatorComponentType pcType = PackageConstants.CreatorComponentType.getFromEnumName(type);
					  PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(pcType);
					  appVersionBean.getFileComponentsJSON().getJSONArray(type).forEach(json ->{
						try {
						  JSONObject dataJson = new JSONObject();
						  dataJson.put("RevertHandler", metaContext.getRevertHandler());
						  dataJson.put("zuid", Long.toString(targetUserZuid));
						  dataJson.put("targetAppID", targetAppId);
						  dataJson.put("AppVersionBean", appVersionBean);
						  dataJson.put("JsonData", json);
						  compPublisher.install(dataJson);
					  	} catch (Exception e) {
							// In this branch every exception, including an InstallationException
							// from the publisher, is wrapped anew with DS_COMPONENT_INSTALL.
							logger.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG+"Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message :: {3}",new Object[]{pcType.getStringValue(),targetAppId,appVersionBean.getAppVersionNumber(),e.getMessage()});
							ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appVersionBean.getAppVersionNumber()).setComponent(new ErrorDetails.ErrorComponent(false, null, null, pcType));
							throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG, e,targetAppId,ADLMError.DS_COMPONENT_INSTALL,errorDetails);

						}
					  
					  });
				  });
				
			}
		});
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

}
