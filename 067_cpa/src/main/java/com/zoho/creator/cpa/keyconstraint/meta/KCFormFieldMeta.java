/*
 * Holds one form field's metadata copied from a single row of a joined result set, and derives
 * classifications from its sequence number, user-field display type and link-field select type.
 * The constructor reads each column by its alias and assigns it only when the value is non-null. A
 * missing column therefore leaves the field at its Java default: null for the strings and the id,
 * 0 for the ints, and false for the encryption flag. The predicates below work only on these
 * stored values and never touch the data set again.
 */
package com.zoho.creator.cpa.keyconstraint.meta;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;

public class KCFormFieldMeta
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
  
  private String zcModuleName;
  
  private String scriptWorkflowExpDatatype;
  private String scriptFieldExpDatatype;
  
  /**
   * Each column is read twice, once for the null check and once for the cast. The aliases match
   * the select list that KCFormMeta builds, and the int and boolean casts here expect Integer and
   * Boolean values.
   */
  public KCFormFieldMeta(ZCDataSet zcDataSet) throws ZCLSQLException
  {
    if(zcDataSet.getValue("LABEL_NAME") != null)
    {
      labelName = (String) zcDataSet.getValue("LABEL_NAME");
    }
    if(zcDataSet.getValue("COLUMN_NAME") != null)
    {
      columnName = (String) zcDataSet.getValue("COLUMN_NAME");
    }
    if(zcDataSet.getValue("FORM_COMPONENT_ID") != null)
    {
      formCompId = (Long) zcDataSet.getValue("FORM_COMPONENT_ID");
    }
    if(zcDataSet.getValue("COMPONENT_TYPE") != null)
    {
      componentType = (int) zcDataSet.getValue("COMPONENT_TYPE");
    }
    if(zcDataSet.getValue("IS_ENCRYPTED") != null)
    {
      isEncrypted = (boolean) zcDataSet.getValue("IS_ENCRYPTED");
    }
    if(zcDataSet.getValue("SEQUENCE_NUMBER") != null)
    {
      sequenceNumber = (int) zcDataSet.getValue("SEQUENCE_NUMBER");
    }
    if(zcDataSet.getValue("LOOKUP_TABLE_NAME") != null)
    {
      lookupTableName = (String) zcDataSet.getValue("LOOKUP_TABLE_NAME");
    }
    if(zcDataSet.getValue("USERS_FIELD_TABLE_NAME") != null)
    {
      userFieldTableName = (String) zcDataSet.getValue("USERS_FIELD_TABLE_NAME");
    }
    // DISPLAY_TYPE and SELECT_TYPE come from separately joined tables, so a field with no such
    // joined row keeps 0 here, and isSingleUserField then returns false.
    if(zcDataSet.getValue("DISPLAY_TYPE") != null)
    {
      userFieldDisplayType = (int) zcDataSet.getValue("DISPLAY_TYPE");
    }
    if(zcDataSet.getValue("SELECT_TYPE") != null)
    {
      linkFieldSelectType = (int) zcDataSet.getValue("SELECT_TYPE");
    }
    if(zcDataSet.getValue("ZC_MODULE_NAME") != null)
    {
      zcModuleName = (String) zcDataSet.getValue("ZC_MODULE_NAME");
    }
    if(zcDataSet.getValue("WF_EXP_DATATYPE") != null)
    {
      scriptWorkflowExpDatatype = (String) zcDataSet.getValue("WF_EXP_DATATYPE");
    }
    if(zcDataSet.getValue("SCRIPT_FIELD_EXP_DATATYPE") != null)
    {
      scriptFieldExpDatatype = (String) zcDataSet.getValue("SCRIPT_FIELD_EXP_DATATYPE");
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

  public String getZcModuleName()
  {
    return zcModuleName;
  }
  
  /**
   * Compares against a fixed sequence number; isSystemField checks this first, so a component that
   * passes this test is never reported as a system field.
   */
  public boolean isCompositeComponent()
  {
    return sequenceNumber == -2104;
  }
  
  public boolean isSingleUserField()
  {
    return userFieldDisplayType == 100;
  }
  
  public boolean isSingleSelectLinkField()
  {
    return linkFieldSelectType == LinkFieldMeta.SelectType.SINGLE_SELECT.getType();
  }
  
  /**
   * Worked cases: a sequence of -2104 gives false through the composite check, and -10 gives
   * false. A sequence of 0, which is also the value when SEQUENCE_NUMBER was null, gives true, as
   * does any other negative number such as -5. Any positive number gives false.
   */
  public boolean isSystemField()
  {
    if(isCompositeComponent())
    {
      return false;
    }
    
    return sequenceNumber <= 0 && sequenceNumber != -10;
  }

  @Override
  public String toString()
  {
    return "KCFormFieldMeta{" + "labelName='" + labelName + '\'' + ", columnName='" + columnName + '\'' + ", formCompId=" + formCompId + ", componentType=" + componentType + ", isEncrypted=" + isEncrypted + ", sequenceNumber=" + sequenceNumber + ", lookupTableName='" + lookupTableName + '\'' + ", userFieldTableName='" + userFieldTableName + '\'' + ", userFieldDisplayType=" + userFieldDisplayType + ", linkFieldSelectType=" + linkFieldSelectType + ", scriptWorkflowExpDatatype='" + scriptWorkflowExpDatatype + '\'' + ", scriptFieldExpDatatype='" + scriptFieldExpDatatype + '\'' + '}';
  }
}
