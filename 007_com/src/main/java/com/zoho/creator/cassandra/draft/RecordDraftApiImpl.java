/*
 * Serves the record draft API by passing storage work to RecordDraftSQL and adding two rules of
 * its own. An insert is refused once the user already has five live drafts on the form.
 * Privacy-field content read back is decrypted only when the draft is at least as recent as the
 * configured encryption-enabled time. Reads turn database rows into RecordDraft and
 * RecordDraftPreview objects by parsing the stored JSON text.
 */
package com.zoho.creator.cassandra.draft;

import com.adventnet.persistence.Row;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcproperties.ZCProperties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class RecordDraftApiImpl implements RecordDraftApi {

	/**
	 * Name of the creator property whose value, parsed as epoch milliseconds, marks when draft
	 * privacy content started being stored encrypted.
	 */
	public static final String RECORD_DRAFT_ENCRYPTION_ENABLED_TIME = "record_draft_encryption_enabled_time";

	private RecordDraftApiImpl() {}
	
	private static final RecordDraftApiImpl INSTANCE = new RecordDraftApiImpl();
	
	/**
	 * Eagerly created singleton; the private constructor means every caller shares this one
	 * instance, which holds no fields of its own.
	 */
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
	public void insertDraft(RecordDraft draft, JSONObject previewContent) throws Exception {
		
		DraftKey draftKey = draft.getDraftKey();
		Long formId = draftKey.getFormId();
		Long zuid = draftKey.getZuid();
		int draftsCount = getDraftsCount(formId, zuid);

		if(draftsCount >= 5) {
			throw new DraftLimitReachedException();
		}
		
		RecordDraftSQL.insertDraft(draft, previewContent);
	}
	
	@Override
	public Iterator<RecordDraftPreview> getDrafts(Long formId, Long zuid) throws Exception {
						
		Iterator<Row> draftPreviews = RecordDraftSQL.readPreviews(formId, zuid);
		
		List<RecordDraftPreview> draftPreviewList = new ArrayList<RecordDraftPreview>();
		while(draftPreviews.hasNext()) {
			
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
		if(draftRow != null) {
			RecordDraft recordDraft = new RecordDraft(draftKey);
			String content = draftRow.getString("CONTENT");
			String privacyFieldsContent = draftRow.getString("ENCRYPTED_CONTENT");
			if (content != null) {
				recordDraft.setFieldsContent(new JSONObject(content));
			}
			if (privacyFieldsContent != null) {
				String decryptedPrivacyFieldsContent = getDecryptedPrivacyFieldsContent(privacyFieldsContent, draftKey.getTime());
				recordDraft.setPrivacyFieldsContent(new JSONObject(decryptedPrivacyFieldsContent));
			}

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

	@Override
	public void deleteStaleDrafts() throws ZCLSQLException {
		
		RecordDraftSQL.deleteStaleDrafts();
	}

	/**
	 * Decrypts when no enabled-time property exists or the draft time is not older than it; with
	 * the property at 1000, a draft time of 900 is returned as stored and 1000 is decrypted. A
	 * non-numeric property value makes Long.parseLong throw.
	 */
	private String getDecryptedPrivacyFieldsContent(String privacyFieldsContent, Long lastModifiedTime) throws Exception {

		ZCProperties.CreatorProperty encryptionEnabledTimeProperty = PublicUserMetaManagerBeanImpl.getInstance().getCreatorProperty(RECORD_DRAFT_ENCRYPTION_ENABLED_TIME);
		if (encryptionEnabledTimeProperty == null || lastModifiedTime >= Long.parseLong(encryptionEnabledTimeProperty.getValue())) {
			privacyFieldsContent = RecordDraftEncryptionUtil.getDecryptedPrivacyFieldsContent(privacyFieldsContent);
		}

		return privacyFieldsContent;
	}
}
