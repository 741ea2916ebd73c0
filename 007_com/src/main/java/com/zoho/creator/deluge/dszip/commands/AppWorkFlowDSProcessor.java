/*
 * Handles the workflow section of a DS zip as one commons-chain Filter, choosing its work from the
 * action stored on the shared AppDSContext. EXPORT renders workflow script text into the context's
 * meta-string map under this section's name. PARSE turns that text into a tree kept on the
 * context, and VALIDATE and POPULATE act only on a tree an earlier PARSE stored there. IMPORTDS
 * parses, validates and populates in one pass. executeDSOpertaion sets the action before running
 * execute, and postprocess marks the section done in the shared result code.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.asynctask.AsyncTask.Status;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSAction;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSNames;
import com.zoho.creator.deluge.dszip.DSExecutorFactory;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.workflow.aiservice.formworkflow.FormWorkflowAIUtil;
import com.zoho.workengine.parser.grammar.ApplicationParser;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class AppWorkFlowDSProcessor implements Filter,DSExecutorFactory{
	private static Logger logger = Logger.getLogger(AppWorkFlowDSProcessor.class.getName());
	/**
	 * Reaches the parser only on PARSE; IMPORTDS and addOrUpdateAppWorkFlows pass true regardless.
	 */
	private boolean customAdaptorNeeded = true;
	private static final AppDSOperations.DSNames DS_ENUM = AppDSOperations.DSNames.WORKFLOW_DS;
	
	/**
	 * A plain constructor call would leave the flag at its default of true.
	 */
	public static AppWorkFlowDSProcessor getInstance(boolean customAdaptorNeeded) {
		AppWorkFlowDSProcessor obj = new AppWorkFlowDSProcessor();
		obj.customAdaptorNeeded = customAdaptorNeeded;
		return obj;
	}
	
	@Override
	public boolean execute(Context context) throws Exception {
		// Throws ClassCastException for any chain context that is not an AppDSContext.
		AppDSContext mainContext = (AppDSContext) context;
		switch (mainContext.action) {
		case EXPORT:
			try {
				String content = generateAppWorkflowsDSContent(mainContext);
				// Null or empty content writes no entry, so PARSE, IMPORTDS and postprocess later
				// treat the section as absent.
				if(content != null && !content.isEmpty() ) {
					mainContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName, content);
				}
			} catch (Exception e) {
				mainContext.dsActionStatus = Status.FAILURE;
				mainContext.err_and_excepContainer.addToExceptions(DS_ENUM, e);
				throw e;
			}
			break;
		case PARSE:
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
				mainContext.putIntoTreeObj(DS_ENUM,  parseAppWorkFlows((String) mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName), customAdaptorNeeded, false,mainContext));
			}
			break;
		case VALIDATE:
			if(mainContext.getTreeObj(DS_ENUM) != null) {
				mainContext.getAppValidateInstance().validateAppWorkflows(mainContext.getTreeObj(DS_ENUM));
			}
			break;
		case POPULATE:
			if(mainContext.getTreeObj(DS_ENUM) != null) {
				mainContext.getPopulatDataInstance().populateBlueprintsAsLazy(false);
				PopulationBean populationBean = getPopulationBean();
				populationBean.populateAppFunctionFromMetaZip(mainContext);
				// Functions are always populated here, but workflows only when no APP_DS tree is
				// present.
				if(mainContext.getTreeObj(DSNames.APP_DS) == null) {
					populationBean.populateAppWorkflowsFromMetaZip(mainContext);
				}
			}
			break;
		case IMPORTDS:
			try {
				 // Skips the whole step once an earlier step has marked failure or when the zip
				 // has no workflow entry.
				 if(!Status.FAILURE.equals(mainContext.dsActionStatus) && mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
					 // With an APP_DS tree present, parsing and validation are skipped, yet
					 // functions are still populated.
					 if(mainContext.getTreeObj(DSNames.APP_DS) == null) {
						mainContext.putIntoTreeObj(DS_ENUM, parseAppWorkFlows((String) mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName), true, false, mainContext));
						mainContext.getAppValidateInstance().validateAppWorkflows(mainContext.getTreeObj(DS_ENUM));
					 }
					 PopulationBean populationBean = getPopulationBean();
					 populationBean.populateAppFunctionFromMetaZip(mainContext);
					 if(mainContext.getTreeObj(DSNames.APP_DS) == null) {
						populationBean.populateAppWorkflowsFromMetaZip(mainContext);
					 }
				 }
			} catch (Exception e) {
				mainContext.dsActionStatus = Status.FAILURE;
				mainContext.err_and_excepContainer.addToExceptions(DSNames.WORKFLOW_DS, e);
				logger.log(Level.SEVERE, "EXCEPTION ON WF DS ", e);
			} catch (Error e) {
				mainContext.dsActionStatus = Status.FAILURE;
				logger.log(Level.SEVERE, "ERROR ON WF DS ", e);
				throw e;
			}
			break;
		}
		// Returning false lets the chain go on to the next command.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		AppDSContext mainContext = (AppDSContext) context;
		// Same guard as IMPORTDS, so the bits are set only for a section that exists and has not
		// failed.
		if(!Status.FAILURE.equals(mainContext.dsActionStatus) && mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
			// ORs this section's code into the shared result, leaving bits set by other sections
			// intact.
			mainContext.dsTaskResultantCode |= DS_ENUM.code;
		}
		return false;
	}
	
	
	public String generateAppWorkflowsDSContent(AppDSContext mainContext) throws Exception {
		// Three sources: the script template when not exporting a bean, the bean template when the
		// app bean has function beans, otherwise the AI utility.
		if(!mainContext.isBeanExport()) {
			// Copies the initial values so adding isZipModel does not change the context's shared
			// map.
			HashMap<String , Object> values = new HashMap<>(mainContext.ftlIntitalValues);
			values.put("isZipModel", true);
			String content = GenerateScript.getAppWFsDefinition(values);
			// Only this path trims its result.
			return content.trim();
		} else if(mainContext.getAppBean() != null && !mainContext.getAppBean().getFunctionBeans().isEmpty()) {
			HashMap<String , Object> values = new HashMap<>(mainContext.ftlIntitalValues);
			values.put("isZipModel", true);
			values.put("appBean",mainContext.getAppBean());
			return GenerateScript.getAppWorkflowsDefinitionFromBean(values);
		}
		// Also reached when getAppBean() is null, in which case null is passed on.
		return FormWorkflowAIUtil.getWorkflowDSFromAppBean(mainContext.getAppBean());
	}
	
	private static PopulationBean getPopulationBean() throws Exception {
		// Looked up on every call, with no caching.
		return  (PopulationBean) BeanUtil.lookup("PopulationBean");
	}
	
	public void addOrUpdateAppWorkFlows(String input, AppDSContext dsContext) throws Exception {
		// Unlike PARSE, the parsed tree is not stored in the context's tree map.
		CommonTree appWorkflowTree = parseAppWorkFlows(input, true, false, dsContext);  
		dsContext.getAppValidateInstance().validateAppWorkflows(appWorkflowTree);
		getPopulationBean().populateAppWorkflowsFromMetaZip(dsContext);
	}
	
	private CommonTree parseAppWorkFlows(String input, boolean iscustomAdaptorNeeded, boolean isUserDefined, AppDSContext dsContext) throws Exception {
		ApplicationParser parser = DSUtil.getParser(input, iscustomAdaptorNeeded, isUserDefined, dsContext);
		ApplicationParser.userDefinedWorkFlows_return workFlowTree = parser.userDefinedWorkFlows();
		CommonTree appWorkflowTree = (CommonTree) workFlowTree.getTree();
		// wrap the parsed tree under a WORKFLOW root node when it isn't one already
		if ( appWorkflowTree.getType() != 4 ){
			// Callers therefore always receive a root of token type 4, whether or not the parser
			// produced one.
			CommonTree tempTree = new CommonTree(new CommonToken(4 , "WORKFLOW"));
			tempTree.addChild(appWorkflowTree) ;
			return tempTree;	
		}
		return appWorkflowTree ;
	}
	
	public static void populateAppWorkflowsFromMetaZip( AppDSContext dsImportObj ) throws Exception {
		getPopulationBean().populateAppWorkflowsFromMetaZip(dsImportObj);
	}

	@Override
	public DSNames getDSName() throws Exception {
		return DS_ENUM;
	}

	@Override
	public void executeDSOpertaion(AppDSContext mainContext, DSAction action) throws Exception {
		try {
			// Overwrites the action on the shared context, so the last call decides what execute
			// does.
			mainContext.action = action;
			execute(mainContext);
		} catch (Exception e) {
			mainContext.dsActionStatus = Status.FAILURE;
			mainContext.err_and_excepContainer.addToExceptions(DS_ENUM, e);
			throw e;
		}
	}
}
