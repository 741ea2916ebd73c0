/*
 * Writes one record's row into the shared DataObject and, outside bulk mode, persists it at once.
 * It builds the row, marks its action, adjusts the record's count by one for an add or delete, and
 * adds that count to the main context's total. Without bulk persist it also updates the form's
 * record count, saves the DataObject, deletes the user's draft after an add, and confirms file and
 * row actions. Database duplicate-key failures are rethrown as a "duplicateError"
 * CreatorCustomException, which the surrounding operation turns into a field-level message.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.rowconstructor.BaseRowConstructor;
import com.zoho.creator.draft.util.RecordDraftUtil;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.lang.StringUtils;

/**
 * Chain command run with a FormRecordContext; its postprocess only logs and returns false.
 */
public class FormRecordPersist implements Filter 
{
    private static Logger logger = Logger.getLogger(FormRecordPersist.class.getName());
    
    public boolean execute(Context chainContext) throws Exception 
    {
       logger.log(Level.INFO,"executing "+this.getClass().getName());
        FormRecordContext recordContext = (FormRecordContext) chainContext;
       
        LiveUpdateContext context = recordContext.getMainContext();
        BaseRowConstructor rowConstructor = context.getRowConstructor();
        Long formID=context.getFormId();
        FormRecordContext.Action action = context.getRecordAction();
        
        // Must run before markRowAction, which reads the row this call places in the record
        // context.
        rowConstructor.updateRowToDO(recordContext);
        
        recordContext.markRowAction(recordContext.getUpdatedRow(), action, context.getFormId(), context.getApplicationId());
        
        try 
        {
           if(context.isAdd())
           {
               // An add raises the record's count and a delete lowers it; an update leaves it
               // unchanged, so no count change follows.
               recordContext.getRecordContextValObj().incrementRecordCount();
           }
           else if(context.isDelete())
           {
               recordContext.getRecordContextValObj().decrementRecordCount();   
           }
           
           if(context.isUpdate() && context.isLoggerNeeded())
           {
               Row updatedRow = recordContext.getUpdatedRow();
               logger.log(Level.SEVERE, "::: Table Columns : {0} - Old Values : {1} - New Values : {2} :::", new Object[]{updatedRow.getColumns(), updatedRow.getOriginalValues(), updatedRow.getValues()});
           }
           
           int recCount = recordContext.getRecordContextValObj().getUpdatedRecordCount();
           // Summed in the main context so the bulk step can apply one net adjustment for all
           // records.
           context.addUpdatedRecordCount(recCount);
           // in bulk mode the counts and the persist are handled once for all records
           if(!context.getConfiguration().isBulkRecordPersist())
           {
               if(recCount<0){
			       RecordCountUtil.decreaseCountForForm(formID, Math.abs(recCount),context.getConfiguration().isSkipRecordLimit());
               } else if (recCount > 0){
			       RecordCountUtil.increaseCountForForm(formID, recCount,context.getConfiguration().isSkipRecordLimit());
               }
               AppCreatorUtil.getPersistence().update(recordContext.getGlobalDO());
                    if(context.isAdd())
                    {
                        String draftid = context.getDraftId();
                        // The draft is deleted only after the add has been persisted and only when
                        // a draft ID was sent.
                        if(StringUtils.isNotEmpty(draftid))
                        {
                            String loginZuid = context.getLoginUserZuid();
                            Long formId = context.getFormId();
                            
                            RecordDraftUtil.deleteDraft(Long.parseLong(loginZuid), formId, Long.parseLong(draftid));
                        }
                    }
                    // Runs only after a successful immediate update; in bulk mode the surrounding
                    // operation confirms these after its own update.
                    recordContext.confirmFileAndRowActions();
            }
        } catch (DataAccessException ex) 
       {
           String errorMsg = ex.getMessage();
           // Both database wordings for a unique-key violation are mapped to the custom duplicate
           // error; all other database errors propagate unchanged.
           if(errorMsg.contains("Duplicate entry") || errorMsg.contains("duplicate key"))
           {
               throw (new CreatorCustomException("duplicateError",AppCreatorUtil.getDuplicateErrorMap(ex)));
           }else
           {
               throw ex;
           }
       
       }
       // False lets the chain continue with any following command.
       return false;
    }


    public boolean postprocess(Context chainContext, Exception exception) {
        logger.log(Level.INFO,"executing postprocess in "+this.getClass().getName());
        return false;
    }

}
