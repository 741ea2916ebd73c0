package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.provider.CPAObjectProvider;

/**
 * This class is used to represent a relation of a module by its field name and optionally the id of the child module.
 *
 * @see Relation for additional details
 * @see RelationshipPath containing relationship paths
 */
public class ModuleRelation extends Relation {

    public ModuleRelation(String fieldName) {
        super(fieldName);
    }

    /**
     * The module id goes into the parent's childRecordStoreId slot, so a non-null id makes
     * isChildRelationship true.
     */
    public ModuleRelation(Long childModuleId, String fieldName) {
        super(childModuleId, fieldName);
    }

    @Override
    public String toString() {
        return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringModuleRelation(this);
    }

}
