/*
 * Runs a SelectQuery through CreatorDataAccess against the DBSource held by CPAUtil.QUERY_PARAMS.
 * Each call reads that source again, so QUERY_PARAMS must already hold query params for the
 * current work before any of these methods is used.
 */
package com.zoho.creator.cpa.access;

import com.adventnet.ds.query.SelectQuery;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.DBSource;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCSelectStatement;
import com.zoho.creator.cpa.util.CPAUtil;

public class CPADataAccess {
    /**
     * Reads the source at call time, so it is never cached here.
     */
    private static DBSource getDataSource(){
        return CPAUtil.QUERY_PARAMS.get().getDbSource();
    }

    public static ZCDataSet getZCDataSet(SelectQuery selQuery) throws Exception {
        return CreatorDataAccess.getZCDataSet(selQuery, getDataSource());
    }

    /**
     * maxExecutionTime is passed unchanged to CreatorDataAccess, which applies the limit.
     */
    public static ZCDataSet getZCDataSet(SelectQuery selQuery,long maxExecutionTime) throws Exception {
        return CreatorDataAccess.getZCDataSet(selQuery, getDataSource(),maxExecutionTime);
    }

    /**
     * Returns a statement object rather than a loaded data set.
     */
    public static ZCSelectStatement getZCSelectStatement(SelectQuery selQuery) throws Exception {
        return CreatorDataAccess.getSelectStatement(selQuery,getDataSource());
    }
}
