/*
 * Queues a deferred field computation. It creates a one-shot schedule on the system scheduler,
 * then stores the serialized input under the new schedule ID, which DeferredFieldComputationTask
 * later uses to read it back.
 */
package com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation.bean;

import com.adventnet.ds.query.Column;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.LinkedHashSet;

public class DeferredFieldComputationBeanImpl implements DeferredFieldComputationBean {

	public void dispatchDeferredFieldComputations(CPAEnums.DeferredFieldComputationType deferredFieldComputationType, DeferredFieldComputationInputProto.DeferredFieldComputationInput deferredFCInputProto) throws Exception {
		// The computation type supplies the task name and the task class that the scheduler will
		// run.
		CPAEnums.DeferredFieldComputationType.ScheduleProperties scheduleProperties = deferredFieldComputationType.getScheduleProperties();
		SystemScheduler systemScheduler = SystemScheduler.getInstance();
		// The pool name is set on the shared scheduler instance before the schedule is created.
		systemScheduler.setOPThreadpoolName("deferredFieldComputationThreadPool");
		// The run is set 2000 ms ahead. The insert below must land before the task looks up its
		// input, or the task finds no row and only logs an error.
		Long scheduleId = systemScheduler.create(scheduleProperties.getTaskName(), scheduleProperties.getTaskClassName(), System.currentTimeMillis()+2000);
		// Insertion order fixes the parameter positions: SCHEDULE_ID is 1 and INPUT_PROTO is 2.
		LinkedHashSet<Column> columnsToInsert = new LinkedHashSet<>();
		columnsToInsert.add(Column.getColumn("Deferred_Field_Computation_Task_Input", "SCHEDULE_ID"));
		columnsToInsert.add(Column.getColumn("Deferred_Field_Computation_Task_Input", "INPUT_PROTO"));
		try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Deferred_Field_Computation_Task_Input", columnsToInsert)) {
			insertStatement.setValue(1, BasicDataType.BIGINT, scheduleId);
			// The protobuf is stored as raw bytes. The task parses them back with parseFrom.
			insertStatement.setValue(2, BasicDataType.BLOB, deferredFCInputProto.toByteArray());
			insertStatement.executeUpdate();
		}
	}
	
}
