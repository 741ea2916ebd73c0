/*
 * On a record add or update, this chain filter computes the form's formula fields, writes any
 * changed columns back to persistence, recalculates formulas inside each subform's rows, and then
 * logs formula values longer than 65535 characters. Inputs come from the FormRecordContext: the
 * updated row, the global DataObject and the workflow template variables. The script executor
 * fills those variables before the row is updated, and the row must be updated before it is
 * persisted. The two printLogger overloads share the formulaFieldCount field: the form-level one
 * resets it and logs the total, and the subform one adds to it.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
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

public class FormulaCalculate implements Filter {

    private static Logger logger = Logger.getLogger(FormulaCalculate.class.getName());
    /**
     * Running total of formula calculations. It is reset and reported by the synchronized
     * form-level printLogger and also incremented by the subform overload it calls, so all updates
     * happen under one lock on this instance.
     */
    private int formulaFieldCount = 0;

    @Override
    public boolean execute(Context chainContext) throws Exception {
        logger.log(Level.INFO, ("executing " + this.getClass().getName()));
        // The cast requires the chain to pass a FormRecordContext; any other context type fails
        // here with a ClassCastException.
        FormRecordContext context = (FormRecordContext) chainContext;
        LiveUpdateContext mainContext = context.getMainContext();
        // Other operations skip all calculation and logging.
        if (mainContext.isAdd() || mainContext.isUpdate()) {
            Long appId = mainContext.getApplicationId();
            Row tableRow = context.getUpdatedRow();
            DataObject toaddObject = context.getGlobalDO();
            RecordContextMeta recordContextMeta = context.getRecordContextMeta();
            ZCForm form = mainContext.getForm();
            Hashtable workflowTemplateVars = context.getWorkflowTemplateVars();
            recordContextMeta.getWorkflowIDList();
            recordContextMeta.getColumnNamesList();
            recordContextMeta.getLabelNamesList();
            recordContextMeta.getFormComponentList();
            String sharedByDisp = mainContext.getSharedByDisp();
            String adminEmailID = mainContext.getAdminUserMailId();
            String loginUserName = mainContext.getLoginUserName();
            String loginMailID = mainContext.getLoginUserMailId();
            String ipaddress = mainContext.getIpAddress();
            mainContext.getSharedBy();
            ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, mainContext.getFormId(), mainContext.getAdminUser().getZuid(), null);
            clientObject.setUserLocale(mainContext.getLocale());
            clientObject.setUserTimeZone(mainContext.getTimeZone());
            // In update mode the client object is told which record primary key is being edited.
            if(mainContext.isUpdate()){
                clientObject.setEditRecordDetails(true, context.getRecordPKId());
            }
            
            ExecutionUtil.addSpecialFormComponentsValueIntoTemplateHash(context, workflowTemplateVars);
            // The record link id of the updated row is stored under "ID" so scripts can use it.
            workflowTemplateVars.put("ID", (Long)tableRow.get("RECORD_LINK_ID"));
            // The constant key is overwritten only if it is already present, so no new key is
            // added to the variables.
            if(workflowTemplateVars.containsKey(DataModelConstants.COLUMN_RECORDLINKID))
            {
            	workflowTemplateVars.put(DataModelConstants.COLUMN_RECORDLINKID, (Long)tableRow.get("RECORD_LINK_ID"));
            }
            
            // The component ids are resolved to field objects through the same form, in the order
            // the utility returns them.
            List<ZCFormField> formulaFields = FormUtil.getSkippedFormulaCompIds(form, workflowTemplateVars).stream().map(form::getFormField).collect(Collectors.toList());
            String appLinkName = mainContext.getApplication().getApplicationLinkName();
            // The executor runs with the application and form link names, system properties taken
            // from the current template variables, and only the formula fields resolved above.
            IterativeDelugeExecutor iterativeDelugeExecutor = new IterativeDelugeExecutorBuilder().appLinkName(appLinkName).formLinkName(form.getFormLinkName()).systemProps(ExecutionUtil.getSystemPropertiesMap(workflowTemplateVars)).formulaFields(formulaFields).build();
			// The scripts read the template variables and return computed values keyed by Long,
			// which updateRow then applies to tableRow.
			HashMap<Long, Object> calculatedValues = iterativeDelugeExecutor.executeScripts(workflowTemplateVars);
			CalculateFormula.updateRow(formulaFields, calculatedValues, workflowTemplateVars, tableRow, null);
			// A write happens only when the row reports changed columns; if the calculated values
			// left the row untouched, no persistence update is issued.
			if (tableRow.getChangedColumnIndices() != null) {
				toaddObject.updateRow(tableRow);
                AppCreatorUtil.getPersistence().update(toaddObject);
            }
            // Each subform DataObject gets a fresh Hashtable of system properties, built from
            // admin and login user details, so variables from one subform's calculation cannot
            // carry into the next.
            for (Long formCompID : context.getRecordContextValObj().getSubFormDOMap().keySet()) {
                Hashtable workFlowTemplateVarHash = new Hashtable();
                workFlowTemplateVarHash.putAll(ExecutionUtil.getSystemProps(mainContext.getAdminUser().getZuid(), mainContext.getLoginUser().getZuid(), sharedByDisp, adminEmailID, loginUserName, loginMailID, appLinkName, ipaddress));
                NewNViewDataObjectConsUtil.calculateSubFormRecFormulas(formCompID, (DataObject) context.getRecordContextValObj().getSubFormDOMap().get(formCompID), workFlowTemplateVarHash);
            }
            // Length logging runs after persistence, so it reports on values already stored and
            // changes nothing.
            FormulaCalculate.this.printLogger(form, workflowTemplateVars);
        }
        return false;
    }

    /**
     * Returning false tells the chain that any exception passed in was not handled here.
     */
    @Override
    public boolean postprocess(Context chainContext, Exception exception) {
        logger.log(Level.INFO, ("executing postprocess in " + this.getClass().getName()));
        return false;
    }

    /**
     * Iterates through all the formula fields in a zcForm and logs those that exceed the max length allowed
     * @param zcForm ZCForm object to iterate over
     * @param workflowTemplateVars template containing all the field labels and values
     * @throws MissingMetaObjectException 
     * @throws DataAccessException 
     */
    private synchronized void printLogger(ZCForm zcForm, Hashtable workflowTemplateVars) throws MissingMetaObjectException, DataAccessException {
        // Resetting first keeps the reported count limited to this call rather than accumulating
        // across records.
        formulaFieldCount = 0;
        Iterator<ZCFormField> it = zcForm.getFormulaFields();
        while (it.hasNext()) {
            ZCFormField formField = it.next();
            String labelName = formField.getLabelName();
            // Only SCRIPT components with a new- or old-style multi-line formula expression type
            // are length-checked; every other formula field is still counted below.
            if (ZCDBFormField.ComponentType.SCRIPT.equals(formField.getComponentType()) && (FieldEnums.FormulaExpressionType.isNewMultiLineFormula(formField.getExpDataType()) || FieldEnums.FormulaExpressionType.isOldMultiLineFormula(formField.getExpDataType()))) {
                // Concatenating with "" turns a missing value into "null", whose four characters
                // never reach the limit.
                String inputValue = (workflowTemplateVars.get(labelName)) + "";
                // The logged value is cut to 100 characters by FormValidator, while the logged
                // length is that of the full string.
                if (inputValue.length() > 65535) {
                    logger.log(Level
                            .SEVERE,
                            "TEXT column logger : Max Length exceeded for the Formula field :: Form , {0} : Field label name : {1}, Input value: {2,e}, Input length: {3}, Max length: {4}",
                            new String[] { (zcForm.getFormLinkName()) + "", labelName, FormValidator.truncateStringTo100(inputValue), (inputValue.length()) + "", "65535" });
                }
            }
            // Every formula field is counted once, whether or not it was length-checked.
            formulaFieldCount++;
        }
        // For each subform field whose referenced form has formula fields, the template variable
        // under the subform's label is cast to DataObject; a value of another type fails with a
        // ClassCastException.
        if (zcForm.hasSubformFormulaFields()) {
            List<ZCFormField> subformFieldList = zcForm.getSubformFields();
            for (Iterator iterator = subformFieldList.iterator(); iterator.hasNext();) {
                ZCFormField field = (ZCFormField) iterator.next();
                ZCForm refForm = field.getRefForm();
                if (refForm.hasFormulaFields()) {
                    printLogger(field, (DataObject) workflowTemplateVars.get(field.getLabelName()));
                }
            }
        }
        logger.log(Level.INFO, "Number of formula calculations done: " + formulaFieldCount);
    }
    /**
     * For each subform field checks each row and logs if the formula field exceeds the max length allowed
     * @param subFormField ZCFormField object representing the subform
     * @param dataObject DataObject containing all the row details
     * @throws MissingMetaObjectException 
     * @throws DataAccessException 
     */
    private void printLogger(ZCFormField subFormField, DataObject dataObject) throws MissingMetaObjectException, DataAccessException {
        ZCForm refForm = subFormField.getRefForm();
        // Rows are read from the table named "t_" plus the referenced form id. A null DataObject
        // gives zero rows, and then this overload neither checks nor counts anything.
        int rowSize = dataObject != null ? dataObject.size("t_" + refForm.getFormId()) : 0;
        if (rowSize > 0) {
            int subformFormulaFieldCount = 0;
            Iterator<ZCFormField> it = refForm.getFormulaFields();
            while (it.hasNext()) {
                ZCFormField formField = it.next();
                String labelName = formField.getLabelName();
                if (ZCDBFormField.ComponentType.SCRIPT.equals(formField.getComponentType()) && (FieldEnums.FormulaExpressionType.isNewMultiLineFormula(formField.getExpDataType()) || FieldEnums.FormulaExpressionType.isOldMultiLineFormula(formField.getExpDataType()))) {
                    // The rows are iterated again for each qualifying field, and each row's value
                    // is read by the field's column name rather than its label.
                    Iterator itr = dataObject.getRows("t_" + refForm.getFormId());
                    while (itr.hasNext()) {
                        Row subFormRow = (Row) itr.next();
                        String inputValue = (subFormRow.get(formField.getColumnName())) + "";
                        if (inputValue.length() > 65535) {
                            logger.log(
                                    Level.SEVERE,
                                    "TEXT column logger : Max Length exceeded for the Formula field :: Form , {0} : Subform label name : {1}, Field label name : {2}, Input value: {3,e}, Input length: {4}, Max length: {5}",
                                    new String[] { (subFormField.getForm().getFormLinkName()) + "", subFormField.getLabelName(), labelName, FormValidator.truncateStringTo100(inputValue),
                                            (inputValue.length()) + "", "65535" });
                        }
                    }
                }
                subformFormulaFieldCount++;
            }
            // The count grows by fields times rows; for example, 3 formula fields over 4 subform
            // rows add 12 to the total logged at the end.
            formulaFieldCount += subformFormulaFieldCount * rowSize;
        }
    }
}
