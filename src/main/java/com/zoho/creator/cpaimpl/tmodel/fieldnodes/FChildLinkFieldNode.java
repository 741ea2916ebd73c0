/*
 * Builds the query joins that lead from a parent module to a form's records for a one-to-many
 * child link field. The constructor makes a FormNode the record store, checks the reference
 * option, and then calls addJoins. addJoins reads the parent ModuleNode's table, the field's join
 * constants and the module's system constants. A single-select link joins the module table
 * straight to the form table. Any other link goes through a mapping table in two joins.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCLinkField;
import com.zoho.creator.metaobject.module.SystemConstantMeta;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;

import java.util.Iterator;
import java.util.Objects;

public class FChildLinkFieldNode extends FConnectionFieldNode {

    public FChildLinkFieldNode(RecordStoreNode parentNode, ZCFormField formField, RefRecordStoreOption refRecordStoreOption) throws Exception {
        super(parentNode, formField);
        // The form node has to exist before addJoins runs, because addJoins reads it back through
        // getRecordStoreNode.
        this.recordStoreNode = new FormNode(this, this.formField.getFormId(), parentNode.toAddMasterKey());
        setRefRecordStoreOption(refRecordStoreOption);
        addJoins();
    }

	@Override
	public void setRefRecordStoreOption(RefRecordStoreOption refRecordStoreOption) throws DataValidationException {
		// A single-select link gets only one join from addJoins, so an option that asks to drop
		// the last join is refused here.
		if(this.formField.isSingleSelectLinkField() && refRecordStoreOption.toRemoveLastJoin()) {
            throw new DataValidationException("Child Relation of Module to Form must have at least one join");
        }
		this.refRecordStoreOption =refRecordStoreOption;
		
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
		return  formField.getMappingTableName();
	}

	@Override
	public String getRelTableBasePKColumnName() {
		try {
			// The field's ref-side column is returned as this node's base column. In addJoins it
			// is the mapping-table column matched against the module's primary key. Checked lookup
			// failures are rethrown unchecked.
			return formField.getRelRefPkColumnName();
		} catch (MetaDataException | DataAccessException
				| MissingMetaObjectException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getRelTableRefPKColumnName() {
		try {
			// The field's base-side column is returned as this node's ref column. In addJoins it
			// is the mapping-table column matched against the form's primary key.
			return formField.getRelBasePkColumnName();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

    private void addJoins() throws Exception {
        Node parentNode = this.getParentNode();
        // The cast assumes the parent is a ModuleNode; any other parent type throws
        // ClassCastException here.
        ModuleNode parentModuleNode = (ModuleNode) parentNode;
        FormNode childFormNode = (FormNode) this.getRecordStoreNode();

        String parentModuleTableName = parentModuleNode.getTableName();
        String parentModuleTableAlias = parentModuleNode.getTableAlias();

        Table parentModuleTable = new Table(parentModuleTableName, parentModuleTableAlias);
        String parentModulePKCol = parentModuleNode.getPKColumnName();

        String childFormTableName = childFormNode.getTableName();
        String childFormTableAlias = childFormNode.getTableAlias();

        Table childFormTable = new Table(childFormTableName, childFormTableAlias);
        String childFormPKCol = childFormNode.getPKColumnName();

        ZCModule parentModule =  (ZCModule) parentModuleNode.getZCRecordStore();

        // Each new condition is and-ed onto the criteria built so far, so this starts as null
        // before the first one.
        Criteria joinCriteria = null;

        Iterator<ZCLinkField.JoinConstant> itr = this.formField.getJoinConstants();

        while(itr.hasNext()){
            ZCLinkField.JoinConstant joinConstant = itr.next();

            String moduleFieldName = joinConstant.getModuleFieldName();
            ZCModuleField moduleField = parentModule.getModuleField(moduleFieldName);

            // Each join constant fixes one module column, looked up by field name, to its value on
            // the parent alias. With two constants and one system constant, the criteria holds
            // three such conditions before the key condition is added.
            joinCriteria = ZCCriteria.get(new Column(parentModuleTableAlias, moduleField.getColumnName()), joinConstant.getModuleFieldValue(), 0).and(joinCriteria);

        }

        // Include the module's system constants in the join condition
        SystemConstantMeta[] systemConstants = parentModule.getSystemConstants();
        // A module may report no system constants, and that null is skipped.
        if(Objects.nonNull(systemConstants)){
            for(SystemConstantMeta systemConstant :systemConstants) {
                joinCriteria = ZCCriteria.get(new Column(parentModuleTableAlias, systemConstant.getColumnName()), systemConstant.getColumnValue(), 0).and(joinCriteria);
            }
        }

        if(this.formField.isSingleSelectLinkField()) {
            this.joins = new Join[1];
            String childNodeColumn = this.formField.getColumnName();
            // The form's own link column holds the module's primary key, so one equality joins the
            // two tables directly.
            joinCriteria = ZCCriteria.get(new Column(parentModuleTableAlias, parentModulePKCol), new Column(childFormTableAlias, childNodeColumn), 0).and(joinCriteria);
            this.joins[0] = new Join(parentModuleTable, childFormTable, joinCriteria, 1);
        }else{
            String relTableAlias = this.getRelTableAlias();
            Table relTable = new Table(this.getRelTableName());

            String relTableParentPK = this.getRelTableBasePKColumnName();
            String relTableChildPK = this.getRelTableRefPKColumnName();


            this.joins = new Join[2];

            // This join matches on column names only, so the constant conditions travel with the
            // second join instead.
            Join parentModuleJoin = new Join(parentModuleTable, relTable, new String[]{parentModulePKCol}, new String[]{relTableParentPK}, 1);
            this.joins[0] = parentModuleJoin;

            // The mapping table's other column is matched to the form's primary key, together with
            // all constant conditions.
            joinCriteria = ZCCriteria.get(new Column(relTableAlias, relTableChildPK), new Column(childFormTableAlias, childFormPKCol), 0).and(joinCriteria);
            Join childFormJoin = new Join(relTable, childFormTable, joinCriteria, 1);
            this.joins[1]= childFormJoin;
        }

    }
}
