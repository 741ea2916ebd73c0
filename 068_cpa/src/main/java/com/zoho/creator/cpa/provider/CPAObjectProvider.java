/*
 * Loads one concrete provider at class-load time by reflectively creating a class with a fixed
 * name, then hands that object out through getInstance. Callers such as UtilityManager.getInstance
 * obtain each manager, record and validator through the abstract factory methods, so this module
 * only names the abstract type. The static block writes the instance field and nothing else
 * assigns it, so every caller shares that one provider.
 */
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
import com.zoho.creator.cpa.keyconstraint.KeyConstraintManager;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.logging.Level;
import java.util.logging.Logger;

// @formatter:off
public abstract class CPAObjectProvider {
    private static final Logger LOGGER = Logger.getLogger(CPAObjectProvider.class.getName());

    /**
     * Assigned only in the static block below and returned unchanged by getInstance.
     */
    private static CPAObjectProvider instance;

    static {
    	try {
    		// The named class must be on the classpath, subclass this type and have an accessible
    		// no-argument constructor; otherwise the resulting lookup, construction or cast
    		// exception falls into the catch.
    		instance = (CPAObjectProvider) Class.forName("com.zoho.creator.cpaimpl.provider.CPAObjectProviderImpl").newInstance();
    	}
    	catch(Exception ex) {
    	    LOGGER.log(Level.SEVERE, "Failure during static initialization", ex);
    	    // An exception thrown from a static initializer reaches the first user wrapped in
    	    // ExceptionInInitializerError, and later uses of the class fail with
    	    // NoClassDefFoundError.
    	    throw new CPARuntimeException(ex, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION);
    	}
    }

    /**
     * No locking is needed here because the JVM finishes class initialization before any thread
     * can run this method.
     */
    public static CPAObjectProvider getInstance() {
        return instance;
    }
    
    public abstract QueryManager getQueryManagerInstance(QueryParams params);

    public abstract Record getRecordInstance(RecordStore store);

    public abstract RecordSet getRecordSetInstance(RecordStore store);

    public abstract UtilityManager getUtilityManagerInstance();
    
    public abstract ToStringBuilder getToStringBuilderInstance(); 

    public abstract StatisticsManager getStatisticsManagerInstance();

    public abstract DDLPersistence getDDLPersistenceInstance();

    public abstract CPAKCValidator getCPAKCValidatorInstance();

    public abstract DeprecatedFieldProxy getDeprecatedFieldProxyInstance();

    public abstract BatchProcessManager getBatchProcessManagerInstance();
    
    public abstract DDLLogger getDDLLoggerInstance();

    public abstract KeyConstraintManager getKeyConstraintManagerInstance();

    public abstract void registerDataChangeHolderInTransaction() throws Exception;
}
