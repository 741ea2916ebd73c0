/*
 * Abstract base that pairs a conversion of a column value with its reverse, each given the table,
 * column and data type names; only transform may throw any exception.
 */
package com.zoho.commons.udt.adapter;

import com.adventnet.db.adapter.DTTransformer;

import java.io.IOException;

public abstract class UDTTransformer implements DTTransformer {

  public abstract Object transform(String tableName, String columnName, Object value,
      String dataType) throws Exception;

  public abstract Object unTransform(String tableName, String columnName, Object value,
      String dataType) throws IOException;
}
