/*
 * Abstract base for tree nodes backed by a record store, keeping whether master key fields should
 * be added at construction. Subclasses supply table metadata and child creation and lookup, keyed
 * by field id, name or Relation. getFieldNodeForCompField builds on those lookups to follow a
 * relationship path one hop at a time to the store holding the wanted field.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCRecordStore;

public abstract class RecordStoreNode extends FieldCollectionNode {

    private boolean addMasterKey;

    protected RecordStoreNode(Node parentNode, boolean addMasterKey) {
        super(parentNode);
        this.addMasterKey = addMasterKey;
    }

    public boolean toAddMasterKey() {
        return addMasterKey;
    }

    public abstract ZCRecordStore getZCRecordStore();

    public abstract FieldNode addChild(Long fieldId, RefRecordStoreOption refRecordStoreOption) throws Exception;

    public abstract FieldNode addChild(String fieldName, RefRecordStoreOption refRecordStoreOption) throws Exception;

    public abstract FieldNode addChild(Relation relation, RefRecordStoreOption refRecordStoreOption) throws Exception;

    public abstract FieldNode addChildAsTableField(Long fieldId) throws Exception;

    /**
     * Uses removeLastJoin false and addDefaultFields true; passing both as true would throw in
     * RefRecordStoreOption.
     */
    public FieldNode addChild(Long fieldId) throws Exception {
        return addChild(fieldId, new RefRecordStoreOption(false, true));
    }

    public abstract String getTableName() throws DataAccessException, MissingMetaObjectException;

    public abstract String getTableAlias() throws DataAccessException, MissingMetaObjectException;

    public abstract String getPKColumnName() throws MetaDataException, DataAccessException, MissingMetaObjectException;

    public abstract FieldNode getParentRelValuedFieldNode();

    protected abstract FieldNode getFieldNode(Relation relation) throws com.zoho.creator.cpa.exception.IllegalArgumentException, DataAccessException, MissingMetaObjectException;

    protected abstract FieldNode getFieldNode(Long fieldId) throws DataAccessException, MissingMetaObjectException;

    protected abstract FieldNode getFieldNode(String fieldName) throws DataAccessException, MissingMetaObjectException;

    /**
     * Starts at this node. For each relation in the path it finds the connection field on the
     * current store and moves to that field's record store. Since the lookups never create nodes,
     * every hop must already have been added through addChild, or the cast result is null and the
     * walk fails. At the end, a FormField with a form component id is looked up by that id, and
     * any other field by its name.
     */
    public FieldNode getFieldNodeForCompField(ComponentField compField) throws MissingMetaObjectException, DataAccessException, com.zoho.creator.cpa.exception.IllegalArgumentException {
        RecordStoreNode recordStoreNode = this;
        if (compField.getRelationshipPath() != null) {
            Relation[] relations = compField.getRelationshipPath().getRelations();
            for (Relation rel : relations) {
                ConnectionEntity entity = (ConnectionEntity) recordStoreNode.getFieldNode(rel);
                recordStoreNode = entity.getRecordStoreNode();
            }

        }
        if (compField instanceof FormField && ((FormField) compField).getFormCompId() != null) {
            return recordStoreNode.getFieldNode(((FormField) compField).getFormCompId());
        }
        return recordStoreNode.getFieldNode(compField.getFieldName());
    }

}
