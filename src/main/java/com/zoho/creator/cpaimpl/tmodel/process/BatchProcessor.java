package com.zoho.creator.cpaimpl.tmodel.process;

import com.zoho.commons.db.rdbms.SelectStatement;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.ds.wrapper.ObjectWrapper;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaimpl.tmodel.assist.EARAssist;
import com.zoho.creator.cpaimpl.tmodel.assist.EARField;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.task.progress.TaskProgressNotification;
import com.zoho.creator.util.CoreUtils;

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
	
	/**
	 * Fetching the next batch of rows in ZCDataSet and returning it for the given primary key
	 * 
	 * @param stat                  SELECTStatement
	 * @param pk                    the current primary key value
	 * @return                      ZCDataSet
	 * @throws ZCLSQLException
	 */
	public ZCDataSet selectBatchEAR(SelectStatement stat, Long pk) throws ZCLSQLException {
		
		try {
			
			// The key is always bound to parameter 1, so the select must use it as its only or
			// first placeholder.
			stat.setValue(1, CPAConstants.PK_DATA_TYPE, pk);
			return stat.executeQuery();
		}
		catch (ZCLSQLException ex) {
			
			throw ex;
		}
	}
	
	/**
	 * Updating the Batch of 1000-row against the given encrypted column and primary key and returning boolean value
	 * 
	 * @param dataSet               ZCDataSet
	 * @param stat                  UPDATEStatement
	 * @param earMeta               EARAssist
	 * @param lastPK                ObjectWrapper<Long>
	 * @return                      boolean value
	 * @throws Exception
	 */
	public boolean updateBatchByBatchEAR(ZCDataSet dataSet, UpdateStatement stat, EARAssist earMeta, ObjectWrapper<Long> lastPK) throws Exception {
		
		Long pk = null;
		int recCount = 0;

		try {
			
			while (dataSet.next()) {
				
				recCount++;
				// Result columns: 1 holds the primary key, 2 onward hold the migratable fields in
				// list order.
				pk = (Long) dataSet.getValue(1);
				List<EARField> migratableEarFields = earMeta.getMigratableEARFields();
				for(int index = 0; index < migratableEarFields.size(); index++) {
					
					EARField earField = migratableEarFields.get(index);
					Object oldValue = dataSet.getValue(index + 2);
					Object newValue = null;
					if(earMeta.needToEncrypt()){
						
						newValue = EARInternalUtil.encrypt(earField.getFormField(), oldValue);
					}
					
					else {

						newValue = EARInternalUtil.getActualValue(earField.getFormField(), (String)oldValue);
						if(earField.isMaxLenMutableVarCharField()) {

							// The stored length only ever grows, to the longest decrypted value
							// seen across rows.
							if(newValue!=null && ((String)newValue).length() > earField.getMaxLenInDb()) {

								earField.setMaxLenInDb(((String)newValue).length());
							}
						}
					}
					// Update parameters: values at 1 to n, key at n + 1; with three fields, values
					// take 1 to 3 and the key takes 4.
					stat.setValue(index + 1, CoreUtils.getInstance().getJavaSQLType(earField.getNewColumnDataType(earMeta.needToEncrypt())), newValue);
				}
				stat.setValue(migratableEarFields.size() + 1, CPAConstants.PK_DATA_TYPE, pk);
				stat.addBatch();
			}

			// Every row of this data set is sent in one batch; an empty data set sends an empty
			// batch.
			stat.executeBatch();
			stat.clearBatch();
			earMeta.getProgress().updateProgress(TaskProgressNotification.TaskStatus.RUNNING, Integer.valueOf(recCount));
		}
		
		catch (Exception ex) {
		    
			throw ex;
		}
		
		// A full batch means more rows may follow; remember where to continue
		if (recCount == 1000) {
			
			// Fewer than 1000 rows, including none, leaves lastPK unchanged.
			lastPK.set(pk);
			return true;
		}
		
		return false;
	}
}
