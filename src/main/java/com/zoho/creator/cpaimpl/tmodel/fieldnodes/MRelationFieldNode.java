/*
 * Models a forward module relation. The node owns a ModuleNode for the related module that the
 * relation metadata names as parent, and joins to it from the table of the module that holds the
 * field. Unlike the child-relation node, it stores the option without a shape check, so a
 * direct-column single-value relation is joined in one step. System-constant filters from both
 * modules are ANDed onto the final join.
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

public class MRelationFieldNode extends MConnectionFieldNode
{
	public MRelationFieldNode(RecordStoreNode parentNode, ZCModuleField moduleField,RefRecordStoreOption refRecordStoreOption) throws Exception
	{
		super(parentNode, moduleField);
		// The target store is the relation metadata's parent module, and it inherits the
		// master-key flag of the store that holds this field.
		recordStoreNode=new ModuleNode(this,moduleField.getRelationMeta().getParentModule().getModuleId(),parentNode.toAddMasterKey());
		this.refRecordStoreOption=refRecordStoreOption;
		addJoins();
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
		return false;
	}

	@Override
	public boolean isOneToOneRelationShip()
	{
		return CPAImplUtil.isEitherSingleValueRelation(moduleField);
	}

	@Override
	public boolean isOneToManyRelationShip()
	{
		return CPAImplUtil.isMultiValuedField(moduleField);
	}

	@Override
	public String getRelTableName()
	{
		return moduleField.getRelationMeta().getRelatedTable();
	}

	@Override
	public String getRelTableBasePKColumnName()
	{
		return moduleField.getRelationMeta().getRelTableChildPKColumn();
	}

	@Override
	public String getRelTableRefPKColumnName()
	{
		return moduleField.getRelationMeta().getRelTableParentPKColumn();
	}

	private void addJoins() throws Exception
	{
		Node parentNode=getParentNode();
		// In this method, "parent" means the module this field belongs to and "child" means the
		// related module this node owns, the opposite of the relation metadata's own naming.
		ModuleNode parentModuleNode=(ModuleNode) parentNode;
		ModuleNode childModuleNode=(ModuleNode) getRecordStoreNode();
		String parentModuleTableName=parentModuleNode.getTableName();
		String parentModuleTableAlias=parentModuleNode.getTableAlias();
		Table parentModuleTable= new Table(parentModuleTableName,parentModuleTableAlias);
		String parentModulePKCol=parentModuleNode.getPKColumnName();
		String childTableName=childModuleNode.getTableName();
		String childModuleTableAlias=childModuleNode.getTableAlias();
		Table childModuleTable= new Table(childTableName,childModuleTableAlias);
		String childModulePKCol=childModuleNode.getPKColumnName();
		ZCModule childModule=(ZCModule) childModuleNode.getZCRecordStore();
		ZCModule parentModule=(ZCModule) parentModuleNode.getZCRecordStore();
		Criteria joinCriteria=null;
		// These are the same filters the child-relation node builds, added in the opposite order:
		// child-module constants first, then parent-module constants.
		SystemConstantMeta[] systemConstants=childModule.getSystemConstants();
		if(Objects.nonNull(systemConstants)) 
		{
			for (SystemConstantMeta systemConstant : systemConstants) 
			{
				joinCriteria=CDACriteria.get(new Column(childModuleTableAlias,systemConstant.getColumnName()), systemConstant.getColumnValue(), 0).and(joinCriteria);
			}
		}
		systemConstants=parentModule.getSystemConstants();
		if(Objects.nonNull(systemConstants)) 
		{
			for (SystemConstantMeta systemConstant : systemConstants) 
			{
				joinCriteria=CDACriteria.get(new Column(parentModuleTableAlias,systemConstant.getColumnName()), systemConstant.getColumnValue(),0).and(joinCriteria);
			}
		}
		// Direct case: the field's column on the current module's table holds the related record's
		// key, so the join matches current.fieldColumn to related.PK.
		if(CPAImplUtil.isEitherSingleValueRelation(moduleField) && !CPAImplUtil.isEitherSingleValueRelationWithRelTable(moduleField))
		{
			joins=new Join[1];
			String parentNodeColumn=moduleField.getColumnName();
			joinCriteria=CDACriteria.get(new Column(parentModuleTableAlias, parentNodeColumn), new Column(childModuleTableAlias,childModulePKCol), 0).and(joinCriteria);
			joins[0]=new Join(parentModuleTable, childModuleTable, joinCriteria, 1); 
		}
		else
		{
			String relTableAlias=getRelTableAlias();
			Table relTable=new Table(getRelTableName(),relTableAlias);
			// For module A with a relation field to module B, the joins are A.PK = rel.childCol,
			// then rel.parentCol = B.PK, the reverse of the child-relation mapping.
			String relTableParentPKCol=getRelTableBasePKColumnName();
			String relTabChildPKCol=getRelTableRefPKColumnName();
			joins=new Join[2];
			joins[0]=new Join(parentModuleTable, relTable, new String[]{parentModulePKCol}, new String[]{relTableParentPKCol}, 1);
			joinCriteria=CDACriteria.get(new Column(relTableAlias,relTabChildPKCol), new Column(childModuleTableAlias,childModulePKCol), 0).and(joinCriteria);
			joins[1]=new Join(relTable,childModuleTable, joinCriteria,1);
		}
	}
}
