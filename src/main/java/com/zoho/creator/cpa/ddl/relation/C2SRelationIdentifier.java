/*
 * Identifies a relation between a custom table and either a column or a relation table, and can
 * also carry whether the relation is single or multi select. Equality, hashing and the string form
 * use the table identifier and the name only, so the relation type takes no part in them.
 */
package com.zoho.creator.cpa.ddl.relation;

import com.zoho.creator.cpa.ddl.table.TableIdentifier;

import java.util.Objects;

public class C2SRelationIdentifier implements RelationIdentifier {
	private TableIdentifier customTableIdentifier;
	private String sColumnOrRelTableName;
	/**
	 * The constructor leaves this null, and no method in this class assigns it.
	 */
	private C2SRelationType relationType;

	public C2SRelationIdentifier(TableIdentifier customTableIdentifier, String sColumnOrRelTableName) {
		this.customTableIdentifier = customTableIdentifier;
		this.sColumnOrRelTableName = sColumnOrRelTableName;
	}

	public TableIdentifier getCustomTableIdentifier() {
		return this.customTableIdentifier;
	}

	public String getSColumnOrRelTableName() {
		return this.sColumnOrRelTableName;
	}

	/**
	 * Filled when the identifier is read from JSON (JsonUtil); null when none was given.
	 */
	public C2SRelationType getRelationType() {
		return this.relationType;
	}

	/**
	 * The column or rel table name.
	 */
	public String getName() {
		// Returns the same value as getSColumnOrRelTableName.
		return this.sColumnOrRelTableName;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj == null || getClass() != obj.getClass()) {
			return false;
		}
		C2SRelationIdentifier relationIdentifier = (C2SRelationIdentifier) obj;
		// The table part compares through TableIdentifier.equals, which ignores the table type,
		// while the name part must match as an exact string.
		return Objects.equals(this.customTableIdentifier, relationIdentifier.getCustomTableIdentifier()) && Objects.equals(this.sColumnOrRelTableName, relationIdentifier.getSColumnOrRelTableName());
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.customTableIdentifier, this.sColumnOrRelTableName);
	}

	@Override
	public String toString() {
		return "C2SRelationIdentifier{" +
			"customTableIdentifier=" + customTableIdentifier +
			", sColumnOrRelTableName='" + sColumnOrRelTableName + '\'' +
		'}';
	}

	public enum C2SRelationType {
		SINGLE_SELECT,
		MULTI_SELECT
	}
}
