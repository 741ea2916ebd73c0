/*
 * Supplies the SQL Server specifics for the JDBCConnector contract: the driver class name, a
 * connection URL built from the query's host, port, optional instance and optional database, a
 * default port, and a catalogue of driver connection properties with their value types.
 * getConnectionUrl passes the base URL, the query's payload and that catalogue together to
 * JDBCTaskUtil.getConnectionString, so the property list returned here is exactly what that helper
 * receives for this connector. Queries leave getFormattedQuery unchanged, and validate rejects
 * none of them.
 */
package com.zoho.creator.protocols.jdbc.connector;

import com.zoho.creator.protocols.jdbc.JDBCQuery;
import com.zoho.creator.protocols.jdbc.JDBCTaskUtil;

import java.util.ArrayList;
import java.util.List;

public class SqlServerConnector implements JDBCConnector {

    @Override
    public String getDriver() {
        // Fully qualified class name of the SQL Server JDBC driver, returned as a plain string.
        return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
    }

    @Override
    public String getConnectionUrl(JDBCQuery dbQueryInfo) {
        // The instance is read once so that the null check and the appended value use the same
        // result.
        String instance = dbQueryInfo.getInstance();
        return JDBCTaskUtil.getConnectionString(JDBCTaskUtil.SQLType.SQLSERVER, "jdbc:sqlserver://" + dbQueryInfo.getHost() + ":" + dbQueryInfo.getPort() + ";" + (instance != null ? "instanceName=" + instance + ";" : "") + (dbQueryInfo.getDatabase() != null ? "databaseName=" + dbQueryInfo.getDatabase() + ";" : ""), dbQueryInfo.getPayload(), getConnectionProperties());
    }

    @Override
    public String getFormattedQuery(String query) {
        // The query is returned exactly as given, with no SQL Server specific rewriting.
        return query;
    }

    /**
     * Because the body does nothing, no query is refused and no exception is raised for this
     * connector.
     */
    @Override
    public void validate(String query) {
        // Method intentionally left empty.
    }

    @Override
    public int getDefaultPort() {
        // Only reported to callers; getConnectionUrl always takes the port from the query and
        // never falls back to this value.
        return 1433;
    }

    @Override
    public List<JDBCTaskUtil.SQLConnectionProperties> getConnectionProperties() {
        // A new list is built on every call, so a caller that changes the result does not affect
        // later calls. Each of the 57 entries pairs a driver property name with the Java type its
        // value is expected to have (String, int or boolean), and they keep this insertion order.
        List<JDBCTaskUtil.SQLConnectionProperties> propertyList = new ArrayList<>();
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("accessToken", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("accessTokenCallbackClass", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("applicationIntent", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("applicationName", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("authentication", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("authenticationScheme", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("calcBigDecimalPrecision", boolean.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("cancelQueryTimeout", int.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("clientCertificate", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("clientKey", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("clientKeyPassword", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("columnEncryptionSetting", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("connectRetryCount", int.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("connectRetryInterval", int.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("datetimeParameterType", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("domainName", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("enclaveAttestationUrl", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("enclaveAttestationProtocol", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("encrypt", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("failoverPartner", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("fips", boolean.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("fipsProvider", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("hostNameInCertificate", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("integratedSecurity", boolean.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("ipaddresspreference", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("jaasConfigurationName", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("keyStoreAuthentication", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("keyStoreLocation", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("keyStorePrincipalId", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("keyStoreSecret", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("lastUpdateCount", boolean.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("lockTimeout", int.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("loginTimeout", int.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("msiClientId", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("multiSubnetFailover", boolean.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("packetSize", int.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("portNumber", int.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("queryTimeout", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("realm", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("sendTimeAsDatetime", boolean.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("serverCertificate", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("serverName", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("serverNameAsACE", boolean.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("serverSpn", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("socketTimeout", int.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("sslProtocol", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("trustServerCertificate", boolean.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("trustStore", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("trustStorePassword", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("trustStoreType", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("useDefaultGSSCredential", boolean.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("useDefaultJaasConfig", boolean.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("workstationID", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("xopenStates", boolean.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("transparentNetworkIPResolution", boolean.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("trustManagerClass", String.class));
        propertyList.add(new JDBCTaskUtil.SQLConnectionProperties("sendStringParametersAsUnicode", boolean.class));

        return propertyList;
    }
}
