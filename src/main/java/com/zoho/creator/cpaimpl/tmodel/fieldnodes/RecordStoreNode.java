package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCRecordStore;

/**
 * Tree node for one record store table. Its children are field nodes, and relation fields hold
 * connection nodes that lead to further record store nodes.
 */
public abstract class RecordStoreNode extends FieldCollectionNode {
	
	/**
	 * Fixed at construction; subclasses read it to decide whether master-key fields are added as
	 * children.
	 */
	private boolean addMasterKey;
	
	protected RecordStoreNode(final Node parentNode, final boolean addMasterKey) {
		super(parentNode);
		this.addMasterKey = addMasterKey;
	}
	
	public boolean toAddMasterKey() {
		return addMasterKey;
	}
	
	public abstract ZCRecordStore getZCRecordStore();
	
	/* 
	 * addChild and add the FieldNode instance in the field map. Derived classes has the logic to return the
	 * particular object to specify the type of its logical sub-query when the id of the columnMeta is given. 
	 */
	public abstract FieldNode addChild(final Long fieldId,final RefRecordStoreOption refRecordStoreOption) throws Exception;
	
	public abstract FieldNode addChild(final String fieldName,final RefRecordStoreOption refRecordStoreOption) throws Exception;
	
	public abstract FieldNode addChild(final String mainFieldName, final String subFieldName, final RefRecordStoreOption refRecordStoreOption) throws Exception;
	
	public abstract FieldNode addChild(final Relation relation, final RefRecordStoreOption refRecordStoreOption) throws Exception;
	
	public abstract FieldNode addChildAsTableField(final Long fieldId) throws Exception;
	
	/**
	 * Adds a field with RefRecordStoreOption(false, true) as the default option.
	 */
	public FieldNode addChild(final Long fieldId) throws Exception {
		return addChild(fieldId,new RefRecordStoreOption(false,true));
	}
	
	/*
	 * return the table name of this sub-query (case,record store)
	 */
	public abstract String getTableName() throws DataAccessException, MissingMetaObjectException;
	
	/*
	 * return the table alias of this record store name
	 */
	public abstract String getTableAlias() throws DataAccessException, MissingMetaObjectException;
	
	/*
	 * return the name of the primary key column of the table 
	 */
	public abstract String getPKColumnName() throws MetaDataException, DataAccessException, MissingMetaObjectException;
	
	/*
	 * return parent relationship valued field node of this record store 
	 */
	public abstract FieldNode getParentRelValuedFieldNode();
	
	/*
	 * return the object on the given relation
	 */
	protected abstract FieldNode getFieldNode(final Relation relation) throws DataAccessException,MissingMetaObjectException, DataValidationException;
	
	/* 
	 * return the sub-query of this record store from the field map if exists or else null is returned. Derived classes has the logic to
	 * return the particular object to specify the type of its logical sub-query when the id of the columnMeta is given. 
	 */
	protected abstract FieldNode getFieldNode(final Long fieldId) throws DataAccessException,MissingMetaObjectException;
	
	protected abstract FieldNode getFieldNode(final String fieldName) throws DataAccessException,MissingMetaObjectException;
	
	protected abstract FieldNode getFieldNode(final String mainFieldName, final String subFieldName) throws DataAccessException,MissingMetaObjectException, DataValidationException, LimitationException;
	
	/*
	 * return the FieldNode instance of the given ComponentField instance 
	 */
	public FieldNode getFieldNodeForCompField(final ComponentField compField) throws MissingMetaObjectException, DataAccessException, DataValidationException, LimitationException {
		RecordStoreNode recordStoreNode = this;
		
		// A null relationship path means the field belongs to this record store.
		if(compField.getRelationshipPath() != null) {
			final Relation[] relations = compField.getRelationshipPath().getRelations();
			
			// Each relation must already resolve to a ConnectionEntity node in the tree. A missing
			// node throws NullPointerException and a non-connection node throws
			// ClassCastException; the walk never adds nodes.
			for(Relation relation : relations) {
				recordStoreNode = ((ConnectionEntity)recordStoreNode.getFieldNode(relation)).getRecordStoreNode();
			}
		}
		
		// Branch order matters: a FormField with a null component id falls through to the compound
		// sub-field or name lookup.
		if(compField instanceof FormField && ((FormField)compField).getFormCompId() != null) {
			return recordStoreNode.getFieldNode(((FormField)compField).getFormCompId());
		}
		else if(compField instanceof CompoundSubField) {
			return recordStoreNode.getFieldNode(((CompoundSubField)compField).getMainFieldName(),compField.getFieldName());
		}
		else {
			return recordStoreNode.getFieldNode(compField.getFieldName());
		}
	}

}
