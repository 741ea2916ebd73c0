/*
 * Passes pivot sync detail calls through to PivotSyncDetailsCql after logging them.
 * RegenerateReport calls writeToCql before pushing report data and deleteToCql once the first
 * batch is complete. Because the Cql methods log too, each call produces two SEVERE lines.
 */
package com.zoho.creator.live.report;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PivotSyncDetailsUtil {

	/**
	 * Shares PivotSyncDetailsCql's logger name, so both layers' messages appear under one logger.
	 */
	private static final Logger LOGGER = Logger.getLogger(PivotSyncDetailsCql.class.getName());

	public static void writeToCql(Long scopeId, Long componentId) throws Exception
	{
		LOGGER.log(Level.SEVERE, "PivotSyncUtil cassandra write scopeId:: {0} componentId:: {1}", new Object[] { scopeId, componentId });
		PivotSyncDetailsCql.write(scopeId, componentId);
	}

	public static boolean readFromCql(Long scopeId, Long componentId) throws Exception
	{
		LOGGER.log(Level.SEVERE, "PivotSyncUtil cassandra read scopeId:: {0} componentId:: {1}", new Object[] { scopeId, componentId });
		// Returns the Cql layer's answer unchanged, currently always false.
		return PivotSyncDetailsCql.read(scopeId, componentId);
	}

	public static void deleteToCql(Long scopeId, Long componentId) throws Exception
	{
		LOGGER.log(Level.SEVERE, "PivotSyncUtil cassandra delete scopeId:: {0} componentId:: {1}", new Object[] { scopeId, componentId });
		PivotSyncDetailsCql.delete(scopeId, componentId);
	}
}
