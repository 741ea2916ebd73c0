/*
 * Supplies the jdbc:mysql driver settings: getConnectionUrl joins host, port and database into a
 * base URL and hands it, with the request payload and the list from getConnectionProperties, to
 * JDBCTaskUtil.getConnectionString, whose result is returned as is. Queries pass through unchanged
 * and validate accepts anything. The property list is rebuilt on each call, so getConnectionUrl
 * always works from a fresh copy.
 */
package com.zoho.creator.protocols.jdbc.connector;

import com.zoho.creator.protocols.jdbc.JDBCQuery;
import com.zoho.creator.protocols.jdbc.JDBCTaskUtil;

import java.util.ArrayList;
import java.util.List;

public class MySQLConnector implements JDBCConnector {

    @Override
    public String getDriver() {
        return "com.mysql.jdbc.Driver";
    }

    @Override
    public String getConnectionUrl(JDBCQuery dbQueryInfo) {
        String connectionUrl = JDBCTaskUtil.getConnectionString(JDBCTaskUtil.SQLType.MYSQL, "jdbc:mysql://" + dbQueryInfo.getHost() + ":" + dbQueryInfo.getPort() + "/" + dbQueryInfo.getDatabase(), dbQueryInfo.getPayload(), getConnectionProperties());
        return connectionUrl;
    }

    @Override
    public String getFormattedQuery(String query) {
        return query;
    }

    /**
     * Performs no checks and never throws, so any query, empty or null included, is accepted.
     */
    @Override
    public void validate(String query) {
        //No Op
    }

    /**
     * Returned for callers to fall back on; getConnectionUrl itself uses whatever port the
     * JDBCQuery holds.
     */
    @Override
    public int getDefaultPort() {
        return 3306;
    }

    @Override
    public List<JDBCTaskUtil.SQLConnectionProperties> getConnectionProperties() {
        // A new ArrayList per call, so a caller that adds or removes entries never changes what
        // later calls return. Each entry pairs a property name with the Java type of its value;
        // the comment lines only group entries and do not affect the list.
        List<JDBCTaskUtil.SQLConnectionProperties> propertyList = new ArrayList<>();
        //SSL Enablement
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("requireSSL", boolean.class));
        // Only this entry passes a third argument, false, beside its name and type; requireSSL
        // just above has none.
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("useSSL", boolean.class, false));
        //Client-side SSL Certificate Authentication
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("clientCertificateKeyStoreUrl", String.class));
        // Key store and trust store locations, types and passwords are all declared as String, and
        // verifyServerCertificate as boolean.
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("trustCertificateKeyStoreUrl", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("clientCertificateKeyStoreType", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("clientCertificateKeyStorePassword", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("trustCertificateKeyStoreType", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("trustCertificateKeyStorePassword", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("verifyServerCertificate", boolean.class));
        //Security
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("passwordCharacterEncoding", String.class));
        // Key file paths, cipher suite and protocol lists are strings here, with only
        // allowPublicKeyRetrieval taking a boolean.
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("serverRSAPublicKeyFile", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("allowPublicKeyRetrieval", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("enabledSSLCipherSuites", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("enabledTLSProtocols", String.class));
        //Networking
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("socksProxyHost", String.class));
        // Port, buffer sizes, traffic class and packet size use int.class; the two TCP flags use
        // boolean.class.
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("socksProxyPort", int.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("tcpNoDelay", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("tcpKeepAlive", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("tcpRcvBuf", int.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("tcpSndBuf", int.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("tcpTrafficClass", int.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("maxAllowedPacket", int.class));
        //Other
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("connectionLifecycleInterceptors", String.class));
        // Timeouts are declared as int.class, while class names, addresses and config names are
        // strings.
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("connectTimeout", int.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("interactiveClient", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("localSocketAddress", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("propertiesTransform", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("socketFactory", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("socketTimeout", int.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("useCompression", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("useConfigs", String.class));
        //Authentication
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("authenticationPlugins", String.class));
        // Plugin lists and the default plugin are strings; disconnectOnExpiredPasswords is the one
        // boolean in this group.
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("disabledAuthenticationPlugins", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("defaultAuthenticationPlugin", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("disconnectOnExpiredPasswords", boolean.class));
        //Failover
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("autoReconnect", boolean.class));
        // maxReconnects is an int count paired with the boolean autoReconnect.
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("maxReconnects", int.class));
        //Others
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("characterEncoding", String.class));
        // Encoding, collation, timezone and session settings are strings, and the remaining flags
        // in this group are booleans.
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("characterSetResults", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("connectionCollation", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("noTimezoneConversionForTimeType", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("noTimezoneConversionForDateType", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("serverTimezone", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("sessionVariables", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("strictFloatingPoint", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("strictFloatingPoint", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("transformedBitIsBoolean", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("treatUtilDateAsTimestamp", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("tinyInt1isBit", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("useTimezone", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("useUnicode", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("yearIsDateType", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("useGmtMillisForDatetimes", boolean.class));
        // The list is returned in insertion order, matching the order of the add calls above.
        return propertyList;
    }
}
