/*
 * Represents a link from a module record to many records of a child form as a query-tree node, and
 * builds the joins that reach that form. The constructor creates a FormNode for the linked form,
 * validates the record-store option, then builds joins from the parent module's table to the
 * form's table. A single-select link gives one join on a link column stored in the form table. A
 * multi-select link gives two joins through a mapping table. Constant filters from the link meta
 * and the module's system constants are added to the join that starts at the module table.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.SystemConstantMeta;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

import java.util.Iterator;
import java.util.Objects;

public class FChildLinkFieldNode extends FConnectionFieldNode {
	
	public FChildLinkFieldNode(RecordStoreNode parentNode, ZCFormField formField, RefRecordStoreOption refRecordStoreOption) throws Exception {
		super(parentNode,formField);
		// The form node must be assigned before addJoins runs, because addJoins reads it back
		// through getRecordStoreNode and casts it to FormNode.
		this.recordStoreNode = new FormNode(this, this.formField.getFormId(), parentNode.toAddMasterKey());
		this.setRefRecordStoreOption(refRecordStoreOption);
		addJoins();
	}
	
	@Override
	public void setRefRecordStoreOption(RefRecordStoreOption refRecordStoreOption) throws DataValidationException {
		// A single-select link builds exactly one join, so an option that drops the last join
		// would leave none and is rejected. A multi-select link builds two joins, so dropping one
		// is allowed.
		if(this.formField.getLinkFieldMeta().isSingleSelect() && refRecordStoreOption.toRemoveLastJoin()) {
			throw new DataValidationException("Child Relation of Module to Form must have at least one join");
		}
		this.refRecordStoreOption = refRecordStoreOption;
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
		return true;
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
		return this.formField.getLinkFieldMeta().getMappingTableName();
	}

	/**
	 * This returns the meta's ref-side column, and addJoins matches it against the parent module's
	 * primary key. From this node's side, that is the mapping column holding the module key.
	 */
	@Override
	public String getRelTableBasePKColumnName() {
		return this.formField.getLinkFieldMeta().getRelRefPkColumnName();
	}

	/**
	 * This returns the meta's base-side column, which addJoins matches against the child form's
	 * primary key.
	 */
	@Override
	public String getRelTableRefPKColumnName() {
		return this.formField.getLinkFieldMeta().getRelBasePkColumnName();
	}

	private void addJoins() throws Exception {
	   Node parentNode = this.getParentNode();
	   // The cast assumes this node always hangs under a ModuleNode; any other parent fails here
	   // with a ClassCastException.
	   ModuleNode parentModuleNode = (ModuleNode) parentNode;
	   FormNode childFormNode = (FormNode)this.getRecordStoreNode();

		Join join1 = null;
		Join join2 = null;
	   
	   //Creating Join 1
		   String parentModuleTableName = parentModuleNode.getTableName();
		   String parentModuleTableAlias = parentModuleNode.getTableAlias();
		   Table parentModuleTable = new Table(parentModuleTableName, parentModuleTableAlias);
		   String parentModulePKCol = parentModuleNode.getPKColumnName();
			    
		   String childFormTableName = childFormNode.getTableName();
		   String childFormTableAlias = childFormNode.getTableAlias();
		   Table childFormTable = new Table(childFormTableName,childFormTableAlias);
		   String childFormPKCol = childFormNode.getPKColumnName();
		
			ZCModule parentModule = (ZCModule)parentModuleNode.getZCRecordStore();

			Criteria joinCriteria = null;
			Iterator<LinkFieldMeta.JoinConstant> itr=this.formField.getLinkFieldMeta().getJoinConstants();
			while(itr.hasNext()) {
				LinkFieldMeta.JoinConstant joinConstant=itr.next();
				String moduleFieldName = joinConstant.getModuleFieldName();
				ZCModuleField moduleField = parentModule.getModuleField(moduleFieldName);
				// Each constant adds a condition that a module column equals a fixed value. The
				// new condition is placed before the chain built so far, so constants A then B
				// produce B and (A).
				joinCriteria=ZCCriteria.get(
						new Column(parentModuleTableAlias, moduleField.getColumnName()),
						joinConstant.getModuleFieldValue(), 0
						).and(joinCriteria);
			}
			// System constants add more fixed-value filters on module columns. A null array adds
			// nothing.
			SystemConstantMeta[] systemConstants = parentModule.getSystemConstants();
			if(Objects.nonNull(systemConstants)) {
				for (SystemConstantMeta systemConstant : systemConstants) {
					joinCriteria=ZCCriteria.get(new Column(parentModuleTableAlias, systemConstant.getColumnName()), systemConstant.getColumnValue(), 0).and(joinCriteria);
				}
			}

		   if(this.formField.getLinkFieldMeta().isSingleSelect()) {
			    this.joins = new Join[1];
			    String childNodeColumn = this.formField.getColumnName();
			    // The key match and every constant filter are combined into the only join.
			    joinCriteria = ZCCriteria.get(new Column(parentModuleTableAlias, parentModulePKCol), new Column(childFormTableAlias, childNodeColumn), 0).and(joinCriteria);
			    this.joins[0] = new Join(parentModuleTable, childFormTable, joinCriteria, 1);
		   } else {
			    String relTableAlias = this.getRelTableAlias();
			    Table relTable = new Table(this.getRelTableName(), relTableAlias);
			    String relTableParentPK = this.getRelTableBasePKColumnName();
			    String relTableChildPK = this.getRelTableRefPKColumnName();
			    
			    this.joins = new Join[2];
			    // The constant filters go only on this first join, from the module table to the
			    // mapping table.
			    join1 = new Join(parentModuleTable, relTable, ZCCriteria.get(new Column(parentModuleTableAlias, parentModulePKCol), new Column(relTableAlias, relTableParentPK), 0).and(joinCriteria), 1);
			    // joinCriteria is replaced here, not extended, so the second join only matches
			    // mapping rows to child form rows.
			    joinCriteria = ZCCriteria.get(new Column(relTableAlias, relTableChildPK), new Column(childFormTableAlias, childFormPKCol), 0);
			    join2 = new Join(relTable, childFormTable, joinCriteria, 1);
			    this.joins[0] = join1;
			    this.joins[1] = join2;
		   }
	}
}
