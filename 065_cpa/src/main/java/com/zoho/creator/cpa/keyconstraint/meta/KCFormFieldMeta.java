/*
 * Holds one form field's metadata, read from the current row of a data set whose columns carry the
 * aliases used by the form metadata query, and classifies the field by comparing stored numbers
 * with fixed codes. The constructor copies a column only when the row holds a non-null value, so a
 * missing column leaves the Java default (null, 0 or false), and the predicate methods read those
 * defaults like any other value.
 */
package com.zoho.creator.cpa.keyconstraint.meta;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;

public class KCFormFieldMeta {

	private String labelName;
	private String columnName;
	private Long formCompId;
	private int componentType;
	private boolean isEncrypted;
	/**
	 * Drives both isCompositeComponent and isSystemField; it stays 0 when the row has no
	 * SEQUENCE_NUMBER, and isSystemField counts 0 as a system field.
	 */
	private int sequenceNumber;
	private String lookupTableName;
	private String userFieldTableName;
	private int userFieldDisplayType;
	private int linkFieldSelectType;
	private String scriptWorkflowExpDatatype;
	private String scriptFieldExpDatatype;

	/**
	 * Each value is cast to the type its column is expected to hold, so a value of another type
	 * throws ClassCastException. Reading one row never advances the data set; the caller owns the
	 * cursor.
	 */
	public KCFormFieldMeta(ZCDataSet dataSet) throws  ZCLSQLException{

		if (dataSet.getValue("LABEL_NAME") != null) {
			this.labelName = (String) dataSet.getValue("LABEL_NAME");
		}
		if (dataSet.getValue("COLUMN_NAME") != null) {
			this.columnName = (String) dataSet.getValue("COLUMN_NAME");
		}
		if (dataSet.getValue("FORM_COMPONENT_ID") != null) {
			this.formCompId =  (Long) dataSet.getValue("FORM_COMPONENT_ID");
		}
		if (dataSet.getValue("COMPONENT_TYPE") != null) {
			this.componentType = (Integer) dataSet.getValue("COMPONENT_TYPE");
		}
		if (dataSet.getValue("IS_ENCRYPTED") != null) {
			this.isEncrypted =  (Boolean) dataSet.getValue("IS_ENCRYPTED");
		}
		if (dataSet.getValue("SEQUENCE_NUMBER") != null) {
			this.sequenceNumber =  (Integer) dataSet.getValue("SEQUENCE_NUMBER");
		}
		if (dataSet.getValue("LOOKUP_TABLE_NAME") != null) {
			this.lookupTableName =  (String) dataSet.getValue("LOOKUP_TABLE_NAME");
		}
		if (dataSet.getValue("USERS_FIELD_TABLE_NAME") != null) {
			this.userFieldTableName = (String) dataSet.getValue("USERS_FIELD_TABLE_NAME");
		}
		if (dataSet.getValue("DISPLAY_TYPE") != null) {
			this.userFieldDisplayType = (Integer) dataSet.getValue("DISPLAY_TYPE");
		}
		if (dataSet.getValue("SELECT_TYPE") != null) {
			this.linkFieldSelectType = (Integer) dataSet.getValue("SELECT_TYPE");
		}
		if (dataSet.getValue("WF_EXP_DATATYPE") != null) {
			this.scriptWorkflowExpDatatype = (String) dataSet.getValue("WF_EXP_DATATYPE");
		}
		if (dataSet.getValue("SCRIPT_FIELD_EXP_DATATYPE") != null) {
			this.scriptFieldExpDatatype = (String) dataSet.getValue("SCRIPT_FIELD_EXP_DATATYPE");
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

	/**
	 * True only for a sequence number of exactly -2104.
	 */
	public boolean isCompositeComponent() {
		return sequenceNumber == -2104;
	}

	/**
	 * A row without DISPLAY_TYPE leaves 0 here, so it is not a single user field.
	 */
	public boolean isSingleUserField() {
		return userFieldDisplayType == 100;
	}

	/**
	 * A row without SELECT_TYPE leaves 0, which matches only if SINGLE_SELECT's type value is 0.
	 */
	public boolean isSingleSelectLinkField() {
		return linkFieldSelectType == LinkFieldMeta.SelectType.SINGLE_SELECT.getType();
	}

	/**
	 * Composite components are ruled out first because -2104 is also at most 0. Otherwise zero and
	 * negative sequence numbers count, except -10: 0 gives true, -10 false, 5 false and -2104
	 * false.
	 */
	public boolean isSystemField() {
		if(isCompositeComponent()) {
			return false;
		}
		return sequenceNumber <= 0 && sequenceNumber != -10;
	}

	/**
	 * String fields are wrapped in single quotes, so a missing one prints as 'null'.
	 */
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
				'}';
	}
}
