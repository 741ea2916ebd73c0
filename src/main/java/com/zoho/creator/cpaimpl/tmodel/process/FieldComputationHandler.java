/*
 * Contract for computing values on each record, with an optional post-process pass over the valid
 * records, gated by hasPostProcess.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;

import java.util.List;
import java.util.Set;

public interface FieldComputationHandler {
	Set<Long> getInputFields() throws Exception;
	void doComputations(RecordImpl record) throws Exception;
	boolean hasPostProcess();
	void doPostProcess(List<RecordImpl> validRecords) throws Exception;
	boolean shouldPersistRecords();
}
