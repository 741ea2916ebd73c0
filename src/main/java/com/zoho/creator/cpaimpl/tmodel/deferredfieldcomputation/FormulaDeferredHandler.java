package com.zoho.creator.cpaimpl.tmodel.deferredfieldcomputation;

import com.zoho.creator.cpa.protobuf.DeferredFieldComputationInputProto;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Deferred handler for formula fields: it recomputes the formula fields listed in
 * computationFieldIds on each record. Records are persisted afterwards, and no post-processing
 * step runs.
 */
public class FormulaDeferredHandler extends DeferredFieldComputationHandler {
	
	public FormulaDeferredHandler(DeferredFieldComputationInputProto.DeferredFieldComputationInput deferredFCInputProto) {
		super(deferredFCInputProto);
	}
	
	@Override
	public Set<Long> getInputFields() throws Exception {
		// The union of the operand fields of every formula field. The set drops operands shared by
		// several formulas.
		Set<Long> inputFieldIds = new HashSet<>();
		for(Long formulaFieldId : computationFieldIds) {
			inputFieldIds.addAll(metaCacheHolder.getOperandFieldsForFormulaField(formulaFieldId));
		}
		return inputFieldIds;
	}
	
	@Override
	public void doComputations(RecordImpl record) throws Exception {
		// All listed formula fields are computed on the one record in a single call.
		fieldComputationProcessor.calculateAndSetFormulaFields(record, computationFieldIds);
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
