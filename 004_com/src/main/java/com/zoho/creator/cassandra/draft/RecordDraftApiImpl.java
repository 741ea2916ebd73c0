/*
 * Serves record drafts to callers through one shared instance that hands storage to RecordDraftSQL
 * and converts between its rows and draft objects. Inserts are gated by the per-form, per-user
 * draft count. Listing builds previews from the stored preview JSON. Reading a draft parses the
 * plain content and decrypts the privacy content when needed.
 */
package com.zoho.creator.cassandra.draft;

import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class RecordDraftApiImpl implements RecordDraftApi {
	
	/**
	 * Only instance; the private constructor below keeps callers on getInstance.
	 */
	private static final RecordDraftApiImpl INSTANCE = new RecordDraftApiImpl();
	
	private RecordDraftApiImpl() {}
	
	public static RecordDraftApiImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean hasDrafts(Long formId, Long zuid) throws Exception {
		return RecordDraftSQL.hasDrafts(formId, zuid);
	}

	@Override
	public int getDraftsCount(Long formId, Long zuid) throws Exception {
		return RecordDraftSQL.getDraftsCount(formId, zuid);
	}

	@Override
	public void insertDraft(RecordDraft recordDraft, JSONObject previewContent) throws Exception {
		DraftKey draftKey = recordDraft.getDraftKey();
		Long formId = draftKey.getFormId();
		Long zuid = draftKey.getZuid();
		// The count only includes drafts newer than the expiry cutoff, so expired rows still in
		// the table do not use up the DRAFTS_PER_FORM_PER_USER limit; reaching the limit exactly
		// already rejects the insert.
		if (getDraftsCount(formId, zuid) >= DRAFTS_PER_FORM_PER_USER) {
			throw new DraftLimitReachedException();
		}
		RecordDraftSQL.insertDraft(recordDraft, previewContent);
	}

	@Override
	public Iterator<RecordDraftPreview> getDrafts(Long formId, Long zuid) throws Exception {
		Iterator<Row> draftPreviews = RecordDraftSQL.readPreviews(formId, zuid);
		// Rows are copied into a list so the returned iterator holds finished previews; each key
		// reuses the requested form and user and takes its time from the TIME column.
		List<RecordDraftPreview> draftPreviewList = new ArrayList<> ();
		while (draftPreviews.hasNext()) {
			Row draftRow = draftPreviews.next();
			RecordDraftPreview recordDraftPreview = new RecordDraftPreview(new DraftKey(formId, zuid, draftRow.getLong("TIME")));
			recordDraftPreview.setPreviewContent(new JSONObject(draftRow.getString("PREVIEW_CONTENT")));
			draftPreviewList.add(recordDraftPreview);
		}
		return draftPreviewList.iterator();
	}

	@Override
	public RecordDraft getDraft(DraftKey draftKey) throws Exception {
		Row draftRow = RecordDraftSQL.readDraft(draftKey);
		// readDraft returns null for an expired key without querying, and getDraft passes that on
		// as null.
		if(draftRow != null) {
			RecordDraft recordDraft = new RecordDraft(draftKey);
			recordDraft.setFieldsContent(new JSONObject(draftRow.getString("CONTENT")));
			// Both columns must hold JSON object text once decrypted, as written by insertDraft. Drafts
			// saved before the content was encrypted hold the plain JSON text, which no encrypted
			// (Base64) value starts with.
			String privacyFieldsContent = draftRow.getString("ENCRYPTED_CONTENT");
			recordDraft.setPrivacyFieldsContent(new JSONObject(privacyFieldsContent.startsWith("{") ? privacyFieldsContent : RecordDraftEncryptionUtil.getDecryptedPrivacyFieldsContent(privacyFieldsContent)));
			return recordDraft;
		}
		return null;
	}

	@Override
	public void deleteDraft(DraftKey draftKey) throws Exception {
		RecordDraftSQL.deleteDraft(draftKey);		
	}

	@Override
	public void deleteDrafts(Long formId, Long zuid) throws Exception {
		RecordDraftSQL.deleteDrafts(formId, zuid);
	}

	@Override
	public void deleteDrafts(Long formId) throws Exception {
		RecordDraftSQL.deleteDrafts(formId);
	}

}
