/*
 * Runs as a scheduled system task. It reads the serialized computation input stored under this
 * run's schedule ID and hands it to the matching DeferredFieldComputationHandler to carry out the
 * computations. Every failure is logged and swallowed, so the scheduler never sees an exception
 * from this task.
 */
package com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeferredFieldComputationTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(DeferredFieldComputationTask.class.getName());
	
	public void execute(SystemScheduler zcSystemSchedule) {
		try {
			LOGGER.log(Level.INFO,"[ZC-Queue-Consumer]Deferred Field Computation Execution Started");
			DeferredFieldComputationInputProto.DeferredFieldComputationInput deferredFCInputProto = null;
			// The schedule ID is the key under which the dispatching side stored the input row.
			Long scheduleId = zcSystemSchedule.getScheduleId();
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Deferred_Field_Computation_Task_Input"));
			selectQuery.addSelectColumn(Column.getColumn("Deferred_Field_Computation_Task_Input", "INPUT_PROTO"));
			// 0 is the equals comparator
			selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Deferred_Field_Computation_Task_Input", "SCHEDULE_ID"), scheduleId, 0));
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				// Only the first matching row is used. If no row exists yet, the run only logs an
				// error.
				if (dataSet.next()) {
					// The cast assumes the data set returns this BLOB column as a
					// ByteArrayInputStream. Any other stream type throws ClassCastException, which
					// is logged below.
					try (ByteArrayInputStream byteArrayInputStream = (ByteArrayInputStream) dataSet.getValue("INPUT_PROTO")) {
						deferredFCInputProto = DeferredFieldComputationInputProto.DeferredFieldComputationInput.parseFrom(byteArrayInputStream.readAllBytes());
					}
					// getInstance chooses the handler from the parsed input.
					DeferredFieldComputationHandler.getInstance(deferredFCInputProto).doComputations();
				}
				else {
					LOGGER.log(Level.SEVERE, String.format("DEFERRED FIELD COMPUTATION TASK INPUT Not Found for Schedule Id : [%s]", scheduleId));
				}
			}
		
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[ZC-Queue-Consumer]Deferred Field Computation error ::", e);
		}
		finally {
			LOGGER.log(Level.INFO,"[ZC-Queue-Consumer]Deferred Field Computation Execution Ended");
		}
	}
	
}
