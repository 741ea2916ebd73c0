/*
 * Migrates encryption-at-rest field data a page of rows at a time. selectBatchEAR binds a starting
 * PK to a prepared select and runs it. updateBatchByBatchEAR walks that result, turns each
 * migratable field value into its encrypted or plain form, and queues one update per row. The
 * singleton keeps no state between calls, and paging state moves through the lastPK wrapper.
 */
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

	private BatchProcessor() {

	}

	public static BatchProcessor getInstance() {
		return INSTANCE;
	}

	/**
	 * The prepared select must have its first placeholder of the PK type; the statement is reused
	 * as given, and only that parameter is rebound.
	 */
	public ZCDataSet selectBatchEAR(SelectStatement stat, Long pk) throws ZCLSQLException {

		try {

			stat.setValue(1, CPAConstants.PK_DATA_TYPE, pk);

			return stat.executeQuery();

		} catch (ZCLSQLException ex) {

			throw ex;
		}

	}

	/**
	 * Each row must hold the PK in column 1 and the field values from column 2 on, in the order of
	 * getMigratableEARFields. The update takes those values as parameters 1..n and the PK as n+1.
	 * Example: with two fields, row columns 2 and 3 become parameters 1 and 2, and the PK goes to
	 * parameter 3.
	 */
	public boolean updateBatchByBatchEAR(ZCDataSet dataSet, UpdateStatement stat, EARAssist earMeta, ObjectWrapper<Long> lastPK) throws Exception {
		
		Object oldValue = null, newValue = null;
		
		Long pk = null, recCount = 0L;

		try {

			while (dataSet.next()) {

				recCount++;

				pk = (Long) dataSet.getValue(1);

				List<EARField> migratableEarFields = earMeta.getMigratableEARFields();

				for (int index = 0; index < migratableEarFields.size(); index++) {

					EARField earField = migratableEarFields.get(index); // order is important

					oldValue = dataSet.getValue(index + 2);

					if (earMeta.needToEncrypt()) {

						newValue = EARInternalUtil.encrypt(earField.getFormField(), oldValue);
						
					} else {
						
						newValue = EARInternalUtil.getActualValue(earField.getFormField(), (String) oldValue);
						
						// When decrypting a varchar field whose column length can grow, the
						// largest plain-text length seen is recorded on the field, e.g. a
						// 40-character value raises a stored 30 to 40.
						if (earField.isMaxLenMutableVarCharField() && newValue != null && ((String) newValue).length() > earField.getMaxLenInDb()) {
							
							earField.setMaxLenInDb(((String) newValue).length());
							
						}
						
					}

					// The bound SQL type follows the new column type for the current direction, so
					// encrypt and decrypt bind different types.
					stat.setValue(index + 1, CoreUtils.getInstance().getJavaSQLType(earField.getNewColumnDataType(earMeta.needToEncrypt())), newValue);
					
				}

				stat.setValue(migratableEarFields.size() + 1, CPAConstants.PK_DATA_TYPE, pk);

				stat.addBatch();

			}

			stat.executeBatch();

			stat.clearBatch();

			// Progress advances by this batch's row count, even when that count is 0.
			earMeta.getProgress().updateProgress(TaskProgressNotification.TaskStatus.RUNNING, recCount);

		} catch (Exception ex) {

			throw ex;

		}
		
		// a full batch means more rows may follow
		if (recCount.longValue() == 1000L) {
			
			// This branch runs only when exactly 1000 rows were read, and lastPK then gets the
			// last row's PK; with fewer rows the method returns false and leaves lastPK untouched.
			lastPK.set(pk);
			
			return true;
			
		}
			
		return false;

	}

}
