/*
 * Turns the stored JSON strings of a single-application backup split job back into objects. The
 * input becomes an AppSplitBackupJobInput and the execution status an AppBackupJobExecutionStatus,
 * both via JsonSerializable.fillFromJson.
 */
package com.zoho.creator.dmo.task.input;

import com.zoho.creator.dmo.backup.AppBackupJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.SplitJobDeserializer;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;
import com.zoho.creator.dmo.util.JsonSerializable;

public class AppBackupJobDeserializer implements SplitJobDeserializer {

    @Override
    public SplitJobInput deserializeSplitJobInput(String jobInputString) {
        return JsonSerializable.fillFromJson(jobInputString, AppSplitBackupJobInput.class);
    }

    @Override
    public SplitJobExecutionStatus deserializeExecutionStatus(String executionStatusString) {
        return JsonSerializable.fillFromJson(executionStatusString, AppBackupJobExecutionStatus.class);
    }
}
