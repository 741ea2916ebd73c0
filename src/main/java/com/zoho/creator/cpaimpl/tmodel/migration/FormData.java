/*
 * Loads the field metadata of one form in the constructor and serves lookups over it afterwards. A
 * single select reads the Form row joined to Form_Component and to six field-detail tables,
 * restricted to the given form id. Each result row becomes a FormFieldData, indexed three ways: by
 * column name, by label name and by component id. The form's table name is taken from the rows,
 * and KeyConstraintMeta is then built on the same connection. getFormFieldBasedOnColumnName maps a
 * database column to its field, or decides that an unknown column may be skipped, or fails.
 */
package com.zoho.creator.cpaimpl.tmodel.migration;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Form_System_Select;

import java.sql.Connection;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FormData
{
	private final Long formId;
	/**
	 * Remains null when the query returns no row or every row has a null TABLE_NAME.
	 */
	private String tableName = null;

	/**
	 * Rows with a null column name are left out, and a later row with the same column name
	 * replaces the earlier one.
	 */
	private final Map<String, FormFieldData> columnNameVsZCDataSet = new HashMap<String, FormFieldData>();
	private final Map<String, FormFieldData> labelNameVsZCDataSet = new HashMap<String, FormFieldData>();
	/**
	 * Holds every row, including those without a column or label name; a row with no component id
	 * is stored under a null key.
	 */
	private final Map<Long, FormFieldData> formCompVsZCDataSet = new HashMap<Long, FormFieldData>();
	private KeyConstraintMeta keyConstraintMeta;

	public FormData(Long formId, Connection slaveConnection) throws Exception
	{
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form"));
		selectQuery.addSelectColumn(new Column("Form", "TABLE_NAME"));
		selectQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
		selectQuery.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
		selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Form_Component", "COMPONENT_TYPE"));
		selectQuery.addSelectColumn(new Column("Form_Component", "IS_ENCRYPTED"));
		selectQuery.addSelectColumn(new Column("Form_Component", "SEQUENCE_NUMBER"));
		// Aliases are needed because several joined tables share the column names TABLE_NAME and
		// EXP_DATATYPE; FormFieldData reads values by these aliases.
		selectQuery.addSelectColumn(new Column("Form_Select_Option", "TABLE_NAME", "LOOKUP_TABLE_NAME"));
		selectQuery.addSelectColumn(new Column("Form_System_Select", "TABLE_NAME", "USERS_FIELD_TABLE_NAME"));
		selectQuery.addSelectColumn(new Column("Form_System_Select", "DISPLAY_TYPE"));
		selectQuery.addSelectColumn(new Column("Form_Link_Field", "SELECT_TYPE"));
		selectQuery.addSelectColumn(new Column("Form_Script_Workflow", "EXP_DATATYPE", "WF_EXP_DATATYPE"));
		selectQuery.addSelectColumn(new Column("Form_Script_Field", "EXP_DATATYPE", "SCRIPT_FIELD_EXP_DATATYPE"));

		selectQuery.addJoin(Form_Component.getFormIdJoin(1));
		selectQuery.addJoin(Form_Select.getFormComponentIdJoin(1));
		selectQuery.addJoin(Form_Select_Option.getFormComponentIdJoin(1));
		selectQuery.addJoin(Form_System_Select.getFormComponentIdJoin(1));
		selectQuery.addJoin(Form_Link_Field.getFormComponentIdJoin(1));
		selectQuery.addJoin(Form_Script_Workflow.getFormComponentIdJoin(1));
		selectQuery.addJoin(Form_Script_Field.getFormComponentIdJoin(1));
		selectQuery.setCriteria(CDACriteria.get(new Column("Form", "FORM_ID"), formId, 0));

		this.formId = formId;

		// Try-with-resources closes the data set even if building a FormFieldData throws.
		// KeyConstraintMeta is created only after the data set is closed.
		try (DataSet zcDataSet = relationalAPI.executeQuery(selectQuery, slaveConnection)) {
			while (zcDataSet.next()) {
				// The value from the first row that carries one is kept, and later rows do not
				// overwrite it.
				if (tableName == null) {
					tableName = (String) zcDataSet.getValue("TABLE_NAME");
				}

				FormFieldData formFieldData = new FormFieldData(zcDataSet);

				if (formFieldData.getColumnName() != null) {
					columnNameVsZCDataSet.put(formFieldData.getColumnName(), formFieldData);
				}
				if (formFieldData.getLabelName() != null) {
					labelNameVsZCDataSet.put(formFieldData.getLabelName(), formFieldData);
				}
				formCompVsZCDataSet.put(formFieldData.getFormComponentId(), formFieldData);
			}
		}

		keyConstraintMeta = new KeyConstraintMeta(formId, relationalAPI, slaveConnection);
	}

	public Long getFormId()
	{
		return formId;
	}

	public String getTableName()
	{
		return tableName;
	}

	/**
	 * Unknown columns are settled in this order. A non-composite index column yields null. For UK
	 * or MK constraints, a column whose table definition has no default value yields null. For NN
	 * constraints, a column that has a default yields null. Every other case throws, including
	 * INDEX type, a missing table or column definition, and, for example, a UK column with a
	 * default value set.
	 */
	public FormFieldData getFormFieldBasedOnColumnName(String columnName, boolean isNonCompositeIndexColumn, KeyConstraintMigrationConstants.KeyConstraintType keyConstraintType) throws Exception
	{
		if (columnNameVsZCDataSet.containsKey(columnName)) {
			return columnNameVsZCDataSet.get(columnName);
		} else if (isNonCompositeIndexColumn) {
			return null;
		} else if (!keyConstraintType.equals(KeyConstraintMigrationConstants.KeyConstraintType.INDEX)) {
			// getTableName() is null when no rows were loaded, so the lookup runs with a null
			// name.
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(getTableName());

			if (tableDefinition != null) {
				ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);

				if (columnDefinition != null) {
					boolean isDefaultValueSet = columnDefinition.getDefaultValue() != null;

					if ((keyConstraintType.equals(KeyConstraintMigrationConstants.KeyConstraintType.UK_CONSTRAINT) && !isDefaultValueSet)
							|| (keyConstraintType.equals(KeyConstraintMigrationConstants.KeyConstraintType.MK_CONSTRAINT) && !isDefaultValueSet)
							|| (keyConstraintType.equals(KeyConstraintMigrationConstants.KeyConstraintType.NN_CONSTRAINT) && isDefaultValueSet)) {
						return null;
					}
				}
			}
		}

		throw new Exception("Column: " + columnName + " with keyConstraintType: " + keyConstraintType.name() + " is not available in Creator Meta");
	}

	public FormFieldData getFormComponentByLabelName(String labelName)
	{
		return labelNameVsZCDataSet.get(labelName);
	}

	public KeyConstraintMeta getKeyConstraintDetails()
	{
		return keyConstraintMeta;
	}

	/**
	 * Returns the map's live view, not a copy, so removing through it changes this FormData.
	 */
	public Collection<FormFieldData> getFormFields()
	{
		return formCompVsZCDataSet.values();
	}

	public Set<Long> getFormComponentIds()
	{
		return formCompVsZCDataSet.keySet();
	}

	public FormFieldData getFormField(Long formComponentId)
	{
		return formCompVsZCDataSet.get(formComponentId);
	}
}
