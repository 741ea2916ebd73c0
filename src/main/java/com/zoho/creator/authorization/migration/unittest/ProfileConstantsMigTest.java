/*
 * Pairs each permission with a bit value and a short text key; toString returns the key, so
 * EDIT_RECORD prints as "edit".
 */
package com.zoho.creator.authorization.migration.unittest;

public enum ProfileConstantsMigTest 
{
   /**
    * The record-level values are single bits that can be ORed into one mask, for example
    * ADD_RECORD | EDIT_RECORD gives 0x4 | 0x8 = 0xC (12).
    */
   TAB_VISIBILITY(0x1, "tab"),
   ACCESS_RECORD(0x2, "view"),
   ADD_RECORD(0x4, "add"),
   EDIT_RECORD(0x8, "edit"),
   DELETE_RECORD(0x10, "delete"),
   VIEW_ALL_RECORD(0x20, "viewall"),
   MODIFY_ALL_RECORD(0x40, "modifyall"),
   ALL_FIELDS_VISIBILITY(0x80, "visibility"),
   ALL_FIELDS_READONLY(0x100, "readonly"),
   IMPORT_RECORDS(0x200, "import"),
   EXPORT_RECORDS(0x400, "export"),
   BULK_EDIT_RECORD(0x1000, "bulk_edit"),
   DUPLICATE_RECORD(0x2000, "duplicate_record"),
   /**
    * The field constants reuse 0x1, 0x2 and 0x4, so getPermission alone cannot tell FIELD_ACCESS
    * from TAB_VISIBILITY.
    */
   FIELD_ACCESS(0x1, "field_access"),
   FIELD_READONLY(0x2, "field_readonly"),
   FIELD_DOWNLOAD(0x4, "field_download");
   
   
   
   private final int permission;
   private final String permissionStr;
   
   ProfileConstantsMigTest(int permission, String permissionStr) 
   {
      this.permission = permission;
      this.permissionStr = permissionStr;
   }

   private String getPermissionStr() {
      return permissionStr;
   }
   
   public int getPermission() {
      return permission;
   }
   
   @Override
   public String toString() 
   {
     return this.getPermissionStr();
   }
   
}
