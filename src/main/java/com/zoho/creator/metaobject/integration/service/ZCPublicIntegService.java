/*
 * Loads every integration service and all of its versions from the database and groups them into
 * one object per service. getInstances first runs the service query and wraps each service's data
 * set. It then runs the version query from ZCPublicIntegServiceVersion and files each version
 * under the service whose id it carries, indexed both by version id and by link name. Each call
 * builds new objects; nothing is cached here. Lookups afterwards only read the two maps and the
 * service's own data set.
 */
package com.zoho.creator.metaobject.integration.service;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityDataSetMap;
import com.zoho.creator.entitymodel.SelectQueryWithAnchorColumn;
import com.zoho.creator.entitymodel.appcreator.Integration_Service;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Category_Mapping;
import com.zoho.creator.entitymodel.appcreator.Service_Version;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZCPublicIntegService {

	/**
	 * Filled only by fillServiceMap after construction; lookups by id and by link name both end
	 * here, so a version missing here is missing for both.
	 */
	private Map<Long,ZCPublicIntegServiceVersion> versionIdVsServiceVersion = new HashMap<Long, ZCPublicIntegServiceVersion>();
	private Map<String,Long> versionLinkNameVsVersionId = new HashMap<String, Long>();
	
	private EntityDataSet eds;
	
	private static ZCPublicIntegService getInstance(EntityDataSet eds) {
		return new ZCPublicIntegService(eds);
	}
	
	private ZCPublicIntegService(EntityDataSet eds) {
		this.eds = eds;
	}
	
	public static LinkedHashMap<Long, ZCPublicIntegService> getInstances() throws Exception {
		EntityDataSetMap entityDataSetMap = fetchAllQueries();
		return fillServiceMap(entityDataSetMap);
	}

	/**
	 * Order matters: every service must be in the result before versions are filed, because each
	 * version finds its owner by service id, so every loaded version's service id must be among
	 * the services loaded by the first query.
	 */
	private static LinkedHashMap<Long, ZCPublicIntegService> fillServiceMap(EntityDataSetMap edsMap) throws Exception {
		
		LinkedHashMap<Long, ZCPublicIntegService> serviceIdVsServiceMeta = new LinkedHashMap<Long, ZCPublicIntegService>();
		
		for (Map.Entry<Long, EntityDataSet> entry : edsMap.entrySet()) {
			serviceIdVsServiceMeta.put(entry.getKey(), getInstance(entry.getValue()));
		}
		
		for (Map.Entry<Long, EntityDataSet> entry : ZCPublicIntegServiceVersion.fetchAllQueries().entrySet()) {
			
			EntityDataSet entityDataSet = entry.getValue();
			
			// Takes the first Service_Version row of the group, which the code treats as the
			// version itself.
			Service_Version serviceVersion = (Service_Version) entityDataSet.getEntities("Service_Version").next();
			
			ZCPublicIntegService zcPublicIntegService = serviceIdVsServiceMeta.get(serviceVersion.getServiceId());
			zcPublicIntegService.versionIdVsServiceVersion.put(serviceVersion.getVersionId(), ZCPublicIntegServiceVersion.getInstance(entityDataSet));
			// If two versions of one service share a link name, the one iterated later replaces
			// the earlier mapping.
			zcPublicIntegService.versionLinkNameVsVersionId.put(serviceVersion.getLinkName(), serviceVersion.getVersionId());
		}
		return serviceIdVsServiceMeta;
	}

	private static EntityDataSetMap fetchAllQueries() throws Exception {
		EntityDataSetMap edsMap = new EntityDataSetMap("Integration_Service","SERVICE_ID");
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Integration_Service"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(Integration_Service_Category_Mapping.getServiceIdJoin(1));
		edsMap.fill(new SelectQueryWithAnchorColumn(selectQuery,"Integration_Service","SERVICE_ID"));
		return edsMap;
	}
	
	public ZCPublicIntegServiceVersion getServiceVersion(String versionLinkName) throws Exception {
		// An unknown link name gives a null id, which getServiceVersion(Long) then reports as a
		// missing version with id text "null".
		Long versionId = versionLinkNameVsVersionId.get(versionLinkName);
		return getServiceVersion(versionId);
	}

	public ZCPublicIntegServiceVersion getServiceVersion(Long serviceVersionId) throws Exception {
		if (versionIdVsServiceVersion.get(serviceVersionId) != null) {
			return versionIdVsServiceVersion.get(serviceVersionId);
		} else {
			throw new MissingMetaObjectException("ZCPublicIntegServiceVersion does not exist for serviceVersionId", "ZCPublicIntegServiceVersion", String.valueOf(serviceVersionId));
		}
	}
	
	/**
	 * Versions are held in a HashMap, so if more than one is flagged default, which one is
	 * returned depends on map iteration order; with no versions, or none whose flag equals 1, the
	 * method throws.
	 */
	public ZCPublicIntegServiceVersion getDefaultServiceVersion() throws Exception {
		Iterator<ZCPublicIntegServiceVersion> serviceVersionsItr = getAllVersions();
		while (serviceVersionsItr.hasNext()) {
			ZCPublicIntegServiceVersion serviceVersion = serviceVersionsItr.next();
			Service_Version serviceVersionEntity = serviceVersion.getServiceVersionEntity();
			if (serviceVersionEntity.getIsDefault().intValue() == 1) {
				return serviceVersion;
			}
		}
		throw new MissingMetaObjectException("ZCPublicIntegServiceVersion does not has a default version", "ZCPublicIntegServiceVersion", getServiceEntity().getServiceId()+ "");
	}

	public Iterator<ZCPublicIntegServiceVersion> getAllVersions() {
		return versionIdVsServiceVersion.values().iterator();
	}

	public Integration_Service getServiceEntity() {
		return (Integration_Service) eds.getEntities("Integration_Service").next();
	}

	public Iterator<Integration_Service_Category_Mapping> getCategoryEntities() {
		return eds.getEntities("Integration_Service_Category_Mapping");
	}

}
