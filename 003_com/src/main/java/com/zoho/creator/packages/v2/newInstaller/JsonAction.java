/*
 * Installs each app's JSON-defined and file-based components into its target app by passing
 * per-component payloads to publishers looked up by component type. Apps are visited in the
 * deployment package's map order, and each source app id is resolved to its target app id first.
 * JSON components come first, and only for versions flagged with a JSON action; file components
 * follow for any version that has them. Every payload carries the revert handler, the target scope
 * id as a string, the target app id, the version bean and that component's data. A failure is
 * logged and thrown as an InstallationException, which also stops the remaining apps.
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

import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class JsonAction implements ADLMChainCommand  {
	private static Logger logger = Logger.getLogger(JsonAction.class.getName());
	private static final String FEATURE_TAG="_JSON_ACTION_";

	@Override
	public boolean executeCmd(Context ctx) throws Exception {
		
		// The chain context must be an ADLMPublishContext; any other Context fails this cast with
		// a ClassCastException.
		ADLMPublishContext zCtx = (ADLMPublishContext) ctx;
		InstallJob installJob = zCtx.getInstallJob();
		LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
		// The target host's scope id goes into every payload as "zuid", converted to a decimal
		// string.
		Long targetUserZuid = zCtx.getTargetHost().getTargetScopeId();
		// An exception thrown inside this lambda leaves forEach, so apps after the failing one are
		// not installed.
		appIdVsAppVersionBean.forEach((appId, appVersionBean) -> {
			Long targetAppId = installJob.getTargetAppId(appId);
			if (appVersionBean.hasJsonAction()) {
				// Declared outside the try so that the generic catch can report which component
				// type was being installed when the failure happened.
				PackageConstants.CreatorComponentType pcType = null;
				try {
					// Only types registered in adlmComponentPublisher are tried, in that map's key
					// order; JSON component keys with no registered publisher are skipped.
					for (PackageConstants.CreatorComponentType creatorComponentType : NewPackageModelConstants.adlmComponentPublisher.keySet()) {
						pcType = creatorComponentType;
						String eachComp = pcType.name();
						// A component is matched when the version's JSON components have a key
						// equal to the enum constant's name.
						if(appVersionBean.getJsonComponentsJSON().has(eachComp)){
							PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(pcType);
							JSONObject dataJson = new JSONObject();
							dataJson.put("RevertHandler", zCtx.getRevertHandler());
							dataJson.put("zuid", Long.toString(targetUserZuid));
							dataJson.put("targetAppID", targetAppId);
							dataJson.put("AppVersionBean", appVersionBean);
							dataJson.put("JsonData", appVersionBean.getJsonComponentsJSON().get(eachComp));
							compPublisher.install(dataJson);
						}
					}
				}
				catch (InstallationException installationException) {
					// Caught before the generic handler so that an InstallationException is not
					// wrapped again; its own error details supply the component and app for the
					// log.
					logger.log(Level.SEVERE,
							ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL +FEATURE_TAG+"Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message :: {3}",
							new Object[] {installationException.getErrorDetails().component.getComponentType(), installationException.getTargetAppId(),
									appVersionBean.getAppVersionNumber(), installationException.getMessage() });
					// Stamps the version number onto the existing error details before rethrowing,
					// because the publisher that threw had no version to add.
					installationException.getErrorDetails().setVersionNo(appVersionBean.getAppVersionNumber());
					throw installationException;
				} catch (Exception e) {
					logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL +FEATURE_TAG+"Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message :: {3}",
							new Object[] { pcType.getStringValue(), targetAppId, appVersionBean.getAppVersionNumber(), e.getMessage() });
					HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance()
							.setVersionNo(appVersionBean.getAppVersionNumber())
							.setComponent(new HandledADLMException.ErrorComponent(false, null, null, pcType));
					throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL +FEATURE_TAG, e, targetAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
				}
			}
			// Checked separately from the JSON action flag, so a version can have file components
			// installed without any JSON components.
			if (appVersionBean.hasFileComponentsJSON()) {
					appVersionBean.getFileComponentsJSON().keySet().forEach(type -> {
						// Each key of the file components JSON names a component type, and its
						// array holds one payload per file; each entry is sent to the publisher on
						// its own.
						PackageConstants.CreatorComponentType pcType = PackageConstants.CreatorComponentType.getFromEnumName(type);
						PackageComponentPublisher compPublisher= NewPackageModelConstants.adlmComponentPublisher.get(pcType);
						appVersionBean.getFileComponentsJSON().getJSONArray(type).forEach(json -> {
							try {
								JSONObject dataJson = new JSONObject();
								dataJson.put("RevertHandler", zCtx.getRevertHandler());
								dataJson.put("zuid", Long.toString(targetUserZuid));
								dataJson.put("targetAppID", targetAppId);
								dataJson.put("AppVersionBean", appVersionBean);
								dataJson.put("JsonData", json);
								compPublisher.install(dataJson);
							} catch (Exception e) {
								logger.log(Level.SEVERE,
										ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message :: {3}",
										new Object[] {  pcType.getStringValue(), targetAppId,appVersionBean.getAppVersionNumber(), e.getMessage() });
								HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appVersionBean.getAppVersionNumber())
										.setComponent(new HandledADLMException.ErrorComponent(false, null, null, pcType));
								throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL +FEATURE_TAG, e, targetAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
							}
						});
					});
			}

		});
		// Returns false whether or not anything was installed.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		// Ignores the exception passed in and always returns false.
		return false;
	}
	

}
