/*
 * Works out which table column holds a form field's value and which joins a query needs to reach
 * that column. The constructor does all the work: it picks the base or referenced table and, for
 * composite components, adds a join to an account-level table. It stores the resulting column and
 * the list of joins for the getters. Each call to a helper method appends to the same joins list
 * and returns the table alias the next step should use.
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
	 * Holds joins in the order the helpers append them; getJoins returns this same list, not a
	 * copy.
	 */
	private List<Join> joins = new ArrayList<Join>();
	private Column selectColumn;
	private final DelugeCacheHolder delugeCacheHolder;
	
	public FormFieldQueryAssist(FormField formField, DelugeCacheHolder delugeCacheHolder) throws Exception {
		this.delugeCacheHolder = delugeCacheHolder;
		
		MetaCacheHolder metaCacheHolder = this.delugeCacheHolder.getMetaCacheHolder();
		ZCFormField zcFormField = metaCacheHolder.getFormField(formField.getFormCompId());
		
		RelationshipPath relationshipPath = formField.getRelationshipPath();
		
		Column column = null;	

		// A null or empty path means the field is read through its own form, either directly or
		// through its own relationship.
		if (relationshipPath == null || relationshipPath.getPathCompIds().length == 0){
			if (zcFormField.isRelatedField()) {
				String refTableAlias = addRelatedFieldJoins(zcFormField);
				column = new Column(refTableAlias, zcFormField.getRefFieldColumnName());
			}
				
			else{
				String tableAlias = zcFormField.getTableName();
				// Composite components keep their value in an account-level table, so the column's
				// alias switches to that table's name.
				if(zcFormField.isCompositeComponent()){
					tableAlias = addCompositeFieldJoins(zcFormField,tableAlias);
				}
				
				column = new Column(tableAlias, zcFormField.getColumnName());
			}
		}
		else{
			// Only the first component id in the path is resolved. Its relationship joins lead to
			// the referenced table, and the target field's column is read under that table's
			// alias.
			ZCFormField zcRelPathFormField = metaCacheHolder.getFormField(relationshipPath.getPathCompIds()[0]);
			String refTableAlias = addRelatedFieldJoins(zcRelPathFormField);
			
			if(zcFormField.isCompositeComponent()){
				refTableAlias = addCompositeFieldJoins(zcFormField,refTableAlias);
			}
			
			column = new Column(refTableAlias, zcFormField.getColumnName());
		}
		
		this.selectColumn = column;
	}
	
	public List<Join> getJoins(){
		return this.joins;
	}
	
	public Column getSelectColumn(){
		return this.selectColumn;
	}
	
	private String addRelatedFieldJoins(ZCFormField zcFormField) throws Exception {
		ZCForm zcForm = zcFormField.getForm();
		
		String refTableAlias = null;
		
		// aliased fields get a referenced-table alias prefixed with their component id
		if (zcFormField.isAliasedField()) {
			// For example, component id 42 and referenced table T give the alias "42_T".
			refTableAlias = zcFormField.getFormComponentId() + "_" + zcFormField.getRefFormTableName();
		}
		else {
			refTableAlias = zcFormField.getRefFormTableName();
		}
		
		// The base table is aliased by its own name, so a select column built on the raw table
		// name still matches it.
		Table baseFormTable = new Table(zcForm.getTableName(), zcForm.getTableName());
		String[] baseFormPk = {zcForm.getPKColumnName()};
						
		Table relTable = new Table(zcFormField.getMappingTableName(), zcFormField.getMappingTableName());
		String[] relTabBasePk = {zcFormField.getRelBasePkColumnName()};
		String[] relTabRefPk = {zcFormField.getRelRefPkColumnName()};
						
		Table refFormTable = new Table(zcFormField.getRefFormTableName(), refTableAlias);
		String[] refFormPk = {zcFormField.getRefFormPKColumnName()};
						
		// The mapping table must be joined first, because the second join starts from it.
		joins.add(new Join(baseFormTable, relTable, baseFormPk, relTabBasePk, 1));
		joins.add(new Join(relTable, refFormTable, relTabRefPk, refFormPk, 1));
		
		return refTableAlias;
	}
	
	private String addCompositeFieldJoins(ZCFormField zcFormField, String tableAlias) throws Exception {
		
		ZCFormField parentField = zcFormField.getParentGroupField();
		
		// The account-level table depends on the parent group field's component type. Only the
		// first column of its primary key is used for the join.
		String accountLevelTable = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(parentField.getComponentType().toValue());
		String accountLevelTablePK = (String) MetaDataUtil.getTableDefinitionByName(accountLevelTable).getPrimaryKey().getColumnList().get(0);
		
		// Joins the field's table, under the caller's alias, from the parent field's column to the
		// account-level key. The account-level table is aliased by its own name, which is returned
		// for the select column.
		Join altJoin = new Join(
				zcFormField.getTableName(), 
            	accountLevelTable, 
            	new String[]{parentField.getColumnName()} ,
            	new String[]{accountLevelTablePK} , 
            	tableAlias,
            	accountLevelTable,
            	1);
		
		joins.add(altJoin);
		return accountLevelTable;
	}
}
