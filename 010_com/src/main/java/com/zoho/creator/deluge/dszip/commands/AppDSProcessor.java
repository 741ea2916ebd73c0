/*
 * Moves the main application definition between script text, a parsed ApplicationTree and the
 * database, one DSAction at a time, through the shared AppDSContext. EXPORT renders the
 * definition, PARSE turns it into a tree, VALIDATE and POPULATE pass that tree to the context's
 * validator and populator, and IMPORTDS builds the app through a TreeWalker. postProcess runs the
 * later population steps, which depend on update versus new install, workflow data, reports and
 * themes. postLazyProcess adds lazy fields for updates. Errors are recorded against APP_DS on the
 * context and usually rethrown.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.asynctask.AsyncTask;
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

/**
 * Runs as a commons-chain Filter and as the DSExecutorFactory for APP_DS.
 */
public class AppDSProcessor implements Filter, DSExecutorFactory {

	private static Logger logger = Logger.getLogger(AppDSProcessor.class.getName());
	private static final DSNames DS_ENUM = DSNames.APP_DS;
	
	public static AppDSProcessor getInstance (){
		return new AppDSProcessor();
	}
	
	@Override
	public boolean execute (Context context) throws Exception {
		AppDSContext mainContext = (AppDSContext)context;
		switch (mainContext.action) {
			case EXPORT : 
				String content = generateAppDSContent ( mainContext );
				// Only non-empty content is stored, so an app with nothing to export adds no
				// APP_DS entry and postprocess sets no APP_DS bit.
				if ( content != null && !content.isEmpty() ){
					mainContext.dSZipMetaEntity.getDsMetaString ().put ( DS_ENUM.dsName, content);
				}
				break;
			case PARSE: 
				if ( mainContext.dSZipMetaEntity.getDsMetaString ().containsKey ( DS_ENUM.dsName ) ) {
					// The parser is asked for its custom adaptor, so the root node it returns must
					// be an ApplicationTree or this cast throws.
					CommonTree applicationTree = (ApplicationTree) parseApplication ( (String) mainContext.dSZipMetaEntity.getDsMetaString().get (DS_ENUM.dsName), true, false, mainContext );
					mainContext.putIntoTreeObj ( DS_ENUM, applicationTree );
				}
				break;
			case VALIDATE:
				// VALIDATE and POPULATE both rely on a tree that PARSE stored earlier and skip
				// quietly when none is present.
				if ( mainContext.getTreeObj ( DS_ENUM ) != null ) {
					mainContext.getAppValidateInstance ( ).validateApplication ( mainContext.getTreeObj ( DS_ENUM ) );
				}
				break;
			case POPULATE :
				if ( mainContext.getTreeObj ( DS_ENUM ) != null ) {
					mainContext.getPopulatDataInstance ( ).populateAppToDB ( mainContext.getTreeObj ( DS_ENUM ) );
				}
				break;
			case IMPORTDS :
				TreeWalker treeWalker = TreeWalker.getInstance( mainContext.wfBean );
				// Status goes to INSTANTIATED before the import and to FAILURE on any Throwable.
				// Only non-DSExceptions exceptions are filed in the container, and Errors are only
				// logged. Nothing is rethrown, so executeAppDSOperation's catch never sees import
				// failures.
				mainContext.dsActionStatus = AsyncTask.Status.INSTANTIATED;
				try {
					mainContext.appBean = treeWalker.createAppThroughMetaZip ( mainContext );
				} catch (DSExceptions e) {
					mainContext.dsActionStatus = AsyncTask.Status.FAILURE ;
				} catch (Exception e) {
					mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
					mainContext.err_and_excepContainer.addToExceptions(DSNames.APP_DS, e);
				} catch (Error err) {
					mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
					logger.log(Level.SEVERE, "ERROR OCCURRED", err);
				}
				break;
		}
		return false;
	}

	private CommonTree parseApplication(String input,
			boolean iscustomAdaptorNeeded, boolean isUserDefined,
			AppDSContext dsContext) throws Exception {
		ApplicationParser parser = DSUtil.getParser(input, iscustomAdaptorNeeded, isUserDefined, dsContext);
		// Uses the grammar's full application rule, unlike the config processor's appConfigOptions
		// rule.
		ApplicationParser.application_return workFlowTree=  parser.application();
		CommonTree appTree =  (CommonTree) workFlowTree.getTree();
		return appTree;
	}

	@Override
	public boolean postprocess (Context context, Exception exception) {
		AppDSContext mainContext = (AppDSContext)context ; 
		if (! AsyncTask.Status.FAILURE.equals ( mainContext.dsActionStatus ) ){
			if ( mainContext.dSZipMetaEntity.getDsMetaString ().containsKey ( DS_ENUM.dsName ) ){
				mainContext.dsTaskResultantCode |= DS_ENUM.code;
			}
		}
		return false;
	}

	public String generateAppDSContent(AppDSContext mainContext) throws Exception {
		String content = "";
		// A normal export reads the stored ZCApplication for the 24-hour time flag and sign-in
		// properties. A bean export renders straight from appBean, but only when it has at least
		// one form or view, otherwise the result stays "".
		if (!mainContext.isBeanExport()) {
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(mainContext.appBean.getAppID());
			HashMap<String, Object> values = new HashMap<String, Object>(mainContext.ftlIntitalValues);
			values.put("isDefinition", false);
			values.put("timeFormat", zcapp.is24HourFormat());
			values.putAll(GenerateScript.getSignInProperty(zcapp.getApplicationId()));
			content = GenerateScript.getAppDefinitionStr(values);
		} else if (!mainContext.appBean.getFormsList().isEmpty() || !mainContext.appBean.getViewsLists().isEmpty()) {
			HashMap<String, Object> values = new HashMap<String, Object>(mainContext.ftlIntitalValues);
			values.put("isDefinition", false);
			values.put("appBean", mainContext.appBean);
			content = GenerateScript.getAppDefinitionStrFromBean(values);
		}
		return content;
	}
	
	/**
	 * Sets the action first because execute switches on mainContext.action. Exceptions mark
	 * FAILURE, are filed under APP_DS and are rethrown.
	 */
	public static void executeAppDSOperation (AppDSProcessor appDSins, AppDSContext mainContext, DSAction action) throws Exception {
		try {
			mainContext.action = action;
			appDSins.execute(mainContext);
		} catch (Exception e) {
			mainContext.dsActionStatus = AsyncTask.Status.FAILURE ;
			mainContext.err_and_excepContainer.addToExceptions(DS_ENUM, e);
			throw e; 
		}
    }

	@Override
	public void executeDSOpertaion(AppDSContext mainContext, DSAction action) throws Exception {
		AppDSProcessor.executeAppDSOperation(this, mainContext, action);
	}
	
	@Override
	public void postProcess(AppDSContext dsCon) throws Exception {
		try {
			DelugeAppBean appBean = dsCon.appBean;
			// Bidirectional lookups and print template content are filled in only when an existing
			// app is updated. Form lazy components and page panel presets run for every import.
			if (appBean.isUpdate ()) {
				dsCon.getPopulatDataInstance ( ).populateBidirectionalLookupFields ();
				dsCon.getPopulatDataInstance ( ).populatePrintTemplatesContent ();
			}
			dsCon.getPopulatDataInstance ( ).populateFormLazyComps ();
			dsCon.getPopulatDataInstance ( ).populatePagePanelPresets ();
			if (dsCon.getTreeObj ( DSNames.WORKFLOW_DS ) != null) {
				// Workflows are populated only when a WORKFLOW_DS tree was parsed.
				AppWorkFlowDSProcessor.populateAppWorkflowsFromMetaZip ( dsCon );
				if(appBean.isNewWorkflowVersion()) {
					// 567: app property marking the new workflow version
					ApplicationProperties.addOrUpdateAppProperty(appBean.getOwnerZUID(), appBean.getAppID(), 567, "true");
				}	
			}
			if (dsCon.getPostInstallationHolder()!=null || appBean.getPostInstallationHolder() != null) {
				// The context's post-installation holder is used in preference to the bean's when
				// both exist.
				dsCon.getPopulatDataInstance().populatePostInstallationHolder(appBean,dsCon.getPostInstallationHolder()!=null?dsCon.getPostInstallationHolder():appBean.getPostInstallationHolder());
			}
			if (appBean.isUpdate()) {
				dsCon.getPopulatDataInstance().populateViewParentLazyStack();
			}
			PopulationBean pBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
			pBean.populateViewLazyComponents(dsCon);
			// An update with pivot analytics restores the reports database from the developer app
			// and scope IDs. A new install with a report key restores it from the report version
			// and key.
			if (appBean.isUpdate() && PivotAnalyticsData.hasPivotAnalyticsApp(appBean.getAppID(),appBean.getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData())) {
				Long sourceAppId = appBean.getAdlmPublishMetaBean().developerHostInfo.getDevAppID(appBean.getAppID());
				Long sourceScopeId = appBean.getAdlmPublishMetaBean().developerHostInfo.getDevScopeID();
				ReportsUtil.restoreDatabase(sourceAppId, sourceScopeId, appBean.getAppID(), appBean.getOwnerZUID(), false, appBean);
			} else if (!appBean.isUpdate() && appBean.getReportKey() != null) {
				ReportsUtil.restoreDatabase(Long.valueOf(appBean.getReportVersion()),appBean.getReportKey(), appBean.getAppID(), appBean.getOwnerZUID(), false, null);
			}
			// Runs only for new installs when feature 569 is off or the app menu is not enabled,
			// which reduces to: not an update and not both enabled. The theme config is loaded
			// first so customization and the custom theme commit can use it.
			if (!appBean.isUpdate() && (!FeatureUtil.isFeatureEnabled(569) ||
					(FeatureUtil.isFeatureEnabled(569) && !appBean.isAppMenuEnabled()))) {
				DSUtil.loadAppThemeConfig(appBean);
				Customization.addAppCustomization(appBean.getAppID(), appBean.getCustomizationInfo());
				CustomThemeUtil.commitCustomThemeToDB(appBean);
			}
			// User field role criteria are populated form by form, only for the POPULATE action.
			if (dsCon.action == DSAction.POPULATE) {
				for (FormBean formBean : appBean.getFormsList().values()) {
					dsCon.getPopulatDataInstance().populateUsersFieldRolesCriteria(formBean);
				}
			}
			// Sets the APP_DS result bit last, only after all steps above have succeeded.
			postprocess(dsCon, null);
		} catch (Exception e) {
			dsCon.dsActionStatus = AsyncTask.Status.FAILURE;
			dsCon.err_and_excepContainer.addToExceptions(DS_ENUM, e);
			throw e;
		}
	}
    
    @Override
	public DSNames getDSName() throws Exception {
		return DS_ENUM;
	}
    
    /**
     * A separate entry point from postProcess that fills in lazy fields only when an existing app
     * is updated, and otherwise does nothing.
     */
    public void postLazyProcess(AppDSContext dsCon) throws Exception {
    	DelugeAppBean appBean = dsCon.appBean;
		if (appBean.isUpdate ()) {
			dsCon.getPopulatDataInstance().populateLazyFields();
		}
	}
}
