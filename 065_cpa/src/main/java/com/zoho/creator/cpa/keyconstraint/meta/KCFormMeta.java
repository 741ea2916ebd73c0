/*
 * Loads one form's metadata through a single joined query that yields one row per component. Each
 * row becomes a KCFormFieldMeta indexed three ways, by column name, label name and component ID,
 * and the first row also supplies the form's table name. After that query the constructor builds
 * the form's KCKeyConstraintMeta, which runs its own queries, so an instance is a complete
 * snapshot that is never refreshed. getFormFieldBasedOnColumnName resolves key constraint columns
 * against this snapshot and falls back to the table's schema definition for columns that have no
 * form field.
 */
package com.zoho.creator.cpa.keyconstraint.meta;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums.KeyConstraintType;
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

	private final Long formId;
	/**
	 * Rows with a null column name are skipped, and a repeated column name keeps the last row
	 * read.
	 */
	private final Map<String, KCFormFieldMeta> columnNameVsFormFieldMeta = new HashMap<>();
	private final Map<String, KCFormFieldMeta> labelNameVsFormFieldMeta = new HashMap<>();
	/**
	 * Every row is stored here, even one with a null component ID, since HashMap accepts a null
	 * key.
	 */
	private final Map<Long, KCFormFieldMeta> formCompVsFormFieldMeta = new HashMap<>();
	private final KCKeyConstraintMeta kcKeyConstraintMeta;
	/**
	 * Taken from the first row only, because every row belongs to the same form.
	 */
	private String tableName = null;

	/**
	 * Throws DataValidationException when the form ID matches no rows.
	 */
	public KCFormMeta(Long formId) throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form"));
		selectQuery.addSelectColumn(new Column("Form", "TABLE_NAME"));
		selectQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
		selectQuery.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
		selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Form_Component", "COMPONENT_TYPE"));
		selectQuery.addSelectColumn(new Column("Form_Component", "IS_ENCRYPTED"));
		selectQuery.addSelectColumn(new Column("Form_Component", "SEQUENCE_NUMBER"));
		selectQuery.addSelectColumn(new Column("Form_Select_Option", "TABLE_NAME", "LOOKUP_TABLE_NAME"));
		selectQuery.addSelectColumn(new Column("Form_System_Select", "TABLE_NAME", "USERS_FIELD_TABLE_NAME"));
		selectQuery.addSelectColumn(new Column("Form_System_Select",  "DISPLAY_TYPE"));
		selectQuery.addSelectColumn(new Column("Form_Link_Field", "SELECT_TYPE"));
		selectQuery.addSelectColumn(new Column("Form_Script_Workflow", "EXP_DATATYPE", "WF_EXP_DATATYPE"));
		selectQuery.addSelectColumn(new Column("Form_Script_Field", "EXP_DATATYPE", "SCRIPT_FIELD_EXP_DATATYPE"));
		// The columns selected from the optional component tables are aliased to the names
		// KCFormFieldMeta reads, such as LOOKUP_TABLE_NAME and WF_EXP_DATATYPE.
		selectQuery.addJoin(Form_Component.getFormIdJoin(1));
		selectQuery.addJoin(Form_Select.getFormComponentIdJoin(1));
		selectQuery.addJoin(Form_Select_Option.getFormComponentIdJoin(1));
		selectQuery.addJoin(Form_System_Select.getFormComponentIdJoin(1));
		selectQuery.addJoin(Form_Link_Field.getFormComponentIdJoin(1));
		selectQuery.addJoin(Form_Script_Workflow.getFormComponentIdJoin(1));
		selectQuery.addJoin(Form_Script_Field.getFormComponentIdJoin(1));

		selectQuery.setCriteria(ZCCriteria.get(new Column("Form", "FORM_ID"), formId, 0));
		this.formId = formId;
		// Try-with-resources closes the data set, including when the no-rows exception is thrown.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			boolean hasRows = false;

			while (zcDataSet.next()) {
				hasRows = true;

				if(tableName == null) {
					tableName = (String) zcDataSet.getValue("TABLE_NAME");
				}

				KCFormFieldMeta kcFormFieldMeta = new KCFormFieldMeta(zcDataSet);

				if(kcFormFieldMeta.getColumnName() != null) {
					columnNameVsFormFieldMeta.put(kcFormFieldMeta.getColumnName(), kcFormFieldMeta);
				}

				if(kcFormFieldMeta.getLabelName() != null) {
					labelNameVsFormFieldMeta.put(kcFormFieldMeta.getLabelName(), kcFormFieldMeta);
				}
				formCompVsFormFieldMeta.put(kcFormFieldMeta.getFormComponentId(), kcFormFieldMeta);
			}
			if (!hasRows) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "Form ID", formId);
			}
		}
		// Built only after the field query has succeeded, so an unknown form fails before any key
		// queries run.
		kcKeyConstraintMeta = new KCKeyConstraintMeta(formId);
	}

	public Long getFormId() {
		return formId;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * Returns the mapped field when there is one. Otherwise it returns null for a non-composite
	 * index column. For a type other than INDEX it also returns null when the table schema has the
	 * column and either UK or MK finds no default value, or NN finds one. Every other miss throws
	 * KeyConstraintException, including any INDEX column, a column missing from the schema, and a
	 * missing table definition.
	 */
	public KCFormFieldMeta getFormFieldBasedOnColumnName(String columnName, boolean isNonCompositeIndexColumn,
			KeyConstraintType keyConstraintType) throws Exception {
		if (columnNameVsFormFieldMeta.containsKey(columnName)) {
			return columnNameVsFormFieldMeta.get(columnName);
		}
		else {
			if (isNonCompositeIndexColumn) {
				return null;
			}
			if (!keyConstraintType.equals(KeyConstraintType.INDEX)) {
				TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(getTableName());
				if (tableDefinition != null) {
					ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
					if (columnDefinition != null) {
						// Example: a UK_CONSTRAINT column with no default returns null, while the
						// same column with a default falls through to the throw.
						boolean isDefaultValueSet = columnDefinition.getDefaultValue() != null;
						if ((keyConstraintType.equals(KeyConstraintType.UK_CONSTRAINT) && !isDefaultValueSet)
								|| (keyConstraintType.equals(KeyConstraintType.MK_CONSTRAINT) && !isDefaultValueSet)
								|| (keyConstraintType.equals(KeyConstraintType.NN_CONSTRAINT) && isDefaultValueSet)) {
							return null;
						}
					}
				}
			}
		}
		throw new KeyConstraintException("Column: " + columnName + " with keyConstraintType: " + keyConstraintType.name() + " is not available in Creator Meta");
	}

	/**
	 * Matches the label exactly; a repeated label resolves to the last row read.
	 */
	public KCFormFieldMeta getFormComponentByLabelName(String labelName) {
		return labelNameVsFormFieldMeta.get(labelName);
	}

	public KCKeyConstraintMeta getKeyConstraintDetails() {
		return kcKeyConstraintMeta;
	}

	/**
	 * A live view backed by the map, which only the constructor fills.
	 */
	public Collection<KCFormFieldMeta> getFormFields() {
		return formCompVsFormFieldMeta.values();
	}

	public Set<Long> getFormComponentIds() {
		return formCompVsFormFieldMeta.keySet();
	}

	/**
	 * Returns null for an unknown component ID.
	 */
	public KCFormFieldMeta getFormField(Long formComponentId) {
		return formCompVsFormFieldMeta.get(formComponentId);
	}

}
