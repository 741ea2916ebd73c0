package com.zoho.creator.cpa.field.internal;

/**
 * to represent a join field in particular to a module
 */
public class ModuleJoinField extends JoinField {

    /**
     * Protected although the class is concrete, so only subclasses and this package can create
     * one.
     */
    protected ModuleJoinField(Long fieldId) {
        super(fieldId);
    }

}
