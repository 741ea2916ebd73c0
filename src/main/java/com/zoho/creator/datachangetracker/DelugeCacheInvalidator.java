/*
 * Serves as the base for the Deluge cache invalidators: it maps a table name to the handler for
 * that table and gives subclasses helpers to load the rows touched by a modify request and to drop
 * the caches. Workflow_Files and Connection_Details are the only table names accepted; any other
 * name, or null, raises IllegalArgumentException.
 */
package com.zoho.creator.datachangetracker;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.interceptor.ModifyPersistenceRequest;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.cache.invalidation.CacheInvalidatorImpl;
import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;
import com.zoho.creator.deluge.cache.TxnLayerCacheController;

import java.util.Set;
import java.util.logging.Logger;

public abstract class DelugeCacheInvalidator extends CacheInvalidatorImpl {

	private static final Logger LOGGER = Logger.getLogger(DelugeCacheInvalidator.class.getName());

	public static DelugeCacheInvalidator getInstance(String tableName) {
		if ("Workflow_Files".equals(tableName)) {
			return DelugeCacheWorkFlowFilesInvalidationHandler.getInstance();
		} else if ("Connection_Details".equals(tableName)) {
			return DelugeCacheConnectionDetailsInvalidationHandler.getInstance();
	    }
		throw new IllegalArgumentException("No handler found for table: " + tableName);
	}

	DataObject getDataObjectFromModifyPrequest(ModifyPersistenceRequest request) throws Exception {
		// A DataObject carried on the request is returned as is; without one, rows matching the
		// update's criteria are fetched from the update's own table.
		if (request.getDataObject() != null) {
			return request.getDataObject();
		}
		UpdateQuery updateQuery = request.getUpdateQuery();
		Criteria criteria = updateQuery.getCriteria();
		String tableName = updateQuery.getTableName();
		return DataAccess.get(tableName, criteria);
	}

	void invalidateWorkflowFiles(Set<Long> workflowIds) throws Exception {
	    // The Redis-backed scope cache is cleared only when Redis is set up, while the
	    // CreatorDeluge cache group is cleared on every call.
	    if (SetupVariantHandler.getInstance().isRedisConfigured()) {
	    	TxnLayerCacheController.invalidateRedisCacheForScope();
	    }
	    CacheUtil.invalidateCGCache("CreatorDeluge");
	}
}
