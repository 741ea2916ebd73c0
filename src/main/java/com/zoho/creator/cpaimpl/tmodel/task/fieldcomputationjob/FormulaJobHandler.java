/*
 * Handles the formula-field part of a field computation split job through three hooks: it reports
 * the operand fields the job's formulas read, recalculates those formula fields on each record
 * through the shared computation processor, and asks for records to be persisted.
 */
package com.zoho.creator.cpaimpl.tmodel.task.fieldcomputationjob;

import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationSplitJob;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

public class FormulaJobHandler extends FieldComputationJobHandler {
	
	private static final Logger LOGGER = Logger.getLogger(FormulaJobHandler.class.getName());
	
	public FormulaJobHandler(FieldComputationSplitJob fieldComputationSplitJob) throws Exception {
		super(fieldComputationSplitJob);
	}

	@Override
	public Logger getLogger() {
		return LOGGER;
	}
	
	@Override
	public Set<Long> getInputFields() throws Exception {
		// The set removes operands shared by several formulas; for example, formulas over (x, y)
		// and (y, z) give {x, y, z}.
		Set<Long> inputFields = new HashSet<>();
		for(Long formulaFieldId : fieldComputationSplitJob.getFieldIds()) {
			inputFields.addAll(metaCacheHolder.getOperandFieldsForFormulaField(formulaFieldId));
		}
		return inputFields;
	}
	
	@Override
	public void doComputations(RecordImpl record) throws Exception {
		fieldComputationProcessor.calculateAndSetFormulaFields(record, fieldComputationSplitJob.getFieldIds());
	}
	
	@Override
	public boolean shouldPersistRecords() {
		// Returns true unconditionally, so every record whose formulas were recalculated is marked
		// for saving.
		return true;
	}

}
