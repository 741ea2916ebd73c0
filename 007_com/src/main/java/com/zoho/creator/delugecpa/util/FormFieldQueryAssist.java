/*
 * Turns a form field reference into the table joins and the one column needed to select that
 * field's value in a query. The constructor does all the work. It resolves the field's metadata
 * through the cache holder, appends joins to a shared list as it walks from the base form through
 * any related form and any composite group table, then fixes the select column on the alias that
 * the last join step returned. Callers read the joins, in chaining order, and the column once
 * construction has finished.
 */
package com.zoho.creator.delugecpa.util;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.delugecpa.DelugeCacheHolder;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.List;

public class FormFieldQueryAssist {

    /**
     * Filled only during construction. Related-form joins are added before any composite join, so
     * a composite join can hang off the related table's alias.
     */
    private final List<Join> joins = new ArrayList<>();
    private final Column selectColumn;

    public FormFieldQueryAssist(Long formId, FormField formField, DelugeCacheHolder delugeCacheHolder) throws Exception {
        MetaCacheHolder metaCacheHolder = delugeCacheHolder.getMetaCacheHolder();
        Column column;
        RelationshipPath relationshipPath = formField.getRelationshipPath();
        // Without a relationship path the field lives on the given form itself. If it is a related
        // field, its referenced column is selected through the mapping table joins.
        if(relationshipPath == null) {
            ZCFormField zcFormField = DelugeLayerUtil.getZCFormField(metaCacheHolder, formId, formField);
            if(zcFormField.isRelatedField()) {
                String refTableAlias = addRelatedFieldJoins(zcFormField);
                column = new Column(refTableAlias, zcFormField.getRefFieldColumnName());
            } else {
                String tableAlias = zcFormField.getTableName();
                if(zcFormField.isCompositeComponent()) {
                    tableAlias = addCompositeFieldJoins(zcFormField, tableAlias);
                }
                column = new Column(tableAlias, zcFormField.getColumnName());
            }
        } else {
            // Only the first relation of the path is followed. It must name a related field on
            // formId, and the target field is then looked up on that field's referenced form.
            ZCFormField zcRelPathFormField = metaCacheHolder.getFormField(formId, relationshipPath.getRelations()[0].getFieldName());
            String refTableAlias = addRelatedFieldJoins(zcRelPathFormField);
            ZCFormField zcFormField = DelugeLayerUtil.getZCFormField(metaCacheHolder, zcRelPathFormField.getRefFormID(), formField);
            if(zcFormField.isCompositeComponent()) {
                refTableAlias = addCompositeFieldJoins(zcFormField, refTableAlias);
            }
            column = new Column(refTableAlias, zcFormField.getColumnName());
        }
        selectColumn = column;
    }

    public List<Join> getJoins() {
        return joins;
    }

    public Column getSelectColumn() {
        return selectColumn;
    }

    private String addRelatedFieldJoins(ZCFormField zcFormField) throws Exception {
        ZCForm zcForm = zcFormField.getForm();
        String refTableAlias;
        if(zcFormField.isAliasedField()) {
            // Aliased fields get an alias unique to their component. For example, component id 42
            // and ref table REF give 42_REF.
            refTableAlias = zcFormField.getFormComponentId() + "_" + zcFormField.getRefFormTableName();
        } else {
            refTableAlias = zcFormField.getRefFormTableName();
        }

        Table baseFormTable = new Table(zcForm.getTableName(), zcForm.getTableName());
        String[] baseFormPk = { zcForm.getPKColumnName() };
        Table relTable = new Table(zcFormField.getMappingTableName(), zcFormField.getMappingTableName());
        String[] relTabBasePk = { zcFormField.getRelBasePkColumnName() };
        String[] relTabRefPk = { zcFormField.getRelRefPkColumnName() };
        Table refFormTable = new Table(zcFormField.getRefFormTableName(), refTableAlias);
        String[] refFormPk = { zcFormField.getRefFormPKColumnName() };

        // Two chained joins: the base form's primary key to the mapping table's base column, then
        // the mapping table's ref column to the referenced form's primary key under refTableAlias.
        joins.add(new Join(baseFormTable, relTable, baseFormPk, relTabBasePk, 1));
        joins.add(new Join(relTable, refFormTable, relTabRefPk, refFormPk, 1));
        return refTableAlias;
    }

    private String addCompositeFieldJoins(ZCFormField zcFormField, String tableAlias) throws Exception {
        ZCFormField parentField = zcFormField.getParentGroupField();
        String accountLevelTable = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(parentField.getComponentType().toValue());
        // The first primary key column of the account-level table is the join target.
        String accountLevelTablePK = (String) MetaDataUtil.getTableDefinitionByName(accountLevelTable).getPrimaryKey().getColumnList().get(0);
        // Joins the parent group column of the field's table, reached under tableAlias, to the
        // account-level table, which keeps its own name as alias. That name is returned so the
        // sub-field column is read from it.
        Join altJoin = new Join(zcFormField.getTableName(), accountLevelTable, new String[]{parentField.getColumnName()}, new String[]{accountLevelTablePK}, tableAlias, accountLevelTable, 1);
        joins.add(altJoin);
        return accountLevelTable;
    }

}
