package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Objects;

/**
 * This class is used to specify the sort for a particular field while fetching the records.
 *
 */
public class SortField {

    /** This variable to hold the Field object */
    private final Field field;

    /** This variable is used to hold the sort value. If True it means the sort is Ascending or it means the sort is Descending. */
    private final boolean isAsc;

    /**
     * This is the constructor to get SortField class instance.
     *
     * @param field the Field class instance.
     * @param isAsc the sort value, it is true if the sort is Ascending and it is false if the sort is Descending.
     */
    public SortField(Field field, boolean isAsc) {
        // No null check and no type restriction. Unlike GroupByField, an AggregateField is
        // accepted here.
        this.field = field;
        this.isAsc = isAsc;
    }

    /**
     * This method is used to get SortField class instance.
     *
     * @param formField the FormField class instance.
     * @param isAsc the sort value, it is true if the sort is Ascending otherwise it is false if the sort is Descending.
     * @return SortField class instance.
     * @deprecated use {@link #SortField(Field, boolean)} instead.
     */
    @Deprecated
    public static SortField getInstance(FormField formField, boolean isAsc) {
        // The deprecated typed factories only forward to the constructor, including the
        // AggregateField variant.
        return new SortField(formField, isAsc);
    }

    /**
     * This method is used to get SortField class instance.
     *
     * @param aggField the AggregateField class instance.
     * @param isAsc the sort value, it is true if the sort is Ascending otherwise it is false if the sort is Descending.
     * @return SortField class instance.
     * @deprecated use {@link #SortField(Field, boolean)} instead.
     */
    @Deprecated
    public static SortField getInstance(AggregateField aggField, boolean isAsc) {
        return new SortField(aggField, isAsc);
    }

    /**
     * This method is used to get SortField class instance.
     *
     * @param expField the ExpressionField class instance.
     * @param isAsc the sort value, it is true if the sort is Ascending otherwise it is false if the sort is Descending.
     * @return SortField class instance.
     * @deprecated use {@link #SortField(Field, boolean)} instead.
     */
    @Deprecated
    public static SortField getInstance(ExpressionField expField, boolean isAsc) {
        return new SortField(expField, isAsc);
    }

    /**
     * This method is used to get the field.
     *
     * @return the field object which is present in this class.
     */
    public Field getField() {
        return field;
    }

    /**
     * This method is used to get the isAsc.
     *
     * @return whether the sort is Ascending.
     */
    public Boolean isAsc() {
        // The primitive is boxed on return, so the result is never null.
        return isAsc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SortField sortField = (SortField) o;
        // Direction is part of equality, so one field sorted ascending and descending gives two
        // different entries; hashCode uses the same pair.
        return isAsc == sortField.isAsc && Objects.equals(field, sortField.field);
    }

    @Override
    public int hashCode() {
        return Objects.hash(field, isAsc);
    }

    @Override
    public String toString() {
        return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringSortField(this);
    }

}
