/*
 * Loads the public integration service catalogue once, at construction, and answers service
 * lookups from memory. Two queries, on Service_Version and Integration_Service, build maps from
 * version link name, version id, service link name and deluge name to a service id.
 * ZCPublicIntegService.getInstances supplies the services keyed by id. Every name or version
 * lookup first resolves a service id and then calls getIntegService(Long), so an unknown key of
 * any kind ends in the same MissingMetaObjectException. Transformer scripts and version details
 * are not held here: each call queries the public read persistence or delegates to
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

public class IntegMetaImpl implements IntegMeta
{
	private static final Logger LOGGER = Logger.getLogger(IntegMetaImpl.class.getName());
	/**
	 * These maps are built only by the fill methods during construction and are only read
	 * afterwards; when two rows share a key, HashMap.put keeps the later row's service id.
	 */
	private Map<String, Long> serviceIdFromVersionLinkNameMap;
	private Map<Long, Long> serviceIdFromVersionIdMap;
	private Map<String, Long> serviceIdFromServiceLinkNameMap;
	private Map<String, Long> serviceIdFromDelugeNameMap;
	
	/**
	 * getAllIntegServices iterates this map's values, so services come out in the LinkedHashMap's
	 * order.
	 */
	private final LinkedHashMap<Long, ZCPublicIntegService> serviceFromServiceIdMap;

	/**
	 * Package-private, so instances come only from this package; if either query fails, the
	 * RuntimeException escapes here and no instance is created.
	 */
	IntegMetaImpl() 
	{
		fetchAllQueries();
		serviceFromServiceIdMap = ZCPublicIntegService.getInstances();
	}

	private void fetchAllQueries() 
	{
		fillServiceIdFromVersionMap();
		fillServiceIdFromServiceLinkNameMap();
	}

	@Override
	public Iterator<ZCPublicIntegService> getAllIntegServices() 
	{
		return serviceFromServiceIdMap.values().iterator();
	}

	@Override
	public ZCPublicIntegService getIntegService(Long serviceId) throws MissingMetaObjectException 
	{
		// A name or version lookup that misses passes a null id here; get then finds nothing and
		// the call lands in the else branch, where String.valueOf reports the id as "null".
		if(serviceFromServiceIdMap.get(serviceId) != null)
		{
			return serviceFromServiceIdMap.get(serviceId);
		}
		else
		{
			throw new MissingMetaObjectException("ZCPublicIntegService does not exist for serviceId","ZCPublicIntegService",String.valueOf(serviceId));
		}
	}

	@Override
	public ZCPublicIntegService getIntegService(String serviceLinkName) throws MissingMetaObjectException
	{
		// An unknown link name yields null from HashMap.get, which getIntegService turns into
		// MissingMetaObjectException.
		Long serviceId = serviceIdFromServiceLinkNameMap.get(serviceLinkName);
		return getIntegService(serviceId);
	}

	@Override
	public ZCPublicIntegService getIntegServiceByVersion(Long serviceVersionId) throws MissingMetaObjectException
	{
		Long serviceId = serviceIdFromVersionIdMap.get(serviceVersionId);
		// For example, after versions 11 and 12 of service 5 are loaded, either version id
		// resolves to service 5.
		return getIntegService(serviceId);
	}

	@Override
	public ZCPublicIntegService getIntegServiceByVersion(String versionLinkName) throws MissingMetaObjectException
	{
		Long serviceId = serviceIdFromVersionLinkNameMap.get(versionLinkName);
		return getIntegService(serviceId);
	}

	@Override
	public ZCPublicIntegService getIntegServiceByDelugeName(String delugeName) throws MissingMetaObjectException
	{
		// This map holds only services whose DELUGE_NAME was non-null, so any other deluge name,
		// null included, ends in MissingMetaObjectException.
		Long serviceId = serviceIdFromDelugeNameMap.get(delugeName);
		return getIntegService(serviceId);
	}
	
	@Override
	public ZCPublicServiceVersionDetails getIntegServiceVersionDetails(Long serviceId, Long versionId) throws MissingMetaObjectException
	{
		try
		{
			return PublicUserMetaManagerBeanImpl.getInstance().getIntegServiceVersionDetails(serviceId, versionId);
		}
		catch (MissingMetaObjectException e)
		{
			// A missing object is rethrown as is, so callers still see the checked
			// MissingMetaObjectException and not the wrapped form below.
			throw e;
		}
		catch (Exception e)
		{
			// Any other lookup failure is not part of this method's contract, so it surfaces unchecked.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String getApiRequestTransformerScript(Long apiId, int context) throws DataAccessException
	{
		SelectQuery selectQuery					= new SelectQueryImpl(new Table("Service_Version_Api_Request_Transformer"));
		selectQuery.addSelectColumn(new Column("Service_Version_Api_Request_Transformer","*"));
		Criteria apiIdCriteria					= ZCCriteria.get(new Column("Service_Version_Api_Request_Transformer","API_ID"), apiId, 0);
		Criteria contextCriteria				= ZCCriteria.get(new Column("Service_Version_Api_Request_Transformer","CONTEXT"), context, 0);
		selectQuery.setCriteria(apiIdCriteria.and(contextCriteria));
		Iterator<Row> 	apiRequestItr			= PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence() 
																				.get(selectQuery)
																				.getRows("Service_Version_Api_Request_Transformer");
		// Only the first matching row is read, and the query sets no order, so which script wins
		// among several matches is not fixed here; no match gives null.
		return apiRequestItr.hasNext() ? (String)apiRequestItr.next().get("PRE_PROCESS_SCRIPT") : null;
	}

	@Override
	public String getApiResponseTransformerScript(Long apiId, int context,int responseCode) throws DataAccessException
	{
		SelectQuery selectQuery					= new SelectQueryImpl(new Table("Service_Version_Api_Response_Transformer"));
		selectQuery.addSelectColumn(new Column("Service_Version_Api_Response_Transformer","*"));
		Criteria apiIdCriteria					= ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer","API_ID"), apiId, 0);
		Criteria contextCriteria				= ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer","CONTEXT"), context, 0);
		Criteria responseCodeCriteria			= ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer","RESPONSE_CODE"), responseCode, 0);
		selectQuery.setCriteria(apiIdCriteria.and(contextCriteria).and(responseCodeCriteria));
		Iterator<Row> 	apiResponseItr			= PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence() 
																				.get(selectQuery)
																				.getRows("Service_Version_Api_Response_Transformer");
		// Same lookup as the request script, narrowed further by responseCode; with no matching
		// row the result is null.
		return apiResponseItr.hasNext() ? (String)apiResponseItr.next().get("POST_PROCESS_SCRIPT") : null;
		
	}

	/**
	 * Returns every row for the api and context across all response codes, unlike
	 * getApiResponseTransformerScript, which narrows to a single code and a single script.
	 */
	@Override
	public Iterator<Row> getApiResponseTransformerRows(Long apiId, int context) throws DataAccessException 
	{
		SelectQuery selectQuery					= new SelectQueryImpl(new Table("Service_Version_Api_Response_Transformer"));
		selectQuery.addSelectColumn(new Column("Service_Version_Api_Response_Transformer","*"));
		Criteria apiIdCriteria					= ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer","API_ID"), apiId, 0);
		Criteria contextCriteria				= ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer","CONTEXT"), context, 0);
		selectQuery.setCriteria(apiIdCriteria.and(contextCriteria));
		selectQuery.addSortColumn(new SortColumn("Service_Version_Api_Response_Transformer", "RESPONSE_CODE", true)); // sort by response-code
		return  PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence() 
															.get(selectQuery)
															.getRows("Service_Version_Api_Response_Transformer");
	}

	private void fillServiceIdFromVersionMap() 
	{
		try 
		{
			// Both version maps are created before the query runs, so the loop below fills them in
			// the same pass.
			this.serviceIdFromVersionLinkNameMap	= new HashMap<>();
			this.serviceIdFromVersionIdMap			= new HashMap<>();
			SelectQuery selectQuery					= new SelectQueryImpl(Table.getTable("Service_Version"));
			selectQuery.addSelectColumn(new Column("Service_Version","VERSION_ID"));
			selectQuery.addSelectColumn(new Column("Service_Version","LINK_NAME"));
			selectQuery.addSelectColumn(new Column("Service_Version","SERVICE_ID"));
			Iterator<Row> iterator					= PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence() 
						   																.get(selectQuery)
																						.getRows("Service_Version");
			while(iterator.hasNext()) 
			{
				Row	row							= iterator.next();
				// A service with several versions maps each version link name and id to the same
				// SERVICE_ID, so many keys can share one value.
				serviceIdFromVersionLinkNameMap.put(row.getString("LINK_NAME"), row.getLong("SERVICE_ID"));
				serviceIdFromVersionIdMap.put(row.getLong("VERSION_ID"), row.getLong("SERVICE_ID"));
			}
		}
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE,"Exception occured while filling version link name vs version id map",e);
			// Logged and rethrown unchecked, this aborts the constructor.
			throw new RuntimeException(e);
		}
	}
	
	private void fillServiceIdFromServiceLinkNameMap() 
	{
		try 
		{

			this.serviceIdFromServiceLinkNameMap	= new HashMap<String, Long>();
			this.serviceIdFromDelugeNameMap			= new HashMap<String, Long>();
			SelectQuery selectQuery					= new SelectQueryImpl(Table.getTable("Integration_Service"));
			selectQuery.addSelectColumn(new Column("Integration_Service","LINK_NAME"));
			selectQuery.addSelectColumn(new Column("Integration_Service","SERVICE_ID"));
			selectQuery.addSelectColumn(new Column("Integration_Service","DELUGE_NAME"));
			Iterator<Row> iterator					= PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence() 
						   																.get(selectQuery)
																						.getRows("Integration_Service");
			while(iterator.hasNext()) 
			{
				Row	row							= iterator.next();
				serviceIdFromServiceLinkNameMap.put(row.getString("LINK_NAME"), row.getLong("SERVICE_ID"));
				// Rows without a deluge name are skipped, so the deluge map never gains a null key
				// and can be smaller than the link name map.
				if(row.getString("DELUGE_NAME") != null)
				{
					serviceIdFromDelugeNameMap.put(row.getString("DELUGE_NAME"), row.getLong("SERVICE_ID"));
				}
			}
		}
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE,"Exception occured while filling service link name vs service id map",e);
			// As with the version map, the failure is logged and propagates out of the
			// constructor.
			throw new RuntimeException(e);
		}
	}
}
