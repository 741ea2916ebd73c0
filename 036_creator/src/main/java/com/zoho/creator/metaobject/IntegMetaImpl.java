/*
 * Serves read-only lookups of public integration services by service id, service link name,
 * version id, version link name or deluge name. The constructor loads four key-to-service-id maps
 * from the Service_Version and Integration_Service tables once. It then takes the service objects,
 * keyed by service id, from ZCPublicIntegService.getInstances(). Each name or version lookup first
 * turns its key into a service id and then goes through getIntegService(Long), so an unknown key
 * of any kind ends in the same MissingMetaObjectException. Transformer scripts and version details
 * are not cached here: each call queries the public read persistence or delegates to
 * PublicUserMetaManagerBeanImpl.
 */
package com.zoho.creator.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.integration.IntegMeta;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IntegMetaImpl implements IntegMeta {

	private static final Logger LOGGER = Logger.getLogger(IntegMetaImpl.class.getName());
	
	/**
	 * Maps each version link name from Service_Version to its owning service id. Several versions
	 * of one service all map to the same id.
	 */
	private Map<String,Long> serviceIdFromVersionLinkNameMap;
	
	/**
	 * Maps each version id from Service_Version to its owning service id, and is filled in the
	 * same pass as the link-name map.
	 */
	private Map<Long,Long> serviceIdFromVersionIdMap;
	
	/**
	 * Maps each service link name from Integration_Service to its service id.
	 */
	private Map<String,Long> serviceIdFromServiceLinkNameMap;

	/**
	 * Holds only rows whose DELUGE_NAME is non-null, so a service without a deluge name can't be
	 * reached through getIntegServiceByDelugeName.
	 */
	private Map<String,Long> serviceIdFromDelugeNameMap;

	/**
	 * This is the only map keyed by service id and the one that every lookup ends in.
	 * getAllIntegServices walks it in this map's insertion order.
	 */
	private final LinkedHashMap<Long,ZCPublicIntegService> serviceFromServiceIdMap;
	
	
	/**
	 * The id maps are filled before the service objects are fetched. A failed load leaves this
	 * constructor as a RuntimeException, so no partly filled instance is returned.
	 */
	IntegMetaImpl()
	{
		fetchAllQueries();
		serviceFromServiceIdMap = ZCPublicIntegService.getInstances();

	}

	private void fetchAllQueries(){
		fillServiceIdFromVersionMap();
		fillServiceIdFromServiceLinkNameMap();
	}	
	
	@Override
	public Iterator<ZCPublicIntegService> getAllIntegServices() {
		return serviceFromServiceIdMap.values().iterator();
	}
	
	@Override
	public ZCPublicIntegService getIntegService(Long serviceId) throws MissingMetaObjectException {
		// A null from the map becomes MissingMetaObjectException rather than a null return. This
		// covers an unknown id and also the null id passed on by the name lookups when their key
		// is missing.
		if(serviceFromServiceIdMap.get(serviceId) != null){
			return serviceFromServiceIdMap.get(serviceId);
		} else {
			throw new MissingMetaObjectException("ZCPublicIntegService does not exist for serviceId", "ZCPublicIntegService", String.valueOf(serviceId));
		}
	}

	@Override
	public ZCPublicIntegService getIntegService(String serviceLinkName) throws MissingMetaObjectException {
		// A link name not in the map gives a null id, which getIntegService(Long) reports as a
		// missing service.
		Long serviceId =serviceIdFromServiceLinkNameMap.get(serviceLinkName);
		return getIntegService(serviceId);
	}
	
	@Override
	public ZCPublicIntegService getIntegServiceByVersion(Long serviceVersionId) throws MissingMetaObjectException {
		Long serviceId =serviceIdFromVersionIdMap.get(serviceVersionId);
		return getIntegService(serviceId);
	}

	@Override
	public ZCPublicIntegService getIntegServiceByVersion(String versionLinkName) throws MissingMetaObjectException {
		Long serviceId =serviceIdFromVersionLinkNameMap.get(versionLinkName);
		return getIntegService(serviceId);
	}

	@Override
	public ZCPublicIntegService getIntegServiceByDelugeName(String delugeName) throws MissingMetaObjectException {
		Long serviceId = serviceIdFromDelugeNameMap.get(delugeName);
		return getIntegService(serviceId);
	}

	@Override
	public ZCPublicServiceVersionDetails getIntegServiceVersionDetails(Long serviceId, Long versionId) throws MissingMetaObjectException {
		// This is not served from this object's maps; it defers to the manager singleton's method
		// of the same signature.
		return PublicUserMetaManagerBeanImpl.getInstance().getIntegServiceVersionDetails(serviceId,versionId);
	}

	@Override
	public String getApiRequestTransformerScript(Long apiId)
			throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Service_Version_Api_Request_Transformer"));
		selectQuery.addSelectColumn(new Column("Service_Version_Api_Request_Transformer", "*"));
		Criteria apiIdCriteria = ZCCriteria.get(new Column("Service_Version_Api_Request_Transformer","API_ID"),apiId,0);
		selectQuery.setCriteria(apiIdCriteria);
		Iterator<Row> apiRequestItr = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery).getRows("Service_Version_Api_Request_Transformer");
		// Only the first row is read, and no sort is set, so if several rows share the API_ID the
		// query doesn't fix which one wins. Null comes back when there is no row.
		return (apiRequestItr.hasNext()) ? (String)apiRequestItr.next().get("PRE_PROCESS_SCRIPT") : null;
	}
	
	@Override
	public String getApiResponseTransformerScript(Long apiId,int responseCode)
			throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Service_Version_Api_Response_Transformer"));
		selectQuery.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "*"));
		Criteria apiIdCriteria = ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer","API_ID"),apiId,0);
		Criteria responseCodeCriteria = ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer","RESPONSE_CODE"),responseCode,0);
		// API_ID and RESPONSE_CODE must both match, so, for example, a transformer stored only for
		// 200 gives null when asked for 404.
		selectQuery.setCriteria(apiIdCriteria.and(responseCodeCriteria));
		Iterator<Row> apiResponseItr = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery).getRows("Service_Version_Api_Response_Transformer");
		return (apiResponseItr.hasNext()) ? (String)apiResponseItr.next().get("POST_PROCESS_SCRIPT") : null;
	}
	
	@Override
	public Iterator<Row> getApiResponseTransformerRows(Long apiId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Service_Version_Api_Response_Transformer"));
		selectQuery.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "*"));
		Criteria apiIdCriteria = ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer","API_ID"),apiId,0);
		selectQuery.setCriteria(apiIdCriteria);
		// Sorted ascending by RESPONSE_CODE, so callers walking the rows meet lower codes first,
		// for example 200 before 404.
		selectQuery.addSortColumn(new SortColumn("Service_Version_Api_Response_Transformer","RESPONSE_CODE",true));
		// Returns the raw rows of every response code, not the extracted scripts.
		return PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery).getRows("Service_Version_Api_Response_Transformer");
	}

	private void fillServiceIdFromVersionMap()
	{
		try
		{	
			this.serviceIdFromVersionLinkNameMap = new HashMap<String, Long>();
			this.serviceIdFromVersionIdMap = new HashMap<Long,Long>();
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Service_Version"));
			selectQuery.addSelectColumn(new Column("Service_Version","VERSION_ID"));	
			selectQuery.addSelectColumn(new Column("Service_Version","LINK_NAME"));	
			selectQuery.addSelectColumn(new Column("Service_Version","SERVICE_ID"));	
			
			// Reads the whole table with no criteria, and each row writes into both version maps.
			Iterator<Row> iterator = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery).getRows("Service_Version");
			while(iterator.hasNext())
			{
				Row row = iterator.next();
				// A repeated LINK_NAME overwrites the earlier entry, so the last row read wins.
				this.serviceIdFromVersionLinkNameMap.put(row.getString("LINK_NAME"), row.getLong("SERVICE_ID"));
				this.serviceIdFromVersionIdMap.put(row.getLong("VERSION_ID"), row.getLong("SERVICE_ID"));
			}
		}
		catch(Exception e)
		{
			// Any failure is logged and then rethrown unchecked, which aborts construction.
			LOGGER.log(Level.SEVERE, "Exception occured while filling version link name vs version id map", e);
			throw new RuntimeException(e);
		}
	}
	
	private void fillServiceIdFromServiceLinkNameMap()
	{
		try
		{	
			this.serviceIdFromServiceLinkNameMap = new HashMap<String, Long>();
			this.serviceIdFromDelugeNameMap = new HashMap<String, Long>();
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Integration_Service"));
			selectQuery.addSelectColumn(new Column("Integration_Service","LINK_NAME"));	
			selectQuery.addSelectColumn(new Column("Integration_Service","SERVICE_ID"));
			selectQuery.addSelectColumn(new Column("Integration_Service", "DELUGE_NAME"));
			
			Iterator<Row> iterator = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery).getRows("Integration_Service");
			while(iterator.hasNext())
			{
				Row row = iterator.next();
				// As with versions, a repeated service link name keeps the last row read.
				this.serviceIdFromServiceLinkNameMap.put(row.getString("LINK_NAME"), row.getLong("SERVICE_ID"));
				// Null deluge names are skipped, so the deluge map never gets a null key.
				if (row.getString("DELUGE_NAME") != null) {
					this.serviceIdFromDelugeNameMap.put(row.getString("DELUGE_NAME"), row.getLong("SERVICE_ID"));
				}
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception occured while filling service link name vs service id map", e);
			throw new RuntimeException(e);
		}
	}
}
