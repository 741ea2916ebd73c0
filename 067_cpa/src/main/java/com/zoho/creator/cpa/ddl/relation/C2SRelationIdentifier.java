/*
 * Identifies a relation between a custom table and either a column or a relation table, with value
 * semantics. Equality, hashing and the string form are all built from both fields. No method here
 * reassigns those fields after construction, so instances can serve as map keys or set members.
 */
package com.zoho.creator.cpa.ddl.relation;

import com.zoho.creator.cpa.ddl.table.TableIdentifier;

import java.util.Objects;

public class C2SRelationIdentifier implements RelationIdentifier {

    private TableIdentifier customTableIdentifier;

    // Holds either an s column name or a relation table name
    private String sColumnOrRelTableName;

    public C2SRelationIdentifier(TableIdentifier customTableIdentifier, String sColumnOrRelTableName) {
        this.customTableIdentifier = customTableIdentifier;
        this.sColumnOrRelTableName = sColumnOrRelTableName;
    }

    public TableIdentifier getCustomTableIdentifier() {
        return customTableIdentifier;
    }

    public String getSColumnOrRelTableName() {
        return sColumnOrRelTableName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        if (!(obj instanceof C2SRelationIdentifier)) return false;
        C2SRelationIdentifier relationIdentifier = (C2SRelationIdentifier) obj;
        // Both parts must match. The table part compares through TableIdentifier.equals, and the
        // name part compares as an exact string.
        return Objects.equals(this.customTableIdentifier, relationIdentifier.getCustomTableIdentifier()) &&
                Objects.equals(this.sColumnOrRelTableName, relationIdentifier.getSColumnOrRelTableName());
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Objects.hash(this.customTableIdentifier, this.sColumnOrRelTableName);
    }

    @Override
    public String toString() {
        return "C2SRelationIdentifier{" +
                "customTableIdentifier=" + customTableIdentifier +
                ", sColumnOrRelTableName='" + sColumnOrRelTableName + '\'' +
                '}';
    }
}
