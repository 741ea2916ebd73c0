/*
 * Handles the application-definition section of a DS zip as one command in a Commons Chain.
 * `execute` switches on the context's action. EXPORT renders the app script into the context's
 * meta-string map. PARSE turns that string into a tree kept in the context, and VALIDATE and
 * POPULATE act on that tree. IMPORTDS builds the app through the tree walker. So PARSE must run
 * before VALIDATE or POPULATE, which silently skip when no tree is stored. `executeAppDSOperation`
 * and `postProcess` record any failure in the shared context, and `postprocess` then sets this
 * section's bit in the result code.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.asynctask.AsyncTask.Status;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSAction;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSNames;
import com.zoho.creator.deluge.dszip.DSExecutorFactory;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.exception.DSExceptions;
import com.zoho.creator.deluge.objects.ApplicationTree;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.application.Customization;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.workengine.parser.grammar.ApplicationParser;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

/**
 * Acts both as a chain Filter and as the factory-facing executor, so the same `execute` body
 * serves both entry paths.
 */
public class AppDSProcessor implements Filter,DSExecutorFactory {
	
	private static Logger logger =Logger.getLogger(AppDSProcessor.class.getName());
	/**
	 * One constant keys everything for this section: the meta-string map entry, the tree slot, the
	 * exception tag and the result-code bit.
	 */
	private static final DSNames  DS_ENUM = DSNames.APP_DS;
	
	/**
	 * Returns a fresh instance on every call; the only shared state is static.
	 */
	public static AppDSProcessor getInstance()
	{
		return new AppDSProcessor();
	}
	
    @Override
	public boolean execute(Context context) throws Exception {
    	AppDSContext mainContext = (AppDSContext)context;
		// Any action not listed here falls through and does nothing.
		switch (mainContext.action) {
			case EXPORT:
				String content = generateAppDSContent(mainContext);
				// Null or empty output is not stored, so the PARSE step and the result bit in
				// `postprocess` both treat the section as absent.
				if(content != null && !content.isEmpty()){
					mainContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName, content);
				}
				break;
			case PARSE : 
				// Without an exported string no tree is stored, which makes the later VALIDATE and
				// POPULATE cases no-ops.
				if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)){
					CommonTree applicationTree = ((ApplicationTree)parseApplication(((String)mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName)), true,false, mainContext));
					mainContext.putIntoTreeObj(DS_ENUM, applicationTree);
				}
				break;

			case VALIDATE :   
				if(mainContext.getTreeObj(DS_ENUM) != null){
			   		mainContext.getAppValidateInstance().validateApplication(mainContext.getTreeObj(DS_ENUM), false);
				}
				break;
			case POPULATE :  
				if(mainContext.getTreeObj(DS_ENUM) != null){
					mainContext.getPopulatDataInstance().populateAppToDB(mainContext.getTreeObj(DS_ENUM));
				}
				break;
			case IMPORTDS :
		 		TreeWalker treeWalker = TreeWalker.getInstance(mainContext.wfBean);
		 		// The status is set before the walk so that a later FAILURE can only come from one
		 		// of the catch blocks below.
		 		mainContext.dsActionStatus = Status.INSTANTIATED;
		 		try {
					mainContext.appBean = treeWalker.createAppThroughMetaZip(mainContext);
				} catch (DSExceptions e) {
					mainContext.dsActionStatus = Status.FAILURE;					
				} catch (Exception e) {
					mainContext.dsActionStatus = Status.FAILURE;
					mainContext.err_and_excepContainer.addToExceptions(DSNames.APP_DS, e);
				} catch (Error err) {
					mainContext.dsActionStatus = Status.FAILURE;
					logger.log(Level.SEVERE, "ERROR OCCURRED", err);
				}
				break;
		}
		
		// Returning false lets the chain continue to the next command.
		return false;
	}



	/**
	 * Builds a parser through DSUtil with the two flags, runs its top-level `application` rule and
	 * returns the root of the resulting tree.
	 */
	private CommonTree parseApplication(String input,boolean iscustomAdaptorNeeded, boolean isUserDefined, AppDSContext dsContext) throws Exception{
		ApplicationParser parser = DSUtil.getParser(input, iscustomAdaptorNeeded,isUserDefined, dsContext);   	
    	ApplicationParser.application_return workFlowTree = parser.application();
    	CommonTree appTree = (CommonTree) workFlowTree.getTree();
    	return appTree;
	}
	
	@Override
	public boolean postprocess(Context context, Exception exception) {
		AppDSContext mainContext = (AppDSContext)context;
		if (!Status.FAILURE.equals(mainContext.dsActionStatus)) {		
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)){
				// Uses a bitwise OR so that other sections can set their own bits in the same
				// value without clearing this one.
				mainContext.dsTaskResultantCode  |= DS_ENUM.code;
			}
		}
		return false;
	}


	/**
	 * Loads the application by the bean's app id and copies the template's initial values, so the
	 * context's map is not modified. It forces `isDefinition` to false, merges in the sign-in
	 * properties for that app, and renders the definition string.
	 */
	public String generateAppDSContent(AppDSContext mainContext) throws Exception{
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(mainContext.appBean.getAppID());
		HashMap<String, Object> values = new HashMap<String, Object>(mainContext.ftlIntitalValues);
		values.put("isDefinition",false);
		values.putAll(GenerateScript.getSignInProperty(zcapp.getApplicationId()));
		String content = GenerateScript.getAppDefinitionStr(values);
		return content;
	}
	
	/**
	 * Sets the action on the shared context before executing. Any exception is marked as FAILURE
	 * and recorded under APP_DS, then rethrown so the caller still sees it.
	 */
	public static void executeAppDSOperation(AppDSProcessor processor,AppDSContext mainContext,DSAction action) throws Exception {
		try{
			mainContext.action=action;
			processor.execute(mainContext);
		}catch(Exception e){
			mainContext.dsActionStatus = Status.FAILURE;
			mainContext.err_and_excepContainer.addToExceptions(DS_ENUM, e);
			throw e;
		}
	}
	@Override
	public void executeDSOpertaion(AppDSContext mainContext, DSAction action)
			throws Exception {
		executeAppDSOperation(this,mainContext,action);
	}
	@Override
	public void postProcess(AppDSContext dsCon) throws Exception {
	  try{
		 DelugeAppBean appBean =  dsCon.appBean;
		 if(appBean.isUpdate()){
			 dsCon.getPopulatDataInstance().populateBidirectionalLookupFields();
			dsCon.getPopulatDataInstance().populatePrintTemplatesContent();
		 }
 		dsCon.getPopulatDataInstance().populateFormLazyComps();
 		dsCon.getPopulatDataInstance().populatePagePanelPresets();
		if(dsCon.getTreeObj(DSNames.WORKFLOW_DS)!=null){  
			AppWorkFlowDSProcessor.populateAppWorkflowsFromMetaZip(dsCon);
		}
		if(dsCon.getPostInstallationHolder()!=null || appBean.getPostInstallationHolder()!=null){
			// When both exist, the context's post-install holder wins over the bean's.
			dsCon.getPopulatDataInstance().populatePostInstallationHolder(appBean,dsCon.getPostInstallationHolder()!=null?dsCon.getPostInstallationHolder():appBean.getPostInstallationHolder());
		}
		if(appBean.isUpdate()){
			dsCon.getPopulatDataInstance().populateViewParentLazyStack();
		}
		PopulationBean pBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
		pBean.populateViewLazyComponents(dsCon);
		// For an update that has pivot analytics, restores from the developer's source app and
		// scope. For a new app with a report key, restores from the report version instead.
		if(appBean.isUpdate() && PivotAnalyticsData.hasPivotAnalyticsApp(appBean.getAppID(), appBean.getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData())){
			Long sourceAppId = appBean.getAdlmPublishMetaBean().developerHostInfo.getDevAppID(appBean.getAppID());
			Long sourceScopeId = appBean.getAdlmPublishMetaBean().developerHostInfo.getDevScopeID();
			ReportsUtil.restoreDatabase(sourceAppId, sourceScopeId, appBean.getAppID(),appBean.getOwnerZUID(),false,appBean);
		}else if(!appBean.isUpdate() && appBean.getReportKey() != null){
			ReportsUtil.restoreDatabase(Long.valueOf(appBean.getReportVersion()), appBean.getReportKey(), appBean.getAppID(),appBean.getOwnerZUID(),false,null);
		}
		//Is the app new or not
		if(!appBean.isUpdate()){
			//Application look & feel config
			if (!FeatureUtil.isFeatureEnabled(569)) {
				DSUtil.loadAppThemeConfig(appBean);				
				Customization.addAppCustomization(appBean.getAppID(),appBean.getCustomizationInfo());
				CustomThemeUtil.commitCustomThemeToDB(appBean);
			}
		}
		// Passes a null exception so the result bit is set only after every step above has
		// succeeded.
		postprocess(dsCon,null);
	  }catch(Exception e){
			dsCon.dsActionStatus = Status.FAILURE;
			dsCon.err_and_excepContainer.addToExceptions(DS_ENUM, e);
			throw e;
		}	
	}
	@Override
	public DSNames getDSName() throws Exception {
		return DS_ENUM;
	}

	/**
	 * Populates lazy fields for updated apps only; nothing calls it from `postProcess`, so callers
	 * choose when to run it.
	 */
	public void postLazyProcess(AppDSContext dsCon) throws Exception {
		DelugeAppBean appBean =  dsCon.appBean;
		 if(appBean.isUpdate()){
			 dsCon.getPopulatDataInstance().populateLazyFields();
		 }
	}

}
