/*
 * Abstract base for reading a user-defined type column from a result set, either by column index
 * or by alias, with the data type name passed to both.
 */
package com.zoho.commons.udt.adapter;

import com.adventnet.db.adapter.DTResultSetAdapter;
import com.adventnet.db.adapter.ResultSetAdapter;

import java.sql.SQLException;

public abstract class UDTResultSetAdapter implements DTResultSetAdapter {

  public abstract Object getValue(ResultSetAdapter resultSetAdapter, int index, String dataType)
      throws SQLException;

  public abstract Object getValue(ResultSetAdapter resultSetAdapter, String columnAlias,
      String dataType) throws SQLException;
}
