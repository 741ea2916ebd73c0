/*
 * Wraps the rows loaded for one integration service version and hands out its version,
 * meta-details and context entities. fetchAllQueries builds a map of per-version data sets from
 * two joined queries, and getInstance wraps one such data set. fetchVersionDetails builds its
 * details once and caches them, while getVersionDetails loads them anew through the meta manager
 * on each call.
 */
package com.zoho.creator.metaobject.integration.service;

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
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.Iterator;

public class ZCPublicIntegServiceVersion {

	private EntityDataSet eds;
	/**
	 * volatile so that a value written inside the lock in fetchVersionDetails is seen fully built
	 * by threads that read it outside the lock.
	 */
	private volatile ZCPublicServiceVersionDetails serviceVersionDetails;
	
	static ZCPublicIntegServiceVersion getInstance(EntityDataSet eds) throws Exception {
		return new ZCPublicIntegServiceVersion(eds);
	}
	
	private ZCPublicIntegServiceVersion(EntityDataSet eds) {
		this.eds = eds;
	}

	static EntityDataSetMap fetchAllQueries() throws EntityConstructionException {
		// Both queries start from Service_Version and are anchored on VERSION_ID, so the
		// meta-details rows and context rows for a version land in the same data set in this map.
		EntityDataSetMap edsMap = new EntityDataSetMap("Service_Version", "VERSION_ID");
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Service_Version"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addJoin(Service_Meta_Details.getVersionIdJoin(1));
		edsMap.fill(new SelectQueryWithAnchorColumn(selectQuery, "Service_Version", "VERSION_ID"));
		selectQuery = new SelectQueryImpl(new Table("Service_Version"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addJoin(Integration_Service_Context.getVersionIdJoin(1));
		edsMap.fill(new SelectQueryWithAnchorColumn(selectQuery, "Service_Version", "VERSION_ID"));
		return edsMap;
	}
	
	public com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails getVersionDetails() throws Exception{
		// Takes the first Service_Version row without checking hasNext, so the data set must hold
		// at least one such row.
		Service_Version versionEntity = (Service_Version) eds.getEntities("Service_Version").next();
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegServiceVersionDetails(versionEntity.getServiceId(),versionEntity.getVersionId());
	}

	public ZCPublicServiceVersionDetails fetchVersionDetails() throws Exception {
		if (serviceVersionDetails == null) {
			synchronized (this) {
				// The second null check stops a thread that waited on the lock from building the
				// details again.
				if (serviceVersionDetails == null) {
					Service_Version versionEntity = (Service_Version) eds.getEntities("Service_Version").next();
					serviceVersionDetails = ZCPublicServiceVersionDetails.getInstance(versionEntity);
				}
			}
		}
		return serviceVersionDetails;
	}

	public Service_Version getServiceVersionEntity() {
		Iterator<Service_Version> entities = eds.getEntities("Service_Version");
		// Returns null when the data set has no such row.
		if (entities.hasNext()) {
			return (Service_Version) entities.next();
		}
		return null;
	}

	public Service_Meta_Details getServiceMetaDetailsEntity() {
		Iterator<Service_Meta_Details> entities = eds.getEntities("Service_Meta_Details");
		if (entities.hasNext()) {
			return (Service_Meta_Details) entities.next();
		}
		return null;
	}

	public Iterator<Integration_Service_Context> getServiceContextEntities() {
		// A version may yield several contexts or none.
		return eds.getEntities("Integration_Service_Context");
	}
}
