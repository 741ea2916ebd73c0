package com.zoho.creator.cpa.field.internal;

/**
 * to represent a join field in particular to a form
 */
public abstract class FormJoinField extends JoinField {

    /**
     * Protected, so only subclasses and this package can build it, each from a field id.
     */
    protected FormJoinField(Long fieldId) {
        super(fieldId);
    }

}
