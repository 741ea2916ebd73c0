/*
 * Loads an account's custom API definitions into memory on construction and answers lookups by API
 * id or link name from that snapshot. One joined query brings each Custom_Api row with its
 * request, body, authorization, private authentication, function and response, plus the
 * application, workflow and namespace reached through the function. A second query loads every
 * custom response code. The same step builds a link-name-to-id map from the loaded rows. Per-user
 * authorization is read lazily: each user's authorized API ids are queried on the first check and
 * then cached.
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
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Api;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Authorization;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Custom_Response_Codes;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Function;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Private_Authentication;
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

public class AccountCustomApiMetaImpl implements AccountCustomApiMeta {

	/**
	 * Maps a user id to the set of API ids that user is authorized for. Entries are added on
	 * demand by isApiAuthorizedForUser and never removed.
	 */
	private final Map<Long, Set<Long>> customApiUsers = new ConcurrentHashMap<>();
	/**
	 * Fields initialise in declaration order, so this runs after customApiUsers and before
	 * apiLinkNameVsIdMap is reached.
	 */
	private final EntityDataSet eds =  fetchAllQueries();
	/**
	 * Set as a side effect of fetchAllQueries while eds is initialised. It must keep having no
	 * initializer, because an initializer here would run afterwards and replace the built map.
	 */
	private Map<String, Long> apiLinkNameVsIdMap;

	/**
	 * An instance method rather than static, because it writes apiLinkNameVsIdMap.
	 */
	private EntityDataSet fetchAllQueries() {

		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api"));
		// Joins fan out from Custom_Api to its detail tables, then from the function to
		// Application_Functions, WebApplication, Custom_Workflow and NameSpace, so each result row
		// carries an API with its related rows.
		selectQuery.addJoin(Custom_Api_Request.getCustomApiIdJoin(1));
		selectQuery.addJoin(Custom_Api_Request_Body.getCustomApiIdJoin(1));
		selectQuery.addJoin(Custom_Api_Authorization.getCustomApiIdJoin(1));
		selectQuery.addJoin(Custom_Api_Private_Authentication.getCustomApiIdJoin(1));
		selectQuery.addJoin(Custom_Api_Function.getCustomApiIdJoin(1));
		selectQuery.addJoin(Custom_Api_Response.getCustomApiIdJoin(1));
		selectQuery.addJoin(Custom_Api_Function.getReversedFunctionIdJoin(1));
		selectQuery.addJoin(Application_Functions.getFunctionIdJoin(1));
		selectQuery.addJoin(Application_Functions.getReversedApplicationIdJoin(1));
		selectQuery.addJoin(Custom_Workflow.getReversedNamespaceIdJoin(1));
		selectQuery.addSelectColumn(new Column("Custom_Api", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Request", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Request_Body", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Authorization", "*"));
		// Only the id, private key and publish time of the private authentication are selected, so
		// the other columns of that entity are not loaded.
		selectQuery.addSelectColumn(new Column("Custom_Api_Private_Authentication", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Private_Authentication", "PRIVATE_KEY"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Private_Authentication", "PUBLISHED_DATETIME"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Response", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Function", "*"));
		// For the workflow, namespace, function link and application, only ids, names and the date
		// format are selected.
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
		selectQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
		selectQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
		selectQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("WebApplication", "DATE_FORMAT"));
		selectQueryList.add(selectQuery);
		
		// Response codes are loaded unfiltered in a separate query.
		// getCustomApiCustomResponseCodes reaches them either as children of a response or by
		// composite key.
		selectQuery = new SelectQueryImpl(new Table("Custom_Api_Custom_Response_Codes"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Custom_Response_Codes", "*"));
		selectQueryList.add(selectQuery);
		try {
			eds.fill(selectQueryList);
			// Built only after fill succeeds. When link names repeat, the id of the last row
			// iterated wins.
			apiLinkNameVsIdMap = new HashMap<>();
			Iterator<Custom_Api> iterator = eds.getEntities("Custom_Api");
			while(iterator.hasNext()) {
				Custom_Api customApi = iterator.next();
				apiLinkNameVsIdMap.put(customApi.getLinkName(), customApi.getCustomApiId());
			}
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);		
		}
		return eds;
	}

	@Override
	public Iterator<Custom_Api> getCustomApiEntities(){
		return eds.getEntities("Custom_Api");
	}

	@Override
	public Long getCustomApiIdFromLinkName(String apiLinkName) {
		// Returns null for an unknown link name.
		return  apiLinkNameVsIdMap.get(apiLinkName);
	}

	@Override
	public Custom_Api getCustomApiEntity(Long apiId) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		// The entity key is the API id alone. A null id fails first with the given message instead
		// of inside the key lookup.
		return (Custom_Api) eds.getEntity("Custom_Api", new EntityKey(new Object[] {apiId}));
	}

	@Override
	public Custom_Api_Request getCustomApiRequest(Long apiId) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		return (Custom_Api_Request) eds.getEntity("Custom_Api_Request", new EntityKey(new Object[] {apiId}));
	}

	@Override
	public Custom_Api_Request_Body getCustomApiRequestBody(Long apiId) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		return (Custom_Api_Request_Body) eds.getEntity("Custom_Api_Request_Body", new EntityKey(new Object[] {apiId}));
	}

	@Override
	public Custom_Api_Authorization getCustomApiAuthorization(Long apiId) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		return (Custom_Api_Authorization) eds.getEntity("Custom_Api_Authorization", new EntityKey(new Object[] {apiId}));
	}

	@Override
	public boolean isApiAuthorizedForUser(Long apiId, Long userId) {

		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		Preconditions.checkNotNull(userId, "User Id should not be null");
		// The first check for a user queries Custom_Api_Authorized_Users, and later checks use the
		// cached set. Grants changed after that are not seen by this instance.
		if(!customApiUsers.containsKey(userId)) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api_Authorized_Users"));
			selectQuery.addSelectColumn(new Column("Custom_Api_Authorized_Users", "CUSTOM_API_ID"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Custom_Api_Authorized_Users", "USER_ID"), userId, 0));
			Set<Long> authorizedApis = new HashSet<>();
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
				while(dataSet.next()) {
					authorizedApis.add((Long) dataSet.getValue("CUSTOM_API_ID"));
				}
				// Stored even when empty, so a user with no authorized APIs is not queried again.
				customApiUsers.put(userId,authorizedApis);
			} catch (ZCLSQLException e) {
				throw new RuntimeException(e);
			}
		}
		// For example, if user 7's rows hold API ids 10 and 12, checking API 12 gives true and
		// checking API 11 gives false.
		return customApiUsers.get(userId).contains(apiId);
	}

	@Override
	public Custom_Api_Private_Authentication getCustomApiPrivateAuthentication(Long apiId) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		return (Custom_Api_Private_Authentication) eds.getEntity("Custom_Api_Private_Authentication", new EntityKey(new Object[] {apiId}));
	}

	@Override
	public Custom_Api_Function getCustomApiFunction(Long apiId) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		return (Custom_Api_Function) eds.getEntity("Custom_Api_Function", new EntityKey(new Object[] {apiId}));
	}

	@Override
	public Custom_Workflow getCustomWorkflow(Long apiId) {
		// Goes through the API's function row to the Custom_Workflow bean its function id
		// references, which the main query loaded through the join.
		return getCustomApiFunction(apiId).getFunctionIdBean();
	}

	@Override
	public Custom_Api_Response getCustomApiResponse(Long apiId) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		return (Custom_Api_Response) eds.getEntity("Custom_Api_Response", new EntityKey(new Object[] {apiId}));
	}

	@Override
	public Iterator<Custom_Api_Custom_Response_Codes> getCustomApiCustomResponseCodes(Long apiId) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		Custom_Api_Response customApiResponse = getCustomApiResponse(apiId);
		if(customApiResponse != null) {
			// Children are matched on CUSTOM_API_ID, so all codes for this API are returned. When
			// the API has no response row, the result is null rather than an empty iterator.
			return customApiResponse.getChildEntities("Custom_Api_Custom_Response_Codes", new String[] {"CUSTOM_API_ID"});
		}
		return null;
	}

	@Override
	public Custom_Api_Custom_Response_Codes getCustomApiCustomResponseCodes(Long apiId, Integer customResponseCode) {
		Preconditions.checkNotNull(apiId, "Api Id should not be null");
		Preconditions.checkNotNull(customResponseCode, "Custom Response Code should not be null");
		
		// The key has two parts, the API id and then the code number, in that order; for example,
		// API 5 with code 404 looks up key (5, 404).
		return (Custom_Api_Custom_Response_Codes) eds.getEntity("Custom_Api_Custom_Response_Codes", new EntityKey(new Object[] {apiId, customResponseCode}));
	}
	

}
