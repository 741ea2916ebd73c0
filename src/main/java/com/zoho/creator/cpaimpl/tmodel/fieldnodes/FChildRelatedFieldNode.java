/*
 * Models a related field that links a parent form to a child form through a mapping table, as a
 * one-to-many child relation. The constructor creates the child FormNode, stores the option
 * without validation, and then builds two joins: parent primary key to the mapping base column,
 * and mapping ref column to child primary key. An option that removes the last join leaves only
 * the join into the mapping table.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class FChildRelatedFieldNode extends FConnectionFieldNode {
    public FChildRelatedFieldNode(RecordStoreNode parentNode, ZCFormField formField, RefRecordStoreOption refRecordStoreOption) throws Exception {
        super(parentNode,formField);
        this.recordStoreNode=new FormNode(this, formField.getFormId(), parentNode.toAddMasterKey());
        this.refRecordStoreOption=refRecordStoreOption;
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
        // Unlike the link nodes, the mapping table and its key columns come from the form field
        // itself and not from a LinkFieldMeta.
        return formField.getMappingTableName();
    }

    @Override
    public String getRelTableBasePKColumnName() throws MissingMetaObjectException, DataAccessException, MetaDataException {
        // The base column is read from the field's ref getter (and the ref column from its base
        // getter) because the join path starts at the parent form.
        return formField.getRelRefPkColumnName();
    }

    @Override
    public String getRelTableRefPKColumnName() throws Exception {
        return formField.getRelBasePkColumnName();
    }

    private void addJoins() throws Exception {
        Node parentNode = getParentNode();
        // Both the parent and the target must be FormNodes; anything else fails the cast.
        FormNode parentFormNode = (FormNode)parentNode;
        FormNode childFormNode = (FormNode)this.getRecordStoreNode();

        Table parentFormNodeTable = new Table(parentFormNode.getTableName(), parentFormNode.getTableAlias());
        String[] parentFormNodePk = new String[]{parentFormNode.getPKColumnName()};

        // The mapping table is aliased through getRelTableAlias, so two related fields that share
        // a mapping table still get distinct aliases.
        Table relTable = new Table(getRelTableName(), this.getRelTableAlias());
        String[] relTabBasePk = new String[]{this.getRelTableBasePKColumnName()};
        String[] relTabRefPk = new String[]{this.getRelTableRefPKColumnName()};

        Table childFormNodeTable = new Table(childFormNode.getTableName(), childFormNode.getTableAlias());
        String[] childFormNodePk = new String[]{childFormNode.getPKColumnName()};

        this.joins = new Join[2];
        this.joins[0] = new Join(parentFormNodeTable, relTable, parentFormNodePk, relTabBasePk, 1);
        this.joins[1] = new Join(relTable, childFormNodeTable, relTabRefPk, childFormNodePk, 1);
    }
}
