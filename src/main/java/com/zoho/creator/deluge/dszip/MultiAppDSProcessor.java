/*
 * Runs the script-bundle pipeline over several applications at once, each held as an AppDSContext
 * inside one ZDSContext. execute calls three phases in a fixed order. preProcess registers one
 * executor per script name and loads each app bean, process drives the requested action through
 * the executors, and postProcess finishes each app. Every loop goes executor-first, so all apps
 * pass through one script kind before any app reaches the next.
 */
package com.zoho.creator.deluge.dszip;

import com.zoho.creator.cframework.micse.tracker.MICSFeatureTracker;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSAction;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSNames;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.bean.ZDSContext;
import com.zoho.creator.deluge.dszip.commands.AppConfigDSProcessor;
import com.zoho.creator.deluge.dszip.commands.AppDSProcessor;
import com.zoho.creator.deluge.dszip.commands.AppWorkFlowDSProcessor;
import com.zoho.creator.deluge.dszip.commands.ContextualMsgDSProcessor;
import com.zoho.creator.deluge.dszip.commands.DeviceDSprocessor;
import com.zoho.creator.deluge.dszip.commands.IntegrationDSProcessor;
import com.zoho.creator.deluge.dszip.commands.PermissionDSProcessor;
import com.zoho.creator.deluge.dszip.commands.ServiceHandlersDSProcessor;
import com.zoho.creator.deluge.dszip.commands.TranslationDSprocessor;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.extension.util.ApplicationExtensionUtil;
import com.zoho.creator.integration.mics.util.MICSUtil;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity.FeatureType;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import com.zoho.creator.page.bean.PageDSBean;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MultiAppDSProcessor {
	private static Logger logger = Logger.getLogger(MultiAppDSProcessor.class.getName());
	private ZDSContext zdsContext;
	/**
	 * The top-level action. postProcess checks applicability against this value, not against the
	 * step actions that process expands it into.
	 */
	private DSAction action ;
	/**
	 * Created by preProcess and null before it runs. Its insertion order is the order in which
	 * executors run and post-process.
	 */
	private Map<DSNames,DSExecutorFactory> dsProcessorObj;
	
	/**
	 * Private so that instances come only from getInstance with a context and action attached.
	 */
	private MultiAppDSProcessor() {
		logger.fine("Restricting from creating the default instance");
	}
	
	public static MultiAppDSProcessor getInstance(ZDSContext zdsContext,DSAction action) {
		MultiAppDSProcessor processor = new MultiAppDSProcessor();
		processor.zdsContext = zdsContext;
		processor.action = action;
		return processor;
	}
	
	/**
	 * Gathers the contexts into one ZDSContext, keyed by each context's app link name.
	 */
	public static MultiAppDSProcessor getInstance(List<AppDSContext> dsContexts, DSAction action) {
		ZDSContext zdsContext = new ZDSContext();
		for (AppDSContext dsContext : dsContexts) {
			zdsContext.addAppDSContext(dsContext.getAppBean().getAppLinkName(), dsContext);
		}
		return getInstance(zdsContext, action);
	}
	
	/**
	 * The order is required because process and postProcess both read dsProcessorObj, which only
	 * preProcess creates.
	 */
	public void execute() throws Exception {
		preProcess();
		process(action);
		postProcess();
	}
	
	private void preProcess() {
		// LinkedHashMap keeps registration order: integration, app, permissions, config, workflow,
		// the three device scripts, contextual messages, translations, then service handlers.
		dsProcessorObj = new LinkedHashMap<DSNames,DSExecutorFactory>();
		dsProcessorObj.put(DSNames.UDS, IntegrationDSProcessor.getInstance());
		dsProcessorObj.put(DSNames.APP_DS, AppDSProcessor.getInstance());
		dsProcessorObj.put(DSNames.PERMISSIONS_DS, PermissionDSProcessor.getInstance());
		dsProcessorObj.put(DSNames.CONFIG_DS, AppConfigDSProcessor.getInstance());
		dsProcessorObj.put(DSNames.WORKFLOW_DS, AppWorkFlowDSProcessor.getInstance(true));
		// device categories: 1 = web, 2 = mobile, 3 = tablet
		dsProcessorObj.put(DSNames.DEVICE_WEB_DS, DeviceDSprocessor.getInstance(1, DSNames.DEVICE_WEB_DS));
		dsProcessorObj.put(DSNames.DEVICE_MOBILE_DS, DeviceDSprocessor.getInstance(2, DSNames.DEVICE_MOBILE_DS));
		dsProcessorObj.put(DSNames.DEVICE_TABLET_DS, DeviceDSprocessor.getInstance(3, DSNames.DEVICE_TABLET_DS));
		dsProcessorObj.put(DSNames.CONTEXTUAL_MESSAGE, ContextualMsgDSProcessor.getInstance());
		dsProcessorObj.put(DSNames.TRANSLATION_DS, TranslationDSprocessor.getInstance());
		dsProcessorObj.put(DSNames.SERVICE_HANDLERS, ServiceHandlersDSProcessor.getInstance(true));
		// Each app bean's properties are loaded once here, before any step runs.
		for(AppDSContext eachApp : zdsContext.getAppDSContexts().values()) {
			DSUtil.loadAppBeanProps(eachApp);
		}
	}
	
	private void process(DSAction action) throws Exception {
		Objects.requireNonNull(action);
		switch (action) {
		// The three basic steps run directly over a copied list of the contexts, so the loops
		// iterate a fixed snapshot.
		case PARSE:
		case VALIDATE:
		case POPULATE:
			doOpertaion(List.copyOf(zdsContext.getAppDSContexts().values()),action);
			break;
		// Full import expands into parse, validate, populate, and each step finishes for all apps
		// before the next begins.
		case IMPORTDS:
			process(DSAction.PARSE);
			process(DSAction.VALIDATE);
			process(DSAction.POPULATE);
			break;
		// Validate-only import stops before populate. It rewrites each context's own action field
		// before each step, so that field names the step being run.
		case VALIDATEIMPORT:
			resetDSAction(DSAction.PARSE);
			process(DSAction.PARSE);
			resetDSAction(DSAction.VALIDATE);
			process(DSAction.VALIDATE);
			break;
		// Any other action runs no step here, though postProcess still runs afterwards.
		default:
			break;	
		}
	}

	/**
	 * Example with apps A and B: UDS on A, UDS on B, APP_DS on A, APP_DS on B, and so on. An
	 * executor is skipped for an app whenever checkIfApplicable returns false.
	 */
	private void doOpertaion(List<AppDSContext> dsContexts,DSAction actionType) throws Exception {
		for(DSExecutorFactory eachExecutor: dsProcessorObj.values()) {
			for(AppDSContext eachApp : dsContexts) {
				if(eachExecutor.checkIfApplicable(eachApp, actionType)) {
					eachExecutor.executeDSOpertaion(eachApp, actionType);
				}
			}
		}
	}
	
	private void resetDSAction(DSAction dsAction) {
		for(AppDSContext eachApp : zdsContext.getAppDSContexts().values()) {
			eachApp.action = dsAction;
		}
	}
	
	/**
	 * For each app, the app executor first finishes its lazy work, then extensions and feature
	 * tracking follow. The cast relies on preProcess having registered an AppDSProcessor under
	 * APP_DS.
	 */
	private void postProcess() throws Exception {
		for(AppDSContext eachApp : zdsContext.getAppDSContexts().values()) {
			AppDSProcessor eachExecutor = (AppDSProcessor)dsProcessorObj.get(DSNames.APP_DS);
			eachExecutor.postLazyProcess(eachApp);
			// Each key of the extension JSON is an extension link name. Its string value is stored
			// for that app under the current user.
			if(eachApp.dSZipMetaEntity.getHasExtension()) {
				JSONObject extensionJSON = eachApp.dSZipMetaEntity.getExternsionWidgetJSON();
				Iterator<String> extensionItr = extensionJSON.keys();
				while(extensionItr.hasNext()) {
					String extensionLinkName = extensionItr.next();
					ApplicationExtensionUtil.addOrUpdateApplicationExtension(eachApp.getAppBean().getAppID(), extensionLinkName, extensionJSON.getString(extensionLinkName), eachApp.getAppBean().getCurrentUserID());
				}
				
			}
			// Only forms, pages, views and reports with a component status and a pending update
			// flag are reported. Views and reports are both sent as REPORT features, named by
			// display name and by link name respectively.
			if(MICSUtil.isMicsTrackingEnabled(eachApp.getAppBean().getAppID())) {
				DelugeAppBean appBean = eachApp.getAppBean();
				for(FormBean formBean: appBean.getFormsList().values()) {
					if(formBean.getComponentStatus() != null && formBean.isMICSUpdateNeeded()) {
						MICSFeatureEntity formEntity = new MICSFeatureEntity(FeatureType.FORM, formBean.getFormID());
						formEntity.setFeatureName(formBean.getFormDisplayName());
						MICSFeatureTracker.updateFeature(appBean.getAppID(), formEntity);
					}
				}
				for(PageDSBean pageDSBean: appBean.getNewPagesList().values()) {
					if(pageDSBean.getComponentStatus() != null && pageDSBean.isMICSUpdateNeeded()) {
						MICSFeatureEntity pageEntity = new MICSFeatureEntity(FeatureType.PAGE, pageDSBean.getPageID());
						pageEntity.setFeatureName(pageDSBean.getDisplayName());
						MICSFeatureTracker.updateFeature(appBean.getAppID(), pageEntity);
					}
				}
				for(ViewBean viewBean: appBean.getViewsLists().values()) {
					if(viewBean.getComponentStatus() != null && viewBean.isMICSUpdateNeeded()) {
						MICSFeatureEntity viewEntity = new MICSFeatureEntity(FeatureType.REPORT, viewBean.getViewID());
						viewEntity.setFeatureName(viewBean.getViewDisplayName());
						MICSFeatureTracker.updateFeature(appBean.getAppID(), viewEntity);
					}
				}
				for(ReportBean reportBean: appBean.getReports().values()) {
					if(reportBean.getComponentStatus() != null && reportBean.isMICSUpdateNeeded()) {
						MICSFeatureEntity viewEntity = new MICSFeatureEntity(FeatureType.REPORT, (Long) reportBean.getReportID());
						viewEntity.setFeatureName(reportBean.getReportLinkName());
						MICSFeatureTracker.updateFeature(appBean.getAppID(), viewEntity);
					}
				}
			}
		}
		// Executor post-processing follows the same executor-first order as process.
		for(DSExecutorFactory eachExecutor : dsProcessorObj.values()) {
			for(AppDSContext eachApp : zdsContext.getAppDSContexts().values()) {
				if(eachExecutor.checkIfApplicable(eachApp, action)) {
					eachExecutor.postProcess(eachApp);
				}
			}
		}
		// Only newly created apps, not updates, get users and default permissions, followed by the
		// migration run for their owner.
		for(AppDSContext eachAppContext : zdsContext.getAppDSContexts().values()) {
			if(!eachAppContext.appBean.isUpdate()) {
				DSProcessor.populateAppUsersAndDefaultPermissions(eachAppContext);
				CreatorFiveMigrationBean migrationBean = CreatorFiveMigration.getInstance(eachAppContext.appBean.getOwnerZUID().toString());
				migrationBean.runMigrationForApp(eachAppContext.appBean.getAppID());
			}
		}
	}
	
}
