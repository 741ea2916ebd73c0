/*
 * Describes a relation as it exists in storage: its identifier, the tables it links, its
 * cardinality and its attributes. All four values are set once in the constructor, and the class
 * has no setters.
 */
package com.zoho.creator.cpa.ddl.relation;

import com.zoho.creator.cpa.ddl.table.TableIdentifier;

public class StorageRelation {

    private RelationIdentifier relationIdentifier;
    private TableIdentifier[] tableIdentifiers;
    private Cardinality cardinality;
    private RelationAttribute[] relationAttributes;

    public StorageRelation(RelationIdentifier relationIdentifier, TableIdentifier[] tableIdentifiers,
                           Cardinality cardinality, RelationAttribute[] relationAttributes) {
        this.relationIdentifier = relationIdentifier;
        this.tableIdentifiers = tableIdentifiers;
        this.cardinality = cardinality;
        this.relationAttributes = relationAttributes;
    }

    public RelationIdentifier getRelationIdentifier() {
        return relationIdentifier;
    }

    /**
     * Returns the array passed to the constructor, not a copy, so writing into it changes this
     * relation.
     */
    public TableIdentifier[] getTableIdentifiers() {
        return tableIdentifiers;
    }

    public Cardinality getCardinality() {
        return cardinality;
    }

    public RelationAttribute[] getRelationAttributes() {
        return relationAttributes;
    }
}
