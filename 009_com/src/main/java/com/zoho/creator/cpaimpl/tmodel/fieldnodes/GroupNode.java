/*
 * Resolves the table for a group of fields under a composite form field, using the account-level
 * table for the parent field's component type. Child nodes are form field nodes kept in fieldMap
 * by field id. The first request for an id creates the node, and later requests for the same id
 * return that same node.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class GroupNode extends FieldCollectionNode
{
	protected GroupNode(Node parentNode)
	{
		super(parentNode);
	}

	@Override
	public String getTableName() throws Exception
	{
		// getParentCompositeFieldNode returns null when the parent is not a composite field node,
		// and this line then throws a NullPointerException, so the table name depends on a
		// composite parent.
		FCompositeFieldNode fieldNode = getParentCompositeFieldNode();
		ZCFormField formField = (ZCFormField) fieldNode.getZCField();
		return CPAImplUtil.MMB.getAccount().getAccountLevelTableName(formField.getComponentType().getIntValue());
	}

	@Override
	public String getTableAlias() throws Exception
	{
		// The alias is the node's alias prefix followed by the table name, so two groups over the
		// same table differ only by that prefix.
		return getAlias() + getTableName();
	}

	@Override
	public String getPKColumnName() throws Exception 
	{
		TableDefinition tableDef=MetaDataUtil.getTableDefinitionByName(getTableName());
		// Takes the first column of the table's primary key from the persistence metadata, looked
		// up by the resolved table name.
		return (String) tableDef.getPrimaryKey().getColumnList().get(0);
	}
	
	public FCompositeFieldNode getParentCompositeFieldNode() 
	{
		Node parentNode=getParentNode();
		if(parentNode instanceof FCompositeFieldNode)
		{
			return (FCompositeFieldNode)parentNode;
		}
		return null;
	}

	@Override
	public FieldNode addChild(Long fieldId,RefRecordStoreOption refRecordStoreOption) throws DataAccessException, MissingMetaObjectException
	{
		ZCFormField compositeComponent=CPAImplUtil.MMB.getFormField(fieldId);
		GroupNode groupNode=this;
		// The lookup keys on fieldId, so asking twice for one id gives back the node created the
		// first time instead of a second one.
		FieldNode gnFieldNode = fieldMap.get(fieldId);
		if(gnFieldNode == null) 
		{
			gnFieldNode = new FFieldNode(groupNode, compositeComponent);
			fieldMap.put(fieldId, gnFieldNode);
		}
		return gnFieldNode;
	}

	@Override
	public RecordStoreNode getParentRecordStoreNode() 
	{
		Node parentNode=getParentNode();
		if(parentNode instanceof FCompositeFieldNode)
		{
			// The record store is the grandparent (group, then composite field, then form), and
			// the cast requires the composite field's parent to be a FormNode.
			return (FormNode)parentNode.getParentNode();
		}
		return null;
	}
}
