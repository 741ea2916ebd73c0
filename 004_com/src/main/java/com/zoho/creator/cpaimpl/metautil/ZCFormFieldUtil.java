/*
 * Resolves the table name behind a select-type form field by reading the option entity from the
 * field's select metadata, and returns null when either the metadata or the entity is absent.
 */
package com.zoho.creator.cpaimpl.metautil;

import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCFormFieldUtil {
  public static String getMappingTableName(ZCFormField zcFormField) {
    Form_Select_Option formSelectOption = getFormSelectOptionEntity(zcFormField);
    if(formSelectOption != null) {
      return formSelectOption.getTableName();
    }
    return null;
  }

  private static Form_Select_Option getFormSelectOptionEntity(ZCFormField zcFormField) {
    return zcFormField.getSelectFieldMeta() != null ? zcFormField.getSelectFieldMeta().getFormSelectOptionEntity() : null;
  }
}
