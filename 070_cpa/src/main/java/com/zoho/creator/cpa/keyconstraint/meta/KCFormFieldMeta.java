/*
 * Holds the metadata for one form field, copied out of a single ZCDataSet row in the constructor.
 * Each column is read only when it is non-null, so a missing column leaves its field at the Java
 * default: null for references, 0 for int and false for boolean. There are no setters, so the
 * object does not change after it is built. The predicate methods classify the field by comparing
 * the stored sequence number, display type or select type with fixed values.
 */
package com.zoho.creator.cpa.keyconstraint.meta;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;

public class KCFormFieldMeta {
	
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
	private String zcModuleName;

	//field attributes from Script
	private String scriptWorkflowExpDatatype;
	private String scriptFieldExpDatatype;
	
	/**
	 * Each column is fetched twice, once for the null test and once for the value. The casts
	 * expect exactly String, Long, Integer or Boolean; any other runtime type makes the cast throw
	 * ClassCastException. Example: a row whose SEQUENCE_NUMBER is null leaves sequenceNumber at 0.
	 */
	public KCFormFieldMeta(ZCDataSet dataSet) throws ZCLSQLException {
		if(dataSet.getValue("LABEL_NAME") != null) {
			labelName = (String)dataSet.getValue("LABEL_NAME");
		}
		if(dataSet.getValue("COLUMN_NAME") != null) {
			columnName = (String)dataSet.getValue("COLUMN_NAME");
		}
		if(dataSet.getValue("FORM_COMPONENT_ID") != null) {
			formCompId = (Long)dataSet.getValue("FORM_COMPONENT_ID");
		}
		if(dataSet.getValue("COMPONENT_TYPE") != null) {
			// The Integer is unboxed into an int field, which is safe here because null was
			// excluded just above.
			componentType = (Integer)dataSet.getValue("COMPONENT_TYPE");
		}
		if(dataSet.getValue("IS_ENCRYPTED") != null) {
			isEncrypted = (Boolean)dataSet.getValue("IS_ENCRYPTED");
		}
		if(dataSet.getValue("SEQUENCE_NUMBER") != null) {
			sequenceNumber = (Integer)dataSet.getValue("SEQUENCE_NUMBER");
		}
		if(dataSet.getValue("LOOKUP_TABLE_NAME") != null) {
			lookupTableName = (String)dataSet.getValue("LOOKUP_TABLE_NAME");
		}
		if(dataSet.getValue("USERS_FIELD_TABLE_NAME") != null) {
			userFieldTableName = (String)dataSet.getValue("USERS_FIELD_TABLE_NAME");
		}
		if(dataSet.getValue("DISPLAY_TYPE") != null) {
			userFieldDisplayType = (Integer)dataSet.getValue("DISPLAY_TYPE");
		}
		if(dataSet.getValue("SELECT_TYPE") != null) {
			linkFieldSelectType = (Integer)dataSet.getValue("SELECT_TYPE");
		}
		if(dataSet.getValue("ZC_MODULE_NAME") != null) {
			zcModuleName = (String)dataSet.getValue("ZC_MODULE_NAME");
		}
		if(dataSet.getValue("WF_EXP_DATATYPE") != null) {
			scriptWorkflowExpDatatype = (String)dataSet.getValue("WF_EXP_DATATYPE");
		}
		if(dataSet.getValue("SCRIPT_FIELD_EXP_DATATYPE") != null) {
			scriptFieldExpDatatype = (String)dataSet.getValue("SCRIPT_FIELD_EXP_DATATYPE");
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

	public String getZcModuleName() {
		return zcModuleName;
	}

	/**
	 * Returns true only when the sequence number equals -2104.
	 */
	public boolean isCompositeComponent() {
		return sequenceNumber == -2104;
	}
	
	/**
	 * If DISPLAY_TYPE was absent, userFieldDisplayType stays 0, so this returns false.
	 */
	public boolean isSingleUserField() {
		return userFieldDisplayType == 100;
	}
	
	/**
	 * If SELECT_TYPE was absent, linkFieldSelectType stays 0, so this returns false.
	 */
	public boolean isSingleSelectLinkField() {
		return linkFieldSelectType == 1;
	}
	
	/**
	 * The composite check must come first because -2104 is also <= 0 and would otherwise count as
	 * a system field. Traced values: 0 gives true, -10 gives false, -2104 gives false, 5 gives
	 * false.
	 */
	public boolean isSystemField() {
		if(isCompositeComponent()) return false;
		return sequenceNumber <= 0 && sequenceNumber != -10;
	}

	@Override
	public String toString() {
		return "KCFormFieldMeta{" + "labelName='" + labelName + '\'' + ", columnName='" + columnName + '\'' + ", formCompId=" + formCompId + ", componentType=" + componentType + ", isEncrypted=" + isEncrypted + ", sequenceNumber=" + sequenceNumber + ", lookupTableName='" + lookupTableName + '\'' + ", userFieldTableName='" + userFieldTableName + '\'' + ", userFieldDisplayType=" + userFieldDisplayType + ", linkFieldSelectType=" + linkFieldSelectType + ", scriptWorkflowExpDatatype='" + scriptWorkflowExpDatatype + '\'' + ", scriptFieldExpDatatype='" + scriptFieldExpDatatype + '\'' + '}';
	}
}
