/*
 * Represents a request to drop one storage relation, carrying the relation's identifier and a
 * query id. The id is drawn from QueryIdGenerator on construction, so each instance gets its own
 * id. The instance cannot be re-pointed afterwards, because no setter is exposed.
 */
package com.zoho.creator.cpa.ddl.impl;

import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.util.QueryIdGenerator;

public class DropStorageRelation {

    private RelationIdentifier relationIdentifier;
    private final Long queryId;

    public DropStorageRelation(RelationIdentifier relationIdentifier) {
        this.relationIdentifier = relationIdentifier;
        // The id is taken at construction time, so two drops of the same relation still carry
        // different ids.
        this.queryId = QueryIdGenerator.newQueryId();
    }

    public RelationIdentifier getRelationIdentifier() {
        return this.relationIdentifier;
    }

    public Long getQueryId() {return this.queryId;}

    public String toString() {
        return "DropStorageRelation{relationIdentifier=" + this.relationIdentifier + "}";
    }

}
