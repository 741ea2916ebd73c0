/*
 * Loads a form and all of its components with one joined query, selected either by the form's
 * table name or by its id, and indexes the resulting field metadata by column name, label name and
 * component id. Each constructor stores the identifier it was given and runs the query, which
 * fills in the other identifier from the first row. Only then does it build the key-constraint
 * metadata, because that step needs the form id. The three maps are filled only during
 * construction. Column lookups for key constraints fall back to the table definition, so some
 * missing columns yield null instead of an exception.
 */
package com.zoho.creator.cpa.keyconstraint.meta;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_System_Select;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KCFormMeta {

	private Long formId = null;
	private String tableName = null;
	/**
	 * Rows with no column name or no label name are left out of the matching map, but every row
	 * goes into the component-id map, even one whose component id is null.
	 */
	private final Map<String, KCFormFieldMeta> columnNameVsFormFieldMeta = new HashMap<>();
	private final Map<String, KCFormFieldMeta> labelNameVsFormFieldMeta = new HashMap<>();
	private final Map<Long, KCFormFieldMeta> formCompVsFormFieldMeta = new HashMap<>();
	private final KCKeyConstraintMeta kcKeyConstraintMeta;
	
	/**
	 * The order matters: formId is still null until execute reads it from the first row, and
	 * KCKeyConstraintMeta queries by that id.
	 */
	public KCFormMeta(String tableName) throws Exception
	{
		this.tableName = tableName;
		Criteria cri = ZCCriteria.get(new Column("Form", "TABLE_NAME"), this.tableName, 0);
		execute(cri);
		kcKeyConstraintMeta = new KCKeyConstraintMeta(formId);
	}
	
	public KCFormMeta(Long formId) throws Exception
	{
		this.formId = formId;
		Criteria cri = ZCCriteria.get(new Column("Form", "FORM_ID"), this.formId, 0);
		execute(cri);
		kcKeyConstraintMeta = new KCKeyConstraintMeta(formId);
	}

	/**
	 * Selects the form's id and table name plus each component's attributes. The joined tables
	 * supply lookup, user-field, link-field and script-expression details under aliases that
	 * KCFormFieldMeta reads back, and one KCFormFieldMeta is built per row.
	 */
	private void execute(Criteria cri) throws Exception
	{
		SelectQuery formQuery = new SelectQueryImpl(new Table("Form"));
		formQuery.addSelectColumn(new Column("Form", "FORM_ID"));
		formQuery.addSelectColumn(new Column("Form", "TABLE_NAME"));

		formQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
		formQuery.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
		formQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		formQuery.addSelectColumn(new Column("Form_Component", "COMPONENT_TYPE"));
		formQuery.addSelectColumn(new Column("Form_Component", "IS_ENCRYPTED"));
		formQuery.addSelectColumn(new Column("Form_Component", "SEQUENCE_NUMBER"));
		formQuery.addSelectColumn(new Column("Form_Select_Option", "TABLE_NAME", "LOOKUP_TABLE_NAME"));
		formQuery.addSelectColumn(new Column("Form_System_Select", "TABLE_NAME", "USERS_FIELD_TABLE_NAME"));
		formQuery.addSelectColumn(new Column("Form_System_Select", "DISPLAY_TYPE"));
		formQuery.addSelectColumn(new Column("Form_Link_Field", "SELECT_TYPE"));		
		formQuery.addSelectColumn(new Column("Form_Link_Field", "ZC_MODULE_NAME"));
		formQuery.addSelectColumn(new Column("Form_Script_Workflow", "EXP_DATATYPE", "WF_EXP_DATATYPE"));
		formQuery.addSelectColumn(new Column("Form_Script_Field", "EXP_DATATYPE", "SCRIPT_FIELD_EXP_DATATYPE"));

		formQuery.addJoin(Form_Component.getFormIdJoin(1));
		formQuery.addJoin(Form_Select.getFormComponentIdJoin(1));
		formQuery.addJoin(Form_Select_Option.getFormComponentIdJoin(1));
		formQuery.addJoin(Form_System_Select.getFormComponentIdJoin(1));
		formQuery.addJoin(Form_Link_Field.getFormComponentIdJoin(1));
		formQuery.addJoin(Form_Script_Workflow.getFormComponentIdJoin(1));
		formQuery.addJoin(Form_Script_Field.getFormComponentIdJoin(1));

		formQuery.setCriteria(cri);
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(formQuery))
		{
			boolean hasRows=false;
			while(zcDataSet.next())
			{
				hasRows = true;
				// Only the first row sets these, because every later row finds both non-null; with
				// the table-name constructor the first row also replaces the given name with the
				// stored one.
				if(tableName == null || formId == null) {
					tableName = (String) zcDataSet.getValue("TABLE_NAME");
					formId = (Long) zcDataSet.getValue("FORM_ID");
				}

				KCFormFieldMeta formFieldMeta = new KCFormFieldMeta(zcDataSet);
				if(formFieldMeta.getColumnName() != null)
				{
					// If two rows share a column name, the later row replaces the earlier entry;
					// the same holds for label names and component ids.
					columnNameVsFormFieldMeta.put(formFieldMeta.getColumnName(), formFieldMeta);
				}
				if(formFieldMeta.getLabelName() != null)
				{
					labelNameVsFormFieldMeta.put(formFieldMeta.getLabelName(), formFieldMeta);
				}
				formCompVsFormFieldMeta.put(formFieldMeta.getFormComponentId(), formFieldMeta);
			}
			// An unknown table name or form id yields no rows and is rejected here, rather than
			// producing a form with no fields.
			if(!hasRows)
			{
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "Form ID",formId);
			}
		}
		
	}

	public Long getFormId()
	{
		return this.formId;
	}
	public String getTableName()
	{
		return this.tableName;
	}
	
	/**
	 * Returns the mapped field when the column belongs to the form; otherwise a non-composite
	 * index column yields null at once. For constraint types other than INDEX, the table
	 * definition decides: a unique or master key column with no default value, or a not-null
	 * column that has a default, yields null. Every other case throws, including any unmapped
	 * INDEX column that is not flagged non-composite. Example: an MK_CONSTRAINT column that is
	 * missing from the form and whose table column has no default returns null, while the same
	 * column with a default throws.
	 */
	public KCFormFieldMeta getFormFieldBasedOnColumnName(String columnNameStr, boolean isNonCompositeIndexColumn, KeyConstraintEnums.KeyConstraintType keyConstraintType) throws Exception {
		if(columnNameVsFormFieldMeta.containsKey(columnNameStr)) {
			return columnNameVsFormFieldMeta.get(columnNameStr);
		}
		//Skip the exception check for a normal (non-composite) index column.
		if(isNonCompositeIndexColumn){
			return null;
		}
		if(!keyConstraintType.equals(KeyConstraintEnums.KeyConstraintType.INDEX)) {
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(this.getTableName());
			if(tableDefinition!=null) {
				ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnNameStr);
				if(columnDefinition != null){
					boolean isDefaultValueSet = columnDefinition.getDefaultValue() != null;
					if((keyConstraintType.equals(KeyConstraintEnums.KeyConstraintType.UK_CONSTRAINT) && !isDefaultValueSet) ||
							(keyConstraintType.equals(KeyConstraintEnums.KeyConstraintType.MK_CONSTRAINT) && !isDefaultValueSet) ||
							(keyConstraintType.equals(KeyConstraintEnums.KeyConstraintType.NN_CONSTRAINT) && isDefaultValueSet))
					{
						return null;
					}
				}
			}
		}
		throw new KeyConstraintException("Column: "+columnNameStr+" with keyConstraintType: "+keyConstraintType.name()+" is not available in Creator Meta");	}

	public KCFormFieldMeta getFormComponentByLabelName(String labelNameStr)
	{
		return labelNameVsFormFieldMeta.get(labelNameStr);
	}

	public KCKeyConstraintMeta getKeyConstraintDetails()
	{
		return kcKeyConstraintMeta;
	}

	/**
	 * HashMap.values returns a live view in no fixed order, and removing from it removes the field
	 * from the component-id map.
	 */
	public Collection<KCFormFieldMeta> getFormFields(){
		return formCompVsFormFieldMeta.values();
	}

	public Set<Long> getFormComponentIds(){
		return formCompVsFormFieldMeta.keySet();
	}

	public KCFormFieldMeta getFormField(Long formCompId){
		return formCompVsFormFieldMeta.get(formCompId);
	}

	/**
	 * Unlike getFormFieldBasedOnColumnName, this returns null for an unknown column and never
	 * consults the table definition or throws.
	 */
	public KCFormFieldMeta getFormFieldByColumnName(String columnName){
		return columnNameVsFormFieldMeta.get(columnName);
	}

}
