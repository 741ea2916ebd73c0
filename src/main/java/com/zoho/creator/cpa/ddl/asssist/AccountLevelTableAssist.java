/*
 * Builds the database table definition for account-level tables of two kinds, names and addresses,
 * using the storage table name from the table's identifier. Each definition gets a BIGINT primary
 * key column filled by a unique value generator whose name comes from the table name. It then gets
 * a fixed list of nullable-style CHAR columns made by one shared helper. Any other
 * AccountLevelTable subtype yields no definition.
 */
package com.zoho.creator.cpa.ddl.asssist;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.zoho.creator.cpa.ddl.impl.AddressTable;
import com.zoho.creator.cpa.ddl.impl.NameTable;
import com.zoho.creator.cpa.ddl.table.AccountLevelTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.util.DDLUtil;
import com.zoho.creator.cpa.util.CPAUtil;

/**
 * Wraps one AccountLevelTable and only reads it, so an instance can be reused to build the same
 * definition again.
 */
public class AccountLevelTableAssist {

    private AccountLevelTable accountLevelTable;

    public AccountLevelTableAssist(AccountLevelTable accountLevelTable) {
        this.accountLevelTable = accountLevelTable;
    }

    /**
     * Chooses the layout by the runtime subtype of the wrapped table; for a table that is neither
     * NameTable nor AddressTable the result is null, which callers must handle.
     */
    public TableDefinition getMickeyCreateTableDefinition() throws Exception {
        String tableName = accountLevelTable.getTableIdentifier().getStorageTableName();
        if (accountLevelTable instanceof NameTable) {
            return getNameTableDefinition(tableName);

        } else if (accountLevelTable instanceof AddressTable) {
            return getAddressTableDefinition(tableName);
        }
        return null;
    }


    private TableDefinition getNameTableDefinition(String tableName) throws MetaDataException
    {
        TableDefinition tableDefinition = new TableDefinition();
        tableDefinition.setTableName(tableName);
        // Both layouts use the same fixed module name for the created table.
        tableDefinition.setModuleName("appcreatorgen");
        // The primary key column name comes from CPAUtil.concatenate on the table name and the _PK
        // suffix, and the same value also names the primary key constraint below.
        String pkName = CPAUtil.concatenate(tableName, "_PK");
        ColumnDefinition pkColumnDefinition = new ColumnDefinition();
        pkColumnDefinition.setColumnName(pkName);
        pkColumnDefinition.setDataType("BIGINT");
        // The key column draws its values from a unique value generator whose name is built from
        // the table name plus _UG, so each table has its own generator.
        UniqueValueGeneration uniqueValueGeneration = new UniqueValueGeneration();
        String uvgName = CPAUtil.concatenate(tableName, "_UG");
        uniqueValueGeneration.setGeneratorName(uvgName);
        pkColumnDefinition.setUniqueValueGeneration(uniqueValueGeneration);
        tableDefinition.addColumnDefinition(pkColumnDefinition);
        PrimaryKeyDefinition primaryKeyDefinition = new PrimaryKeyDefinition();
        // The constraint name and its single column name are the same string.
        primaryKeyDefinition.setName(pkName);
        primaryKeyDefinition.addColumnName(pkName);
        tableDefinition.setPrimaryKey(primaryKeyDefinition);
        // After the key come four CHAR columns for the name parts, in this order.
        tableDefinition.addColumnDefinition(getCharColumnDefinition("PREFIX"));
        tableDefinition.addColumnDefinition(getCharColumnDefinition("FIRST_NAME"));
        tableDefinition.addColumnDefinition(getCharColumnDefinition("LAST_NAME"));
        tableDefinition.addColumnDefinition(getCharColumnDefinition("SUFFIX"));
        return tableDefinition;
    }

    /**
     * Same key, generator and module setup as the name layout; only the column list below differs,
     * so a change to the key shape must be made in both methods.
     */
    private TableDefinition getAddressTableDefinition(String tableName) throws MetaDataException
    {
        TableDefinition tableDefinition = new TableDefinition();
        tableDefinition.setTableName(tableName);
        tableDefinition.setModuleName("appcreatorgen");
        String pkName = CPAUtil.concatenate(tableName, "_PK");
        ColumnDefinition pkColumnDefinition = new ColumnDefinition();
        pkColumnDefinition.setColumnName(pkName);
        pkColumnDefinition.setDataType("BIGINT");
        UniqueValueGeneration uniqueValueGeneration = new UniqueValueGeneration();
        String uvgName = CPAUtil.concatenate(tableName, "_UG");
        uniqueValueGeneration.setGeneratorName(uvgName);
        pkColumnDefinition.setUniqueValueGeneration(uniqueValueGeneration);
        tableDefinition.addColumnDefinition(pkColumnDefinition);
        PrimaryKeyDefinition primaryKeyDefinition = new PrimaryKeyDefinition();
        primaryKeyDefinition.setName(pkName);
        primaryKeyDefinition.addColumnName(pkName);
        tableDefinition.setPrimaryKey(primaryKeyDefinition);
        // Eight CHAR columns follow the key, in this order.
        tableDefinition.addColumnDefinition(getCharColumnDefinition("ADDRESS_LINE_1"));
        tableDefinition.addColumnDefinition(getCharColumnDefinition("ADDRESS_LINE_2"));
        tableDefinition.addColumnDefinition(getCharColumnDefinition("DISTRICT_CITY"));
        tableDefinition.addColumnDefinition(getCharColumnDefinition("STATE_PROVINCE"));
        tableDefinition.addColumnDefinition(getCharColumnDefinition("POSTAL_CODE"));
        tableDefinition.addColumnDefinition(getCharColumnDefinition("COUNTRY"));
        // Coordinates are stored as CHAR text, and these two column names are lower-case unlike
        // the rest.
        tableDefinition.addColumnDefinition(getCharColumnDefinition("latitude"));
        tableDefinition.addColumnDefinition(getCharColumnDefinition("longitude"));
        return tableDefinition;
    }

    /**
     * Every name and address column comes from this one call, so changing its length of 255, the
     * boolean flag or the null last argument changes all of them at once.
     */
    private ColumnDefinition getCharColumnDefinition(String columnName) throws MetaDataException {
        return DDLUtil.getNewColumnDefinition(columnName, SColumn.Type.CHAR, 255, true, null);
    }
}
