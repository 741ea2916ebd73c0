/*
 * Shared SQL generation for user-defined types. It rejects case-sensitive comparison and JOIN
 * clauses, writes criteria values as their string form, and passes database values through
 * unchanged for encryption and decryption. Subclasses must supply the database type name and the
 * default value.
 */
package com.zoho.commons.udt.adapter;

import com.adventnet.db.adapter.Ansi92SQLGenerator;
import com.adventnet.db.adapter.DTSQLGenerator;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;

public abstract class UDTSQLGenerator implements DTSQLGenerator {

  @Override
  public abstract String getDBDataType(ColumnDefinition colDef);

  @Override
  public String getValue(Object object, int operator, boolean caseSensitive) {
    if (caseSensitive) {
      throw new UnsupportedOperationException("Case sensitive comparison is not supported");
    }
    // A null object becomes the text "null" through String.valueOf.
    return String.valueOf(object);
  }

  @Override
  public String handleCaseSensitive(String string, boolean caseSensitive, boolean encrypt,
      Ansi92SQLGenerator.Clause clause) {
    if (caseSensitive) {
      throw new UnsupportedOperationException("Case sensitive comparison is not supported");
    }
    // The case-sensitivity check comes first, so a case-sensitive JOIN reports the case message.
    if (clause == Ansi92SQLGenerator.Clause.JOIN) {
      throw new UnsupportedOperationException("Unsupported query operation (JOIN) on UDT column");
    }
    return string;
  }

  @Override
  public String getDTSpecificEncryptionString(Column column, String dbValue) {
    return dbValue;
  }

  @Override
  public String getDTSpecificDecryptionString(Column column, String dbValue) {
    return dbValue;
  }

  @Override
  public abstract String getDefaultValue(Object string);
}
