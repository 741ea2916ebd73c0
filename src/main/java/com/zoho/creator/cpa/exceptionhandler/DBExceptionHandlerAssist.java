/*
 * Selects a database-specific helper that inspects error message text, keyed by the database type
 * that ZCLProperties reports, and caches one helper per type. Subclasses implement the checks and
 * extractions declared below.
 */
package com.zoho.creator.cpa.exceptionhandler;

import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.util.ZCLProperties;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DBExceptionHandlerAssist
{
    /**
     * Concurrent map, so getInstance can be called from several threads.
     */
    private static final Map<DBType, DBExceptionHandlerAssist> ASSIST_INSTANCES = new ConcurrentHashMap<>();
    
    public static DBExceptionHandlerAssist getInstance() {
        DBType dbType = ZCLProperties.getDBType();
        // Builds the helper only on the first request for a type, and later calls return the
        // cached one.
        return ASSIST_INSTANCES.computeIfAbsent(dbType, (key) ->
        {
            switch (key) {
                case MYSQL: return new MySQLDBExceptionHandlerAssist();
                case POSTGRES: return new PostgreSQLDBExceptionHandlerAssist();
                case MSSQL: return new MSSQLDBExceptionHandlerAssist();
                // The thrown exception leaves no map entry, so every call for an unsupported type
                // throws again.
                default:
                    throw new IllegalArgumentException("Unsupported DBType: " + key);
            }
        });
    }
    
    public abstract boolean isDuplicateValueException(String errorMessage);
    
    public abstract String getDuplicateValue(String errorMessage);
    
    public abstract String[] getTokenizedDuplicateValues(String errorMessage);

    public abstract String getConstraintName(String errorMessage);
    
    public abstract boolean isUpdateColumnNotFoundException(String errorMessage);

    public abstract String getFieldIdFromUpdateColumnNotFoundException(String errorMessage);

    public abstract boolean isUpdateTableNotFoundException(String errorMessage);
}
