/*
 * Copies one row of the FormData query into typed fields, reading columns by the names and aliases
 * FormData selects. A null column leaves the field at its default: null for strings and the
 * component id, 0 for the ints and false for isEncrypted. The predicates at the end classify the
 * field from the sequence number, the user-field display type and the link select type.
 * isSystemField relies on isCompositeComponent to exclude composite components.
 */
package com.zoho.creator.cpaimpl.tmodel.migration;

import com.adventnet.ds.query.DataSet;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;

import java.sql.SQLException;

public class FormFieldData
{
	private String labelName;
	private String columnName;
	private Long formCompId;
	private int componentType;
	private boolean isEncrypted;
	private int sequenceNumber;
	private String lookupTableName;
	private String userFieldTableName;
	private int userFieldDisplayType;
	private int linkFieldSelectType;
	private String scriptWorkflowExpDatatype;
	private String scriptFieldExpDatatype;

	/**
	 * Each column is read twice, once for the null check and once for the value. The casts expect
	 * the data set to return Long, Integer and Boolean objects, so any other type throws
	 * ClassCastException.
	 */
	public FormFieldData(DataSet dataSet) throws SQLException
	{
		if (dataSet.getValue("LABEL_NAME") != null) {
			labelName = (String) dataSet.getValue("LABEL_NAME");
		}

		if (dataSet.getValue("COLUMN_NAME") != null) {
			columnName = (String) dataSet.getValue("COLUMN_NAME");
		}

		if (dataSet.getValue("FORM_COMPONENT_ID") != null) {
			formCompId = (Long) dataSet.getValue("FORM_COMPONENT_ID");
		}

		if (dataSet.getValue("COMPONENT_TYPE") != null) {
			componentType = (Integer) dataSet.getValue("COMPONENT_TYPE");
		}

		if (dataSet.getValue("IS_ENCRYPTED") != null) {
			isEncrypted = (Boolean) dataSet.getValue("IS_ENCRYPTED");
		}

		if (dataSet.getValue("SEQUENCE_NUMBER") != null) {
			sequenceNumber = (Integer) dataSet.getValue("SEQUENCE_NUMBER");
		}

		if (dataSet.getValue("LOOKUP_TABLE_NAME") != null) {
			lookupTableName = (String) dataSet.getValue("LOOKUP_TABLE_NAME");
		}

		if (dataSet.getValue("USERS_FIELD_TABLE_NAME") != null) {
			userFieldTableName = (String) dataSet.getValue("USERS_FIELD_TABLE_NAME");
		}

		if (dataSet.getValue("DISPLAY_TYPE") != null) {
			userFieldDisplayType = (Integer) dataSet.getValue("DISPLAY_TYPE");
		}

		if (dataSet.getValue("SELECT_TYPE") != null) {
			linkFieldSelectType = (Integer) dataSet.getValue("SELECT_TYPE");
		}

		if (dataSet.getValue("WF_EXP_DATATYPE") != null) {
			scriptWorkflowExpDatatype = (String) dataSet.getValue("WF_EXP_DATATYPE");
		}

		if (dataSet.getValue("SCRIPT_FIELD_EXP_DATATYPE") != null) {
			scriptFieldExpDatatype = (String) dataSet.getValue("SCRIPT_FIELD_EXP_DATATYPE");
		}
	}

	public String getLabelName()
	{
		return labelName;
	}

	public String getColumnName()
	{
		return columnName;
	}

	public Long getFormComponentId()
	{
		return formCompId;
	}

	public int getComponentType()
	{
		return componentType;
	}

	public boolean isEncrypted()
	{
		return isEncrypted;
	}

	public int getSequenceNumber()
	{
		return sequenceNumber;
	}

	public String getLookupTableName()
	{
		return lookupTableName;
	}

	public String getUserFieldTableName()
	{
		return userFieldTableName;
	}

	public int getUserFieldDisplayType()
	{
		return userFieldDisplayType;
	}

	public int getLinkFieldSelectType()
	{
		return linkFieldSelectType;
	}

	public String getScriptWorkflowExpDatatype()
	{
		return scriptWorkflowExpDatatype;
	}

	public String getScriptFieldExpDatatype()
	{
		return scriptFieldExpDatatype;
	}

	public boolean isCompositeComponent()
	{
		return (this.sequenceNumber == -2104);
	}

	/**
	 * A row without DISPLAY_TYPE leaves 0 here, so this returns false.
	 */
	public boolean isSingleUserField()
	{
		return (this.userFieldDisplayType == 100);
	}

	public boolean isSingleSelectLinkField()
	{
		// Compares against the select-type code of LinkFieldMeta's SINGLE_SELECT.
		return (this.linkFieldSelectType == LinkFieldMeta.SelectType.SINGLE_SELECT.getType());
	}

	/**
	 * True for zero or negative sequence numbers, except -10 and the composite value -2104. For
	 * example, 0 gives true, which also covers a null SEQUENCE_NUMBER, while -10, -2104 and 5 give
	 * false.
	 */
	public boolean isSystemField()
	{
		if (isCompositeComponent()) {
			return false;
		}

		return (sequenceNumber <= 0 && sequenceNumber != -10);
	}

	@Override
	public String toString()
	{
		return "FormFieldData{" + "labelName='" + labelName + '\'' + ", columnName='" + columnName + '\'' + ", formCompId=" + formCompId + ", componentType=" + componentType +
				", isEncrypted=" + isEncrypted + ", sequenceNumber=" + sequenceNumber + ", lookupTableName='" + lookupTableName + '\'' + ", userFieldTableName='" + userFieldTableName + '\'' +
				", userFieldDisplayType=" + userFieldDisplayType + ", linkFieldSelectType=" + linkFieldSelectType + ", scriptWorkflowExpDatatype='" + scriptWorkflowExpDatatype + '\'' + ", scriptFieldExpDatatype='" +
				scriptFieldExpDatatype + '\'' + '}';
	}
}
