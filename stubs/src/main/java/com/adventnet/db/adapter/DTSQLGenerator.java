package com.adventnet.db.adapter;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;

// Stand-in for the maker's SQL generation hooks of a custom data type.
public interface DTSQLGenerator {
    String getDBDataType(ColumnDefinition colDef);

    String getValue(Object value, int operator, boolean caseSensitive);

    String handleCaseSensitive(String string, boolean caseSensitive, boolean encrypt, Ansi92SQLGenerator.Clause clause);

    String getDTSpecificEncryptionString(Column column, String dbValue);

    String getDTSpecificDecryptionString(Column column, String dbValue);

    String getDefaultValue(Object value);
}
