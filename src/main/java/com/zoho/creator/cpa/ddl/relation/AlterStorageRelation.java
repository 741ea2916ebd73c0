/*
 * Collects one alteration to an existing relation, which is either a new cardinality or a single
 * attribute change (add, modify or remove). Each instance gets its own query id when it is built.
 * The attribute methods share a conflict check that allows only one attribute operation per
 * instance across all three lists. Callers then read the result through getters that return the
 * live lists.
 */
package com.zoho.creator.cpa.ddl.relation;

import com.zoho.creator.cpa.ddl.exception.StorageRelationRuntimeException;
import com.zoho.creator.cpa.ddl.util.QueryIdGenerator;
import com.zoho.creator.cpa.ddl.validator.common.RelationAttributeValidator;

import java.util.ArrayList;
import java.util.List;

public class AlterStorageRelation {
  private RelationIdentifier relationIdentifier;
  private Cardinality cardinality;

  // Attributes list
  private List<RelationAttribute> addAttributes;
  private List<RelationAttribute> modifyAttributes;
  private List<RelationAttribute> removeAttributes;

  /**
   * Assigned once per instance from QueryIdGenerator at construction and never changed.
   */
  private final Long queryId;
  
  public AlterStorageRelation(RelationIdentifier relationIdentifier) {
    this.relationIdentifier = relationIdentifier;

    // An initial capacity of 1 matches the conflict check, which lets at most one attribute into
    // all three lists combined.
    addAttributes = new ArrayList<>(1);
    modifyAttributes = new ArrayList<>(1);
    removeAttributes = new ArrayList<>(1);
    queryId = QueryIdGenerator.newQueryId();
  }

  /**
   * Modifies the cardinality for existing relations.
   */
  public void modifyCardinality(Cardinality cardinality) {
    // The field is set before the null check, so a null argument leaves the cardinality null when
    // the exception is thrown.
    this.cardinality = cardinality;

    if (this.cardinality == null) {
      throw new StorageRelationRuntimeException(StorageRelationRuntimeException.InternalErrorCode.NULL_IS_GIVEN, "Cardinality");
    }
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
    // The null check runs first, so a null attribute is rejected before any conflict test.
    RelationAttributeValidator.checkNotNull(relationAttribute);

    // Any attribute already queued in any list makes the next call fail. For example, an add
    // followed by a remove, or two adds, throw on the second call even for different attributes.
    if (addAttributes.size() > 0 || modifyAttributes.size() > 0 || removeAttributes.size() > 0) {
      throw new StorageRelationRuntimeException(StorageRelationRuntimeException.InternalErrorCode.CONFLICTING_DDL_OPERATIONS_ON_ONE_RELATION_ATTRIBUTE, relationAttribute);
    }
  }

  public RelationIdentifier getRelationIdentifier() {
    return this.relationIdentifier;
  }

  public Cardinality getCardinality() {
    return this.cardinality;
  }

  /**
   * Returns the internal list itself, so changes made by callers bypass the conflict check.
   */
  public List<RelationAttribute> getAddAttributes() {
    return this.addAttributes;
  }

  public List<RelationAttribute> getModifyAttributes() {
    return this.modifyAttributes;
  }

  public List<RelationAttribute> getRemoveAttributes() {
    return this.removeAttributes;
  }

  public Long getQueryId() {
    return queryId;
  }

  @Override
  public String toString() {
    return "AlterStorageRelation{" +
            "relationIdentifier=" + relationIdentifier +
            ", cardinality=" + cardinality +
            ", addAttributes=" + addAttributes +
            ", modifyAttributes=" + modifyAttributes +
            ", removeAttributes=" + removeAttributes +
            '}';
  }
}
