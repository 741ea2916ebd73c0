/*
 * Installs the DS content of every app in an install job's deployment package into the matching
 * target apps, as one multi-app import. For each app with a non-empty DS meta entity, it resolves
 * the target app bean, rewrites references to other apps, and builds an import context that
 * carries the meta string and a workflow bean set for update-through-DS import. All contexts then
 * go to one MultiAppDSProcessor call. Errors while building contexts stop the loop at once; errors
 * in the processor are traced back to the first app and DS that recorded one.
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

/**
 * Chain command whose main step is executeCmd; postprocess takes no action on errors.
 */
public class PatchDSInstall implements ADLMChainCommand {

    public static final Logger LOGGER = Logger.getLogger(PatchDSInstall.class.getName());
    /**
     * Prefix for every log line written by logInstallException and for each InstallationException
     * thrown here.
     */
    private static final String FEATURE_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_PATCH_DS_";

    @Override
    public boolean executeCmd(Context context) throws Exception {
        ADLMPublishContext metaContext = (ADLMPublishContext) context;
        // This scope id serves three roles: it looks up the ZohoCreatorBean, it creates the app
        // bean, and it becomes the workflow bean's owner ZUID.
        Long targetClientScopeId = metaContext.getTargetHost().getTargetScopeId();
        // Set before any getAppBean call in the loop below.
        AppScriptUtil.reuseAppBean.set(true);
        InstallJob installJob = metaContext.getInstallJob();
        // Contexts are collected first so that one processor run imports all apps together, rather
        // than one run per app.
        List<AppDSContext> appDSContextList = new ArrayList<>();
        // The dev-to-target app id map reaches every context through its publishMetaBean.
        DeveloperHost devHostInfo = DeveloperHost.getInstance(metaContext.getDeveloperScopeId()).setDevAppIDvsTargetAppId(installJob.getDeveloperAppIdVsTargetAppId());
        PostProcessQueue ppQueueObj = metaContext.getPostProcessCollection();
        // One AccountMetaInfo instance is shared by all contexts built in the loop.
        AccountMetaInfo accountDSMetainfo = new AccountMetaInfo();
        // Being a LinkedHashMap, it is iterated in insertion order, so contexts join the list in
        // package order.
        LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
        for (Map.Entry<Long, AppVersionBean> eachEntry : appIdVsAppVersionBean.entrySet()) {
            Long appId = eachEntry.getKey();
            AppVersionBean appVersionBean = eachEntry.getValue();
            Long targetClientAppId = installJob.getTargetAppId(appId);
            LOGGER.log(Level.SEVERE, "PATCH_DS_INSTALL:::App Version:::{0}--DEVAppId::{1}--targetClientAppId:::{2}", new Object[]{appVersionBean.getAppVersionNumber(), appId + "", targetClientAppId + ""});
            // Apps whose DS entity is null or has an empty meta string are skipped, so they get no
            // context and are not imported.
            if (!checkIfValidDS(appVersionBean)) {
                continue;
            }
            try {
                ZohoCreatorBean devZcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", (targetClientScopeId + ""));
                ZCApplication zcApp = devZcBean.getZCApplication(targetClientAppId);
                DelugeAppBean appbean = (DelugeAppBean) BeanCreationUtil.getAppBean(targetClientScopeId + "", zcApp);
                AppDSContext dsContext = new AppDSContext(appbean, AppDSOperations.DSAction.IMPORTDS);
                dsContext.dsImportContext = AppDSOperations.DSImportContext.UPDATE_THROUGH_DS;
                // Runs before the meta string is read on the next line, so any tag replacement it
                // makes in appVersionBean is what gets imported.
                manipulateRefAppNames(appVersionBean, devZcBean, installJob);
                dsContext.dSZipMetaEntity.setDsMetaString(appVersionBean.getDsMetaString());
                PatchDSUtil.logPatchDS("PATCH_DS_INSTALL:: DS CONTENT", appbean.getAppLinkName(), dsContext.dSZipMetaEntity.getDsMetaString());
                dsContext.dsZipConvNeeded = false;
                dsContext.publishMetaBean = PublishMetaBean.getInstance().setPostProcessQueueObj(ppQueueObj).setAccountMetaInfo(accountDSMetainfo).setDeveloperHostInfo(devHostInfo);

                WorkflowBean wfBean = new WorkflowBean();
                // The login and current user are both the batch's login user, while the owner is
                // the target scope.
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
                // Each DS failure is logged under its own name, then the original DSExceptions is
                // rethrown unchanged.
                dsExc.getExceps().forEach((dsName, exe) -> logInstallException(exe, "DSNAME::" + dsName));
                throw dsExc;
            } catch (Exception e) {
                logInstallException(e, "");
                // Any other failure is wrapped with the app's version number and the DS component
                // install error, against the target app id.
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appVersionBean.getAppVersionNumber());
                throw InstallationException.getInstance(FEATURE_TAG, e, targetClientAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
            }
        }
        long startingMillis = System.currentTimeMillis();
        LOGGER.log(Level.SEVERE, "PATCH_DS_INSTALL:::STARTED::: {0}", startingMillis);
        try {
            MultiAppDSProcessor multiAppDSProcessor = MultiAppDSProcessor.getInstance(appDSContextList, AppDSOperations.DSAction.IMPORTDS);
            multiAppDSProcessor.execute();
        } catch (Exception e) {
            // On failure the contexts are inspected to attribute the error to an app; if none
            // recorded one, the original exception is thrown.
            throw constructInstallationException(appDSContextList, installJob, e);
        }
        LOGGER.log(Level.SEVERE, "PATCH_DS_INSTALL:::ENDED::: {0}", System.currentTimeMillis() - startingMillis);
        successCall(metaContext);
        return false;
    }

    @Override
    public boolean postprocess(Context cntxt, Exception excptn) {
        return false;
    }

    /**
     * Walks the contexts in list order and asks each container to parse its messages, stopping at
     * the first app with any entry. For example, if the first app has no messages and the second
     * has DS "x" failing, the result carries the second app's id and x's error_msg. When no app
     * has an entry, ex is returned as is.
     */
    private Exception constructInstallationException(List<AppDSContext> appDSContextList, InstallJob installJob, Exception ex) {
        Long appId = null;
        String error_msg = "";
        for (AppDSContext eachApp : appDSContextList) {
            DSExceptions err_and_excepContainer = eachApp.err_and_excepContainer;
            err_and_excepContainer.parseExceptionMsgs();
            HashMap<String, HashMap<String, String>> excp = err_and_excepContainer.getExcepMsgs();
            if (excp != null) {
                // only the first failed DS of the app is reported
                for (Map.Entry<String, HashMap<String, String>> each : excp.entrySet()) {
                    String dsName = each.getKey();
                    HashMap<String, String> exeMsgHash = each.getValue();
                    // The id comes from the context's app bean, so it is the target app's id.
                    appId = eachApp.getAppBean().getAppID();
                    error_msg = exeMsgHash.get("error_msg");
                    // Falls back to a blank Exception so that logging still works when no
                    // throwable is stored under that DS name.
                    Throwable exe_err = err_and_excepContainer.getExceps().getOrDefault(dsName, new Exception());
                    logInstallException(exe_err, "DSNAME::" + dsName);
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

    /**
     * Clears the app bean map by replacing it with a new empty HashMap; metaContext is not used.
     */
    private void successCall(ADLMPublishContext metaContext) {
        AppScriptUtil.delugeAppBeanMap.set(new HashMap());
    }

    private boolean checkIfValidDS(AppVersionBean appVersionBean) {
        // Checks the DS zip meta entity's string, whereas the import reads
        // appVersionBean.getDsMetaString().
        if (appVersionBean.getDsZipMetaEntity() == null || appVersionBean.getDsZipMetaEntity().getDsMetaString().isEmpty()) {
            LOGGER.log(Level.SEVERE, "PATCH_DS_INSTALL:::Empty DS Found.");
            return false;
        }
        return true;
    }

    private void logInstallException(Throwable exe_err, String tag) {
        // PopulateException and ApplicationException also log their line number; the message line
        // below is always written.
        if (exe_err instanceof PopulateException) {
            LOGGER.log(Level.SEVERE, "{0}::{1}::LINE_NO::{2}", new Object[]{FEATURE_TAG, tag, ((PopulateException) exe_err).getLineNumber()});
        } else if (exe_err instanceof ApplicationException) {
            LOGGER.log(Level.SEVERE, "{0}::{1}::LINE_NO::{2}", new Object[]{FEATURE_TAG, tag, ((ApplicationException) exe_err).getLineNumber()});
        }
        LOGGER.log(Level.SEVERE, "{0}::{1}::{2}", new Object[]{FEATURE_TAG, tag, exe_err.getMessage()});
    }

    /**
     * Delegates to the shared TagReplacementTaskImpl, which receives the version bean, the
     * ZohoCreatorBean and the install job.
     */
    private void manipulateRefAppNames(AppVersionBean appVersionBean, ZohoCreatorBean devZcBean, InstallJob installJob) throws Exception {
        TagReplacementTaskImpl tagReplacementTaskImpl = TagReplacementTaskImpl.getInstance();
        tagReplacementTaskImpl.replaceOtherApprefTag(appVersionBean, devZcBean, installJob);
    }
}
