/*
 * Prepares and runs the DS import for every application in an install job's deployment package,
 * against the target client's copy of each app. The loop builds one AppDSContext per app that has
 * DS content or extension resources. Each context is bound to the target app bean, and for
 * MICS-tracked apps the loop records feature deletions for components the package removes. It also
 * rewrites cross-app references, strips a chat_agents block from APP.ds and registers the context
 * in a single ZDSContext. Every context shares one AccountMetaInfo, DeveloperHost and
 * PostProcessQueue through its PublishMetaBean. Only after all contexts are built does one
 * MultiAppDSProcessor import them together, and its failure is turned into an
 * InstallationException.
 */
package com.zoho.creator.packages.v2.command;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.cframework.micse.tracker.MICSFeatureTracker;
import com.zoho.creator.deluge.ds.objects.AccountMetaInfo;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.MultiAppDSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.bean.EnvironmentContext;
import com.zoho.creator.deluge.dszip.bean.ZDSContext;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.DSExceptions;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.integration.mics.util.MICSUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorComponent;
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
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PatchDSUtil;
import com.zoho.creator.packages.v2.util.TagReplacementTaskImpl;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONArray;
import org.json.JSONObject;

public class PatchDSInstall implements ADLMChainCommand {
	
  public static final Logger LOGGER = Logger.getLogger(PatchDSInstall.class.getName());
  /**
   * Prefix for every log line written by logInstallException and the tag of every
   * InstallationException thrown from this class.
   */
  private static final String FEATURE_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_PATCH_DS_";

  @Override
  public boolean executeCmd(Context context) throws Exception {
    ADLMPublishContext metaContext = (ADLMPublishContext) context;
    Long targetClientScopeId = metaContext.getTargetHost().getTargetScopeId();
    // The flag is set before any app bean is looked up and is not reset here; successCall only
    // replaces delugeAppBeanMap.
    AppScriptUtil.reuseAppBean.set(true);
    InstallJob installJob = metaContext.getInstallJob();
    // Collects one AppDSContext per app, keyed by app link name, and is handed to a single
    // MultiAppDSProcessor after the loop.
    ZDSContext zdsContext = new ZDSContext();    
    // Carries the developer-to-target app id map and is passed to every app's PublishMetaBean.
    DeveloperHost devHostInfo = DeveloperHost.getInstance(metaContext.getDeveloperScopeId())
        .setDevAppIDvsTargetAppId(installJob.getDeveloperAppIdVsTargetAppId());
    
    PostProcessQueue ppQueueObj = metaContext.getPostProcessCollection();    

    // A single AccountMetaInfo is shared by every app in this run rather than created per app.
    AccountMetaInfo accountDSMetainfo = new AccountMetaInfo();

    LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = installJob.getDeploymentPackage()
        .getAppIdVsApplicationVersionBean();    

    // Iteration follows the LinkedHashMap's insertion order, so contexts are registered in package
    // order.
    for (Map.Entry<Long, AppVersionBean> eachEntry : appIdVsAppVersionBean.entrySet()) {

      Long appId = eachEntry.getKey();
      AppVersionBean appVersionBean = eachEntry.getValue();
      // Maps the developer-side app id in the package to the app id in the target client's scope.
      Long targetClientAppId = installJob.getTargetAppId(appId);
      LOGGER.log(Level.SEVERE,"PATCH_DS_INSTALL:::App Version:::{0}--DEVAppId::{1}--targetClientAppId:::{2}",
    		  new Object[] {appVersionBean.getAppVersionNumber(),""+appId,""+targetClientAppId});

      //skip apps that have neither DS content nor extension resources

      if(!(checkIfValidDS(appVersionBean) || checkIfValidResourse(appVersionBean))) {
        continue;
      }

      try {    	  
        // The bean is looked up by the target client's scope id, so zcApp and appbean both belong
        // to the target account.
        ZohoCreatorBean devZcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", "" + targetClientScopeId);
        
        ZCApplication zcApp = devZcBean.getZCApplication(targetClientAppId);
        
        DelugeAppBean appbean = BeanCreationUtil.getAppBean(""+targetClientScopeId,zcApp);

        AppDSContext dsContext = new AppDSContext(appbean, AppDSOperations.DSAction.IMPORTDS);
        
        // An environment target uses its own environment type, a client account target is treated
        // as PRODUCTION with the flag false, and any other host type leaves the environment
        // context unset.
        if(metaContext.getTargetHost() instanceof TargetEnvironment) {
        		TargetEnvironment targetEnv = (TargetEnvironment) metaContext.getTargetHost();
        		EnvironmentContext enviromentContext = new EnvironmentContext(targetEnv.getEnvironment().getType());
        		dsContext.setEnviromentContext(enviromentContext);
        	}
        else if(metaContext.getTargetHost() instanceof TargetClientAccount) {
        		EnvironmentContext enviromentContext = new EnvironmentContext(EnvironmentUtil.EnvironmentType.PRODUCTION,false);
        		dsContext.setEnviromentContext(enviromentContext);
        }
        
        // Deletions are reported to MICS only when tracking is enabled for the target app; the
        // package's delete action must hold a "delInput" array, or the org.json lookup throws and
        // the catch below wraps it.
        if(MICSUtil.isMicsTrackingEnabled(appbean.getAppID())) {
        	JSONObject deletedPatches = appVersionBean.getDeleteActionn();
        	if(deletedPatches !=null && !deletedPatches.isEmpty()) {
        		JSONArray deletedPatchJsonArray = deletedPatches.getJSONArray("delInput");
        		for(int deleteIndex=0; deleteIndex<deletedPatchJsonArray.length(); deleteIndex++) {
        			JSONObject deletedJson = deletedPatchJsonArray.getJSONObject(deleteIndex);
        			int componentType = deletedJson.getInt("componentType");
        			PackageConstants.CreatorComponentType packageComponent = PackageConstants.CreatorComponentType.fromValue(componentType);
        			DeletedComponent delComp = DeletedComponent.getInstance(deletedJson.getString("linkName"), packageComponent);
        	          String componentDisplayName = "";
		        	  // Entries with an empty link name are skipped without any tracker call.
		        	  if(!delComp.getComponentLinkName().isEmpty()) {
		        		  Long componentId =0L;
		        		  MICSFeatureEntity.FeatureType featureType;
		        		  switch (delComp.getType()) {
		        		  case FORM:{
		        			  featureType = MICSFeatureEntity.FeatureType.FORM;
		        			  FormBean formBean = appbean.getFormBean(delComp.getComponentLinkName());
		        			  componentId  = formBean.getFormID();
		        			  componentDisplayName = formBean.getFormDisplayName();
		        			  // Deleting a form also deletes a REPORT feature for each view or
		        			  // report attached to it, before the form's own feature is deleted
		        			  // below.
		        			  for(Page_Component pageComponent : zcApp.getViewsAndReports(componentId)) {
		        				  MICSFeatureEntity micsFeatureEntity = new MICSFeatureEntity(MICSFeatureEntity.FeatureType.REPORT, pageComponent.getPageComponentId());
		        				  micsFeatureEntity.setFeatureName(pageComponent.getDisplayName());
		        				  MICSFeatureTracker.deleteFeature(appbean.getAppID(), micsFeatureEntity);
		        			  }
		        			  break;
		        		  }
		        		  case VIEW:{
		        			  featureType = MICSFeatureEntity.FeatureType.REPORT;
		        			  ViewBean viewBean = appbean.getViewBean(delComp.getComponentLinkName());
		        			  componentId  = viewBean.getViewID();
		        			  componentDisplayName = viewBean.getViewDisplayName();
		        			  break;
		        		  }
		        		  case REPORT:{
		        			  featureType = MICSFeatureEntity.FeatureType.REPORT;
		        			  ReportBean reportBean = appbean.getReportBean(delComp.getComponentLinkName());
		        			  componentId  = (Long) reportBean.getReportID();
		        			  componentDisplayName = reportBean.getReportDisplayName();
		        			  break;
		        		  }
		        		  case PAGE:{
		        			  featureType = MICSFeatureEntity.FeatureType.PAGE;
		        			  PageDSBean pageDSBean = appbean.getNewPagesBean(delComp.getComponentLinkName());
		        			  componentId  = pageDSBean.getPageID();
		        			  componentDisplayName = pageDSBean.getDisplayName();
		        			  break;
		        		  }
		        		  // Any other component type reaches the call below with a null feature
		        		  // type, id 0 and an empty display name.
		        		  default:
		        			  featureType = null;
		        		  }
		        		  MICSFeatureEntity micsFeatureEntity = new MICSFeatureEntity(featureType, componentId);
		        		  micsFeatureEntity.setFeatureName(componentDisplayName);
		        		  MICSFeatureTracker.deleteFeature(appbean.getAppID(), micsFeatureEntity);
		        	  }
        		}
        	}
        }

        // The context is attached to the app bean before the DS content is prepared, so later
        // steps reach it through either object.
        appbean.setAppDSContext(dsContext);

        if (dsContext.getAiAppPopulationSupportBean() != null) {
          dsContext.getAiAppPopulationSupportBean().setAIImport(appVersionBean.getAIImport());
        }
        // Both the context and the WorkflowBean below carry UPDATE_THROUGH_DS, so the import
        // updates the existing target app.
        dsContext.dsImportContext = AppDSOperations.DSImportContext.UPDATE_THROUGH_DS;

        //reference App name manipulation
        manipulateRefAppNames(appVersionBean, devZcBean, installJob);
        
        dsContext.dSZipMetaEntity = appVersionBean.getDsZipMetaEntity();

        // Stripping edits the entity's hashtable in place, so the content logged below and later
        // imported is already stripped.
        stripChatAgentsBlock(dsContext.dSZipMetaEntity.getDsMetaString());
        
        // Canvas resources are copied to the app bean only when the package has some.
        if(!dsContext.dSZipMetaEntity.getCanvasResources().isEmpty()) {
        	dsContext.appBean.setCanvasResources(dsContext.dSZipMetaEntity.getCanvasResources());
        }
        PatchDSUtil.logPatchDS("PATCH_DS_INSTALL:: DS CONTENT", appbean.getAppLinkName(), dsContext.dSZipMetaEntity.getDsMetaString());
        dsContext.dsZipConvNeeded = false;
        // Wires the shared post-process queue, account meta info and developer host into this
        // app's publish metadata.
        dsContext.publishMetaBean = PublishMetaBean.getInstance(dsContext.appBean)
            .setPostProcessQueueObj(ppQueueObj)
            .setAccountMetaInfo(accountDSMetainfo)
            .setDeveloperHostInfo(devHostInfo);

        // The login user and the current user are both the batch's login user, while the owner is
        // the target client's scope id.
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
        // Nothing is imported yet; the context only waits here for the processor call after the
        // loop.
        zdsContext.addAppDSContext(appbean.getAppLinkName(), dsContext);
      } catch (DSExceptions dsExc) {
        dsExc.getExceps().forEach((dsName, exe) -> logInstallException(exe, "DSNAME::" + dsName));
        throw dsExc;
      } catch (Exception e) {
        logInstallException(e, "");
        ErrorDetails errorDetails = ErrorDetails.getInstance().setVersionNo(appVersionBean.getAppVersionNumber());
        throw InstallationException.getInstance(FEATURE_TAG,
                                                e,
                                                targetClientAppId,
                                                ADLMError.DS_COMPONENT_INSTALL,
                                                errorDetails);
      }
    }
    
    long startingMillis = System.currentTimeMillis();
    LOGGER.log(Level.SEVERE, "PATCH_DS_INSTALL:::STARTED::: {0}", startingMillis);
    
    try {
    	// One processor imports all queued apps together and runs even when the loop queued none.
    	MultiAppDSProcessor multiAppDSProcessor = MultiAppDSProcessor.getInstance(zdsContext, AppDSOperations.DSAction.IMPORTDS);
    	multiAppDSProcessor.execute();
    } catch (Exception e) {
    	throw constructInstallationException(zdsContext, e);
    }
   
    LOGGER.log(Level.SEVERE, "PATCH_DS_INSTALL:::ENDED::: {0}", System.currentTimeMillis() - startingMillis);
   
    // Runs only when the processor returns without throwing.
    successCall(metaContext);
    return false;
  }

  /**
   * Goes through the contexts and stops at the first app whose container holds any parsed message,
   * using only that app's first entry. The error component comes from the thrown exception, not
   * the per-DS one. If no app holds messages, the original exception is returned unchanged;
   * otherwise an InstallationException carries either the component or the entry's "error_msg".
   */
  private Exception constructInstallationException(ZDSContext zdsContext, Exception ex) {
	  Long appId = null;
	  String error_msg = "";
	  ErrorComponent<PackageConstants.CreatorComponentType> errorComponent = null;
	  for(AppDSContext eachApp : zdsContext.getAppDSContexts().values()) {
		  DSExceptions err_and_excepContainer = eachApp.err_and_excepContainer;
		  // Messages must be parsed before getExcepMsgs reads them.
		  err_and_excepContainer.parseExceptionMsgs();
		  HashMap<String,HashMap<String,String>> excp = err_and_excepContainer.getExcepMsgs();
		    if(excp != null) {
		      // only the first failed DS of the app is reported
		      Iterator<Map.Entry<String, HashMap<String, String>>> iterator = excp.entrySet().iterator();
		      if(iterator.hasNext())
		      {
		    	  Map.Entry<String, HashMap<String, String>> each = iterator.next();
					String dsName = each.getKey();
		    	  HashMap<String,String> exeMsgHash = each.getValue();
		            
		    	  appId = eachApp.getAppBean().getAppID();
		            
		    	  error_msg = exeMsgHash.get("error_msg");	
		
		    	  // Falls back to a blank Exception so the log call has a throwable even when no
		    	  // exception is stored under that DS name.
		    	  Throwable exe_err = err_and_excepContainer.getExceps().getOrDefault(dsName, new Exception());
		    	  logInstallException(exe_err, "DSNAME::" + dsName);
		    	  if(ex instanceof PopulateException) {
		    		  errorComponent = (ErrorComponent<PackageConstants.CreatorComponentType>) ((PopulateException) ex).dsErroCompDetails;
		    	  }
		    	  else if(ex instanceof ApplicationException) {
		    		  errorComponent = (ErrorComponent<PackageConstants.CreatorComponentType>) ((ApplicationException) ex).dsErrorCompDetails;
		    	  }
		      }
		    }
		    // Ending here keeps the first failing app's details and ignores the rest.
		    if(appId!=null){
		    	break;
		    }
	  }
     if(appId==null) {
  	   return ex;
     }
     else if(errorComponent!=null) {
  	   return InstallationException.getInstance(FEATURE_TAG, ex, appId, errorComponent);
     }
	  return InstallationException.getInstance(FEATURE_TAG, ex, appId, error_msg);
  }
  private void successCall(ADLMPublishContext metaContext) {
	 // Replaces the map with a new empty one after a successful import.
	 AppScriptUtil.delugeAppBeanMap.set(new HashMap<>());
  }

  @Override
  public boolean postprocess(Context arg0, Exception arg1) { 
    return false;
  }

  /**
   * Valid only when the entity exists and its meta string hashtable has at least one entry; an
   * empty one is logged.
   */
  private boolean checkIfValidDS(AppVersionBean appVersionBean) {
    if (appVersionBean.getDsZipMetaEntity() == null
        || appVersionBean.getDsZipMetaEntity().getDsMetaString().isEmpty()) {
      LOGGER.log(Level.SEVERE,"PATCH_DS_INSTALL:::Empty DS Found.");
      return false;
    }
    return true;  
  }
  
  /**
   * Resources count only when the entity exists and reports an extension.
   */
  private boolean checkIfValidResourse(AppVersionBean appVersionBean) {
    if (appVersionBean.getDsZipMetaEntity() == null
        || !appVersionBean.getDsZipMetaEntity().getHasExtension()) {
      return Boolean.FALSE;
    }
    return Boolean.TRUE;
  }

  /**
   * PopulateException and ApplicationException also get their line number logged; every throwable
   * gets its message logged.
   */
  private void logInstallException(Throwable exe_err, String tag) {
  	if(exe_err instanceof PopulateException) {
  		LOGGER.log(Level.SEVERE, "{0}::{1}::LINE_NO::{2}", new Object[] {FEATURE_TAG, tag, ((PopulateException)exe_err).getLineNumber()});
  	}
  	else if(exe_err instanceof ApplicationException) {
  		LOGGER.log(Level.SEVERE, "{0}::{1}::LINE_NO::{2}", new Object[] {FEATURE_TAG, tag, ((ApplicationException)exe_err).getLineNumber()});
  	}
    LOGGER.log(Level.SEVERE, "{0}::{1}::{2}", new Object[] {FEATURE_TAG, tag, exe_err.getMessage()});
  }

  /**
   * Only the batch target host's map is used here; devZcBean does not take part.
   */
  private void manipulateRefAppNames(AppVersionBean appVersionBean, ZohoCreatorBean devZcBean, InstallJob installJob) throws Exception {
	    TagReplacementTaskImpl tagReplacementTaskImpl = TagReplacementTaskImpl.getInstance();
	    tagReplacementTaskImpl.replaceOtherApprefTag(appVersionBean.getDsZipMetaEntity(), installJob.getParentInstallBatch().getTargetHost().getSourceAppIdsVsTargetAppLinkNames());  
	  }

  /**
   * Temporary workaround: removes the chat_agents block, from its name up to the
   * matching closing brace, from the APP.ds content.
   */
  private void stripChatAgentsBlock(Hashtable<String, String> dsMetaString) {
      // Only the "APP.ds" entry is examined; a missing or empty entry leaves the hashtable
      // untouched.
      String appDS = dsMetaString.get("APP.ds");
      if(appDS == null || appDS.isEmpty()) return;

      // Find chat_agents block and strip its entire content
      int startIndex = appDS.indexOf("chat_agents");
      if(startIndex == -1) return;

      int braceStart = appDS.indexOf('{', startIndex);
      // Without an opening brace after the name, nothing is removed.
      if(braceStart == -1) return;

      // Depth counts unclosed braces, starting at 1 for the opening brace; the scan stops when it
      // returns to 0 or the text ends.
      int depth = 1;
      int pos = braceStart + 1;
      while(pos < appDS.length() && depth > 0) {
          char c = appDS.charAt(pos);
          if(c == '{') depth++;
          else if(c == '}') depth--;
          else if(c == '"') {
              pos++;
              while(pos < appDS.length() && appDS.charAt(pos) != '"') {
                  if(appDS.charAt(pos) == '\\') pos++;
                  pos++;
              }
          }
          // After the matching '}' this step leaves pos one past it, so that brace is included in
          // the removed range.
          pos++;
      }

      // Removes everything from the start of the name through the closing brace. For "x
      // chat_agents {a{b}} y", startIndex is 2 and pos ends at 20, giving "x  y". If the braces
      // never balance, the rest of the text is dropped.
      String strippedDS = appDS.substring(0, startIndex) + appDS.substring(pos);
      // Written back into the same hashtable, so the DS entity held by the caller sees the
      // stripped text.
      dsMetaString.put("APP.ds", strippedDS);

      LOGGER.log(Level.INFO, "PATCH_DS_INSTALL:::CHAT_AGENTS_BLOCK_STRIPPED - Temp workaround applied");
  }
  
}
