/*
 * Re-writes a form's records in batches, either encrypting field values or converting them through
 * EARInternalUtil.getActualValue, as earMeta.needToEncrypt() decides. selectBatchEAR binds a key
 * to the select statement and runs it; updateBatchByBatchEAR then turns each returned row into one
 * batched update, executes the batch, and reports progress. Through lastPK and its boolean result
 * it tells the caller whether another batch should be selected.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCSelectStatement;
import com.zoho.creator.cda.access.db.ZCUpdateStatement;
import com.zoho.creator.cpa.clib.ObjectWrapper;
import com.zoho.creator.cpaimpl.tmodel.assist.EARAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.EARField;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.task.progress.TaskProgressNotification;
import com.zoho.creator.util.CoreUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.logging.Logger;

public class BatchProcessor {

	private static final Logger LOGGER = Logger.getLogger(BatchProcessor.class.getName());
	private static final BatchProcessor INSTANCE = new BatchProcessor();
	
	private BatchProcessor(){
		
	}
	
	public static BatchProcessor getInstance(){
		return INSTANCE;
	}
	
	
	public ZCDataSet selectBatchEAR(ZCSelectStatement stat,Long pk) throws SQLException{
		try{
			// The key is bound as BIGINT to parameter 1, so the select statement must have exactly
			// this one leading placeholder.
			stat.setValue(1, MetaDataUtil.getJavaSQLType("BIGINT"), pk);
			return stat.executeQuery();
		}catch(SQLException ex){
			throw ex;
		}
	}

	public boolean updateBatchByBatchEAR(ZCDataSet dataSet, ZCUpdateStatement stat, EARAssist earMeta,ObjectWrapper<Long> lastPK) throws Exception {
		Long pk = null;
		int recCount = 0;

		try {
			while (dataSet.next()) {
				recCount++;
				pk = (Long) dataSet.getValue(1);
				List<EARField> migratableEarFields = earMeta.getMigratableEARFields();
				for (int index = 0; index < migratableEarFields.size(); index++) {
					EARField earField = migratableEarFields.get(index);
					// Data set column 1 holds the key, so field values start at column 2, while
					// the update's parameters start at 1; the field at index 0 is read from column
					// 2 and written to parameter 1.
					Object oldValue = dataSet.getValue(index + 2);
					Object newValue = null;

					if (earMeta.needToEncrypt()) {
						newValue = EARInternalUtil.encrypt(earField.getFormField(), oldValue);
					}else{
						newValue = EARInternalUtil.getActualValue(earField.getFormField(), (String)oldValue);
						// The recorded maximum length on the shared EARField grows whenever a
						// converted string is longer than it, so later rows and the caller see the
						// largest length found.
						if(earField.isMaxLenMutableVarCharField() && newValue!=null && ((String)newValue).length() > earField.getMaxLenInDb()){
							earField.setMaxLenInDb(((String)newValue).length());
						}
					}
					stat.setValue(index + 1, CoreUtils.getInstance().getJavaSQLType(earField.getNewColumnDataType(earMeta.needToEncrypt())), newValue);
				}
				// The key is bound after all field values, so the update's last placeholder must
				// be its key condition.
				stat.setValue(migratableEarFields.size() + 1, MetaDataUtil.getJavaSQLType("BIGINT"), pk);
				stat.addBatch();
			}
			// The batch is executed and cleared even when no row was read, and progress is
			// reported with the row count of this batch.
			stat.executeBatch();
			stat.clearBatch();
			earMeta.getProgress().updateProgress(TaskProgressNotification.TaskStatus.RUNNING, recCount);
		} catch (Exception ex) {
			throw ex;
		}
		// A batch of exactly 1000 rows means more may remain: lastPK gets the last row's key and
		// true is returned so the caller can select the next batch; 999 rows, or 0, return false
		// and leave lastPK unchanged.
		if (recCount == 1000) {
			lastPK.set(pk);
			return true;
		}
		return false;
	}
	
}
