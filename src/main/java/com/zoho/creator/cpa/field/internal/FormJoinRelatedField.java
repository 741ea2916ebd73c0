/*
 * Concrete form join field that only hands its id to FormJoinField.
 */
package com.zoho.creator.cpa.field.internal;

public class FormJoinRelatedField extends FormJoinField {

    public FormJoinRelatedField(Long fieldId) {
        super(fieldId);
    }

}
