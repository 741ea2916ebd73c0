/*
 * Extracts numeric component ids from relation table names by dropping a fixed four-character
 * prefix and parsing what remains. Every parse problem comes out as the same
 * StorageRelationException carrying the offending name.
 */
package com.zoho.creator.cpa.ddl.util;

import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;

public class StorageRelationUtil {

  /**
   * For "rel_12_34" the remainder "12_34" splits into [12, 34]. The first four characters are
   * skipped without being checked.
   */
  public static Long[] getFormCompIdsFromRelTableName(String relTableName) throws DDLException {
    try {
      Long[] formCompIds = new Long[2];
      String compIdStr = relTableName.substring("rel_".length());
      String[] atemp = compIdStr.split("_");
      if (atemp.length != 2) {
        // This throw is caught by the catch below and replaced with an identical exception.
        throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_VALUE, "rel_table name ", relTableName);
      }
      formCompIds[0] = Long.parseLong(atemp[0]);
      formCompIds[1] = Long.parseLong(atemp[1]);
      return formCompIds;
    }
    catch(Exception e){
      // Null input, a name shorter than four characters, non-numeric parts and a wrong part count
      // all end up here.
      throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_VALUE, "rel_table name ", relTableName);
    }
  }

  /**
   * For "rel_12" this returns 12. A two-id name such as "rel_12_34" fails to parse and throws.
   */
  public static Long getFormCompIdFromRelTableName(String relTableName) throws DDLException {
    try {
      String compIdStr = relTableName.substring("rel_".length());
      return Long.parseLong(compIdStr);
    }
    catch(Exception e){
      throw new StorageRelationException(StorageRelationException.InternalErrorCode.INVALID_VALUE, "rel_table name ", relTableName);
    }
  }
}
