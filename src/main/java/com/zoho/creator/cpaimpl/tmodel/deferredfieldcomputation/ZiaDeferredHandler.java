package com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation;

import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Deferred handler for Zia fields: it works like the formula handler, but gathers the operand
 * fields of Zia fields and computes them through the Zia path. Records are persisted, and
 * post-processing is skipped.
 */
public class ZiaDeferredHandler extends DeferredFieldComputationHandler {

	public ZiaDeferredHandler(DeferredFieldComputationInputProto.DeferredFieldComputationInput deferredFCInputProto) {
		super(deferredFCInputProto);
	}

	@Override
	public Set<Long> getInputFields() throws Exception {
		// The union of the operands of every Zia field, with duplicates dropped by the set.
		Set<Long> inputFieldIds = new HashSet<>();
		for(Long ziaFieldId : computationFieldIds) {
			inputFieldIds.addAll(metaCacheHolder.getOperandFieldsForZiaField(ziaFieldId));
		}
		return inputFieldIds;
	}

	@Override
	public void doComputations(RecordImpl record) throws Exception {
		// All listed Zia fields are computed on the one record in a single call.
		fieldComputationProcessor.calculateAndSetZiaFields(record, computationFieldIds);
	}
	
	@Override
	public boolean hasPostProcess() {
		return false;
	}
	
	@Override
	public void doPostProcess(List<RecordImpl> records) {}
	
	@Override
	public boolean shouldPersistRecords() {
		return true;
	}

}
