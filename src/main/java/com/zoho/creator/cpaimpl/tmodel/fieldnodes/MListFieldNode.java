/*
 * Models a module list field whose values live in a separate value table, reached by one join from
 * the module's table. It reports itself as one-to-many and as neither a form, module nor child
 * relation. The constructor builds the join from the parent ModuleNode.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.module.ZCModuleField;

public class MListFieldNode extends MConnectionFieldNode
{
	public MListFieldNode(RecordStoreNode parentNode, ZCModuleField moduleField) throws Exception
	{
		super(parentNode, moduleField);
		addJoins();
	}

	@Override
	public boolean isChildRelation()
	{
		return false;
	}

	@Override
	public boolean isFormRelation()
	{
		return false;
	}

	@Override
	public boolean isModuleRelation()
	{
		return false;
	}

	@Override
	public boolean isOneToOneRelationShip()
	{
		return false;
	}

	@Override
	public boolean isOneToManyRelationShip()
	{
		return true;
	}

	@Override
	public String getRelTableName()
	{
		return moduleField.getListFieldMeta().getValueTableName();
	}

	@Override
	public String getRelTableBasePKColumnName()
	{
		return moduleField.getListFieldMeta().getDrivingPKColumnName();
	}

	@Override
	public String getRelTableRefPKColumnName()
	{
		// The value table has no second key column; it is joined only on its driving-PK column, in
		// a single hop.
		return null;
	}

	public void addJoins() throws DataAccessException, MissingMetaObjectException
	{
		Node parentNode = getParentNode();
		// The parent must be a ModuleNode; any other RecordStoreNode fails this cast with a
		// ClassCastException.
		ModuleNode moduleNode=(ModuleNode) parentNode;
		Table baseTable=new Table(moduleNode.getTableName(), moduleNode.getTableAlias());
		Table relTable=new Table(getRelTableName(), getRelTableAlias());
		joins = new Join[1];
		// Matches the field's own module's PK column to the value table's driving-PK column. The
		// table aliases come from the module node and from getRelTableAlias.
		joins[0]=new Join(baseTable,relTable,new String[] {moduleField.getModule().getTablePkColName()}, new String[] {getRelTableBasePKColumnName()}, 1);
	}
}
