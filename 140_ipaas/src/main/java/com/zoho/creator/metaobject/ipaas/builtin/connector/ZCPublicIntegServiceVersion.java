/*
 * Wraps an entity data set and reads its Service_Version, Service_Meta_Details and
 * Integration_Service_Context entities. fetchAllQueries builds a shared data-set map by filling it
 * from two Service_Version queries, each anchored on VERSION_ID and joined to one related table.
 * Version details are built lazily from the first Service_Version entity and cached for later
 * calls.
 */
package com.zoho.creator.metaobject.ipaas.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityDataSetMap;
import com.zoho.creator.entitymodel.SelectQueryWithAnchorColumn;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Context;
import com.zoho.creator.entitymodel.appcreator.Service_Meta_Details;
import com.zoho.creator.entitymodel.appcreator.Service_Version;

import java.util.Iterator;

public class ZCPublicIntegServiceVersion {

	private EntityDataSet eds;
	/**
	 * Cached result of fetchVersionDetails; volatile so a value set inside the synchronized block
	 * is seen by threads doing the unlocked first check.
	 */
	private volatile ZCPublicServiceVersionDetails serviceVersionDetails;

	static ZCPublicIntegServiceVersion getInstance(EntityDataSet eds) throws Exception {
		return new ZCPublicIntegServiceVersion(eds);
	}

	private ZCPublicIntegServiceVersion(EntityDataSet eds) {
		this.eds = eds;
	}

	static EntityDataSetMap fetchAllQueries() throws EntityConstructionException {
		EntityDataSetMap edsMap;
		// Rows are anchored on Service_Version's VERSION_ID, so both queries below fill the same
		// map under version keys.
		edsMap = new EntityDataSetMap("Service_Version", "VERSION_ID");
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Service_Version"));
		selectQuery.addSelectColumn(new Column(null, "*"));
	    selectQuery.addJoin(Service_Meta_Details.getVersionIdJoin(1));
	    edsMap.fill(new SelectQueryWithAnchorColumn(selectQuery, "Service_Version", "VERSION_ID"));
	    
	    selectQuery = new SelectQueryImpl(new Table("Service_Version"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// Same anchor table and column as the first query, joining Integration_Service_Context
		// instead of Service_Meta_Details.
		selectQuery.addJoin(Integration_Service_Context.getVersionIdJoin(1));
	    edsMap.fill(new SelectQueryWithAnchorColumn(selectQuery, "Service_Version", "VERSION_ID"));
	    
	    return edsMap;
	}

	public ZCPublicServiceVersionDetails fetchVersionDetails() {
		// The outer test skips locking once details are cached; the inner test stops a thread that
		// waited on the lock from building them a second time.
		if (serviceVersionDetails == null) {
			synchronized (this) {
				if (serviceVersionDetails == null) {
					Service_Version versionEntity = (Service_Version)this.eds.getEntities("Service_Version").next();
					serviceVersionDetails  = ZCPublicServiceVersionDetails.getInstance(versionEntity);
				}
			}
		}
		return serviceVersionDetails;
	}

	/**
	 * Returns null rather than throwing when the data set holds no Service_Version entity.
	 */
	public Service_Version getServiceVersionEntity() {
		Iterator<Service_Version> entities = this.eds.getEntities("Service_Version");
		if(entities.hasNext()) {
			return entities.next();
		}
		return null;
	}
	
	public Service_Meta_Details getServiceMetaDetailsEntity() {
		Iterator<Service_Meta_Details> entities = this.eds.getEntities("Service_Meta_Details");
		if(entities.hasNext()) {
			return entities.next();
		}
		return null;
	}
	
	public Iterator<Integration_Service_Context> getServiceContextEntities() {
		return eds.getEntities("Integration_Service_Context");
	}

}
