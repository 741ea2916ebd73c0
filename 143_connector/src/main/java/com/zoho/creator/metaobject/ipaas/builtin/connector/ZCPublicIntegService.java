/*
 * Loads the integration services and their versions from the database into one wrapper per
 * service. Each wrapper indexes its versions by id and by link name. getInstances runs the service
 * query and wraps each per-service data set. It then loads all version data sets through
 * ZCPublicIntegServiceVersion.fetchAllQueries and attaches each one to the service whose id
 * matches its Service_Version row. After construction, lookups read only these in-memory maps, and
 * nothing in the class refreshes them.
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class ZCPublicIntegService{

	/**
	 * Per-service data set that holds the Integration_Service row together with its joined
	 * category mapping rows; getServiceEntity and getCategoryEntities read from it.
	 */
	private EntityDataSet eds;
	/**
	 * Written only by fillServiceMap; maps each version id to its wrapper and backs both the id
	 * lookups and getAllVersions.
	 */
	private Map<Long,ZCPublicIntegServiceVersion> versionIdVsServiceVersion = new HashMap<Long,ZCPublicIntegServiceVersion>();
	/**
	 * Second index over the same versions, so a link name resolves to an id and then goes through
	 * the map above.
	 */
	private Map<String,Long> versionLinkNameVsVersionId = new HashMap<String, Long>();
	
	private static ZCPublicIntegService getInstance(EntityDataSet eds){
		return new ZCPublicIntegService(eds);
	}
	
	private ZCPublicIntegService(EntityDataSet eds) {
		this.eds = eds;
	}
	
	/**
	 * Each call queries the database again and builds new instances; the returned map keeps the
	 * order in which the service data sets were iterated.
	 */
	public static LinkedHashMap<Long,ZCPublicIntegService> getInstances() throws Exception{
		EntityDataSetMap entityDataSetMap = fetchAllQueries();
		return fillServiceMap(entityDataSetMap);
	}
	
	private static LinkedHashMap<Long,ZCPublicIntegService> fillServiceMap(EntityDataSetMap edsMap) throws Exception{
		LinkedHashMap<Long,ZCPublicIntegService> serviceIdVsServiceMeta = new LinkedHashMap<Long,ZCPublicIntegService> ();
		
		Iterator<Entry<Long,EntityDataSet>> iterator = edsMap.entrySet().iterator();
		while (iterator.hasNext()){
			Entry<Long,EntityDataSet> entry = iterator.next();
			serviceIdVsServiceMeta.put(entry.getKey(), getInstance(entry.getValue()));
		}
		
		// Versions are loaded only after every service wrapper exists, because each version is
		// attached by looking up its owning service id in the map built above.
		EntityDataSetMap versionIdVsServiceVersionDataSet = ZCPublicIntegServiceVersion.fetchAllQueries();
		Iterator<Entry<Long, EntityDataSet>> serviceVersionItr = versionIdVsServiceVersionDataSet.entrySet().iterator();
		
		while(serviceVersionItr.hasNext()){
			Entry<Long,EntityDataSet> entry = serviceVersionItr.next();
			EntityDataSet entityDataSet = entry.getValue();
			// Only the first Service_Version entity of each data set is read; it supplies the
			// owning service id, the version id and the link name.
			Service_Version serviceVersion =(Service_Version) entityDataSet.getEntities("Service_Version").next();
			ZCPublicIntegService zcPublicIntegService = serviceIdVsServiceMeta.get(serviceVersion.getServiceId());
			
			zcPublicIntegService.versionIdVsServiceVersion.put(serviceVersion.getVersionId(), ZCPublicIntegServiceVersion.getInstance(entityDataSet));
			zcPublicIntegService.versionLinkNameVsVersionId.put(serviceVersion.getLinkName(), serviceVersion.getVersionId());
		}
		
		
		return serviceIdVsServiceMeta;
	}
	
	private static EntityDataSetMap fetchAllQueries() throws Exception
	{
		EntityDataSetMap edsMap = new EntityDataSetMap("Integration_Service","SERVICE_ID");
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Integration_Service"));

		selectQuery.addSelectColumn(new Column(null,"*"));
		// Selecting all columns and joining the category mapping lets each service's data set also
		// carry its Integration_Service_Category_Mapping rows.
		selectQuery.addJoin(Integration_Service_Category_Mapping.getServiceIdJoin(1));
		
		SelectQueryWithAnchorColumn selectQueryWithAnchorColumn = new SelectQueryWithAnchorColumn(selectQuery,"Integration_Service","SERVICE_ID");
		edsMap.fill(selectQueryWithAnchorColumn);
		
		return edsMap;
	}
	
	public ZCPublicIntegServiceVersion getServiceVersion(String versionLinkName) throws Exception{
		// An unknown link name gives a null id here, which falls through to the id lookup below.
		Long versionId = versionLinkNameVsVersionId.get(versionLinkName);
		return getServiceVersion(versionId);
	}
	
	public ZCPublicIntegServiceVersion getServiceVersion(Long serviceVersionId) throws Exception{
		// Any id not in the map, including the null id that comes from an unknown link name,
		// reaches the throw below instead of returning null.
		if(versionIdVsServiceVersion.get(serviceVersionId) != null){
			return versionIdVsServiceVersion.get(serviceVersionId);
		}
		
		throw new Exception("ZCPublicIntegServiceVersion does not exist for serviceVersionId - ZCPublicIntegServiceVersion -" + serviceVersionId);
	}
	
	public ZCPublicIntegServiceVersion getDefaultServiceVersion() throws Exception{
		Iterator<ZCPublicIntegServiceVersion> serviceVersionsItr = getAllVersions();
		
		// Versions come from a HashMap, so if more than one has IsDefault equal to 1, which of
		// them is returned is not fixed.
		while(serviceVersionsItr.hasNext()){
			ZCPublicIntegServiceVersion serviceVersion = serviceVersionsItr.next();
			Service_Version serviceVersionEntity = serviceVersion.getServiceVersionEntity();
			if(serviceVersionEntity.getIsDefault() == 1){
				return serviceVersion;
			}
		}
		
		throw new Exception("ZCPublicIntegServiceVersion does not has a default version - ZCPublicIntegServiceVersion -" + getServiceEntity().getServiceId());
	}
	
	public Iterator<ZCPublicIntegServiceVersion> getAllVersions(){
		return versionIdVsServiceVersion.values().iterator();
	}
	
	public Integration_Service getServiceEntity(){
		// Reads the first Integration_Service entity of the data set directly with next.
		return (Integration_Service)eds.getEntities("Integration_Service").next();
	}
	
	public Iterator<Integration_Service_Category_Mapping> getCategoryEntities(){
		return eds.getEntities("Integration_Service_Category_Mapping");
	}
	
}
