/*
 * Records the changes to make to one existing relation: an optional new cardinality plus
 * attributes to add, modify or remove. The relation is fixed at construction. Each attribute call
 * passes through one shared check that runs the attribute validator and looks at all three lists
 * before the attribute is appended. Readers get the pending changes back through the getters.
 */
package com.zoho.creator.cpa.ddl.relation;

import com.zoho.creator.cpa.ddl.exception.StorageRelationRuntimeException;
import com.zoho.creator.cpa.ddl.validator.relation.RelationAttributeValidator;

import java.util.ArrayList;
import java.util.List;

public class AlterStorageRelation {

    private RelationIdentifier relationIdentifier;

    /**
     * Null until modifyCardinality is called; a second call replaces the value from the first.
     */
    private Cardinality cardinality;

    private List<RelationAttribute> addAttributes;

    private List<RelationAttribute> modifyAttributes;

    private List<RelationAttribute> removeAttributes;

    public AlterStorageRelation(RelationIdentifier relationIdentifier) {
        this.relationIdentifier = relationIdentifier;

        // Each list starts empty; the capacity of 1 only sizes the first allocation.
        this.addAttributes = new ArrayList<>(1);
        this.modifyAttributes = new ArrayList<>(1);
        this.removeAttributes = new ArrayList<>(1);
    }

    public void modifyCardinality(Cardinality cardinality) {
        this.cardinality = cardinality;
    }

    public void addRelationAttribute(RelationAttribute relationAttribute) {
        checkConflictAttributes(relationAttribute);
        this.addAttributes.add(relationAttribute);
    }

    public void modifyRelationAttribute(RelationAttribute relationAttribute) {
        checkConflictAttributes(relationAttribute);

        this.modifyAttributes.add(relationAttribute);
    }

    public void removeRelationAttribute(RelationAttribute relationAttribute) {
        checkConflictAttributes(relationAttribute);

        this.removeAttributes.add(relationAttribute);
    }

    private void checkConflictAttributes(RelationAttribute relationAttribute) {
        // The validator runs before the lists are inspected, so its check applies even on the very
        // first call.
        RelationAttributeValidator.checkNotNull(relationAttribute);

        if (this.addAttributes.size() > 0 || this.modifyAttributes.size() > 0 || this.removeAttributes.size() > 0) {
            throw new StorageRelationRuntimeException(StorageRelationRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_RELATION_ATTRIBUTE, relationAttribute);
        }
    }

    public RelationIdentifier getRelationIdentifier() {
        return relationIdentifier;
    }

    public Cardinality getCardinality() {
        return cardinality;
    }

    public List<RelationAttribute> getAddAttributes() {
        // Returns the internal list itself, not a copy, so changes made through it alter this
        // object.
        return addAttributes;
    }

    public List<RelationAttribute> getModifyAttributes() {
        return modifyAttributes;
    }

    public List<RelationAttribute> getRemoveAttributes() {
        return removeAttributes;
    }
}
