/*
 * Groups several sub fields of one compound field. FormFieldSet keeps the sub field names and
 * optional relationship path, and mainFieldName names the enclosing field. equals and hashCode
 * extend the superclass's with that name, and toString delegates to the provider's string builder,
 * wrapping failures in CPARuntimeException.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Objects;

public class CompoundSubFieldSet extends FormFieldSet {

    String mainFieldName;

    /**
     * The names go to FormFieldSet first; if it throws DataValidationException, no object is
     * created, so mainFieldName is never left half set.
     */
    public CompoundSubFieldSet(String mainFieldName, String... subFieldNames) throws DataValidationException {
        super(subFieldNames);
        this.mainFieldName = mainFieldName;
    }

    public CompoundSubFieldSet(RelationshipPath relPath, String mainFieldName, String... subFieldNames) throws DataValidationException {
        super(relPath,subFieldNames);
        this.mainFieldName = mainFieldName;
    }

    public String getMainFieldName() {
        return mainFieldName;
    }

    /**
     * Name of the compound field these sub fields belong to; the same value as getMainFieldName.
     */
    public String getParentFieldName() {
        return mainFieldName;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Both the set's sub fields and its path must already be equal in the superclass before
        // the main field name decides.
        if (!super.equals(o)) return false;

        CompoundSubFieldSet that = (CompoundSubFieldSet) o;

        // Two sets naming the same sub fields under different compound fields are therefore
        // unequal.
        return mainFieldName.equals(that.mainFieldName);

    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), mainFieldName);
    }

    @Override
    public String toString() {
        try {
            return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringFormFieldSet(this);
        } catch (Exception e) {
            throw new CPARuntimeException(e);
        }
    }
}
