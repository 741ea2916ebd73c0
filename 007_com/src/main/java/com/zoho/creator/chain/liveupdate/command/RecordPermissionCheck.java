/*
 * Checks, as one step of a command chain, that a live update touches only records the shared
 * form's read-write rule allows. Plain adds pass straight through. Edits and duplicates in an org
 * with an existing shared form compare the table's rows in the global data object against the rows
 * matching the rule, and any mismatch raises a permission error. When the command does not throw,
 * it returns false so the chain goes on.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCSharedForm;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.collections.IteratorUtils;

public class RecordPermissionCheck implements Command {

	private static Logger logger = Logger.getLogger(RecordPermissionCheck.class.getName());
	
	@Override
	public boolean execute(Context chainContext) throws Exception {
		logger.log(Level.INFO, ("executing " + this.getClass().getName()));
		FormRecordContext mainContext = (FormRecordContext) chainContext;
		LiveUpdateContext liveUpdateContext = mainContext.getMainContext();
		
		// A new record that is not a duplicate has no existing row to guard, so the check is
		// skipped.
		if(liveUpdateContext.isAdd() && !liveUpdateContext.isDuplicate())
		{
			return false;
		}
		
		BaseContext baseContext = mainContext.getMainContext().getBaseContext();
		RecordContextMeta recordContextMeta = mainContext.getRecordContextMeta();
		liveUpdateContext.getForm();
		MetaManagerBeanImpl.getInstance().getApplication(liveUpdateContext.getApplicationId()).getResource();
		if (baseContext.getIsOrg() && liveUpdateContext.getSharedForm() != null && liveUpdateContext.getSharedForm().exists()) {
			// This first test passes when at least one row of the record's table matches the
			// read-write rule, or when FormUtil reports a blueprint action during the request.
			boolean isPermitted = mainContext.getGlobalDO().getRow(recordContextMeta.getTableName(), liveUpdateContext.getSharedForm().getRuleCriteria(ZCSharedForm.Operation.READ_WRITE)) != null || FormUtil.isBPDuringRequestAllowed();
			if (isPermitted) {
				int dobSize = mainContext.getGlobalDO().size(recordContextMeta.getTableName());
				Criteria ruleCriteria = liveUpdateContext.getSharedForm().getRuleCriteria(ZCSharedForm.Operation.READ_WRITE);
				Iterator<Row> rows = mainContext.getGlobalDO().getRows(recordContextMeta.getTableName(), ruleCriteria);
				int sharedRowSize = IteratorUtils.toList(rows).size();
				// For a duplicate, rows added to the data object are left out of the total. For
				// example, 5 rows with 1 added gives 4, and with no rule criteria the shared count
				// drops by the same amount, so 4 is compared with 4.
				if(liveUpdateContext.isDuplicate())
				{
					Iterator<Row> addedRows = mainContext.getGlobalDO().getAddedRows(recordContextMeta.getTableName());
					int addedRowSize = addedRows != null ? IteratorUtils.toList(addedRows).size() : 0;
					dobSize -= addedRowSize;
					if(ruleCriteria == null){
						sharedRowSize -= addedRowSize;
					}
				}
				// Every row in the table must match the rule, since one row outside it makes the
				// two counts differ.
				if (dobSize != sharedRowSize) {
					isPermitted = false;
				}
			}
			if (!isPermitted) {
				throw new LiveUpdateException(LiveUpdateException.ErrorCode.PERMISSION_ERROR, "Permission Denied.");
			}
			// This is reached only when permitted, so it returns false.
			return !isPermitted;
		} else {
			return false; 
		}
	}
}
