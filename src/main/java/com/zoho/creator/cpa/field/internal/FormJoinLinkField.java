/*
 * Concrete form join field that only passes its field id upward.
 */
package com.zoho.creator.cpa.field.internal;

public class FormJoinLinkField extends FormJoinField {

    public FormJoinLinkField(Long fieldId) {
        super(fieldId);
    }

}
