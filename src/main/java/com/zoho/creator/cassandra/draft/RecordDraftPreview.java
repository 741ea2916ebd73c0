/*
 * A lighter listing entry: the key plus the preview JSON read from PREVIEW_CONTENT. getDrafts
 * builds one for each unexpired row and sets the content after construction.
 */
package com.zoho.creator.cassandra.draft;

import org.json.JSONObject;

public class RecordDraftPreview implements AbstractRecordDraft {

	private final DraftKey draftKey;

	private JSONObject previewContent;

	public RecordDraftPreview(DraftKey draftKey) {
		this.draftKey = draftKey;
	}

	@Override
	public DraftKey getDraftKey() {
		return this.draftKey;
	}

	public JSONObject getPreviewContent() {
		return this.previewContent;
	}

	public void setPreviewContent(JSONObject previewContent) {
		this.previewContent = previewContent;
	}

}
