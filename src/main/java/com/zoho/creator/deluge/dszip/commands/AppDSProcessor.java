/*
 * Handles the application-definition section of a metadata zip, stored under APP_DS, as one
 * command in a commons-chain pipeline. Every input and result moves through the shared
 * AppDSContext, and execute branches on the action that executeDSOpertaion stores there first.
 * EXPORT writes rendered script text into the context's DS meta string map, and PARSE turns that
 * text into a tree kept in the context. VALIDATE and POPULATE read that tree, so PARSE has to run
 * before them. IMPORTDS instead builds the app bean through TreeWalker. After population,
 * postProcess fills lazy parts, workflows, report data and themes, then sets this section's result
 * bit through postprocess.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.deluge.dszip.AppDSOperations;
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
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.workengine.parser.grammar.ApplicationParser;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

/**
 * Instances keep no per-run state, so getInstance can hand out a new object on each call.
 */
public class AppDSProcessor implements Filter,
        DSExecutorFactory {

    private static Logger logger = Logger.getLogger(AppDSProcessor.class.getName());
    
    /**
     * The dsName of this constant keys both the DS meta string map and the tree map, and its code
     * is the bit that postprocess ORs into the result code.
     */
    private static final AppDSOperations.DSNames DS_ENUM = AppDSOperations.DSNames.APP_DS;
    public static AppDSProcessor getInstance() {
        return new AppDSProcessor();
    }    

    @Override
    public boolean execute(Context context) throws Exception {
        
        // The chain passes a plain Context, so callers must supply an AppDSContext or this cast
        // throws ClassCastException.
        AppDSContext mainContext = (AppDSContext) context;
        String content;
        switch (mainContext.action) {
            case EXPORT:
                content = generateAppDSContent(mainContext);
                // Null or empty output adds no entry, so PARSE and postprocess later treat this
                // section as absent.
                if(content!=null && !content.isEmpty()) {
                    mainContext.dSZipMetaEntity.getDsMetaString().put(DS_ENUM.dsName,content);
                }
                break;
            case PARSE:
                if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
                    // The parser runs with the custom adaptor on and user-defined off, and the
                    // result is cast to ApplicationTree, so the application rule has to return
                    // that subtype.
                    CommonTree applicationTree =(ApplicationTree) parseApplication((String)mainContext.dSZipMetaEntity.getDsMetaString().get(DS_ENUM.dsName),true,false,mainContext);
                    mainContext.putIntoTreeObj(DS_ENUM,applicationTree);
                }
                break;
            case VALIDATE:
                // The tree is present only when PARSE found section text. Otherwise validation is
                // skipped.
                if(mainContext.getTreeObj(DS_ENUM)!=null) {
                    mainContext.getAppValidateInstance().validateApplication(mainContext.getTreeObj(DS_ENUM),false);
                }
                break;
            case POPULATE:
                if(mainContext.getTreeObj(DS_ENUM)!=null) {
                    mainContext.getPopulatDataInstance().populateAppToDB(mainContext.getTreeObj(DS_ENUM));
                }
                break;
            case IMPORTDS:
                TreeWalker treeWalker = TreeWalker.getInstance(mainContext.wfBean);
                // This overwrites any earlier status, and only a failure caught below changes it
                // again.
                mainContext.dsActionStatus = AsyncTask.Status.INSTANTIATED;
                try {
                    mainContext.appBean = treeWalker.createAppThroughMetaZip(mainContext);
                } catch (DSExceptions e) {
                    mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
                } catch (Exception e) {
                    mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
                    mainContext.err_and_excepContainer.addToExceptions(AppDSOperations.DSNames.APP_DS,e);
                    
                } catch (Error err) {
                    mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
                    logger.log(Level.SEVERE,"ERROR OCCURRED",err);
                }
                break;
            default:
                break;
        }
        // Returning false tells the commons chain to carry on to the next command.
        return false;
    }
    
    /**
     * Builds a parser over the text through DSUtil, runs the top-level application rule and
     * returns the root of the resulting AST.
     */
    private CommonTree parseApplication(String input, boolean iscustomAdaptorNeeded, boolean isUserDefined, AppDSContext dsContext) throws Exception {
        ApplicationParser parser = DSUtil.getParser(input, iscustomAdaptorNeeded, isUserDefined, dsContext);
        ApplicationParser.application_return workFlowTree= parser.application();
        CommonTree appTree=  (CommonTree) workFlowTree.getTree();
        return appTree;
    }
    
    @Override
    public boolean postprocess(Context context, Exception exception) {
        AppDSContext mainContext = (AppDSContext) context;
        if(!AsyncTask.Status.FAILURE.equals(mainContext.dsActionStatus)&&mainContext.dSZipMetaEntity.getDsMetaString().containsKey(DS_ENUM.dsName)) {
            mainContext.dsTaskResultantCode |= DS_ENUM.code;
        }
        return false;
    }

    /**
     * use <code>GenerateScript.getAppDefinitionStr</code> to generate <code>appDefinition</code>
     * @throws Exception
     */
    public String generateAppDSContent(AppDSContext mainContext) throws Exception {    
        // The context's appBean must already be set, because its app ID selects the application
        // metadata that gets rendered.
        ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(mainContext.appBean.getAppID());
        // Copies the initial template values so the puts below don't change the shared
        // ftlIntitalValues map.
        HashMap<String,Object> values = new HashMap<String,Object>(mainContext.ftlIntitalValues);
        values.put("isDefinition", false);
        // Sign-in properties are merged last, so they override any same-named key, isDefinition
        // included.
        values.putAll(GenerateScript.getSignInProperty(zcapp.getApplicationId()));
        String content = GenerateScript.getAppDefinitionStr(values);        
        return content;        
        
    }

    
    /**
     * Stores the action before execute reads it. Any Exception that escapes execute sets FAILURE,
     * is recorded under APP_DS and is rethrown. IMPORTDS failures are caught inside execute and
     * never get this far.
     */
    public static void executeAppDSOperation(AppDSProcessor appDSins, AppDSContext mainContext,  AppDSOperations.DSAction action) throws Exception {        
        try {            
            mainContext.action = action;
            appDSins.execute(mainContext);
        
        } catch (Exception e) {
            mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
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
            if(appBean.isUpdate()) {
                dsCon.getPopulatDataInstance().populateBidirectionalLookupFields();
                dsCon.getPopulatDataInstance().populatePrintTemplatesContent();
                dsCon.getPopulatDataInstance().populateViewParentLazyStack();
            }
            dsCon.getPopulatDataInstance().populateFormLazyComps();
            // Workflows are populated here only when a workflow tree exists.
            // AppWorkFlowDSProcessor skips that step whenever an app tree is present, which leaves
            // it to this call.
            if(dsCon.getTreeObj(AppDSOperations.DSNames.WORKFLOW_DS)!=null) {
                AppWorkFlowDSProcessor.populateAppWorkflowsFromMetaZip(dsCon);
            }
            
            PopulationBean pBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
            pBean.populateViewLazyComponents(dsCon);
            
            // An update restores pivot report data from the developer's source app and scope, but
            // only when the post-process queue data shows pivot analytics. A new app restores from
            // its report version and key, and only when a key is set.
            if(appBean.isUpdate() && PivotAnalyticsData.hasPivotAnalyticsApp(appBean.getAppID(), appBean.getAdlmPublishMetaBean().getPostProcessQueueObj().getPostProcessData())) {// Update
    
                Long sourceAppId = appBean.getAdlmPublishMetaBean().developerHostInfo.getDevAppID(appBean.getAppID());
                Long sourceScopeId = appBean.getAdlmPublishMetaBean().developerHostInfo.getDevScopeID();
                ReportsUtil.restoreDatabase(sourceAppId, sourceScopeId, appBean.getAppID(), appBean.getOwnerZUID(), false, appBean);
                
            } else if(!appBean.isUpdate() && appBean.getReportKey() != null) {// Create
                
                ReportsUtil.restoreDatabase(Long.valueOf(appBean.getReportVersion()), appBean.getReportKey(), appBean.getAppID(), appBean.getOwnerZUID(), false, null);
            }
            
            // Theme config, customization and the custom theme are written only for newly created
            // apps.
            if(!appBean.isUpdate()) {
                DSUtil.loadAppThemeConfig(appBean);
                Customization.addAppCustomization(appBean.getAppID(), appBean.getCustomizationInfo());
                CustomThemeUtil.commitCustomThemeToDB(appBean);
            }
            
            // The result bit is set last, so it appears only if every step above finished without
            // throwing.
            postprocess(dsCon, null);
            
        } catch (Exception e) {
            // A failure here sets FAILURE on the context, is recorded under APP_DS and is rethrown
            // to the caller.
            dsCon.dsActionStatus = AsyncTask.Status.FAILURE;
            dsCon.err_and_excepContainer.addToExceptions(DS_ENUM, e);
            throw e;
        }
    }

    @Override
    public AppDSOperations.DSNames getDSName() throws Exception {
        return DS_ENUM;
    }    

    /**
     * Populates the lazy fields when an existing application is updated.
     */
    public void postLazyProcess(AppDSContext dsCon) throws Exception {
        DelugeAppBean appBean = dsCon.appBean;
        if(appBean.isUpdate()) {
           dsCon.getPopulatDataInstance().populateLazyFields();
        }        
    }

}
