/*
 * Common key accessor for full drafts and previews, both identified by a DraftKey.
 */
package com.zoho.creator.cassandra.draft;

public interface AbstractRecordDraft {

	DraftKey getDraftKey();

}
