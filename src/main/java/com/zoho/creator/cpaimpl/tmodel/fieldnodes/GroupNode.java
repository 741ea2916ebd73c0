/*
 * Holds the sub-fields of a composite form field, whose values sit in an account-level table
 * chosen by the composite's component type. The table name, alias and primary key column all
 * derive from the parent FCompositeFieldNode, so they depend on this node being created beneath
 * one.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class GroupNode extends FieldCollectionNode{

	protected GroupNode(Node parentNode) {
		super(parentNode);
	}
	
	@Override
	public String getTableName() throws Exception {
		FCompositeFieldNode fieldNode = getParentCompositeFieldNode();
		ZCFormField formField = (ZCFormField)fieldNode.getZCField();
		return CPAImplUtil.MMB.getAccount().getAccountLevelTableName(formField.getComponentType().getIntValue());
	}

	@Override
	public String getTableAlias() throws Exception {
		return getAlias()+getTableName();
	}

	/**
	 * Takes the first column of the table's primary key, so a composite key yields only its
	 * leading column.
	 */
	@Override
	public String getPKColumnName() throws Exception {
		TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(getTableName());
		return (String)tableDef.getPrimaryKey().getColumnList().get(0);
	}
	
	/**
	 * This method is used to get FCompositeFieldNode instance
	 * @return {@link FCompositeFieldNode} instance.
	 */
	
	public FCompositeFieldNode getParentCompositeFieldNode() {
		Node parentNode = getParentNode();
		if(parentNode instanceof FCompositeFieldNode) {
			return (FCompositeFieldNode)parentNode;
		}
		return null;
	}
	
	/**
	 * Adds each sub-field once as an FFieldNode keyed by its id; the option is not used, and a
	 * repeated call returns the existing node.
	 */
	@Override
	public FieldNode addChild(Long fieldId, RefRecordStoreOption refRecordStoreOption) throws DataAccessException, MissingMetaObjectException {
		ZCFormField compositeComponent = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
		GroupNode groupNode = this;
		FieldNode gnFieldNode = fieldMap.get(fieldId);
		if(gnFieldNode == null) {
			gnFieldNode = new FFieldNode(groupNode, compositeComponent);
			fieldMap.put(fieldId, gnFieldNode);
		}
		return gnFieldNode;
	}
	
	/**
	 * The owning record store is the composite field's parent, cast to FormNode; any other parent
	 * gives null.
	 */
	@Override
	public RecordStoreNode getParentRecordStoreNode() {
		Node parentNode = getParentNode();
		if(parentNode instanceof FCompositeFieldNode ) {
			return (FormNode)parentNode.getParentNode();
		}
		return null;
	}

}
