/*
 * Stores the link id of the last record a field computation batch processed and converts it to and
 * from a JSON object under a single key.
 */
package com.zoho.creator.cpa.fieldcomputationjob;

import com.zoho.creator.dmo.backup.BatchLastComponentDetails;

import org.json.JSONObject;

public class FieldComputationLastBatchDetails extends BatchLastComponentDetails {

    private static final String LAST_PROCESSED_RECORD_LINK_ID = "lastProcessedRecordLinkId";

    private Long lastProcessedRecordLinkId;

    public Long getLastProcessedRecordLinkId() {
        return lastProcessedRecordLinkId;
    }

    public void setLastProcessedRecordLinkId(Long lastProcessedRecordLinkId) {
        this.lastProcessedRecordLinkId = lastProcessedRecordLinkId;
    }

    /**
     * If the id is null, org.json's put removes the key instead of storing it, so the JSON comes
     * out empty.
     */
    public JSONObject getAsJson() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(LAST_PROCESSED_RECORD_LINK_ID, lastProcessedRecordLinkId);
        return jsonObject;
    }

    public void fillFromJson(String str) {
        JSONObject jsonObject = new JSONObject(str);
        // A missing key gives -1, so an empty JSON from a null id reads back as -1, not null. The
        // value is parsed from its string form, so numbers and numeric strings both work; other
        // text throws NumberFormatException.
        this.lastProcessedRecordLinkId = jsonObject.has(LAST_PROCESSED_RECORD_LINK_ID) ? Long.parseLong(jsonObject.get(LAST_PROCESSED_RECORD_LINK_ID).toString()) : -1;
    }

    @Override
    public String toString() {
        return this.getAsJson().toString();
    }
}
