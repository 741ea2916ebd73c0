/*
 * Carries a job's record counts in four categories: total, successful, failed and unprocessed. A
 * self-typed Builder collects them, each one optional and chainable. build hands the builder to
 * the protected constructor, which copies all four; counts not set stay null. No relation between
 * the four counts is checked here.
 */
package com.zoho.creator.cpa.bulkwrite.pojo;

public class BulkWriteJobProgress {

    private final Long  totalRecordsCount;
    private final Long  successfulRecordsCount;
    private final Long  failedRecordsCount;
    private final Long  unprocessedRecordsCount;

    /**
     * Protected so a subclass can be created from a subclass of Builder; it copies the four counts
     * as given.
     */
    protected BulkWriteJobProgress(Builder<?> builder) {
        this.totalRecordsCount = builder.totalRecordsCount;
        this.failedRecordsCount = builder.failedRecordsCount;
        this.successfulRecordsCount = builder.successfulRecordsCount;
        this.unprocessedRecordsCount = builder.unprocessedRecordsCount;
    }

    public Long getTotalRecordsCount() { return totalRecordsCount; }

    public Long getSuccessfulRecordsCount() { return successfulRecordsCount; }

    public Long getFailedRecordsCount() { return failedRecordsCount; }

    public Long getUnprocessedRecordsCount() { return unprocessedRecordsCount; }

    public static Builder<?> builder() { return new Builder<>(); }

    /**
     * T binds to the concrete builder type, so subclass builders keep their own type across
     * chained calls; self performs that unchecked cast.
     */
    public static class Builder<T extends Builder<T>> {
        private Long totalRecordsCount;
        private Long successfulRecordsCount;
        private Long failedRecordsCount;
        private Long unprocessedRecordsCount;

        protected Builder() {}

        @SuppressWarnings("unchecked")
        protected T self() {
            return (T) this;
        }

        public T totalRecordsCount(Long totalRecordsCount) {
            this.totalRecordsCount = totalRecordsCount;
            return self();
        }

        public T successfulRecordsCount(Long successfulRecordsCount) {
            this.successfulRecordsCount = successfulRecordsCount;
            return self();
        }

        public T failedRecordsCount(Long failedRecordsCount) {
            this.failedRecordsCount = failedRecordsCount;
            return self();
        }

        public T unprocessedRecordsCount(Long unprocessedRecordsCount) {
            this.unprocessedRecordsCount = unprocessedRecordsCount;
            return self();
        }

        public BulkWriteJobProgress build() {
            return new BulkWriteJobProgress(this);
        }
    }

}
