/*
 * Identifies a relation by the name of its relation table alone, with value equality on that name.
 */
package com.zoho.creator.cpa.ddl.relation;

import java.util.Objects;

public class C2CRelationIdentifier implements RelationIdentifier {
	private String relTableName;

	public C2CRelationIdentifier(String relTableName) {
		this.relTableName = relTableName;
	}

	public String getRelTableName() {
		return this.relTableName;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		// The getClass comparison means a subclass instance never equals this one, even with the
		// same table name.
		if(obj == null || getClass() != obj.getClass()) {
			return false;
		}
		C2CRelationIdentifier relationIdentifier = (C2CRelationIdentifier) obj;
		return Objects.equals(this.relTableName, relationIdentifier.getRelTableName());
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.relTableName);
	}

	@Override
	public String toString() {
		return "C2CRelationIdentifier{" +
			"relTableName='" + relTableName + '\'' +
		'}';
	}
}
