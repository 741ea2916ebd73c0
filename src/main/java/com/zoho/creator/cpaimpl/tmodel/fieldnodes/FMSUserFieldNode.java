/*
 * Connection node for a multi-user form field, joined to a system lookup table instead of to
 * another record store. It reports no record store node and no reference option, and it drops any
 * option set on it. That lets callers such as FieldCollectionNode skip it when setting default
 * fields. It reports only a one-to-many relationship. Its one join is built in the constructor,
 * and only when the parent is a FormNode.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class FMSUserFieldNode extends FConnectionFieldNode {

	public FMSUserFieldNode(Node parentNode, ZCFormField formField) throws Exception{
		super(parentNode, formField);
		// Runs after super so that formField and the parent node are set before the join reads the
		// table names.
		addJoin();
	}

	@Override
	public RefRecordStoreOption getRefRecordStoreOption() {
		return null;
	}

	@Override
	public void setRefRecordStoreOption(RefRecordStoreOption refRecordStoreOption) {
		//Do Nothing
	}

	@Override
	public RecordStoreNode getRecordStoreNode() {
		return null;
	}

	@Override
	public boolean isFormRelation() {
		return false;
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
		return false;
	}

	@Override
	public boolean isOneToManyRelationShip() {
		return true;
	}

	@Override
	public String getRelTableName() {
		return formField.getSystemLookupTableName();
	}

	@Override
	public String getRelTableBasePKColumnName() throws Exception {
		return formField.getRelBasePkColumnName();
	}

	@Override
	public String getRelTableRefPKColumnName() {
		// The lookup table's reference key column is the fixed name USER_ID, not read from field
		// metadata.
		return "USER_ID";
	}
	
	/**
	 * Joins the parent form table to the lookup table on the form's primary key column name, used
	 * on both sides; when the parent is not a FormNode, joins is not assigned here.
	 */
	public void addJoin() throws DataAccessException, MissingMetaObjectException, MetaDataException{
		Node parentNode = getParentNode();
		if(parentNode instanceof FormNode){
			FormNode baseFormNode = (FormNode)parentNode;
			Table baseFormTable = new Table(baseFormNode.getTableName(), baseFormNode.getTableAlias());
			String[] baseFormPk = new String[]{baseFormNode.getPKColumnName()};
			
			Table relTable = new Table(getRelTableName(), getRelTableAlias());
			joins = new Join[1];
			joins[0] = new Join(baseFormTable, relTable, baseFormPk, baseFormPk, 1);
		}
	}

	@Override
	public Join[] getJoins() {
		return joins;
	}

	@Override
	public int getNumberOfJoins() {
		// Fixed at one, matching the single join that addJoin builds.
		return 1;
	}


}
