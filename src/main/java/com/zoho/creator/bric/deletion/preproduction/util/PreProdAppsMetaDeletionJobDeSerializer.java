/*
 * Turns the stored JSON strings of a pre-production metadata deletion job back into typed objects:
 * the job input and the execution status. It does this with JsonSerializable.fillFromJson.
 */
package com.zoho.creator.bric.deletion.preproduction.util;

import com.zoho.creator.dmo.splitjob.SplitJobDeserializer;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;
import com.zoho.creator.dmo.util.JsonSerializable;

public class PreProdAppsMetaDeletionJobDeSerializer implements SplitJobDeserializer {

	@Override
	public SplitJobInput deserializeSplitJobInput(String jobInputString) {
		return JsonSerializable.fillFromJson(jobInputString, PreProdAppsMetaDeletionInput.class);
	}

	@Override
	public SplitJobExecutionStatus deserializeExecutionStatus(String executionStatusString) {
		return JsonSerializable.fillFromJson(executionStatusString, PreProdAppsMetaDeletionStatus.class);
	}

}
