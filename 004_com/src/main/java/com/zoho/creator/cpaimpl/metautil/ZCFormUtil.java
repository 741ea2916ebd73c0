/*
 * Reads, from the form entity, a form's table name and whether its form type marks it as
 * stateless.
 */
package com.zoho.creator.cpaimpl.metautil;

import com.zoho.creator.metaobject.instance.ZCForm;

public class ZCFormUtil {
  public static String getTableName(ZCForm zcForm) {
    return zcForm.getFormEntity().getTableName();
  }

  public static boolean isStatelessForm(ZCForm zcForm) {
    return zcForm.getFormEntity().getFormType() != 1;
  }
}
