/*
 * Models a link followed from a form to a module: the parent must be a FormNode and this node's
 * record store is a ModuleNode for the field's parent module. The constructor builds that module
 * node, stores the ref option without any check, and then addJoins builds the joins from form to
 * module. The field's join constants and the module's system constants become equality filters on
 * the module rows. A single-select field applies them inside a derived table joined once, while a
 * multi-select field joins through the mapping table and adds them to the second join's condition.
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
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCLinkField;
import com.zoho.creator.metaobject.module.SystemConstantMeta;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

import java.util.Iterator;
import java.util.Objects;

public class FLinkFieldNode extends FConnectionFieldNode {


    public FLinkFieldNode(RecordStoreNode parentNode, ZCFormField formField, RefRecordStoreOption refRecordStoreOption) throws Exception {
        super(parentNode, formField);
        this.recordStoreNode = new ModuleNode(this, this.formField.getParentModuleId(), parentNode.toAddMasterKey());
        // Unlike the child link node, no check is made here on whether the option removes the last
        // join.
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
		// A field that is neither single- nor multi-select reports false from both this and
		// isOneToManyRelationShip.
		return formField.isSingleSelectLinkField();
	}

	@Override
	public boolean isOneToManyRelationShip() {
		return formField.isMultiSelectLinkField();
	}

	@Override
	public String getRelTableName() {
		return formField.getMappingTableName();
	}

	@Override
	public String getRelTableBasePKColumnName() {
		try {

			// Base and ref keep the field's own naming here; the base column is the one matched to
			// the parent form's primary key in addJoins.
			return formField.getRelBasePkColumnName();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getRelTableRefPKColumnName() {
		try {
			return formField.getRelRefPkColumnName();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

    private void addJoins() throws Exception {
        Node parentNode = this.getParentNode();
        FormNode parentFormNode = ((FormNode) parentNode);
        // Both casts throw ClassCastException unless the parent is a FormNode and the record store
        // node a ModuleNode.
        ModuleNode childModuleNode = ((ModuleNode) this.getRecordStoreNode());

        String parentFormTableAlias = parentFormNode.getTableAlias();
        String parentFormTableName = parentFormNode.getTableName();

        Table parentFormTable = new Table(parentFormTableName, parentFormTableAlias);
        String parentFormPKCol = parentFormNode.getPKColumnName();

        String childModuleTableAlias = childModuleNode.getTableAlias();
        String childModuleTableName = childModuleNode.getTableName();

        Table childModuleTable = new Table(childModuleTableName, childModuleTableAlias);
        String childModulePKCol = childModuleNode.getPKColumnName();

        ZCModule childModule = (ZCModule) childModuleNode.getZCRecordStore();
        Criteria joinCriteria = null;

        Iterator<ZCLinkField.JoinConstant> itr = this.formField.getJoinConstants();
        SystemConstantMeta[] systemConstants = childModule.getSystemConstants();

        if(this.formField.isSingleSelectLinkField()) {
            // Each constant is prepended with and, so constants A then B followed by system
            // constant S give S and (B and A).
            while (itr.hasNext()) {
                ZCLinkField.JoinConstant joinConstant = itr.next();
                ZCModuleField moduleField = childModule.getModuleField(joinConstant.getModuleFieldName());
                // Columns are qualified by the module's table name, not its alias, because the
                // derived query below selects from the bare table without an alias.
                joinCriteria = ZCCriteria.get(new Column(childModuleTableName, moduleField.getColumnName()), joinConstant.getModuleFieldValue(), 0).and(joinCriteria);
            }

            if(Objects.nonNull(systemConstants)){
                for(SystemConstantMeta systemConstant :systemConstants){
                    joinCriteria = ZCCriteria.get(new Column(childModuleTableName,systemConstant.getColumnName()),systemConstant.getColumnValue(),0).and(joinCriteria);
                }
            }

            // Filter the module table in a derived table so that the constants apply before the join
            SelectQuery selectQuery = new SelectQueryImpl(new Table(childModuleTable.getTableName()));
            selectQuery.addSelectColumn(new Column(childModuleNode.getTableName(), "*"));
            selectQuery.setCriteria(joinCriteria);
            // The derived table takes the module node's alias, so columns elsewhere qualified by
            // that alias resolve to the filtered rows.
            String derivedAlias = childModuleTableAlias;
            DerivedTable derivedChildModule = new DerivedTable(derivedAlias,selectQuery);

            String parentNodeColumn = this.formField.getColumnName();
            this.joins = new Join[1];
            // Matches the form's link column to the module's primary key, with the filtered module
            // rows on the right side.
            this.joins[0] = new Join(parentFormTable, derivedChildModule, new String[]{parentNodeColumn}, new String[]{childModulePKCol}, 1);
        }else{
            String relTableAlias = this.getRelTableAlias();
            // Unlike the single-select branch, criteria here use the module alias, since the
            // module table is joined directly under that alias.
            Table relTable = new Table(this.getRelTableName(), relTableAlias);
            String relTabParentPK = this.getRelTableBasePKColumnName();
            String relTabChildPK = this.getRelTableRefPKColumnName();
			while (itr.hasNext()) {
                ZCLinkField.JoinConstant joinConstant = itr.next();
                ZCModuleField moduleField = childModule.getModuleField(joinConstant.getModuleFieldName());
                joinCriteria = ZCCriteria.get(new Column(childModuleTableAlias, moduleField.getColumnName()), joinConstant.getModuleFieldValue(), 0).and(joinCriteria);
            }

            if(Objects.nonNull(systemConstants)){
                for(SystemConstantMeta systemConstant :systemConstants){
                    joinCriteria = ZCCriteria.get(new Column(childModuleTableAlias,systemConstant.getColumnName()),systemConstant.getColumnValue(),0).and(joinCriteria);
                }
            }
            // The mapping-table-to-module equality is prepended to the constant filters, so the
            // second join keeps only module rows that both match the mapping row and pass every
            // constant.
            joinCriteria = ZCCriteria.get(new Column(relTableAlias, relTabChildPK), new Column(childModuleTableAlias, childModulePKCol), 0).and(joinCriteria);

            this.joins = new Join[2];
            // The first join needs no extra filter: it matches the form's primary key to the
            // mapping table's base column by name.
            this.joins[0] = new Join(parentFormTable, relTable, new String[]{parentFormPKCol}, new String[]{relTabParentPK}, 1);
            this.joins[1] = new Join(relTable, childModuleTable, joinCriteria, 1);
        }
    }
}
