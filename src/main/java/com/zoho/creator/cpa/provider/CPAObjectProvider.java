/*
 * Supplies one shared provider that hands out implementations of the query, record, record-set,
 * DDL, key-constraint, batch and bulk-write service types. A concrete subclass is loaded by class
 * name through reflection when this class is first initialized. It is kept in a static field that
 * getInstance returns, and callers then ask that object for each service. If loading fails, class
 * initialization fails, so getInstance never runs with the field unset.
 */
package com.zoho.creator.cpa.provider;

import com.zoho.creator.cpa.batchprocess.BatchProcessManager;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobManager;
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

public abstract class CPAObjectProvider {
	private static final Logger LOGGER = Logger.getLogger(CPAObjectProvider.class.getName());
	private static CPAObjectProvider instance;
	
	static {		
		try {
			// newInstance calls the implementation's no-argument constructor; exceptions from the
			// class lookup, the construction or the cast all land in the catch below.
			instance = (CPAObjectProvider) Class.forName("com.zoho.creator.cpaimpl.provider.CPAObjectProviderImpl").newInstance();
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failure during static initialization", e);
			// Throwing from the static block fails class initialization, so later uses of this
			// class fail too.
			throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION);
		}
	}
	
	public static CPAObjectProvider getInstance()
	{
		// Not synchronized; the static initializer has already set the value.
		return instance;
	}
	
	public abstract QueryManager getQueryManagerInstance(QueryParams queryParams);
	public abstract Record getRecordInstance(RecordStore recordStore);
	public abstract RecordSet getRecordSetInstance(RecordStore recordStore);
	public abstract ToStringBuilder getToStringBuilderInstance();
	public abstract StatisticsManager getStatisticsManagerInstance();
	public abstract UtilityManager getUtilityManagerInstance();
	public abstract DDLPersistence getDDLPersistenceInstance();
	public abstract CPAKCValidator getCPAKCValidatorInstance();
	public abstract DeprecatedFieldProxy getDeprecatedFieldProxyInstance();
	public abstract BatchProcessManager getBatchProcessManagerInstance();
	public abstract DDLLogger getDDLLoggerInstance();
	public abstract KeyConstraintManager getKeyConstraintManagerInstance();
	public abstract void registerDataChangeHolderInTransaction() throws Exception;
	public abstract BulkWriteJobManager getBulkWriteManagerInstance();
}
