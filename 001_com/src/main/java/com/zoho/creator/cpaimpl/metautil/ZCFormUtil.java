/*
 * Static helpers that derive storage names and form-kind flags from a form's entity. The primary
 * key column is the table name plus "_PK", so table FORM_12 gives FORM_12_PK.
 */
package com.zoho.creator.cpaimpl.metautil;

import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.metaobject.instance.ZCForm;

public class ZCFormUtil {

  public static String getTableName(ZCForm zcForm) {
    return zcForm.getFormEntity().getTableName();
  }

  public static String getPKColumnName(ZCForm zcForm) {
    return getTableName(zcForm) + "_PK";
  }

  public static boolean isStatelessForm(ZCForm zcForm) {
    // Only form type 2 counts as stateless; every other value returns false.
    return zcForm.getFormEntity().getFormType().intValue() == 2;
  }

  public static boolean isNormalForm(ZCForm zcForm) {
    return FormEnums.FormCategory.isNormalForm(zcForm.getFormEntity().getCategory());
  }

  public static boolean isListHiddenForm(ZCForm zcForm) {
    return FormEnums.FormCategory.isListHiddenForm(zcForm.getFormEntity().getCategory());
  }

  public static boolean hasRecordTypeColumn(ZCForm zcForm) {
    // The record type column exists exactly when the form is not list-hidden.
    return !isListHiddenForm(zcForm);
  }
}
