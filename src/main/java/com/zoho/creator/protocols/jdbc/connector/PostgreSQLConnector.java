/*
 * Supplies the jdbc:postgresql driver settings: getConnectionUrl builds host, port and database
 * into a base URL and passes it, with the request payload and the property list, to
 * JDBCTaskUtil.getConnectionString. Queries are returned unchanged, validate performs no checks,
 * and getConnectionProperties declares each listed property with its value type in a new list per
 * call.
 */
package com.zoho.creator.protocols.jdbc.connector;

import com.zoho.creator.protocols.jdbc.JDBCQuery;
import com.zoho.creator.protocols.jdbc.JDBCTaskUtil;

import java.util.ArrayList;
import java.util.List;

public class PostgreSQLConnector implements JDBCConnector {

    @Override
    public String getDriver() {
        return "org.postgresql.Driver";
    }

    @Override
    public String getConnectionUrl(JDBCQuery dbQueryInfo) {
        return JDBCTaskUtil.getConnectionString(JDBCTaskUtil.SQLType.POSTGRESQL, "jdbc:postgresql://" + dbQueryInfo.getHost() + ":" + dbQueryInfo.getPort() + "/" + dbQueryInfo.getDatabase(), dbQueryInfo.getPayload(), getConnectionProperties());
    }

    @Override
    public String getFormattedQuery(String query) {
        return query;
    }

    /**
     * Never throws, so empty and null queries are accepted as well.
     */
    @Override
    public void validate(String query) {
        //No-Op
    }

    /**
     * Returned for callers to fall back on; getConnectionUrl uses the JDBCQuery port.
     */
    @Override
    public int getDefaultPort() {
        return 5432;
    }

    @Override
    public List<JDBCTaskUtil.SQLConnectionProperties> getConnectionProperties() {
        // Built anew on each call, so changes a caller makes to the returned list do not carry
        // over. Each entry pairs a property name with the Java type of its value; the group
        // comments do not affect the list.
        List<JDBCTaskUtil.SQLConnectionProperties> propertyList = new ArrayList<>();
        //Connection
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("ssl", boolean.class));
        // The ssl flag just above is boolean; the factory, mode, certificate, key, verifier and
        // password settings are strings.
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("sslfactory", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("sslfactoryarg", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("sslmode", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("sslcert", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("sslkey", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("sslrootcert", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("sslhostnameverifier", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("sslpasswordcallback", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("sslpassword", String.class));
        // The response timeout and protocol version are the only int entries in this group.
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("sslResponseTimeout", int.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("protocolVersion", int.class));
        //Encoding
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("allowEncodingChanges", boolean.class));
        //Other
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("logUnclosedConnections", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("preferQueryMode", String.class));
        // The only entry here with a third argument, 100, beside its name and int type.
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("defaultRowFetchSize", int.class, 100));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("loginTimeout", int.class));
        //Timeouts
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("connectTimeout", int.class));
        // connectTimeout above and the socket and cancel timeouts are ints; the TCP flags that
        // follow are booleans.
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("socketTimeout", int.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("cancelSignalTimeout", int.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("tcpKeepAlive", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("tcpNoDelay", boolean.class));
        //Metadata
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("unknownLength", int.class));
        // unknownLength above is an int; the string type and application name are strings.
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("stringtype", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("ApplicationName", String.class));
        //Kerberos
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("kerberosServerName", String.class));
        // Server and application names are strings, jaasLogin is boolean and gssEncMode is a
        // string.
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("jaasApplicationName", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("jaasLogin", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("gssEncMode", String.class));
        //GSSAPI
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("gsslib", String.class));
        // gsslib above and sspiServiceClass are strings, the response timeout an int and useSpnego
        // a boolean.
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("gssResponseTimeout", int.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("sspiServiceClass", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("useSpnego", boolean.class));
        //Replica
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("readOnly", boolean.class));
        // Read-only and host-selection settings mix types: readOnly, disableColumnSanitiser and
        // loadBalanceHosts are booleans, hostRecheckSeconds is an int, and the rest are strings.
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("readOnlyMode", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("disableColumnSanitiser", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("assumeMinServerVersion", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("currentSchema", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("targetServerType", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("hostRecheckSeconds", int.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("loadBalanceHosts", boolean.class));
        //Socket factory
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("socketFactory", String.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("socketFactoryArg", String.class));
        //Fetching
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("adaptiveFetch", boolean.class));
        // adaptiveFetch above is a boolean; its minimum and maximum entries are ints.
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("adaptiveFetchMinimum", int.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("adaptiveFetchMaximum", int.class));
        //Utility
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("logServerErrorDetail", boolean.class));
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("quoteReturningIdentifiers", boolean.class));
        //Authentication Plugin
        propertyList.add( new JDBCTaskUtil.SQLConnectionProperties("authenticationPluginClassName", String.class));
        // The list is returned in the order of the add calls, ending with the authentication
        // plugin class name as a string.
        return propertyList;
    }
}
