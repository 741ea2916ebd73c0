/*
 * Wraps the data set of one service version. The data set is built from four queries that each
 * join Service_Version with a related table and fill one shared map keyed by version id.
 * ZCPublicIntegService calls fetchAllQueries once and getInstance for each entry, then hands out
 * these wrappers. Each accessor returns the first related entity, or null when the version has
 * none. fetchVersionDetails builds a details object from the Service_Version row once per instance
 * and caches it.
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
import com.zoho.creator.entitymodel.appcreator.Service_Proxy_Mapping;
import com.zoho.creator.entitymodel.appcreator.Service_Version;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Deprecation;

import java.util.Iterator;

public class ZCPublicIntegServiceVersion {
	
	/**
	 * Holds this version's Service_Version row plus any rows gathered for it by the joins in
	 * fetchAllQueries.
	 */
	private EntityDataSet eds;
	/**
	 * Volatile so that the double-checked initialisation in fetchVersionDetails publishes a fully
	 * built object to other threads.
	 */
	private volatile ZCPublicServiceVersionDetails serviceVersionDetails;
	
	static ZCPublicIntegServiceVersion getInstance(EntityDataSet eds) throws Exception{
		return new ZCPublicIntegServiceVersion(eds);
	}
	
	private ZCPublicIntegServiceVersion(EntityDataSet eds){
		this.eds = eds;
	}
	
	static EntityDataSetMap fetchAllQueries() throws EntityConstructionException
	{
		// Every fill below writes into this same map, so a version's data set accumulates meta
		// details, contexts, proxy mapping and deprecation entities across the four queries.
		EntityDataSetMap edsMap = new EntityDataSetMap("Service_Version","VERSION_ID");
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Service_Version"));

		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addJoin(Service_Meta_Details.getVersionIdJoin(1));
		
		SelectQueryWithAnchorColumn selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery,"Service_Version","VERSION_ID");
		edsMap.fill(selectQueryWithAnchorColumn);
		
		selectQuery = new SelectQueryImpl(new Table("Service_Version"));

		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addJoin(Integration_Service_Context.getVersionIdJoin(1));
		
		selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery,"Service_Version","VERSION_ID");
		edsMap.fill(selectQueryWithAnchorColumn);
		
		// The proxy mapping of a version that is proxied through another version.
		selectQuery = new SelectQueryImpl(new Table("Service_Version"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addJoin(Service_Proxy_Mapping.getProxiedServiceVersionIdJoin(1));
		edsMap.fill(new SelectQueryWithAnchorColumn(selectQuery,"Service_Version","VERSION_ID"));
		
		selectQuery = new SelectQueryImpl(new Table("Service_Version"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addJoin(Service_Version_Deprecation.getVersionIdJoin(1));
		edsMap.fill(new SelectQueryWithAnchorColumn(selectQuery,"Service_Version","VERSION_ID"));
		
		return edsMap;
	}
	
	public ZCPublicServiceVersionDetails fetchVersionDetails() throws Exception{
		// The first check skips the lock once the details exist; the second, inside the lock,
		// stops two threads that both saw null from building it twice.
		if (serviceVersionDetails == null){
			synchronized (this) {
				if(serviceVersionDetails == null){
					// Takes the first Service_Version entity with next and no hasNext check.
					Service_Version versionEntity = (Service_Version)eds.getEntities("Service_Version").next();
					serviceVersionDetails = ZCPublicServiceVersionDetails.getInstance(versionEntity);
				}
			}
		}
		
		return serviceVersionDetails;
	}
	
	public Service_Version getServiceVersionEntity(){
		
		Iterator<Service_Version> entities = eds.getEntities("Service_Version");
		// Returns null instead of throwing when the data set has no Service_Version entity;
		// getDefaultServiceVersion in the service class calls getIsDefault on this result.
		if (entities.hasNext()){
			return entities.next();
		}
		
		return null;
	}

	public Service_Meta_Details getServiceMetaDetailsEntity(){
		// Only the first meta details entity is returned, even if the join put more than one into
		// the data set.
		Iterator<Service_Meta_Details> entities = eds.getEntities("Service_Meta_Details");
		if (entities.hasNext()){
			return entities.next();
		}
		
		return null;
	}
	
	public Iterator<Integration_Service_Context> getServiceContextEntities(){
		// Returns the iterator as is, so callers may get several context entities or none.
		return eds.getEntities("Integration_Service_Context");
	}
	
	/**
	 * The mapping to the version this one is proxied through, or null.
	 */
	public Service_Proxy_Mapping getServiceProxyMappingEntity(){
		Iterator<Service_Proxy_Mapping> entities = eds.getEntities("Service_Proxy_Mapping");
		return entities.hasNext() ? entities.next() : null;
	}
	
	/**
	 * The deprecation row of this version, or null when it is not deprecated.
	 */
	public Service_Version_Deprecation getServiceVersionDeprecationEntity(){
		Iterator<Service_Version_Deprecation> entities = eds.getEntities("Service_Version_Deprecation");
		return entities.hasNext() ? entities.next() : null;
	}
	
}
