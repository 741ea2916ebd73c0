/*
 * Holds settings for select-query monitoring, loaded once when the class is first used and
 * read-only afterwards. Whether monitoring is on comes from a JVM system property. The master
 * database id, the two host addresses, the retry count and the time sample count come from
 * Configuration, each with a default when its key is absent. Two connection URLs are built from
 * one shared template, and they differ only in the host. Any exception during loading is rethrown
 * as a RuntimeException, which makes class initialisation fail.
 */
package com.zoho.creator.querymonitor;

public class SelectQueryMonitoringProperties {
    
	/**
	 * Boolean.getBoolean reads a JVM system property rather than Configuration; it is true only
	 * when the property equals "true" ignoring case, so an unset property means monitoring is off.
	 */
	public static final Boolean SELECT_QUERY_MONITORING_ENABLED = Boolean.getBoolean("com.creator.mysql.monitor.selectquery");
	
	public static final Long DEFAULT_MASTER_DB_ID_VAL = Long.valueOf(295);
	public static final Long MASTER_DB_ID;
	
	public static final String DEFAULT_MYSQL_5_IP = "localhost";
	public static final String MYSQL_5_IP;
	
	public static final String DEFAULT_MYSQL_8_IP = "localhost";	
	public static final String MYSQL_8_IP;
	
	public static final String MYSQL_USERNAME;
	public static final String MYSQL_PASSWORD;
	
	public static final Integer DEFAULT_RETRY_COUNT = Integer.valueOf(2);
	public static final Integer RETRY_COUNT;
	
	public static final Integer DEFAULT_TIME_SAMPLE_COUNT = Integer.valueOf(3);
	public static final Integer TIME_SAMPLE_COUNT;
	
	public static final String MYSQL5_CONNECTION_URL;
	public static final String MYSQL8_CONNECTION_URL;
	
	
	static{
		try {
			String masterDBIdValue = com.zoho.conf.Configuration.getString("com.creator.mysql.monitor.selectquery.mysql.masterdbid");
			// A value that is present but not numeric makes Long.valueOf throw, which fails the
			// whole initialiser instead of falling back to the default.
			MASTER_DB_ID = masterDBIdValue != null ? Long.valueOf(masterDBIdValue) : DEFAULT_MASTER_DB_ID_VAL;
			
			String mysql5IP = com.zoho.conf.Configuration.getString("com.creator.mysql.monitor.selectquery.mysql5.ip");
			MYSQL_5_IP = mysql5IP != null ? mysql5IP : DEFAULT_MYSQL_5_IP;
			
			String mysql8IP = com.zoho.conf.Configuration.getString("com.creator.mysql.monitor.selectquery.mysql8.ip");
			MYSQL_8_IP = mysql8IP != null ? mysql8IP :DEFAULT_MYSQL_8_IP;
			
			// Neither the username nor the password has a fallback, so these hold exactly what
			// Configuration returns.
			MYSQL_USERNAME = com.zoho.conf.Configuration.getString("db.username");
			MYSQL_PASSWORD = com.zoho.conf.Configuration.getString("db.password");
			
			String retryCountValue = com.zoho.conf.Configuration.getString("com.creator.mysql.monitor.selectquery.retryCount");
			// The retry and sample counts parse the same way, so a non-integer value aborts
			// initialisation.
			RETRY_COUNT = retryCountValue != null ? Integer.valueOf(retryCountValue) : DEFAULT_RETRY_COUNT;
			
			String timeSampleCountValue = com.zoho.conf.Configuration.getString("com.creator.mysql.monitor.selectquery.timeSampleCount");
			TIME_SAMPLE_COUNT = timeSampleCountValue != null ? Integer.valueOf(timeSampleCountValue) : DEFAULT_TIME_SAMPLE_COUNT;
			
			// The template is db.url, then "&", then db.additional.properties, so the extra
			// properties are appended as further query parameters after those already in db.url.
			String connectionUrlTemplate = com.zoho.conf.Configuration.getString("db.url")+"&"+com.zoho.conf.Configuration.getString("db.additional.properties");
			
			// String.replace substitutes every literal occurrence of each placeholder; a null port
			// or name makes replace throw, and that is caught below.
			MYSQL5_CONNECTION_URL = connectionUrlTemplate
					.replace("$host", MYSQL_5_IP)
					.replace("$port", com.zoho.conf.Configuration.getString("db.port"))
					.replace("$dbName", com.zoho.conf.Configuration.getString("db.name"));
			
			// Uses the same template and port and name values, so the two URLs differ only in
			// $host.
			MYSQL8_CONNECTION_URL = connectionUrlTemplate
					.replace("$host", MYSQL_8_IP)
					.replace("$port", com.zoho.conf.Configuration.getString("db.port"))
					.replace("$dbName", com.zoho.conf.Configuration.getString("db.name"));
		}catch(Exception ex){
			// Because this is thrown from a static initialiser, the JVM reports it as
			// ExceptionInInitializerError, and later uses of the class fail with
			// NoClassDefFoundError.
			throw new RuntimeException("Problem in initializing SelectQueryMonitoringProperties");
		}
	}
}
