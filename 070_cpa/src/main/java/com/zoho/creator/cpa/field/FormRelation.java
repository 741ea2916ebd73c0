package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.provider.CPAObjectProvider;

/**
 * This class is used to represent a relation of a form by its field name and optionally the id of the child record store.
 *
 * @see Relation for additional details
 * @see RelationshipPath containing relationship paths
 */
public class FormRelation extends Relation {

    public FormRelation(String fieldName) {
        super(fieldName);
    }

    public FormRelation(Long childRecordStoreId, String fieldName) {
        super(childRecordStoreId, fieldName);
    }

    @Deprecated
    public static Relation getInstance(Long fieldId) {
        // The id is resolved by the deprecated field proxy from the object provider; the result
        // may be any Relation it builds.
        return CPAObjectProvider.getInstance().getDeprecatedFieldProxyInstance().getFormRelation(fieldId);
    }

    @Override
    public String toString() {
        // Text form is delegated to the shared builder from the object provider.
        return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringFormRelation(this);
    }

}
