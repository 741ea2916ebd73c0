/*
 * Models a form link field that points to records of a module, and builds the joins from the
 * parent form's table to that module. The constructor creates a ModuleNode for the link meta's
 * parent module, stores the reference option as given, and then builds the joins. A single-select
 * field gets one join to a derived table: a subquery over the module table filtered by the join
 * constants and the module's system constants, aliased with the module alias. A multi-select field
 * gets two joins through the mapping table, and the same constant filters are ANDed into the
 * second join's condition.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedTable;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.SystemConstantMeta;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

import java.util.Iterator;
import java.util.Objects;

public class FLinkFieldNode extends FConnectionFieldNode{
	
	public FLinkFieldNode(RecordStoreNode parentNode, ZCFormField formField, RefRecordStoreOption refRecordStoreOption) throws Exception {
		super(parentNode,formField);
		// The node must exist before addJoins, which casts getRecordStoreNode() to ModuleNode.
		this.recordStoreNode = new ModuleNode(this, this.formField.getLinkFieldMeta().getParentModuleId(), parentNode.toAddMasterKey());
		// The option is stored without the single-select check that FChildLinkFieldNode applies.
		this.refRecordStoreOption = refRecordStoreOption;
		addJoins();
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
		return false;
	}

	@Override
	public boolean isOneToOneRelationShip() {
		// The relationship kind follows the field's selection mode, so the two flags come straight
		// from the link meta.
		return formField.getLinkFieldMeta().isSingleSelect();
	}
	
	@Override
	public boolean isOneToManyRelationShip() {
		return formField.getLinkFieldMeta().isMultiSelect();
	}

	@Override
	public String getRelTableName() {
		return this.formField.getLinkFieldMeta().getMappingTableName();
	}

	@Override
	public String getRelTableBasePKColumnName() {
		return this.formField.getLinkFieldMeta().getRelBasePkColumnName();
	}

	@Override
	public String getRelTableRefPKColumnName() {
		return this.formField.getLinkFieldMeta().getRelRefPkColumnName();
	}

	private void addJoins() throws Exception {
	   Node parentNode = this.getParentNode();
	   // The parent must be a FormNode, otherwise the cast throws a ClassCastException.
	   FormNode parentFormNode = (FormNode)parentNode;
	   ModuleNode childModuleNode = (ModuleNode)this.getRecordStoreNode();
	   
	   String parentFormTableAlias = parentFormNode.getTableAlias();
	   String parentFormTableName =parentFormNode.getTableName();
	   Table parentFormTable = new Table(parentFormTableName,parentFormTableAlias);
	    String parentFormPKCol = parentFormNode.getPKColumnName();
	   
	   String childModuleTableAlias = childModuleNode.getTableAlias();
	   String childModuleTableName = childModuleNode.getTableName();
	   Table childModuleTable = new Table(childModuleTableName,childModuleTableAlias);
	   String childModulePKCol = childModuleNode.getPKColumnName();
		ZCModule childModule = (ZCModule)childModuleNode.getZCRecordStore();

		Criteria condition=null;
		Iterator<LinkFieldMeta.JoinConstant> itr=this.formField.getLinkFieldMeta().getJoinConstants();
		// The module may have no system constants, so the null check before each loop is required.
		SystemConstantMeta[] systemConstants = childModule.getSystemConstants();
		if(this.formField.getLinkFieldMeta().isSingleSelect()) {
			while(itr.hasNext()) {
				LinkFieldMeta.JoinConstant joinConstant=itr.next();
				ZCModuleField moduleField = childModule.getModuleField(joinConstant.getModuleFieldName());
				// Columns here are qualified by the plain table name, not the alias, because this
				// criteria goes inside the subquery, whose FROM table is created without an alias.
				condition=ZCCriteria.get(
						new Column(childModuleTableName, moduleField.getColumnName()),
						joinConstant.getModuleFieldValue(), 0
						).and(condition);
			}
			if(Objects.nonNull(systemConstants)) {
				for (SystemConstantMeta systemConstant : systemConstants) {
					condition=ZCCriteria.get(new Column(childModuleTableName, systemConstant.getColumnName()), systemConstant.getColumnValue(), 0).and(condition);
				}
			}
			SelectQuery selectQuery = new SelectQueryImpl(new Table(childModuleTable.getTableName()));
			// The subquery returns every module column, so the outer query can reach any module
			// field through the derived table.
			selectQuery.addSelectColumn(new Column(childModuleNode.getTableName(), "*"));
			selectQuery.setCriteria(condition);
	
			// The derived table takes the module alias, so outer references to module columns
			// through that alias resolve as they would for the plain table.
			DerivedTable derivedChildModule = new DerivedTable(childModuleTableAlias,selectQuery);
	
			String parentNodeColumn = this.formField.getColumnName();
			this.joins = new Join[1];
			// Joins the form's link column to the module primary key of the filtered rows.
			this.joins[0] = new Join(parentFormTable,derivedChildModule,new String[] {parentNodeColumn},new String[] {childModulePKCol},1);
		}
		else {
			String relTableAlias = this.getRelTableAlias();
		    Table relTable = new Table(this.getRelTableName(), relTableAlias);
		    String relTabParentPK = this.getRelTableBasePKColumnName();
		    String relTabChildPK = this.getRelTableRefPKColumnName();
		    while(itr.hasNext()) {
				LinkFieldMeta.JoinConstant joinConstant=itr.next();
				ZCModuleField moduleField = childModule.getModuleField(joinConstant.getModuleFieldName());
				// Here the alias is used because the criteria becomes part of the join condition
				// on the aliased module table.
				condition=ZCCriteria.get(new Column(childModuleTableAlias, moduleField.getColumnName()), joinConstant.getModuleFieldValue(), 0).and(condition);
			}
			if(Objects.nonNull(systemConstants)) {
				for (SystemConstantMeta systemConstant : systemConstants) {
					condition=ZCCriteria.get(new Column(childModuleTableAlias, systemConstant.getColumnName()), systemConstant.getColumnValue(), 0).and(condition);
				}
			}
		    // The mapping table's ref column must equal the module primary key; this is ANDed with
		    // the constant filters, giving one combined ON condition.
		    condition = ZCCriteria.get(new Column(relTableAlias,relTabChildPK),
		    		new Column(childModuleTableAlias, childModulePKCol),
		    		0
				    ).and(condition);
		    this.joins = new Join[2];
		    this.joins[0] = new Join(parentFormTable, relTable, new String[]{parentFormPKCol}, new String[]{relTabParentPK}, 1);
		    this.joins[1] = new Join(relTable, childModuleTable, condition, 1);
		}
	}
}
