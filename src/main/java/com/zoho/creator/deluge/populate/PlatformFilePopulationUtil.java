/*
 * Fetches stored Deluge scripts from the common database by file ID and prepares them for use.
 * generateFileContentNew reads the CONTENT column of the matching Workflow_Files row, fills the
 * indent placeholder and can rewrite ZC_INPUT tags through convertContent; the other fetch methods
 * delegate to it. getScriptFromCmnDB then parses, validates and regenerates a fetched script with
 * one shared app bean, choosing the path by a numeric type. isCommonDBFlow tells whether this
 * common-database flow applies.
 */
package com.zoho.creator.deluge.populate;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.CmnDBMetaManager;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.service.util.CommonAppUtil;
import com.zoho.deluge.generator.WorkflowGenerator;
import com.zoho.deluge.validate.WorkflowValidator;
import com.zoho.workengine.parser.external.ClientInterface;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class PlatformFilePopulationUtil {
    private static Logger out = Logger.getLogger(PlatformFilePopulationUtil.class.getName());

    /**
     * True only when the flag, the service-client check and feature 863 all hold; any exception is
     * logged and gives false.
     */
    public static Boolean isCommonDBFlow(){
        try {
            return CommonAppUtil.commonDBFlag.get() && AuthUtil.isServiceClient() && FeatureUtil.isFeatureEnabled(863);
        }
        catch (Exception ex){
            out.log(Level.SEVERE,"CommonDBFlow::::-#####- Error while checking isCommonDBFlow -#####-",ex);
        }
        return false;
    }

    public static String generateFileContent(Long fileID, Long ownerZUID, Boolean isExecute, boolean replaceTags) throws Exception {
        // Passes an empty tab, so indent placeholders are removed rather than indented.
        return generateFileContent(fileID, ownerZUID, "", isExecute, replaceTags);
    }

    public static String generateFileContent(Long fileID, Long ownerZUID, String tab, Boolean isExecute, boolean replaceTags) throws Exception {
        out.log(Level.FINE, "CommonDBFlow::::-#####- Skipping the fetching of Zfs FileID as it is a Service -#####-");
        return generateFileContentNew(fileID, tab, isExecute, replaceTags);
    }

    /**
     * Returns null when no row matches or when any step inside the try fails, such as a row whose
     * CONTENT is null; a null fileID instead throws from the first log call, which is outside the
     * try.
     */
    public static String generateFileContentNew(Long fileID, String tab, Boolean isExecute, boolean replaceTags){
        out.log(Level.INFO, "CommonDBFlow::::fetching script from CommonDB......:::fileID::::{0}", fileID.toString());
        SelectQuery workflowFiles = new SelectQueryImpl(new Table("Workflow_Files"));
        workflowFiles.addSelectColumn(new Column(null, "*"));
        // Selects every column of Workflow_Files rows matched on WORKFLOW_ID against fileID with
        // comparator 0; getRow below reads a single row.
        workflowFiles.setCriteria(new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"), fileID, 0));
        try {
            DataObject workflowObj = CmnDBMetaManager.getPersistence().get(workflowFiles);
            Row workflowFile = workflowObj.getRow("Workflow_Files");
            if (workflowFile == null) {
                return null;
            }
            String content = (String) workflowFile.get("CONTENT");
            content = content.replaceAll("<WORKFLOW_INDENT>", tab);
            if (replaceTags) {
                content = convertContent(content, isExecute);
            }
            out.log(Level.INFO, "script:::{0}", content);
            return content;
        } catch (Exception ex) {
            out.log(Level.SEVERE, "CommonDBFlow::::Error on fetching fileID {0}", ex.getMessage());
        }
        return null;
    }

    /**
     * An explicit file_ID wins; otherwise wfaction must be non-null to supply its custom process
     * ID. The script is fetched with isExecute true, so ZC_INPUT. prefixes are gone before
     * parsing, and a missing row becomes an exception here rather than null.
     */
    public static String getScriptFromCmnDB(App_Workflow_Actions wfaction, String formLinkName, String fieldName, Long file_ID, boolean isHTMLView, int type) throws Exception {
        Long fileID  = file_ID != null ? file_ID : wfaction.getCustomProcessId();
        String script = generateFileContent(fileID, null, Boolean.TRUE, true);
        if (script == null) {
            throw new Exception("CommonDBFlow::::No script found for fileID " + fileID);
        }
        out.log(Level.INFO, "CommonDBFlow::::Client Script generation Started - FileId: {0}", fileID);
        Long ownerZuid = AppCreatorUtil.getZohoSpaceId();
        // The app bean comes from the current space ID and the application held in
        // AuthUtil.variables; the validator and the generator share it and one WorkFlowInfoImpl.
        DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(String.valueOf(ownerZuid), AuthUtil.variables.get().getApplication().getAppLinkName());
        WorkFlowSymbolTable wfSymTable = null;
        ClientInterface clientInterface = new WorkFlowInfoImpl();
        WorkflowValidator fileValidator = new WorkflowValidator(appBean, clientInterface);
        TreeWalker treeWalker = TreeWalker.getInstance(ownerZuid, appBean);
        WorkflowGenerator generator = new WorkflowGenerator(appBean, clientInterface);
        // A type that matches no case leaves the fetched script unparsed, and that script still
        // goes through the cleanup after the switch.
        switch (type) {
            case 18:
                CommonTree CustomfunctionTree = null;
                // HTML view scripts and function scripts are parsed and validated with opposite
                // flags; for a function, only the first child of the parsed tree goes to the
                // generator.
                if (isHTMLView) {
                    CustomfunctionTree = treeWalker.parseHtmlViewString(script);
                    wfSymTable = fileValidator.validate(CustomfunctionTree, true, false);
                } else {
                    CustomfunctionTree = treeWalker.parseFunctionString(script);
                    wfSymTable = fileValidator.validate(CustomfunctionTree, false, true);
                    CustomfunctionTree = (CommonTree) CustomfunctionTree.getChild(0);
                }
                script = generator.generate(CustomfunctionTree, wfSymTable, isHTMLView);
                break;
            case 3:
            case 5:
                CommonTree viewTree = treeWalker.parseWorkflowString(script);
                BeanCreationUtil.getFormBean(String.valueOf(ownerZuid), appBean, formLinkName, null, true, false);
                // Types 3 and 5 validate against the form's view with code 101, and type 4 below
                // uses 102 and no view; each sets the file ID on the symbol table before
                // generating.
                wfSymTable = fileValidator.validate(viewTree, appBean.getNView(formLinkName), 101);
                wfSymTable.setFileID(fileID);
                script = generator.generate(viewTree, appBean.getNView(formLinkName), wfSymTable);
                break;
            case 4:
                CommonTree appTree = treeWalker.parseWorkflowString(script);
                wfSymTable = fileValidator.validate(appTree, 102);
                wfSymTable.setFileID(fileID);
                script = generator.generate(appTree, appBean.getNView(formLinkName), wfSymTable);
                break;
            case 1:
            case 6:
                CommonTree workFlowTree = treeWalker.parseWorkflowString(script);
                FormBean formBean = BeanCreationUtil.getFormBean(String.valueOf(ownerZuid), appBean, formLinkName, null, true, false);
                // Subform actions and custom process types 23 and 24 also pass fieldName to
                // validation; this path needs a non-null wfaction.
                if ((DelugeUtil.isSubFormAction(wfaction.getCustomProcessType())) || (wfaction.getCustomProcessType() == 23) || (wfaction.getCustomProcessType() == 24) ) {
                    wfSymTable = fileValidator.validate(workFlowTree, (DelugeFormBean) formBean, wfaction.getCustomProcessType(), fieldName);
                } else {
                    wfSymTable = fileValidator.validate(workFlowTree, (DelugeFormBean) formBean, wfaction.getCustomProcessType());
                }
                wfSymTable.setFileID(fileID);
                script = generator.generate(workFlowTree, appBean.getNView(formLinkName), wfSymTable);
        }
        // Strips any indent placeholder left in the generated text and applies the execute-mode
        // tag rewrite again.
        script = script.replaceAll("<WORKFLOW_INDENT>", "");
        script = convertContent(script, true);
        out.log(Level.INFO, "CommonDBFlow::::Client Script generation ended - FileId: {0}", fileID);
        out.log(Level.INFO, "Script::::{0}", script);
        return script;
    }

    /**
     * In execute mode ZC_INPUT.Name becomes Name; otherwise ZC_INPUT and ZC_CRI_INPUT both become
     * input, giving input.Name. Plain replace is used, so the tags match literally.
     */
    public static String convertContent(String script, boolean isExecute) {

        if (isExecute) {
            script = script.replace("ZC_INPUT.", "");
        } else {
            script = script.replace("ZC_INPUT", "input");
            script = script.replace("ZC_CRI_INPUT", "input");
        }
        return script;
    }

    /**
     * Fetches with isExecute false, so tags become input; unlike getScriptFromCmnDB, this returns
     * null rather than throwing when no row exists.
     */
    public static String getCriteriaScriptfromCmnDB(Long fileID, String formLinkName) throws Exception {
        String criteriaScript = generateFileContent(fileID, null, Boolean.FALSE, true);
        return criteriaScript;
    }
}
