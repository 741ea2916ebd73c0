/*
 * Adjusts the form's stored record count by the context's net updated count when bulk persistence
 * is configured. It then writes the form's shared DataObject in one update, unless the import is
 * set to abort and some record has errors. After that write, each error-free record gets its
 * formula and barcode values computed on its row. Changed rows are marked in the same DataObject,
 * which is written a second time only if a row changed. Duplicate-key failures on the first write
 * become a CreatorCustomException, and execute returns false so the chain continues.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.form.metautil.ZCFormUtil;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.form.recordmodel.adapter.WorkflowTemplateHashToFormEntityAdapter;
import com.zoho.creator.form.util.FormAndFieldCriteriaUtil;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class BulkRecordPersist extends ChainBase implements Filter{
	private static Logger logger = Logger.getLogger(BulkRecordPersist.class.getName());
	@Override
	public boolean execute(Context paramContext) throws Exception {
		logger.log(Level.INFO, "executing {0}", this.getClass().getName());
		LiveUpdateContext context = (LiveUpdateContext) paramContext;
		Long formID = context.getFormId();
		if(context.getConfiguration().isBulkRecordPersist()) {
			int recCount = context.getUpdatedRecordCount();
			// A negative net count means records were removed: for example, -3 decreases the
			// form's count by 3. Zero leaves the count untouched.
			if(recCount < 0) {
				RecordCountUtil.decreaseCountForForm(formID, Math.abs(recCount), context.getConfiguration().isSkipRecordLimit());
			}
			else if(recCount > 0) {
				RecordCountUtil.increaseCountForForm(formID, recCount, context.getConfiguration().isSkipRecordLimit());
			}
			boolean abortImport = false;
			// Under abortImport, a single record with error values or validation errors skips the
			// whole write, so this command persists no record of the batch. The count adjustment
			// above has still been applied.
			if("abortImport".equals(context.getConfiguration().getImportErrorAction())) { //No I18N
				Iterator<FormRecordContext> recordIterator = context.getRecordContextIterator();
				while(recordIterator.hasNext()) {
					FormRecordContext recordContext = recordIterator.next();
					if((recordContext.getErrorValueTable() != null && recordContext.getErrorValueTable().size() > 0) ||
							(recordContext.getRecordContextResult().getFormDataValidateErrObj() != null && recordContext.getRecordContextResult().getFormDataValidateErrObj().size() > 0)) {
						abortImport = true;
						break;
					}
					
				}
			}
			if(!abortImport) {
				DataObject addRecordObj = context.getGlobalDO(context.getFormId());
				try {
					AppCreatorUtil.getPersistence().update(addRecordObj);
				} catch(DataAccessException ex) {
					String errorMsg = ex.getMessage();
		       		// Duplicate-key failures are recognised only by message text. Any other data
		       		// access error is rethrown unchanged.
		       		if(errorMsg.contains("Duplicate entry") || errorMsg.contains("duplicate key")) //No I18N
		       		{
		       			throw new CreatorCustomException("duplicateError", AppCreatorUtil.getDuplicateErrorMap(ex));
		       		}
		       		throw ex;
				}
				Iterator<FormRecordContext> recordIterator = context.getRecordContextIterator();
				boolean flag = false;
				while(recordIterator.hasNext()) {
					FormRecordContext recordContext = recordIterator.next();
					// This is the inverse of the abort test: only records with neither validation
					// errors nor error values get derived fields and have their file and row
					// actions confirmed.
					if((recordContext.getRecordContextResult().getFormDataValidateErrObj() == null || recordContext.getRecordContextResult().getFormDataValidateErrObj().size() <= 0) && (recordContext.getErrorValueTable() == null || recordContext.getErrorValueTable().size() <= 0)) {
						Row tableRow = recordContext.getUpdatedRow();
						if(context.getForm().hasFormulaFields()) {
							Hashtable workflowTemplateVars = recordContext.getWorkflowTemplateVars();
							ExecutionUtil.addSpecialFormComponentsValueIntoTemplateHash(recordContext, workflowTemplateVars);
							// The record link ID is taken from the already persisted row and put
							// into the template hash, so the formula calculation can refer to it.
							workflowTemplateVars.put(DataModelConstants.LABEL_RECORDLINKID, tableRow.get(DataModelConstants.COLUMN_RECORDLINKID));
							CalculateFormula.calculateFormulaAndSetToRow(recordContext, tableRow, 25, null, null);
							// A non-null set of changed column indices shows that the calculation
							// modified the row. The row is then marked in the DataObject, and the
							// flag requests the second write.
							if(tableRow.getChangedColumnIndices() != null) {
								addRecordObj.updateRow(tableRow);
								flag = true;
							}
						}
						Set<Long> barcodeFields = ZCFormUtil.getFormFieldsSet(context.getForm(), FormAndFieldCriteriaUtil.getBarcodeFieldPredicate());
						if(!barcodeFields.isEmpty()) {
							SystemValues systemValues = new SystemValues();
							WorkflowTemplateHashToFormEntityAdapter formEntityAdapter = new WorkflowTemplateHashToFormEntityAdapter(context.getForm(), recordContext.getWorkflowTemplateVars());
							BarCodeCalculate barCodeCalculate = new BarCodeCalculate();
							barCodeCalculate.fillSystemValues(systemValues, context);
							barCodeCalculate.calculateBarcodeAndUpdateRow(barcodeFields, formEntityAdapter, systemValues, tableRow);
							if(tableRow.getChangedColumnIndices() != null) {
								addRecordObj.updateRow(tableRow);
								flag = true;
							}
						}
						// This runs for every valid record after the first update succeeded,
						// whether or not any derived value changed.
						recordContext.confirmFileAndRowActions();
					}
				}
				// Without any changed row the second database update is skipped.
				if(flag) {
					AppCreatorUtil.getPersistence().update(addRecordObj);
				}
			}
			
		}
		return false;
	}

	/**
	 * Only logs and returns false, so no exception raised in the chain is reported as handled
	 * here.
	 */
	@Override
	public boolean postprocess(Context paramContext, Exception paramException) {
		logger.log(Level.INFO, "executing postprocess in {0}", this.getClass().getName());
		return false;
	}
	
}
