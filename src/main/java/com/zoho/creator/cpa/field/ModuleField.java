package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.provider.CPAObjectProvider;

/**
 * Provide an instance of ModuleField to represent the field of a module possibly from a given relationship path.
 *
 * @see ComponentField for more details
 * @see Field
 */
public class ModuleField extends ComponentField {

    /**
     * Field reached through the given relationship path.
     */
    public ModuleField(RelationshipPath relPath, String fieldName) {
        super(relPath, fieldName);
    }

    /**
     * Field of the module itself, with no path.
     */
    public ModuleField(String fieldName) {
        super(fieldName);
    }

    @Override
    public String toString() {
        return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringModuleField(this);
    }

}
