/*
 * Base for tree nodes backed by a record store table, adding name-based and relation-based
 * variants of addChild and getFieldNode on top of FieldCollectionNode. The addMasterKey flag is
 * fixed at construction, and child relation nodes read it so that the stores they open inherit it.
 * getFieldNodeForCompField ties the lookups together, walking a component field's relationship
 * path one store at a time before resolving the field itself.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCRecordStore;

public abstract class RecordStoreNode extends FieldCollectionNode {
	
	private boolean addMasterKey;
	
	protected RecordStoreNode(Node parentNode,boolean addMasterKey) {
		super(parentNode);
		this.addMasterKey = addMasterKey;
	}
	
	public boolean toAddMasterKey() {
		return addMasterKey;
	}
	
	public abstract ZCRecordStore getZCRecordStore();
	
	@Override
	public abstract FieldNode addChild(Long fieldId, RefRecordStoreOption refRecordStoreOption) throws Exception;
	
	public abstract FieldNode addChild(String fieldName, RefRecordStoreOption refRecordStoreOption) throws Exception;
	
	public abstract FieldNode addChild(Relation relation, RefRecordStoreOption refRecordStoreOption) throws Exception;
	
	public abstract FieldNode addChildAsTableField(Long fieldId) throws Exception;
	
	/**
	 * Shorthand that supplies a freshly built default option; ModuleNode uses it to add master key
	 * fields.
	 */
	public FieldNode addChild(Long fieldId) throws Exception {
		return addChild(fieldId,new RefRecordStoreOption(false, true));
	}
	
	@Override
	public abstract String getTableName() throws DataAccessException, MissingMetaObjectException;
	
	@Override
	public abstract String getTableAlias() throws DataAccessException, MissingMetaObjectException;
	
	@Override
	public abstract String getPKColumnName() throws MetaDataException, DataAccessException, MissingMetaObjectException;
	
	public abstract FieldNode getParentRelValuedFieldNode();
	
	protected abstract FieldNode getFieldNode(Relation relation) throws DataAccessException, MissingMetaObjectException, DataValidationException;
	
	protected abstract FieldNode getFieldNode(Long fieldId) throws DataAccessException, MissingMetaObjectException;

	protected abstract FieldNode getFieldNode(String fieldName) throws DataAccessException, MissingMetaObjectException;
	
	/**
	 * This method is used to get the FieldNode which represents a component in the given Record store
	 * @param compField - ComponentField instance for which corresponding fieldNode returned
	 * @return FieldNode instance of the given ComponentField
	 * @throws MissingMetaObjectException 
	 * @throws DataAccessException 
	 * @throws DataValidationException 
	 */
	public FieldNode getFieldNodeForCompField(ComponentField compField) throws MissingMetaObjectException, DataAccessException, DataValidationException {
		RecordStoreNode recordStoreNode = this;
		// Each relation on the path must already have a connection node in the current store,
		// since getFieldNode(Relation) only looks up. The walk then steps into that connection's
		// target store, and with no path the field is resolved in this store.
		if(compField.getRelationshipPath() != null) {
			Relation[] relations = compField.getRelationshipPath().getRelations();
			for(Relation relation : relations) {
				recordStoreNode = ((ConnectionEntity)recordStoreNode.getFieldNode(relation)).getRecordStoreNode();
			}
		}
		// A form field carrying a form component id is matched by that id; every other field falls
		// back to matching by field name.
		if(compField instanceof FormField && ((FormField)compField).getFormCompId() != null) {
			return recordStoreNode.getFieldNode(((FormField)compField).getFormCompId());
		}
		return recordStoreNode.getFieldNode(compField.getFieldName());
	}
}
