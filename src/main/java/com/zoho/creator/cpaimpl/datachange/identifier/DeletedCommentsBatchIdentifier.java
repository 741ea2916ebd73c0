package com.zoho.creator.cpaimpl.datachange.identifier;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.exception.DataEncryptionException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.datachange.util.DataChangeConstants;

import java.util.Objects;

/**
 * Separate identifier class for deleted comments operations.
 * This class encapsulates all the information needed to identify
 * a specific batch of deleted comments, supporting resumption.
 * <p>
 * The identifier contains form ID, event ID, sequence numbers, batch information,
 * time range parameters, and specific position within comment chunks for batch processing.
 * It supports both encrypted and plain text serialization.
 * <p>
 * Instances can be created using the {@link Builder} pattern or parsed from encrypted format.
 */
public final class DeletedCommentsBatchIdentifier {

    /**
     * Eight values joined by the delimiter in toString order, which means seven delimiters.
     * toString, this count and the parsing constructor must change together.
     */
    private static final int EXPECTED_PARTS_COUNT = 8;

    /**
     * The serialized order differs from this declaration order. The constructor indexes and
     * toString define the format.
     */
    private final Long formId;
    private final Long eventId;
    private final Integer seqNo;
    private final Integer batchSize;
    private final Long fromTime;
    private final Long toTime;
    private final Long lastProcessedRecordId;
    private final Integer lastProcessedIndexInChunk;

    /**
     * Private constructor used by the builder pattern.
     *
     * @param builder The builder instance containing the parameters
     */
    private DeletedCommentsBatchIdentifier(Builder builder) {
        // No field is checked here. A null field is written by toString as the text "null", and
        // the parsing constructor cannot read that text back.
        this.formId = builder.formId;
        this.eventId = builder.eventId;
        this.seqNo = builder.seqNo;
        this.batchSize = builder.batchSize;
        this.fromTime = builder.fromTime;
        this.toTime = builder.toTime;
        this.lastProcessedRecordId = builder.lastProcessedRecordId;
        this.lastProcessedIndexInChunk = builder.lastProcessedIndexInChunk;
    }

    /**
     * Private constructor for creating from string format.
     * Parses the string representation back into components.
     *
     * @param value The string representation to parse
     */
    private DeletedCommentsBatchIdentifier(String value) throws IllegalArgumentException {
        // String.split treats the delimiter as a regular expression and drops trailing empty
        // strings. Any part count other than eight is rejected.
        String[] parts = value.split(DataChangeConstants.getBatchIdentifierDelimiter());
        if (parts.length != EXPECTED_PARTS_COUNT) {
            throw new IllegalArgumentException(
                    "Invalid batch identifier format. Expected " + EXPECTED_PARTS_COUNT + " parts but got " + parts.length);
        }

        // Positions 0 to 3 are form, batch size, from time and to time. Position 4 is the event
        // ID.
        this.formId = Long.parseLong(parts[0]);
        this.batchSize = Integer.parseInt(parts[1]);
        this.fromTime = Long.parseLong(parts[2]);
        this.toTime = Long.parseLong(parts[3]);
        this.eventId = Long.parseLong(parts[4]);
        // Here the record ID sits at position 5 and the sequence number at 6. The records
        // identifier has no record ID and keeps the sequence number at 5.
        this.lastProcessedRecordId = Long.parseLong(parts[5]);
        this.seqNo = Integer.parseInt(parts[6]);
        // The position within the current record's chunk, paired with the record ID and sequence
        // number above.
        this.lastProcessedIndexInChunk = Integer.parseInt(parts[7]);
    }

    /**
     * Creates a DeletedCommentsBatchIdentifier from an encrypted string.
     * This method decrypts the input string and parses it into a batch identifier object.
     *
     * @param encryptedValue The encrypted string representation
     * @return A new DeletedCommentsBatchIdentifier instance
     * @throws DataEncryptionException if the encrypted value cannot be decrypted or parsed
     */
    public static DeletedCommentsBatchIdentifier fromEncrypted(String encryptedValue) throws DataEncryptionException {
        // Decryption must use the same service key as getEncrypted, or the round trip fails.
        try {
            String decryptedValue = CreatorEncryptAgent.decrypt
                    (
                            CreatorEncryptAgent.ServiceKey.DATA_CHANGE_CAPTURE,
                            encryptedValue
                    );
            return new DeletedCommentsBatchIdentifier(decryptedValue);
        } catch (Exception ex) {
            // Decryption failures, wrong part counts and number-parse errors all surface as
            // DECRYPT_EXCEPTION, with the original exception kept as the cause.
            throw new DataEncryptionException
                    (
                            DataEncryptionException.InternalErrorCode.DECRYPT_EXCEPTION,
                            "CommentBatchIdentifier",
                            ex
                    );
        }
    }

    /**
     * Creates a new builder for constructing DeletedCommentsBatchIdentifier instances.
     *
     * @return A new Builder instance
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder class for constructing DeletedCommentsBatchIdentifier instances.
     * Provides a fluent interface for setting parameters.
     */
    public static class Builder {
        private Long formId;
        private Long eventId;
        private Integer seqNo;
        private Integer batchSize;
        private Long fromTime;
        private Long toTime;
        private Long lastProcessedRecordId;
        private Integer lastProcessedIndexInChunk;

        /**
         * Sets the form ID for the batch.
         * @param formId The form ID
         * @return This builder instance for method chaining
         */
        public Builder formId(Long formId) {
            this.formId = formId;
            return this;
        }

        /**
         * Sets the event ID for the batch.
         * @param eventId The event ID
         * @return This builder instance for method chaining
         */
        public Builder eventId(Long eventId) {
            this.eventId = eventId;
            return this;
        }

        /**
         * Sets the sequence number for the batch.
         * @param seqNo The sequence number
         * @return This builder instance for method chaining
         */
        public Builder seqNo(Integer seqNo) {
            this.seqNo = seqNo;
            return this;
        }

        /**
         * Sets the batch size for processing.
         * @param batchSize The batch size
         * @return This builder instance for method chaining
         */
        public Builder batchSize(Integer batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        /**
         * Sets the start time for the query range.
         * @param fromTime The start time in milliseconds
         * @return This builder instance for method chaining
         */
        public Builder fromTime(Long fromTime) {
            this.fromTime = fromTime;
            return this;
        }

        /**
         * Sets the end time for the query range.
         * @param toTime The end time in milliseconds
         * @return This builder instance for method chaining
         */
        public Builder toTime(Long toTime) {
            this.toTime = toTime;
            return this;
        }

        /**
         * Sets the last processed record ID.
         * @param lastProcessedRecordId The last processed record ID
         * @return This builder instance for method chaining
         */
        public Builder lastProcessedRecordId(Long lastProcessedRecordId) {
            this.lastProcessedRecordId = lastProcessedRecordId;
            return this;
        }

        /**
         * Sets the last processed index in the current chunk.
         * @param lastProcessedIndexInChunk The last processed index in the chunk
         * @return This builder instance for method chaining
         */
        public Builder lastProcessedIndexInChunk(Integer lastProcessedIndexInChunk) {
            this.lastProcessedIndexInChunk = lastProcessedIndexInChunk;
            return this;
        }

        /**
         * Builds and returns a new DeletedCommentsBatchIdentifier instance
         * with the configured parameters.
         *
         * @return A new DeletedCommentsBatchIdentifier instance
         */
        public DeletedCommentsBatchIdentifier build() {
            // No required-field check is made, so any unset value stays null.
            return new DeletedCommentsBatchIdentifier(this);
        }
    }

    /**
     * @return Encrypted string representation of this batch identifier
     * @throws DataEncryptionException if encryption process fails
     */
    public String getEncrypted() throws DataEncryptionException {
        // Encrypts exactly the toString output, which fromEncrypted later splits back into eight
        // parts.
        try {
            return CreatorEncryptAgent.encrypt
                    (
                            CreatorEncryptAgent.ServiceKey.DATA_CHANGE_CAPTURE,
                            toString()
                    );
        } catch (Exception ex) {
            // Any encryption failure is wrapped with ENCRYPT_EXCEPTION, and the cause is kept.
            throw new DataEncryptionException
                    (
                            DataEncryptionException.InternalErrorCode.ENCRYPT_EXCEPTION,
                            "CommentBatchIdentifier",
                            ex
                    );
        }
    }

    public Long getFormId() {
        return formId;
    }

    public Long getEventId() {
        return eventId;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public Integer getBatchSize() {
        return batchSize;
    }

    public Long getFromTime() {
        return fromTime;
    }

    public Long getToTime() {
        return toTime;
    }

    public Long getLastProcessedRecordId() {
        return lastProcessedRecordId;
    }

    public Integer getLastProcessedIndexInChunk() {
        return lastProcessedIndexInChunk;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeletedCommentsBatchIdentifier)) return false;
        DeletedCommentsBatchIdentifier that = (DeletedCommentsBatchIdentifier) o;
        // Equality covers all eight fields, matching the fields used in hashCode.
        return Objects.equals(formId, that.formId) &&
                Objects.equals(eventId, that.eventId) &&
                Objects.equals(seqNo, that.seqNo) &&
                Objects.equals(batchSize, that.batchSize) &&
                Objects.equals(fromTime, that.fromTime) &&
                Objects.equals(toTime, that.toTime) &&
                Objects.equals(lastProcessedRecordId, that.lastProcessedRecordId) &&
                Objects.equals(lastProcessedIndexInChunk, that.lastProcessedIndexInChunk);
    }

    @Override
    public int hashCode() {
        return Objects.hash(formId, eventId, seqNo, batchSize, fromTime, toTime, lastProcessedRecordId, lastProcessedIndexInChunk);
    }

    @Override
    public String toString() {
        // The order here must match the indexes read by the parsing constructor. A delimiter
        // character inside a value would change the part count.
        return CPAUtil.concatenate(new String[]{
                String.valueOf(formId),
                DataChangeConstants.getBatchIdentifierDelimiter(),
                String.valueOf(batchSize),
                DataChangeConstants.getBatchIdentifierDelimiter(),
                String.valueOf(fromTime),
                DataChangeConstants.getBatchIdentifierDelimiter(),
                String.valueOf(toTime),
                DataChangeConstants.getBatchIdentifierDelimiter(),
                String.valueOf(eventId),
                DataChangeConstants.getBatchIdentifierDelimiter(),
                String.valueOf(lastProcessedRecordId),
                DataChangeConstants.getBatchIdentifierDelimiter(),
                String.valueOf(seqNo),
                DataChangeConstants.getBatchIdentifierDelimiter(),
                String.valueOf(lastProcessedIndexInChunk)
        });
    }
}
