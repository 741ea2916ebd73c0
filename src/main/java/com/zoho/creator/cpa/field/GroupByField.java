package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Objects;

/**
 * This is a data model to represent a field used to group records.
 * Aggregate fields cannot be used for grouping.
 */
public class GroupByField {

    /**
     * The provided field instance.
     */
    private final Field field;

    /**
     * whether the group by must be case-sensitive or not. By default, it is false.
     */
    private final boolean caseSensitive;

    /**
     * This constructor is used to get the GroupByField object using the Field object.
     *
     * @param field the Field instance.
     * @throws DataValidationException        if the argument is not valid as required
     */
    public GroupByField(Field field) throws DataValidationException {
        // Grouping defaults to case-insensitive.
        this(field, false);
    }

    /**
     * Every public path reaches this constructor, so the aggregate check always runs. Only this
     * class can pass true for caseSensitive.
     */
    private GroupByField(Field field, boolean caseSensitive) throws DataValidationException {
        // instanceof is false for null, so a null field passes this check and is stored.
        if (field instanceof AggregateField) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, "AggregateField in GroupByField");
        }
        this.field = field;
        this.caseSensitive = caseSensitive;
    }

    /**
     * This Method is used to get the GroupByField object using the ExpressionField object.
     *
     * @param expField the ExpressionField instance.
     * @return the GroupByField instance.
     * @throws DataValidationException if the argument is not valid as required
     * @deprecated use constructor {@link #GroupByField(Field)} instead.
     */
    @Deprecated
    public static GroupByField getInstance(ExpressionField expField) throws DataValidationException {
        // The deprecated factories only forward to the public constructor, so they get the same
        // aggregate check and case-insensitive default.
        return new GroupByField(expField);
    }

    /**
     * This Method is used to get the GroupByField object using the FormField object.
     *
     * @param formField the FormField instance.
     * @return the GroupByField instance.
     * @throws DataValidationException        if the argument is not valid as required
     * @deprecated use constructor {@link #GroupByField(Field)} instead.
     */
    @Deprecated
    public static GroupByField getInstance(FormField formField) throws DataValidationException {
        return new GroupByField(formField);
    }

    /**
     * This method is used to get the GroupByField instance using the ModuleField object.
     *
     * @param formField ModuleField instance.
     * @return GroupByField instance.
     * @throws DataValidationException if the argument is not valid as required
     * @deprecated use {@link #GroupByField(Field)} instead.
     */
    @Deprecated
    public static GroupByField getInstance(ModuleField formField) throws DataValidationException {
        return new GroupByField(formField);
    }

    /**
     * gets the field associated with this group by instance
     *
     * @return field
     */
    public Field getField() {
        return field;
    }

    /**
     * The method to check group by is case sensitive or not
     *
     * @return whether the group by is case sensitive
     */
    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupByField that = (GroupByField) o;
        // Equality covers both the field and the case flag; hashCode uses the same pair.
        return caseSensitive == that.caseSensitive && Objects.equals(field, that.field);
    }

    @Override
    public int hashCode() {
        return Objects.hash(field, caseSensitive);
    }

    @Override
    public String toString() {
        return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringGroupByField(this);
    }
}
