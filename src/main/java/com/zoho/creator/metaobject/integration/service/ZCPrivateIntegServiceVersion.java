/*
 * Wraps one service version's rows, taken from a map that fetchAllQueries loads for every version
 * at once, keyed by VERSION_ID, with meta details joined in. The entity getters return the first
 * row of their type, or null if there is none. getVersionDetails builds its details object lazily,
 * once, using double-checked locking on a volatile field.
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
import com.zoho.creator.entitymodel.appcreator.Private_Service_Meta_Details;
import com.zoho.creator.entitymodel.appcreator.Private_Service_Version;

import java.util.Iterator;

public class ZCPrivateIntegServiceVersion {

	private EntityDataSet eds;
	/**
	 * Volatile so the unlocked first check in getVersionDetails sees a fully built object
	 * published by another thread.
	 */
	private volatile ZCPrivateServiceVersionDetails serviceVersionDetails;
	static ZCPrivateIntegServiceVersion getInstance(EntityDataSet eds) throws Exception{
		return new ZCPrivateIntegServiceVersion(eds);
	}
	private ZCPrivateIntegServiceVersion(EntityDataSet eds){
		this.eds = eds;
	}
	/**
	 * No criteria are set, so every version is loaded; the anchor on VERSION_ID groups each
	 * version's rows under its own id.
	 */
	static EntityDataSetMap fetchAllQueries() throws EntityConstructionException {
		EntityDataSetMap edsMap = new EntityDataSetMap("Private_Service_Version", "VERSION_ID");
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Private_Service_Version"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(Private_Service_Meta_Details.getVersionIdJoin(1));
		edsMap.fill(new SelectQueryWithAnchorColumn(selectQuery, "Private_Service_Version", "VERSION_ID"));
		return edsMap;
	}
	public Private_Service_Version getServiceVersionEntity(){
		Iterator<Private_Service_Version> entities = eds.getEntities("Private_Service_Version");
		if(entities.hasNext()){
			return entities.next();
		}
		return null;
	}
	public Private_Service_Meta_Details getServiceMetaDetailsEntity() {
		Iterator<Private_Service_Meta_Details> entities = eds.getEntities("Private_Service_Meta_Details");
		if(entities.hasNext()){
			return entities.next();
		}
		return null;
	}
	public ZCPrivateServiceVersionDetails getVersionDetails() throws Exception{
		// The first check skips the lock once the details exist; the second check inside the lock
		// stops two threads from both building them.
		if(serviceVersionDetails == null){
			synchronized (this) {
				if(serviceVersionDetails == null){
					// Unlike getServiceVersionEntity, this takes next() without hasNext, so it
					// expects a version row.
					Private_Service_Version versionEntity = (Private_Service_Version) eds.getEntities("Private_Service_Version").next();
					serviceVersionDetails = ZCPrivateServiceVersionDetails.getInstance(versionEntity);
				}
			}
		}
		return serviceVersionDetails;
	}
}
