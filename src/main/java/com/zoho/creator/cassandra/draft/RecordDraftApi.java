package com.zoho.creator.cassandra.draft;

import com.zoho.commons.exception.sql.ZCLSQLException;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * A draft is identified by a DraftKey built from the form ID, the user's zuid and the row's TIME
 * value.
 */
public interface RecordDraftApi {

	/**
	 * RecordDraftApiImpl.insertDraft refuses once a user already has this many drafts for a form.
	 * For example, with 5 stored, the sixth insert throws DraftLimitReachedException.
	 */
	int DRAFTS_PER_FORM_PER_USER = 5;

	public static RecordDraftApi getInstance() {

		return RecordDraftApiImpl.getInstance();
	}

	/**
	 * Find if there are any drafts available for user with zuid for the given
	 * formId
	 *
	 * @param formId form id
	 * @param zuid   zuid
	 * @return true if there are drafts available and vice versa
	 * @throws Exception on error
	 */
	public boolean hasDrafts(Long formId, Long zuid) throws Exception;

	/**
	 * Get number of drafts available for user with zuid for the given form
	 *
	 * @param formId form id
	 * @param zuid   zuid
	 * @return number of draft available
	 * @throws Exception on error
	 */
	public int getDraftsCount(Long formId, Long zuid) throws Exception;

	/**
	 * Insert the draft and the compressed draft preview (displayed in pending app)
	 * to database
	 *
	 * @param draft          draft
	 * @param previewContent preview content (compressed draft) - displayed on
	 *                       pending draft list
	 * @throws Exception on error
	 */
	public void insertDraft(RecordDraft draft, JSONObject previewContent) throws Exception;

	/**
	 * Get all preview contents (displayed in dynamic form -> pending) of drafts
	 * available for user with zuid for the given form
	 *
	 * @param formId form id
	 * @param zuid   zuid
	 * @return iterator of recordDraftPreview
	 * @throws Exception on error
	 */
	public Iterator<RecordDraftPreview> getDrafts(Long formId, Long zuid) throws Exception;

	/**
	 * Get draft details
	 *
	 * @param draftKey draftKey
	 * @return recordDraft
	 * @throws Exception on error
	 */
	public RecordDraft getDraft(DraftKey draftKey) throws Exception;

	/**
	 * Delete draft details
	 *
	 * @param draftKey draftKey
	 * @throws Exception on error
	 */
	public void deleteDraft(DraftKey draftKey) throws Exception;

	/**
	 * Delete all drafts available for user with zuid for the given form
	 *
	 * @param formId form id
	 * @param zuid   zuid
	 * @throws Exception on error
	 */
	public void deleteDrafts(Long formId, Long zuid) throws Exception;


	/**
	 * Takes no zuid, so it is not narrowed to a single user.
	 */
	public void deleteDrafts(Long formId) throws Exception;

	/**
	 * Delete all stale drafts
	 *
	 * @throws ZCLSQLException on error
	 */
	void deleteStaleDrafts() throws ZCLSQLException;
}
