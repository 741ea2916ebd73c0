package com.adventnet.db.persistence.metadata.util;

import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;

import java.net.URL;
import java.util.List;

// Stand-in for the maker's metadata store contract: data dictionaries (modules) and the table definitions in them.
public interface MetaDataInfo {
    DataDictionary getDataDictionary(String moduleName) throws MetaDataException;

    void addDataDictionaryConfiguration(DataDictionary dataDictionary) throws MetaDataException;

    void addTableDefinition(String moduleName, TableDefinition tableDefinition) throws MetaDataException;

    /** Takes the table's definition as it is after the alter. */
    void alterTableDefinition(AlterTableQuery query) throws MetaDataException;

    /** Null when the table is not known. */
    TableDefinition getTableDefinitionByName(String tableName) throws MetaDataException;

    ForeignKeyDefinition getForeignKeyDefinitionByName(String foreignKeyName) throws MetaDataException;

    /** Definitions of the tables joined to the table by a foreign key (either way); null when none. */
    List getAllRelatedTableDefinitions(String tableName) throws MetaDataException;

    /** Foreign keys between the two tables (either way); null when none. */
    List getForeignKeys(String tableName1, String tableName2) throws MetaDataException;

    String getModuleNameOfTable(String tableName) throws MetaDataException;

    boolean removeTableDefinition(String tableName) throws MetaDataException;

    /** Foreign keys of other tables that reference the table; null when none. */
    List getReferringForeignKeyDefinitions(String tableName) throws MetaDataException;

    /** As getReferringForeignKeyDefinitions(String), only keys that reference the column. */
    List getReferringForeignKeyDefinitions(String tableName, String columnName) throws MetaDataException;

    /** Names of the tables whose foreign keys reference the table. */
    List getReferringTableNames(String tableName) throws MetaDataException;

    /** Writes the known definitions to the log. */
    void dump() throws MetaDataException;

    DataDictionary loadDataDictionary(URL url, boolean createTable) throws MetaDataException;

    DataDictionary loadDataDictionary(URL url, boolean createTable, String moduleName) throws MetaDataException;

    void validateTableDefinition(TableDefinition tableDefinition) throws MetaDataException;

    void validateAlterTableQuery(AlterTableQuery query) throws MetaDataException;

    TemplateMetaHandler getTemplateHandler(String moduleName) throws MetaDataException;
}
