/*
 * Field wrapper created only through the static factory, marking the field as a time component.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDTimeField extends ZCDelugeField {
  
  private ZCDTimeField(ZCFormField field) {
    
    super(field);
  }
  
  public static ZCDTimeField create(ZCFormField field) {
    
    return new ZCDTimeField(field);
  }
  
  @Override
  public boolean isTimeComponent () {
    
    return true;
  }
}
