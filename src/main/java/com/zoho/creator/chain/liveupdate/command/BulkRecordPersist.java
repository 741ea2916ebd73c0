/*
 * Persists, in one batch, the records a live-update chain has collected for a form, when the
 * configuration asks for bulk persistence. It first moves the form's record count by the signed
 * updated-record count. Then it writes the shared global DataObject, unless the import error
 * action is "abortImport" and some record has errors. After that write it revisits the error-free
 * records to compute formula and barcode values, registers changed rows on the same DataObject,
 * and confirms each record's file and row actions. If any row changed it writes again, and it
 * returns false so the chain goes on.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextMeta;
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

public class BulkRecordPersist extends ChainBase implements Filter
{
  private static Logger logger = Logger.getLogger(BulkRecordPersist.class.getName());
  
  public BulkRecordPersist() {}
  
  public boolean execute(Context chainContext) throws Exception
  {
    logger.log(Level.INFO, "executing {0}", getClass().getName());
    LiveUpdateContext context = (LiveUpdateContext)chainContext;
    Long formID = context.getFormId();
    // With bulk persistence off, nothing is counted or written and the command just returns false.
    if (context.getConfiguration().isBulkRecordPersist()) {
      // The count is signed: -3 lowers the form's count by 3, 5 raises it by 5, and 0 leaves it
      // alone. This runs before the abort check, so an aborted import still moves the count.
      int recCount = context.getUpdatedRecordCount();
      if (recCount < 0) {
        RecordCountUtil.decreaseCountForForm(formID.longValue(), Math.abs(recCount), context.getConfiguration().isSkipRecordLimit());
      } else if (recCount > 0) {
        RecordCountUtil.increaseCountForForm(formID.longValue(), recCount, context.getConfiguration().isSkipRecordLimit());
      }
      boolean abortImport = false;
      // Only this error action lets one failed record cancel the whole write; any other action
      // goes straight to the write.
      if ("abortImport".equals(context.getConfiguration().getImportErrorAction()))
      {
        Iterator<FormRecordContext> recordIterator = context.getRecordContextIterator();
        while (recordIterator.hasNext()) {
          FormRecordContext recordContext = recordIterator.next();
          // A record fails if either its error value table or its validation error object is
          // non-null and non-empty. The first failure found ends the scan.
          if (((recordContext.getErrorValueTable() != null) && (recordContext.getErrorValueTable().size() > 0)) || ((recordContext.getRecordContextResult().getFormDataValidateErrObj() != null) && (recordContext.getRecordContextResult().getFormDataValidateErrObj().size() > 0)))
          {
            abortImport = true;
            break;
          }
        }
      }
      if (!abortImport) {
        DataObject addRecordObj = context.getGlobalDO(context.getFormId());
        
        try
        {
          AppCreatorUtil.getPersistence().update(addRecordObj);
        } catch (DataAccessException ex) {
          String errorMsg = ex.getMessage();
          // Duplicate-key failures are matched by message text in either database wording and
          // become a "duplicateError" CreatorCustomException carrying the duplicate map; other
          // failures are rethrown unchanged.
          if ((errorMsg.contains("Duplicate entry")) || 
            (errorMsg.contains("duplicate key"))) {
            throw new CreatorCustomException("duplicateError", AppCreatorUtil.getDuplicateErrorMap(ex));
          }
          throw ex;
        }
        Iterator<FormRecordContext> recordIterator = context.getRecordContextIterator();
        // Set once any row changes after the first write, so that the second write happens only
        // when needed.
        boolean flag = false;
        while (recordIterator.hasNext()) {
          FormRecordContext recordContext = recordIterator.next();
          // This is the inverse of the abort test, so only records with no errors in either place
          // get formulas, barcodes and confirmation.
          if (((recordContext.getRecordContextResult().getFormDataValidateErrObj() == null) || (recordContext.getRecordContextResult().getFormDataValidateErrObj().size() <= 0)) && ((recordContext.getErrorValueTable() == null) || (recordContext.getErrorValueTable().size() <= 0)))
          {
            Row tableRow = recordContext.getUpdatedRow();
            if (context.getForm().hasFormulaFields()) {
              Hashtable workflowTemplateVars = recordContext.getWorkflowTemplateVars();
              ExecutionUtil.addSpecialFormComponentsValueIntoTemplateHash(recordContext, workflowTemplateVars);
              // The row's record link ID goes into the template variables, which the formula calls
              // below receive.
              workflowTemplateVars.put(DataModelConstants.LABEL_RECORDLINKID, tableRow.get(DataModelConstants.COLUMN_RECORDLINKID));
              // In the newer path formulas are computed from the record context. The older path
              // builds a client object from the app, form, admin user, locale and time zone, and
              // passes the record's workflow, column, label and component metadata.
              if (context.getConfiguration().getIsNewPopulation()) {
                CalculateFormula.calculateFormulaAndSetToRow(recordContext, tableRow, 25, null, null);
              } else {
                ClientInterfaceImpl clientObject = new ClientInterfaceImpl(context.getApplicationId(), context.getFormId(), context.getAdminUser().getZuid(), null);
                clientObject.setUserLocale(context.getLocale());
                clientObject.setUserTimeZone(context.getTimeZone());
                RecordContextMeta recordContextMeta = recordContext.getRecordContextMeta();
                AppScriptUtil.calculateFormula(context.getApplicationId(), tableRow, workflowTemplateVars, recordContextMeta.getWorkflowIDList(), recordContextMeta.getColumnNamesList(), recordContextMeta.getLabelNamesList(), recordContextMeta.getFormComponentList(), context.getSharedBy(), context.getAdminUserMailId(), context.getLoginUserName(), context.getLoginUserMailId(), context.getIpAddress(), clientObject, context.getSharedBy());
              }
              
              // Non-null changed indices mean a computed value altered a column, so the row is
              // registered on the shared DataObject for the second write.
              if (tableRow.getChangedColumnIndices() != null) {
                addRecordObj.updateRow(tableRow);
                flag = true;
              }
            }
            
            // The barcode field set is derived from the form alone, so every record in this loop
            // gets the same set.
            Set<Long> barcodeFields = ZCFormUtil.getFormFieldsSet(context.getForm(), FormAndFieldCriteriaUtil.getBarcodeFieldPredicate());
            if (!barcodeFields.isEmpty()) {
              SystemValues systemValues = new SystemValues();
              WorkflowTemplateHashToFormEntityAdapter formEntity = new WorkflowTemplateHashToFormEntityAdapter(context.getForm(), recordContext.getWorkflowTemplateVars());
              BarCodeCalculate barCodeCalculate = new BarCodeCalculate();
              barCodeCalculate.fillSystemValues(systemValues, context);
              barCodeCalculate.calculateBarcodeAndUpdateRow(barcodeFields, formEntity, systemValues, tableRow);
              if (tableRow.getChangedColumnIndices() != null) {
                addRecordObj.updateRow(tableRow);
                flag = true;
              }
            }
            // Runs for each error-free record, whether or not any formula or barcode changed its
            // row.
            recordContext.confirmFileAndRowActions();
          }
        }
        if (flag) {
          AppCreatorUtil.getPersistence().update(addRecordObj);
        }
      }
    }
    return false;
  }
  
  /**
   * Only logs and returns false, so any exception from the chain is left unhandled.
   */
  public boolean postprocess(Context chainContext, Exception exception)
  {
    logger.log(Level.INFO, "executing postprocess in {0}", getClass().getName());
    return false;
  }
}
