/*
 * Moves an application's workflow definitions between a DS zip and the app, as one command in an
 * Apache Commons Chain driven by the action set on a shared AppDSContext. EXPORT renders the
 * workflows as script text and stores it in the context's meta-string map under the workflow DS
 * name. PARSE turns that text into an ANTLR tree kept in the context, and VALIDATE and POPULATE
 * work from that stored tree. IMPORTDS runs parse, validate and populate in one pass. postprocess
 * then flags success in the context's result code.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSExecutorFactory;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.bean.PopulationBean;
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
	 * Passed to the parser in PARSE and IMPORTDS; it is true for a directly constructed instance,
	 * and getInstance overrides it.
	 */
	private boolean customAdaptorNeeded = true;
	
	private static final AppDSOperations.DSNames DS_ENUM = AppDSOperations.DSNames.WORKFLOW_DS;
		
	public static AppWorkFlowDSProcessor getInstance(boolean customAdaptorNeeded) {
		AppWorkFlowDSProcessor Obj=new AppWorkFlowDSProcessor();
		Obj.customAdaptorNeeded=customAdaptorNeeded;		
		return Obj;
	}
	
	@Override
	public boolean execute(Context context) throws Exception {
		
		// The context must be an AppDSContext, or this cast throws ClassCastException. Returning
		// false lets the chain go on to its next command.
		AppDSContext mainContext = (AppDSContext) context;
		switch (mainContext.action) {
		case EXPORT:
			String content;
			content=generateAppWorkflowsDSContent(mainContext);
			// Null or empty script leaves no key in the map, so PARSE, IMPORTDS and postprocess
			// all skip this DS afterwards.
			if(content!=null && !content.isEmpty()) {
				mainContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName,content); 
			}
			break;
		case PARSE:
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
				mainContext.putIntoTreeObj(DS_ENUM, parseAppWorkFlows((String) mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName), customAdaptorNeeded, false,mainContext));
			}
			break;
				
		case VALIDATE:
			if (mainContext.getTreeObj(DS_ENUM) != null) {
				mainContext.getAppValidateInstance().validateAppWorkflows(mainContext.getTreeObj(DS_ENUM));
			}
			break;
			
		case POPULATE:
			if (mainContext.getTreeObj(DS_ENUM) != null) {
				mainContext.getPopulatDataInstance().populateBlueprintsAsLazy(false);
			    
				PopulationBean populationBean = getPopulationBean();
				
			    populationBean.populateAppFunctionFromMetaZip(mainContext);
			    
			    // If appds is already parsed and validated, no need to populate appworkflow again
			    if (mainContext.getTreeObj(AppDSOperations.DSNames.APP_DS) == null) {
			        populationBean.populateAppWorkflowsFromMetaZip(mainContext);
			    }
			}
			break;
		case IMPORTDS:
			try {
				// Once an earlier step has set FAILURE, IMPORTDS does nothing.
				if(!AsyncTask.Status.FAILURE.equals(mainContext.dsActionStatus)) {
					if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
						// When an APP_DS tree is present, the workflow text is neither parsed nor
						// validated here, but app functions are still populated.
						if(mainContext.getTreeObj(AppDSOperations.DSNames.APP_DS)==null) {
							mainContext.putIntoTreeObj(DS_ENUM,parseAppWorkFlows((String) mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName), customAdaptorNeeded, false,mainContext));
				 			
							mainContext.getAppValidateInstance().validateAppWorkflows(mainContext.getTreeObj(DS_ENUM));
						}
					
						PopulationBean populationBean = getPopulationBean();
						populationBean.populateAppFunctionFromMetaZip(mainContext);
						// If appds is already parsed and validated, no need to populate appworkflow
						if (mainContext.getTreeObj(AppDSOperations.DSNames.APP_DS) == null) {
							populationBean.populateAppWorkflowsFromMetaZip(mainContext);
						}
					}
				}break;
			}catch(Exception e) {
				mainContext.dsActionStatus=AsyncTask.Status.FAILURE;
    			mainContext.err_and_excepContainer.addToExceptions(DS_ENUM, e);
    			logger.log(Level.SEVERE,"EXCEPTION ON WF DS ",e);
			}catch(Error e) {
				mainContext.dsActionStatus=AsyncTask.Status.FAILURE;
				logger.log(Level.SEVERE,"ERROR ON WF DS ",e);
				throw e;
			}
			
		default:
			break;
		}
        return false;
	}
	
	@Override
	public boolean postprocess(Context context, Exception exception) {
		AppDSContext mainContext = (AppDSContext) context;
		// Bits already in dsTaskResultantCode are kept. For example, with existing code 1 and a
		// workflow code of 4, the result is 5. Returning false leaves any exception unhandled for
		// Commons Chain.
		if(!AsyncTask.Status.FAILURE.equals(mainContext.dsActionStatus)) {
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
				mainContext.dsTaskResultantCode |= DS_ENUM.code;
			}
		}
		return false;
	}
	
	public String generateAppWorkflowsDSContent(AppDSContext mainContext) throws Exception {
		// Copied so the isZipModel flag does not leak into the shared initial values.
		HashMap<String, Object> values = new HashMap<>(mainContext.ftlIntitalValues);
		values.put("isZipModel", true);
		
		String content = GenerateScript.getAppWFsDefinition(values);
		// Trimmed so that whitespace-only output counts as empty in EXPORT.
		return content.trim();
	}
	
	private static PopulationBean getPopulationBean() throws Exception {
        return (PopulationBean) BeanUtil.lookup("PopulationBean");
	}

	public void addOrUpdateAppWorkFlows(String input, AppDSContext dsContext) throws Exception {
	    // Always parses with the custom adaptor on, whatever the field says. The tree goes only to
	    // validation and is not stored in dsContext.
	    CommonTree appWorkflowTree = parseAppWorkFlows(input, true, false,dsContext);
	    
	    dsContext.getAppValidateInstance().validateAppWorkflows(appWorkflowTree);
	    
	    getPopulationBean().populateAppWorkflowsFromMetaZip(dsContext);
	}
	
		
	
	/**
	 * For example, a parsed root of another type X comes back as WORKFLOW with X as its single
	 * child. The shown callers always pass isUserDefined as false.
	 */
	private  CommonTree parseAppWorkFlows(String input, boolean iscustomAdaptorNeeded,boolean isUserDefined,AppDSContext dsContext) throws Exception {
		ApplicationParser parser = DSUtil.getParser(input, iscustomAdaptorNeeded, isUserDefined,dsContext);
		ApplicationParser.userDefinedWorkFlows_return workFlowTree = parser.userDefinedWorkFlows();
		CommonTree appWorkflowTree = (CommonTree) workFlowTree.getTree();
		// 4 is the WORKFLOW token type; wrap the tree under a WORKFLOW root if it lacks one
		if(appWorkflowTree.getType() != 4){
			CommonTree tempTree = new CommonTree(new CommonToken(4, "WORKFLOW"));
			tempTree.addChild(appWorkflowTree);
			return tempTree;
		}
		else{
			return appWorkflowTree;
		}
	}
	
	public static void populateAppWorkflowsFromMetaZip(AppDSContext dsImportObj) throws Exception {
	    getPopulationBean().populateAppWorkflowsFromMetaZip(dsImportObj);
	}

	public static void executeAppWfDSOperation(AppWorkFlowDSProcessor wfDSIns, AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		try {
			// The action must be set first, because execute switches on it. Any exception escaping
			// execute marks failure, is recorded, and is rethrown to the caller.
			mainContext.action=action;
			wfDSIns.execute(mainContext);
		} catch (Exception e) {
			mainContext.dsActionStatus=AsyncTask.Status.FAILURE;
			mainContext.err_and_excepContainer.addToExceptions(DS_ENUM, e);
			throw e;
		}
	}

	@Override
	public AppDSOperations.DSNames getDSName() throws Exception {
		return DS_ENUM;
	}
	@Override
	public void executeDSOpertaion(AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		executeAppWfDSOperation(this, mainContext, action);
	}
	
}
