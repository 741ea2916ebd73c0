/*
 * SQL generation for annotation columns: the database type is JSON, no default value exists, and
 * every call to getValue throws, so no literal value can appear in criteria. The clause checks add
 * GROUP BY and ORDER BY to the base class's JOIN and case-sensitivity rejections.
 */
package com.zoho.creator.udt.annotation.adapter;

import com.adventnet.db.adapter.Ansi92SQLGenerator;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.zoho.commons.udt.adapter.UDTSQLGenerator;

public class AnnotationSQLGenerator extends UDTSQLGenerator {

  private static final String DB_DATATYPE = "JSON";

  @Override
  public String getDBDataType(ColumnDefinition colDef) {
    return DB_DATATYPE;
  }

  @Override
  public String getValue(Object object, int operator, boolean caseSensitive) {
    throw new UnsupportedOperationException("Unsupported value in criteria for Annotation column - only NULL is allowed");
  }

  @Override
  public String handleCaseSensitive(String string, boolean caseSensitive, boolean encrypt,
      Ansi92SQLGenerator.Clause clause) {
    // The base checks run first, so a case-sensitive or JOIN request fails with the base message.
    string = super.handleCaseSensitive(string, caseSensitive, encrypt, clause);
    if (clause == Ansi92SQLGenerator.Clause.GROUPBY || clause == Ansi92SQLGenerator.Clause.ORDERBY) {
      throw new UnsupportedOperationException("Unsupported query operation on Annotation column");
    }
    return string;
  }

  @Override
  public String getDefaultValue(Object object) {
    throw new UnsupportedOperationException("Default value is not supported for Annotation");
  }
}
