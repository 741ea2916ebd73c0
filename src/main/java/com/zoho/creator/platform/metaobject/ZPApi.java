/*
 * Loads one application's API version rows, joined with their API rows, into a single
 * EntityDataSet when an instance is built, then answers lookups from that in-memory set.
 * getInstance runs fetchAllQueries, which shapes the query through setSQProperties and fills the
 * set once. Later getters run no queries, so they see data as of construction.
 */
package com.zoho.creator.platform.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Service_API;
import com.zoho.creator.entitymodel.appcreator.Service_API_Version;
import com.zoho.creator.metaobject.MetaManagerBean;

import java.util.Iterator;

public class ZPApi {
	private EntityDataSet serviceAPIDetails;

	protected ZPApi(MetaManagerBean metaContextBeanImpl, Long applicationId, EntityDataSet eds) {
		this.serviceAPIDetails = eds;
	}

	protected static ZPApi getInstance(MetaManagerBean metaContextBeanImpl, Long applicationId) {
		return new ZPApi(metaContextBeanImpl, applicationId, getServiceApiDS(applicationId));
	}

	private static EntityDataSet getServiceApiDS(Long applicationId) {
		return fetchAllQueries(applicationId);
	}

	private static void setSQProperties(SelectQuery query, Join[] joins, Criteria criteria, SortColumn sortCol) {
		query.addSelectColumn(new Column(null, "*"));
		// The loop has no null guard, so joins must be a non-null array; the only caller passes a
		// single join.
		for (Join join : joins) {
			query.addJoin(join);
		}
		query.setCriteria(criteria);
		if (sortCol != null) {
			query.addSortColumn(sortCol);
		}
	}

	private static EntityDataSet fetchAllQueries(Long applicationId) {
		EntityDataSet eds = new EntityDataSet();
		SelectQuery serviceSelectQuery = new SelectQueryImpl(new Table("Service_API_Version"));
		// Service_API comes in through this join so getServiceAPI can find it in the same set
		// without a second query.
		Join[] serviceSelectQueryJoins = new Join[] { Service_API.getServiceApiVersionIdJoin(1) };
		setSQProperties(serviceSelectQuery, serviceSelectQueryJoins, new Criteria(new Column("Service_API_Version", "APPLICATION_ID"), applicationId, 0), null);

		try {
			eds.fill(serviceSelectQuery);
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}

		return eds;
	}

	public Iterator<Service_API_Version> getServiceAPIVersionEntities() throws DataAccessException {
		return serviceAPIDetails.getEntities("Service_API_Version");
	}

	public Service_API getServiceAPI(Long service_API_Version_Id) {
		// Returns null both when no entity matches the version id and when the set is absent.
		if (serviceAPIDetails != null) {
			return (Service_API) serviceAPIDetails.getEntity(Service_API.serviceApiVersionIdEqual(service_API_Version_Id));
		}
		return null;
	}

}
