/*
 * Supplies the jdbc:oracle:thin driver settings, building the URL in service-name form when a
 * service name is set and in SID form otherwise, then passing it with the payload and the property
 * list to JDBCTaskUtil.getConnectionString. Queries pass through unchanged and validate accepts
 * anything.
 */
package com.zoho.creator.protocols.jdbc.connector;

import com.zoho.creator.protocols.jdbc.JDBCQuery;
import com.zoho.creator.protocols.jdbc.JDBCTaskUtil;

import java.util.ArrayList;
import java.util.List;

public class OracleConnector implements JDBCConnector {

    @Override
    public String getDriver() {
        return "oracle.jdbc.driver.OracleDriver";
    }

    @Override
    public String getConnectionUrl(JDBCQuery dbQueryInfo) {
        String serviceName = dbQueryInfo.getOracleServiceName();
        String sid = dbQueryInfo.getOracleSid();
        StringBuilder connectionUrl = new StringBuilder("jdbc:oracle:thin:@");
        // A null or empty service name falls back to the SID; the SID is appended without a check,
        // so a null SID becomes the text null in the URL.
        if( serviceName != null && !serviceName.isEmpty() ){
            // Example: host host1, port 1521, service svc gives
            // jdbc:oracle:thin:@//host1:1521/svc.
            connectionUrl.append("//").append(dbQueryInfo.getHost()).append(":").append(dbQueryInfo.getPort()).append("/").append(serviceName);
        }else{
            // Example: same host and port with SID orcl gives jdbc:oracle:thin:@host1:1521:orcl,
            // colon-separated with no leading slashes.
            connectionUrl.append(dbQueryInfo.getHost()).append(":").append(dbQueryInfo.getPort()).append(":").append(sid);
        }
        // Host, port and service or SID are all in the base URL before the payload and property
        // list are handed over.
        return JDBCTaskUtil.getConnectionString(JDBCTaskUtil.SQLType.ORACLE, connectionUrl.toString(), dbQueryInfo.getPayload(), getConnectionProperties());
    }

    @Override
    public String getFormattedQuery(String query) {
        return query;
    }

    @Override
    public void validate(String query) {
        //No-Op
    }

    /**
     * Port for callers to fall back on; getConnectionUrl reads the port from the JDBCQuery.
     */
    @Override
    public int getDefaultPort() {
        return 1521;
    }

    @Override
    public List<JDBCTaskUtil.SQLConnectionProperties> getConnectionProperties() {
        // A fresh list per call in which every entry is declared as String.class, timeouts and
        // sizes included, and none passes a third argument.
        List<JDBCTaskUtil.SQLConnectionProperties> propertyList = new ArrayList<>();
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("oracle.jdbc.defaultRowPrefetch", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("oracle.jdbc.readTimeout", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("oracle.jdbc.thinSsl", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("oracle.jdbc.thinSslTrustStore", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("oracle.jdbc.thinSslTrustStorePassword", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("oracle.net.encryption_client", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("oracle.net.crypto_checksum_client", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("oracle.jdbc.implicitStatementCacheSize", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("oracle.jdbc.maxCachedBufferSize", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("oracle.jdbc.maxStatements", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("oracle.jdbc.loginTimeout", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("oracle.net.CONNECT_TIMEOUT", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("oracle.net.READ_TIMEOUT", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("oracle.jdbc.poolingConnections", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("oracle.jdbc.useFetchSizeWithLongColumn", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("oracle.jdbc.V8Compatible", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("oracle.jdbc.autoCommit", String.class));

        return propertyList;
    }
}
