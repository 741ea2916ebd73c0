/*
 * A full draft: its key plus two JSON objects, the field values and the privacy field values,
 * stored in the CONTENT and ENCRYPTED_CONTENT columns. Both start null and must be set before
 * insertDraft, which calls toString on each.
 */
package com.zoho.creator.cassandra.draft;

import org.json.JSONObject;

public class RecordDraft implements AbstractRecordDraft {

	private final DraftKey draftKey;
	
	private JSONObject fieldsContent;
	
	private JSONObject privacyFieldsContent;

	public RecordDraft(DraftKey draftKey) {
		this.draftKey = draftKey;
	}
	
	@Override
	public DraftKey getDraftKey() {
		return this.draftKey;
	}

	public JSONObject getFieldsContent() {
		return this.fieldsContent;
	}

	public JSONObject getPrivacyFieldsContent() {
		return this.privacyFieldsContent;
	}

	public void setFieldsContent(JSONObject fieldsContent) {
		this.fieldsContent = fieldsContent;
	}

	public void setPrivacyFieldsContent(JSONObject privacyFieldsContent) {
		this.privacyFieldsContent = privacyFieldsContent;
	}

}
