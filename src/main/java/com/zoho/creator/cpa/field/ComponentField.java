package com.zoho.creator.cpa.field;

import java.util.Objects;

/**
 * This class defines the structure of a ComponentField instance, which
 * represents a specific component field to be used in a query. The class
 * encapsulates the relationship path and the name of the field. By using a
 * ComponentField instance, the developer can refer to the field having the
 * given name residing with in the given relationship path (if specified).
 *
 */
public abstract class ComponentField implements Field {
    
    /**
     * Null when the field is referred to without a relationship path.
     */
    private final RelationshipPath relPath;
    private final String fieldName;

    /**
     * Instantiates a new Component field.
     *
     * @param relPath   the {@code RelationshipPath} instance
     * @param fieldName the name of the component field
     */
    protected ComponentField(RelationshipPath relPath, String fieldName) {
        this.relPath = relPath;
        this.fieldName = fieldName;
    }
    
    protected ComponentField(String fieldName) {
        this.relPath = null;
        this.fieldName = fieldName;
    }

    /**
     * Returns the RelationshipPath instance which is used to access the
     * specified field.
     *
     * @return the RelationshipPath instance
     */
    public RelationshipPath getRelationshipPath() {
        return relPath;
    }

    /**
     * Returns the name of the component field.
     *
     * @return the name of the component field
     */
    public String getFieldName() {
        return this.fieldName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class check: two different subclasses with the same path and name are never equal.
        if (o == null || getClass() != o.getClass()) return false;
        ComponentField that = (ComponentField) o;
        return Objects.equals(relPath, that.relPath) &&
                Objects.equals(fieldName, that.fieldName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(relPath, fieldName);
    }
}
