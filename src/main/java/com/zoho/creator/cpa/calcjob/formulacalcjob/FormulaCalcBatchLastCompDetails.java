/*
 * Holds the last processed record link id of a formula calculation batch and round-trips it
 * through JSON under a single key. toString returns that JSON.
 */
package com.zoho.creator.cpa.calcjob.formulacalcjob;

import com.zoho.creator.dmo.backup.BatchLastComponentDetails;

import org.json.JSONObject;

public class FormulaCalcBatchLastCompDetails extends BatchLastComponentDetails {
	private static final String LAST_PROCESSED_RECORD_LINK_ID = "lastProcessedRecordLinkId";
	
	private Long lastProcessedRecordLinkId;
	
	public Long getLastProcessedRecordLinkId() {
		return lastProcessedRecordLinkId;
	}

	public void setLastProcessedRecordLinkId(Long lastProcessedRecordLinkId) {
		this.lastProcessedRecordLinkId = lastProcessedRecordLinkId;
	}

	public JSONObject getAsJson() {
		JSONObject jsonObject = new JSONObject();
		// org.json's put drops the key when the value is null, so a null id reads back as -1.
		jsonObject.put(LAST_PROCESSED_RECORD_LINK_ID, lastProcessedRecordLinkId);

		return jsonObject;
	}
	
	public void fillFromJson(String jsonString) {
		JSONObject jsonObject = new JSONObject(jsonString);
		// A missing key gives -1. The value is parsed from its string form, so a number or a
		// numeric string both work, for example "42" gives 42.
		this.lastProcessedRecordLinkId = jsonObject.has(LAST_PROCESSED_RECORD_LINK_ID) ?
				Long.parseLong(jsonObject.get(LAST_PROCESSED_RECORD_LINK_ID).toString()) : -1L;
	}
	
	@Override
	public String toString() {
		return getAsJson().toString();
	}
}
