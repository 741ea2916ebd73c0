/*
 * Immutable record of one captured user attribute, keyed by scope id, zuid and attribute id, with
 * its value and capture time. It is what UserSnapshotApi.upsert takes and what read iterates over,
 * and the constructor without a scope fills in the shared public scope.
 */
package com.zoho.creator.cassandra.usersnapshot;

public class SnapshotAttribute {

    private final Long scopeId;
    private final Long zuid;
    private final int attributeId;
    private final String attributeValue;
    private final Long capturedTime;

    public SnapshotAttribute(Long scopeId, Long zuid, int attributeId,String attributeValue,Long capturedTime) {
        this.scopeId = scopeId;
        this.zuid = zuid;
        this.attributeId = attributeId;
        this.attributeValue=attributeValue;
        this.capturedTime = capturedTime;
    }

    /**
     * Omitting the scope stores the attribute under UserSnapshotApi.PUBLIC_SCOPE.
     */
    public SnapshotAttribute(Long zuid, int attributeId,String attributeValue,Long capturedTime) {
        this(UserSnapshotApi.PUBLIC_SCOPE, zuid, attributeId,attributeValue,capturedTime);
    }

    public Long getScopeId() {
        return scopeId;
    }

    public Long getZuid() {
        return zuid;
    }

    public int getAttributeId() {
        return attributeId;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public Long getCapturedTime() {
        return capturedTime;
    }

}
