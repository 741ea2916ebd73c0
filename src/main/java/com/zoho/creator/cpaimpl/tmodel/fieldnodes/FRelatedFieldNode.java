/*
 * Connection node for a related form field, linking a parent form to the referenced form through a
 * mapping table. On construction it creates a FormNode for the referenced form as its own child
 * and passes down the parent's master-key setting. It then builds two joins, from the parent form
 * to the mapping table and from the mapping table to the referenced form. A single-select field
 * reports a one-to-one relationship and a multi-select field reports one-to-many. When custom
 * subform sorting is enabled, related rows can be ordered by the mapping table's POSITION column.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.List;

public class FRelatedFieldNode extends FConnectionFieldNode {

	public FRelatedFieldNode(RecordStoreNode parentNode, ZCFormField zcFormField, RefRecordStoreOption refRecordStoreOption) throws Exception {
		super(parentNode, zcFormField);
		// The child form node and the option are both set before addJoins runs, because addJoins
		// reads the child form node through getRecordStoreNode to build the second join.
		this.recordStoreNode = new FormNode(this, zcFormField.getRefFormID(), parentNode.toAddMasterKey());
		this.refRecordStoreOption = refRecordStoreOption;
		addJoins();
	}

	@Override
	public boolean isFormRelation() {
		return true;
	}

	@Override
	public boolean isModuleRelation() {
		return false;
	}

	@Override
	public boolean isChildRelation() {
		return false;
	}

	@Override
	public boolean isOneToOneRelationShip() {
		// The relationship kind follows the field's select type, single-select for one-to-one.
		return formField.isSingleSelectField();
	}

	@Override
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
	
	/**
	 * Related values can be fetched in their stored order only when the field keeps custom
	 * sorting, which the mapping table holds in its POSITION column.
	 */
	public boolean supportsSorting() {
		return CPAImplUtil.isSubformCustomSortingEnabled(formField);
	}

	/**
	 * Ascending POSITION of the mapping table, under the alias the joins use.
	 */
	public List<SortColumn> getSortColumns() throws Exception {
		List<SortColumn> sortColumns = new ArrayList<SortColumn>();
		sortColumns.add(new SortColumn(getRelTableAlias(), "POSITION", true));
		return sortColumns;
	}

	/**
	 * Both the parent and the child must be FormNodes, or the casts throw; the mapping table sits
	 * between them in both joins under one alias.
	 */
	private void addJoins() throws Exception{
		Node parentNode = getParentNode();
		FormNode parentFormNode = (FormNode)parentNode;
		FormNode childFormNode = (FormNode)getRecordStoreNode();
		
		Table parentFormNodeTable = new Table(parentFormNode.getTableName(), parentFormNode.getTableAlias());
		String[] parentFormNodePk = new String[]{parentFormNode.getPKColumnName()};
		
		Table relTable = new Table(getRelTableName(), getRelTableAlias());
		String[] relTabBasePk = new String[]{getRelTableBasePKColumnName()};
		String[] relTabRefPk = new String[]{getRelTableRefPKColumnName()};
		
		Table childFormNodeTable = new Table(childFormNode.getTableName(), childFormNode.getTableAlias());
		String[] childFormNodePk = new String[]{childFormNode.getPKColumnName()};
	
		joins = new Join[2];
		// The first join matches the parent's primary key to the mapping table's base key column;
		// the second matches the mapping table's reference key column to the referenced form's
		// primary key.
		joins[0] = new Join(parentFormNodeTable, relTable, parentFormNodePk, relTabBasePk, 1);
		joins[1] = new Join(relTable, childFormNodeTable, relTabRefPk, childFormNodePk, 1);
	}

}
