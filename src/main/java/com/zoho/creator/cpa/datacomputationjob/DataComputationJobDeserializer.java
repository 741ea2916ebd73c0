/*
 * Implements the split-job deserializer contract for data computation jobs, but both methods
 * ignore their input string and return null, so no job input or execution status is rebuilt from
 * its serialized form.
 */
package com.zoho.creator.cpa.datacomputationjob;

import com.zoho.creator.dmo.splitjob.SplitJobDeserializer;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;

public class DataComputationJobDeserializer implements SplitJobDeserializer
{

	@Override
	public SplitJobInput deserializeSplitJobInput(String jobInputString)
	{
		return null;
	}


	@Override
	public SplitJobExecutionStatus deserializeExecutionStatus(String executionStatusString)
	{
		return null;
	}
}
