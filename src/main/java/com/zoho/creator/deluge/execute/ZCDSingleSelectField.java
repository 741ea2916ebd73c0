/*
 * Single-select field wrapper, created only through the static factory, that marks itself
 * single-select and reports whether its select and display types match the old picklist.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDSingleSelectField extends ZCDSelectField {
  
  private ZCDSingleSelectField(ZCFormField field) {
    
    super(field);
  }
  
  protected static ZCDSingleSelectField create(ZCFormField field) {
    
    return new ZCDSingleSelectField(field);
  }
  
  @Override
  public boolean isSingleSelectComponent() {
    
    return true;
  }
  
  @Override
  public boolean isOldPicklistComponent() {
    
    // True only for select type 1 with display type 100 or 101; any other select type returns
    // false without reading the display type.
    if (field.getSelectType () == 1) {
      int displayType = field.getDisplayType ();
      return displayType == 100 || displayType == 101;
    } else {
      return false;
    }
  }
}
