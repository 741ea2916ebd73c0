/*
 * Describes a new storage relation: its identifier, the tables it joins, its cardinality and its
 * attributes, plus a query id fixed at construction. The class offers no setters, so all values
 * come from the constructor.
 */
package com.zoho.creator.cpa.ddl.relation;

import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.QueryIdGenerator;

import java.util.Arrays;

public class StorageRelation {
	private RelationIdentifier relationIdentifier;
	private TableIdentifier[] tableIdentifiers;
	private Cardinality cardinality;
	private RelationAttribute[] relationAttributes;
	private final Long queryId;

	public StorageRelation(RelationIdentifier relationIdentifier, TableIdentifier[] tableIdentifiers, Cardinality cardinality, RelationAttribute[] relationAttributes) {
		this.relationIdentifier = relationIdentifier;
		this.tableIdentifiers = tableIdentifiers;
		this.cardinality = cardinality;
		// The arrays are stored as passed and the getters return the same references, so changes
		// made through either reference are seen here.
		this.relationAttributes = relationAttributes;
		this.queryId = QueryIdGenerator.newQueryId();
	}

	public RelationIdentifier getRelationIdentifier() {
		return this.relationIdentifier;
	}

	public TableIdentifier[] getTableIdentifiers() {
		return this.tableIdentifiers;
	}

	public Cardinality getCardinality() {
		return this.cardinality;
	}

	public RelationAttribute[] getRelationAttributes() {
		return this.relationAttributes;
	}

	public Long getQueryId() {
		return this.queryId;
	}

	/**
	 * Arrays.toString prints array contents instead of identity hashes, and queryId is not
	 * included.
	 */
	@Override
	public String toString() {
		return "StorageRelation{" +
			"relationIdentifier=" + relationIdentifier +
			", tableIdentifiers=" + Arrays.toString(tableIdentifiers) +
			", cardinality=" + cardinality +
			", relationAttributes=" + Arrays.toString(relationAttributes) +
		'}';
	}
}
