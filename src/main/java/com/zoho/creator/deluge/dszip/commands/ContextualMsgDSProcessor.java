/*
 * Moves contextual messages between a DS zip and the application, as a Commons Chain filter that
 * branches on the action held in AppDSContext. EXPORT renders the messages definition into the
 * zip's meta-string map. PARSE converts that script into a ContextualMessagesTree stored in the
 * context, and POPULATE writes that object through the context's populate-data instance. IMPORTDS
 * neither parses nor populates. postprocess flags this DS in the result code unless the run failed
 * or the script was absent.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSExecutorFactory;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.objects.ContextualMessagesTree;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.workengine.parser.grammar.ApplicationParser;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ContextualMsgDSProcessor implements Filter,
        DSExecutorFactory {

    private static Logger logger = Logger.getLogger(ContextualMsgDSProcessor.class.getName());
    
    private static final AppDSOperations.DSNames DS_ENUM = AppDSOperations.DSNames.CONTEXTUAL_MESSAGE;
    public static ContextualMsgDSProcessor getInstance() {
        ContextualMsgDSProcessor Obj = new ContextualMsgDSProcessor();
        return Obj;
    }    

    @Override
    public boolean execute(Context context) throws Exception {
        
        // The chain must supply an AppDSContext, or this cast throws.
        AppDSContext mainContext = (AppDSContext) context;
        String content;
        switch (mainContext.action) {
            case EXPORT:
                content = generateContextualMsgDS(mainContext);
                // Empty exports add no entry, so later PARSE and postprocess ignore this DS.
                if(content!=null && !content.isEmpty()) {
                    mainContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName,content);
                }
                break;
            case PARSE:    
                if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
                    // The custom adaptor is always requested here; this class holds no flag for
                    // it.
                    mainContext.putIntoTreeObj(DS_ENUM,parseContextualMsgDS((String)mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName),true,false,mainContext));
                }
                break;
            case VALIDATE:
                if(mainContext.getTreeObj(DS_ENUM)!=null) {
                    logger.log(Level.INFO,"need to impl validation");
                }
                break;
            case POPULATE:    
                if(mainContext.getTreeObj(DS_ENUM)!=null) {
                    // Nothing is written unless PARSE, or an earlier step, stored a tree.
                    mainContext.getPopulatDataInstance().populateContextualMessagesToDB(mainContext.getTreeObj(DS_ENUM));
                }
                break;
            case IMPORTDS:    
                try {
                    if(!AsyncTask.Status.FAILURE.equals(mainContext.dsActionStatus)) {
                        // When the script is present and no tree exists yet, a null entry is
                        // stored. The CommonTree cast selects which putIntoTreeObj overload
                        // receives the null.
                        if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName) && mainContext.getTreeObj(DS_ENUM)==null) {
                            mainContext.putIntoTreeObj(DS_ENUM,(CommonTree) null);
                        }
                    }

                } catch (Exception e) {
                    // Exceptions are logged, recorded and swallowed, leaving FAILURE so that
                    // postprocess skips the code bit.
                    mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
                    mainContext.err_and_excepContainer.addToExceptions(DS_ENUM,e);
                    logger.log(Level.SEVERE, "EXCEPTION ON Contextual MSG DS ",e);
                    
                } catch (Error e) {
                    // Errors set FAILURE and propagate, without being added to the exception
                    // container.
                    mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
                    logger.log(Level.SEVERE, "ERROR ON Contextual MSG DS ",e);
                    throw e;
                }
                break;
            default:
                break;
        }
        // A false return lets the chain run the next command.
        return false;
    }
    
    private ContextualMessagesTree parseContextualMsgDS(String input, boolean iscustomAdaptorNeeded, boolean isUserDefined, AppDSContext dsContext) throws Exception {
    	ApplicationParser parser = DSUtil.getParser(input, iscustomAdaptorNeeded, isUserDefined, dsContext);
    	ApplicationParser.contextualMessages_return contextualMessagesTreeObj = parser.contextualMessages();
    	CommonTree contextualMessagesTree = (CommonTree) contextualMessagesTreeObj.getTree();
    	// The raw parse tree is never stored; only the converted object returned by the tree
    	// validator is.
    	return dsContext.getAppValidateTreeInstance().convertTreeToContextualMessagesObj(contextualMessagesTree);
     }    
    

    /**
     * use <code>GenerateScript.getContextualMessagesDefinitionStr</code> to generate the contextual messages definition
     * @throws Exception
     */
    private String generateContextualMsgDS(AppDSContext mainContext) throws Exception {
        // Copying the initial values keeps appMeta and isDefinition out of the context's shared
        // map.
        HashMap<String,Object> values = new HashMap<String,Object>(mainContext.ftlIntitalValues);
        values.put("appMeta", mainContext.appMetaDetails);
        values.put("isDefinition", true);
        String content = GenerateScript.getContextualMessagesDefinitionStr(values);
        return content.trim();
    }
    
    @Override
    public void executeDSOpertaion(AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
        try {
            // The action is stored on the context before execute reads it back in its switch.
            mainContext.action = action;
            execute(mainContext);
        
        } catch (Exception e) {
            // Marks failure and records the exception before rethrowing, so the caller still sees
            // the exception.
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
    public boolean postprocess(Context context, Exception exception) {
        AppDSContext mainContext = (AppDSContext) context;
        if(!AsyncTask.Status.FAILURE.equals(mainContext.dsActionStatus) && mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
            // ORing in the code keeps bits set by other DS processors; a 2 added to 1 gives 3.
            mainContext.dsTaskResultantCode |= DS_ENUM.code;
        }
        return false;
    }
}
