/*
 * Turns the stored JSON strings of a single-application restore split job back into objects,
 * reading the input as AppSplitRestoreJobInput and the status as AppRestoreJobExecutionStatus.
 */
package com.zoho.creator.dmo.task.input;

import com.zoho.creator.dmo.restore.AppRestoreJobExecutionStatus;
import com.zoho.creator.dmo.restore.LastWriteDetails;
import com.zoho.creator.dmo.splitjob.SplitJobDeserializer;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;
import com.zoho.creator.dmo.util.JsonSerializable;

public class AppRestoreJobDeserializer implements SplitJobDeserializer {

    @Override
    public SplitJobInput deserializeSplitJobInput(String jobInputString) {
        return JsonSerializable.fillFromJson(jobInputString, AppSplitRestoreJobInput.class);
    }

    @Override
    public SplitJobExecutionStatus deserializeExecutionStatus(String executionStatusString) {
        // As with account restore, status parsing also receives the ComponentDetails type paired
        // with a fresh ComponentDetailsAdapter.
        return JsonSerializable.fillFromJson(executionStatusString, AppRestoreJobExecutionStatus.class,
                LastWriteDetails.ComponentDetails.class, new LastWriteDetails.ComponentDetailsAdapter());
    }
}
