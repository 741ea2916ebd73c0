/*
 * Names one sub field inside a compound field. The FormField superclass holds the sub field's name
 * and optional relationship path, and mainFieldName records the enclosing field. Equality and
 * hashing extend the superclass's with mainFieldName, and toString goes through the shared string
 * builder, rethrowing failures as CPARuntimeException.
 */
package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Objects;

public class CompoundSubField extends FormField {

    String mainFieldName;

    public CompoundSubField(RelationshipPath relPath, String mainFieldName, String subFieldName) {
        super(relPath,subFieldName);
        this.mainFieldName = mainFieldName;
    }

    public CompoundSubField(String mainFieldName, String subFieldName) {
        super(subFieldName);
        this.mainFieldName = mainFieldName;
    }

    public String getMainFieldName() {
        return mainFieldName;
    }

    /** The name of the compound field or sub-form that holds this field. */
    public String getParentFieldName() {
        return mainFieldName;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The superclass check runs first, so the sub field name and path must match before the
        // main field name is compared.
        if (!super.equals(o)) return false;

        CompoundSubField that = (CompoundSubField) o;

        // A null mainFieldName on this side throws NullPointerException here, while hashCode
        // accepts null through Objects.hash.
        return mainFieldName.equals(that.mainFieldName);

    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), mainFieldName);
    }

    @Override
    public String toString() {
        try {
            return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringFormField(this);
        } catch (Exception e) {
            throw new CPARuntimeException(e);
        }
    }
}
