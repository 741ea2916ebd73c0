package com.zoho.atom.migration;

import com.zoho.commons.ds.BigList;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * This is an abstract class designed to handle all data migration mechanisms. All DataMigration scripts are to be written in an implementation of this class.
 * Generally the steps involved in a DataMigration script is as follows. 
 * <ul>
 * <li>Get all affected scope identifiers i.e. the identifiers belonging to customers(workspace) </li> 
 * <li>Validate each scope and consider for migration if it is a valid scope.</li> 
 * <li>Fetch data related to the scope and process it as much needed</li> 
 * <li>Batch insert the data at destination location, generally these can be properties files(for config data) or Database table with a specific scope to be modified </li> 
 * </ul>
 */
public abstract class DataMigration {

    /**
     * Null until setMigrationRequestId is called; getInputFile then builds a path starting with
     * "null".
     */
    private Long migrationRequestId;

    /**
     * This method will have all logic to actually do the data migration on a scope basis.
     * 
     * @param scopeId      :  Scope a.k.a Identifier of the multi-tenant user.
     * @param oldVersion   : The DataMigration version already executed in the instance.
     * @param isReverting  : If DataMigration script is in the process of revert.
     *                     In some cases, the execution of DataMigration can be guarded using this condition.   
     * @throws Exception
     */
    public abstract void execute(String scopeId, long oldVersion, boolean isReverting) throws Exception;

    /**
     * This method will execute any custom operations(get product specific details, grab caches) to get all scope ids affected by the DataMigration.
     * 
     * @return BigList<String>   :  A Big list of string elements which are scope identifiers.
     * @throws Exception
     */
    public abstract BigList<String> getAllScopeIds() throws Exception;

    /**
     * This method will execute any custom operations to get the scope for accessing public data
     *
     * @return public scope in the form of String
     * @throws Exception
     */
    public abstract String getPublicScopeId() throws Exception;

    /**
     * This method will return current DataCenter of Calling datacenter.
     * 
     * @return The current execution location or datacenter in string format.
     */
    public abstract String getCurrentDC();

    /**
     * This function will return if the given scope needs to be considered for migration or not.
     * 
     * @return YES - to indicate this scope is valid for migration.
     *         NO- to indicate this scope is a 'NOT VALID' for migration.
     */
    public abstract boolean isValidScope(String scopeId);

    @Deprecated
    public abstract Map<Long, String> getSASAccountsDetails(BigList<String> scopeIds) throws Exception;

    /**
     * This method returns the corrupted SAS account ids mapped to their login names
     */
    public abstract Map<Long,String> getCorruptedSASAccountsDetails() throws Exception;

    /**
     * This method will return the resource stream for the file in this path : ${requestID}/${DC}/${fileName}
     * @param fileName - corresponding file name for getting data
     * @return - input stream of the file
     */
    public final InputStream getInputFile(String fileName) {
        // Path is requestId/DC/fileName joined with "/", e.g. "42/US/data.csv", on every platform.
        // The DC part comes from getCurrentDC(). A missing resource gives a null stream, not an
        // exception.
        return DataMigration.class.getClassLoader().getResourceAsStream(getMigrationRequestId() + "/" + getCurrentDC() + "/" + fileName);
    }

    /**
     * May be null if the id was never set.
     */
    public final Long getMigrationRequestId() {
        return migrationRequestId;
    }

    public final void setMigrationRequestId(Long migrationRequestId) {
        this.migrationRequestId = migrationRequestId;
    }

}
