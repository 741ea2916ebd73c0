/*
 * Adapter for the annotation column type that reports the JDBC OTHER type code and rejects every
 * alter operation on such a column.
 */
package com.zoho.creator.udt.annotation.adapter;

import com.adventnet.ds.query.AlterOperation;
import com.zoho.commons.udt.adapter.UDTAdapter;

import java.sql.Connection;
import java.sql.Types;

public class AnnotationAdapter extends UDTAdapter {

  @Override
  public int getJavaSQLType() {
    return Types.OTHER;
  }

  @Override
  public void validateAlterOperation(Connection connection, AlterOperation operation) {
    throw new UnsupportedOperationException("Alter operation is not supported for ANNOTATION type column");
  }
}
