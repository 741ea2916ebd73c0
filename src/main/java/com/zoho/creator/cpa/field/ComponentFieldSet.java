package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.DataValidationException;

import java.util.Arrays;
import java.util.Objects;
import java.util.StringJoiner;

/**
 * This class defines the structure of a ComponentFieldSet instance. It
 * encapsulates the relationship path (if specified) and an array of field names
 * to refer the set of fields residing within the specified relationship path.
 * The instances of this class are usually employed for performing aggregate
 * operations.
 *
 */
public abstract class ComponentFieldSet {

    private final RelationshipPath relPath;
    private final String[] fieldNames;

    /**
     * Instantiates a new component fieldset
     *
     * @param relPath    the {@code RelationshipPath} instance
     * @param fieldNames the array of component field names
     *
     * @throws DataValidationException if {@code fieldNames} is null or empty
     */
    public ComponentFieldSet(RelationshipPath relPath, String... fieldNames) throws DataValidationException {
        // Only the array itself is checked; null or blank entries inside it are accepted.
        if (fieldNames == null || fieldNames.length == 0) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN);
        }

        this.relPath = relPath;
        // The array is kept by reference, not copied. Later changes to the caller's array show up
        // here and alter equals and hashCode.
        this.fieldNames = fieldNames;
    }
    
    public ComponentFieldSet(String... fieldNames) throws DataValidationException {
        this(null, fieldNames);
    }

    /**
     * Returns the array of component field names in this {@code
     * ComponentFieldSet} instance.
     *
     * @return the array of field names
     */
    public String[] getFieldNames() {
        // Returns the stored array itself, so changing it changes this set.
        return fieldNames;
    }

    /**
     * Returns the RelationshipPath in this {@code
     * ComponentFieldSet} instance.
     *
     * @return the RelationshipPath instance
     */
    public RelationshipPath getRelationshipPath() {
        return relPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ComponentFieldSet that = (ComponentFieldSet) o;
        // Compares array contents in order, so ["a","b"] and ["b","a"] are not equal.
        return Objects.equals(relPath, that.relPath) &&
                Arrays.equals(fieldNames, that.fieldNames);
    }

    @Override
    public int hashCode() {
        // Hash is built from the same state that equals compares.
        int result = Objects.hash(relPath);
        result = 31 * result + Arrays.hashCode(fieldNames);
        return result;
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", getClass().getSimpleName() + "[", "]")
                .add("relPath=" + relPath)
                .add("fieldNames=" + Arrays.toString(fieldNames))
                .toString();
    }
}
