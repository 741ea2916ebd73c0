/*
 * Loads the select query monitoring settings once, on first use of the class. The enable flag
 * comes from a JVM system property, and the rest comes from a configuration.properties file
 * located relative to the working directory. Missing monitoring keys fall back to the DEFAULT_
 * constants. Both MySQL URLs are built from one template and differ only in host. Any failure
 * makes class initialization fail, so later uses of the class fail too.
 */
package com.zoho.creator.querymonitor;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class SelectQueryMonitoringProperties {

    public static final Boolean SELECT_QUERY_MONITORING_ENABLED;
    public static final String MYSQL8_CONNECTION_URL;
    public static final String MYSQL5_CONNECTION_URL;
    public static final Long MASTER_DB_ID;
    public static final String MYSQL_8_IP;
    public static final String MYSQL_5_IP;
    public static final String MYSQL_USERNAME;
    public static final String MYSQL_PASSWORD;
    public static final Integer RETRY_COUNT;
    public static final Integer TIME_SAMPLE_COUNT;

    public static final Long DEFAULT_MASTER_DB_ID_VAL = 295l;
    public static final String DEFAULT_MYSQL_5_IP = "localhost";
    public static final String DEFAULT_MYSQL_8_IP = "localhost";
    public static final Integer DEFAULT_RETRY_COUNT = 2;
    public static final Integer DEFAULT_TIME_SAMPLE_COUNT = 3;

    static {
        // Boolean.getBoolean reads a JVM system property, not the file, and is true only when that
        // property equals true, ignoring case.
        SELECT_QUERY_MONITORING_ENABLED = Boolean.getBoolean("com.creator.mysql.monitor.selectquery");
        // Resolves to the working directory's parent, then tomcat/webapps/ROOT/WEB-INF/conf, so
        // the JVM must start in a directory that sits beside tomcat.
        String confPropertyFile = System.getProperty("user.dir") + "/../tomcat/webapps/ROOT/WEB-INF/conf/configuration.properties";
        try (InputStream file = new FileInputStream(confPropertyFile);) {
            Properties configProperties = new Properties();
            configProperties.load(file);
            String masterDBIdValue = configProperties.getProperty("com.creator.mysql.monitor.selectquery.mysql.masterdbid");
            // A non-numeric value throws NumberFormatException, which the catch below turns into
            // the RuntimeException.
            MASTER_DB_ID = masterDBIdValue != null ? Long.valueOf(masterDBIdValue) : DEFAULT_MASTER_DB_ID_VAL;

            String mysql5IP = configProperties.getProperty("com.creator.mysql.monitor.selectquery.mysql5.ip");
            MYSQL_5_IP = mysql5IP != null ? mysql5IP : DEFAULT_MYSQL_5_IP;

            String mysql8IP = configProperties.getProperty("com.creator.mysql.monitor.selectquery.mysql8.ip");
            MYSQL_8_IP = mysql8IP != null ? mysql8IP : DEFAULT_MYSQL_8_IP;
            
            // The credentials have no defaults and stay null when their keys are absent.
            MYSQL_USERNAME = configProperties.getProperty("db.username");
            MYSQL_PASSWORD = configProperties.getProperty("db.password");

            String retryCountValue = configProperties.getProperty("com.creator.mysql.monitor.selectquery.retryCount");
            RETRY_COUNT = retryCountValue != null ? Integer.valueOf(retryCountValue) : DEFAULT_RETRY_COUNT;

            String timeSampleCountValue = configProperties.getProperty("com.creator.mysql.monitor.selectquery.timeSampleCount");
            TIME_SAMPLE_COUNT = timeSampleCountValue != null ? Integer.valueOf(timeSampleCountValue) : DEFAULT_TIME_SAMPLE_COUNT;

            // The URL template carries $host, $port and $dbName placeholders
            String connectionUrlTemplate = configProperties.getProperty("db.url") + "&" + configProperties.getProperty("db.additional.properties");
            // String.replace substitutes every occurrence, so with the default host each $host
            // becomes localhost. A missing db.port or db.name makes replace throw, which fails
            // initialization.
            MYSQL5_CONNECTION_URL = connectionUrlTemplate
                    .replace("$host", MYSQL_5_IP).replace("$port", configProperties.getProperty("db.port")).replace("$dbName", configProperties.getProperty("db.name"));
            MYSQL8_CONNECTION_URL = connectionUrlTemplate
                    .replace("$host", MYSQL_8_IP).replace("$port", configProperties.getProperty("db.port")).replace("$dbName", configProperties.getProperty("db.name"));
        } catch (Exception e) {
            // A static initializer cannot throw checked exceptions, and the final fields are left
            // unassigned on this path, so an unchecked throw is the only exit.
            throw new RuntimeException("Problem in initializing SelectQueryMonitoringProperties");
        }
    }
}
