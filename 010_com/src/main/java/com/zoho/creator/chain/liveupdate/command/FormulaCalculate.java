/*
 * Recomputes formula field values on the record row being added or updated, saves the row if any
 * column changed, recalculates formulas for each subform data object, and then logs oversized
 * multi-line formula values. execute reads the row, the global data object and the template
 * variables from the FormRecordContext. It then picks either the iterative Deluge executor or the
 * AppScriptUtil path and writes the results into the row. The two printLogger overloads walk the
 * form and subform formula fields and share the instance counter formulaFieldCount, which the
 * form-level overload logs at its end.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextMeta;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.IterativeDelugeExecutor;
import com.zoho.creator.deluge.execute.IterativeDelugeExecutorBuilder;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.live.util.FormValidator;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

/**
 * As a Filter, the chain calls postprocess after execute, and returning false from execute lets
 * the chain go on to later commands.
 */
public class FormulaCalculate implements Filter{
	
	private static Logger logger = Logger.getLogger(FormulaCalculate.class.getName());
	/**
	 * Running count of formula fields: one per form formula field, plus fields times rows for each
	 * subform; it is added to by both printLogger overloads.
	 */
	private int formulaFieldCount = 0;
	
	public boolean execute(Context chainContext) throws Exception {
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		
		FormRecordContext context = (FormRecordContext) chainContext;
		LiveUpdateContext mainContext = context.getMainContext();
		// Only add and update requests do any work; every other mode falls straight through to
		// return false.
		if(mainContext.isAdd()||mainContext.isUpdate()){
			
			Long appId = mainContext.getApplicationId();
			Row tableRow = context.getUpdatedRow();
			DataObject toaddObject = context.getGlobalDO();
			RecordContextMeta recordContextMeta = context.getRecordContextMeta();
			ZCForm form = mainContext.getForm();
			Hashtable workflowTemplateVars ;
				workflowTemplateVars= context.getWorkflowTemplateVars();
			List workflowIDList = recordContextMeta.getWorkflowIDList();
			List columnNamesList = recordContextMeta.getColumnNamesList();
			List labelNamesList = recordContextMeta.getLabelNamesList();
			List formComponentList = recordContextMeta.getFormComponentList();
			String sharedByDisp = mainContext.getSharedByDisp();
			String adminEmailID = mainContext.getAdminUserMailId();
			String loginUserName = mainContext.getLoginUserName();
			String loginMailID = mainContext.getLoginUserMailId();
			String ipaddress = mainContext.getIpAddress();
			String owner = mainContext.getSharedBy();
			
			// The client object is passed only to the AppScriptUtil.calculateFormula path; it
			// carries the app, the form and the admin user's zuid, plus the user's locale and time
			// zone.
			ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId,mainContext.getFormId(),mainContext.getAdminUser().getZuid(),null);
			clientObject.setUserLocale(mainContext.getLocale());
			clientObject.setUserTimeZone(mainContext.getTimeZone());
			
			// For an update, the client is marked as editing, using the current record's primary
			// key.
			if (mainContext.isUpdate()) {
				clientObject.setEditRecordDetails(true, context.getRecordPKId());
			}
				
				// The template hash gets the special component values and the record's
				// RECORD_LINK_ID under "ID" before it is handed to getSkippedFormulaCompIds and to
				// the executor's system properties.
				ExecutionUtil.addSpecialFormComponentsValueIntoTemplateHash(context, workflowTemplateVars);
				workflowTemplateVars.put("ID", (Long)tableRow.get("RECORD_LINK_ID"));
				List<Long> skippedFormulaCompIds = FormUtil.getSkippedFormulaCompIds(form, workflowTemplateVars);
				// Each returned component id is turned into its ZCFormField through
				// form.getFormField; this list is both the executor's formula set and the set
				// updateRow writes back.
				List<ZCFormField> formulaFields = skippedFormulaCompIds.stream()
						.map(form::getFormField)
						.collect(Collectors.toList());
				String appLinkName = mainContext.getApplication().getApplicationLinkName();
				IterativeDelugeExecutor iterativeDelugeExecutor = new IterativeDelugeExecutorBuilder()
						.appLinkName(appLinkName)
						.formLinkName(form.getFormLinkName())
						.systemProps(ExecutionUtil.getSystemPropertiesMap(workflowTemplateVars))
						.formulaFields(formulaFields)
						.build();
				// The configuration flag selects the path. The iterative executor returns values
				// keyed by component id, which updateRow copies into tableRow. The other path
				// computes straight into tableRow from the meta lists and user details. The
				// executor is built either way.
				if (mainContext.getConfiguration().getIsNewPopulation()) {
					HashMap<Long, Object> calculatedValues = iterativeDelugeExecutor.executeScripts(workflowTemplateVars);
					CalculateFormula.updateRow(formulaFields, calculatedValues, workflowTemplateVars, tableRow, null);
				}else {
					AppScriptUtil.calculateFormula(appId,tableRow,workflowTemplateVars,workflowIDList,columnNamesList,labelNamesList,formComponentList,sharedByDisp,adminEmailID,loginUserName,loginMailID,ipaddress,clientObject,owner);
				}
				
				// A null changed-column set means no formula altered the row, so the data object
				// update and the persistence call are both skipped.
				if (tableRow.getChangedColumnIndices() != null) {
					toaddObject.updateRow(tableRow);
					AppCreatorUtil.getPersistence().update(toaddObject);
				}

				// Each subform data object gets a fresh hash holding only admin and login details,
				// not the main form's template variables. The branch tests
				// BusinessUtil.isNewPopulation(), not the configuration flag used above.
				for(Long formCompID : context.getRecordContextValObj().getSubFormDOMap().keySet()){
				    Hashtable workFlowTemplateVarHash = new Hashtable();
				    if(BusinessUtil.isNewPopulation()){
				    	workFlowTemplateVarHash.putAll(ExecutionUtil.getSystemProps(mainContext.getAdminUser().getZuid(), mainContext.getLoginUser().getZuid(), sharedByDisp, adminEmailID, loginUserName, loginMailID, appLinkName, ipaddress));
				    }else{
				    	AppScriptUtil.setAdminAndLoginDetails(workFlowTemplateVarHash, sharedByDisp, adminEmailID, loginUserName, loginMailID, ipaddress);
				    }
				    
				    NewNViewDataObjectConsUtil.calculateSubFormRecFormulas(formCompID, (DataObject)context.getRecordContextValObj().getSubFormDOMap().get(formCompID), workFlowTemplateVarHash);
				}
				
				// Logging runs after the data is persisted, so it cannot change the saved values.
				printLogger(form, workflowTemplateVars);
				
		}
		return false;
	}
	


	/**
	 * Only logs; returning false leaves any exception from execute unhandled.
	 */
	public boolean postprocess(Context chainContext, Exception arg1) {
		logger.log(Level.INFO,"executing postprocess in "+this.getClass().getName());
		return false;
	}

	
	/**
	 * <code>printLogger()</code> 
	 * Logs multi-line formula values of the form that exceed the TEXT column length limit,
	 * and the number of formula calculations done.
	 * 
	 * @param zcForm - {@linkplain ZCForm}
	 * @param workflowTemplateVars - {@linkplain Hashtable}
	 * @throws MissingMetaObjectException
	 * @throws DataAccessException
	 */
	private void printLogger(ZCForm zcForm, Hashtable workflowTemplateVars) throws MissingMetaObjectException, DataAccessException{
		// The counter goes up for every formula field, but only SCRIPT-type multi-line formulas
		// have their template value length-checked. A missing value becomes the string "null", so
		// it never exceeds the limit.
		for (Iterator<ZCFormField> it=zcForm.getFormulaFields();it.hasNext();) {
			ZCFormField formField=it.next();
			
			String labelName = formField.getLabelName();
			if(ZCDBFormField.ComponentType.SCRIPT.equals(formField.getComponentType())){
				if (FieldEnums.FormulaExpressionType.isNewMultiLineFormula(formField.getExpDataType()) || FieldEnums.FormulaExpressionType.isOldMultiLineFormula(formField.getExpDataType())) {
					String inputValue = ("" + workflowTemplateVars.get(labelName));
					// 65535 is the TEXT column limit the check enforces; a 70000-character value
					// is logged with its length and a value cut down by truncateStringTo100.
					if(inputValue.length() > 65535){
						logger.log(Level.SEVERE, "TEXT column logger : Max Length exceeded for the Formula field :: Form , {0} : Field label name : {1}, Input value: {2,e}, Input length: {3}, Max length: {4}", new String[] { "" + zcForm.getFormLinkName(), labelName, FormValidator.truncateStringTo100(inputValue), ""+inputValue.length(), "65535" });
					}
				}
			}
			formulaFieldCount++;
		}
		// The value stored under the subform's label is cast to DataObject, or null when absent,
		// and passed to the subform overload; subforms whose referenced form has no formula fields
		// are skipped.
		if(zcForm.hasSubformFormulaFields()){
			List<ZCFormField> subfromfieldList=zcForm.getSubformFields();
			for (ZCFormField field : subfromfieldList) {
				ZCForm refForm=field.getRefForm();
				if(refForm.hasFormulaFields()) {	
					printLogger(field,(workflowTemplateVars.get(field.getLabelName())!=null ? (DataObject)workflowTemplateVars.get(field.getLabelName()) : null));
				}
			}
		}
		logger.log(Level.INFO, "Number of formula calculations done: "+formulaFieldCount);
	}

	/**
	 * <code>printLogger()</code> 
	 * Logs multi-line formula values of the subform rows that exceed the TEXT column length limit.
	 * 
	 * @param subFormField - {@linkplain ZCFormField}
	 * @param dataObject - {@linkplain DataObject}
	 * @throws MissingMetaObjectException
	 * @throws DataAccessException
	 */
	private void printLogger(ZCFormField subFormField, DataObject dataObject) throws MissingMetaObjectException, DataAccessException {
		// Subform rows live in the table named "t_" plus the referenced form's id; a null data
		// object counts as zero rows, so nothing is checked or counted.
		ZCForm refForm = subFormField.getRefForm();
		int rowSize=(dataObject!=null ? dataObject.size("t_"+refForm.getFormId()) : 0);
		if(rowSize>0) {
			int subformFormulaFieldCount = 0;
			for (Iterator<ZCFormField> it=refForm.getFormulaFields();it.hasNext();) {
				ZCFormField formField=it.next();
				
				String labelName = formField.getLabelName();
				if(ZCDBFormField.ComponentType.SCRIPT.equals(formField.getComponentType())){
					if (FieldEnums.FormulaExpressionType.isNewMultiLineFormula(formField.getExpDataType()) || FieldEnums.FormulaExpressionType.isOldMultiLineFormula(formField.getExpDataType())) {
				    	// Every subform row is scanned for each multi-line field, so the work
				    	// grows as fields times rows.
				    	for (Iterator<Row> itr = dataObject.getRows("t_" + refForm.getFormId()); itr.hasNext();) {
							Row subFormRow = itr.next();
							String inputValue = ("" + subFormRow.get(formField.getColumnName()));
							if (inputValue.length() > 65535) {
								logger.log(Level.SEVERE, "TEXT column logger : Max Length exceeded for the Formula field :: Form , {0} : Subform label name : {1}, Field label name : {2}, Input value: {3,e}, Input length: {4}, Max length: {5}", new String[] { "" + subFormField.getForm().getFormLinkName(), subFormField.getLabelName(), labelName, FormValidator.truncateStringTo100(inputValue), "" + inputValue.length(), "65535" });
							}
				    	}
				    }
				}
				subformFormulaFieldCount++;
			}
			// For example, 3 formula fields over 4 subform rows adds 12 to the running count.
			formulaFieldCount += (subformFormulaFieldCount * rowSize);
		}	
	}
	
}
