/*
 * Serves per-user record drafts of a form, passing storage to RecordDraftSQL and turning its rows
 * into RecordDraft and RecordDraftPreview objects. insertDraft first counts the user's existing
 * drafts for the form and refuses the insert once DRAFTS_PER_FORM_PER_USER is reached. getDraft
 * parses the stored JSON and decrypts privacy field content when it is not plain JSON. One shared
 * instance is exposed through getInstance.
 */
package com.zoho.creator.cassandra.draft;

import com.adventnet.persistence.Row;
import com.zoho.commons.exception.sql.ZCLSQLException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class RecordDraftApiImpl implements RecordDraftApi {

    private static final RecordDraftApiImpl INSTANCE = new RecordDraftApiImpl();

    private RecordDraftApiImpl() {

    }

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
        // The count and the insert are separate calls, so the limit is checked against the drafts
        // present just before inserting. For example, with a limit of 5 and 5 stored drafts, the
        // next call throws DraftLimitReachedException and nothing is written.
        if( getDraftsCount(formId, zuid) >= DRAFTS_PER_FORM_PER_USER ) {
            throw new DraftLimitReachedException();
        }
        RecordDraftSQL.insertDraft(draft,previewContent);
    }

    @Override
    public Iterator<RecordDraftPreview> getDrafts(Long formId, Long zuid) throws Exception {

        // All rows are read into a list first, and an iterator over that list is returned.
        Iterator<Row> draftPreviews = RecordDraftSQL.readPreviews(formId, zuid);
        List<RecordDraftPreview> draftPreviewList = new ArrayList<>();
        while (draftPreviews.hasNext()) {
            Row draftRow = draftPreviews.next();
            // Each draft key is rebuilt from the requested form and user plus the row's TIME
            // value.
            RecordDraftPreview recordDraftPreview = new RecordDraftPreview(new DraftKey(formId, zuid, draftRow.getLong("TIME")));
            recordDraftPreview.setPreviewContent(new JSONObject(draftRow.getString("PREVIEW_CONTENT")));
            draftPreviewList.add(recordDraftPreview);
        }
        return draftPreviewList.iterator();
    }

    @Override
    public RecordDraft getDraft(DraftKey draftKey) throws Exception {

        // Returns null when no row exists for the key; CONTENT and ENCRYPTED_CONTENT are each
        // optional and are set only when present.
        Row draftRow = RecordDraftSQL.readDraft(draftKey);
        if(draftRow!=null) {
            RecordDraft recordDraft = new RecordDraft(draftKey);
            if (draftRow.getString("CONTENT")!=null) {
                recordDraft.setFieldsContent(new JSONObject(draftRow.getString("CONTENT")));
            }
            String privacyFieldsContent = draftRow.getString("ENCRYPTED_CONTENT");
            if (privacyFieldsContent!=null) {
                // Drafts saved before the content was encrypted hold the plain JSON text, which no
                // encrypted (Base64) value starts with; they stay readable until they expire.
                recordDraft.setPrivacyFieldsContent(new JSONObject(privacyFieldsContent.startsWith("{") ? privacyFieldsContent : RecordDraftEncryptionUtil.getDecryptedPrivacyFieldsContent(privacyFieldsContent)));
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

        RecordDraftSQL.deleteDrafts(formId,zuid);
    }

    @Override
    public void deleteDrafts(Long formId) throws Exception {

        RecordDraftSQL.deleteDrafts(formId);
    }

    /**
     * Unlike the other methods, this one declares only ZCLSQLException, and choosing which drafts
     * are stale is left to RecordDraftSQL.
     */
    @Override
    public void deleteStaleDrafts() throws ZCLSQLException {

        RecordDraftSQL.deleteStaleDrafts();
    }
}
