/*
 * Runs the workflow definition through one stage of an app's packaged-definition lifecycle, picked
 * by the action stored on the shared AppDSContext. Export renders the workflow script into the
 * context's meta-string map. Parse turns that script into a tree stored in the context, and
 * validate and populate use that tree. IMPORTDS runs parse, validate and populate in one guarded
 * step. executeAppWfDSOperation sets the action before calling execute, and postprocess then
 * records success as a bit in the context's result code.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.asynctask.AsyncTask.Status;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSAction;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSNames;
import com.zoho.creator.deluge.dszip.DSExecutorFactory;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.workflow.aiservice.BlueprintService;
import com.zoho.workengine.parser.grammar.ApplicationParser;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class AppWorkFlowDSProcessor implements Filter,DSExecutorFactory
{
	private static Logger logger = Logger.getLogger(AppWorkFlowDSProcessor.class.getName());
	/**
	 * Passed to the parser setup as its custom-adaptor flag; it stays true unless getInstance sets
	 * it.
	 */
	private boolean customAdaptorNeeded = true;
	/**
	 * Builds a new instance on each call, so each caller's adaptor flag is kept separately.
	 */
	public static AppWorkFlowDSProcessor getInstance(boolean customAdaptorNeeded) {
		AppWorkFlowDSProcessor Obj = new AppWorkFlowDSProcessor();
		Obj.customAdaptorNeeded = customAdaptorNeeded;
		return Obj;
	}
	private static final DSNames DS_ENUM =DSNames.WORKFLOW_DS;
	
	@Override
	public boolean execute(Context context) throws Exception {
		AppDSContext mainContext =  (AppDSContext) context;
		// The action must already be on the context; an action with no case here falls to default
		// and does nothing.
		switch (mainContext.action) {
		case EXPORT:
			String content = generateAppWorkflowsDSContent(mainContext);
			// Null or empty output adds no entry, so later PARSE and IMPORTDS steps skip this
			// definition and postprocess sets no bit.
			if (content != null && !content.isEmpty()) {
				mainContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName, content);
			}
			break;
		case PARSE :
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)){
				mainContext.putIntoTreeObj(DS_ENUM,parseAppWorkFlows(mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName), customAdaptorNeeded, false, mainContext));
			}
			break;
		case VALIDATE :
			if(mainContext.getTreeObj(DS_ENUM) != null)
				mainContext.getAppValidateInstance().validateAppWorkflows(mainContext.getTreeObj(DS_ENUM));
			break;
		case POPULATE :
			if(mainContext.getTreeObj(DS_ENUM) != null){
				mainContext.getPopulatDataInstance().populateBlueprintsAsLazy(false);
				PopulationBean populationBean = getPopulationBean() ;
				populationBean.populateAppFunctionFromMetaZip(mainContext);
				// Functions are populated either way, but workflows are populated here only when
				// no APP_DS tree is present.
				if(mainContext.getTreeObj(DSNames.APP_DS) == null) {
					populationBean.populateAppWorkflowsFromMetaZip(mainContext);
				}
			}
			break;
		case IMPORTDS :
			try{
				// A failure already recorded on the shared context, by this or another processor,
				// stops the import here.
				if(!Status.FAILURE.equals( mainContext.dsActionStatus) && mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)){
					if(mainContext.getTreeObj(DSNames.APP_DS) == null) {
						mainContext.putIntoTreeObj(DS_ENUM, parseAppWorkFlows(mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName), customAdaptorNeeded, false, mainContext));
						mainContext.getAppValidateInstance().validateAppWorkflows(mainContext.getTreeObj(DS_ENUM));
					}
					PopulationBean populationBean = getPopulationBean() ;
					populationBean.populateAppFunctionFromMetaZip(mainContext);
					if(mainContext.getTreeObj(DSNames.APP_DS) == null) {
						populationBean.populateAppWorkflowsFromMetaZip(mainContext);
					}
				}
			}catch(Exception e){
				mainContext.dsActionStatus = Status.FAILURE;
				mainContext.err_and_excepContainer.addToExceptions(DSNames.WORKFLOW_DS,e);
				logger.log(Level.SEVERE, "EXCEPTION ON WF DS ",e);
			}catch(Error e){
				mainContext.dsActionStatus = Status.FAILURE;
				logger.log(Level.SEVERE, "ERROR ON WF DS ",e);
				throw e;
			}
		default:
			break;
		}  
		// In commons-chain, false lets the chain go on to the next command.
		return false; 
	}
	@Override
	public boolean postprocess(Context context, Exception exception) {
		AppDSContext mainContext =  (AppDSContext) context;
		// OR-ing keeps bits set by other processors; a failure, or a missing or empty exported
		// entry, leaves this bit unset.
		if(!Status.FAILURE.equals( mainContext.dsActionStatus) && mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)){
			mainContext.dsTaskResultantCode|=DS_ENUM.code;
		}
		return false;
	}
	public String generateAppWorkflowsDSContent(AppDSContext mainContext) throws Exception {
		// The template path works on a copy of the initial values, so isZipModel stays off the
		// shared map. The bean-export path builds the text from the app bean and returns it
		// untrimmed.
		if (!mainContext.isBeanExport()) {
			Map<String, Object> values = new HashMap<String, Object>(mainContext.ftlIntitalValues);
			values.put("isZipModel", true);
			String content = GenerateScript.getAppWFsDefinition(values);
			return content.trim();
		} else {
			String content = BlueprintService.getBlueprintDSFromAppBean(mainContext.getAppBean());
			return content;
		}
	}

	private static PopulationBean getPopulationBean() throws Exception {
		return (PopulationBean) BeanUtil.lookup("PopulationBean") ;
	}

	/**
	 * Always parses with the custom adaptor on, whatever the instance flag is. The tree goes only
	 * to validation and is not stored in the context.
	 */
	public void addOrUpdateAppWorkFlows(String input,AppDSContext dsContext) throws Exception{
		CommonTree appWorkflowTree = parseAppWorkFlows(input, true, false, dsContext);
		dsContext.getAppValidateInstance().validateAppWorkflows(appWorkflowTree);
		getPopulationBean().populateAppWorkflowsFromMetaZip(dsContext) ;
	}
	
	
	private CommonTree parseAppWorkFlows(String input,boolean iscustomAdaptorNeeded,boolean isUserDefined,AppDSContext dsContext) throws Exception{
		ApplicationParser parser =  DSUtil.getParser(input, iscustomAdaptorNeeded,isUserDefined ,dsContext);
		ApplicationParser.userDefinedWorkFlows_return workFlowTree = parser.userDefinedWorkFlows();
		// After the wrapping below, callers always get a tree with a type-4 root, whether or not
		// the grammar produced one.
		CommonTree appWorkflowTree=(CommonTree) workFlowTree.getTree();
		// wrap the parsed tree in a WORKFLOW node (token type 4) when the root is not one already
		if (appWorkflowTree.getType() != 4) 
		{
			CommonTree tempTree = new CommonTree(new CommonToken(4, "WORKFLOW"));
			tempTree.addChild(appWorkflowTree);
			return tempTree;
		}
		return appWorkflowTree;
	}
	
	public static void populateAppWorkflowsFromMetaZip(AppDSContext dsImportObj) throws Exception{
		 getPopulationBean().populateAppWorkflowsFromMetaZip(dsImportObj) ;
	}
	
	/**
	 * Sets the action, then records any exception under WORKFLOW_DS and rethrows it; for IMPORTDS,
	 * execute catches its own exceptions, so this handler does not see them.
	 */
	public static void executeAppWfDSOperation(AppWorkFlowDSProcessor wfDSIns,AppDSContext mainContext,DSAction action) throws Exception
	{		
		try{
			mainContext.action = action;
			wfDSIns.execute(mainContext);
		}catch (Exception e) {
			mainContext.dsActionStatus = Status.FAILURE;
			mainContext.err_and_excepContainer.addToExceptions(DS_ENUM,e);
			throw e;
		}
	}
	
	@Override
	public DSNames getDSName() throws Exception {
		return DS_ENUM;
	}
	@Override
	public void executeDSOpertaion(AppDSContext mainContext, DSAction action) throws Exception {
		executeAppWfDSOperation(this, mainContext, action);
	}

}
