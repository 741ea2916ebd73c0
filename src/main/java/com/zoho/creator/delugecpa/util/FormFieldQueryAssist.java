package com.zoho.creator.delugecpa.util;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.List;

/**
 * This class assists in constructing {@link Join} objects representing the potential joins in related field paths and the {@link Column} for
 * the selecting the column value in the database query for the {@link FormField}
 * 
 * For example, if the pathCompId is 123 and its FormCompId is 999 for RelationshipPath representing 123.999
 * 
 * joins - List contains Joins if any needed to get the FormField value for corresponding RelationshipPath
 * selectColumn - Formed using the table alias of the first path component if there is RelationshipPath
 * 
 * we can use in our queries for selecting the FormField
 *
 */
public class FormFieldQueryAssist {
	

	private List<Join> joins = new ArrayList<Join>();
	private Column selectColumn; // not listed in join clause but we have to add this in Column list in query

	/**
	 * Three cases. No path and a related field: join base to mapping to referenced table and read
	 * the referenced column. No path and a plain field: read from its own table, going through the
	 * account-level table when it is composite. With a path: join only the first hop and read the
	 * field from that hop's referenced table.
	 */
	public FormFieldQueryAssist(FormField formField) throws Exception {
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formField.getFormCompId());
		Column column;
		RelationshipPath relationshipPath = formField.getRelationshipPath();
		if (relationshipPath == null) {// no RP
			if (zcFormField.isRelatedField()) {
				String refTableAlias = addRelatedFieldJoins(zcFormField);
				column = new Column(refTableAlias, zcFormField.getRefFieldColumnName());
			} else {
				// The base table is aliased by its own name in addRelatedFieldJoins, so this alias
				// matches that naming.
				String tableAlias = zcFormField.getTableName();
				if(zcFormField.isCompositeComponent()) {
					tableAlias = addCompositeFieldJoins(zcFormField, tableAlias);
				}
				column = new Column(tableAlias, zcFormField.getColumnName());
			}

		} 
		else {
			// Only element 0 is used, so the path must have at least one component, and the field
			// must sit on the form that first hop references.
			ZCFormField zcRelPathFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(relationshipPath.getPathCompIds()[0]);
			String refTableAlias = addRelatedFieldJoins(zcRelPathFormField);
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
	
	/*
	 * Adds the join to the account level table of the parent group field.
	 * @param zcFormField - formField subject for the entity being processed
	 * @param tableAlias - an alias for the table
	 * @return String - alias name to access Column from zcFormField
	 */
	private String addCompositeFieldJoins(ZCFormField zcFormField, String tableAlias) throws Exception{
		ZCFormField parentField = zcFormField.getParentGroupField();
		String accountLevelTable = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(parentField.getComponentType().toValue());
		// Takes only the first primary key column, so the account-level table is expected to have
		// a single-column key.
		String accountLevelTablePK = (String) MetaDataUtil.getTableDefinitionByName(accountLevelTable).getPrimaryKey().getColumnList().get(0);
		
		Join altJoin = new Join(zcFormField.getTableName(), accountLevelTable, new String[] {parentField.getColumnName()}, 
				new String[] {accountLevelTablePK},
				tableAlias, accountLevelTable, 1);
		joins.add(altJoin);
		return accountLevelTable;
	}

	/*
	 * Adds the joins from the base form table through the mapping table to the reference form table.
	 * @param zcFormField - formField subject for the entity being processed
	 * @return String - alias name to access Column from zcFormField
	 */

	private String addRelatedFieldJoins(ZCFormField zcFormField) throws Exception {
		ZCForm zcForm = zcFormField.getForm();
		
		String refTableAlias;
		// Aliased fields prefix the alias with their component id, for example 123 and table T
		// give "123_T". Two lookups to the same reference form then get distinct aliases.
		if(zcFormField.isAliasedField()) {
			refTableAlias = zcFormField.getFormComponentId()+"_"+zcFormField.getRefFormTableName(); // Reference table
		} else {
			refTableAlias = zcFormField.getRefFormTableName();
		}

		Table baseFormTable = new Table(zcForm.getTableName(), zcForm.getTableName());// Base table
		String[] baseFormPk = { zcForm.getPKColumnName() };

		Table relTable = new Table(zcFormField.getMappingTableName(), zcFormField.getMappingTableName());// mapping table
		String[] relTabBasePk = { zcFormField.getRelBasePkColumnName() };
		String[] relTabRefPk = { zcFormField.getRelRefPkColumnName() };

		
		Table refFormTable = new Table(zcFormField.getRefFormTableName(), refTableAlias);// Reference table
		String[] refFormPk = { zcFormField.getRefFormPKColumnName() };

		// Order matters: the second join starts from the mapping table, which the first join
		// brings in.
		joins.add(new Join(baseFormTable, relTable, baseFormPk, relTabBasePk, 1));
		joins.add(new Join(relTable, refFormTable, relTabRefPk, refFormPk, 1));
		return refTableAlias;
	}
}
