/*
 * Adds a chunked record count and a failed batch count to the public job progress. It uses the
 * parent's self-typed builder pattern, so chained parent setters keep returning this builder.
 */
package com.zoho.creator.cpa.bulkwrite.pojo.internal;

import com.zoho.creator.cpa.bulkwrite.pojo.BulkWriteJobProgress;

public class InternalBulkWriteJobProgress extends BulkWriteJobProgress {

	private final Long chunkedRecordsCount;
	
	private final Long failedBatchesCount;

	private InternalBulkWriteJobProgress(Builder builder) {
		super(builder);
		this.chunkedRecordsCount = builder.chunkedRecordsCount;
		this.failedBatchesCount = builder.failedBatchesCount;
	}

	public Long getChunkedRecordsCount() {
		return chunkedRecordsCount;
	}

	public Long getFailedBatchesCount() {
		return failedBatchesCount;
	}
	
	public static Builder builder() {
		return new Builder();
	}
	
	
	public static class Builder extends BulkWriteJobProgress.Builder<Builder> {

		private Long chunkedRecordsCount;
		
		private Long failedBatchesCount;

		/**
		 * Private, so builder() is the only way in; counts that are never set stay null rather
		 * than zero.
		 */
		private Builder() {
			super();
		}

		@Override
		protected Builder self() {
			return this;
		}

		public Builder chunkedRecordsCount(Long chunkedRecordsCount) {
			this.chunkedRecordsCount = chunkedRecordsCount;
			return this;
		}

		public Builder failedBatchesCount(Long failedBatchesCount) {
			this.failedBatchesCount = failedBatchesCount;
			return this;
		}
		
		@Override
		public InternalBulkWriteJobProgress build() {
			return new InternalBulkWriteJobProgress(this);
		}
	}
}
