/*
 * Declares the record draft operations, keyed by form and user, and returns the one shared
 * implementation through getInstance.
 */
package com.zoho.creator.cassandra.draft;

import java.util.Iterator;

import org.json.JSONObject;

public interface RecordDraftApi {
	
	static RecordDraftApi getInstance() {
		return RecordDraftApiImpl.getInstance();
	}
	
	/**
	 * insertDraft checks this cap before writing. With 3 unexpired drafts already stored for a
	 * form and user, a fourth insert is refused.
	 */
	static final int DRAFTS_PER_FORM_PER_USER = 3;
	
	boolean hasDrafts(Long formId, Long zuid) throws Exception;

	int getDraftsCount(Long formId, Long zuid) throws Exception;
	
	void insertDraft(RecordDraft recordDraft, JSONObject previewContent) throws Exception;
	
	Iterator<RecordDraftPreview> getDrafts(Long formId, Long zuid) throws Exception;
	
	RecordDraft getDraft(DraftKey draftKey) throws Exception;
	
	void deleteDraft(DraftKey draftKey) throws Exception;
	
	void deleteDrafts(Long formId, Long zuid) throws Exception;
	
	void deleteDrafts(Long formId) throws Exception;

}
