/*
 * Turns stored JSON text back into the bulk form read job's objects. One result is a progress
 * status holding the file path, the record cursor and a counter. The other is an input that wraps
 * the whole config object.
 */
package com.zoho.creator.zcapi.bulkformread;

import com.zoho.creator.dmo.splitjob.SplitJobDeserializer;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class FormBulkReadDeserializer implements SplitJobDeserializer {

	@Override
	public SplitJobExecutionStatus deserializeExecutionStatus(String jsonString) {
		// Null or empty text yields no status at all, rather than a zeroed one.
		if(StringUtils.isEmpty(jsonString)) {
			return null;
		}
		JSONObject obj = new JSONObject(jsonString);
		// Absent keys fall back to a null cursor, a null path and a zero counter, which matches
		// what the status class's getAsString leaves out when those values are null.
		String recordCursor = obj.optString("record_cursor", null);
		int counter = obj.optInt("counter",0);
		String filepath = obj.optString("file_path", null);
		FormBulkReadExecutionStatus execStatus = new FormBulkReadExecutionStatus(filepath);
		execStatus.setCounter(counter);
		execStatus.setRecordCursor(recordCursor);
		return execStatus;
	}

	@Override
	public SplitJobInput deserializeSplitJobInput(String jsonString) {
		SplitJobInput jobInput = new FormBulkReadInput(new JSONObject(jsonString));
		return jobInput;
	}
}
