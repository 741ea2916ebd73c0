/*
 * Runs a set of formula-field scripts against one form record and returns each field's computed
 * value, keyed by form component ID. The constructor resolves the form ID and builds one shared
 * empty referencer for all workflows. It also parses each workflow's script into a transaction
 * once and maps each component ID to its column name. executeScripts loads the record values into
 * that referencer and runs every transaction in turn. It reads each field's result from the
 * current entity, then flushes app data and closes the referencer's dependencies.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Executor;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.execute.TransactionLayer;
import com.zoho.deluge.livedata.Entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class IterativeDelugeExecutor {

    /**
     * Parsed transaction per workflow ID, built once in the constructor and reused by every
     * executeScripts call.
     */
    private final HashMap<Long, TransactionLayer> transactions = new HashMap<>();
    /**
     * Column name per form component ID, used to read a computed value back from the current
     * entity after a script runs.
     */
    private final HashMap<Long, String> formComponentIDVSColumnName = new HashMap<>();
    private final long formID;
    private final ExecutionReferencer referencer;
    /**
     * Caller-supplied map from workflow ID to the form component ID that workflow computes; its
     * keys drive both the constructor loop and the execution loop.
     */
    private final HashMap<Long, Long> workflowIDVSFormComponentID;

    IterativeDelugeExecutor(HashMap<String, Object> systemProps, String appLinkName, String formLinkName, HashMap<Long, Long> workflowIDVSFormComponentID) throws Exception {
        this.formID = CPAImplUtil.MMB.getApplication(appLinkName).getForm(formLinkName).getFormId();
        this.workflowIDVSFormComponentID = workflowIDVSFormComponentID;
        // One referencer is built for all workflow IDs together, so every script runs against the
        // same runtime app and record.
        this.referencer = ReferencerBuilder.buildEmpty(new ArrayList<Long>(workflowIDVSFormComponentID.keySet()), (Long) systemProps.get("System.adminZUID"), appLinkName, formLinkName, systemProps);
        for (Long workflowID : workflowIDVSFormComponentID.keySet()){

            transactions.put(workflowID, Executor.getInstance(referencer).getTransaction(DelugeScriptHandler.getExecuteScript(workflowID).getScript()));
            formComponentIDVSColumnName.put(workflowIDVSFormComponentID.get(workflowID), referencer.getSymbolTable().getNView(this.formID).getNViewCompDetail(workflowIDVSFormComponentID.get(workflowID)).getColumnName());
        }
    }

    public HashMap<Long, Object> executeScripts(Hashtable workflowTemplateVars) throws Exception {

        HashMap<Long, Object> calculatedValues = new HashMap<>();
        loadRecordDataToReferencerFromWFTempVars(workflowTemplateVars);
        ExecutionUtil.updateExecutionLimit((DelugeSystemProps) referencer.getExternal().getSystemProperties());
        try {
            for (Long workflowID : workflowIDVSFormComponentID.keySet()){
                // Resultant and workflow result are reset before each script, so the failure check
                // below reflects only the script just run.
                referencer.initializeResultantAndWFResult();
                Resultant resultant = DelugeInterpreter.executeTransactions(referencer, transactions.get(workflowID));
                // A failed run yields null for that component and the loop continues. A successful
                // run yields whatever the entity holds for the component's column once the script
                // has finished.
                Object value = resultant.isFailure() ? null : referencer.getRunTimeApp().getForm(this.formID).getCurrentEntity().getValue(formComponentIDVSColumnName.get(workflowIDVSFormComponentID.get(workflowID)));
                calculatedValues.put(workflowIDVSFormComponentID.get(workflowID), value);
            }
            ((LiveAppData)referencer.getRunTimeApp()).flushAllAppData();
        } finally {
            // Runs whether or not a script throws, after app data has been flushed on the normal
            // path.
            ExecutionUtil.closeDependencies(referencer);
        }

        return calculatedValues;
    }

    /**
     * Converts the raw template variables into a typed entity using the form bean and the current
     * action type. It then adds that entity to the runtime form's entity set, so the scripts run
     * against these record values.
     */
    private void loadRecordDataToReferencerFromWFTempVars(Hashtable workflowTemplateVars) throws Exception {

        DelugeAppBean appBean = (DelugeAppBean) referencer.getSymbolTable();
        DelugeFormBean formBean = (DelugeFormBean) appBean.getNView(referencer.getRunTimeForm().getFormID());
        Entity entity = ExecutionUtil.convertValuesToEntity(formBean, workflowTemplateVars, appBean, appBean.getOwnerZUID(), referencer.getSystemProperties().getActionType(), (LiveAppData)referencer.getRunTimeApp(), (CreatorDelugeFileSource) referencer.getDelugeDataSource());
        referencer.getRunTimeForm().getEntitySet().addEntity(entity, true);
    }

}
