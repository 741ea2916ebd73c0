/*
 * Loads the key-constraint view of one form. Either constructor restricts a joined query over
 * Form, Form_Component and the per-type component tables to one form. execute turns each result
 * row into a KCFormFieldMeta indexed three ways: by column name, label name and component ID. The
 * form's ID, table name and category come from the first row. Each constructor builds the form's
 * KCKeyConstraintMeta only after execute, so it always gets the resolved form ID.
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
import com.zoho.creator.entitymodel.appcreator.Form_Field_Template;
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

public class KCFormMeta
{
	private Long formId = null;
	private Integer formCategory;
	/**
	 * Three indexes over the same field objects. Rows with a null column or label name are left
	 * out of the first two. Every row goes into the component-ID map, where a null ID becomes one
	 * null key and a repeated key replaces the earlier entry.
	 */
	private final Map<String,KCFormFieldMeta> columnNameVsFormFieldMeta = new HashMap<>();
	private final Map<String,KCFormFieldMeta> labelNameVsFormFieldMeta = new HashMap<>();
	private final Map<Long,KCFormFieldMeta> formCompVsFormFieldMeta = new HashMap<>();
	private final KCKeyConstraintMeta kcKeyConstraintMeta;
	private String tableName = null;
	public KCFormMeta(Long formId) throws Exception
	{
		this.formId = formId;
		Criteria criteria = ZCCriteria.get(new Column("Form", "FORM_ID"), this.formId, 0);
		execute(criteria);
		kcKeyConstraintMeta = new KCKeyConstraintMeta(formId);
	}
	public KCFormMeta(String tableName) throws Exception
	{
		this.tableName = tableName;
		// formId is still null here; execute fills it from the first matching row before the
		// KCKeyConstraintMeta line reads it.
		Criteria criteria = ZCCriteria.get(new Column("Form", "TABLE_NAME"), this.tableName, 0);
		execute(criteria);
		kcKeyConstraintMeta = new KCKeyConstraintMeta(formId);
	}
	private void execute(Criteria criteria) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form"));

		selectQuery.addSelectColumn(new Column("Form", "FORM_ID"));
		selectQuery.addSelectColumn(new Column("Form", "TABLE_NAME"));
		selectQuery.addSelectColumn(new Column("Form", "CATEGORY"));

		selectQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
		selectQuery.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
		selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Form_Component", "COMPONENT_TYPE"));
		selectQuery.addSelectColumn(new Column("Form_Component", "MODEL_TYPE"));
		selectQuery.addSelectColumn(new Column("Form_Component", "IS_ENCRYPTED"));
		selectQuery.addSelectColumn(new Column("Form_Component", "SEQUENCE_NUMBER"));

		selectQuery.addSelectColumn(new Column("Form_Select_Option", "TABLE_NAME",KeyConstraintMetaConstants.LOOKUP_TABLE_NAME_ALIAS));
		selectQuery.addSelectColumn(new Column("Form_System_Select", "TABLE_NAME",KeyConstraintMetaConstants.USERS_FIELD_TABLE_NAME_ALIAS));
		selectQuery.addSelectColumn(new Column("Form_System_Select", "DISPLAY_TYPE"));
		selectQuery.addSelectColumn(new Column("Form_Link_Field", "SELECT_TYPE"));
		selectQuery.addSelectColumn(new Column("Form_Link_Field", "ZC_MODULE_NAME"));

		selectQuery.addSelectColumn(new Column("Form_Script_Workflow", "EXP_DATATYPE",KeyConstraintMetaConstants.SCRIPT_WORKFLOW_EXP_DATATYPE_ALIAS));
		selectQuery.addSelectColumn(new Column("Form_Script_Field", "EXP_DATATYPE",KeyConstraintMetaConstants.FORM_SCRIPT_FIELD_EXP_DATATYPE_ALIAS));

		selectQuery.addSelectColumn(new Column("Form_Field_Template", "RESULT_DATATYPE"));

		// The joins bring the per-type component tables into the same result, so each row carries
		// every column KCFormFieldMeta reads.
		selectQuery.addJoin(Form_Component.getFormIdJoin(1));
		selectQuery.addJoin(Form_Select.getFormComponentIdJoin(1));
		selectQuery.addJoin(Form_Select_Option.getFormComponentIdJoin(1));
		selectQuery.addJoin(Form_System_Select.getFormComponentIdJoin(1));
		selectQuery.addJoin(Form_Link_Field.getFormComponentIdJoin(1));
		selectQuery.addJoin(Form_Script_Workflow.getFormComponentIdJoin(1));
		selectQuery.addJoin(Form_Script_Field.getFormComponentIdJoin(1));
		selectQuery.addJoin(Form_Field_Template.getFormComponentIdJoin(1));
		selectQuery.setCriteria(criteria);
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);)
		{
			boolean hasRows=false;
	        while(zcDataSet.next())
	        {
				hasRows = true;
				// On the first row one of these is still null, depending on the constructor, so
				// the form-level columns are copied; later rows skip this as long as both values
				// read were non-null.
				if( tableName == null || formId == null )
				{
					tableName = (String) zcDataSet.getValue("TABLE_NAME");
					formId = (Long) zcDataSet.getValue("FORM_ID");
					formCategory = (Integer) zcDataSet.getValue("CATEGORY");
				}
				// Each row becomes its own KCFormFieldMeta; if the joins give several rows for one
				// component, the last row read wins in every map.
				KCFormFieldMeta kcFormFieldMeta = new KCFormFieldMeta(zcDataSet);
				if(kcFormFieldMeta.getColumnName() != null)
				{
					columnNameVsFormFieldMeta.put(kcFormFieldMeta.getColumnName(),kcFormFieldMeta);
				}
				if(kcFormFieldMeta.getLabelName() != null)
				{
					labelNameVsFormFieldMeta.put(kcFormFieldMeta.getLabelName(),kcFormFieldMeta);
				}

				formCompVsFormFieldMeta.put(kcFormFieldMeta.getFormComponentId(),kcFormFieldMeta);
			}
			// An empty result means no form matched the criteria, so construction fails with
			// DataValidationException instead of leaving empty maps.
			if(!hasRows)
			{
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,"Form ID",formId);
			}
		}
	}
	public Long getFormId() {
		return formId;
	}
	public String getTableName() {
		return tableName;
	}

	public Integer getFormCategory()
	{
		return formCategory;
	}
	/**
	 * A known column returns its metadata. Failing that, a non-composite index column returns
	 * null. For any type but INDEX, the physical column's default value then decides: UK and MK
	 * return null when there is no default, and NN returns null when there is one. Every other
	 * path throws KeyConstraintException, including INDEX, a missing table and a missing column.
	 * For example, an unmapped NN column with a default gives null, while the same column under UK
	 * throws.
	 */
	public KCFormFieldMeta getFormFieldBasedOnColumnName(String columnName,boolean isNonCompositeIndexColumn,KeyConstraintEnums.KeyConstraintType keyConstraintType) throws Exception
	{
		if(columnNameVsFormFieldMeta.containsKey(columnName))
		{
			return columnNameVsFormFieldMeta.get(columnName);
		}
		if(isNonCompositeIndexColumn)
		{
			return null;
		}
		if(!keyConstraintType.equals(KeyConstraintEnums.KeyConstraintType.INDEX))
		{
			TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(getTableName());
			if(tableDefinition != null)
			{
				ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName);
				if(columnDefinition != null)
				{
					boolean isDefaultValueSet = columnDefinition.getDefaultValue() != null;
					if((keyConstraintType.equals(KeyConstraintEnums.KeyConstraintType.UK_CONSTRAINT) && !isDefaultValueSet) || (keyConstraintType.equals(KeyConstraintEnums.KeyConstraintType.MK_CONSTRAINT) && !isDefaultValueSet) || (keyConstraintType.equals(KeyConstraintEnums.KeyConstraintType.NN_CONSTRAINT) && isDefaultValueSet))
					{
						return null;
					}
				}
			}
		}
		throw new KeyConstraintException("Column: "+ columnName+" with keyConstraintType: " + keyConstraintType.name()+" is not available in Creator Meta");
	}
	public KCFormFieldMeta getFormComponentByLabelName(String labelName)
	{
		return labelNameVsFormFieldMeta.get(labelName);
	}
	public KCKeyConstraintMeta getKeyConstraintDetails()
	{
		return kcKeyConstraintMeta;
	}

	/**
	 * Returns the map's live view, with one entry per distinct component ID; removing through it
	 * changes this object.
	 */
	public Collection<KCFormFieldMeta> getFormFields()
	{
		return formCompVsFormFieldMeta.values();
	}

	public Set<Long> getFormComponentIds()
	{
		return formCompVsFormFieldMeta.keySet();
	}

	public KCFormFieldMeta getFormField(Long formComponentId)
	{
		return formCompVsFormFieldMeta.get(formComponentId);
	}

	/**
	 * A miss returns null; unlike getFormFieldBasedOnColumnName, there is no table-definition
	 * check or exception.
	 */
	public KCFormFieldMeta getFormFieldByColumnName(String columnName) {
		return columnNameVsFormFieldMeta.get(columnName);
	}
}
