/*
 * Runs the application-level definition script through each phase of an import/export pipeline,
 * with the phase picked by the action field of a shared AppDSContext. Export renders script text
 * and stores it in the context's metadata map under the APP_DS name. Parse turns that text into a
 * tree kept in the context, and validate, populate and the post-processing steps then work from
 * that tree. Failures are recorded on the context's status and exception container. postprocess
 * ORs this component's bit into the result code only when no failure was recorded, so PARSE must
 * run before VALIDATE or POPULATE can do anything.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.asynctask.AsyncTask.Status;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSAction;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSNames;
import com.zoho.creator.deluge.dszip.DSExecutorFactory;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.exception.DSExceptions;
import com.zoho.creator.deluge.objects.ApplicationTree;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.DSGenerationUtil;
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

public class AppDSProcessor implements Filter,DSExecutorFactory{
	private static Logger logger = Logger.getLogger(AppDSProcessor.class.getName());
	
	/**
	 * Supplies both the metadata-map key (dsName) and the bit (code) that this processor ORs into
	 * the result code.
	 */
	private static final AppDSOperations.DSNames DS_ENUM = AppDSOperations.DSNames.APP_DS; 
	
	/**
	 * Returns a new object on each call; the class has no instance fields, so instances carry no
	 * state between calls.
	 */
	public static AppDSProcessor getInstance() {
		return new AppDSProcessor();
	}
	
	@Override
	public boolean execute(Context context) throws Exception {
		AppDSContext mainContext = (AppDSContext) context;
		switch (mainContext.action) {
		case EXPORT:
			try {
				String content = generateAppDSContent(mainContext);
				// Empty or null text is not stored, so the key stays absent and postprocess will
				// not set this component's bit.
				if(content != null && !content.isEmpty() ) {
					mainContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName, content);
				}
			} catch (Exception e) {
				mainContext.dsActionStatus = Status.FAILURE;
				// The failure is recorded on the context and then rethrown so the caller also
				// stops.
				mainContext.err_and_excepContainer.addToExceptions(DSNames.APP_DS, e);
				throw e;
			}
			break;
		case PARSE:
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
				// The parser is built with the custom adaptor on and the user-defined flag off.
				CommonTree applicationTree = (ApplicationTree) parseApplication((String) mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName), true, false, mainContext);
				mainContext.putIntoTreeObj(DS_ENUM, applicationTree);
			}
			// Runs even when the metadata holds no APP_DS entry, so component statuses are marked
			// on every PARSE.
			mainContext.markComponentStatusFromParsedBean();
			break;
		case VALIDATE:
			// VALIDATE and POPULATE do nothing when PARSE stored no tree.
			if(mainContext.getTreeObj(DS_ENUM) != null) {
				mainContext.getAppValidateInstance().validateApplication(mainContext.getTreeObj(DS_ENUM), false);
			}
			break;
		case POPULATE:
			if(mainContext.getTreeObj(DS_ENUM) != null) {
				mainContext.getPopulatDataInstance().populateAppToDB(mainContext.getTreeObj(DS_ENUM));
			}
			break;
		case IMPORTDS:
			TreeWalker treeWalker = TreeWalker.getInstance(mainContext.wfBean);
			// Status starts as INSTANTIATED and any failure below overrides it. Nothing escapes
			// this case: DSExceptions only set FAILURE, other exceptions are also recorded, and
			// Errors are logged.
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
				logger.log(Level.SEVERE , "ERROR OCCURRED" , err);
			}
			break;
		}
		return false;
	}
	
	/**
	 * Applies the parser's top-level application rule to the whole input and returns the resulting
	 * tree.
	 */
	private CommonTree parseApplication(String input, boolean iscustomAdaptorNeeded, boolean isUserDefined,AppDSContext dsContext) throws Exception {
		ApplicationParser parser = DSUtil.getParser(input, iscustomAdaptorNeeded, isUserDefined, dsContext);
		ApplicationParser.application_return workFlowTree = parser.application();
		CommonTree appTree = (CommonTree) workFlowTree.getTree();
		return appTree ;
	}
	@Override
	public boolean postprocess(Context context, Exception exception) {
		AppDSContext mainContext = (AppDSContext) context;
		// The OR keeps bits set by other components. For example, if the code already holds 2 and
		// this code is 1, the result is 3.
		if(!Status.FAILURE.equals(mainContext.dsActionStatus) && mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
			mainContext.dsTaskResultantCode |= DS_ENUM.code;
		}
		return false;
	}
	
	/**
	 * Without bean export, the script is rendered from stored application metadata. With bean
	 * export, it is rendered from the in-memory app bean, but only if at least one form, report or
	 * page is modified; otherwise the result is an empty string, which execute skips.
	 */
	public String generateAppDSContent(AppDSContext mainContext) throws Exception {
		String content = "";
		if(!mainContext.isBeanExport()) {
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(mainContext.appBean.getAppID());
			// The initial template values are copied so that the keys added here do not change the
			// map shared on the context.
			HashMap<String , Object> values = new HashMap<>(mainContext.ftlIntitalValues);
			values.put("isDefinition", false);
			values.put("timeFormat", zcapp.is24HourFormat());
			values.put("isPageContentNeeded", mainContext.isPageContentImportNeeded());
			values.putAll(GenerateScript.getSignInProperty(zcapp.getApplicationId()));
			content = GenerateScript.getAppDefinitionStr(values);
		}else if(!DSGenerationUtil.getModifiedForms(mainContext.appBean).isEmpty() ||
				!DSGenerationUtil.getModifiedReports(mainContext.appBean).isEmpty() || 
				!DSGenerationUtil.getModifiedPages(mainContext.appBean).isEmpty() 
				){
			HashMap<String , Object> values = new HashMap<>(mainContext.ftlIntitalValues);
			values.put("isDefinition", false);
			values.put("appBean",mainContext.appBean);
			values.put("isPageContentNeeded", mainContext.isPageContentImportNeeded());
			content = GenerateScript.getAppDefinitionStrFromBean(values);
		}
		
		return content;
	}
	
	/**
	 * Sets the action before executing because execute dispatches on it. Any exception is recorded
	 * under APP_DS and rethrown.
	 */
	public static void executeAppDSOperation(AppDSProcessor appDSins, AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		try {
			mainContext.action = action;
			appDSins.execute(mainContext);
		} catch (Exception e) {
			mainContext.dsActionStatus = Status.FAILURE;
			mainContext.err_and_excepContainer.addToExceptions(DS_ENUM, e);
			throw e;
		}
	}
	
	@Override
	public void executeDSOpertaion(AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		executeAppDSOperation(this, mainContext, action);	
	}
	
	@Override
	public void postProcess(AppDSContext dsCon) throws Exception {
		try {
			DelugeAppBean appBean = dsCon.appBean;
			if (appBean.isUpdate()) {
				dsCon.getPopulatDataInstance().populateBidirectionalLookupFields();
				dsCon.getPopulatDataInstance().populatePrintTemplatesContent(); //populating print templates
			}
			
			dsCon.getPopulatDataInstance().populateFormLazyComps();
			dsCon.getPopulatDataInstance().populatePagePanelPresets();
			
			// Workflows are populated here only when a workflow tree was parsed;
			// AppWorkFlowDSProcessor skips its own workflow population when an APP_DS tree exists.
			if (dsCon.getTreeObj(DSNames.WORKFLOW_DS) != null) {
				AppWorkFlowDSProcessor.populateAppWorkflowsFromMetaZip(dsCon);
				if (appBean.isNewWorkflowVersion()) {
					ApplicationProperties.addOrUpdateAppProperty(appBean.getOwnerZUID(), appBean.getAppID(),
					567, "true");
				}
			}
			
			// The holder on the context takes precedence over the one on the app bean.
			if (dsCon.getPostInstallationHolder() != null || appBean.getPostInstallationHolder()!= null) {
				dsCon.getPopulatDataInstance().populatePostInstallationHolder(appBean ,
				dsCon.getPostInstallationHolder() != null ? dsCon.getPostInstallationHolder() : appBean.getPostInstallationHolder() );
			}
			
			if (appBean.isUpdate()) {
				dsCon.getPopulatDataInstance().populateViewParentLazyStack();
			}
			
			PopulationBean pBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
			pBean.populateViewLazyComponents(dsCon);
			
			// Updates restore from the developer app and scope IDs when pivot analytics data is
			// present. New installs restore from the bean's report version and key.
			if (appBean.isUpdate()&& PivotAnalyticsData.hasPivotAnalyticsApp(appBean.getAppID(),
			appBean.getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData())) {
				Long sourceAppId = appBean.getAdlmPublishMetaBean().developerHostInfo.getDevAppID(appBean.getAppID());
				Long sourceScopeId = appBean.getAdlmPublishMetaBean().developerHostInfo.getDevScopeID();
				ReportsUtil.restoreDatabase(sourceAppId,sourceScopeId,appBean.getAppID(), appBean.getOwnerZUID(),false,appBean);
			} else if (!appBean.isUpdate() && appBean.getReportKey() != null) {
				ReportsUtil.restoreDatabase(Long.valueOf(appBean.getReportVersion()), appBean.getReportKey(),
				appBean.getAppID(), appBean.getOwnerZUID(), false, null);
			}
			
			// This condition holds for a new install when feature 569 is off, or when the app menu
			// is disabled.
			if (!appBean.isUpdate() && (!FeatureUtil.isFeatureEnabled(569)
				|| FeatureUtil.isFeatureEnabled(569)
				&& !appBean.isAppMenuEnabled())) {
				DSUtil.loadAppThemeConfig(appBean);
				Customization.addAppCustomization(appBean.getAppID(), appBean.getCustomizationInfo());
				CustomThemeUtil.commitCustomThemeToDB(appBean);
			}
			
			// Roles criteria are filled in only when the context's current action is POPULATE.
			if(dsCon.action == DSAction.POPULATE) {
				for (FormBean formBean : appBean.getFormsList().values()) {
					dsCon.getPopulatDataInstance().populateUsersFieldRolesCriteria(formBean);
				}
			}
			
			postprocess(dsCon,null);
		} catch (Exception e) {
			// Marks FAILURE, records the exception under APP_DS and rethrows it, so the bit from
			// postprocess is not reached.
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
	 * Separate from postProcess, so callers must invoke it themselves; it does work only when
	 * updating an existing app.
	 */
	public void postLazyProcess(AppDSContext dsCon) throws Exception {
		DelugeAppBean appBean = dsCon.appBean;
		if(appBean.isUpdate()) {
			dsCon.getPopulatDataInstance().populateLazyFields();
		}
	}
}
