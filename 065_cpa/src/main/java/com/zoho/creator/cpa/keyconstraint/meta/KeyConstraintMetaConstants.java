/*
 * Package-private string aliases and integer codes shared by key-constraint meta classes; without
 * public modifiers, only code in this package can read them.
 */
package com.zoho.creator.cpa.keyconstraint.meta;

class KeyConstraintMetaConstants {
    static final String USERS_FIELD_TABLE_NAME_ALIAS = "USERS_FIELD_TABLE_NAME";
    static final String LOOKUP_TABLE_NAME_ALIAS = "LOOKUP_TABLE_NAME";
    static final String SCRIPT_WORKFLOW_EXP_DATATYPE_ALIAS = "WF_EXP_DATATYPE";
    static final String FORM_SCRIPT_FIELD_EXP_DATATYPE_ALIAS = "SCRIPT_FIELD_EXP_DATATYPE";
    static final int GROUP_COMP_SEQUENCE = -2104;
    static final int SYSTEM_LOOKUP_FIELD_SINGLE_SELECT = 100;
}
