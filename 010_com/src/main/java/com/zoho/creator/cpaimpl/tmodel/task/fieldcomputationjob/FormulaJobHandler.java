/*
 * Handler for formula recalculation jobs. It selects the union of operand fields of the job's
 * formula fields, delegates each record's calculation to the shared field computation processor,
 * and always persists the results through the base class's batched update.
 */
package com.zoho.creator.cpaimpl.tmodel.task.fieldcomputationjob;

import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobExecutionStatus;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobInfo;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

public class FormulaJobHandler extends FieldComputationJobHandler {

    private static final Logger LOGGER = Logger.getLogger(FormulaJobHandler.class.getName());

    public FormulaJobHandler(
            FieldComputationJobTask fieldComputationJobTask,
            Long jobId,
            FieldComputationJobInfo fieldComputationJobInfo,
            FieldComputationJobExecutionStatus executionStatus
    ) throws Exception {
        super(fieldComputationJobTask, jobId, fieldComputationJobInfo, executionStatus);
    }

    @Override
    public Logger getLogger() {
        return LOGGER;
    }

    @Override
    public Set<Long> getInputFields() throws Exception {
        Set<Long> inputFields = new HashSet<>();
        for (Long formulaFieldId : fieldComputationJobInfo.getFieldIds()) {
            // The HashSet removes duplicates, so an operand shared by several formula fields is
            // selected once.
            inputFields.addAll(metaCacheHolder.getOperandFieldsForFormulaField(formulaFieldId));
        }
        return inputFields;
    }

    /**
     * Delegate the formula calculation to the formula processor
     */
    @Override
    public void doComputations(RecordImpl record) throws Exception {
        // Calculates all of the job's formula fields on the record, leaving the altered values
        // that the base class then binds into the update row.
        fieldComputationProcessor.calculateAndSetFormulaFields(record, fieldComputationJobInfo.getFieldIds());
    }

    @Override
    public boolean shouldPersistRecords() {
        // Always true, so the base class always builds the update statement and writes computed
        // formula values for every record.
        return true;
    }
}
