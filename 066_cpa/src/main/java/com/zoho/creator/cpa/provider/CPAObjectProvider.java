package com.zoho.creator.cpa.provider;

import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.ddl.cassandra.DDLLogger;
import com.zoho.creator.cpa.ddl.persistence.DDLPersistence;
import com.zoho.creator.cpa.ddl.validator.CPAKCValidator;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.field.internal.DeprecatedFieldProxy;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.cpa.interfaces.ToStringBuilder;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Factory for the concrete managers, records and helpers; exactly one instance exists per class
 * loader, created when this class initializes.
 */
public abstract class CPAObjectProvider {
    private static final Logger LOGGER = Logger.getLogger(CPAObjectProvider.class.getName());
    private static CPAObjectProvider instance;

    // The implementation is loaded reflectively so this module has no compile-time dependency on it.
    static
    {
        Class newInstance;
        try
        {
            // The implementation needs a public no-argument constructor for newInstance to
            // succeed.
            newInstance = Class.forName("com.zoho.creator.cpaimpl.provider.CPAObjectProviderImpl");
            instance = (CPAObjectProvider) newInstance.newInstance();
        }
        catch (Exception e)
        {
            // Any failure, including a missing class or a failed cast, is logged before
            // rethrowing, because the JVM reports it only as ExceptionInInitializerError on first
            // use and NoClassDefFoundError afterwards.
            LOGGER.log(Level.SEVERE, "Failure during static initialization", e);
            throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION);
        }
    }
    
    /**
     * Gets the instance of the CPAObjectProvider
     * @return the instance of the CPAObjectProvider
     */
    public static CPAObjectProvider getInstance() {
        // Non-null whenever this class initialized; on failure the class itself is unusable.
        return instance;
    }
    
    /**
     * Builds and gets query manager instance.
     * @param queryParams the parameters used to build the query manager
     * @return newly created query manager
     */
    public abstract QueryManager getQueryManagerInstance(QueryParams queryParams);
    
    /**
     * Builds an instance of a record.
     * @param recordStorage the record storage of the managed record
     * @return the built record
     */
    public abstract Record getRecordInstance(RecordStore recordStorage);
    
    /**
     * Builds an instance of a record set.
     * @param recordStorage the record storage of the managed record set
     * @return the built record set
     */
    public abstract RecordSet getRecordSetInstance(RecordStore recordStorage);
    
    /**
     * Called by UtilityManager.getInstance on every invocation.
     */
    public abstract UtilityManager getUtilityManagerInstance();
    
    public abstract ToStringBuilder getToStringBuilderInstance();
    
    public abstract StatisticsManager getStatisticsManagerInstance();
    
    public abstract DDLPersistence getDDLPersistenceInstance();
    
    public abstract CPAKCValidator getCPAKCValidatorInstance();
    
    public abstract DeprecatedFieldProxy getDeprecatedFieldProxyInstance();
    
    public abstract BatchProcessManager getBatchProcessManagerInstance();
    public abstract DDLLogger getDDLLoggerInstance();

    public abstract void registerDataChangeHolderInTransaction() throws Exception;
}
