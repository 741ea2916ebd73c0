/*
 * Runs the application-level step of the import/export pipeline as a Commons Chain Filter. execute
 * dispatches on the context's action. EXPORT renders the app definition text into the meta map,
 * and PARSE turns that text into a tree stored under APP_DS. VALIDATE and POPULATE act on that
 * tree, and IMPORTDS builds the app through TreeWalker. VALIDATE and POPULATE silently skip when
 * no tree was parsed, so PARSE must run first. postProcess runs the follow-up population and
 * report and theme work, then calls postprocess to mark APP_DS as done in the resultant code.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.adventnet.appcreator.util.ApplicationProperties;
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
import com.zoho.creator.edit.form.bean.FormBean;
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

public class AppDSProcessor implements Filter, DSExecutorFactory  {
	
	private static Logger logger = Logger.getLogger(AppDSProcessor.class.getName());
	private static final DSNames DS_ENUM = DSNames.APP_DS;

	/**
	 * Returns a new instance on every call, so instances share nothing except the static logger.
	 */
	public static AppDSProcessor getInstance(){
		
		return new AppDSProcessor();
	}

	/**
	 * Always returns false, which in Commons Chain lets the chain continue to the next command.
	 */
	public boolean execute(Context context) throws Exception {
		
		AppDSContext mainContext = (AppDSContext)context;
		
		switch (mainContext.action) {
		case EXPORT: {	
			String content = generateAppDSContent(mainContext);
			// A null or empty result stores no entry, so later PARSE skips and postprocess sets no
			// bit.
			if(content != null && !content.isEmpty()) {
				mainContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName, content);
			}
			break;
		}
		case PARSE:{
			// Uses the text EXPORT stored or text loaded into the same map key, parsed with the
			// custom adaptor flag set and the user-defined flag clear.
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)){
				//parse
				ApplicationTree applicationTree = (ApplicationTree) parseApplication((String) mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName), true, false, mainContext);
				mainContext.putIntoTreeObj(DS_ENUM, applicationTree);
			}
            break;
		}
		case VALIDATE:{
			// VALIDATE and POPULATE do nothing if PARSE stored no tree.
			if(mainContext.getTreeObj(DS_ENUM)!=null){
				mainContext.getAppValidateInstance().validateApplication(mainContext.getTreeObj(DS_ENUM));
			}
            break;
		}
		case POPULATE:{
			if(mainContext.getTreeObj(DS_ENUM)!=null){
				mainContext.getPopulatDataInstance().populateAppToDB(mainContext.getTreeObj(DS_ENUM));
			}
            break;
		}
		case IMPORTDS:{
			TreeWalker treeWalker = TreeWalker.getInstance(mainContext.wfBean);
			// Status is reset before the attempt, so postprocess sees FAILURE only if this run
			// fails.
			mainContext.dsActionStatus = Status.INSTANTIATED;
			try {
				mainContext.appBean = treeWalker.createAppThroughMetaZip(mainContext);
			}
			catch (DSExceptions e) {
				mainContext.dsActionStatus = Status.FAILURE;
			}
			catch (Exception e) {
				mainContext.dsActionStatus = Status.FAILURE;
				mainContext.err_and_excepContainer.addToExceptions(DSNames.APP_DS, e);
			}
			catch(Error err){
				mainContext.dsActionStatus = Status.FAILURE;
				logger.log(Level.SEVERE, "ERROR OCCURRED", err);
			}
			break;
		}
		default:
			break;
		}
		
		return false;
	}
	
	/**
	 * Builds the parser through DSUtil, runs its top-level application rule and returns the tree
	 * root. Parse failures propagate as exceptions.
	 */
	private CommonTree parseApplication(String input, boolean iscustomAdaptorNeeded, boolean isUserDefined, AppDSContext dsContext ) throws Exception {

		ApplicationParser parser = DSUtil.getParser(input, iscustomAdaptorNeeded, isUserDefined, dsContext);
		ApplicationParser.application_return workFlowTree = (ApplicationParser.application_return) parser.application();
		CommonTree appTree = (CommonTree) workFlowTree.getTree();
		return appTree;

	}

	/**
	 * Sets the APP_DS bit only when the status is not FAILURE and the meta map holds APP_DS text.
	 * A null status counts as not failed.
	 */
	public boolean postprocess(Context context, Exception exception) {
		
		AppDSContext mainContext = (AppDSContext)context;		
		if(!Status.FAILURE.equals(mainContext.dsActionStatus) && mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)){
			mainContext.dsTaskResultantCode |= DS_ENUM.code;
		}
		
		return false;
	}
	
	/**
	 * Copies ftlIntitalValues so the per-call keys do not change the context's map. Sign-in
	 * properties are added last and override any equal keys. The app must already exist under
	 * appBean's ID.
	 */
	public String generateAppDSContent(AppDSContext mainContext) throws Exception{
		
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(mainContext.appBean.getAppID());
		HashMap<String, Object> values = new HashMap<>(mainContext.ftlIntitalValues);
		values.put("isDefinition", false);
		values.putAll(GenerateScript.getSignInProperty(zcapp.getApplicationId()));
		String content = GenerateScript.getAppDefinitionStr(values);
		return content;
		
	}
	
	/**
	 * Sets the action on the context before dispatch. Other processors read it later, for example
	 * postProcess checks for POPULATE.
	 */
	public static void executeAppDSOperation(AppDSProcessor appDSins, AppDSContext mainContext, DSAction action)
			throws Exception {
		try {
			mainContext.action = action;
			appDSins.execute(mainContext);
		} catch (Exception e) {
			// Marks the failure and records it under APP_DS, then rethrows so the caller still
			// stops.
			mainContext.dsActionStatus = Status.FAILURE;
			mainContext.err_and_excepContainer.addToExceptions(DS_ENUM, e);
			throw e;
		}
	}

	@Override
	public void executeDSOpertaion(AppDSContext mainContext, DSAction action) throws Exception {
		executeAppDSOperation(this, mainContext, action);
	}

	@Override
	public void postProcess(AppDSContext dsCon) throws Exception {
		try {
			DelugeAppBean appBean = dsCon.appBean;
			if (appBean.isUpdate()) {
				dsCon.getPopulatDataInstance().populateBidirectionalLookupFields();
				dsCon.getPopulatDataInstance().populatePrintTemplatesContent();
			}
			dsCon.getPopulatDataInstance().populateFormLazyComps();
			dsCon.getPopulatDataInstance().populatePagePanelPresets();
			// Workflows are populated only when the workflow processor stored a parsed tree.
			if (dsCon.getTreeObj(DSNames.WORKFLOW_DS) != null) {
				AppWorkFlowDSProcessor.populateAppWorkflowsFromMetaZip(dsCon);

				if (appBean.isNewWorkflowVersion()) {
					// app property 567 marks the new workflow version
					ApplicationProperties.addOrUpdateAppProperty(appBean.getOwnerZUID(), appBean.getAppID(),
							567, "true");
				}

			}
			// The holder on the context is used when present; otherwise the app bean's holder is
			// used.
			if (dsCon.getPostInstallationHolder() != null || appBean.getPostInstallationHolder() != null) {
				dsCon.getPopulatDataInstance().populatePostInstallationHolder(appBean,
						dsCon.getPostInstallationHolder() != null ? dsCon.getPostInstallationHolder()
								: appBean.getPostInstallationHolder());
			}
			if (appBean.isUpdate()) {
				dsCon.getPopulatDataInstance().populateViewParentLazyStack();
			}

			PopulationBean pBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
			pBean.populateViewLazyComponents(dsCon);
			// On update with pivot analytics, data is restored from the developer's source app and
			// scope. On creation with a report key, it is restored by report version instead.
			if (appBean.isUpdate() && PivotAnalyticsData.hasPivotAnalyticsApp(appBean.getAppID(), appBean.getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData())) {
				Long sourceAppId = appBean.getAdlmPublishMetaBean().developerHostInfo.getDevAppID(appBean.getAppID());
				Long sourceScopeId = appBean.getAdlmPublishMetaBean().developerHostInfo.getDevScopeID();
				ReportsUtil.restoreDatabase(sourceAppId, sourceScopeId, appBean.getAppID(), appBean.getOwnerZUID(), false, appBean);
			}
			else if (!appBean.isUpdate() && appBean.getReportKey() != null) {
				ReportsUtil.restoreDatabase(Long.valueOf(appBean.getReportVersion()), appBean.getReportKey(), appBean.getAppID(), appBean.getOwnerZUID(), false, null);
			}
			//load only if app is being created and appmenu (feature 569) is not enabled for customizations
			if(!appBean.isUpdate() && (!FeatureUtil.isFeatureEnabled(569) || (FeatureUtil.isFeatureEnabled(569) && !appBean.isAppMenuEnabled()))){
				DSUtil.loadAppThemeConfig(appBean);
				Customization.addAppCustomization(appBean.getAppID(), appBean.getCustomizationInfo());
				CustomThemeUtil.commitCustomThemeToDB(appBean); 
			}
			
			// Depends on the action left on the context by the last operation. Role criteria are
			// applied to every form only after a POPULATE.
			if(dsCon.action == DSAction.POPULATE){
				for (FormBean formBean : appBean.getFormsList().values()) {
					dsCon.getPopulatDataInstance().populateUsersFieldRolesCriteria(formBean);
				}
			}
			// Called last, so the APP_DS bit is set only if every step above finished without
			// throwing.
			postprocess(dsCon, null);
		} catch (Exception e) {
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
	 * Loads lazy fields only when updating an existing app, not when creating one.
	 */
	public void postLazyProcess(AppDSContext dsCon) throws Exception {
		DelugeAppBean appBean = dsCon.appBean;
		if (appBean.isUpdate()) {
		dsCon.getPopulatDataInstance().populateLazyFields();
		}
	}
}
