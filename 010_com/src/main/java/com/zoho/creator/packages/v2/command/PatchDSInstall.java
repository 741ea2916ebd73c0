/*
 * For each application in the install job's deployment package that has DS text or an extension,
 * builds an IMPORTDS AppDSContext for the matching target-side application bean, set up as an
 * update through DS with its own WorkflowBean. All contexts are then handed together to
 * MultiAppDSProcessor in one import run. The contexts share one AccountMetaInfo, PostProcessQueue
 * and DeveloperHost through their PublishMetaBean. A failure while building a context is logged
 * and rethrown. A failure in the combined import is mapped to the first application whose error
 * container holds messages. After success the thread's deluge app bean map is replaced with an
 * empty one.
 */
package com.zoho.creator.packages.v2.command;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.deluge.ds.objects.AccountMetaInfo;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.MultiAppDSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.bean.EnvironmentContext;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.DSExceptions;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.DeveloperHost;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.installation.inmemory.PublishMetaBean;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.newInstaller.ADLMPublishContext;
import com.zoho.creator.packages.v2.util.PatchDSUtil;
import com.zoho.creator.packages.v2.util.TagReplacementTaskImpl;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;

public class PatchDSInstall implements ADLMChainCommand {

	public static final Logger LOGGER = Logger.getLogger(PatchDSInstall.class.getName());
	/**
	 * Prefix used both in log lines and as the feature tag of every InstallationException thrown
	 * here.
	 */
	private static final String FEATURE_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_PATCH_DS_";

	@Override
	public boolean executeCmd(Context context) throws Exception {

		// The chain context must be an ADLMPublishContext; any other type fails this cast with a
		// ClassCastException.
		ADLMPublishContext metaContext = (ADLMPublishContext) context;
		Long targetClientScopeId = metaContext.getTargetHost().getTargetScopeId();
		// Set before the loop so that every app bean created below is built with reuse switched
		// on.
		AppScriptUtil.reuseAppBean.set(true);
		InstallJob installJob = metaContext.getInstallJob();
		// One context per qualifying app, in package order; the same list is later walked to map a
		// failure back to an app.
		List<AppDSContext> appDSContextList = new ArrayList<AppDSContext>();
		// A single DeveloperHost carrying the developer-to-target app id map is shared by every
		// context built below.
		DeveloperHost devHostInfo = DeveloperHost.getInstance(metaContext.getDeveloperScopeId())
				.setDevAppIDvsTargetAppId(installJob.getDeveloperAppIdVsTargetAppId());
		PostProcessQueue ppQueueObj = metaContext.getPostProcessCollection();
		AccountMetaInfo accountDSMetainfo = new AccountMetaInfo();
		// A LinkedHashMap, so apps are visited and imported in package order.
		LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = installJob.getDeploymentPackage()
				.getAppIdVsApplicationVersionBean();

		for (Map.Entry<Long, AppVersionBean> eachEntry : appIdVsAppVersionBean.entrySet()) {
			Long appId = eachEntry.getKey();
			AppVersionBean appVersionBean = eachEntry.getValue();
			Long targetClientAppId = installJob.getTargetAppId(appId);
			LOGGER.log(Level.SEVERE, "PATCH_DS_INSTALL:::App Version:::{0}--DEVAppId::{1}--targetClientAppId:::{2}",
					new Object[] { appVersionBean.getAppVersionNumber(), appId + "", targetClientAppId + "" });
			// An app qualifies if its DS meta string is non-empty, or if its meta entity flags an
			// extension even with empty DS text. Apps with neither are skipped. checkIfValidDS
			// logs "Empty DS Found" even when the app then qualifies through the extension check.
			if(checkIfValidDS(appVersionBean) || checkIfValidResourse(appVersionBean)) {
				try {
					// The bean is looked up by the target scope id, so zcApp and appbean describe
					// the target-side application.
					ZohoCreatorBean devZcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",
							targetClientScopeId + "");
					ZCApplication zcApp = devZcBean.getZCApplication(targetClientAppId);
					DelugeAppBean appbean = BeanCreationUtil.getAppBean(targetClientScopeId + "", zcApp);
	
					AppDSContext dsContext = new AppDSContext(appbean, AppDSOperations.DSAction.IMPORTDS);
					// Environment targets use their own environment type, and client accounts are
					// treated as production with the second flag false. Any other host type leaves
					// no environment context on dsContext.
					if (metaContext.getTargetHost() instanceof TargetEnvironment) {
						TargetEnvironment targetEnv = (TargetEnvironment) metaContext.getTargetHost();
						EnvironmentContext environmentContext = new EnvironmentContext(
								targetEnv.getEnvironment().getType());
						dsContext.setEnviromentContext(environmentContext);
					} else if (metaContext.getTargetHost() instanceof TargetClientAccount) {
						EnvironmentContext environmentContext = new EnvironmentContext(
								EnvironmentUtil.EnvironmentType.PRODUCTION,
								false);
						dsContext.setEnviromentContext(environmentContext);
					}
					appbean.setAppDSContext(dsContext);
	
					// The AI import flag is copied only when the context created an AI population
					// support bean.
					if (dsContext.getAiAppPopulationSupportBean() != null) {
						dsContext.getAiAppPopulationSupportBean().setAIImport(appVersionBean.getAIImport());
					}
	
					dsContext.dsImportContext = AppDSOperations.DSImportContext.UPDATE_THROUGH_DS;
					// Cross-app reference tags are replaced on the package's meta entity before
					// that entity is attached to the context and logged.
					manipulateRefAppNames(appVersionBean, devZcBean, installJob);
					dsContext.dSZipMetaEntity = appVersionBean.getDsZipMetaEntity();
					// Canvas resources are pushed to the app bean only when the map is non-empty;
					// a null map here would throw.
					if (!dsContext.dSZipMetaEntity.getCanvasResources().isEmpty()) {
						dsContext.appBean.setCanvasResources(dsContext.dSZipMetaEntity.getCanvasResources());
					}
					PatchDSUtil.logPatchDS("PATCH_DS_INSTALL:: DS CONTENT", appbean.getAppLinkName(),
							dsContext.dSZipMetaEntity.getDsMetaString());
					// No zip conversion is requested, because the meta entity is supplied directly
					// from the package.
					dsContext.dsZipConvNeeded = false;
					dsContext.publishMetaBean = PublishMetaBean.getInstance()
							.setPostProcessQueueObj(ppQueueObj)
							.setAccountMetaInfo(accountDSMetainfo)
							.setDeveloperHostInfo(devHostInfo);
	
					// WorkflowBean
					WorkflowBean wfBean = new WorkflowBean();
					// The batch's login user is used as both login and current user, and the
					// target scope id is used as owner.
					wfBean.setLoginZUID(installJob.getParentInstallBatch().getLoginUserZUID());
					wfBean.setCurrentUserZUID(installJob.getParentInstallBatch().getLoginUserZUID());
					wfBean.setOwnerZUID(targetClientScopeId);
					wfBean.setIpAddress("");
					wfBean.setAppLinkName(zcApp.getApplicationLinkName());
					wfBean.setDsCompatiblityFlag(true);
					wfBean.setUpdate(true);
					wfBean.setFromAppImportDs(true);
					wfBean.dsImportContext = AppDSOperations.DSImportContext.UPDATE_THROUGH_DS;
					wfBean.setAutoLinkNameRequired(true);
					wfBean.isZipDSImport = true;
					dsContext.wfBean = wfBean;
					appDSContextList.add(dsContext);
				} catch (DSExceptions dsExc) {
					dsExc.getExceps().forEach((dsName, exe) -> {
						logInstallException(exe, "DSNAME::" + dsName);
					});
					// DSExceptions are rethrown unchanged, after each failing DS name and its
					// error have been logged.
					throw dsExc;
				} catch (Exception e) {
					logInstallException(e, "");
					ErrorDetails errorDetails = ErrorDetails.getInstance()
							.setVersionNo(appVersionBean.getAppVersionNumber());
					// Any other failure is wrapped with the target app id and the package version
					// number.
					throw InstallationException.getInstance(FEATURE_TAG, e, targetClientAppId,
							ADLMError.DS_COMPONENT_INSTALL, errorDetails);
				}
			}
		}
		long startingMillis = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "PATCH_DS_INSTALL:::STARTED::: {0}", startingMillis);
		try {
			// Every collected context goes through one processor call; an empty list still reaches
			// it.
			MultiAppDSProcessor multiAppDSProcessor = MultiAppDSProcessor.getInstance(appDSContextList,
					AppDSOperations.DSAction.IMPORTDS);
			multiAppDSProcessor.execute();
		} catch (Exception e) {
			// Failures here are mapped to an app through the per-context error containers filled
			// during the import.
			throw constructInstallationException(appDSContextList, installJob, e);
		}
		LOGGER.log(Level.SEVERE, "PATCH_DS_INSTALL:::ENDED::: {0}", System.currentTimeMillis() - startingMillis);
		successCall(metaContext);
		return false;
	}

	/**
	 * Walks the contexts in order and stops at the first app whose error container yields a DS
	 * entry. It takes that entry's "error_msg" and logs its throwable, or a fresh Exception when
	 * none is stored. For example, if app A has no messages and app B has entries for ds1 and ds2,
	 * B's id and the first entry's message in HashMap iteration order are used. If no app yields
	 * an entry, the original exception is returned unwrapped.
	 */
	private Exception constructInstallationException(List<AppDSContext> appDSContextList, InstallJob installJob,
			Exception ex) {
		Long appId = null;
		String error_msg = "";
		for (AppDSContext eachApp : appDSContextList) {
			DSExceptions err_and_excepContainer = eachApp.err_and_excepContainer;
			// parseExceptionMsgs is called before getExcepMsgs so that the message map is filled
			// from the stored exceptions.
			err_and_excepContainer.parseExceptionMsgs();
			HashMap<String, HashMap<String, String>> excp = err_and_excepContainer.getExcepMsgs();
			if (excp != null) {
				for (Map.Entry<String, HashMap<String, String>> each : excp.entrySet()) {
					String dsName = each.getKey();
					HashMap<String, String> exeMsgHash = each.getValue();
					appId = eachApp.getAppBean().getAppID();
					error_msg = exeMsgHash.get("error_msg");
					Throwable exe_err = (Throwable) err_and_excepContainer.getExceps().getOrDefault(dsName,
							new Exception());
					logInstallException(exe_err, "DSNAME::" + dsName);
					// Only the first DS entry of an app is reported.
					break;
				}
			}
			if (appId != null) {
				break;
			}
		}
		if (appId == null) {
			return ex;
		}
		return InstallationException.getInstance(FEATURE_TAG, ex, appId, error_msg);
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

	/**
	 * Replaces the thread's deluge app bean map with a new empty one, dropping beans held from
	 * this run.
	 */
	private void successCall(ADLMPublishContext metaContext) {
		AppScriptUtil.delugeAppBeanMap.set(new HashMap<>());
	}

	/**
	 * Returns false when the meta entity is missing or its DS string is empty; a null DS string
	 * would throw here.
	 */
	private boolean checkIfValidDS(AppVersionBean appVersionBean) {
		if(appVersionBean.getDsZipMetaEntity() == null || appVersionBean.getDsZipMetaEntity().getDsMetaString().isEmpty()) {
			LOGGER.log(Level.SEVERE, "PATCH_DS_INSTALL:::Empty DS Found.");
			return false;
		}
		return true;
	}
	
	private boolean checkIfValidResourse(AppVersionBean appVersionBean) {
		if(appVersionBean.getDsZipMetaEntity() == null || !appVersionBean.getDsZipMetaEntity().getHasExtension()) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}
	/**
	 * Parse and application errors get an extra line with their script line number; the message is
	 * logged for every throwable.
	 */
	private void logInstallException(Throwable exe_err, String tag) {
		if (exe_err instanceof PopulateException) {
			LOGGER.log(Level.SEVERE, "{0}::{1}::LINE_NO::{2}",
					new Object[] { FEATURE_TAG, tag, ((PopulateException) exe_err).getLineNumber() });
		} else if (exe_err instanceof ApplicationException) {
			LOGGER.log(Level.SEVERE, "{0}::{1}::LINE_NO::{2}",
					new Object[] { FEATURE_TAG, tag, ((ApplicationException) exe_err).getLineNumber() });
		}
		LOGGER.log(Level.SEVERE, "{0}::{1}::{2}", new Object[] { FEATURE_TAG, tag, exe_err.getMessage() });
	}

	/**
	 * devZcBean is not used; the replacement takes the source app id to target link name map from
	 * the batch's target host.
	 */
	private void manipulateRefAppNames(AppVersionBean appVersionBean, ZohoCreatorBean devZcBean,
			InstallJob installJob) throws Exception {
		TagReplacementTaskImpl tagReplacementTaskImpl = TagReplacementTaskImpl.getInstance();
		tagReplacementTaskImpl.replaceOtherApprefTag(appVersionBean.getDsZipMetaEntity(),
				installJob.getParentInstallBatch().getTargetHost().getSourceAppIdsVsTargetAppLinkNames());

	}
}
