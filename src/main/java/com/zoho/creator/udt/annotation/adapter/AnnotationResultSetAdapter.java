/*
 * Reads an annotation column's value as raw bytes, by index or by alias, and ignores the data type
 * name. This matches AnnotationTransformer.unTransform, which casts its value to byte[].
 */
package com.zoho.creator.udt.annotation.adapter;

import com.adventnet.db.adapter.ResultSetAdapter;
import com.zoho.commons.udt.adapter.UDTResultSetAdapter;

import java.sql.SQLException;

public class AnnotationResultSetAdapter extends UDTResultSetAdapter {

  @Override
  public Object getValue(ResultSetAdapter resultSetAdapter, int index, String dataType)
      throws SQLException {
    // A SQL NULL yields null from getBytes.
    return resultSetAdapter.getResultSet().getBytes(index);
  }

  @Override
  public Object getValue(ResultSetAdapter resultSetAdapter, String columnAlias, String dataType)
      throws SQLException {
    return resultSetAdapter.getResultSet().getBytes(columnAlias);
  }
}
