/*
 * Runs one DS action across several apps' contexts, one section at a time. For each section
 * processor, in a fixed order, it handles every applicable app before it moves on to the next
 * section. IMPORTDS expands into full PARSE, VALIDATE and POPULATE passes. postProcess runs lazy
 * population for every app, then each processor's post step, and then sets up the owner and users
 * for new apps through DSProcessor's static helper.
 */
package com.zoho.creator.deluge.dszip;

import com.zoho.creator.deluge.dszip.AppDSOperations.DSAction;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSNames;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.commands.AppConfigDSProcessor;
import com.zoho.creator.deluge.dszip.commands.AppDSProcessor;
import com.zoho.creator.deluge.dszip.commands.AppWorkFlowDSProcessor;
import com.zoho.creator.deluge.dszip.commands.ContextualMsgDSProcessor;
import com.zoho.creator.deluge.dszip.commands.DeviceDSprocessor;
import com.zoho.creator.deluge.dszip.commands.PermissionDSProcessor;
import com.zoho.creator.deluge.dszip.commands.TranslationDSprocessor;
import com.zoho.creator.deluge.util.DSUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

public class MultiAppDSProcessor {
	
	private static Logger logger = Logger.getLogger(MultiAppDSProcessor.class.getName());
	/**
	 * These are filled by getInstance, which is the only way to build an instance; preProcess then
	 * fills dsProcessorObj.
	 */
	private List<AppDSContext> dsContexts;
	private DSAction action;
	private Map<DSNames, DSExecutorFactory> dsProcessorObj;

	private MultiAppDSProcessor(){
		logger.fine("Restricting from creating the default instance");
	}
	
	public static MultiAppDSProcessor getInstance(List<AppDSContext> dsContexts, DSAction action){
		
		MultiAppDSProcessor ins = new MultiAppDSProcessor();
		ins.dsContexts = dsContexts;
		ins.action = action;
		return ins;
	}
	
	public void execute() throws Exception{
		 preProcess();
		 process(action);
		 postProcess();
	}
	
	private void preProcess() {
		// A LinkedHashMap keeps insertion order, which becomes the section order: app DS,
		// permissions, translation, config, workflow, mobile, tablet and contextual messages.
		dsProcessorObj = new LinkedHashMap<>();
		dsProcessorObj.put(DSNames.APP_DS, AppDSProcessor.getInstance());
		dsProcessorObj.put(DSNames.PERMISSIONS_DS, PermissionDSProcessor.getInstance());
		dsProcessorObj.put(DSNames.TRANSLATION_DS, TranslationDSprocessor.getInstance());
		dsProcessorObj.put(DSNames.CONFIG_DS, AppConfigDSProcessor.getInstance());
		dsProcessorObj.put(DSNames.WORKFLOW_DS, AppWorkFlowDSProcessor.getInstance(true));
		dsProcessorObj.put(DSNames.DEVICE_MOBILE_DS, DeviceDSprocessor.getInstance(2, DSNames.DEVICE_MOBILE_DS));
		dsProcessorObj.put(DSNames.DEVICE_TABLET_DS, DeviceDSprocessor.getInstance(3, DSNames.DEVICE_TABLET_DS));
		dsProcessorObj.put(DSNames.CONTEXTUAL_MESSAGE, ContextualMsgDSProcessor.getInstance());
		for (AppDSContext eachApp : dsContexts) {
			DSUtil.loadAppBeanProps(eachApp);
		}
	}
	
	private void process(DSAction action) throws Exception{
		// A null action fails here before any work is done.
		Objects.requireNonNull(action);
		switch (action) {
		case PARSE:
			doOpertaion(dsContexts, DSAction.PARSE);
			break;
		case VALIDATE:
			doOpertaion(dsContexts, DSAction.VALIDATE);
			break;
		case POPULATE: 
			doOpertaion(dsContexts, DSAction.POPULATE);
			break;
		// Each phase finishes for all apps before the next one starts, because every recursive
		// call runs a complete pass.
		case IMPORTDS: 
			process(DSAction.PARSE);
			process(DSAction.VALIDATE);
			process(DSAction.POPULATE);
			break;
		default:
		}
	}
	
	private void doOpertaion(List<AppDSContext> dsContexts, DSAction actionType) throws Exception{
		// The processors are the outer loop, so with apps A and B the order is APP_DS(A),
		// APP_DS(B), PERMISSIONS_DS(A), and so on; each processor decides through
		// checkIfApplicable whether it runs for an app.
		for(DSExecutorFactory eachExecutor : dsProcessorObj.values()){
			for (AppDSContext eachApp : dsContexts) {
				if(eachExecutor.checkIfApplicable(eachApp, actionType)){
					eachExecutor.executeDSOpertaion(eachApp, actionType);
				}
			}
		}
	}
	
	private void postProcess() throws Exception{
		for (AppDSContext eachApp : dsContexts) {
			// The cast holds because preProcess stores an AppDSProcessor under APP_DS.
			AppDSProcessor eachExecutor = (AppDSProcessor) dsProcessorObj.get(DSNames.APP_DS);
			eachExecutor.postLazyProcess(eachApp);
		}
		for(DSExecutorFactory eachExecutor : dsProcessorObj.values()){
			for (AppDSContext eachApp : dsContexts) {
				// Applicability here is checked against the original action, so an IMPORTDS run
				// asks with IMPORTDS rather than with its phase.
				if(eachExecutor.checkIfApplicable(eachApp, action)){
					eachExecutor.postProcess(eachApp);
				}
			}
		}
		for (AppDSContext eachApp : dsContexts) {
			// Only new apps get the owner, team and user setup; updated apps skip it.
			if(!eachApp.appBean.isUpdate()) {
				DSProcessor.populateAppUsersAndDefaultPermissions(eachApp);
			}
		}
	}
}
