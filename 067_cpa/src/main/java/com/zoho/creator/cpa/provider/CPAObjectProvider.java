/*
 * Abstract factory that the CPA layer uses to obtain query and utility managers, records, record
 * sets, DDL persistence, validators and batch managers. One implementation is loaded by class name
 * when this class is first initialized, and it is kept in a static field that getInstance returns.
 * Callers then ask that object for each service. Loading has no fallback: any failure is logged
 * and rethrown.
 */
package com.zoho.creator.cpa.provider;

import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.ddl.persistence.DDLPersistence;
import com.zoho.creator.cpa.ddl.validator.CPAKCValidator;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.cpa.interfaces.ToStringBuilder;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class CPAObjectProvider {

    private static final Logger LOGGER = Logger.getLogger(CPAObjectProvider.class.getName());
    private static CPAObjectProvider instance;

    static {
        try {
            // The reflective load needs the named class on the classpath with an accessible
            // no-argument constructor, and the class must extend this one or the cast fails.
            instance = (CPAObjectProvider) Class.forName("com.zoho.creator.cpaimpl.provider.CPAObjectProviderImpl").newInstance();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Failure during static initialization", ex);
            // A static block can only throw unchecked exceptions. Throwing here makes class
            // initialization fail, so the first use raises ExceptionInInitializerError and every
            // later use raises NoClassDefFoundError.
            throw new CPARuntimeException(ex);
        }
    }

    /**
     * Never null once initialization succeeds, because a failed load stops initialization.
     */
    public static CPAObjectProvider getInstance() {
        return instance;
    }

    public abstract QueryManager getQueryManagerInstance(CPAEnums.DataContext dataContext);

    public abstract Record getRecordInstance(RecordStore recordStore);

    public abstract RecordSet getRecordSetInstance(RecordStore recordStore);

    public abstract UtilityManager getUtilityManagerInstance();

    public abstract ToStringBuilder getToStringBuilderInstance();

    public abstract StatisticsManager getStatisticsManagerInstance();

    public abstract DDLPersistence getDDLPersistenceInstance();

    public abstract CPAKCValidator getCPAKCValidatorInstance();

    public abstract BatchProcessManager getBatchProcessManagerInstance();
}
