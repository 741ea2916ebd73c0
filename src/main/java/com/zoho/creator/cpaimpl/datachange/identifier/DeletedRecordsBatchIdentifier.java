package com.zoho.creator.cpaimpl.datachange.identifier;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.zoho.creator.cpa.exception.DataEncryptionException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.datachange.util.DataChangeConstants;

import java.util.Objects;

/**
 * Separate identifier class for deleted records operations.
 * This class encapsulates all the information needed to identify
 * a specific batch of deleted records, supporting resumption.
 * <p>
 * The identifier contains form ID, event ID, sequence numbers, batch information,
 * time range parameters, and specific position within record IDs for batch processing.
 * It supports both encrypted and plain text serialization.
 * <p>
 * Instances can be created using the {@link Builder} pattern or parsed from encrypted format.
 */
public final class DeletedRecordsBatchIdentifier {

    /**
     * Seven values joined by the delimiter in toString order, which means six delimiters. This is
     * one fewer than the comments identifier because there is no record ID.
     */
    private static final int EXPECTED_PARTS_COUNT = 7;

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
    private final Integer lastProcessedIndexInChunk;

    /**
     * Private constructor used by the builder pattern.
     *
     * @param builder The builder instance containing the parameters
     */
    private DeletedRecordsBatchIdentifier(Builder builder) {
        // No field is checked here. A null field is written by toString as "null", which the
        // parsing constructor cannot read back.
        this.formId = builder.formId;
        this.eventId = builder.eventId;
        this.seqNo = builder.seqNo;
        this.batchSize = builder.batchSize;
        this.fromTime = builder.fromTime;
        this.toTime = builder.toTime;
        this.lastProcessedIndexInChunk = builder.lastProcessedIndexInChunk;
    }

    /**
     * Private constructor for creating from string format.
     * Parses the string representation back into components.
     *
     * @param value The string representation to parse
     */
    private DeletedRecordsBatchIdentifier(String value) throws IllegalArgumentException {
        // String.split treats the delimiter as a regular expression and drops trailing empty
        // strings. Any part count other than seven is rejected.
        String[] parts = value.split(DataChangeConstants.getBatchIdentifierDelimiter());
        if (parts.length != EXPECTED_PARTS_COUNT) {
            throw new IllegalArgumentException(
                    "Invalid batch identifier format. Expected " + EXPECTED_PARTS_COUNT + " parts but got " + parts.length);
        }

        // Positions 0 to 4 follow the same layout as the comments identifier: form, batch size,
        // from time, to time and event ID.
        this.formId = Long.parseLong(parts[0]);
        this.batchSize = Integer.parseInt(parts[1]);
        this.fromTime = Long.parseLong(parts[2]);
        this.toTime = Long.parseLong(parts[3]);
        this.eventId = Long.parseLong(parts[4]);
        // The sequence number is at position 5 here, where the comments identifier has the record
        // ID.
        this.seqNo = Integer.parseInt(parts[5]);
        this.lastProcessedIndexInChunk = Integer.parseInt(parts[6]);
    }

    /**
     * Creates a DeletedRecordsBatchIdentifier from an encrypted string.
     * This method decrypts the input string and parses it into a batch identifier object.
     *
     * @param encryptedValue The encrypted string representation
     * @return A new DeletedRecordsBatchIdentifier instance
     * @throws DataEncryptionException if the encrypted value cannot be decrypted or parsed
     */
    public static DeletedRecordsBatchIdentifier fromEncrypted(String encryptedValue) throws DataEncryptionException {
        // Decryption must use the same service key as getEncrypted.
        try {
            String decryptedValue = CreatorEncryptAgent.decrypt
                    (
                            CreatorEncryptAgent.ServiceKey.DATA_CHANGE_CAPTURE,
                            encryptedValue
                    );
            return new DeletedRecordsBatchIdentifier(decryptedValue);
        } catch (Exception ex) {
            // Decryption, part-count and number-parse failures all become DECRYPT_EXCEPTION, with
            // the original exception kept as the cause.
            throw new DataEncryptionException
                    (
                            DataEncryptionException.InternalErrorCode.DECRYPT_EXCEPTION,
                            "BatchIdentifier",
                            ex
                    );
        }
    }

    /**
     * Creates a new builder for constructing DeletedRecordsBatchIdentifier instances.
     *
     * @return A new Builder instance
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder class for constructing DeletedRecordsBatchIdentifier instances.
     * Provides a fluent interface for setting parameters.
     */
    public static class Builder {
        private Long formId;
        private Long eventId;
        private Integer seqNo;
        private Integer batchSize;
        private Long fromTime;
        private Long toTime;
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
         * Sets the last processed index in the current chunk.
         * @param lastProcessedIndexInChunk The last processed index in the chunk
         * @return This builder instance for method chaining
         */
        public Builder lastProcessedIndexInChunk(Integer lastProcessedIndexInChunk) {
            this.lastProcessedIndexInChunk = lastProcessedIndexInChunk;
            return this;
        }

        /**
         * Builds and returns a new DeletedRecordsBatchIdentifier instance
         * with the configured parameters.
         *
         * @return A new DeletedRecordsBatchIdentifier instance
         */
        public DeletedRecordsBatchIdentifier build() {
            // No required-field check is made, so any unset value stays null.
            return new DeletedRecordsBatchIdentifier(this);
        }
    }

    /**
     * @return Encrypted string representation of this batch identifier
     * @throws DataEncryptionException if encryption process fails
     */
    public String getEncrypted() throws DataEncryptionException {
        // Encrypts exactly the toString output, which fromEncrypted later splits back into seven
        // parts.
        try {
            return CreatorEncryptAgent.encrypt
                    (
                            CreatorEncryptAgent.ServiceKey.DATA_CHANGE_CAPTURE,
                            toString()
                    );
        } catch (Exception ex) {
            throw new DataEncryptionException
                    (
                            DataEncryptionException.InternalErrorCode.ENCRYPT_EXCEPTION,
                            "BatchIdentifier",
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

    public Integer getLastProcessedIndexInChunk() {
        return lastProcessedIndexInChunk;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeletedRecordsBatchIdentifier)) return false;
        DeletedRecordsBatchIdentifier that = (DeletedRecordsBatchIdentifier) o;
        // Equality covers all seven fields, matching the fields used in hashCode.
        return Objects.equals(formId, that.formId) &&
                Objects.equals(eventId, that.eventId) &&
                Objects.equals(seqNo, that.seqNo) &&
                Objects.equals(batchSize, that.batchSize) &&
                Objects.equals(fromTime, that.fromTime) &&
                Objects.equals(toTime, that.toTime) &&
                Objects.equals(lastProcessedIndexInChunk, that.lastProcessedIndexInChunk);
    }

    @Override
    public int hashCode() {
        return Objects.hash(formId, eventId, seqNo, batchSize, fromTime, toTime, lastProcessedIndexInChunk);
    }

    @Override
    public String toString() {
        // The order here must match the parsing constructor's indexes. A delimiter character
        // inside a value would change the part count.
        return CPAUtil.concatenate
                (new String[]{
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
                        String.valueOf(seqNo),
                        DataChangeConstants.getBatchIdentifierDelimiter(),
                        String.valueOf(lastProcessedIndexInChunk)
                });
    }
}
