/*
 * Runs one stored workflow script against a single record passed in as template variables. The
 * constructor loads the script for the workflow ID, builds an empty referencer bound to the app
 * and form, and prepares a transaction from it. executeScript then turns the record into an entity
 * on the runtime form, refreshes execution limits, runs the transaction and flushes pending form
 * data. Script errors come back inside the Resultant rather than as exceptions.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.ds.query.QueryConstructionException;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Executor;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.execute.TransactionLayer;
import com.zoho.deluge.livedata.Entity;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is responsible to process the iterative deluge transaction
 *
 */
public class IterativeDelugeExecutor {
    private ExecutionReferencer referencer;
    private TransactionLayer transac;
    static Logger logger = Logger.getLogger(IterativeDelugeExecutor.class.getName());
    IterativeDelugeExecutor(Long scopeId, HashMap<String,Object> systemProps, String appLinkName, String formLinkName, Long workflowID, int actionType) throws Exception {
        String script = FilePopulationUtil.generateFileContent(workflowID, scopeId, true, true);
        referencer = ExecutionUtil.getEmptyReferencer(appLinkName, formLinkName, systemProps, workflowID);
        Executor executorObject = Executor.getInstance(referencer);
        transac = executorObject.getTransaction(script);
    }
    /**
     * Dependencies are closed in the finally block whether the run succeeds or throws, so the
     * referencer is not usable after this call. executeTransactions returns normally on script
     * errors, so the flushes still run for them; only other exceptions skip the flush.
     */
    public Resultant executeScript(Hashtable workflowTemplateVars) throws Exception {
        try {
            loadRecordDataToReferencer(workflowTemplateVars);
            ExecutionUtil.updateExecutionLimit((DelugeSystemProps)referencer.getExternal().getSystemProperties());
            Resultant result = executeTransactions();
            ((LiveAppData)referencer.getRunTimeApp()).flushAllFormData();
            ((LiveAppData)referencer.getRunTimeApp()).flushParticipatingAppsFormData();
            return result;
        } finally {
            ExecutionUtil.closeDependencies(referencer);
        }
    }

    /**
     * Finds the form bean for the runtime form's ID and converts the raw template values into an
     * Entity using the owner, current action type and data source. It then adds the entity to the
     * runtime form's entity set so the script reads it as its record.
     */
    private void loadRecordDataToReferencer(Hashtable workflowTemplateVars) throws Exception {
        DelugeAppBean appBean = (DelugeAppBean)referencer.getSymbolTable();
        DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(referencer.getRunTimeForm().getFormID());
        Entity entity = ExecutionUtil.convertValuesToEntity(formBean, workflowTemplateVars, appBean, appBean.getOwnerZUID(), referencer.getSystemProperties().getActionType(), (LiveAppData) referencer.getRunTimeApp(), referencer.getDelugeDataSource());
        ((LiveFormData) referencer.getRunTimeForm()).getEntitySet().addEntity(entity, true);
    }

    /**
     * An ExecutionException is stored on the referencer's Resultant, and that Resultant is
     * returned, so callers must check it for an error. Any other exception is logged, written to
     * the form action log for the app, form and action type, and rethrown.
     */
    private Resultant executeTransactions() throws SQLException, QueryConstructionException {
        try {
            Resultant result = transac.processTransactions();
            return result;
        } catch (ExecutionException eex) {
            // Code 123 errors are replaced by the result of ExecutionUtil.getConnectionException
            // before being stored; others are stored unchanged.
            if (eex.getErrorType() != null && eex.getErrorType().getCode() == 123) {
                referencer.getResultant().setExecException(ExecutionUtil.getConnectionException(eex, 16,"Workflow Name"));
            } else {
                referencer.getResultant().setExecException(eex);
            }
            return referencer.getResultant();
        } catch (Exception ex) {
            // Building the detailed message reads several referencer properties. If any of those
            // reads fails, a shorter message with only the action type is logged, and the action
            // log and rethrow still happen.
            try {
                String errorMessage = "AppOwner : ";
                errorMessage = errorMessage + referencer.getExternal().getSystemProperties().getAdminZuID();
                errorMessage = errorMessage + " \n ApplicationID : " + referencer.getRunTimeApp().getAppID();
                errorMessage = errorMessage + " \n File ID : " + referencer.getFileID();
                logger.log(Level.SEVERE, ""+CreatorExceptionTag.ERROR_WHILE_EXECUTING_SCRIPT+" FILE: Error while executing script :" + errorMessage + ". Exception captured ::::", ex);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Error while executing script in {0} action.", referencer.getExternal().getSystemProperties().getActionType());
                logger.log(Level.SEVERE, "Exception captured ::::", e);
            }
            AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(),referencer.getRunTimeForm().getFormID(),AppLogsEnums.ActionType.fromIntValue( referencer.getExternal().getSystemProperties().getActionType()), ex, new HashMap<String, Object>());
            throw ex;
        }
    }

}
