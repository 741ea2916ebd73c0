/*
 * Links a parent module node to a child module through a child-relationship field. It owns a
 * nested ModuleNode for the child and the joins between the two tables. The constructor order
 * matters: the child node is built first so its table name and alias exist, then the option is
 * checked and stored, and only then does addJoins read both nodes. A single-valued relation
 * without a relation table joins the tables directly in one join; every other case goes through
 * the relation table in two joins. System constant columns of both modules are ANDed into the join
 * criteria.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.module.SystemConstantMeta;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

import java.util.Objects;

public class MChildRelationFieldNode extends MConnectionFieldNode{

	public MChildRelationFieldNode(RecordStoreNode parentNode, ZCModuleField moduleField, RefRecordStoreOption refRecordStoreOption) throws Exception {
		super(parentNode, moduleField);
		// The child module node takes the parent's master-key setting, so its master key fields
		// are added too when the parent's are.
		recordStoreNode = new ModuleNode(this, moduleField.getModuleId(), parentNode.toAddMasterKey());
		setRefRecordStoreOption(refRecordStoreOption);
		addJoins();
	}
	
	@Override
	public void setRefRecordStoreOption(RefRecordStoreOption refRecordStoreOption) throws DataValidationException {
		// A single-valued relation without a relation table builds exactly one join, so removing
		// the last join would leave none.
		if(CPAImplUtil.isEitherSingleValueRelation(moduleField) && !CPAImplUtil.isEitherSingleValueRelationWithRelTable(moduleField) && refRecordStoreOption.toRemoveLastJoin()) { 
			throw new DataValidationException("Child Relation of Module to Module must have at lest one join");
		}
		this.refRecordStoreOption = refRecordStoreOption;
	}
	
	@Override
	public boolean isFormRelation() {
		return false;
	}

	@Override
	public boolean isModuleRelation() {
		return true;
	}

	@Override
	public boolean isChildRelation() {
		return true;
	}

	/**
	 * Cardinality comes from the field metadata through CPAImplUtil, not from how many joins were
	 * built.
	 */
	@Override
	public boolean isOneToOneRelationShip() {
		return CPAImplUtil.isSingleValueChildRelation(moduleField);
	}

	@Override
	public boolean isOneToManyRelationShip() {
		return CPAImplUtil.isMultiValueChildRelation(moduleField);
	}
	

	@Override
	public String getRelTableName() {
		return moduleField.getRelationMeta().getRelatedTable();
	}

	@Override
	public String getRelTableBasePKColumnName() {
		return moduleField.getRelationMeta().getRelTableParentPKColumn();
	}

	@Override
	public String getRelTableRefPKColumnName() {
		return moduleField.getRelationMeta().getRelTableChildPKColumn();
	}

	/**
	 * Both this node's parent and its record store node are cast to ModuleNode; any other node
	 * type fails the cast.
	 */
	private void addJoins() throws Exception {
		Node parentNode = getParentNode();
		ModuleNode parentModuleNode = (ModuleNode)parentNode;
		ModuleNode childModuleNode = (ModuleNode)getRecordStoreNode();
		
		String parentModuleTableName = parentModuleNode.getTableName();
		String parentModuleTableAlias = parentModuleNode.getTableAlias();
		Table parentModuleTable = new Table(parentModuleTableName,parentModuleTableAlias);
		String parentModulePKCol = parentModuleNode.getPKColumnName();
		
		String childTableName = childModuleNode.getTableName();
		String childModuleTableAlias = childModuleNode.getTableAlias();
		Table childModuleTable = new Table(childTableName,childModuleTableAlias);
		String childModulePKCol = childModuleNode.getPKColumnName();
		
		ZCModule childModule = (ZCModule)childModuleNode.getZCRecordStore();
		ZCModule parentModule = (ZCModule)parentModuleNode.getZCRecordStore();
		
		// Starts empty; each system constant adds an equality condition on its column, qualified
		// by the owning table's alias, chained onto the criteria built so far.
		Criteria joinCriteria = null;
		
		SystemConstantMeta[] systemConstants = parentModule.getSystemConstants();
		if(Objects.nonNull(systemConstants)) {
			for(SystemConstantMeta systemConstant : systemConstants) {
				joinCriteria = ZCCriteria.get(new Column(parentModuleTableAlias, systemConstant.getColumnName()), systemConstant.getColumnValue(), 0).and(joinCriteria);
			}
		}
		
		systemConstants = childModule.getSystemConstants();
		if(Objects.nonNull(systemConstants)) {
			for(SystemConstantMeta systemConstant : systemConstants) {
				joinCriteria = ZCCriteria.get(new Column(childModuleTableAlias, systemConstant.getColumnName()), systemConstant.getColumnValue(), 0).and(joinCriteria);
			}
		}
		
		
		
		// Direct case: the child table's column for this field is matched against the parent's
		// primary key, together with any system constant conditions.
		if(CPAImplUtil.isEitherSingleValueRelation(moduleField) && !CPAImplUtil.isEitherSingleValueRelationWithRelTable(moduleField)) {
			joins = new Join[1];
			String childNodeColumn = moduleField.getColumnName();
			joinCriteria = ZCCriteria.get(new Column(parentModuleTable.getTableAlias(), parentModulePKCol), new Column(childModuleTableAlias, childNodeColumn),0).and(joinCriteria);
			joins[0] = new Join(parentModuleTable, childModuleTable, joinCriteria,1);
		}
		else {
			// Relation-table case: the first join matches the parent key to a relation-table
			// column by column names alone. The system constant conditions ride only on the second
			// join, which matches the other relation-table column to the child's primary key.
			String relTableAlias = getRelTableAlias();
			Table relTable = new Table(getRelTableName(),relTableAlias);
			String relTabParentPKCol = getRelTableRefPKColumnName();
			String relTabChildPKCol = getRelTableBasePKColumnName();
			joins = new Join[2];
			joins[0] = new Join(parentModuleTable, relTable, new String[] { parentModulePKCol }, new String[] { relTabParentPKCol }, 1);
			joinCriteria = ZCCriteria.get(new Column(relTableAlias, relTabChildPKCol), new Column(childModuleTableAlias, childModulePKCol),0).and(joinCriteria);
			joins[1] = new Join(relTable, childModuleTable, joinCriteria,1);
		}
	}
	
}
