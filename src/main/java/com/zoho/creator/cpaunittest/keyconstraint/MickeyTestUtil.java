/*
 * Each mutating method builds an AlterTableQuery for one named table, adds one index or unique-key
 * change to it, and submits it through AppCreatorUtil.getPersistence().alterTable. The lookup
 * methods read the table's TableDefinition from MetaDataUtil and compare names exactly. Each index
 * or unique key created here covers a single column. Exceptions from the persistence layer are
 * rethrown unchanged.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;

import java.sql.SQLException;

// Creates, drops and looks up indexes and unique keys directly on the
// underlying tables through the persistence layer
public class MickeyTestUtil {

    public static void createIndex(String columnName, String indexName, String tableName)
            throws SQLException, QueryConstructionException, DataAccessException{

        try {
            // The index gets exactly one column, named by columnName.
            IndexDefinition indexDefinition = new IndexDefinition();
            indexDefinition.setName(indexName);

            IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition(columnName);
            indexDefinition.addIndexColumnDefinition(indexColumnDefinition);

            // The query only collects changes for tableName; nothing reaches the table until
            // alterTable runs.
            AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
            alterTableQuery.addIndex(indexDefinition);

            AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
        }
        catch (Exception e) {
            // Rethrown as is; the declared exception types cover what callers must handle.
            throw e;
        }
    }

    public static void createUniqueKey(String columnName, String constraintName, String tableName)
            throws SQLException, QueryConstructionException, DataAccessException{

        try {
            UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
            uniqueKeyDefinition.setName(constraintName);
            // A single-column unique key; adding a second column would need another addColumn
            // call.
            uniqueKeyDefinition.addColumn(columnName);

            AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
            alterTableQuery.addUniqueKey(uniqueKeyDefinition);

            AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
        }
        catch (Exception e) {
            throw e;
        }
    }

    public static void dropIndex(String indexName, String tableName)
            throws SQLException, QueryConstructionException, DataAccessException {
        try {
            AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
            // The index is addressed by name only, so no column information is needed to drop it.
            alterTableQuery.dropIndex(indexName);

            AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
        }
        catch (Exception e) {
            throw e;
        }
    }

    public static void dropUniqueKey(String constraintName, String tableName)
            throws SQLException, QueryConstructionException, DataAccessException {
        try {
            AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
            // removeUniqueKey takes the constraint name; the alterTable call below applies the
            // removal.
            alterTableQuery.removeUniqueKey(constraintName);

            AppCreatorUtil.getPersistence().alterTable(alterTableQuery);
        }
        catch (Exception e) {
            throw e;
        }
    }

    public static boolean hasIndex(String indexName, String tableName) throws MetaDataException {
        // The table definition is read from metadata rather than from the form, so this reflects
        // the physical table.
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);

        for (IndexDefinition indexDefinition : tableDefinition.getIndexes()) {
            // Names are matched exactly and case-sensitively, and the method returns on the first
            // match; it returns false when the table has no indexes.
            if (indexDefinition.getName().equals(indexName)) {
                return true;
            }
        }

        return false;
    }

    public static boolean hasUniqueKey(String constraintName, String tableName) throws MetaDataException {
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);

        for (UniqueKeyDefinition uniqueKeyDefinition : tableDefinition.getUniqueKeys()) {
            // Same exact-name scan as hasIndex, applied to the table's unique keys.
            if (uniqueKeyDefinition.getName().equals(constraintName)) {
                return true;
            }
        }

        return false;
    }
}
