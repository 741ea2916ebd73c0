/*
 * Loads a service application's API versions and the APIs under those versions into one
 * EntityDataSet, then answers lookups by id, version, function id and endpoint from memory. The
 * load takes two queries: versions by application id, then APIs whose version id is one of those
 * versions. Both results go into the same dataset, so version and API lookups share it.
 */
package com.zoho.creator.platform.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Service_API;
import com.zoho.creator.entitymodel.appcreator.Service_API_Version;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZCServiceAPI {
	private EntityDataSet serviceAPIDetails;

	private ZCServiceAPI(EntityDataSet eds) {
		serviceAPIDetails = eds;
	}
	
	public static ZCServiceAPI getInstance (Long applicationId) throws Exception {
		return new ZCServiceAPI(fetchServiceAPIDetails(applicationId));
	}
	
	private static EntityDataSet fetchServiceAPIDetails(Long applicationId) throws Exception {
		EntityDataSet eds = new EntityDataSet();
		SelectQuery select = new SelectQueryImpl(new Table("Service_API_Version"));
		Criteria criteria = CDACriteria.get(new Column("Service_API_Version", "APPLICATION_ID"), applicationId, 0);
		
		setSQProperties(select, null, criteria);
		eds.fill(select);
		
		// Collects every loaded version id so the second query is limited to the APIs of these
		// versions.
		Iterator<Service_API_Version> apiVersions = eds.getEntities("Service_API_Version");
		List<Long> apiVersionIds = new ArrayList<Long>();
		apiVersions.forEachRemaining((apiVersion) -> {
			apiVersionIds.add (apiVersion.getServiceApiVersionId());
		});
		
		// With no versions there are no APIs to load, so the second query is skipped and the
		// dataset holds no Service_API rows; the API getters then find nothing.
		if (!apiVersionIds.isEmpty()) {
			SelectQuery serviceApiSelect = new SelectQueryImpl(new Table("Service_API"));
			Criteria serviceApiCriteria = CDACriteria.get(new Column("Service_API", "SERVICE_API_VERSION_ID"), apiVersionIds.toArray(), 8);
			
			setSQProperties(serviceApiSelect, null, serviceApiCriteria);
			eds.fill(serviceApiSelect);
		}
		return eds;
	}
	
	public Service_API_Version getServiceAPIVersion(Long serviceAPIVersionId) {
		return (Service_API_Version) serviceAPIDetails.getEntity(Service_API_Version.serviceApiVersionIdEqual(serviceAPIVersionId));
	}
	
	public Service_API_Version getServiceAPIVersionbyVersion(String version) {
		return (Service_API_Version) serviceAPIDetails.getEntity(Service_API_Version.versionEqual(version));
	}
	
	public Iterator<Service_API_Version> getServiceAPIVersions() throws DataAccessException {
		return serviceAPIDetails.getEntities("Service_API_Version");
	}
	
	public Service_API getServiceAPI(Long serviceAPIId) {
		return (Service_API) serviceAPIDetails.getEntity(Service_API.serviceApiIdEqual(serviceAPIId));
	}
	
	public Service_API getServiceAPIbyFunctionId(Long functionId) {
		return (Service_API) serviceAPIDetails.getEntity(Service_API.functionIdEqual(functionId));
	}
	
	/**
	 * Matches on endpoint alone; if the same endpoint exists under several versions, use
	 * getServiceAPIbyEndPointAndVersion to pick one.
	 */
	public Service_API getServiceAPIbyEndPoint(String endPoint) {
		return (Service_API) serviceAPIDetails.getEntity(Service_API.endPointEqual(endPoint));
	}
	
	/**
	 * Resolves the version string to its version id, then matches rows that have both that id and
	 * the endpoint. The version must exist among the loaded rows, since its row is dereferenced
	 * without a null check. For example, version "v2" with id 7 and endpoint "orders" matches only
	 * the "orders" row under version 7.
	 */
	public Service_API getServiceAPIbyEndPointAndVersion(String endPoint, String version) {
		Service_API_Version apiVersionRow = getServiceAPIVersionbyVersion(version);
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] {Service_API.serviceApiVersionIdEqual(apiVersionRow.getServiceApiVersionId()), Service_API.endPointEqual(endPoint)}) ;
		return (Service_API) serviceAPIDetails.getEntity(predicate);
	}
	
	public Iterator<Service_API> getServiceAPIbyServiceApiVersionId(Long serviceApiVersionId) {
		return serviceAPIDetails.getEntities(Service_API.serviceApiVersionIdEqual(serviceApiVersionId));
	}
	
	public Iterator<Service_API> getServiceAPIList() throws DataAccessException {
		return serviceAPIDetails.getEntities("Service_API");
	}
	
	/**
	 * joins may be null, in which case only the criteria is applied; every caller in this class
	 * passes null.
	 */
	protected static void setSQProperties(SelectQuery query, Join[] joins, Criteria criteria) {
		query.addSelectColumn(new Column(null, "*"));
		
		if (joins != null) {
			for (Join join : joins) {
				query.addJoin(join);
			}
		}
		query.setCriteria(criteria);
	}
}
