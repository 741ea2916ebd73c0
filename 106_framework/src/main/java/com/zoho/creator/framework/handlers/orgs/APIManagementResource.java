/*
 * Serves a REST resource that lists applications with their API access flag and switches that flag
 * on or off. create turns API access on for the application named by link_name, and delete turns
 * it off for the application named in the URI. fetchAll and search share one private helper that
 * runs a paged, optionally sorted query over applications and then reads each one's stored API
 * status. count runs the same application filter without paging so the caller can work out the
 * total. The only shared state is the static logger, and each call opens and closes its own query
 * resources.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class APIManagementResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(APIManagementResource.class.getName());

	/**
	 * Resolves the application by the link_name in the request body, marks its API status true,
	 * and echoes the link name back; any failure, including the lookup, is logged and reported as
	 * a GENERAL_ERROR.
	 */
	@Override
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		try {
			WriteResourceObject wro = new WriteResourceObject(restURI);
			String appLinkName = String.valueOf(resourceObject.get("link_name"));
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			ApiUtil.updateApplicationApiStatus(app.getApplicationId(), Boolean.TRUE);
			wro.addCustomProperty("link_name", appLinkName);
			return wro;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Exception while changing API status", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}
	
	/**
	 * Delegates to the shared helper; without a search value in the URI, no name filter is added.
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
			return fetchAppsApiAccess(restURI);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching all apps with api access permissions ", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

	/**
	 * Same path as fetchAll; the search text is read from the URI inside the helper, so the two
	 * differ only by that value.
	 */
	@Override
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
		try {
			return fetchAppsApiAccess(restURI);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching search apps with api access permissions ",ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
	/**
	 * Counts rows matching the same filter as fetchAppsApiAccess, but with no range or sort, so
	 * that paging totals agree with the listed pages. Any change to the filter must be made in
	 * both places.
	 */
	@Override
	public long count(ICRESTUri restURI) throws ICRESTException {
		Connection con = null;
		DataSet ds = null;
		int appsCount = 0;
		try {
			SelectQuery appsQuery = new SelectQueryImpl(new Table("WebApplication"));
			appsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID").count());
			// The chain groups as (ENABLE status plus two APP_TYPE conditions) or (LOCKED status
			// plus one APP_TYPE condition), because or is applied to the whole criteria built so
			// far.
			Criteria appStatusCriteria = ZCCriteria.get(new Column("WebApplication", "STATUS"),DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(), 0);
			appStatusCriteria = appStatusCriteria.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"), Integer.valueOf(4), 1));
			appStatusCriteria = appStatusCriteria.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"), Integer.valueOf(6), 1));
			Criteria c6ProdAppCriteria = ZCCriteria.get(new Column("WebApplication", "STATUS"),DataModelConstants.WebApplicationStatus.LOCKED.getIntValue(), 0);
			c6ProdAppCriteria = c6ProdAppCriteria.and(ZCCriteria.get(new Column("WebApplication","APP_TYPE"), Integer.valueOf(1), 0));
			appStatusCriteria = appStatusCriteria.or(c6ProdAppCriteria);
			// The search condition is added after the or, so it narrows both the enabled and the
			// locked branch.
			if (restURI.getSearchValue() != null) {
				Criteria searchCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_NAME"),restURI.getSearchValue(), 12);
				appStatusCriteria = appStatusCriteria.and(searchCriteria);
			}
			
			appsQuery.setCriteria(appStatusCriteria);
			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(appsQuery, con);
			// The aggregate returns one row whose first column is the count; if no row comes back,
			// the count stays 0.
			if (ds.next()) {
				appsCount = (Integer) ds.getValue(1);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occured in ApiManagementResource ::COUNT :: ", ex);
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
		} finally {
			try {
				if (ds != null) {
					ds.close();
				}
				if (con != null) {
					con.close();
				}
			} catch (SQLException e) {
				LOGGER.log(Level.SEVERE,"Exception occured in ApiManagementResource ::COUNT :: ", e);
			}
		}
		return (long) appsCount;
	}
	
	/**
	 * Builds a page of applications starting at the URI's start index with per-page rows, then
	 * issues one further query per application for its stored API status.
	 */
	private List<ResourceObject> fetchAppsApiAccess(ICRESTUri restURI) throws ICRESTException, Exception {
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		int noOfRecords = restURI.getPerPage();
		int startIndex = restURI.getStartIndex();
		SelectQuery appsQuery = new SelectQueryImpl(new Table("WebApplication"));
		appsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		appsQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		appsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		appsQuery.setRange(new Range(startIndex, noOfRecords));
		// Same grouping as in count: (enabled plus two APP_TYPE conditions) or (locked plus one),
		// with any search condition added to the whole.
		Criteria appStatusCriteria = ZCCriteria.get(new Column("WebApplication", "STATUS"),DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(), 0);
		appStatusCriteria = appStatusCriteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"),Integer.valueOf(4), 1));
		appStatusCriteria = appStatusCriteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"),Integer.valueOf(6),1));
		Criteria c6ProdAppCriteria = ZCCriteria.get(new Column("WebApplication","STATUS"), DataModelConstants.WebApplicationStatus.LOCKED.getIntValue(), 0);
		c6ProdAppCriteria = c6ProdAppCriteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), Integer.valueOf(1), 0));
		appStatusCriteria = appStatusCriteria.or(c6ProdAppCriteria);
		if (restURI.getSearchValue() != null) {
			Criteria searchCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_NAME"),restURI.getSearchValue(), 12);
			appStatusCriteria = appStatusCriteria.and(searchCriteria);
		}
		appsQuery.setCriteria(appStatusCriteria);
		// Only the sort key "display_name" is honoured, mapped to the application name column; any
		// other key leaves the order to the database.
		if (restURI.getSortBy() != null) {
			String sortColumn = restURI.getSortBy();
			if (sortColumn.equals("display_name")) {
				appsQuery.addSortColumn(new SortColumn("WebApplication","APPLICATION_NAME",restURI.isAsc()));
			}
		}
		ReadOnlyPersistence readOnlyPers = AppCreatorUtil.getReadPersistence();
		DataObject dataObj = readOnlyPers.get(appsQuery);
		// If no application matches, the method returns an empty list without running any property
		// queries.
		if (!dataObj.isEmpty()) {
			Iterator<Row> appsItr = dataObj.getRows("WebApplication");
			while (appsItr.hasNext()) {
				JSONObject appInfo = new JSONObject();
				Row appRow = appsItr.next();
				// APPLICATION_ID is read as a Long so it can be used in the per-application
				// property criteria below.
				Long appId = (Long) appRow.get("APPLICATION_ID");
				appInfo.put("link_name", appRow.get("LINK_NAME"));
				appInfo.put("display_name", appRow.get("APPLICATION_NAME"));
				appInfo.put("api_status", true);

				// API status defaults to true unless application property 150 says otherwise
				SelectQuery appPropertiesQuery = new SelectQueryImpl(new Table("Application_Properties"));
				appPropertiesQuery.addSelectColumn(new Column("Application_Properties","APPLICATION_ID"));
				appPropertiesQuery.addSelectColumn(new Column("Application_Properties","VALUE"));
				appPropertiesQuery.addSelectColumn(new Column("Application_Properties","PROPERTY"));
				// Limits the property lookup to this application and property 150, so at most that
				// property's rows come back.
				Criteria appIdCriteria = ZCCriteria.get(new Column("Application_Properties","APPLICATION_ID"), appId, 0);
				appIdCriteria = appIdCriteria.and(ZCCriteria.get(new Column("Application_Properties","PROPERTY"), Integer.valueOf(150), 0));
				appPropertiesQuery.setCriteria(appIdCriteria);
				DataObject appPropdataObj = readOnlyPers.get(appPropertiesQuery);

				// Boolean.parseBoolean gives true only for "true" in any letter case. For example,
				// "TRUE" gives true, while "yes" or a null value gives false and overrides the
				// default.
				if (!appPropdataObj.isEmpty()) {
					Row appPropertyRow = appPropdataObj.getRow("Application_Properties");
					if (appPropertyRow != null) {
						appInfo.put("api_status", Boolean.parseBoolean((String) appPropertyRow.get("VALUE")));
					}
				}
				ResourceObject response = new DefaultResourceObject(appInfo);
				resultObjList.add(response);
			}
		}
		return resultObjList;
	}

	/**
	 * Treats the identifier as the application's link name and sets its API status to false. A
	 * false result throws inside the try, and the catch rethrows it as a new GENERAL_ERROR, so
	 * callers only ever receive true or an exception.
	 */
	@Override
	public boolean delete(ICRESTUri restURI, String identifier) throws ICRESTException {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(identifier);
			boolean result = ApiUtil.updateApplicationApiStatus(app.getApplicationId(), Boolean.FALSE);
			if (result == false) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				throw icrestException;
			}
			return result;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Exception while fetching API status", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

}
