/*
 * URL field wrapper built through create; getTarget returns the target stored in the field's URL
 * entity.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDUrlField extends ZCDelugeField {
  
  private ZCDUrlField(ZCFormField field) {
    
    super(field);
  }
  
  public static ZCDUrlField create(ZCFormField field) {
    
    return new ZCDUrlField(field);
  }
  
  public int getTarget() {
    
    return field.getFormUrlFieldEntity().getTarget();
  }
}
