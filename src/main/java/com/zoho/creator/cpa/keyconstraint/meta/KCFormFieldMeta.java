/*
 * Wraps one result row of the form-component query as a read-only holder: the constructor copies
 * each column it finds into a field, and the getters and is-methods answer only from those fields.
 * No method here writes a field after construction. A field whose column is null keeps its Java
 * default, so strings and the component ID are null, ints are 0 and isEncrypted is false. The
 * private enum maps the numeric RESULT_DATATYPE to VARCHAR or TEXT so the two result-type checks
 * can compare against constants.
 */
package com.zoho.creator.cpa.keyconstraint.meta;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;

public class KCFormFieldMeta
{
	/**
	 * Four of these are read through the aliases in KeyConstraintMetaConstants, so the alias
	 * strings here and in the caller's select must agree or the field stays null.
	 */
	private String labelName,columnName,lookupTableName,userFieldTableName,zcModuleName,scriptWorkflowExpDatatype,scriptFieldExpDatatype;
	private Long formCompId;
	private int componentType,modelType,sequenceNumber,userFieldDisplayType,linkFieldSelectType;
	private boolean isEncrypted;
	private FormFieldTemplateResultDataType formFieldTemplateResultDatatype;
	/**
	 * Each column is checked for null before the cast, because unboxing a null Integer or Boolean
	 * into an int or boolean field would throw NullPointerException. The casts also assume the
	 * data set returns Long, Integer, Boolean or String for these columns, and throw
	 * ClassCastException otherwise.
	 */
	public KCFormFieldMeta(ZCDataSet dataSet) throws ZCLSQLException
	{
		if(dataSet.getValue("LABEL_NAME") != null)
		{
			labelName = (String) dataSet.getValue("LABEL_NAME");
		}
		if(dataSet.getValue("COLUMN_NAME") != null)
		{
			columnName = (String) dataSet.getValue("COLUMN_NAME");
		}
		if(dataSet.getValue("FORM_COMPONENT_ID") != null)
		{
			formCompId = (Long) dataSet.getValue("FORM_COMPONENT_ID");
		}
		if(dataSet.getValue("COMPONENT_TYPE") != null)
		{
			componentType = (Integer) dataSet.getValue("COMPONENT_TYPE");
		}
		if(dataSet.getValue("MODEL_TYPE") != null)
		{
			modelType = (Integer) dataSet.getValue("MODEL_TYPE");
		}
		if(dataSet.getValue("IS_ENCRYPTED") != null)
		{
			isEncrypted = (Boolean) dataSet.getValue("IS_ENCRYPTED");
		}
		if(dataSet.getValue("SEQUENCE_NUMBER") != null)
		{
			sequenceNumber = (Integer) dataSet.getValue("SEQUENCE_NUMBER");
		}
		if(dataSet.getValue(KeyConstraintMetaConstants.LOOKUP_TABLE_NAME_ALIAS) != null)
		{
			lookupTableName = (String) dataSet.getValue(KeyConstraintMetaConstants.LOOKUP_TABLE_NAME_ALIAS);
		}
		if(dataSet.getValue(KeyConstraintMetaConstants.USERS_FIELD_TABLE_NAME_ALIAS) != null)
		{
			userFieldTableName = (String) dataSet.getValue(KeyConstraintMetaConstants.USERS_FIELD_TABLE_NAME_ALIAS);
		}
		if(dataSet.getValue("DISPLAY_TYPE") != null)
		{
			userFieldDisplayType = (Integer) dataSet.getValue("DISPLAY_TYPE");
		}
		if(dataSet.getValue("SELECT_TYPE") != null)
		{
			linkFieldSelectType = (Integer) dataSet.getValue("SELECT_TYPE");
		}
		if(dataSet.getValue("ZC_MODULE_NAME") != null)
		{
			zcModuleName = (String) dataSet.getValue("ZC_MODULE_NAME");
		}

		if(dataSet.getValue(KeyConstraintMetaConstants.SCRIPT_WORKFLOW_EXP_DATATYPE_ALIAS) != null)
		{
			scriptWorkflowExpDatatype = (String) dataSet.getValue(KeyConstraintMetaConstants.SCRIPT_WORKFLOW_EXP_DATATYPE_ALIAS);
		}

		if(dataSet.getValue(KeyConstraintMetaConstants.FORM_SCRIPT_FIELD_EXP_DATATYPE_ALIAS) != null)
		{
			scriptFieldExpDatatype = (String) dataSet.getValue(KeyConstraintMetaConstants.FORM_SCRIPT_FIELD_EXP_DATATYPE_ALIAS);
		}

		// Only 1 (VARCHAR) and 2 (TEXT) are accepted; any other non-null value makes fromIntValue
		// throw, so the whole row fails to construct.
		if(dataSet.getValue("RESULT_DATATYPE") != null)
		{
			formFieldTemplateResultDatatype = FormFieldTemplateResultDataType.fromIntValue((Integer)dataSet.getValue("RESULT_DATATYPE"));
		}
	}
	public String getLabelName() {
		return labelName;
	}
	
	public String getColumnName() {
		return columnName;
	}

	public Long getFormComponentId() {
		return formCompId;
	}

	public int getComponentType() {
		return componentType;
	}
	
	public int getModelType() {
		return modelType;
	}

	public boolean isEncrypted() {
		return isEncrypted;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}
	
	public String getLookupTableName() {
		return lookupTableName;
	}
	public String getUserFieldTableName() {
		return userFieldTableName;
	}
	
	public int getUserFieldDisplayType() {
		return userFieldDisplayType;
	}

	public int getLinkFieldSelectType() {
		return linkFieldSelectType;
	}

	public String getScriptWorkflowExpDatatype() {
		return scriptWorkflowExpDatatype;
	}

	public String getScriptFieldExpDatatype() {
		return scriptFieldExpDatatype;
	}

	public FormFieldTemplateResultDataType getFormFieldTemplateResultDataType() {
		return formFieldTemplateResultDatatype;
	}

	public String getZcModuleName() {
		return zcModuleName;
	}

	public boolean isCompositeComponent()
	{
		return sequenceNumber == KeyConstraintMetaConstants.GROUP_COMP_SEQUENCE;
	}
	/**
	 * With no DISPLAY_TYPE the field stays 0, which never equals the single-select constant, so
	 * this returns false.
	 */
	public boolean isSingleUserField()
	{
		return userFieldDisplayType == KeyConstraintMetaConstants.SYSTEM_LOOKUP_FIELD_SINGLE_SELECT;
	}
	/**
	 * An absent SELECT_TYPE leaves 0, so only a row that explicitly carries 1 returns true.
	 */
	public boolean isSingleSelectLinkField()
	{
		return linkFieldSelectType == 1;
	}
	/**
	 * Composite rows are ruled out first; otherwise a sequence of zero or below counts, except
	 * -10. For example 0 and -1 give true, -10 and 3 give false, and -2104 is stopped by the
	 * composite check. A row with no SEQUENCE_NUMBER keeps 0 and so counts as a system field.
	 */
	public boolean isSystemField()
	{
		if(isCompositeComponent())
			return false;
		return sequenceNumber <= 0 && sequenceNumber != -10; 
	}
	/**
	 * Calling equals on the constant keeps this null-safe: with no RESULT_DATATYPE both
	 * result-type checks return false.
	 */
	public boolean isVarcharResultDataType()
	{
		return FormFieldTemplateResultDataType.VARCHAR.equals(formFieldTemplateResultDatatype);
	}

	public boolean isTextResultDataType()
	{
		return FormFieldTemplateResultDataType.TEXT.equals(formFieldTemplateResultDatatype);
	}

	@Override
	public String toString() {
		return "KCFormFieldMeta{" +
				"labelName='" + labelName + '\'' +
				", columnName='" + columnName + '\'' +
				", formCompId=" + formCompId +
				", componentType=" + componentType +
				", isEncrypted=" + isEncrypted +
				", sequenceNumber=" + sequenceNumber +
				", lookupTableName='" + lookupTableName + '\'' +
				", userFieldTableName='" + userFieldTableName + '\'' +
				", userFieldDisplayType=" + userFieldDisplayType +
				", linkFieldSelectType=" + linkFieldSelectType +
				", scriptWorkflowExpDatatype='" + scriptWorkflowExpDatatype + '\'' +
				", scriptFieldExpDatatype='" + scriptFieldExpDatatype + '\'' +
				", formFieldTemplateResultDataType='" + formFieldTemplateResultDatatype + '\'' +
				'}';
	}

	/**
	 * Codes must stay unique, since fromIntValue returns the first constant whose code matches.
	 */
	private enum FormFieldTemplateResultDataType
	{
		VARCHAR(1),
		TEXT(2);

		private final int intValue;

		FormFieldTemplateResultDataType(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}
		/**
		 * Scans values() in declaration order; a miss throws DataProcessRuntimeException naming
		 * the value, so for example 3 fails.
		 */
		public static FormFieldTemplateResultDataType fromIntValue(int intValue)
		{
			for(FormFieldTemplateResultDataType formFieldTemplateResultDataType : FormFieldTemplateResultDataType.values())
			{
				if(formFieldTemplateResultDataType.intValue == intValue)
				{
					return formFieldTemplateResultDataType;
				}
			}
			throw new DataProcessRuntimeException("Invalid FormFieldTemplateResultDataType is given. IntValue ["+intValue+"]");
		}
	}
}
