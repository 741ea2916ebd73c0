/*
 * Mutable progress record for one file chunk: the bucket rows are currently written to, the row id
 * the next row gets in it, and the bytes counted in it. The fields are boxed, so each reads null
 * until it is set.
 */
package com.zoho.creator.migration;

import java.util.UUID;

public class FileChunkStatus {

    private UUID lastBucketId;
    private Long nextRowIdInLastBucket;
    private Integer dataSizeInLastBucket;

    public UUID getLastBucketId() {
        return lastBucketId;
    }

    public void setLastBucketId(UUID lastBucketId) {
        this.lastBucketId = lastBucketId;
    }

    public Long getNextRowIdInLastBucket() {
        return nextRowIdInLastBucket;
    }

    public void setNextRowIdInLastBucket(Long nextRowIdInLastBucket) {
        this.nextRowIdInLastBucket = nextRowIdInLastBucket;
    }

    public Integer getDataSizeInLastBucket() {
        return dataSizeInLastBucket;
    }

    public void setDataSizeInLastBucket(Integer dataSizeInLastBucket) {
        this.dataSizeInLastBucket = dataSizeInLastBucket;
    }
}
