/*
 * Text field wrapper built through create that also reports the field's maximum text length from
 * its metadata.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDTextField extends ZCDelugeField {
  
  private ZCDTextField(ZCFormField field) {
    
    super(field);
  }
  
  public static ZCDTextField create(ZCFormField field) {
    
    return new ZCDTextField(field);
  }
  
  public int getMaxLength () {
    
    return field.getTextFieldMaxLength ();
  }
}
