/*
 * Runs one workflow script against a single record that is passed in as template variables. The
 * constructor builds the script text and prepares its transaction. executeScript then loads the
 * record, applies the execution limit, runs the transaction and flushes form data. The
 * referencer's dependencies are closed at the end of every call.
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

public class IterativeDelugeExecutor {
	
	private ExecutionReferencer referencer; 
	private TransactionLayer transac;
	static Logger logger = Logger.getLogger(IterativeDelugeExecutor.class.getName());

	/**
	 * The script text and its transaction are built here, once, so a failure while generating the
	 * file or obtaining the transaction is thrown by the constructor (and so by the builder's
	 * build) before any record is loaded.
	 */
	IterativeDelugeExecutor (Long scopeId, HashMap<String, Object> systemProps ,String appLinkName, String formLinkName, Long workflowID, int actionType) throws Exception {
		String script = FilePopulationUtil.generateFileContent(workflowID, scopeId,true, true);
		referencer = ExecutionUtil.getEmptyReferencer(appLinkName, formLinkName, systemProps, workflowID);
		Executor executorObject = Executor.getInstance(referencer);
		transac=executorObject.getTransaction(script);
	}

    public Resultant executeScript(Hashtable workflowTemplateVars) throws Exception {
        try {
            loadRecordDataToReferencer(workflowTemplateVars);
            ExecutionUtil.updateExecutionLimit((DelugeSystemProps) referencer.getExternal().getSystemProperties());
            // An ExecutionException is returned inside the resultant rather than thrown, so the
            // flushes below still run for it; any other exception skips both flushes and goes
            // straight to the finally block.
            Resultant result = executeTransactions();
            ((LiveAppData) referencer.getRunTimeApp()).flushAllFormData();
            ((LiveAppData) referencer.getRunTimeApp()).flushParticipatingAppsFormData();
            return result;
        } finally {
            ExecutionUtil.closeDependencies(referencer);
        }
    }

	
	
	/**
	 * Converts the untyped template variables into an entity, using the form bean found by the
	 * runtime form's ID, the app owner's ZUID and the action type. The entity is then added to the
	 * runtime form's entity set with the flag set to true.
	 */
	private void loadRecordDataToReferencer(Hashtable workflowTemplateVars) throws Exception {
		DelugeAppBean appBean = (DelugeAppBean)referencer.getSymbolTable();
		DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(referencer.getRunTimeForm().getFormID());		
		Entity entity = ExecutionUtil.convertValuesToEntity(formBean, workflowTemplateVars, appBean, appBean.getOwnerZUID(), referencer.getSystemProperties().getActionType(), (LiveAppData)referencer.getRunTimeApp(), referencer.getDelugeDataSource());
		((LiveFormData) referencer.getRunTimeForm()).getEntitySet().addEntity(entity, true);
	}

	private Resultant executeTransactions() throws SQLException, QueryConstructionException {
		try {
			Resultant resultant = transac.processTransactions(); 
			return resultant; 
	       }
	       catch (ExecutionException eex) {
	    	  // Error code 123 is wrapped through getConnectionException with the fixed arguments
	    	  // 16 and "Workflow Name". Every other ExecutionException, including one with no
	    	  // error type, is stored as it is. In both cases the caller gets the referencer's
	    	  // resultant, not an exception.
	    	  if(eex.getErrorType() != null && eex.getErrorType().getCode() == 123) {
	    		  referencer.getResultant().setExecException(ExecutionUtil.getConnectionException(eex, 16, "Workflow Name")); 
	    	  } else {
	    		  referencer.getResultant().setExecException(eex);
	    	  }
	          return referencer.getResultant();
	       }
	        catch (Exception ex) {
	        // Building the message reads several referencer values. If any of those reads throws,
	        // a shorter INFO line with the action type and the original message is logged instead,
	        // and the original exception is still sent to the form action log and rethrown.
	        try{
	            String errorMessage ="AppOwner : ";
	            errorMessage =errorMessage + referencer.getExternal().getSystemProperties().getAdminZuID();
	            errorMessage =errorMessage + " \n ApplicationID : "+referencer.getRunTimeApp().getAppID();
	            errorMessage =errorMessage +" \n File ID : "+referencer.getFileID();
			
			logger.log(Level.SEVERE, CreatorExceptionTag.ERROR_WHILE_EXECUTING_SCRIPT.toString() + " FILE: Error while executing script :" + errorMessage, ex);
	        }
	        catch(Exception e){
			logger.log(Level.INFO, "Error while executing script in " + referencer.getExternal().getSystemProperties().getActionType()+" action \n" +ex.getMessage());
	        }
			AppLogsUtil.formActionLog(referencer.getRunTimeApp().getAppID(), referencer.getRunTimeForm().getFormID(), AppLogsEnums.ActionType.fromIntValue(referencer.getExternal().getSystemProperties().getActionType()), ex, new HashMap<String, Object>());
			throw ex;
	       }
	}

}
