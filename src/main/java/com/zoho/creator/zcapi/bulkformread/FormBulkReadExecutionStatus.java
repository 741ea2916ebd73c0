/*
 * Holds the resumable progress of a bulk form read run: the output file path, the record cursor to
 * continue from, and a counter. It writes these to JSON so the deserializer can read them back.
 */
package com.zoho.creator.zcapi.bulkformread;

import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;

import org.json.JSONObject;

public class FormBulkReadExecutionStatus implements SplitJobExecutionStatus {

	String recordCursor = null;
	int counter = 0;
	String currentTaskFilePath = null;

	/**
	 * Package-private, so instances are built by the deserializer or other code in this package.
	 */
	FormBulkReadExecutionStatus(String currentTaskFilePath) {
		this.currentTaskFilePath = currentTaskFilePath;
	}

	public String getCurrentTaskFilePath() {
		return currentTaskFilePath;
	}

	public void setCurrentTaskFilePath(String currentTaskFilePath) {
		this.currentTaskFilePath = currentTaskFilePath;
	}

	public String getRecordCursor() {
		return recordCursor;
	}

	public void setRecordCursor(String recordCursor) {
		this.recordCursor = recordCursor;
	}

	public int getCounter() {
		return counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	@Override
	public String getAsString() {
		JSONObject obj = new JSONObject();
		// org.json drops a key whose value is null, so a null cursor or path is absent from the
		// text; the deserializer reads that back as null.
		obj.put("file_path", currentTaskFilePath);
		obj.put("record_cursor", recordCursor);
		obj.put("counter", counter);
		return obj.toString();
	}
}
