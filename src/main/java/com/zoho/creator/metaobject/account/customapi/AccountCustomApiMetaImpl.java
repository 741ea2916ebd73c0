/*
 * Holds the custom API metadata for one account and answers lookups mostly from an in-memory
 * entity data set filled once in the constructor. That fill runs two queries: Custom_Api joined to
 * its request, request body, authorization, function and response rows, along with the linked
 * workflow, application function and web application rows; and every
 * Custom_Api_Custom_Response_Codes row. A link-name-to-id map is built from the loaded Custom_Api
 * entities at the same time. Two kinds of data load lazily and are then cached: the API ids each
 * user is authorized for, and every private-authentication row, whose keys are decrypted while
 * loading.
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

/**
 * This class will be used to implement the methods in <code>AccountCustomApiMeta</code> interface
 */
public class AccountCustomApiMetaImpl implements AccountCustomApiMeta {

    private static final Logger LOGGER = Logger.getLogger(AccountCustomApiMetaImpl.class.getName());

    private final EntityDataSet eds;

    /**
     * Maps a user id to the set of API ids that user is authorized for, filled on demand by
     * isApiAuthorizedForUser. A user with no rows gets an empty set, so later calls for that user
     * do not query again.
     */
    private final Map<Long, Set<Long>> customApiUsers = new ConcurrentHashMap<>();

    /**
     * Assigned only inside fetchAllQueries during construction, so it is ready once the
     * constructor returns.
     */
    private Map<String, Long> apiLinkNameVsIdMap;

    /**
     * Stays null until the first getCustomApiPrivateAuthentication call. It is volatile so that
     * threads taking the unlocked fast path see the map only after it has been fully built and
     * assigned.
     */
    private volatile Map<Long, CustomApiPrivateAuthentication> authenticationMap;

    public AccountCustomApiMetaImpl() {
        // fetchAllQueries also fills apiLinkNameVsIdMap as a side effect, so both lookups are
        // usable right after construction.
        this.eds = fetchAllQueries();
    }

    private EntityDataSet fetchAllQueries() {
        EntityDataSet eds = new EntityDataSet();
        List<SelectQuery> selectQueryList = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api"));
        selectQuery.addJoin(Custom_Api_Request.getCustomApiIdJoin(1));
        selectQuery.addJoin(Custom_Api_Request_Body.getCustomApiIdJoin(1));
        selectQuery.addJoin(Custom_Api_Authorization.getCustomApiIdJoin(1));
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
        selectQuery.addSelectColumn(new Column("Custom_Api_Response", "*"));
        selectQuery.addSelectColumn(new Column("Custom_Api_Function", "*"));
        // Only the listed columns are selected for Custom_Workflow, NameSpace,
        // Application_Functions and WebApplication, so their entities in the set hold just those
        // values.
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
        // Response codes are loaded with no criteria and without a join. They are read later by
        // composite key or as children of Custom_Api_Response.
        selectQuery = new SelectQueryImpl(new Table("Custom_Api_Custom_Response_Codes"));
        selectQuery.addSelectColumn(new Column("Custom_Api_Custom_Response_Codes", "*"));
        selectQueryList.add(selectQuery);
        try {

            eds.fill(selectQueryList);
            // If two APIs share a link name, the id of the one iterated last overwrites the
            // earlier one.
            apiLinkNameVsIdMap = new HashMap<>();
            Iterator<Custom_Api> iterator = eds.getEntities("Custom_Api");
            while(iterator.hasNext()) {
                Custom_Api customApi = iterator.next();
                apiLinkNameVsIdMap.put(customApi.getLinkName(), customApi.getCustomApiId());
            }
            return eds;
        } catch (EntityConstructionException e) {
            // Wrapping the exception makes construction fail outright, so no half-filled instance
            // is returned.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Iterator<Custom_Api> getCustomApiEntities() {
        return this.eds.getEntities("Custom_Api");
    }

    @Override
    public Long getCustomApiIdFromLinkName(String apiLinkName) {
        // An unknown or null link name returns null from the HashMap.
        return apiLinkNameVsIdMap.get(apiLinkName);
    }

    @Override
    public Custom_Api getCustomApiEntity(Long apiId) {
        Preconditions.checkNotNull(apiId, "Api Id should not be null");
        return (Custom_Api) this.eds.getEntity("Custom_Api", new EntityKey(new Object[]{apiId}));
    }

    @Override
    public Custom_Api_Request getCustomApiRequest(Long apiId) {
        Preconditions.checkNotNull(apiId, "Api Id should not be null");
        return (Custom_Api_Request) this.eds.getEntity("Custom_Api_Request", new EntityKey(new Object[]{apiId}));
    }

    @Override
    public Custom_Api_Request_Body getCustomApiRequestBody(Long apiId) {
        Preconditions.checkNotNull(apiId, "Api Id should not be null");
        return (Custom_Api_Request_Body) this.eds.getEntity("Custom_Api_Request_Body", new EntityKey(new Object[]{apiId}));
    }

    @Override
    public Custom_Api_Authorization getCustomApiAuthorization(Long apiId) {
        Preconditions.checkNotNull(apiId, "Api Id should not be null");
        return (Custom_Api_Authorization) this.eds.getEntity("Custom_Api_Authorization", new EntityKey(new Object[]{apiId}));
    }

    @Override
    public boolean isApiAuthorizedForUser(Long apiId, Long userId) {
        Preconditions.checkNotNull(apiId, "Api Id should not be null");
        Preconditions.checkNotNull(userId, "User Id should not be null");
        // On a cache miss, one query fetches every CUSTOM_API_ID row for this user, so a single
        // query answers later checks for any API.
        if(!customApiUsers.containsKey(userId)) {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api_Authorized_Users"));
            selectQuery.addSelectColumn(new Column("Custom_Api_Authorized_Users", "CUSTOM_API_ID"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Custom_Api_Authorized_Users", "USER_ID"), userId, 0));
            Set<Long> authorizedApis = new HashSet<>();
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                while (dataSet.next()) {
                    authorizedApis.add((Long) dataSet.getValue("CUSTOM_API_ID"));
                }
                // The set is cached only after all rows are read. If reading fails, nothing is
                // stored and the next call queries again. Example: user 7 with rows for APIs 10
                // and 12 caches {10, 12}, so (12, 7) returns true and (11, 7) returns false with
                // no new query.
                customApiUsers.put(userId, authorizedApis);
            } catch (ZCLSQLException e) {
                LOGGER.log(Level.SEVERE, "Exception while querying Custom Api Authorised users", e);
                throw new RuntimeException(e);
            }
        }
        return customApiUsers.get(userId).contains(apiId);
    }

    @Override
    public CustomApiPrivateAuthentication getCustomApiPrivateAuthentication(Long apiId) {
        Preconditions.checkNotNull(apiId, "Api Id should not be null");
        // The API must exist in this account's data set, otherwise a NullPointerException with
        // this message is thrown. For an unknown id this happens before the lazy load runs.
        Preconditions.checkNotNull(getCustomApiEntity(apiId), "Custom Api of given id is not available in this scope");
        // The first null check avoids locking once the map is loaded. The second, inside the lock,
        // stops a thread that waited on the lock from reloading a map another thread has just
        // built.
        if(this.authenticationMap == null) {
            synchronized (this) {
                if(this.authenticationMap == null) {
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Api_Private_Authentication"));
                    selectQuery.addSelectColumn(new Column("Custom_Api_Private_Authentication", "CUSTOM_API_ID"));
                    selectQuery.addSelectColumn(new Column("Custom_Api_Private_Authentication", "PRIVATE_KEY"));
                    selectQuery.addSelectColumn(new Column("Custom_Api_Private_Authentication", "PUBLISHED_DATETIME"));
                    Long tempApiId;
                    Map<Long, CustomApiPrivateAuthentication> map = new HashMap<>();
                    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                        while (dataSet.next()) {
                            tempApiId = (Long) dataSet.getValue("CUSTOM_API_ID");
                            // The CustomApiPrivateAuthentication constructor decrypts the stored
                            // key and declares Exception, which is why the catch below is broad.
                            map.put(tempApiId, new CustomApiPrivateAuthentication(tempApiId, (String) dataSet.getValue("PRIVATE_KEY"), (Long) dataSet.getValue("PUBLISHED_DATETIME")));
                        }
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Exception while querying Custom Api Private Authentication details", e);
                        throw new RuntimeException(e);
                    }
                    // The map is published only after the loop completes, so readers never see it
                    // partly filled. If loading fails, the field stays null and the next call
                    // retries.
                    this.authenticationMap = map;
                }
            }
        }
        // Returns null when the API has no private-authentication row.
        return this.authenticationMap.get(apiId);
    }

    @Override
    public Custom_Api_Function getCustomApiFunction(Long apiId) {
        Preconditions.checkNotNull(apiId, "Api Id should not be null");
        return (Custom_Api_Function) this.eds.getEntity("Custom_Api_Function", new EntityKey(new Object[]{apiId}));
    }

    @Override
    public Custom_Workflow getCustomWorkflow(Long apiId) {
        // A null apiId fails the precondition inside getCustomApiFunction. An id with no function
        // row makes the getFunctionIdBean call throw a NullPointerException.
        return getCustomApiFunction(apiId).getFunctionIdBean();
    }

    @Override
    public Custom_Api_Response getCustomApiResponse(Long apiId) {
        Preconditions.checkNotNull(apiId, "Api Id should not be null");
        return (Custom_Api_Response) eds.getEntity("Custom_Api_Response", new EntityKey(new Object[]{apiId}));
    }

    @Override
    public Iterator<Custom_Api_Custom_Response_Codes> getCustomApiCustomResponseCodes(Long apiId) {
        Preconditions.checkNotNull(apiId, "Api Id should not be null");
        Custom_Api_Response customApiResponse = getCustomApiResponse(apiId);
        if (customApiResponse != null) {
            // Collects every response-code row sharing this response's CUSTOM_API_ID. When the API
            // has no response row, the method returns null instead.
            return customApiResponse.getChildEntities("Custom_Api_Custom_Response_Codes", new String[]{"CUSTOM_API_ID"});
        }
        return null;
    }

    @Override
    public Custom_Api_Custom_Response_Codes getCustomApiCustomResponseCodes(Long apiId, Integer customResponseCode) {
        Preconditions.checkNotNull(apiId, "Api Id should not be null");
        Preconditions.checkNotNull(customResponseCode, "Custom Response Code should not be null");
        // The key is built from apiId first, then the code. For example, API 5 with code 601 is
        // looked up as the key {5, 601}.
        return (Custom_Api_Custom_Response_Codes) this.eds.getEntity("Custom_Api_Custom_Response_Codes", new EntityKey(new Object[]{apiId, customResponseCode}));
    }
}
