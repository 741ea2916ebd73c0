/*
 * Builds an in-memory registry of integration services, each with its versions attached.
 * getInstances loads the service rows joined with their category mappings, one data set per
 * SERVICE_ID. fillServiceMap then wraps each one and attaches every version returned by
 * ZCPublicIntegServiceVersion.fetchAllQueries to the service named by its SERVICE_ID. Each version
 * is indexed by both version id and link name. Callers look up a version by id or by link name, or
 * ask for the one flagged as default.
 */
package com.zoho.creator.metaobject.ipaas.builtin.connector;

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
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCPublicIntegService {

	private static final Logger LOGGER = Logger.getLogger(ZCPublicIntegService.class.getName());

	private EntityDataSet eds;

	/**
	 * A HashMap, so getAllVersions iterates in no fixed order.
	 */
	private Map<Long, ZCPublicIntegServiceVersion> versionIdVsServiceVersion = new HashMap<Long,ZCPublicIntegServiceVersion>();
	/**
	 * Link names are unique only per map key. If a service has two versions with the same link
	 * name, the one attached later wins.
	 */
	private Map<String, Long> versionLinkNameVsVersionId = new HashMap<String,Long>();
	
	private static ZCPublicIntegService getInstance(EntityDataSet eds) {
		return new ZCPublicIntegService(eds);
	}

	private ZCPublicIntegService(EntityDataSet eds) {
		this.eds = eds;
	}
	
	/**
	 * Any failure while loading is logged at SEVERE and rethrown unchecked, with the original
	 * exception as cause.
	 */
	public static LinkedHashMap<Long, ZCPublicIntegService> getInstances() {
		try {
			EntityDataSetMap entityDataSetMap = fetchAllQueries();
			return fillServiceMap(entityDataSetMap);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while filling ZCPublicIntegService map", e);
			throw new RuntimeException(e);
		}
	}

	private static LinkedHashMap<Long, ZCPublicIntegService> fillServiceMap(EntityDataSetMap edsMap) throws Exception {

		LinkedHashMap<Long, ZCPublicIntegService> serviceIdVsServiceMeta = new LinkedHashMap<Long, ZCPublicIntegService>();
		
		for (Map.Entry<Long, EntityDataSet> entry : edsMap.entrySet()) {
			serviceIdVsServiceMeta.put(entry.getKey(), getInstance(entry.getValue()));
		}

		// Versions come from a separate load. Each version's service must already be in
		// serviceIdVsServiceMeta; otherwise get returns null and the put below throws, which
		// getInstances turns into a RuntimeException.
		for (Map.Entry<Long, EntityDataSet> entry : ZCPublicIntegServiceVersion.fetchAllQueries().entrySet()) {
			EntityDataSet entityDataSet = entry.getValue();
			// Takes the version row without a hasNext check. Each version data set is anchored on
			// that row.
			Service_Version serviceVersion = (Service_Version)entityDataSet.getEntities("Service_Version").next();
			ZCPublicIntegService zcPublicIntegService = serviceIdVsServiceMeta.get(serviceVersion.getServiceId());
			zcPublicIntegService.versionIdVsServiceVersion.put(serviceVersion.getVersionId(), ZCPublicIntegServiceVersion.getInstance(entityDataSet));
			zcPublicIntegService.versionLinkNameVsVersionId.put(serviceVersion.getLinkName(), serviceVersion.getVersionId());
		}
		return serviceIdVsServiceMeta;
	}

	private static EntityDataSetMap fetchAllQueries() throws Exception {
		EntityDataSetMap edsMap;
		edsMap = new EntityDataSetMap("Integration_Service", "SERVICE_ID");
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Integration_Service"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(Integration_Service_Category_Mapping.getServiceIdJoin(1));
	    edsMap.fill(new SelectQueryWithAnchorColumn(selectQuery, "Integration_Service", "SERVICE_ID"));
		return edsMap;
	}

	/**
	 * An unknown link name yields a null id, which the Long overload reports as
	 * MissingMetaObjectException with "null" as the id.
	 */
	public ZCPublicIntegServiceVersion getServiceVersion(String versionLinkName) throws MissingMetaObjectException {
		Long versionId = versionLinkNameVsVersionId.get(versionLinkName);
		return getServiceVersion(versionId);
	}

	/**
	 * A version id that was never attached to this service throws instead of returning null.
	 */
	public ZCPublicIntegServiceVersion getServiceVersion(Long serviceVersionId) throws MissingMetaObjectException {
		if(versionIdVsServiceVersion.get(serviceVersionId) != null) {
			return versionIdVsServiceVersion.get(serviceVersionId);
		}
		throw new MissingMetaObjectException("ZCPublicIntegServiceVersion does not exist for serviceVersionId - ZCPublicIntegServiceVersion -", "ZCPublicIntegService", String.valueOf(serviceVersionId));
	}
	
	/**
	 * This is a linear scan for IS_DEFAULT equal to 1. For example, with versions flagged 0 and 1,
	 * the second is returned. If several are flagged, the first one met in HashMap order wins. If
	 * none is flagged, an Exception naming the service id is thrown.
	 */
	public ZCPublicIntegServiceVersion getDefaultServiceVersion() throws Exception {
		Iterator<ZCPublicIntegServiceVersion> serviceVersionsItr = getAllVersions();
		while(serviceVersionsItr.hasNext()) {
			ZCPublicIntegServiceVersion serviceVersion = serviceVersionsItr.next();
			Service_Version serviceVersionEntity = serviceVersion.getServiceVersionEntity();
			if(serviceVersionEntity.getIsDefault().intValue() == 1) {
				return serviceVersion;
			}
		}
		throw new Exception("ZCPublicIntegServiceVersion does not has a default version - ZCPublicIntegServiceVersion -" + getServiceEntity().getServiceId());
	}
	
	public Iterator<ZCPublicIntegServiceVersion> getAllVersions() {
		return versionIdVsServiceVersion.values().iterator();
	}
	
	/**
	 * Returns the first Integration_Service row, with no emptiness check.
	 */
	public Integration_Service getServiceEntity() {
		return (Integration_Service)this.eds.getEntities("Integration_Service").next();
	}
	
	
	/**
	 * Category mapping rows joined to this service when getInstances loaded it.
	 */
	public Iterator<Integration_Service_Category_Mapping> getCategoryEntities() {
		return this.eds.getEntities("Integration_Service_Category_Mapping");
	}
}
