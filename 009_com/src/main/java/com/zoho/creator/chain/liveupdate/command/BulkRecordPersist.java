/*
 * Persists a batch of records in one write when the configuration asks for bulk persistence. It
 * first moves the form's stored record count by the net change. Unless abort-on-error mode finds a
 * record with errors, it updates the form's accumulated DataObject and translates duplicate-key
 * failures. For forms with formula fields, it then recalculates formulas for each record, through
 * either the newer execution path or the script engine. Rows whose columns changed are written
 * back in a second update, and each record's pending file and row actions are confirmed. It
 * returns false so the chain continues.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextMeta;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class BulkRecordPersist extends ChainBase implements Filter {

	private static Logger logger=Logger.getLogger(BulkRecordPersist.class.getName());

	
	public boolean execute(Context chainContext) throws Exception {
		logger.log(Level.INFO,"executing {0}", this.getClass().getName());
		LiveUpdateContext context = (LiveUpdateContext) chainContext;
		Long formID = context.getFormId();
				
		if (context.getConfiguration().isBulkRecordPersist()) {
			// Record Count handling logic starts
			int recCount = context.getUpdatedRecordCount();
			if (recCount < 0) {
				RecordCountUtil.decreaseCountForForm(formID, Math.abs(recCount),context.getConfiguration().isSkipRecordLimit());
			} else if (recCount > 0) {
				RecordCountUtil.increaseCountForForm(formID, recCount,context.getConfiguration().isSkipRecordLimit());
			}
			// Record Count handling logic Ends
			boolean abortImport = false;    
			// Only the abortImport mode checks for errors; in other modes the batch is written
			// even if some records carry errors.
			if ("abortImport".equals(context.getConfiguration().getImportErrorAction())) {
				Iterator<FormRecordContext> recordIterator = context.getRecordContextIterator();
				while (recordIterator.hasNext()) {
					FormRecordContext  recordContext = recordIterator.next();
					// A record counts as failed if either its error value table or its validation
					// error object is non-empty.
					if ((recordContext.getErrorValueTable() != null && recordContext.getErrorValueTable().size() > 0) || (recordContext.getRecordContextResult().getFormDataValidateErrObj() != null && recordContext.getRecordContextResult().getFormDataValidateErrObj().size() > 0)) {
						abortImport = true;
						break;
					}
				}
			}

			if (abortImport == false) {
				DataObject addRecordObj = context.getGlobalDO(context.getFormId());
				try {
					AppCreatorUtil.getPersistence().update(addRecordObj);
				} catch (DataAccessException ex) {
					String errorMsg = ex.getMessage();
					// Duplicate failures are recognised by message text and rethrown as a
					// duplicateError with details from the original exception; other access errors
					// propagate unchanged. In both cases the formula and confirm steps below are
					// skipped.
					if (errorMsg.contains("Duplicate entry") || errorMsg.contains("duplicate key")) {
						throw new CreatorCustomException("duplicateError", AppCreatorUtil.getDuplicateErrorMap(ex));
					} else {
						throw ex;
					}
				}

				Iterator<FormRecordContext> recordIterator = context.getRecordContextIterator();
				boolean rowsUpdated = Boolean.FALSE;
				while (recordIterator.hasNext()) {
					FormRecordContext  recordContext = recordIterator.next();
					Row tableRow = recordContext.getUpdatedRow();
					if (context.getForm().hasFormulaFields()) {
						Hashtable workflowTemplateVars = recordContext.getWorkflowTemplateVars();
						// The record link id is read after the first update, so formulas that
						// refer to ID see the persisted record's value.
						workflowTemplateVars.put("ID", tableRow.get("RECORD_LINK_ID"));
						if(context.getConfiguration().getIsNewPopulation()) {
							
							ExecutionUtil.calculateFormula( recordContext , tableRow, context.getRecordAction().getIntValue(),null,null);
						}
						else {
							// The script-engine path needs a client object that carries the app,
							// form, admin user, locale and time zone.
							ClientInterfaceImpl clientObject = new ClientInterfaceImpl(context.getApplicationId(), context.getFormId(), context.getAdminUser().getZuid());
								clientObject.setUserLocale(context.getLocale());
								clientObject.setUserTimeZone(context.getTimeZone());
								RecordContextMeta recordContextMeta = recordContext.getRecordContextMeta();
								AppScriptUtil.calculateFormula(context.getApplicationId(), tableRow, workflowTemplateVars, recordContextMeta.getWorkflowIDList(),recordContextMeta.getColumnNamesList(),recordContextMeta.getLabelNamesList(), recordContextMeta.getFormComponentList(),context.getSharedBy(), context.getAdminUserMailId(), context.getLoginUserName(), context.getLoginUserMailId(), context.getIpAddress(), clientObject,context.getSharedBy());
						}
								// Only rows that the formula step actually changed are put back
								// into the DataObject.
								if (tableRow.getChangedColumnIndices() != null) {
							addRecordObj.updateRow(tableRow);
							rowsUpdated = Boolean.TRUE;
						}
					}
		
					// Confirmation runs for every record, whether or not the form has formula
					// fields.
					recordContext.confirmFileAndRowActions();
				}
				
				// The second write is skipped when no formula changed a row.
				if(rowsUpdated){
					AppCreatorUtil.getPersistence().update(addRecordObj);
				}
			
			}	
		}
		return false;
	}

	/**
	 * Only logs; returning false leaves any exception unhandled by this filter.
	 */
	public boolean postprocess(Context chainContext, Exception exception) {
		logger.log(Level.INFO,"executing postprocess in {0}", this.getClass().getName());
		return false;
	}

}
