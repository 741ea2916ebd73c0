/*
 * Installs patch DS content into the target client's apps by importing every app's DS in one
 * multi-app run. The loop builds one AppDSContext per app version that has a non-empty DS string.
 * Each context gets the app's reference tags rewritten, a post-process queue, an AccountMetaInfo
 * and developer host shared by all apps, and a WorkflowBean set up for an update-through-DS
 * import. A MultiAppDSProcessor then imports all the contexts together. If it fails, the error is
 * mapped to an InstallationException for the first app with a recorded DS error. On success the
 * thread-local deluge app bean map is replaced with an empty one.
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
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.DSExceptions;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.DeveloperHost;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.installation.inmemory.PublishMetaBean;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.newInstaller.MetaLayer;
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
	 * Already carries the INSTALL error prefix, so log lines and exceptions use it as is.
	 */
	private static final String FEATURE_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_PATCH_DS_";

	@Override
	public boolean executeCmd(Context context) throws Exception {
		MetaLayer.MetaLayerContext metaContext = (MetaLayer.MetaLayerContext) context;
		Long targetClientScopeId = metaContext.getInstallerContext().getTargetHost().getTargetScopeId();
		// Thread-local flag, set on the calling thread before any app bean is fetched in the loop.
		AppScriptUtil.reuseAppBean.set(true);
		InstallJob installJob = metaContext.getInstallJob();
		// Filled in the loop; nothing is imported until every app has a context.
		List<AppDSContext> appDSContextList = new ArrayList<AppDSContext>();
		// One DeveloperHost for all apps, holding the job's developer-to-target app id map.
		DeveloperHost devHostInfo = DeveloperHost.getInstance(metaContext.getDeveloperScopeId())
				.setDevAppIDvsTargetAppId(installJob.getDeveloperAppIdVsTargetAppId());
		PostProcessQueue ppQueueObj = metaContext.getInstallerContext().getRevertHandler().getPostProcessQ();
		// A single instance is shared by the publish meta bean of every app.
		AccountMetaInfo accountDSMetainfo = new AccountMetaInfo();
		// Iterating a LinkedHashMap keeps package order, so the context list and the import follow
		// that order.
		LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
		for(Map.Entry<Long, AppVersionBean> eachEntry : appIdVsAppVersionBean.entrySet()) {
			Long appId = eachEntry.getKey();
			AppVersionBean appVersionBean = eachEntry.getValue();
			Long targetClientAppId = installJob.getTargetAppId(appId);
			LOGGER.log(Level.SEVERE, "PATCH_DS_INSTALL:::App Version:::{0}--DEVAppId::{1}--targetClientAppId:::{2}",
					new Object[] {appVersionBean.getAppVersionNumber(),appId+"",targetClientAppId+""});
			// Apps with no DS entity or an empty DS string get no context and are left out of the
			// import.
			if(!checkIfValidDS(appVersionBean)) {
				continue;
			}
			try {
				// The bean is looked up under the target client scope, so the app and app bean
				// below belong to the client, not the developer.
				ZohoCreatorBean devZcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",targetClientScopeId+"");
				ZCApplication zcApp = devZcBean.getZCApplication(targetClientAppId);
				DelugeAppBean appbean = (DelugeAppBean) BeanCreationUtil.getAppBean(targetClientScopeId+"", zcApp);
				AppDSContext dsContext = new AppDSContext(appbean,AppDSOperations.DSAction.IMPORTDS);
				dsContext.dsImportContext = AppDSOperations.DSImportContext.UPDATE_THROUGH_DS;
				// Runs before the DS string is copied from appVersionBean on the next line, so the
				// import gets the string as left after the tag replacement.
				manipulateRefAppNames(appVersionBean, devZcBean, installJob);
				dsContext.dSZipMetaEntity.setDsMetaString(appVersionBean.getDsMetaString());
				PatchDSUtil.logPatchDS("PATCH_DS_INSTALL:: DS CONTENT", appbean.getAppLinkName(),dsContext.dSZipMetaEntity.getDsMetaString());
				// The context's own referencer is replaced only when the meta context supplies
				// one.
				if(metaContext.getPatchDsReferencer() != null){
					dsContext.dsCompMetaReferencer = metaContext.getPatchDsReferencer();
				}
				dsContext.dsZipConvNeeded = false;
				dsContext.publishMetaBean = PublishMetaBean.getInstance(appbean).setPostProcessQueueObj(ppQueueObj)
						.setAccountMetaInfo(accountDSMetainfo)
						.setDeveloperHostInfo(devHostInfo);
				WorkflowBean wfBean = new WorkflowBean();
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
			}catch(DSExceptions dsExc) {
				dsExc.getExceps().forEach((dsName,exe)->
				logInstallException(exe,"DSNAME::"+dsName));
				throw dsExc;
			}
			catch (Exception e) {
				logInstallException(e,"");
				HandledADLMException.ErrorDetails errorDetails	= HandledADLMException.ErrorDetails.getInstance()
					    .setVersionNo(appVersionBean.getAppVersionNumber());
					// Thrown while contexts are still being built, so no app has been imported
					// yet.
					throw InstallationException.getInstance(FEATURE_TAG,e,targetClientAppId,ADLMError.DS_COMPONENT_INSTALL,errorDetails);
			}
		}
		long startingMillis = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "PATCH_DS_INSTALL:::STARTED::: {0}",startingMillis);
		try {
			MultiAppDSProcessor multiAppDSProcessor = MultiAppDSProcessor.getInstance(appDSContextList, AppDSOperations.DSAction.IMPORTDS);
			multiAppDSProcessor.execute();
		} catch (Exception e) {
			// The import failed; the cause is looked up in the per-app error containers.
			throw constructInstallationException(appDSContextList, installJob, e);
		}
		LOGGER.log(Level.SEVERE, "PATCH_DS_INSTALL:::ENDED::: {0}", (System.currentTimeMillis() - startingMillis));
		// Reached only when the import did not throw.
		successCall(metaContext);
		return false;
	}

	// Reports the first DS error found across the apps; falls back to the original exception when none is recorded.
	private Exception constructInstallationException(List<AppDSContext> appDSContextList,InstallJob installJob,Exception ex) {
		Long appId = null;
		String error_msg = "";
		// Stops at the first app with a recorded error message. The inner loop breaks after one
		// entry, so only that entry is logged and reported. For example, if the second app holds
		// two failing DS entries, only its first entry and that app's id are used.
		for(AppDSContext eachApp : appDSContextList) {
			DSExceptions err_and_excepContainer = eachApp.err_and_excepContainer;
			err_and_excepContainer.parseExceptionMsgs();
			HashMap<String, HashMap<String, String>> excp = err_and_excepContainer.getExcepMsgs();
			if(excp != null) {
				for(Map.Entry<String, HashMap<String, String>> each : excp.entrySet()) {
					String dsName = each.getKey();					
					HashMap<String, String> exeMsgHash = each.getValue();
					appId = eachApp.getAppBean().getAppID();
					error_msg = exeMsgHash.get("error_msg");
					// If no throwable is stored under that DS name, a bare Exception is logged
					// instead.
					Throwable exe_err = err_and_excepContainer.getExceps().getOrDefault(dsName, new Exception());
					logInstallException(exe_err, "DSNAME::" + dsName);
					break;
				}
			}
			if(appId != null) {
				break;
			}
		}
		// No app recorded an error message, so the original exception is rethrown unchanged.
		if(appId == null) {
			return ex;
		}
		return InstallationException.getInstance(FEATURE_TAG,ex,appId,error_msg);
	}
	
	private void successCall(MetaLayer.MetaLayerContext metaContext) {
		// Replaces the thread-local deluge app bean map with a fresh empty one.
		AppScriptUtil.delugeAppBeanMap.set(new HashMap<>());
	}
	

	private boolean checkIfValidDS(AppVersionBean appVersionBean) {
		// Logs and returns false for a null entity or an empty DS string; otherwise returns true.
		if( appVersionBean.getDsZipMetaEntity() == null || appVersionBean.getDsZipMetaEntity().getDsMetaString().isEmpty()) {
			LOGGER.log(Level.SEVERE, "PATCH_DS_INSTALL:::Empty DS Found.");
			return false;
		}
		return true;
	}

	private void logInstallException(Throwable exe_err,String tag){
		// Populate and application exceptions carry a script line number, which is logged first;
		// the stack trace is logged for every exception.
		if(exe_err instanceof PopulateException) {
			LOGGER.log(Level.SEVERE,"{0}::{1}::LINE_NO::{2}",
					new Object[] {FEATURE_TAG,tag,((PopulateException) exe_err).getLineNumber()});
		}else if(exe_err instanceof ApplicationException) {
			LOGGER.log(Level.SEVERE,"{0}::{1}::LINE_NO::{2}",
					new Object[] {FEATURE_TAG,tag,((ApplicationException) exe_err).getLineNumber()});
		}
		LOGGER.log(Level.SEVERE, FEATURE_TAG+"::"+tag, exe_err);
	}
	
	private void manipulateRefAppNames(AppVersionBean appVersionBean, ZohoCreatorBean devZcBean,
			InstallJob installJob) throws Exception {
		TagReplacementTaskImpl tagReplacementTaskImpl = TagReplacementTaskImpl.getInstance();
        // Delegates to the shared TagReplacementTaskImpl instance with the version bean, the
        // target scope's bean and the job.
        tagReplacementTaskImpl.replaceOtherApprefTag(appVersionBean,devZcBean,installJob);
	}
	

	@Override
	public boolean postprocess(Context context, Exception exception) {
		// Does no work for either outcome and returns false.
		return false;
	}
}
