/*
 * Abstract base for user-defined type adapters that adds a JDBC type code and leaves
 * alter-operation validation to each subclass.
 */
package com.zoho.commons.udt.adapter;

import com.adventnet.db.adapter.DTAdapter;
import com.adventnet.ds.query.AlterOperation;

import java.sql.Connection;

public abstract class UDTAdapter implements DTAdapter {

  public abstract int getJavaSQLType();

  @Override
  public abstract void validateAlterOperation(Connection connection, AlterOperation operation);
}
