/*
 * Builds persistence SelectQuery objects over the Custom_Api table and its related request,
 * authorization, user, function, response and application tables, and runs a few of them to turn
 * the rows into plain maps or JSON. Most methods only assemble a query and return it unexecuted,
 * so the caller runs it and reads the DataObject. Three methods run their own query through
 * AppCreatorUtil.getReadPersistence(): getFunctionReferences,
 * getCustomApiReferredEnvironmentAppIds and getCustomApiReferencesData. Every query that takes a
 * link name roots on Custom_Api, selects CUSTOM_API_ID and LINK_NAME, and filters on LINK_NAME.
 * The only shared state is the static logger, so the methods can be called in any order.
 */
package com.zoho.creator.zcapi.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Function;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Holds only static members, so no instance is ever needed.
 */
public class CustomApiQueryUtil {

	/**
	 * Used by the three executing methods to record failures before they either swallow or rethrow
	 * them.
	 */
	private static Logger logger = Logger.getLogger(CustomApiQueryUtil.class.getName());
	
	/**
	 * Reads the id, link name, display name and description of the custom API whose LINK_NAME
	 * equals customApiLinkName; the id from the result is what getCustomApiAuthorizedUsersQuery
	 * takes as input.
	 */
	public static SelectQuery getCustomApiBasicInputsQuery (String customApiLinkName) {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api"));
		selectQuery.addSelectColumn(new Column("Custom_Api", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("Custom_Api", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(new Column("Custom_Api", "DESCRIPTION"));
		selectQuery.setCriteria(ZCCriteria.get(new Column ("Custom_Api", "LINK_NAME"), customApiLinkName, 0));
		return selectQuery;
	}
	
	/**
	 * Has no criteria and no sort, so it lists id and link name for every Custom_Api row in
	 * whatever order the database returns them.
	 */
	public static SelectQuery getCustomApiLinkNamesQuery () {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api"));
		selectQuery.addSelectColumn(new Column("Custom_Api", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api", "LINK_NAME"));
		return selectQuery;
	}
	
	/**
	 * Loads the request side of one custom API: the HTTP method and authentication type, the
	 * authorization settings, the authorized users with their email ids, and the request body
	 * definition.
	 */
	public static SelectQuery getCustomApiRequestQuery (String customApiLinkName) {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api"));
		// The joins chain outward: Authorization hangs off Request, Authorized_Users off
		// Authorization, and MyUsers off Authorized_Users by USER_ID, so user emails are only
		// reached through that chain.
		selectQuery.addJoin(new Join("Custom_Api", "Custom_Api_Request", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api_Request", "Custom_Api_Authorization", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api_Authorization", "Custom_Api_Authorized_Users", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api_Authorized_Users", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api_Request", "Custom_Api_Request_Body", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		
		selectQuery.addSelectColumn(new Column("Custom_Api", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api", "LINK_NAME"));
		
		selectQuery.addSelectColumn(new Column("Custom_Api_Request", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Request", "HTTP_METHOD"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Request", "AUTHENTICATION_TYPE"));
		
		// Wildcard columns pull every column of these three tables, while MyUsers is narrowed to
		// USER_ID and EMAIL_ID.
		selectQuery.addSelectColumn(new Column("Custom_Api_Authorization", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Authorized_Users", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Request_Body", "*"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		
		selectQuery.setCriteria(ZCCriteria.get(new Column ("Custom_Api", "LINK_NAME"), customApiLinkName, 0));
		return selectQuery;
	}
	
	/**
	 * Loads the function side of one custom API: the mapped Custom_Api_Function row, the
	 * workflow's namespace, return type and language, its Application_Functions link, and the
	 * authorization, request body and response settings.
	 */
	public static SelectQuery getCustomApiFunctionQuery (String customApiLinkName) {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api"));
		
		selectQuery.addJoin(new Join("Custom_Api", "Custom_Api_Function", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api_Function", "Custom_Workflow", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1));
		// NameSpace and Application_Functions both hang off Custom_Workflow, so they are reached
		// only through the function mapped in Custom_Api_Function.
		selectQuery.addJoin(new Join(new Table ("Custom_Workflow"), new Table ("NameSpace"), new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Workflow", "Application_Functions", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1));
		// These joins go straight from Custom_Api rather than through the function chain, so
		// authorization, body and response rows are tied to the API by CUSTOM_API_ID alone.
		selectQuery.addJoin(new Join("Custom_Api", "Custom_Api_Authorization", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api", "Custom_Api_Request_Body", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api", "Custom_Api_Response", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		
		selectQuery.addSelectColumn(new Column("Custom_Api", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api", "LINK_NAME"));
		
		selectQuery.addSelectColumn(new Column("Custom_Api_Function", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "RETURNTYPE"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "LANGUAGE"));
		selectQuery.addSelectColumn(new Column("NameSpace", "*"));
		selectQuery.addSelectColumn(new Column("Application_Functions", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Authorization", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Request_Body", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Response", "*"));
		
		selectQuery.setCriteria(ZCCriteria.get(new Column ("Custom_Api", "LINK_NAME"), customApiLinkName, 0));
		return selectQuery;
	}
	
	/**
	 * Narrow form of getCustomApiFunctionQuery: only Custom_Api and its Custom_Api_Function
	 * columns, with no workflow, namespace, authorization, body or response tables.
	 */
	public static SelectQuery getCustomApiFunctionConfigQuery (String customApiLinkName) {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api"));
		
		selectQuery.addJoin(new Join("Custom_Api", "Custom_Api_Function", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		
		selectQuery.addSelectColumn(new Column("Custom_Api", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api", "LINK_NAME"));
		
		selectQuery.addSelectColumn(new Column("Custom_Api_Function", "*"));
		
		selectQuery.setCriteria(ZCCriteria.get(new Column ("Custom_Api", "LINK_NAME"), customApiLinkName, 0));
		return selectQuery;
	}
	
	/**
	 * Loads the response settings of one API; the custom response codes table is joined through
	 * Custom_Api_Response on CUSTOM_API_ID, not directly from Custom_Api.
	 */
	public static SelectQuery getCustomApiResponseQuery (String customApiLinkName)	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api"));
		selectQuery.addJoin(new Join("Custom_Api", "Custom_Api_Response", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api_Response", "Custom_Api_Custom_Response_Codes", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		
		selectQuery.addSelectColumn(new Column("Custom_Api", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api", "LINK_NAME"));
		
		selectQuery.addSelectColumn(new Column("Custom_Api_Response", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Custom_Response_Codes", "*"));
		
		selectQuery.setCriteria(ZCCriteria.get(new Column ("Custom_Api", "LINK_NAME"), customApiLinkName, 0));
		return selectQuery;
	}
	
	/**
	 * Combines the request, function and response reads for one API in a single query, adding
	 * PRIVATE_KEY and the workflow FUNCTION_NAME, which the other link-name queries do not select,
	 * but leaving out NameSpace, Application_Functions and the custom response codes.
	 */
	public static SelectQuery getCustomApiPreviewQuery (String customApiLinkName) {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api"));
		selectQuery.addJoin(new Join("Custom_Api", "Custom_Api_Request", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api_Request", "Custom_Api_Authorization", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		// Custom_Api_Private_Authentication joins from Custom_Api_Request, so its key comes back
		// beside the request row's authentication type.
		selectQuery.addJoin(new Join("Custom_Api_Request", "Custom_Api_Private_Authentication", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api_Authorization", "Custom_Api_Authorized_Users", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api_Authorized_Users", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api_Request", "Custom_Api_Request_Body", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api", "Custom_Api_Function", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api_Function", "Custom_Workflow", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api", "Custom_Api_Response", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		
		selectQuery.addSelectColumn(new Column("Custom_Api", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("Custom_Api", "DISPLAY_NAME"));
		
		selectQuery.addSelectColumn(new Column("Custom_Api_Request", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Request", "HTTP_METHOD"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Request", "AUTHENTICATION_TYPE"));
		
		selectQuery.addSelectColumn(new Column("Custom_Api_Authorization", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Authorized_Users", "*"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Request_Body", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Private_Authentication", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Private_Authentication", "PRIVATE_KEY"));
		
		selectQuery.addSelectColumn(new Column("Custom_Api_Function", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "RETURNTYPE"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "LANGUAGE"));
		
		selectQuery.addSelectColumn(new Column("Custom_Api_Response", "*"));
		
		selectQuery.setCriteria(ZCCriteria.get(new Column ("Custom_Api", "LINK_NAME"), customApiLinkName, 0));
		return selectQuery;
	}
	
	/**
	 * Unlike the link-name queries, this is rooted on Custom_Api_Authorized_Users and filtered by
	 * the numeric customApiId, so the caller must already hold the id, for example from
	 * getCustomApiBasicInputsQuery.
	 */
	public static SelectQuery getCustomApiAuthorizedUsersQuery (Long customApiId) {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api_Authorized_Users"));
		// Passes join type 2, not the 1 used for the same MyUsers join in
		// getCustomApiRequestQuery, so the rows kept can differ between the two queries.
		selectQuery.addJoin(new Join("Custom_Api_Authorized_Users", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
		selectQuery.addSelectColumn(new Column ("Custom_Api_Authorized_Users", "*"));
		selectQuery.addSelectColumn(new Column ("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column ("MyUsers", "EMAIL_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column ("Custom_Api_Authorized_Users", "CUSTOM_API_ID"), customApiId, 0));
		return selectQuery;
	}
	
	/**
	 * Counts non-null CUSTOM_API_ID values over the whole Custom_Api table with no criteria,
	 * giving the total number of custom APIs in one result column.
	 */
	public static SelectQuery countCustomApiQuery () {
		SelectQuery query = new SelectQueryImpl(new Table("Custom_Api"));
		query.addSelectColumn(new Column("Custom_Api", "CUSTOM_API_ID").count());
		return query;
	}
	
	/**
	 * Reverse lookup from a function to the custom APIs using it; each Custom_Api row found
	 * becomes a map with display_name, link_name and the fixed reference_type customapi_reference.
	 * Failures are logged and swallowed, so an error yields an empty or partly filled list instead
	 * of an exception.
	 */
	public static List<HashMap<String, Object>> getFunctionReferences(Long functionId){
		List<HashMap<String, Object>> customApiRefernceList = new ArrayList<HashMap<String, Object>>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api"));
		selectQuery.addJoin(new Join("Custom_Api", "Custom_Api_Function", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 2));
		selectQuery.addSelectColumn(new Column ("Custom_Api", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column ("Custom_Api", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column ("Custom_Api", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Function", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Function", "FUNCTION_ID"));
		// The criteria sits on Custom_Api_Function.FUNCTION_ID rather than on Custom_Api, which is
		// what turns this into a function-to-API lookup; for a function used by two APIs the list
		// holds two maps.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Custom_Api_Function", "FUNCTION_ID"), functionId, 0));
		try {
			DataObject customApiDO = AppCreatorUtil.getReadPersistence().get(selectQuery);
			// A null DataObject leaves the list empty.
			if (customApiDO != null) {
				// Only Custom_Api rows are read; the joined function rows serve to filter and are
				// never copied into the maps.
				Iterator<Row> customApiItr = customApiDO.getRows("Custom_Api");
				while (customApiItr.hasNext()) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					Row customApiRow = customApiItr.next();
					map.put("display_name", customApiRow.getString("DISPLAY_NAME"));
					map.put("link_name", customApiRow.getString("LINK_NAME"));
					map.put("reference_type", "customapi_reference");
					customApiRefernceList.add(map);
				}
			}
		} catch (Exception e) {
			// The exception is passed as the {0} parameter, and the method still returns whatever
			// the list held when it was thrown.
			logger.log(Level.SEVERE, "Exception occured while fetching references : {0}", e);
		}
		return customApiRefernceList;
	}
	
	/**
	 * Builds one query with no criteria covering every custom API and all its related tables:
	 * request, authorization with users, private authentication, request body, function with
	 * namespace and application, response and custom response codes.
	 */
	public static SelectQuery getCustomApisDCMQuery () {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api"));
		// MyUsers is joined three times, under the aliases CreatedBy_MyUsers and
		// ModifiedBy_MyUsers for CREATED_BY and MODIFIED_BY and once unaliased for authorized
		// users, so each role's rows stay apart; renaming an alias means renaming its select
		// columns too.
		selectQuery.addJoin(new Join(new Table ("Custom_Api"), new Table ("MyUsers", "CreatedBy_MyUsers"), new String[] { "CREATED_BY" }, new String[] { "USER_ID" }, 1));
		selectQuery.addJoin(new Join(new Table ("Custom_Api"), new Table ("MyUsers", "ModifiedBy_MyUsers"), new String[] { "MODIFIED_BY" }, new String[] { "USER_ID" }, 1));
		
		selectQuery.addJoin(new Join("Custom_Api", "Custom_Api_Request", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api_Request", "Custom_Api_Authorization", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api_Request", "Custom_Api_Private_Authentication", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api_Authorization", "Custom_Api_Authorized_Users", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api_Authorized_Users", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api_Request", "Custom_Api_Request_Body", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api", "Custom_Api_Function", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api_Function", "Custom_Workflow", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1));
		selectQuery.addJoin(new Join(new Table ("Custom_Workflow"), new Table ("NameSpace"), new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1));  
		selectQuery.addJoin(new Join("Custom_Workflow", "Application_Functions", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1));
		// WebApplication is reached through Application_Functions by APPLICATION_ID, adding the
		// LINK_NAME of the application tied to each function.
		selectQuery.addJoin(new Join("Application_Functions", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));   
		selectQuery.addJoin(new Join("Custom_Api", "Custom_Api_Response", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		selectQuery.addJoin(new Join("Custom_Api_Response", "Custom_Api_Custom_Response_Codes", new String[] { "CUSTOM_API_ID" }, new String[] { "CUSTOM_API_ID" }, 1));
		
		selectQuery.addSelectColumn(new Column ("Custom_Api", "*")); 
		
		selectQuery.addSelectColumn(new Column ("Custom_Api_Request", "*"));
		
		selectQuery.addSelectColumn(new Column("Custom_Api_Authorization", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Authorized_Users", "*"));
		// Users are read here by USER_ID and ZUID, not EMAIL_ID as in the single-API queries.
		selectQuery.addSelectColumn(new Column("CreatedBy_MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("CreatedBy_MyUsers", "ZUID"));
		selectQuery.addSelectColumn(new Column("ModifiedBy_MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("ModifiedBy_MyUsers", "ZUID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Request_Body", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Private_Authentication", "*"));
		
		selectQuery.addSelectColumn(new Column("Custom_Api_Function", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
		selectQuery.addSelectColumn(new Column ("NameSpace", "*"));
		selectQuery.addSelectColumn(new Column ("Application_Functions", "*"));
		selectQuery.addSelectColumn(new Column ("WebApplication", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column ("WebApplication", "LINK_NAME"));
		
		selectQuery.addSelectColumn(new Column("Custom_Api_Response", "*"));
		selectQuery.addSelectColumn(new Column("Custom_Api_Custom_Response_Codes", "*"));
		// With no criteria, sorting on CUSTOM_API_ID gives the rows for all APIs a fixed order.
		selectQuery.addSortColumn(new SortColumn(new Column ("Custom_Api", "CUSTOM_API_ID"),true));
		return selectQuery;
	}
	
	/**
	 * Groups custom API ids by the APPLICATION_ID of the function each API maps to. For rows (api
	 * 10, app 1), (api 11, app 1) and (api 10, app 2) the result is {1: {10, 11}, 2: {10}}.
	 */
	public static Map<Long, Set<Long>> getCustomApiReferredEnvironmentAppIds() {
		Map<Long, Set<Long>> appIds_vs_customApiIds = new HashMap<Long, Set<Long>>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api_Function"));
		selectQuery.addSelectColumn(new Column ("Custom_Api_Function", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column ("Custom_Api_Function", "FUNCTION_ID"));
	
		selectQuery.addJoin(new Join("Custom_Api_Function", "Application_Functions", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2));
		selectQuery.addSelectColumn(new Column ("Application_Functions", "FUNCTION_ID"));
		selectQuery.addSelectColumn(new Column ("Application_Functions", "APPLICATION_ID"));
		
		// App_Environment is joined on APPLICATION_ID but none of its values are read in the loop,
		// so it matters only for which rows the join keeps.
		selectQuery.addJoin(new Join("Application_Functions", "App_Environment", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
		selectQuery.addSelectColumn(new Column ("App_Environment", "APPLICATION_ID"));
		try {
			DataObject customApiDO = AppCreatorUtil.getReadPersistence().get(selectQuery);
			Iterator<Row> customApiItr = customApiDO.getRows("Custom_Api_Function");
			while (customApiItr.hasNext()) {
				Row customApiRow = customApiItr.next();
				Long customApiId = customApiRow.getLong("CUSTOM_API_ID");
				// The Application_Functions row is fetched from the DataObject as the row related
				// to this Custom_Api_Function row, and its APPLICATION_ID becomes the map key.
				Long appId = customApiDO.getRow("Application_Functions", customApiRow).getLong("APPLICATION_ID" );
				// computeIfAbsent creates the set the first time an app id is seen; because it is
				// a HashSet, an API mapped to several functions of one app appears once under that
				// app.
				appIds_vs_customApiIds.computeIfAbsent(appId, key -> new HashSet<Long>()).add(customApiId);
			}
			
			return appIds_vs_customApiIds;
		} catch (Exception e) {
			// Unlike getFunctionReferences, failures here are logged and rethrown wrapped in
			// RuntimeException, so callers never receive a partial map.
			logger.log(Level.SEVERE, "Exception occurred while fetching references", e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Builds reference details for the given custom API ids: one JSON object per API with the
	 * reference type CustomAPI, an admin dashboard link, the display name, and the mapped
	 * function's name under referencesToBeRemoved.
	 */
	public static Map<Long, JSONObject> getCustomApiReferencesData (Set<Long> customApiIds) {
		Map<Long, JSONObject> customApiId_vs_customApiRefData = new HashMap<Long, JSONObject>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api_Function"));
		
		selectQuery.addSelectColumn(new Column ("Custom_Api_Function", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column ("Custom_Api_Function", "FUNCTION_ID"));
		
		// Joins come from Custom_Api_Function helpers with types 2 and 1; the Custom_Api and
		// Custom_Workflow columns selected around them, and the getRow calls below, depend on
		// these joins.
		selectQuery.addJoin(Custom_Api_Function.getReversedCustomApiIdJoin(2));
		selectQuery.addSelectColumn(new Column ("Custom_Api", "CUSTOM_API_ID"));
		selectQuery.addSelectColumn(new Column ("Custom_Api", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(new Column ("Custom_Api", "LINK_NAME"));
		selectQuery.addJoin(Custom_Api_Function.getReversedFunctionIdJoin(1));
		
		selectQuery.addSelectColumn(new Column ("Custom_Workflow", "FUNCTION_ID"));
		selectQuery.addSelectColumn(new Column ("Custom_Workflow", "FUNCTION_NAME"));
		
		// The whole id set is passed as one array to a single criteria on
		// Custom_Api_Function.CUSTOM_API_ID.
		selectQuery.setCriteria(ZCCriteria.get(new Column ("Custom_Api_Function", "CUSTOM_API_ID"), customApiIds.toArray(), 8));
		try {
			// The screen name is resolved once from the current account's space id before the
			// query runs, and every link built below reuses it.
			String screenNameOfUser = SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
			DataObject customApiDO = AppCreatorUtil.getReadPersistence().get(selectQuery);
			Iterator<Row> customApiFnItr = customApiDO.getRows("Custom_Api_Function");
			while (customApiFnItr.hasNext()) {
				Row customApiFnRow = customApiFnItr.next();
				Long customApiId = customApiFnRow.getLong("CUSTOM_API_ID");
				
				Row customApiRow = customApiDO.getRow("Custom_Api", customApiFnRow);
				String customApiLinkName = customApiRow.getString("LINK_NAME");
				String customApiDispName = customApiRow.getString("DISPLAY_NAME");
				
				Row customWorkflowRow = customApiDO.getRow("Custom_Workflow", customApiFnRow);
				String functionName = customWorkflowRow.getString("FUNCTION_NAME");
				
				JSONObject customApiRefData = new JSONObject();
				customApiRefData.put("referenceType", "CustomAPI");
				// For an API with link name order_sync the link reads /userhome/<screen
				// name>/admindashboard#/microservices/customapi/order_sync.
				customApiRefData.put("ViewLink", "/userhome/" + screenNameOfUser + "/admindashboard#/microservices/customapi/" +customApiLinkName);
				
				customApiRefData.put("referencesToBeRemoved", functionName);
				customApiRefData.put("customApiDsplayName", customApiDispName);
				// Keyed by API id, so if one API has several Custom_Api_Function rows the last one
				// iterated overwrites the earlier entries and only one function name survives.
				customApiId_vs_customApiRefData.put(customApiId, customApiRefData);
				
			}
			
			return customApiId_vs_customApiRefData;
		} 
		catch (Exception e) {
			// Any failure, including in the screen-name lookup, is logged and rethrown as a
			// RuntimeException, so no partial map is returned.
			logger.log(Level.SEVERE, "Exception occurred while fetching references", e);
			throw new RuntimeException(e);
		}
	}
}
