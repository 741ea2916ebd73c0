/*
 * Loads every private integration service with its category mappings and attaches each service's
 * versions. getInstances fills a map grouped on SERVICE_ID and wraps each group as a service. It
 * then loads all versions through ZCPrivateIntegServiceVersion.fetchAllQueries and files each one
 * under the service named by its service id, indexed both by version id and by link name. After
 * getInstances returns, the two version maps are only read.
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
import com.zoho.creator.entitymodel.appcreator.Private_Integration_Service;
import com.zoho.creator.entitymodel.appcreator.Private_Service_Category_Mapping;
import com.zoho.creator.entitymodel.appcreator.Private_Service_Version;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZCPrivateIntegService {
	
	private EntityDataSet eds;
	/**
	 * Version id to its wrapper; filled only by fillServiceMap.
	 */
	private Map<Long, ZCPrivateIntegServiceVersion> versionIdVsServiceVersion = new HashMap<Long, ZCPrivateIntegServiceVersion>();
	/**
	 * Link name to version id; a later version with the same link name replaces the earlier id.
	 */
	private Map<String, Long> versionLinkNameVsVersionId = new HashMap<String, Long>();
	
	private static ZCPrivateIntegService getInstance(EntityDataSet eds){
		return new ZCPrivateIntegService(eds);
	}
	private ZCPrivateIntegService(EntityDataSet eds){
		this.eds = eds;
	}
	public static LinkedHashMap<Long, ZCPrivateIntegService> getInstances() throws Exception{
		EntityDataSetMap entityDataSetMap = fetchAllQueries();
		return fillServiceMap(entityDataSetMap);
	}
	private static LinkedHashMap<Long, ZCPrivateIntegService> fillServiceMap(EntityDataSetMap edsMap) throws Exception{
		LinkedHashMap<Long, ZCPrivateIntegService> serviceIdVsServiceMeta = new LinkedHashMap<Long, ZCPrivateIntegService>();
		// First pass builds every service wrapper, so the version pass below can find each owner
		// by service id.
		for (Map.Entry<Long, EntityDataSet> entry : edsMap.entrySet()) {
			serviceIdVsServiceMeta.put(entry.getKey(), ZCPrivateIntegService.getInstance(entry.getValue()));
		}
		
		EntityDataSetMap entityDataSetMap = ZCPrivateIntegServiceVersion.fetchAllQueries();
		for (Map.Entry<Long, EntityDataSet> entry : entityDataSetMap.entrySet()) {
			EntityDataSet eds = entry.getValue();
			// Each version group is anchored on VERSION_ID, so its first Private_Service_Version
			// row is the version itself.
			Private_Service_Version privateServiceVersion = (Private_Service_Version) eds.getEntities("Private_Service_Version").next();
			// Relies on the first pass having loaded the service this version names.
			ZCPrivateIntegService zcPrivateIntegService = serviceIdVsServiceMeta.get(privateServiceVersion.getServiceId());
			zcPrivateIntegService.versionIdVsServiceVersion.put(privateServiceVersion.getVersionId(), ZCPrivateIntegServiceVersion.getInstance(eds));
			zcPrivateIntegService.versionLinkNameVsVersionId.put(privateServiceVersion.getLinkName(), privateServiceVersion.getVersionId());
		}
		return serviceIdVsServiceMeta;
	}
	private static EntityDataSetMap fetchAllQueries() throws EntityConstructionException {
		EntityDataSetMap edsMap = new EntityDataSetMap("Private_Integration_Service", "SERVICE_ID");
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Private_Integration_Service"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// The category-mapping join puts each service's Private_Service_Category_Mapping rows into
		// the same group as the service row.
		selectQuery.addJoin(Private_Service_Category_Mapping.getServiceIdJoin(1));
		edsMap.fill(new SelectQueryWithAnchorColumn(selectQuery, "Private_Integration_Service", "SERVICE_ID"));
		return edsMap;
	}
	
	public ZCPrivateIntegServiceVersion getServiceVersion(String versionLinkName) throws Exception{
		// An unknown link name gives a null id, which the Long overload then reports as missing.
		Long versionId = versionLinkNameVsVersionId.get(versionLinkName);
		return getServiceVersion(versionId);
	}
	public ZCPrivateIntegServiceVersion getServiceVersion(Long serviceVersionId) throws Exception{
		// A missing id, null included, ends in MissingMetaObjectException rather than a null
		// return.
		if(versionIdVsServiceVersion.get(serviceVersionId) != null){
			return versionIdVsServiceVersion.get(serviceVersionId);
		}
		throw new MissingMetaObjectException("ZCPrivateIntegServiceVersion does not exist for serviceVersionId", "ZCPublicIntegServiceVersion", String.valueOf(serviceVersionId));
	}
	public Iterator<ZCPrivateIntegServiceVersion> getAllVersions(){
		// Order follows the HashMap, not version id or load order.
		return versionIdVsServiceVersion.values().iterator();
	}
	
	public Private_Integration_Service getServiceEntity(){
		return (Private_Integration_Service) eds.getEntities("Private_Integration_Service").next();
	}
	public Iterator<Private_Service_Category_Mapping> getCategoryEntities(){
		return eds.getEntities("Private_Service_Category_Mapping");
	}
}
