/*
 * Stores and fetches access-log records in the Access_Log table. write checks an AccessLog with
 * validate, then writelog maps its fields to one row and inserts it; failures are logged and not
 * passed to the caller. read runs the query's data-fetch select, turns each row back into an
 * AccessLog through constructEntities, then runs the query's count select through getTotalCount
 * and wraps both in a result set. The only state shared across calls is the class logger.
 */
package com.zoho.creator.cframework.zlquery.logs.api.impl;

import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.logquery.exception.LQException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.zlquery.api.AccessLogApi;
import com.zoho.creator.zlquery.entity.UserInfoImpl;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.creator.zlquery.entity.accesslog.AccessLogQuery;
import com.zoho.creator.zlquery.entity.accesslog.AccessLogQueryString;
import com.zoho.creator.zlquery.entity.accesslog.AccessLogResultSet;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;
import com.zoho.creator.zlquery.internal.accesslog.AccessLogQueryImpl;
import com.zoho.creator.zlquery.internal.accesslog.AccessLogResultSetImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccessLogApiImpl implements AccessLogApi {

	private static final Logger LOGGER = Logger.getLogger(AccessLogApiImpl.class.getName());

	/**
	 * Any exception from validation or the insert, including CreatorZLQueryException, is caught
	 * and logged here, so a caller of write never learns whether the row was stored.
	 */
	@Override
	public void write(AccessLog accessLog) {
		try {
			validate(accessLog);
			writelog(accessLog);
			LOGGER.log(Level.SEVERE, "Access Log written successfully");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occurred while writing Access Log", e);
		}
	}

	@Override
	public JSONArray read(AccessLogQueryString accessLogQueryString) throws CreatorZLQueryException, LQException {
		return null;
	}

	@Override
	public AccessLogResultSet read(AccessLogQuery accessLogQuery) throws CreatorZLQueryException {
		// The cast happens before the try block, so a query that is not an AccessLogQueryImpl
		// fails with a ClassCastException rather than a CreatorZLQueryException.
		AccessLogQueryImpl accessLogQueryImpl = (AccessLogQueryImpl) accessLogQuery;
		SelectQuery selectQuery = accessLogQueryImpl.getDataFetchQuery();
		// The try-with-resources closes the data set after both the entity list and the count are
		// built. Every failure inside, including one from the count query, is rewrapped as
		// CreatorZLQueryException.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			List<AccessLog> accessLogEntityList = constructEntities(zcDataSet);
			// The count comes from a separate query, so it can differ from the number of entities
			// returned.
			Integer totalCount = getTotalCount(accessLogQueryImpl.getCountQuery());
			return new AccessLogResultSetImpl(totalCount, accessLogEntityList.iterator());
		} catch (Exception e) {
			throw new CreatorZLQueryException(e);
		}
	}

	/**
	 * Checks each required field in turn and throws at the first failure, so only one problem is
	 * reported per call.
	 */
	private void validate(AccessLog accessLog) throws CreatorZLQueryException {

		if (accessLog == null) {
			throw new CreatorZLQueryException("AccessLog cannot be null");
		}

		if (accessLog.getAccessLogId() == null) {
			throw new CreatorZLQueryException("AccessLog ID cannot be null");
		}

		// Zero counts as invalid, so a timestamp of 0 or a time taken of 0 ms is rejected, while 1
		// is accepted.
		if (accessLog.getTimestamp() == null || accessLog.getTimestamp() <= 0) {
			throw new CreatorZLQueryException("Improper Timestamp value");
		}

		if (accessLog.getTimeTaken() == null || accessLog.getTimeTaken() <= 0) {
			throw new CreatorZLQueryException("Improper Time Taken value");
		}

		if (accessLog.getCategory() == null) {
			throw new CreatorZLQueryException("AccessLog Category cannot be null");
		}

		if (accessLog.getAction() == null || accessLog.getAction().isEmpty()) {
			throw new CreatorZLQueryException("AccessLog Action cannot be null or empty");
		}

		if (accessLog.getZlogInfo() == null) {
			throw new CreatorZLQueryException("AccessLog ZlogInfo cannot be null or empty");
		}
	}
	
	/**
	 * Required fields are always set, optional fields only when non-null, so absent values leave
	 * those columns unset in the inserted row.
	 */
	private void writelog(AccessLog accessLog) {
		try {
			InsertQueryImpl insertQuery = new InsertQueryImpl("Access_Log",1);
			Row accessLogRow = new Row("Access_Log");
			accessLogRow.set("ACCESS_LOG_ID", accessLog.getAccessLogId());
			accessLogRow.set("TIMESTAMP", accessLog.getTimestamp());
			accessLogRow.set("TIME_TAKEN", accessLog.getTimeTaken());
			// Enum-like fields are stored as their numeric values, and constructEntities maps them
			// back through the matching lookup methods.
			accessLogRow.set("CATEGORY", accessLog.getCategory().getNumValue());
			if(Objects.nonNull(accessLog.getSubCategory())) {
				accessLogRow.set("SUBCATEGORY", accessLog.getSubCategory().getNumValue());
			}

			accessLogRow.set("ACTION", accessLog.getAction());
			if(Objects.nonNull(accessLog.getAppId())) {
				accessLogRow.set("APP_ID", accessLog.getAppId());
			}
			if(Objects.nonNull(accessLog.getComponentType())) {
				accessLogRow.set("COMPONENT_TYPE", accessLog.getComponentType().getNumValue());
			}
			if(Objects.nonNull(accessLog.getComponentId())) {
				accessLogRow.set("COMPONENT_ID", accessLog.getComponentId());
			}
			if(Objects.nonNull(accessLog.getMode())) {
				accessLogRow.set("MODE", accessLog.getMode().getNumValue());
			}
			if(Objects.nonNull(accessLog.getSearchText())) {
				accessLogRow.set("SEARCH_TEXT", accessLog.getSearchText());
			}
			if(Objects.nonNull(accessLog.getLogInfo())) {
				accessLogRow.set("LOG_INFO", accessLog.getLogInfo().toString());
			}
			// Status code is written even when null, unlike the other optional fields.
			accessLogRow.set("STATUS_CODE", accessLog.getStatusCode());
			if(Objects.nonNull(accessLog.getErrorCode())) {
				accessLogRow.set("ERROR_CODE", accessLog.getErrorCode());
			}
			if(Objects.nonNull(accessLog.getErrorMessage())) {
				accessLogRow.set("ERROR_MESSAGE", accessLog.getErrorMessage());
			}
			// One user-info object fills two columns, ZUID and USER_REGISTRY_ID, and either may be
			// null.
			if(Objects.nonNull(accessLog.getUserInfo())) {
				accessLogRow.set("ZUID", accessLog.getUserInfo().getZuid());
				accessLogRow.set("USER_REGISTRY_ID", accessLog.getUserInfo().getRegistryId());
			}
			if(Objects.nonNull(accessLog.getIpAddress())) {
				accessLogRow.set("IP_ADDRESS", accessLog.getIpAddress());
			}
			// The app and component names share one JSON column. org.json's put removes a key
			// given null, so appName "Sales" with no component name is stored as
			// {"app_name":"Sales"}.
			if(Objects.nonNull(accessLog.getAppName()) || Objects.nonNull(accessLog.getComponentName())) {
				JSONObject details = new JSONObject();
				details.put("app_name",accessLog.getAppName());
				details.put("component_name",accessLog.getComponentName());
				accessLogRow.set("DETAILS", details.toString());
			}
			// The account id comes from the current MetaManagerBeanImpl account, not from the
			// AccessLog object.
			accessLogRow.set("ZC_ACCOUNT_ID",MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
			insertQuery.addRow(accessLogRow);
			DataAccess.add(insertQuery);
		} catch (Exception e) {
			throw new CreatorZLQueryException(e);
		}
	}

	/**
	 * Walks every row of the data set and builds one AccessLog per row. Any failure, including a
	 * wrong cast, stops the walk and is rethrown as CreatorZLQueryException, so the caller never
	 * gets a partial list.
	 */
	private List<AccessLog> constructEntities(ZCDataSet zcDataSet) {
		List<AccessLog> accessLogs = new ArrayList<>();
		try {
			while (zcDataSet.next()) {
				AccessLog accessLog = new AccessLog();
				// Columns are read by name and cast straight to the expected Java types. A column
				// whose stored type differs throws ClassCastException, which the catch below
				// wraps.
				accessLog.setAccessLogId((UUID) zcDataSet.getValue("ACCESS_LOG_ID"));
				accessLog.setTimestamp((Long) zcDataSet.getValue("TIMESTAMP"));
				accessLog.setTimeTaken((Long) zcDataSet.getValue("TIME_TAKEN"));
				accessLog.setCategory(AccessLog.Category.getCategory((Integer) zcDataSet.getValue("CATEGORY")));
				// Each nullable column is checked before it is cast or mapped, so a null value
				// leaves that AccessLog field at its default.
				if(Objects.nonNull(zcDataSet.getValue("SUBCATEGORY"))) {					
					accessLog.setSubCategory(AccessLog.SubCategory.getSubCategory((Integer) zcDataSet.getValue("SUBCATEGORY")));
				}
				accessLog.setAction((String) zcDataSet.getValue("ACTION"));
				if(Objects.nonNull(zcDataSet.getValue("APP_ID"))) {
					accessLog.setAppId((Long) zcDataSet.getValue("APP_ID"));
				}
				if(Objects.nonNull( zcDataSet.getValue("COMPONENT_TYPE"))) {
					accessLog.setComponentType(AccessLog.ComponentType.getComponentType((Integer) zcDataSet.getValue("COMPONENT_TYPE")));
				}
				if(Objects.nonNull( zcDataSet.getValue("COMPONENT_ID"))) {
					accessLog.setComponentId((Long) zcDataSet.getValue("COMPONENT_ID"));
				}
				if(Objects.nonNull( zcDataSet.getValue("MODE"))) {
					accessLog.setMode(AccessLog.Mode.getMode((Integer)zcDataSet.getValue("MODE")));
				}
				if(Objects.nonNull(zcDataSet.getValue("SEARCH_TEXT"))) {
					accessLog.setSearchText((String) zcDataSet.getValue("SEARCH_TEXT"));
				}
				if(Objects.nonNull(zcDataSet.getValue("LOG_INFO"))) {					
					// LOG_INFO is stored by writelog as the JSON's string form and is parsed back
					// into a JSONObject here.
					accessLog.setLogInfo(new JSONObject((String) zcDataSet.getValue("LOG_INFO")));
				}
				if(Objects.nonNull(zcDataSet.getValue("STATUS_CODE"))) {
					accessLog.setStatusCode((Integer) zcDataSet.getValue("STATUS_CODE"));
				}
				if(Objects.nonNull(zcDataSet.getValue("ERROR_CODE"))) {
					accessLog.setErrorCode((Integer) zcDataSet.getValue("ERROR_CODE"));
				}
				if(Objects.nonNull(zcDataSet.getValue("ERROR_MESSAGE"))) {
					accessLog.setErrorMessage((String) zcDataSet.getValue("ERROR_MESSAGE"));
				}
				// A UserInfoImpl is attached when at least one of the two id columns is present.
				// For example, ZUID 5 with no registry id gives a user info with only zuid set.
				if(Objects.nonNull(zcDataSet.getValue("USER_REGISTRY_ID")) || Objects.nonNull(zcDataSet.getValue("ZUID"))) {					
					UserInfoImpl userInfo = new UserInfoImpl();
					if(Objects.nonNull(zcDataSet.getValue("USER_REGISTRY_ID"))) {
						userInfo.setRegistryId((Long) zcDataSet.getValue("USER_REGISTRY_ID"));
					}
					if(Objects.nonNull(zcDataSet.getValue("ZUID"))) {
						userInfo.setZuid((Long) zcDataSet.getValue("ZUID"));
					}
					accessLog.setUserInfo(userInfo);
				}
				if(Objects.nonNull(zcDataSet.getValue("IP_ADDRESS"))) {
					accessLog.setIpAddress((String) zcDataSet.getValue("IP_ADDRESS"));
				}
				accessLogs.add(accessLog);
			}
		} catch (Exception e) {
			throw new CreatorZLQueryException(e);
		}
		return accessLogs;
	}

	/**
	 * Reads the value at index 1 of each returned row and keeps the last one. It returns null when
	 * the count query yields no rows.
	 */
	private Integer getTotalCount(SelectQuery countQuery) {
		Integer totalLogsCount = null;
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)) {
			while (zcDataSet.next()) {
				totalLogsCount = (Integer) zcDataSet.getValue(1);
			}
		} catch (Exception ex) {
			throw new CreatorZLQueryException(ex);
		}
		return totalLogsCount;
	}
}
