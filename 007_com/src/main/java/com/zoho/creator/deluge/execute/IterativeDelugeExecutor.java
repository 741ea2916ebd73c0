/*
 * Runs a fixed set of formula workflow scripts against one record of a form and collects each
 * script's computed field value. The constructor builds one shared ExecutionReferencer over all
 * workflow IDs, compiles each workflow's script once into a TransactionLayer and resolves the
 * column name of the form component that script fills. executeScripts then loads the record's
 * template variables into the referencer's runtime form, runs every transaction in turn against
 * that same referencer, reads each target column back from the current entity, flushes app data
 * and finally closes the referencer's dependencies.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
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
	 * Form ID resolved from the app and form link names; it is the key used both into the symbol
	 * table's views and into the runtime app's forms.
	 */
	private final long formID;
	/**
	 * Compiled script per workflow ID, built once in the constructor and reused on each
	 * executeScripts call.
	 */
	private final HashMap<Long, TransactionLayer> transactions = new HashMap<>();
	/**
	 * Column name per form component ID; executeScripts uses it to read the computed value back
	 * from the current entity.
	 */
	private final HashMap<Long, String> formComponentIDVSColumnName = new HashMap<>();
	private final ExecutionReferencer referencer;
	/**
	 * Caller's map from workflow ID to the form component that workflow computes; its key set
	 * drives both the compile loop and the execution loop.
	 */
	private final HashMap<Long, Long> workflowIDVSFormComponentID;

	IterativeDelugeExecutor(HashMap<String, Object> systemProps, String appLinkName, String formLinkName, HashMap<Long,Long> workflowIDVSFormComponentID) throws Exception {
		this.formID = CPAImplUtil.MMB.getApplication(appLinkName).getForm(formLinkName).getFormId();
		this.workflowIDVSFormComponentID = workflowIDVSFormComponentID;
		// The referencer is built for all workflow IDs at once, so every compiled transaction
		// shares its symbol table and runtime app.
		referencer = ReferencerBuilder.buildEmpty(new ArrayList<>(workflowIDVSFormComponentID.keySet()), (Long)systemProps.get("System.adminZUID"), appLinkName, formLinkName, systemProps);
		for(Long workflowID: workflowIDVSFormComponentID.keySet()) {

			// Each script is fetched by workflow ID and parsed into a transaction bound to the
			// shared referencer.
			transactions.put(workflowID, 
					Executor.getInstance(referencer).getTransaction(DelugeScriptHandler.getExecuteScript(workflowID).getScript())
					);

			// The column name comes from the component detail in this form's NView in the symbol
			// table.
			formComponentIDVSColumnName.put(
					workflowIDVSFormComponentID.get(workflowID),
					
					referencer.getSymbolTable()
					.getNView(Long.valueOf(formID)).getNViewCompDetail(workflowIDVSFormComponentID.get(workflowID))
					.getColumnName()
				);
		}
	}

	public HashMap<Long, Object> executeScripts(Hashtable workflowTemplateVars) throws Exception{
		HashMap<Long, Object> calculatedValues = new HashMap<>();
		// The record must be in the runtime form before any script runs, since the scripts read
		// and set fields on that current entity.
		this.loadRecordDataToReferencerFromWFTempVars(workflowTemplateVars);
		ExecutionUtil.updateExecutionLimit((DelugeSystemProps) referencer.getExternal().getSystemProperties());
		try {

			for(Long workflowID: workflowIDVSFormComponentID.keySet()) {
				// Result state is reset before each workflow so one script's outcome does not
				// carry into the next.
				referencer.initializeResultantAndWFResult();	
				
				Resultant resultant = DelugeInterpreter.executeTransactions(referencer, transactions.get(workflowID));
				// A failed script yields null; otherwise the value is whatever the script left in
				// its target column, e.g. a script setting Total to 42 gives 42 for Total's
				// component ID.
				Object value = resultant.isFailure() ? null : 
					referencer.getRunTimeApp()
						.getForm(Long.valueOf(formID)).getCurrentEntity()
						.getValue(formComponentIDVSColumnName.get(workflowIDVSFormComponentID.get(workflowID)));

				// Results are keyed by form component ID, so if two workflows target one component
				// only the value from the later iteration remains.
				calculatedValues.put(workflowIDVSFormComponentID.get(workflowID), value);
			}
			((LiveAppData) referencer.getRunTimeApp()).flushAllAppData();
		}
		finally {
			// Runs even when a script throws, though the flush above is then skipped.
			ExecutionUtil.closeDependencies(referencer);
		}
		return calculatedValues;
	}

	/**
	 * Load the WFTemplate Values to base table of current working form.
	 * @param workflowTemplateVars
	 * @throws Exception
	 */
	private void loadRecordDataToReferencerFromWFTempVars(Hashtable workflowTemplateVars) throws Exception {
		ZCDelugeApp appBean = (ZCDelugeApp) referencer.getSymbolTable();
		ZCDelugeForm formBean = appBean.getForm(referencer.getRunTimeForm().getFormID());
		// Converts the template variable table into an Entity for this form, using the app's
		// shared-by owner, the action type from system properties and the live app and file
		// source.
		Entity entity = ExecutionUtil.convertValuesToEntity(formBean,workflowTemplateVars,appBean.getSharedBy(),referencer.getSystemProperties().getActionType(), (LiveAppData) referencer.getRunTimeApp(),(CreatorDelugeFileSource) referencer.getDelugeDataSource());
		referencer.getRunTimeForm().getEntitySet().addEntity(entity, true);
	}

}
