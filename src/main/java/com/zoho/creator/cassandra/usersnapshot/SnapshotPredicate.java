/*
 * Filter that picks user snapshot attributes by scope and zuid, optionally narrowed to one
 * attribute id, for UserSnapshotApi.delete and read.
 */
package com.zoho.creator.cassandra.usersnapshot;

public class SnapshotPredicate {


    private final Long scopeId;
    private final Long zuid;

    /**
     * Not final: it stays null unless one of the constructors taking an attribute id sets it.
     */
    private Integer attributeId;


    public SnapshotPredicate(Long scopeId, Long zuid) {
        this.scopeId = scopeId;
        this.zuid = zuid;
    }

    /**
     * Constructors without a scope use UserSnapshotApi.PUBLIC_SCOPE.
     */
    public SnapshotPredicate(Long zuid) {
        this(UserSnapshotApi.PUBLIC_SCOPE, zuid);
    }

    public SnapshotPredicate(Long scopeId, Long zuid, Integer attributeId) {
        this(scopeId,zuid);
        this.attributeId = attributeId;
    }

    public SnapshotPredicate(Long zuid, Integer attributeId) {
        this(UserSnapshotApi.PUBLIC_SCOPE, zuid, attributeId);
    }

    public Long getScopeId() {
        return scopeId;
    }

    public Long getZuid() {
        return zuid;
    }

    public Integer getAttributeId() {
        return attributeId;
    }

}
