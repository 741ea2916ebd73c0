/*
 * Represents a form field that links its parent form to another form through a mapping table. It
 * builds the referenced form as a child FormNode and creates the two joins that connect them. The
 * constructor creates that child node, stores the option and then builds the joins, so the child
 * node and the relation-table metadata must be resolvable by the time addJoins runs. Whether the
 * relation is one-to-one or one-to-many follows the field's single-select or multi-select setting.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class FRelatedFieldNode extends FConnectionFieldNode {

	public FRelatedFieldNode(RecordStoreNode parentNode, ZCFormField formField, RefRecordStoreOption refRecordStoreOption) throws Exception {
		super(parentNode, formField);
		// The referenced form becomes this node's record store node and takes the parent's
		// master-key flag, so when the flag is set the referenced form also gets its
		// record-link-id system field as a child.
		recordStoreNode = new FormNode(this, formField.getRefFormID(), parentNode.toAddMasterKey());
		this.refRecordStoreOption = refRecordStoreOption;
		// addJoins reads getRecordStoreNode(), so it must run after the assignment above.
		addJoins();
	}

	public boolean isFormRelation() {
		return true;
	}
	
	public boolean isModuleRelation() {
		return false;
	}

	public boolean isChildRelation() {
		return false;
	}

	public boolean isOneToOneRelationShip() {
		return formField.isSingleSelectField();
	}

	public boolean isOneToManyRelationShip() {
		return formField.isMultiSelectField();
	}

	@Override
	public String getRelTableName() {
		return formField.getMappingTableName();
	}

	@Override
	public String getRelTableBasePKColumnName() throws Exception {
		return formField.getRelBasePkColumnName();
	}

	@Override
	public String getRelTableRefPKColumnName() throws DataAccessException, MissingMetaObjectException, MetaDataException {
		return formField.getRelRefPkColumnName();
	}
	
	// Joins parent form -> relation mapping table -> referenced form
	private void addJoins() throws Exception {
		Node parentNode = getParentNode();
		// The parent is cast to FormNode; a parent of any other node type makes this throw
		// ClassCastException.
		FormNode parentFormNode = (FormNode) parentNode;
		FormNode childFormNode = (FormNode) getRecordStoreNode();
		Table parentFormNodeTable = new Table(parentFormNode.getTableName(), parentFormNode.getTableAlias());
		String[] parentFormNodePk = new String[] { parentFormNode.getPKColumnName() };

		Table relTable = new Table(getRelTableName(), getRelTableAlias());
		String[] relTabBasePk = new String[] { getRelTableBasePKColumnName() };
		String[] relTabRefPk = new String[] { getRelTableRefPKColumnName() };

		Table childFormNodeTable = new Table(childFormNode.getTableName(), childFormNode.getTableAlias());
		String[] childFormNodePk = new String[] { childFormNode.getPKColumnName() };

		// The two joins are built in order: the parent's primary key to the mapping table's base
		// column, then the mapping table's reference column to the referenced form's primary key.
		// Both joins pass the same join-type code.
		joins = new Join[2];
		joins[0] = new Join(parentFormNodeTable, relTable, parentFormNodePk, relTabBasePk, 1);
		joins[1] = new Join(relTable, childFormNodeTable, relTabRefPk, childFormNodePk, 1);
	}
}
