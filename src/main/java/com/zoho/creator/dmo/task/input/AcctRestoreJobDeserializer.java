/*
 * Turns the stored JSON strings of an account restore split job back into objects, reading the
 * input as AccountSplitRestoreJobInput and the status as AccountRestoreJobExecutionStatus.
 */
package com.zoho.creator.dmo.task.input;

import com.zoho.creator.dmo.restore.AccountRestoreJobExecutionStatus;
import com.zoho.creator.dmo.restore.LastWriteDetails;
import com.zoho.creator.dmo.splitjob.SplitJobDeserializer;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;
import com.zoho.creator.dmo.util.JsonSerializable;

public class AcctRestoreJobDeserializer implements SplitJobDeserializer {

    @Override
    public SplitJobInput deserializeSplitJobInput(String jobInputString) {
        return JsonSerializable.fillFromJson(jobInputString, AccountSplitRestoreJobInput.class);
    }

    @Override
    public SplitJobExecutionStatus deserializeExecutionStatus(String executionStatusString) {
        // Status parsing is given the LastWriteDetails.ComponentDetails type together with a new
        // ComponentDetailsAdapter, which the backup deserializers do not pass.
        return JsonSerializable.fillFromJson(executionStatusString, AccountRestoreJobExecutionStatus.class,
                LastWriteDetails.ComponentDetails.class, new LastWriteDetails.ComponentDetailsAdapter());
    }
}
