/*
 * Gives the package one shared factory for query managers, record sets, records, utility managers
 * and string builders. The concrete factory is loaded by class name once, when this class is first
 * initialized, and getInstance then always returns that same object.
 */
package com.zoho.creator.cpa.provider;

import com.zoho.creator.cda.access.db.DBSource;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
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
			// The named class needs a public no-argument constructor; if loading or construction
			// fails, class initialization fails and every later use of this class fails too.
			instance = (CPAObjectProvider) Class.forName("com.zoho.creator.cpaimpl.provider.CPAObjectProviderImpl").newInstance();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failure during static initialization", e);
			throw new RuntimeException(e);
		}
	}

	public static CPAObjectProvider getInstance() {
		return instance;
	}

	public abstract QueryManager getQueryManagerInstance(DBSource dbSource, CPAEnums.CacheExpiryTime cacheExpiryTime, CPAEnums.DataContext dataContext);
	public abstract RecordSet getRecordSetInstance(RecordStore recordStore);
	public abstract Record getRecordInstance(RecordStore recordStore);
	public abstract UtilityManager getUtilityManagerInstance();
	public abstract ToStringBuilder getToStringBuilderInstance();
}
