/*
 * Base for the row count summaries. It holds the adding user's id and the summary id, both
 * transient so Gson skips them, and turns a JSON string into a Murmur3 128-bit hash shown as hex
 * text. Its nested exclusion strategy lets subclasses drop named fields from the JSON they hash.
 */
package com.zoho.creator.dmo.rowCountSummary;

import com.google.common.hash.Hashing;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public abstract class RowCountSummary {

    private transient Long addedUserId;

    private transient UUID summaryId;

    public Long getAddedUserId() {
        return this.addedUserId;
    }

    public void setAddedUserId(Long addedUserId) {
        this.addedUserId = addedUserId;
    }

    public UUID getSummaryId() {
        return this.summaryId;
    }

    public void setSummaryId(UUID summaryId) {
        this.summaryId = summaryId;
    }

    protected String getSummaryDigest(String json) {
        // Equal JSON strings always give equal digests. The 128-bit hash prints as 32 hex
        // characters.
        return Hashing.murmur3_128().hashString(json, StandardCharsets.UTF_8).toString();
    }

    protected static class FieldNamesExclusionStrategy implements ExclusionStrategy {

        private List<String> fieldNamesToBeExcluded;

        public FieldNamesExclusionStrategy(String... fieldNamesToBeExcluded) {
            this.fieldNamesToBeExcluded = Arrays.asList(fieldNamesToBeExcluded);
        }

        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            // Matches on the simple field name only, so a listed name is skipped in every class
            // where a field with that name appears.
            return fieldNamesToBeExcluded.contains(fieldAttributes.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
            // No type is skipped as a whole; only the named fields are excluded.
            return false;
        }

    }

}
