/*
 * Models a module-to-module child relation as a query field node. Construction builds a ModuleNode
 * for the related module, checks and stores the record-store option, then builds the joins from
 * the parent module's table to the child's. A single-value relation held in a column gets one
 * join; any other relation goes through a relation table with two joins. Both join paths carry
 * equality conditions on each module's system constant columns. The parent node must be a
 * ModuleNode, because addJoins casts it.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.module.SystemConstantMeta;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

import java.util.Objects;

public class MChildRelationFieldNode extends MConnectionFieldNode
{
	public MChildRelationFieldNode(RecordStoreNode parentNode, ZCModuleField moduleField,RefRecordStoreOption refRecordStoreOption) throws Exception
	{
		super(parentNode, moduleField);
		// The child node must exist before addJoins runs, because addJoins reads its table name,
		// alias and primary key through getRecordStoreNode.
		this.recordStoreNode=new ModuleNode(this,moduleField.getModuleId(),parentNode.toAddMasterKey());
		setRefRecordStoreOption(refRecordStoreOption);
		// Joins are built last, once both module nodes exist; a parent node of another type fails
		// here with a ClassCastException.
		addJoins();
	}

	@Override
	public void setRefRecordStoreOption(RefRecordStoreOption refRecordStoreOption) throws com.zoho.creator.cpa.exception.IllegalArgumentException
	{
		// Single-value relations stored directly in a column, with no relation table, have one join
		// only, so an option that removes the last join is rejected. Any other option is stored.
		if (CPAImplUtil.isEitherSingleValueRelation(moduleField) && !CPAImplUtil.isEitherSingleValueRelationWithRelTable(moduleField) && refRecordStoreOption.toRemoveLastJoin())
		{
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Child Relation of Module to Module must have at lest one join");
		}
		this.refRecordStoreOption=refRecordStoreOption;
	}

	@Override
	public boolean isFormRelation()
	{
		return false;
	}

	@Override
	public boolean isModuleRelation()
	{
		return true;
	}

	@Override
	public boolean isChildRelation()
	{
		return true;
	}

	@Override
	public boolean isOneToOneRelationShip()
	{
		return CPAImplUtil.isSingleValueChildRelation(moduleField);
	}

	@Override
	public boolean isOneToManyRelationShip()
	{
		return CPAImplUtil.isMultiValueChildRelation(moduleField);
	}

	@Override
	public String getRelTableName()
	{
		return moduleField.getRelationMeta().getRelatedTable();
	}

	@Override
	public String getRelTableBasePKColumnName()
	{
		return moduleField.getRelationMeta().getRelTableParentPKColumn();
	}

	@Override
	public String getRelTableRefPKColumnName()
	{
		return moduleField.getRelationMeta().getRelTableChildPKColumn();
	}

	private void addJoins() throws Exception
	{
		Node parentNode = getParentNode();
		ModuleNode parentModuleNode = (ModuleNode) parentNode;
		ModuleNode childModuleNode = (ModuleNode) getRecordStoreNode();
		String parentModuleTableName = parentModuleNode.getTableName();
		String parentModuleTableAlias = parentModuleNode.getTableAlias();
		Table parentModuleTable = new Table(parentModuleTableName, parentModuleTableAlias);
		String parentModulePKCol = parentModuleNode.getPKColumnName();
		String childTableName = childModuleNode.getTableName();
		String childModuleTableAlias = childModuleNode.getTableAlias();
		Table childModuleTable = new Table(childTableName, childModuleTableAlias);
		String childModulePKCol = childModuleNode.getPKColumnName();
		ZCModule childModule=(ZCModule) childModuleNode.getZCRecordStore();
		ZCModule parentModule=(ZCModule) parentModuleNode.getZCRecordStore();
		// Starts as null; each condition created below is ANDed with the chain built so far, so
		// the final criteria holds every system constant of both modules plus the key-matching
		// condition.
		Criteria joinCriteria=null;
		SystemConstantMeta[] systemConstants=parentModule.getSystemConstants();
		if(Objects.nonNull(systemConstants)) 
		{
			for (SystemConstantMeta systemConstant : systemConstants) 
			{
				// One condition per parent constant, tying that column of the parent alias to its
				// fixed value.
				joinCriteria=CDACriteria.get(new Column(parentModuleTableAlias,systemConstant.getColumnName()), systemConstant.getColumnValue(), 0).and(joinCriteria);
			}
		}
		systemConstants=childModule.getSystemConstants();
		if(Objects.nonNull(systemConstants)) 
		{
			for (SystemConstantMeta systemConstant : systemConstants) 
			{
				joinCriteria=CDACriteria.get(new Column(childModuleTableAlias,systemConstant.getColumnName()), systemConstant.getColumnValue(),0).and(joinCriteria);
			}
		}
		// Same test as in setRefRecordStoreOption: the child table itself holds the link column
		// named by the field, so no relation table is needed.
		if (CPAImplUtil.isEitherSingleValueRelation(moduleField) && !CPAImplUtil.isEitherSingleValueRelationWithRelTable(moduleField))
		{
			joins = new Join[1];
			String childNodeColumn=moduleField.getColumnName();
			// Matches the parent primary key to the field's column in the child table. For
			// example, parent alias P with key ID and child alias C with column F gives P.ID =
			// C.F, ANDed with any constant conditions.
			joinCriteria=CDACriteria.get(new Column(parentModuleTable.getTableAlias(), parentModulePKCol), new Column(childModuleTableAlias, childNodeColumn), 0).and(joinCriteria);
			joins[0] = new Join(parentModuleTable, childModuleTable, joinCriteria, 1);
		}
		else
		{
			String relTableAlias = getRelTableAlias();
			Table relTable = new Table(getRelTableName(),relTableAlias);
			String relTabParentPKCol = getRelTableRefPKColumnName();
			String relTabChildPKCol = getRelTableBasePKColumnName();
			// The first join links the parent to the relation table on key columns only; all
			// system constant conditions ride on the second join.
			joins = new Join[2];
			joins[0] = new Join(parentModuleTable, relTable, new String[] { parentModulePKCol }, new String[] { relTabParentPKCol }, 1);
			// Matches the relation table column returned by getRelTableBasePKColumnName to the
			// child module's primary key.
			joinCriteria=CDACriteria.get(new Column(relTableAlias, relTabChildPKCol), new Column(childModuleTableAlias, childModulePKCol), 0).and(joinCriteria);
			joins[1] = new Join(relTable, childModuleTable, joinCriteria, 1);
		}
	}
}
