package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.util.CPAUtil;

import java.util.Objects;

/**
 * One step of a RelationshipPath. Its identity is the child id and field name together with the
 * concrete subclass.
 */
public abstract class Relation {

    /**
     * name of the form in a saved search or a reference field in a form if relationshipPath is used.
     */
    private final String fieldName;

    /**
     * A globally unique id given to the form in a saved search or a related field.
     */
    private final Long childRecordStoreId;

    /**
     * Creates an instance of this class using only the field name.
     *
     * @param fieldName The name of the lookup field or the name of the form in the related name or report name in the saved search
     */
    public Relation(String fieldName) {
        // With no child id, child status depends only on the field name.
        this.childRecordStoreId = null;
        this.fieldName = fieldName;
    }

    /**
     * Creates an instance of this class using the child record store id and the field name.
     *
     * @param childRecordStoreId record store id of the child form in a saved search or a reference field in a form if used
     */
    public Relation(Long childRecordStoreId, String fieldName) {
        this.childRecordStoreId = childRecordStoreId;
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public Long getChildRecordStoreId() {
        return childRecordStoreId;
    }

    /**
     * This method is used to check whether the relation is a child relation or not
     *
     * @return {@code true} if the relation is a child relation else {@code false}
     */
    public boolean isChildRelationship() {
        // A non-null child id alone marks a child relation. Otherwise the name is tested, and a
        // null name gives false without reaching the helper.
        return this.childRecordStoreId != null || (this.getFieldName() != null && CPAUtil.isChildRelationShipName(fieldName));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared, so a FormRelation and a ModuleRelation with the same id and name
        // are never equal.
        if (o == null || getClass() != o.getClass()) return false;
        Relation relation = (Relation) o;
        return Objects.equals(childRecordStoreId, relation.childRecordStoreId) && Objects.equals(fieldName, relation.fieldName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(childRecordStoreId, fieldName);
    }

}
