/*
 * Users field wrapper treated as a system lookup; its data type is fixed to "STRING" whatever the
 * metadata says, and it exposes the field's system select type.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDUsersField extends ZCDelugeField {
  
  private ZCDUsersField(ZCFormField field) {
    
    super(field);
  }
  
  public static ZCDUsersField create(ZCFormField field) {
    
    return new ZCDUsersField(field);
  }
  
  @Override
  public boolean isSystemLookup() {
    
    return true;
  }
  
  @Override
  public String getDataType() {
    
    return "STRING";
  }
  
  public Integer getSystemSelectType() {
    
    return field.getSystemSelectType();
  }
}
