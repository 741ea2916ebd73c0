package com.zoho.commons.db.rdbms;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.exception.sql.ZCLSQLException;

import java.sql.Connection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the maker's named database access service (every name uses the one configured PostgreSQL database).
public class DBAccessAPI {
    private static final Map<String, DBAccessAPI> INSTANCES = new ConcurrentHashMap<>();
    private final String name;

    private DBAccessAPI(String name) {
        this.name = name;
    }

    public static DBAccessAPI getInstance(String name) {
        return INSTANCES.computeIfAbsent(name, DBAccessAPI::new);
    }

    public String getName() {
        return name;
    }

    public ZCDataSet getDataSet(SelectQuery query) {
        Connection c = null;
        try {
            c = RelationalAPI.getInstance().getConnection();
            return new ZCDataSet(c, RelationalAPI.getInstance().executeQuery(query, c));
        } catch (Exception e) {
            if (c != null) {
                try {
                    c.close();
                } catch (java.sql.SQLException ignored) {
                    // closing after failure
                }
            }
            throw new ZCLSQLException(e);
        }
    }

    public DataObject getDataObject(SelectQuery query) {
        try {
            return DataAccess.get(query);
        } catch (DataAccessException e) {
            throw new ZCLSQLException(e);
        }
    }

    public DataObject getDataObject(String tableName, Criteria criteria) {
        try {
            return DataAccess.get(tableName, criteria);
        } catch (DataAccessException e) {
            throw new ZCLSQLException(e);
        }
    }

    public int update(UpdateQuery query) {
        try {
            return DataAccess.update(query);
        } catch (DataAccessException e) {
            throw new ZCLSQLException(e);
        }
    }

    public DataObject update(DataObject dataObject) {
        try {
            return DataAccess.update(dataObject);
        } catch (DataAccessException e) {
            throw new ZCLSQLException(e);
        }
    }

    public int delete(DeleteQuery query) {
        try {
            return DataAccess.delete(query);
        } catch (DataAccessException e) {
            throw new ZCLSQLException(e);
        }
    }

    public int delete(String tableName, Criteria criteria) {
        DeleteQuery q = new DeleteQueryImpl(tableName);
        q.setCriteria(criteria);
        return delete(q);
    }
}
