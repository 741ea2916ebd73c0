/*
 * Makes ModuleJoinField publicly constructible, passing only the given field id upward.
 */
package com.zoho.creator.cpa.field.internal;

public class ModuleJoinRelationField extends ModuleJoinField {

    public ModuleJoinRelationField(Long fieldId) {
        super(fieldId);
    }

}
