/*
 * Turns the query objects (update, select, delete, insert) into SQL through the shared
 * SQLQueryTemplate and runs them. Writes go through fireWriteQueries on one pooled connection.
 * Reads go through executeQuery, which fills a map of table name to EntitySet. It then calls
 * itself for each related sub-query, restricted to the parent rows' primary keys, and merges those
 * rows into the same map. The static helpers build that map and merge repeated column values on an
 * entity.
 */
package com.zoho.deluge.query;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.db.adapter.ResultSetAdapter;
import com.adventnet.db.adapter.postgres.PostgresResultSetAdapter;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstructionException;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ColumnValueObj;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.util.Util;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SQLQueryConstructor {

    private SQLQueryTemplate template = null;
    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(SQLQueryConstructor.class.getName());

    public SQLQueryConstructor() {
        template = SQLQueryTemplate.getInstance();
    }

    /**
     * Checks the kinds in the order update, read, delete, insert and returns the SQL of the first
     * match; a query of none of these kinds gives null.
     */
    public String getQueryString(Query qry) throws QueryConstructionException {
        String queryString = null;
        try {
            if (qry.isUpdate()) {
                queryString = template.getUpdateQuery((UpdateQuery) qry).getSQL();
                return queryString;
            }
            if (qry.isRead()) {
                queryString = template.getReadQuery((SelectQuery) qry).getSQL();
                return queryString;
            }
            if (qry.isDelete()) {
                queryString = template.getDeleteQuery((DeleteQuery) qry).getSQL();
                return queryString;
            }
            if (qry.isInsert()) {
                queryString = template.getInsertQuery((InsertQuery) qry).getSQL();
                return queryString;
            }
        } catch (Exception ex) {
            // Logs the criteria for read, delete and update queries, then rethrows the original
            // exception; insert failures are rethrown without a log.
            if (qry.isRead()) {
                LOGGER.log(java.util.logging.Level.SEVERE, "query conversion to string failed : selectquery criteria = {0}", new Object[]{((SelectQuery) qry).getCriteria()});
            } else if (qry.isDelete()) {
                LOGGER.log(java.util.logging.Level.SEVERE, "query conversion to string failed : deletequery criteria = {0}", new Object[]{((DeleteQuery) qry).getCriteria()});
            } else if (qry.isUpdate()) {
                LOGGER.log(java.util.logging.Level.SEVERE, "query conversion to string failed : Updatequery criteria = {0}", new Object[]{((UpdateQuery) qry).getCriteria()});
            }
            throw ex;
        }
        return null;
    }


    /** The query's SQL prepared on the connection with its values bound. */
    private PreparedStatement prepare(Connection connection, Query qry) throws SQLException, QueryConstructionException {
        // Anything that is not update, read or delete is cast to InsertQuery, so an unexpected
        // kind fails with a ClassCastException here.
        com.adventnet.ds.query.SqlWriter.Sql sql = qry.isUpdate() ? template.getUpdateQuery((UpdateQuery) qry) : qry.isRead() ? template.getReadQuery((SelectQuery) qry) : qry.isDelete() ? template.getDeleteQuery((DeleteQuery) qry) : template.getInsertQuery((InsertQuery) qry);
        PreparedStatement ps = connection.prepareStatement(sql.getSQL());
        for (int i = 0; i < sql.getParams().size(); i++) {
            // JDBC parameter indexes start at 1, so the params list element i is bound to position
            // i + 1.
            ps.setObject(i + 1, sql.getParams().get(i));
        }
        return ps;
    }

    public void fireWriteQueries(List<Query> queries) throws SQLException {
        Connection connection = null;
        String queryString = null;
        try {
            // All queries run in list order on one connection. An empty or null list opens no
            // connection, but the finally block still runs.
            if (queries != null && queries.size() > 0) {
                RelationalAPI relAPI = Util.getRelAPI();
                connection = Util.getConnection(relAPI);
                Iterator<Query> queriesItr = queries.iterator();
                while (queriesItr.hasNext()) {
                    Query query = queriesItr.next();
                    // Select queries are skipped with a log, not executed.
                    if (query instanceof SelectQuery) {
                        LOGGER.log(Level.SEVERE, "------Unwanted select query generation");
                    } else {
                        // The SQL text is kept only so the catch below can log the query that
                        // failed.
                        queryString = this.getQueryString(query);
                        try (PreparedStatement ps = prepare(connection, query)) { ps.executeUpdate(); }
                    }
                }
            }
        } catch (QueryConstructionException qce) {
            LOGGER.log(Level.INFO, qce.getMessage());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "QUERY EXCEPTION-----" + queryString, e);
            throw e;
        } finally {
            // The "CreatorUserData" cache is invalidated whenever the feature check passes, even
            // after a failure.
            if (FeatureUtil.isFeatureEnabled(780)) {
                CCDIUtil.invalidate("CreatorUserData");
            }
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception ex) {
                LOGGER.log(Level.INFO, ex.getMessage());
            }
        }
    }

    /**
     * With entitySet null the rows build a new map. Otherwise they are merged into the given map
     * as children of parentEntities. Failures while executing or reading are logged and swallowed,
     * and the map comes back as it was. The caller owns the connection.
     */
    public HashMap<String, EntitySet> executeQuery(Query qry, ExecutionReferencer referencer, Connection connection, RelationalAPI relAPI, HashMap<String, EntitySet> entitySet, EntitySet parentEntities, RelatedQuery currentRelQry) throws SQLException, QueryConstructionException, MetaDataException {

        /* Generate Query String */
        LOGGER.log(java.util.logging.Level.INFO, "COMBINED VALUE::QUERY CONS:::: ");
        // Called outside the try, so a construction failure propagates; the text is used only in
        // the failure log.
        String queryString = getQueryString(qry);

        Statement stmt = null;
        try {
            ResultSetAdapter rs = null;
            stmt = prepare(connection, qry);
            rs = new ResultSetAdapter(((PreparedStatement) stmt).executeQuery());

            if (entitySet == null) {
                entitySet = getEntitySet(rs, qry, null, referencer);
                LOGGER.log(java.util.logging.Level.INFO, "COMBINED VALUE::QUERY CONS::GET ENT SET:: ");
            } else {
                mergeRelatedEntitySet(rs, (SelectQuery) qry, parentEntities, referencer, entitySet, currentRelQry);
                LOGGER.log(java.util.logging.Level.INFO, "COMBINED VALUE::QUERY CONS::MER ENT SET:: ");
            }
        } catch (Exception e) {
            LOGGER.log(java.util.logging.Level.INFO, "EXCEPTION OCCURED:::ENCRYPTED {0}", new Object[]{queryString});
            LOGGER.log(java.util.logging.Level.INFO, e.getMessage(), e);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception ex) {
                LOGGER.log(java.util.logging.Level.INFO, ex.getMessage(), ex);
            }
        }

        // Sub-queries run only when the main table produced an EntitySet, and each recursive call
        // merges into the same map.
        if (qry.isRead() && entitySet != null) {
            SelectQuery selQry = (SelectQuery) qry;
            List<RelatedQuery> relQuery = selQry.getSubQueries();

            EntitySet mainEntitySet = entitySet.get(qry.getTable().getTableName());

            if (relQuery != null && mainEntitySet != null) {
                for (int qryInd = 0; qryInd < relQuery.size(); qryInd++) {
                    LOGGER.log(java.util.logging.Level.INFO, "COMBINED VALUE::QUERY CONS::qryInd:: {0}", new Object[]{qryInd});
                    RelatedQuery eachRelQry = relQuery.get(qryInd);
                    SelectQuery eachSubQry = eachRelQry.getQuery();
                    Criteria cri = eachSubQry.getCriteria();
                    // The sub-query's criteria is replaced in place by one on the same column and
                    // comparator, matched against the main rows' primary keys. The passed query is
                    // changed by this call.
                    eachSubQry.setCriteria(new Criteria(cri.getColumn(), mainEntitySet.getPKs().toArray(), cri.getComparator()));
                    executeQuery(eachSubQry, referencer, connection, relAPI, entitySet, mainEntitySet, eachRelQry);
                }
            }
        }

        return entitySet;
    }

    /**
     * @param returnvalue flag to return object.
     */
    public Object executeQuery(Query qry, ExecutionReferencer referencer, boolean returnvalue) throws SQLException, QueryConstructionException {

        // With returnvalue true the whole run is handed to WorkFlowInfoImpl, and no connection is
        // opened here.
        if (returnvalue) {
            return WorkFlowInfoImpl.executeQuery(qry, referencer);
        }

        Connection connection = null;
        HashMap<String, EntitySet> entitySet = null;
        try {
            RelationalAPI relAPI = Util.getRelAPI();
            connection = Util.getConnection(relAPI);
            entitySet = executeQuery(qry, referencer, connection, relAPI, null, null, null);
            return entitySet;
        } catch (Exception ex) {
            LOGGER.log(java.util.logging.Level.INFO, "COMBINED VALUE::EXEC QUERY:::: ", ex);
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception ex) {
                LOGGER.log(java.util.logging.Level.INFO, "COMBINED VALUE::connection QUERY:::: ", ex);
            }
        }
        return entitySet;
    }

    private HashMap<String, EntitySet> getEntitySet(ResultSetAdapter rsa, Query qry, EntitySet entitySet, ExecutionReferencer reference) throws SQLException, MetaDataException {
        return WorkFlowInfoImpl.getEntitySet(rsa, qry, entitySet, reference);
    }

    private HashMap<String, EntitySet> mergeRelatedEntitySet(ResultSetAdapter rsa, Query qry, EntitySet mainEntitySet, ExecutionReferencer reference, HashMap<String, EntitySet> relatedEntities, RelatedQuery relQuery) throws SQLException, MetaDataException {

        return WorkFlowInfoImpl.mergeRelatedEntitySet(rsa, qry, mainEntitySet, reference, relatedEntities, relQuery);
    }

    /**
     * Returns the distinct values of columnName in first-seen row order. The HashSet gives
     * constant-time duplicate checks, and the list keeps the order. tableName is not read.
     */
    public Object fireAndGetColumnValues(Query query, String tableName, String columnName) throws Exception {
        String queryString = getQueryString(query);
        RelationalAPI relationalAPI = RelationalAPI.getInstance();
        ResultSet rs = null;
        List<Object> columnValues = new ArrayList<>();
        HashSet<Object> columnValsHashset = new HashSet<>();
        try (Connection conn = relationalAPI.getConnection(); PreparedStatement stmt = prepare(conn, query)) {
            ResultSetAdapter rsa = new ResultSetAdapter(stmt.executeQuery());
            // For the Postgres adapter the superclass's getResultSet is called by reflection with
            // access forced, not through the public call.
            if ((Object) rsa instanceof PostgresResultSetAdapter) {
                Method mtd = rsa.getClass().getSuperclass().getDeclaredMethod("getResultSet");
                mtd.setAccessible(true);
                rs = (ResultSet) mtd.invoke(rsa);
            } else {
                rs = rsa.getResultSet();
            }

            while (rs.next()) {
                Object value = rs.getObject(columnName);
                // Example: rows a, b, a, null, null give [a, b, null]; null is kept once like any
                // other value.
                if (!columnValsHashset.contains(value)) {
                    columnValues.add(value);
                    columnValsHashset.add(value);
                }
            }
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
        return columnValues;
    }

    /**
     * Folds a repeated column value into a list on the new value object, then stores it on the
     * entity, replacing the old one. Examples: old "a", new "b" gives [a, b]; old "a", new "a"
     * keeps the scalar "a"; a missing column is added as is.
     */
    public static void addOrUpdateColumn(Entity entity, ColumnValueObj newValObj, boolean multiSelectField) {
        String columnName = newValObj.getColumnName();
        if (entity.hasColumn(columnName)) {
            ColumnValueObj colValObj = entity.getColumnValueObj(columnName);
            Object val = colValObj.getValue();
            List<Object> li = null;
            // An existing list is reused, not copied, so appending also changes the list held by
            // the old value object.
            if (val instanceof List) {
                li = (List) val;
            } else if (val != null && !val.equals(newValObj.getValue())) {
                li = new ArrayList<>();
                li.add(colValObj.getValue());
            }
            // The list gets the new value only if it is not already in it.
            if (li != null && !li.contains(newValObj.getValue())) {
                li.add(newValObj.getValue());
                newValObj.setValue(li);
            } else if (li != null) {
                newValObj.setValue(li);
                try {
                    String msg = columnName + " +++++" + val + "+++++" + entity;
                    LOGGER.log(Level.SEVERE, msg);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "error at 366");
                }
            }
        }
        entity.addColumn(newValObj);
    }

    public static Entity getEntity(EntitySet entitySet, Long pk) {
        // Null-tolerant lookup: a missing set gives null instead of a NullPointerException.
        if (entitySet == null) {
            return null;
        }
        return entitySet.getEntity(pk);
    }

    public static void updateEntitySetMap(HashMap<String, EntitySet> entitySetMap, Entity entity) {
        String tableName = entity.getTableName();
        // The first entity of a table creates its EntitySet; later ones are added to the existing
        // set.
        EntitySet entitySet = (entitySetMap.containsKey(tableName)) ? entitySetMap.get(tableName) : new EntitySet();
        entitySet.addEntity(entity);
        entitySetMap.put(tableName, entitySet);
    }

    public static HashMap<String, List<SelectColumn>> reOrderColumnByTable(List<SelectColumn> columnList) {
        HashMap<String, List<SelectColumn>> columns = new HashMap<String, List<SelectColumn>>();
        List<SelectColumn> tableCol = null;
        for (int i = 0; i < columnList.size(); i++) {
            SelectColumn column = columnList.get(i);
            // Related columns are grouped under their parent table's alias or name, others under
            // their own table. Columns keep their list order within each group.
            String tableAliasName = column.isRelColumn()?((RelatedColumn)(Object)column).getParentTable().getAliasOrTableName():column.getTable().getAliasOrTableName();
            if (columns.containsKey(tableAliasName)) {
                tableCol = columns.get(tableAliasName);
            } else {
                tableCol = new ArrayList<>();
            }
            tableCol.add(column);
            columns.put(tableAliasName, tableCol);
        }
        return columns;
    }
}
