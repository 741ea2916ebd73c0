/*
 * Field wrapper built only through create, with a private constructor, that reports itself as a
 * multi-line component.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDTextAreaField extends ZCDelugeField {
  
  private ZCDTextAreaField(ZCFormField field) {
    
    super(field);
  }
  
  public static ZCDTextAreaField create(ZCFormField field) {
    
    return new ZCDTextAreaField(field);
  }
  
  @Override
  public boolean isMultiLineComponent() {
    
    return true;
  }
}
