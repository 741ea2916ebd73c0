/*
 * Checks whether a table, found by name in persistence metadata, defines every given column name.
 * It returns false at the first missing column and true when the iterator is empty.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;

import java.util.Iterator;

public class DBUtil {

  public static boolean doesAllColumnsExists(String tableName, Iterator<String> columnNames) throws Exception {
    TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
    while (columnNames.hasNext()) {
      String actualColumnName = columnNames.next();
      if (tableDefinition.getColumnDefinitionByName(actualColumnName) == null) {
        return false;
      }
    }
    return true;
  }
}
