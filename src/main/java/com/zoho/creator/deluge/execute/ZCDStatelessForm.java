/*
 * Form wrapper for stateless forms, which have no table name or primary key, so both getters
 * return null.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCForm;

public class ZCDStatelessForm extends ZCDelugeForm {
  
  protected ZCDStatelessForm(ZCForm form) {
    super(form);
  }
  
  @Override
  public boolean isStatelessForm() {
    
    return true;
  }
  
  @Override
  public String getTableName() {
    
    return null;
  }
  
  @Override
  public String getPk() {
    
    return null;
  }
}
