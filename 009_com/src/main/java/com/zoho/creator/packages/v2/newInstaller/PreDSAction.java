/*
 * Installs the pre-DS entry components of each application that reports a pre-DS action, as one
 * command in the install chain. Each key of the app's pre-DS entry components JSON is turned into
 * a component type with PackageComponentTypes.fromValue. The whole JSON array under that key goes
 * to the matching PackageComponentPublisher in a single install call, together with the revert
 * handler, the target scope id, the target app id and the AppVersionBean. Failures are logged and
 * thrown as an InstallationException with DS_COMPONENT_INSTALL, ending the walk over the remaining
 * apps.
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
	private static final String FEATURE_TAG = "_PREDS_ACTION_";

	@Override
	public boolean executeCmd(Context inputContext) throws Exception {
        MetaLayer.MetaLayerContext context = (MetaLayer.MetaLayerContext) inputContext;
		InstallJob installJob = context.getInstallJob();
		LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();		
		Long targetUserZuid = context.getInstallerContext().getTargetHost().getTargetScopeId();
		// Apps are visited in insertion order, and an exception thrown here ends forEach for every
		// app after it.
		appIdVsAppVersionBean.forEach((appId, appVersionBean) -> {
			if (appVersionBean.hasPreDSAction()) {
				PackageConstants.PackageComponentTypes pcType = null;
				Long targetAppId = installJob.getTargetAppId(appId);
				try {
					Iterator preDSComponentItr = appVersionBean.getPreDsEntryComponentsJSON().keys();
					while (preDSComponentItr.hasNext()) {
						String eachComp = (String) preDSComponentItr.next();
						// Keys are matched with fromValue, not by enum name as in the JSON
						// command, so keys here must be in the types' value form.
						pcType = PackageConstants.PackageComponentTypes.fromValue(eachComp);
						PackageComponentPublisher compPublisher =  NewPackageModelConstants.adlmComponentPublisher.get(pcType);
						JSONObject dataJson = new JSONObject();
						dataJson.put("zuid", Long.toString(targetUserZuid));
						dataJson.put("targetAppID", targetAppId);
						dataJson.put("RevertHandler",context.getInstallerContext().getRevertHandler());
						dataJson.put("AppVersionBean", appVersionBean);
						// getJSONArray throws a JSONException when the value is not an array. That
						// exception lands in the generic catch and is wrapped like a publisher
						// failure.
						dataJson.put("JsonData", appVersionBean.getPreDsEntryComponentsJSON().getJSONArray(eachComp));
						compPublisher.install(dataJson);
					}
				} catch (InstallationException installationException) {
					LOGGER.log(Level.SEVERE, (ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG
							+ "Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message :: {3}"),
							new Object[] { pcType.getStringValue(), installationException.getTargetAppId(),
									appVersionBean.getAppVersionNumber(), installationException.getMessage() });
					installationException.getErrorDetails().setVersionNo(appVersionBean.getAppVersionNumber());
					throw installationException;
				} catch (Exception e) {
					// Logged twice, once with the stack trace and once with the type, app and
					// version, before being wrapped with DS_COMPONENT_INSTALL.
					LOGGER.log(Level.SEVERE, (ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG
							+ "Exception in PreDSInstall::::"), e);
					LOGGER.log(Level.SEVERE, (ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG
							+ "Publish Fails while installing the {0} of the application {1} in the version of {2} :: error trace {3}"),
							new Object[] { pcType == null ? null : pcType.getStringValue(), targetAppId, appVersionBean.getAppVersionNumber(), e });
					HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appVersionBean.getAppVersionNumber()).setComponent(new HandledADLMException.ErrorComponent(false, null, null, pcType));
					throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG,e, targetAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
				}
			}
		});
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
}
