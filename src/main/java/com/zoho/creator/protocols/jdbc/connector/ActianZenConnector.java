/*
 * Describes how to reach a jdbc:pervasive server: a fixed driver class, a URL built only from
 * host, port and database, queries returned unchanged, no validation and a null property list.
 */
package com.zoho.creator.protocols.jdbc.connector;

import com.zoho.creator.protocols.jdbc.JDBCQuery;
import com.zoho.creator.protocols.jdbc.JDBCTaskUtil;

import java.util.List;

public class ActianZenConnector implements JDBCConnector {

    @Override
    public String getDriver() {
        return "com.pervasive.jdbc.v2.Driver";
    }

    @Override
    public String getConnectionUrl(JDBCQuery dbQueryInfo) {
        return String.format("jdbc:pervasive://%s:%d/%s?transport=tcp", dbQueryInfo.getHost(), dbQueryInfo.getPort(), dbQueryInfo.getDatabase());
    }

    @Override
    public String getFormattedQuery(String query) {
        return query;
    }

    @Override
    public void validate(String query) {
        //No-Op
    }

    @Override
    public int getDefaultPort() {
        return 30015;
    }

    @Override
    public List<JDBCTaskUtil.SQLConnectionProperties> getConnectionProperties() {
        return null;
    }
}
