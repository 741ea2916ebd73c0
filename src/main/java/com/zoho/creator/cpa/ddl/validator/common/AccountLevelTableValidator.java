/*
 * Confirms that an account-level table is registered in Account_Level_Table under its storage
 * table name and that the stored TYPE fits the table's class. checkNotNull is a static guard for
 * the object and its identifier, meant to run before construction. validate then issues one select
 * on TYPE filtered by TABLE_NAME and reads only the first row. A missing row or a type that does
 * not match a NameTable or AddressTable is reported as a StorageTableException, and SQL failures
 * are wrapped in DDLException.
 */
package com.zoho.creator.cpa.ddl.validator.common;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.SelectStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.impl.AddressTable;
import com.zoho.creator.cpa.ddl.impl.NameTable;
import com.zoho.creator.cpa.ddl.table.AccountLevelTable;

import java.util.logging.Logger;

public class AccountLevelTableValidator {

    private AccountLevelTable accountLevelTable;
    private static final Logger LOGGER = Logger.getLogger(AccountLevelTable.class.getName());

    public AccountLevelTableValidator(AccountLevelTable accountLevelTable) {
        this.accountLevelTable = accountLevelTable;
    }

    /**
     * The checks run in order (object, then identifier, then identifier rules), so each later step
     * sees non-null input.
     */
    public static void checkNotNull(AccountLevelTable accountLevelTable) throws DDLException {
        if (accountLevelTable == null) {
            throw new StorageTableException(StorageTableException.InternalErrorCode.NULL_IS_GIVEN, "AccountLevelTable");
        }
        if (accountLevelTable.getTableIdentifier() == null) {
            throw new StorageTableException(StorageTableException.InternalErrorCode.NULL_IS_GIVEN, "AccountLevelTable TableIdentifier");
        }
        TableIdentifierValidator.validateAccountLevelTableIdentifier(accountLevelTable);
    }

    public void validate() throws DDLException {
        // Relies on checkNotNull having already passed for this table's identifier.
        String altTableName = accountLevelTable.getTableIdentifier().getStorageTableName();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Level_Table", "Account_Level_Table"));
        selectQuery.addSelectColumn(Column.getColumn("Account_Level_Table", "TYPE"));
        Column tableNameColumn = Column.getColumn("Account_Level_Table", "TABLE_NAME");
        Criteria criteria = ZCCriteria.get(tableNameColumn, altTableName, 2);
        selectQuery.setCriteria(criteria);
        try {
            // Both the statement and the data set are closed by try-with-resources, including when
            // a type check throws.
            try (SelectStatement zcStatement = CreatorDataAccess.getDBAccess().getSelectStatement(selectQuery);
                    ZCDataSet zcDataSet = zcStatement.executeQuery()) {
                if (zcDataSet.next()) {
                    // Index 1 is the first selected column, TYPE.
                    int type = ( int ) zcDataSet.getValue(1);
                    // Name tables must have type 33, address tables type 34
                    if (accountLevelTable instanceof NameTable && type != 33) {
                        throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_ALT_TYPE, accountLevelTable.toString());
                    }
                    // Classes other than NameTable and AddressTable pass whatever type is stored.
                    if (accountLevelTable instanceof AddressTable && type != 34) {
                        throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_ALT_TYPE, accountLevelTable.toString());
                    }
                } else {
                    // No row means the table has no account-level metadata under this name.
                    throw new StorageTableException(StorageTableException.InternalErrorCode.ALT_TABLE_META_DOES_NOT_EXIST, accountLevelTable.toString());
                }
            }
        } catch (ZCLSQLException exception) {
            throw new DDLException(exception);
        }
    }

}
