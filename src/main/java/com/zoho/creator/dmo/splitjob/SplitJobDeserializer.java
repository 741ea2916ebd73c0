/*
 * Contract for rebuilding a split job's input and its execution status from their string forms.
 */
package com.zoho.creator.dmo.splitjob;

import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;

public interface SplitJobDeserializer {
	SplitJobInput deserializeSplitJobInput(String input);

	SplitJobExecutionStatus deserializeExecutionStatus(String input);
}
