/*
 * Shares result-column aliases and sentinel numbers between KCFormMeta's query and
 * KCFormFieldMeta's row reader; the aliases must match in both, or those fields read as null.
 */
package com.zoho.creator.cpa.keyconstraint.meta;

public class KeyConstraintMetaConstants
{
	static final String USERS_FIELD_TABLE_NAME_ALIAS = "USERS_FIELD_TABLE_NAME";
	static final String LOOKUP_TABLE_NAME_ALIAS = "LOOKUP_TABLE_NAME";
	static final String SCRIPT_WORKFLOW_EXP_DATATYPE_ALIAS = "WF_EXP_DATATYPE";
	static final String FORM_SCRIPT_FIELD_EXP_DATATYPE_ALIAS = "SCRIPT_FIELD_EXP_DATATYPE";

	static final int GROUP_COMP_SEQUENCE = -2104;
	static final int SYSTEM_LOOKUP_FIELD_SINGLE_SELECT = 100;
	public static final int NESTED_FORM_CATEGORY = 6;
	public static final String NESTED_FORM_VALUE_COLUMN_NAME = "VALUE";
}
