package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.DataValidationException;

import java.util.Arrays;
import java.util.StringJoiner;

/**
 * This class is used to represent a set of fields in a form.
 *
 * @see ComponentFieldSet for more details
 */
public class FormFieldSet extends ComponentFieldSet {

    /**
     * This variable contains the array of Form Field ids.
     *
     * @deprecated use {@link #getFieldNames()}
     */
    @Deprecated
    private Long[] fieldIds;

    /**
     * Builds the set from field names only, so the deprecated id array stays null.
     */
    public FormFieldSet(String... fieldNames) throws DataValidationException {
        super(fieldNames);
    }

    public FormFieldSet(RelationshipPath relPath, String... fieldNames) throws DataValidationException {
        super(relPath, fieldNames);
    }

    /**
     * This constructor is used to create an instance of this class using the provided form component ids.
     *
     * @param fieldIds the form component id array.
     */
    @Deprecated
    private FormFieldSet(RelationshipPath relPath, Long[] fieldIds) throws DataValidationException {
        // Hands a single empty name to the parent, since the super call must come first; the ids
        // are checked only after it.
        super(relPath, "");
        // A null or zero-length id array is rejected. A valid array is stored as given, not
        // copied.
        if (fieldIds == null || fieldIds.length == 0) {
            throw new DataValidationException(
                    DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN);
        }
        this.fieldIds = fieldIds;
    }

    /**
     * This Method is used to get the instance of this class without a relationship path.
     *
     * @param fieldIds the form component id array.
     * @return FormFieldSet class instance.
     */
    @Deprecated
    public static FormFieldSet getInstance(Long... fieldIds) throws DataValidationException {
        // Forwards with a null relationship path.
        return getInstance(null, fieldIds);
    }

    @Deprecated
    public static FormFieldSet getInstance(RelationshipPath relPath, Long... fieldIds) throws DataValidationException {
        return new FormFieldSet(relPath, fieldIds);
    }

    /**
     * This Method is used to get the formCompIds array of formComponents Ids.
     *
     * @return the formCompIds present in this class.
     */
    @Deprecated
    public Long[] getFormCompIds() {
        // Returns the stored array itself, or null when the set was built from field names.
        return this.fieldIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The parent's check runs first; the id arrays are then compared element by element.
        if (!super.equals(o)) return false;
        FormFieldSet that = (FormFieldSet) o;
        return Arrays.equals(fieldIds, that.fieldIds);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the id array's content hash into the parent's hash with the usual 31 multiplier,
        // keeping it consistent with equals.
        result = 31 * result + Arrays.hashCode(fieldIds);
        return result;
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", FormFieldSet.class.getSimpleName() + "[", "]")
                .add("relPath=" + getRelationshipPath())
                .add("fieldNames=" + Arrays.toString(getFieldNames()))
                .add("fieldIds=" + Arrays.toString(fieldIds))
                .toString();
    }
}
