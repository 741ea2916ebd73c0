/*
 * Maps each permission constant to the lowercase key string it is known by, and resolves such a
 * key back to its constant. Several keys differ from the constant names, for example
 * RECCOMMENTWRITEACCESS uses "rcwriteaccess".
 */
package com.zoho.creator.authorization.util;

public enum LivePermission
{
  ACCOUNT_STATUS("accountstatus"), 
  LICENSE_STATUS("licensestatus"), 
  APPACCESS("appaccess"), 
  APPEDITACCESS("appeditaccess"), 
  FORMACCESS("formaccess"), 
  VIEWACCESS("viewaccess"), 
  REPORTACCESS("reportaccess"), 
  PAGEACCESS("pageaccess"), 
  ADDRECORD("addrecord"), 
  VIEWRECORD("viewrecord"), 
  SHAREDANALYTICSREPORTCRUDACCESS("sharedanalyticsreportcrudaccess"), 
  EDITRECORD("editrecord"), 
  DELETERECORD("deleterecord"), 
  BULKEDITRECORD("bulkeditrecord"), 
  DUPLICATERECORD("duplicaterecord"), 
  RECCOMMENTWRITEACCESS("rcwriteaccess"), 
  RECCOMMENTREADACCESS("rcreadaccess"), 
  COMMENTAPIACCESS("commentsapiaccess"), 
  IMPORTRECORD("importrecord"), 
  EXPORTRECORD("exportrecord"), 
  EXECUTEFUNCTION("executefunction"), 
  PAYMENTSERVICES_SETUP("paymentservicessetup"), 
  CPSIGNUPACCESS("cpsignupaccess"), 
  PUBLICACCESS("publicaccess"), 
  COMPONENTACCESSS("componentaccess"), 
  ENCRYPTURLACCESS("encrypturlaccess");

  /**
   * Key string set once by the constructor, matched by getLivePermission and exposed by
   * getPermission.
   */
  private String permission;

  private LivePermission(String permission) { this.permission = permission; }

  public String getPermission()
  {
    return this.permission;
  }

  /**
   * Scans values() in declaration order and compares the stored key with equals, so the match is
   * case-sensitive and ignores the constant name. An unknown key, or null, yields null.
   */
  public static LivePermission getLivePermission(String permission) {
    for (LivePermission per : values()) {
      if (per.permission.equals(permission)) {
        return per;
      }
    }
    return null;
  }
}
