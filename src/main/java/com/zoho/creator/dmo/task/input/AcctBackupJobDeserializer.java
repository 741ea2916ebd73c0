/*
 * Turns the stored JSON strings of an account backup split job back into objects. The job input
 * becomes an AccountSplitBackupJobInput and the execution status an
 * AccountBackupJobExecutionStatus, both through JsonSerializable.fillFromJson.
 */
package com.zoho.creator.dmo.task.input;

import com.zoho.creator.dmo.backup.AccountBackupJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.SplitJobDeserializer;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;
import com.zoho.creator.dmo.util.JsonSerializable;

public class AcctBackupJobDeserializer implements SplitJobDeserializer {

    @Override
    public SplitJobInput deserializeSplitJobInput(String jobInputString) {
        return JsonSerializable.fillFromJson(jobInputString, AccountSplitBackupJobInput.class);
    }

    @Override
    public SplitJobExecutionStatus deserializeExecutionStatus(String executionStatusString) {
        return JsonSerializable.fillFromJson(executionStatusString, AccountBackupJobExecutionStatus.class);
    }
}
