/*
 * Installs the order components of each application that reports a post-DS action, as one command
 * in the install chain. Each key of the app's order components JSON is mapped through
 * NewPackageModelConstants.adlmVersionFileConstants to a component type. That key's value is then
 * passed to the matching PackageComponentPublisher. These payloads carry only the target scope id,
 * the target app id and the data, with no revert handler or AppVersionBean. A failure is logged
 * and thrown as an InstallationException, which stops the remaining apps.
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
	
		@Override
		public boolean executeCmd(Context inputContext) throws Exception {
			MetaLayer.MetaLayerContext context = (MetaLayer.MetaLayerContext) inputContext;
			InstallJob installJob = context.getInstallJob();
			// Apps are handled in the map's insertion order, and targetAppId is looked up only for
			// apps that have order components.
			LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
			Long targetUserZuid = context.getInstallerContext().getTargetHost().getTargetScopeId();
			appIdVsAppVersionBean.forEach((appId,appVersionBean) -> {
				if (appVersionBean.hasPostDSAction()) {
	                PackageConstants.PackageComponentTypes pcType = null;
	                Long targetAppId = installJob.getTargetAppId(appId);
	                try { 
	                    Iterator orderComponentItr = appVersionBean.getOrderComponentsJSON().keys();
	                    while (orderComponentItr.hasNext()) {
	                        String eachComp = (String) orderComponentItr.next();
	                        // The key is resolved through this lookup table rather than by enum
	                        // name. The result chooses the publisher and names the component in
	                        // the error details.
	                        pcType = NewPackageModelConstants.adlmVersionFileConstants.get(eachComp);
	                        PackageComponentPublisher compPublisher = NewPackageModelConstants.adlmComponentPublisher.get(pcType);
	                        JSONObject orderJson = new JSONObject();
	                        orderJson.put("zuid", Long.toString(targetUserZuid));
	                        orderJson.put("targetAppID", targetAppId);
	                        orderJson.put("JsonData", appVersionBean.getOrderComponentsJSON().get(eachComp));
	                        compPublisher.install(orderJson);
	                    }
	                } catch (InstallationException installationException) {
	                    logger.log(Level.SEVERE,
	                        (ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG
	                        + "Publish Fails while installing the {0} of the application {1} in the version of {2} :: error message :: {3}"),
	                    new Object[]{pcType.getStringValue(), installationException.getTargetAppId(), appVersionBean.getAppVersionNumber(), installationException.getMessage()});
	                    installationException.getErrorDetails().setVersionNo(appVersionBean.getAppVersionNumber());
	                    throw installationException;
	                } catch (Exception e) {
	                    logger.log(Level.SEVERE, (ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG +"Error in Order Installation:::"), e);
	                    logger.log(Level.SEVERE,
	                        (ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG
	                        + "Publish Fails while installing the {0} of the application {1} in the version of {2} ::"),
	                    new Object[]{pcType == null ? null : pcType.getStringValue(), targetAppId, appVersionBean.getAppVersionNumber()});
	                    HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appVersionBean.getAppVersionNumber()).setComponent(new HandledADLMException.ErrorComponent(false, null, null, pcType));
	                    throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG, e, targetAppId, ADLMError.COMPONENT_ORDER_INSTALL, errorDetails);
	                }
	            }	
			});
	
			// Reached only when no app's order install threw.
			return false;
		}

		@Override
		public boolean postprocess(Context context, Exception exception) {
			return false;
		}
}
