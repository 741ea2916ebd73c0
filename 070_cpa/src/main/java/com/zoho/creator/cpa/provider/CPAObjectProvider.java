/*
 * Carries one process-wide provider that hands out the library's working objects: query, utility,
 * statistics and batch managers, records and record sets, DDL persistence, logging, validation and
 * a deprecated-field proxy. The concrete subclass is loaded by name through reflection when this
 * class initialises. getInstance returns that shared object, so callers depend only on these
 * abstract factory methods.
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
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class CPAObjectProvider {
	
	private static final Logger LOGGER = Logger.getLogger(CPAObjectProvider.class.getName());
	private static CPAObjectProvider instance = null;
	
	/**
	 * Runs once when the class loads. The named class must be on the classpath, extend this class
	 * and have an accessible no-argument constructor. A failure is logged and rethrown, which the
	 * JVM reports as ExceptionInInitializerError, and any later use of the class then fails with
	 * NoClassDefFoundError.
	 */
	static
	{
		try 
		{
			instance = (CPAObjectProvider) Class.forName("com.zoho.creator.cpaimpl.provider.CPAObjectProviderImpl").newInstance();
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Failure during static initialization", e);
			throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION);
		}
	}
	
	/**
	 * Never null once the class has loaded, because a failed load stops the class from
	 * initialising at all.
	 */
	public static CPAObjectProvider getInstance() {
		return instance;
	}

	public abstract QueryManager getQueryManagerInstance(QueryParams queryParams);
	public abstract Record getRecordInstance(RecordStore recordStore);
	public abstract RecordSet getRecordSetInstance(RecordStore recordStore);
	public abstract UtilityManager getUtilityManagerInstance();
	public abstract ToStringBuilder getToStringBuilderInstance();
	public abstract StatisticsManager getStatisticsManagerInstance();
	public abstract DDLPersistence getDDLPersistenceInstance();
	public abstract CPAKCValidator getCPAKCValidatorInstance();
	public abstract DeprecatedFieldProxy getDeprecatedFieldProxyInstance();
	public abstract BatchProcessManager getBatchProcessManagerInstance();
	public abstract DDLLogger getDDLLoggerInstance(); 
}
