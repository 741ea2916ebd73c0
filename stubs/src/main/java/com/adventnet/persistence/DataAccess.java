package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UpdateQuery;

import javax.transaction.TransactionManager;

// Stand-in for the maker's static persistence entry point; delegates to one PersistenceBean.
public final class DataAccess {
    private static final PersistenceBean BEAN = new PersistenceBean();

    private DataAccess() {
    }

    public static DataObject constructDataObject() throws DataAccessException {
        return BEAN.constructDataObject();
    }

    public static DataObject get(SelectQuery query) throws DataAccessException {
        return BEAN.get(query);
    }

    public static DataObject get(String tableName, Criteria criteria) throws DataAccessException {
        return BEAN.get(tableName, criteria);
    }

    public static DataObject get(String tableName, Row condition) throws DataAccessException {
        return BEAN.get(tableName, condition);
    }

    public static DataObject add(DataObject dataObject) throws DataAccessException {
        return BEAN.add(dataObject);
    }

    public static int add(InsertQueryImpl query) throws DataAccessException {
        return BEAN.add(query);
    }

    public static DataObject update(DataObject dataObject) throws DataAccessException {
        return BEAN.update(dataObject);
    }

    public static int update(UpdateQuery query) throws DataAccessException {
        return BEAN.update(query);
    }

    public static int delete(Criteria criteria) throws DataAccessException {
        return BEAN.delete(criteria);
    }

    public static int delete(DeleteQuery query) throws DataAccessException {
        return BEAN.delete(query);
    }

    public static int delete(Row row) throws DataAccessException {
        return BEAN.delete(row);
    }

    public static void createTable(String moduleName, TableDefinition td) throws DataAccessException {
        BEAN.createTable(moduleName, td);
    }

    public static void alterTable(AlterTableQuery query) throws DataAccessException {
        BEAN.alterTable(query);
    }

    /** A database failure comes back as the SQLException itself, so callers can read its error code. */
    public static void dropTable(String tableName) throws DataAccessException, java.sql.SQLException {
        try {
            BEAN.dropTable(tableName);
        } catch (DataAccessException e) {
            if (e.getCause() instanceof java.sql.SQLException) {
                throw (java.sql.SQLException) e.getCause();
            }
            throw e;
        }
    }

    public static int delete(String tableName, Criteria criteria) throws DataAccessException {
        DeleteQuery q = new com.adventnet.ds.query.DeleteQueryImpl(tableName);
        q.setCriteria(criteria);
        return BEAN.delete(q);
    }

    public static DataObject get(java.util.List tableNames, Criteria criteria) throws DataAccessException {
        return BEAN.get(tableNames, criteria);
    }

    public static DataObject getForPersonality(String personalityName, Criteria criteria) throws DataAccessException {
        return BEAN.getForPersonality(personalityName, criteria);
    }

    /** Fills the row's empty generated columns from their generators. */
    public static void generateValues(Row row) throws DataAccessException {
        BEAN.generateValues(row);
    }

    public static DataObject fillGeneratedValues(DataObject dataObject) throws DataAccessException {
        return BEAN.fillGeneratedValues(dataObject);
    }

    public static void registerForMetaDataChanges(com.adventnet.db.persistence.metadata.MetaDataChangeListener listener) {
        PersistenceBean.addMetaDataChangeListener(listener);
    }

    public static TransactionManager getTransactionManager() {
        return TxManager.getInstance();
    }
}
