/*
 * Adapts field-computation jobs to the split-job framework's deserializer contract, turning a
 * stored execution-status string back into a FieldComputationJobExecutionStatus.
 */
package com.zoho.creator.cpa.fieldcomputationjob;

import com.zoho.creator.dmo.splitjob.SplitJobDeserializer;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;

public class FieldComputationJobDeserializer implements SplitJobDeserializer {
    @Override
    public SplitJobInput deserializeSplitJobInput(String jobInputString) {
        return null;
    }

    @Override
    public SplitJobExecutionStatus deserializeExecutionStatus(String executionStatusString) {
        // Parsing is delegated to the status class, which reads the same JSON form that its
        // getAsString writes.
        return FieldComputationJobExecutionStatus.constructExecutionStatus(executionStatusString);
    }
}
