package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.DataValidationException;

/**
 * This class is used to represent a set of fields in a module.
 *
 * @see ComponentFieldSet for more details
 */
public class ModuleFieldSet extends ComponentFieldSet {

    /**
     * Both constructors forward unchanged; all validation, and any DataValidationException, comes
     * from the parent.
     */
    public ModuleFieldSet(RelationshipPath relPath, String... fieldNames) throws DataValidationException {
        super(relPath, fieldNames);
    }

    public ModuleFieldSet(String... fieldNames) throws DataValidationException {
        super(fieldNames);
    }

}
