/*
 * Base for nodes that stand for a single field. A subclass supplies the field and its column name,
 * while the table name and alias come from the parent collection node, so getColumn qualifies the
 * column with the parent's alias. The owning record store comes from the parent, looked up one
 * level further when the parent is a group.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.ZCRecordStore;

public abstract class FieldNode extends Node {

	protected FieldNode(Node parentNode) {
		super(parentNode);
	}

	public abstract ZCField getZCField();
	
	public abstract String getColumnName();

	@Override
	public abstract String getCurrentNodePath() throws DataAccessException, MissingMetaObjectException;

	@Override
	public abstract String getCurrentNodeAlias() throws DataAccessException, MissingMetaObjectException;
	
	public String getTableName() throws Exception {
		// Assumes the parent is a FieldCollectionNode; any other parent makes this throw
		// ClassCastException.
		FieldCollectionNode parentNode = (FieldCollectionNode) getParentNode();
		return parentNode.getTableName();
	}
	
	public String getTableAlias() throws Exception {
		FieldCollectionNode parentNode = (FieldCollectionNode) getParentNode();
		return parentNode.getTableAlias();
	}
	
	public Column getColumn() throws Exception {
		return new Column(getTableAlias(), getColumnName());
	}
	
	public ZCRecordStore getZCRecordStore() {
		Node parentNode = getParentNode();
		// Returns null when the parent is neither a record store node nor a group node.
		if(parentNode instanceof RecordStoreNode) {
			return ((RecordStoreNode)parentNode).getZCRecordStore();
		} else if(parentNode instanceof GroupNode) {
			return ((GroupNode)parentNode).getParentRecordStoreNode().getZCRecordStore();
		}
		return null;
	}
}
