/*
 * Moves an application's workflow definitions between a DS zip and the application, as an Apache
 * Commons Chain filter that branches on the action stored in the shared AppDSContext. EXPORT
 * renders the workflow script into the zip's meta-string map. PARSE turns that script into a tree
 * held in the context. VALIDATE and POPULATE hand that tree to the validator and to the
 * PopulationBean, and IMPORTDS does all three in one pass. postprocess then flags this DS in the
 * result code. executeDSOpertaion sets the action first and then runs the same execute path, for
 * callers outside a chain.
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

public class AppWorkFlowDSProcessor implements Filter,
        DSExecutorFactory {

    private static Logger logger = Logger.getLogger(AppWorkFlowDSProcessor.class.getName());
    
    /**
     * Passed to DSUtil.getParser on PARSE and IMPORTDS. It starts as true, and getInstance
     * overwrites it on every instance it builds.
     */
    private boolean customAdaptorNeeded = true;
    
    private static final AppDSOperations.DSNames DS_ENUM = AppDSOperations.DSNames.WORKFLOW_DS;
    /**
     * Builds a new processor on each call, so the adaptor flag is never shared between callers.
     */
    public static AppWorkFlowDSProcessor getInstance(boolean customAdaptorNeeded) {
        AppWorkFlowDSProcessor Obj = new AppWorkFlowDSProcessor();
        Obj.customAdaptorNeeded = customAdaptorNeeded;
        return Obj;
    }    

    @Override
    public boolean execute(Context context) throws Exception {
        
        // The cast means the chain must be run with an AppDSContext; any other Context fails here
        // with a ClassCastException.
        AppDSContext mainContext = (AppDSContext) context;
        String content;
        switch (mainContext.action) {
            case EXPORT:
                content = generateAppWorkflowsDSContent(mainContext);
                // An export that trims to an empty string stores no entry, so PARSE, IMPORTDS and
                // postprocess all treat this DS as absent.
                if(content!=null && !content.isEmpty()) {
                    mainContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName,content);
                }
                break;
            case PARSE:    
                // With no workflow script in the zip, no tree is stored, so VALIDATE and POPULATE
                // later skip this DS.
                if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
                    mainContext.putIntoTreeObj(DS_ENUM,parseAppWorkFlows((String)mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName),customAdaptorNeeded,false,mainContext));
                }
                break;
            case VALIDATE:
                if(mainContext.getTreeObj(DS_ENUM)!=null) {
                    mainContext.getAppValidateInstance().validateAppWorkflows(mainContext.getTreeObj(DS_ENUM));
                }
                break;
            case POPULATE:   
                if (mainContext.getTreeObj(DS_ENUM) != null) {
                    // Functions are always populated once a workflow tree exists, but workflows
                    // are populated here only when the context holds no APP_DS tree.
                    PopulationBean populationBean = getPopulationBean();
                    populationBean.populateAppFunctionFromMetaZip(mainContext);
                    if (mainContext.getTreeObj(AppDSOperations.DSNames.APP_DS) == null) {
                        populationBean.populateAppWorkflowsFromMetaZip(mainContext);
                    }
                }
                break;
            case IMPORTDS:
                try {
                    // The whole import is skipped once an earlier step on this context has set the
                    // status to FAILURE.
                    if(!AsyncTask.Status.FAILURE.equals(mainContext.dsActionStatus)) {
                        if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
                        	// When an APP_DS tree is present, parsing and validation are skipped,
                        	// yet functions are still populated from the meta zip.
                        	if(mainContext.getTreeObj(AppDSOperations.DSNames.APP_DS)==null) {
                        		mainContext.putIntoTreeObj(DS_ENUM,parseAppWorkFlows((String)mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName),customAdaptorNeeded,false,mainContext));
                        		mainContext.getAppValidateInstance().validateAppWorkflows(mainContext.getTreeObj(DS_ENUM));
                        	}
                        	PopulationBean populationBean = getPopulationBean();
                        	populationBean.populateAppFunctionFromMetaZip(mainContext);
                            if (mainContext.getTreeObj(AppDSOperations.DSNames.APP_DS) == null) {
                                populationBean.populateAppWorkflowsFromMetaZip(mainContext);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Exceptions are recorded and swallowed, so the chain goes on. The FAILURE
                    // status makes postprocess withhold this DS's code bit.
                    mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
                    mainContext.err_and_excepContainer.addToExceptions(AppDSOperations.DSNames.WORKFLOW_DS,e);
                    logger.log(Level.SEVERE, "EXCEPTION ON WF DS ",e);
                    
                } catch (Error e) {
                    // Errors mark the failure and are rethrown, but unlike exceptions they are not
                    // added to the exception container.
                    mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
                    logger.log(Level.SEVERE, "ERROR ON WF DS ",e);
                    throw e;
                }
                break;
            default:
                break;
        }
        // Returning false tells the chain to continue with the next command.
        return false;
    }

    @Override
    public boolean postprocess(Context context, Exception exception) {
        AppDSContext mainContext = (AppDSContext) context;
        if(!AsyncTask.Status.FAILURE.equals(mainContext.dsActionStatus) && mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
            // The bitwise OR adds this DS's code bit without clearing bits set by other
            // processors; for example, a code of 4 OR'ed into 1 gives 5.
            mainContext.dsTaskResultantCode |= DS_ENUM.code;
        }
        // Returning false reports that any exception passed in was not handled here.
        return false;
    }

    /**
     * use <code>GenerateScript.getAppWFsDefinition</code> to generate the application workflows definition
     * @throws Exception
     */
    public String generateAppWorkflowsDSContent(AppDSContext mainContext) throws Exception {
        // The copy lets isZipModel be added without changing the context's shared initial values
        // map.
        HashMap<String,Object> values = new HashMap<String,Object>(mainContext.ftlIntitalValues);
        values.put("isZipModel", true);
        String content = GenerateScript.getAppWFsDefinition(values);
        return content.trim();
    }
    
    private static PopulationBean getPopulationBean() throws Exception {
        // The bean is fetched by name on each call rather than cached.
        return (PopulationBean) BeanUtil.lookup("PopulationBean");
    }

    public void addOrUpdateAppWorkFlows(String input,AppDSContext dsContext) throws Exception {
        // Unlike PARSE, this always uses the custom adaptor and validates before storing. It
        // replaces any workflow tree already held in the context.
        CommonTree appWorkflowTree = parseAppWorkFlows(input,true,false,dsContext);
        dsContext.getAppValidateInstance().validateAppWorkflows(appWorkflowTree);
        dsContext.putIntoTreeObj(DS_ENUM, appWorkflowTree);
        getPopulationBean().populateAppWorkflowsFromMetaZip(dsContext);
    }
    
	private CommonTree parseAppWorkFlows(String input,
			boolean iscustomAdaptorNeeded, boolean isUserDefined,
			AppDSContext dsContext) throws Exception {
		ApplicationParser parser = DSUtil.getParser(input, iscustomAdaptorNeeded,
				isUserDefined, dsContext);
		// Every caller in this class passes isUserDefined as false, while the grammar rule used is
		// userDefinedWorkFlows.
		ApplicationParser.userDefinedWorkFlows_return workFlowTree = parser.userDefinedWorkFlows();
		CommonTree appWorkflowTree = (CommonTree) workFlowTree.getTree();
        // wrap the parsed tree under a WORKFLOW root (token type 4) when it lacks one
        if(appWorkflowTree.getType()!=4){
            CommonTree tempTree = new CommonTree(new CommonToken(4, "WORKFLOW"));
            tempTree.addChild(appWorkflowTree);
            return tempTree;
        }
		return appWorkflowTree;
	}
    
    
    
    public static void populateAppWorkflowsFromMetaZip(AppDSContext dsImportObj) throws Exception {
        getPopulationBean().populateAppWorkflowsFromMetaZip(dsImportObj);
    }
    public static void executeAppWfDSOperation(AppWorkFlowDSProcessor wfDSIns, AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
        try {
            // The action is written onto the shared context first, so it keeps the last action
            // run.
            mainContext.action = action;
            wfDSIns.execute(mainContext);
        
        } catch (Exception e) {
            // Only actions other than IMPORTDS reach this handler with exceptions, because
            // IMPORTDS catches its own. The exception is recorded and then rethrown.
            mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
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
