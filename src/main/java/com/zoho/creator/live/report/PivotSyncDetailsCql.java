/*
 * Stores, reads and deletes pivot sync details per owner scope and report component. As written,
 * each method only logs its arguments at SEVERE. read returns false for every input, so callers
 * see no stored entry.
 */
package com.zoho.creator.live.report;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PivotSyncDetailsCql {
	private static final Logger LOGGER = Logger.getLogger(PivotSyncDetailsCql.class.getName());

	public static void write(Long scopeId, Long componentId) throws Exception {
		LOGGER.log(Level.SEVERE, "PivotSyncUtil cassandra write scopeId:: {0} componentId:: {1}", new Object[] { scopeId, componentId });
	}

	/**
	 * Returns false whatever the scope and component.
	 */
	public static boolean read(Long scopeId, Long componentId) throws Exception {
		LOGGER.log(Level.SEVERE, "PivotSyncUtil cassandra read scopeId:: {0} componentId:: {1}", new Object[] { scopeId, componentId });
		return false;
	}

	public static void delete(Long scopeId, Long componentId) throws Exception {
		LOGGER.log(Level.SEVERE, "PivotSyncUtil cassandra delete scopeId:: {0} componentId:: {1}", new Object[] { scopeId, componentId });
	}

	/**
	 * Takes only a scope, covering every component under it.
	 */
	public static void deletePivotSyncDetails(Long scopeId) throws Exception {
		LOGGER.log(Level.SEVERE, "PivotSyncUtil cassandra delete all scopeId:: {0}", scopeId);
	}
}
