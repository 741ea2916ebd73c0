/*
 * Identifies a relation by its custom table, its select type and a name, and serves as a value
 * object whose equality and hash agree. Equality delegates the table part to TableIdentifier, so
 * table names match case-insensitively while the relation name must match exactly.
 */
package com.zoho.creator.cpa.ddl.relation;

import com.zoho.creator.cpa.ddl.table.TableIdentifier;

import java.util.Objects;

public class C2SRelationIdentifier implements RelationIdentifier {
  private TableIdentifier customTableIdentifier;
  private C2SRelationType relationType;
  private String name;

  public C2SRelationIdentifier(TableIdentifier customTableIdentifier, C2SRelationType relationType, String name) {
    this.customTableIdentifier = customTableIdentifier;
    this.relationType = relationType;
    this.name = name;
  }

  public TableIdentifier getCustomTableIdentifier() {
    return this.customTableIdentifier;
  }

  public C2SRelationType getRelationType() {
    return this.relationType;
  }

  public String getName() {
    return this.name;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;

    C2SRelationIdentifier relationIdentifier = (C2SRelationIdentifier) obj;

    // The relation type is an enum, so == compares it directly. A null name equals only another
    // null name, since Objects.equals is used.
    return Objects.equals(this.customTableIdentifier, relationIdentifier.getCustomTableIdentifier())
            && this.relationType == relationIdentifier.getRelationType()
            && Objects.equals(this.name, relationIdentifier.getName());
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, keeping equal identifiers in the same
    // hash bucket.
    return Objects.hash(customTableIdentifier, relationType, name);
  }

  @Override
  public String toString() {
    return "C2SRelationIdentifier{" +
            "customTableIdentifier=" + customTableIdentifier +
            ", relationType=" + relationType +
            ", name='" + name + '\'' +
            '}';
  }

  public enum C2SRelationType {
    SINGLE_SELECT,
    MULTI_SELECT
  }
}
