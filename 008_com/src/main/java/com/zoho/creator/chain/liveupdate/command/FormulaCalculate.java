/*
 * Runs as a commons-chain filter step that, on record add or update, recalculates formula fields
 * on the main form's updated row and saves that row if any column changed. It then recalculates
 * formulas in each subform DataObject held in the record context. Finally it logs multi-line
 * script formula values longer than 65535 characters and logs a count of formula calculations.
 * Main-form and subform paths share the formulaFieldCount instance field. The synchronized
 * main-form printLogger resets it, and the subform overload adds to it during that same call.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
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
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.live.util.FormValidator;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class FormulaCalculate implements Filter {
	private static Logger logger = Logger.getLogger(FormulaCalculate.class.getName());
	/**
	 * Running total for one printLogger pass; it is an instance field because the subform overload
	 * adds to it.
	 */
	private int formulaFieldCount = 0;
	@Override
	public boolean execute(Context chainContext) throws Exception {
		logger.log(Level.INFO,"executing "+this.getClass().getName());

		FormRecordContext context = (FormRecordContext) chainContext;
		LiveUpdateContext mainContext = context.getMainContext();
		// Formulas are recalculated only for add and update; any other operation skips straight to
		// returning false.
		if(mainContext.isAdd() || mainContext.isUpdate()){ 

			Long appId 						=  mainContext.getApplicationId();
			Row tableRow 					=  context.getUpdatedRow();
			DataObject toaddObject 			=  context.getGlobalDO();
			RecordContextMeta recordContextMeta =  context.getRecordContextMeta(); 
			ZCForm form                     = mainContext.getForm();

			Hashtable workflowTemplateVars 	=	context.getWorkflowTemplateVars();	 		
			List workflowIDList 			=	recordContextMeta.getWorkflowIDList();
			List columnNamesList 			=	recordContextMeta.getColumnNamesList();
			List labelNamesList 			=	recordContextMeta.getLabelNamesList();
			List formComponentList 			=	recordContextMeta.getFormComponentList(); 
			String sharedByDisp  			=   mainContext.getSharedByDisp();
			String adminEmailID      		= 	mainContext.getAdminUserMailId();
			String loginUserName 			=	mainContext.getLoginUserName();
			String loginMailID 				=	mainContext.getLoginUserMailId();
			String ipaddress 				=   mainContext.getIpAddress();
			String owner 					= 	mainContext.getSharedBy();
			// The client object carries the caller's locale and time zone into the legacy formula
			// evaluation. On update, it is also marked with the record's primary key so the
			// evaluation treats this as an edit of that record.
			ClientInterfaceImpl clientObject=	new ClientInterfaceImpl(appId, mainContext.getFormId(), mainContext.getAdminUser().getZuid(), null);
			clientObject.setUserLocale(mainContext.getLocale());
			clientObject.setUserTimeZone(mainContext.getTimeZone());
			if (mainContext.isUpdate()) {
				clientObject.setEditRecordDetails(true,context.getRecordPKId());
			}
			ExecutionUtil.addSpecialFormComponentsValueIntoTemplateHash(context, workflowTemplateVars);
			// Exposes the row's RECORD_LINK_ID to formula expressions under the key "ID", after
			// the special component values are merged in.
			workflowTemplateVars.put("ID", (Long)tableRow.get("RECORD_LINK_ID"));
			// The configuration flag picks the evaluator. The new path works from the context and
			// row directly, while the legacy path needs all of the workflow metadata lists and
			// user details gathered above.
			if(mainContext.getConfiguration().getIsNewPopulation()) {
                CalculateFormula.calculateFormulaAndSetToRow(context,tableRow, 25,null,null);
			}else {
			AppScriptUtil.calculateFormula(appId, tableRow,workflowTemplateVars,workflowIDList,columnNamesList,labelNamesList,formComponentList,sharedByDisp,adminEmailID,loginUserName,loginMailID,ipaddress,clientObject,owner);
			}
			// A null changed-index set means the formulas left the row untouched, so the update
			// and the persistence write are skipped.
			if(tableRow.getChangedColumnIndices() != null){
				toaddObject.updateRow(tableRow);
				AppCreatorUtil.getPersistence().update(toaddObject);    
			}

			// Each subform's records are kept as their own DataObject keyed by form component id
			// and are calculated separately from the main row.
			for(Long formCompID : context.getRecordContextValObj().getSubFormDOMap().keySet()){
				// A fresh hash for each subform holds only the system, admin and login values; the
				// main form's template values are not passed in here.
				Hashtable workFlowTemplateVarHash 	=	new Hashtable();
				// This check reads BusinessUtil rather than the form configuration flag used for
				// the main row above.
				if(BusinessUtil.isNewPopulation()){
					workFlowTemplateVarHash.putAll(ExecutionUtil.getSystemProps(mainContext.getAdminUser().getZuid(), mainContext.getLoginUser().getZuid(), sharedByDisp, adminEmailID, loginUserName, loginMailID, mainContext.getApplication().getApplicationLinkName(), ipaddress));
				}else{
					AppScriptUtil.setAdminAndLoginDetails(workFlowTemplateVarHash,sharedByDisp,adminEmailID,loginUserName,loginMailID, ipaddress);

				}

				NewNViewDataObjectConsUtil.calculateSubFormRecFormulas(formCompID,(DataObject)context.getRecordContextValObj().getSubFormDOMap().get(formCompID),workFlowTemplateVarHash);
			}
			this.printLogger(form, workflowTemplateVars);
		}

		// Returning false lets the chain continue to the next command.
		return false;
	}

	public boolean postprocess(Context chainContext, Exception exception) {
		logger.log(Level.INFO,"executing postprocess in "+this.getClass().getName());
		// Returning false reports that this filter did not handle any exception passed in.
		return false;
	}
	/**
	 * Each formula field of the form adds one to the count, whatever its type. Only script fields
	 * with a new or old multi-line expression type are checked against the length limit. For
	 * those, the value is read from the template hash by label name, so a missing value becomes
	 * "null".
	 */
	private synchronized void printLogger(ZCForm zcForm, Hashtable workflowTemplateVars) throws MissingMetaObjectException, DataAccessException {
	    formulaFieldCount = 0;
	    Iterator<ZCFormField> it = zcForm.getFormulaFields();
	    while(it.hasNext()) {
	        ZCFormField formField = it.next();
	        String labelName = formField.getLabelName();
	        if(ZCDBFormField.ComponentType.SCRIPT.equals(formField.getComponentType()) &&
	                (FieldEnums.FormulaExpressionType.isNewMultiLineFormula(formField.getExpDataType()) || FieldEnums.FormulaExpressionType.isOldMultiLineFormula(formField.getExpDataType()))) {
	            String inputValue ="" + workflowTemplateVars.get(labelName);
	            // 65535 is the limit used both for the check and as the reported maximum. Only a
	            // value truncated by truncateStringTo100 is put into the log message.
	            if(inputValue.length() > 65535) {
	                logger.log(Level.SEVERE, "TEXT column logger : Max Length exceeded for the Formula field :: Form , {0} : Field label name : {1}, Input value: {2,e}, Input length: {3}, Max length: {4}", new String[]{"" + zcForm.getFormLinkName(), labelName, FormValidator.truncateStringTo100(inputValue), "" + inputValue.length(), "65535"});
	            }
	        }
	        formulaFieldCount++;
	    }
	    // For each subform whose referenced form has formula fields, the hash value under the
	    // subform's label is read as that subform's DataObject.
	    if(zcForm.hasSubformFormulaFields()) {
	        List<ZCFormField> subformFieldList = zcForm.getSubformFields();
	        for(ZCFormField field : subformFieldList) {
	            ZCForm refForm = field.getRefForm();
	            if(refForm.hasFormulaFields()) {
	                this.printLogger(field, (DataObject) workflowTemplateVars.get(field.getLabelName()));
	            }
	        }
	    }
	    logger.log(Level.INFO, "Number of formula calculations done: " + formulaFieldCount);
	}

	/**
	 * Counts formula fields of the subform once per stored row and checks every row's multi-line
	 * script value against the limit. If the subform table has no rows, nothing is counted or
	 * logged. For example, 3 formula fields over 4 rows add 12 to formulaFieldCount.
	 */
	private void printLogger(ZCFormField subFormField, DataObject dataObject) throws MissingMetaObjectException, DataAccessException {
	    ZCForm refForm = subFormField.getRefForm();
	    // Subform rows live in a table named "t_" followed by the referenced form's id.
	    int rowSize = dataObject.size("t_" + refForm.getFormId());
	    if(rowSize > 0) {
	        int subformFormulaFieldCount = 0;
	        Iterator<ZCFormField> it = refForm.getFormulaFields();
	        while(it.hasNext()) {
	            ZCFormField formField = it.next();
	            String labelName = formField.getLabelName();
	            if(ZCDBFormField.ComponentType.SCRIPT.equals(formField.getComponentType()) &&
                        (FieldEnums.FormulaExpressionType.isNewMultiLineFormula(formField.getExpDataType()) || FieldEnums.FormulaExpressionType.isOldMultiLineFormula(formField.getExpDataType()))) {
        	        Iterator itr = dataObject.getRows("t_" + refForm.getFormId());
        	        while (itr.hasNext()) {
                          Row subFormRow = (Row)itr.next();
                          // Unlike the main form, the value is read from the row by column name
                          // rather than from the template hash by label.
                          String inputValue = "" + subFormRow.get(formField.getColumnName());
                          if (inputValue.length() > 65535) {
                              logger.log(Level.SEVERE, "TEXT column logger : Max Length exceeded for the Formula field :: Form , {0} : Subform label name : {1}, Field label name : {2}, Input value: {3,e}, Input length: {4}, Max length: {5}", new String[]{"" + subFormField.getForm().getFormLinkName(), subFormField.getLabelName(), labelName, 
                                          FormValidator.truncateStringTo100(inputValue), "" + inputValue.length(), "65535" });
                          }
        	          }
	            }
	            subformFormulaFieldCount++;
	        }
	        // Adds onto the count started by the calling printLogger instead of replacing it.
	        formulaFieldCount = formulaFieldCount + (subformFormulaFieldCount * rowSize);
	    }
	}
}
