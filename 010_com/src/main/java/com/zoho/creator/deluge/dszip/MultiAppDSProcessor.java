/*
 * Runs a fixed, ordered set of DS processors over several app contexts in three phases: preProcess
 * builds the processor map and loads each app's bean properties, process dispatches the requested
 * action, and postProcess runs follow-up work. The processor map is shared state created in
 * preProcess, so process and postProcess depend on execute calling them in that order. In every
 * phase the processor loop is outside the app loop, so one processor handles every app before the
 * next processor starts. IMPORTDS and VALIDATEIMPORT expand into the PARSE, VALIDATE and POPULATE
 * stages by recursion.
 */
package com.zoho.creator.deluge.dszip;

import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.commands.AppConfigDSProcessor;
import com.zoho.creator.deluge.dszip.commands.AppDSProcessor;
import com.zoho.creator.deluge.dszip.commands.AppWorkFlowDSProcessor;
import com.zoho.creator.deluge.dszip.commands.ContextualMsgDSProcessor;
import com.zoho.creator.deluge.dszip.commands.DeviceDSprocessor;
import com.zoho.creator.deluge.dszip.commands.IntegrationDSProcessor;
import com.zoho.creator.deluge.dszip.commands.PermissionDSProcessor;
import com.zoho.creator.deluge.dszip.commands.TranslationDSprocessor;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.extension.util.ApplicationExtensionUtil;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * <h>MultiAppDSProcessor</h> processor class meant for processing ds of multiple applications
 * <pre>
 * 
 * Executor instance for dsprocessors meant for processing ds elements of apps
 * 
 * 
 * The below are the steps for execution
 * <li> -> preprocess - Initialize the processor objects
 * <li> -> process - based on the action to be executed (process), each processor will be run on each of the applications
 * <li> -> postProcess - The post process method of each applicable processor will be called for each application
 * 
 * 	Sample Code 
 * 		MultiAppDSProcessor ins = MultiAppDSProcessor.getInstance(dsContexts, AppDSOperations.DSAction.IMPORTDS);
 * 		Call the below execute to start the execution
 * 		ins.execute();
 * 
 * </pre> 
 * 
 * 
 */
public class MultiAppDSProcessor {

	private static Logger logger = Logger.getLogger(MultiAppDSProcessor.class.getName());
	private List<AppDSContext> dsContexts;
	private AppDSOperations.DSAction action;
	/**
	 * Stays null until preProcess runs; a LinkedHashMap is used because its iteration order, the
	 * order of the put calls, is the order processors run.
	 */
	private Map<AppDSOperations.DSNames, DSExecutorFactory> dsProcessorObj;
	
	
	private MultiAppDSProcessor(){
		logger.fine("Restricting from creating the default instance");
	}
	
	/**
	 * Only stores the list and action as given; no processors exist until execute is called.
	 */
	public static MultiAppDSProcessor getInstance(List<AppDSContext> dsContexts, AppDSOperations.DSAction action){
		MultiAppDSProcessor ins = new MultiAppDSProcessor();
		ins.dsContexts = dsContexts;
		ins.action = action;
		return ins;
	}
	
	/**
	 * Execute - Executes the process for executing the applications
	 * @throws Exception
	 */
	public void execute() throws Exception {
		preProcess();
		process(this.action);
		postProcess();
	}
	
	
	/**
	 * preprocess - All the initialization logic will be performed like, initialize the processors and load the app bean properties
	 */
	private void preProcess() {
		dsProcessorObj = new LinkedHashMap<AppDSOperations.DSNames, DSExecutorFactory>();
		// The order of these puts fixes the run order, so UDS is handled first and translations
		// last for every stage and for post-processing.
		dsProcessorObj.put(AppDSOperations.DSNames.UDS, IntegrationDSProcessor.getInstance());
		dsProcessorObj.put(AppDSOperations.DSNames.APP_DS, AppDSProcessor.getInstance());
		dsProcessorObj.put(AppDSOperations.DSNames.PERMISSIONS_DS, PermissionDSProcessor.getInstance());
		dsProcessorObj.put(AppDSOperations.DSNames.CONFIG_DS, AppConfigDSProcessor.getInstance());
		dsProcessorObj.put(AppDSOperations.DSNames.WORKFLOW_DS, AppWorkFlowDSProcessor.getInstance(true));
		// The three device entries share one class and differ only by the int argument and the key
		// they are registered under.
		dsProcessorObj.put(AppDSOperations.DSNames.DEVICE_WEB_DS, DeviceDSprocessor.getInstance(1, AppDSOperations.DSNames.DEVICE_WEB_DS));
		dsProcessorObj.put(AppDSOperations.DSNames.DEVICE_MOBILE_DS, DeviceDSprocessor.getInstance(2, AppDSOperations.DSNames.DEVICE_MOBILE_DS));
		dsProcessorObj.put(AppDSOperations.DSNames.DEVICE_TABLET_DS, DeviceDSprocessor.getInstance(3, AppDSOperations.DSNames.DEVICE_TABLET_DS));
		dsProcessorObj.put(AppDSOperations.DSNames.CONTEXTUAL_MESSAGE, ContextualMsgDSProcessor.getInstance());
		dsProcessorObj.put(AppDSOperations.DSNames.TRANSLATION_DS, TranslationDSprocessor.getInstance());
		
		// Bean properties are loaded for every app before any processor runs; a null list throws
		// NullPointerException here.
		for (AppDSContext eachApp : dsContexts) {
			DSUtil.loadAppBeanProps(eachApp);
		}
	}
	
	private void process(AppDSOperations.DSAction action) throws Exception {
		Objects.requireNonNull(action);
		switch (action) {
		case PARSE:
		case VALIDATE:
		case POPULATE:
			// Each base stage goes straight to every processor, which decides per app whether it
			// applies.
			doOpertaion(dsContexts, action);
			break;
		// Recursing stage by stage means all apps finish PARSE before any starts VALIDATE. The
		// contexts' own action field is left unchanged, unlike in VALIDATEIMPORT.
		case IMPORTDS:
			process(AppDSOperations.DSAction.PARSE);
			process(AppDSOperations.DSAction.VALIDATE);
			process(AppDSOperations.DSAction.POPULATE);
			break;
		case VALIDATEIMPORT:
			// Each context's action field is overwritten before its stage, so after this branch
			// every context holds VALIDATE and POPULATE never runs.
			resetDSAction(AppDSOperations.DSAction.PARSE);
			process(AppDSOperations.DSAction.PARSE);
			resetDSAction(AppDSOperations.DSAction.VALIDATE);
			process(AppDSOperations.DSAction.VALIDATE);
			break;
		// Any other action does no processing here, but execute still runs postProcess afterwards.
		default:
			break;
		}
	}
	
	private void doOpertaion(List<AppDSContext> dsContexts, AppDSOperations.DSAction action) throws Exception {
		for (DSExecutorFactory eachExecutor : dsProcessorObj.values()) {
			for (AppDSContext eachApp : dsContexts) {
				if(eachExecutor.checkIfApplicable(eachApp, action)) {
					eachExecutor.executeDSOpertaion(eachApp, action);
				}
			}
		}
	}
	
	/**
	 * Overwrites the action field on every context in the list.
	 */
	private void resetDSAction(AppDSOperations.DSAction action) {
		for (AppDSContext eachApp : dsContexts) {
			eachApp.action = action;
		}
	}
	
	private void postProcess() throws Exception {
		for (AppDSContext eachApp : dsContexts) {
			// The APP_DS entry is cast back to its concrete type to reach postLazyProcess; this
			// runs for each app before any processor's postProcess.
			AppDSProcessor eachExecutor = (AppDSProcessor)dsProcessorObj.get(AppDSOperations.DSNames.APP_DS);
			eachExecutor.postLazyProcess(eachApp);
			
			// Each key of the extension widget JSON is taken as an extension link name and its
			// string value is stored against the app ID and current user ID.
			if(eachApp.dSZipMetaEntity.getHasExtension()) {
				JSONObject extensionJSON = eachApp.dSZipMetaEntity.getExternsionWidgetJSON();
				Iterator<String> extensionItr = extensionJSON.keys();
				
				while(extensionItr.hasNext()) {
					String extensionLinkName = extensionItr.next();
					ApplicationExtensionUtil.addOrUpdateApplicationExtension(eachApp.getAppBean().getAppID(), extensionLinkName, extensionJSON.getString(extensionLinkName), eachApp.getAppBean().getCurrentUserID());
				}
			}
		}
		
		// Applicability is checked against the top-level action, for example IMPORTDS, not against
		// the PARSE, VALIDATE or POPULATE stages that process used.
		for (DSExecutorFactory eachExecutor : dsProcessorObj.values()) {
			for (AppDSContext eachApp : dsContexts) {
				if(eachExecutor.checkIfApplicable(eachApp, action)) {
					eachExecutor.postProcess(eachApp);
				}
			}
		}
		
		// Only apps whose bean is not an update get default users and permissions and the
		// migration run, keyed by the owner ZUID as a string, after all processor post-processing.
		for (AppDSContext eachAppContext : dsContexts) {
			if(!eachAppContext.appBean.isUpdate()) {
	    		DSProcessor.populateAppUsersAndDefaultPermissions(eachAppContext);
				CreatorFiveMigrationBean migrationBean = CreatorFiveMigration.getInstance(eachAppContext.appBean.getOwnerZUID().toString());
	    		migrationBean.runMigrationForApp(eachAppContext.appBean.getAppID());
			}
		}
	}
}
