/*
 * Supplies the jdbc:sap driver settings, with the database given as a databaseName URL parameter
 * and queries passed through SpecialCharFormatter.formatQuery; no validation is done and no
 * property list is offered.
 */
package com.zoho.creator.protocols.jdbc.connector;

import com.zoho.creator.protocols.jdbc.JDBCQuery;
import com.zoho.creator.protocols.jdbc.JDBCTaskUtil;
import com.zoho.creator.protocols.jdbc.formatter.SpecialCharFormatter;

import java.util.List;

public class SapHanaConnector implements JDBCConnector {

    @Override
    public String getDriver() {
        return "com.sap.db.jdbc.Driver";
    }

    @Override
    public String getConnectionUrl(JDBCQuery dbQueryInfo) {
        return String.format("jdbc:sap://%s:%d/?databaseName=%s", dbQueryInfo.getHost(), dbQueryInfo.getPort(), dbQueryInfo.getDatabase());
    }

    @Override
    public String getFormattedQuery(String query) {
        return  SpecialCharFormatter.formatQuery(query);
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
