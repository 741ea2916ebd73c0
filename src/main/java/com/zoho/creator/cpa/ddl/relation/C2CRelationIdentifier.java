/*
 * Identifies a relation by the name of its relation table alone. Equality and hashing use that one
 * name, compared exactly, so two instances with the same name stand for the same relation.
 */
package com.zoho.creator.cpa.ddl.relation;

import java.util.Objects;

public class C2CRelationIdentifier implements RelationIdentifier {

    private String relTableName;

    public C2CRelationIdentifier(String relTableName) {
        this.relTableName = relTableName;
    }

    public String getRelTableName() {
        return relTableName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        if (!(obj instanceof C2CRelationIdentifier)) return false;
        C2CRelationIdentifier relationIdentifier = (C2CRelationIdentifier) obj;
        // Objects.equals treats two null names as equal.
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
