/*
 * Loads custom API metadata once, when the object is built, with one joined query over the API and
 * its request, body, authorization, function and response rows plus a second query for all custom
 * response codes, and serves typed lookups by API id from that in-memory EntityDataSet. A
 * link-name-to-id map is built during the same load. Two further lookups are loaded lazily from
 * the database: authorized API ids per user, cached in a concurrent map, and private
 * authentication rows for all APIs, loaded once under a lock and published through a volatile
 * field.
 */
package com.zoho.creator.metaobject.account.customapi;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Api;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Authorization;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Custom_Response_Codes;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Function;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Request;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Request_Body;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Response;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountCustomApiMetaImpl implements AccountCustomApiMeta {

	/**
	 * Used only to log query failures before they are rethrown.
	 */
	private static final Logger LOGGER = Logger.getLogger(AccountCustomApiMetaImpl.class.getName());

	// Authorized custom api ids, cached per user id
	private final Map<Long, Set<Long>> customApiUsers = new ConcurrentHashMap<>();
	/**
	 * Runs during field initialization, so every lookup below sees data loaded at construction.
	 */
	private final EntityDataSet eds = fetchAllQueries();
	/**
	 * It is assigned inside fetchAllQueries while the field above is initialized; it must keep no
	 * initializer, because field initializers run in textual order and one here would overwrite
	 * the map just built.
	 */
	private Map<String, Long> apiLinkNameVsIdMap;
	/**
	 * Stays null until the first private-authentication lookup, and is only ever assigned a fully
	 * built map, so readers never see a half-filled map.
	 */
	private volatile Map<Long, CustomApiPrivateAuthentication> authenticationMap;

	private EntityDataSet fetchAllQueries() {
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api"));
		// Joins start at Custom_Api, so every loaded row hangs off an API id, which is why the
		// getters below key their lookups on apiId alone.
		selectQuery.addJoin(Custom_Api_Request.getCustomApiIdJoin(1));
		selectQuery.addJoin(Custom_Api_Request_Body.getCustomApiIdJoin(1));
		selectQuery.addJoin(Custom_Api_Authorization.getCustomApiIdJoin(1));
		selectQuery.addJoin(Custom_Api_Function.getCustomApiIdJoin(1));
		selectQuery.addJoin(Custom_Api_Response.getCustomApiIdJoin(1));
		selectQuery.addJoin(Custom_Api_Function.getReversedFunctionIdJoin(1));
		selectQuery.addJoin(Application_Functions.getFunctionIdJoin(1));
		selectQuery.addJoin(Application_Functions.getReversedApplicationIdJoin(1));
		selectQuery.addJoin(Custom_Workflow.getReversedNamespaceIdJoin(1));
		// The select list also reads Custom_Workflow, NameSpace, Application_Functions and
		// WebApplication columns, so getCustomWorkflow can return the function bean without
		// another query.
		selectQuery.addSelectColumn(new Column("Custom_Api", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Request", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Request_Body", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Authorization", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Response", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Function", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "RETURNTYPE"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "LANGUAGE"));
		selectQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
		selectQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
		selectQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("WebApplication", "DATE_FORMAT"));
		selectQueryList.add(selectQuery);
		selectQuery = new SelectQueryImpl(new Table("Custom_Api_Custom_Response_Codes"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Custom_Response_Codes", "*"));
		selectQueryList.add(selectQuery);
		try {
			eds.fill(selectQueryList);
			apiLinkNameVsIdMap = new HashMap<>();
			Iterator<Custom_Api> iterator = eds.getEntities("Custom_Api");
			while (iterator.hasNext()) {
				Custom_Api customApi = iterator.next();
				// With a duplicate link name, HashMap.put keeps the id of the last API the
				// iterator returns.
				apiLinkNameVsIdMap.put(
						customApi.getLinkName(),
						customApi.getCustomApiId()
				);
			}
		} catch (EntityConstructionException e) {
			// Wrapping the checked exception makes a failed load abort construction of the whole
			// object.
			throw new RuntimeException(e);
		}
		return eds;
	}

	@Override
	public Iterator<Custom_Api> getCustomApiEntities() {
		return eds.getEntities("Custom_Api");
	}

	@Override
	public Long getCustomApiIdFromLinkName(String apiLinkName) {
		return apiLinkNameVsIdMap.get(apiLinkName);
	}

	@Override
	public Custom_Api getCustomApiEntity(Long apiId) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		// Only APIs loaded at construction can be found; APIs created later are not seen by this
		// instance.
		return (Custom_Api) eds.getEntity("Custom_Api", new Custom_Api.CustomApiEntityKey(apiId));
	}

	@Override
	public Custom_Api_Request getCustomApiRequest(Long apiId) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		return (Custom_Api_Request) eds.getEntity("Custom_Api_Request", new Custom_Api_Request.CustomApiRequestEntityKey(apiId));
	}

	@Override
	public Custom_Api_Request_Body getCustomApiRequestBody(Long apiId) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		return (Custom_Api_Request_Body) eds.getEntity("Custom_Api_Request_Body", new Custom_Api_Request_Body.CustomApiRequestBodyEntityKey(apiId));
	}

	@Override
	public Custom_Api_Authorization getCustomApiAuthorization(Long apiId) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		return (Custom_Api_Authorization) eds.getEntity("Custom_Api_Authorization", new Custom_Api_Authorization.CustomApiAuthorizationEntityKey(apiId));
	}
	@Override
	public boolean isApiAuthorizedForUser(Long apiId, Long userId) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		Preconditions.checkNotNull(userId, "User Id should not be null");
		// A user's set is fetched on their first check and reused for every later check of any
		// API.
		if (!customApiUsers.containsKey(userId)) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api_Authorized_Users"));
			selectQuery.addSelectColumn(new Column("Custom_Api_Authorized_Users", "CUSTOM_API_ID"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Custom_Api_Authorized_Users", "USER_ID"), userId, 0));
			Set<Long> authorizedApis = new HashSet<>();
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (dataSet.next()) {
					authorizedApis.add((Long) dataSet.getValue("CUSTOM_API_ID"));
				}
				// The set is cached only after all rows are read, so a query failure leaves the
				// user uncached and the next call retries.
				customApiUsers.put(userId, authorizedApis);
			} catch (ZCLSQLException e) {
				LOGGER.log(Level.SEVERE, "Exception while querying Custom Api Authorised users", e);
				throw new RuntimeException(e);
			}
		}
		// An API id not in the user's set, including one that does not exist, gives false.
		return customApiUsers.get(userId).contains(apiId);
	}

	@Override
	public CustomApiPrivateAuthentication getCustomApiPrivateAuthentication(Long apiId) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		// An id unknown to the loaded data set makes checkNotNull throw NullPointerException
		// before any authentication query runs.
		Preconditions.checkNotNull(getCustomApiEntity(apiId), "Custom Api of given id is not available in this scope");
		// Load all private authentication details once, lazily
		if (authenticationMap == null) {
			synchronized (this) {
				// The second null check, under the lock, stops a thread that waited for the lock
				// from querying again after another thread has already loaded the map.
				if (authenticationMap == null) {
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api_Private_Authentication"));
					selectQuery.addSelectColumn(new Column("Custom_Api_Private_Authentication", "CUSTOM_API_ID"));
					selectQuery.addSelectColumn(new Column("Custom_Api_Private_Authentication", "PRIVATE_KEY"));
					selectQuery.addSelectColumn(new Column("Custom_Api_Private_Authentication", "PUBLISHED_DATETIME"));
					// The rows go into a local map first and are published only after the loop
					// ends; if a row repeats an API id, the later row replaces the earlier one.
					Map<Long, CustomApiPrivateAuthentication> map = new HashMap<>();
					try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
						while (dataSet.next()) {
							Long tempApiId = (Long) dataSet.getValue("CUSTOM_API_ID");
							map.put(tempApiId, new CustomApiPrivateAuthentication(
									tempApiId,
									(String) dataSet.getValue("PRIVATE_KEY"),
									(Long) dataSet.getValue("PUBLISHED_DATETIME")
							));
						}
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Exception while querying Custom Api Private Authentication details", e);
						throw new RuntimeException(e);
					}
					// If the query failed, this line is never reached, so the field stays null and
					// the next call retries the load.
					authenticationMap = map;
				}
			}
		}
		// Gives null for an API that has no private authentication row.
		return authenticationMap.get(apiId);
	}

	@Override
	public Custom_Api_Function getCustomApiFunction(Long apiId) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		return (Custom_Api_Function) eds.getEntity("Custom_Api_Function", new Custom_Api_Function.CustomApiFunctionEntityKey(apiId));
	}

	@Override
	public Custom_Workflow getCustomWorkflow(Long apiId) {
		// The id must have a Custom_Api_Function row, since the result of getCustomApiFunction is
		// dereferenced directly and a null result throws NullPointerException.
		return getCustomApiFunction(apiId).getFunctionIdBean();
	}

	@Override
	public Custom_Api_Response getCustomApiResponse(Long apiId) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		return (Custom_Api_Response) eds.getEntity("Custom_Api_Response", new Custom_Api_Response.CustomApiResponseEntityKey(apiId));
	}

	@Override
	public Iterator<Custom_Api_Custom_Response_Codes> getCustomApiCustomResponseCodes(Long apiId) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		Custom_Api_Response customApiResponse = getCustomApiResponse(apiId);
		if (customApiResponse != null) {
			// Response codes are matched to this response through the CUSTOM_API_ID column.
			return customApiResponse.getChildEntities("Custom_Api_Custom_Response_Codes", new String[]{"CUSTOM_API_ID"});
		}
		// Callers get null, not an empty iterator, when the API has no response row.
		return null;
	}

	@Override
	public Custom_Api_Custom_Response_Codes getCustomApiCustomResponseCodes(Long apiId, Integer customResponseCode) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		Preconditions.checkNotNull(customResponseCode, "Custom Response Code should not be null");
		// The key pairs the API id with the code, so the same code number under different APIs
		// gives different entities.
		return (Custom_Api_Custom_Response_Codes) eds.getEntity("Custom_Api_Custom_Response_Codes",
				new Custom_Api_Custom_Response_Codes.CustomApiCustomResponseCodesEntityKey(apiId, customResponseCode));
	}
}
