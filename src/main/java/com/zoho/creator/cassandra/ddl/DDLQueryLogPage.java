/*
 * Holds one page of DDL query logs with the lastFetchedQueryId cursor, which a caller can place
 * back into DDLQueryLogInput to request the following page.
 */
package com.zoho.creator.cassandra.ddl;

import com.zoho.creator.cpa.ddl.cassandra.DDLQueryLog;

import java.util.List;

public class DDLQueryLogPage {
    private List<DDLQueryLog> queryLogList;
    private Long lastFetchedQueryId;

    public DDLQueryLogPage(List<DDLQueryLog> queryLogList, Long lastFetchedQueryId) {
        this.queryLogList = queryLogList;
        this.lastFetchedQueryId = lastFetchedQueryId;
    }

    public List<DDLQueryLog> getQueryLogList() {
        return queryLogList;
    }

    public Long getLastFetchedQueryId() {
        return lastFetchedQueryId;
    }
}
