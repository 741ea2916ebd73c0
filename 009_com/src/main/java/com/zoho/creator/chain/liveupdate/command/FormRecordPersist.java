/*
 * Puts one record's row into the shared global data object, marks its row action, and works out
 * the record's count change: incremented on add, decremented on delete, untouched on update. The
 * change is always added to the main context; without bulk persistence it also updates the form's
 * record count, writes the global data object at once and confirms file and row actions, otherwise
 * FormRecordOperation does these after all records. A database duplicate-key error becomes a
 * CreatorCustomException with message "duplicateError".
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.rowconstructor.BaseRowConstructor;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class FormRecordPersist implements Filter {

	private static Logger logger = Logger.getLogger(FormRecordPersist.class.getName());
	
	public boolean execute(Context chainContext) throws Exception {
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		
		FormRecordContext context      = (FormRecordContext)chainContext;
		LiveUpdateContext mainContext  = context.getMainContext();
		BaseRowConstructor rowConstructor = mainContext.getRowConstructor();
		Long          formID      = mainContext.getFormId();
		FormRecordContext.Action recordAction = mainContext.getRecordAction();
		// The row must be in the data object before markRowAction reads it through getUpdatedRow;
		// failures here are outside the try, so they propagate unconverted.
		rowConstructor.updateRowToDO(context);
		//Marks the row action for the updated row
		context.markRowAction(context.getUpdatedRow(), recordAction, mainContext.getFormId(), mainContext.getApplicationId());
		
        try{
			//Find what is the count updating for this form and record type
			if(mainContext.isAdd()){
				context.getRecordContextValObj().incrementRecordCount();
			}
			else if(mainContext.isDelete()){
				context.getRecordContextValObj().decrementRecordCount();
			}
			// For a single add this reads the count after the increment; the value is then passed
			// to addUpdatedRecordCount.
			int recCount = context.getRecordContextValObj().getUpdatedRecordCount();
			
			//Based on configuration the record count and persistence are done here or left to the bulk persist step
            mainContext.addUpdatedRecordCount(recCount);
            if(!mainContext.getConfiguration().isBulkRecordPersist()){
            	if(recCount<0){
            		RecordCountUtil.decreaseCountForForm(formID, Math.abs(recCount), mainContext.getConfiguration().isSkipRecordLimit());
            	}
            	else if(recCount>0){
            		RecordCountUtil.increaseCountForForm(formID, recCount, mainContext.getConfiguration().isSkipRecordLimit());
            	}
                // Writes the whole global data object for this record immediately.
                AppCreatorUtil.getPersistence().update(context.getGlobalDO());
                //Once the DO is updated into DB,we need to confirm any file update operation for the added row
    			context.confirmFileAndRowActions();
            }
			return false;
		}catch(DataAccessException ex){
			String errorMsg = ex.getMessage();
			// Only a DataAccessException whose message names a duplicate entry or key is
			// converted; all others are rethrown as they are.
			if(errorMsg.contains("Duplicate entry") || errorMsg.contains("duplicate key")){
				// The message must match the exact "duplicateError" string that
				// FormRecordOperation compares against.
				throw new CreatorCustomException("duplicateError",AppCreatorUtil.getDuplicateErrorMap(ex));
			}
			else{
				throw ex;
			}
		}
	}

	@Override
	public boolean postprocess(Context chainContext, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		return false;
	}
}
