/*
 * Wraps a Weaviate service's collection, tenant, object, batch and search endpoints as thin calls
 * on the shared REST integrator. Each call picks a WeaviateClientAPI constant and builds its URL
 * by passing the class name, org id and any other ids to that constant's get. It hands the
 * constant and the URL to connectAndExecute and returns the raw IntegResponseInfo without reading
 * it. Calls that carry data first serialize their JSONObject into the request body on this
 * instance, before the request is sent. The preProcess hook adds a system-authorization header
 * built from the client account's signature.
 */
package com.zoho.creator.iengine.integrator.zlabs;

import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;
import com.zoho.creator.iengine.resource.zlabs.WeaviateClientAPI;

import org.json.JSONObject;

public class WeaviateClientIntegrator<R extends Enum<R> & InternalIntegratorResource> extends ZCRESTIntegrator {
    /**
     * Returns a new raw-typed instance on every call; no method shown here uses the type parameter
     * R.
     */
    public static WeaviateClientIntegrator getInstance() throws Exception {
        return new WeaviateClientIntegrator();
    }

    @Override
    public BaseQuery initQuery() {
        // Supplies no query object; every endpoint here is addressed through its formatted URL
        // instead.
        return null;
    }
        
    @Override
    public void preProcess() throws Exception{
        // The signature is fetched from IEClientFactory each time this hook runs and is prefixed
        // with "SystemAuth ". If the factory or the account info is unavailable, the exception
        // propagates and the request does not proceed.
        setAdditionalHeader("ZS-SystemAuthorization", "SystemAuth " + IEClientFactory.getInstance().getClientAccountsInfo().getISCSignature());
    }
    
    /**
     * The whole collection definition goes in the body; CREATE_COLLECTION.get takes no path
     * arguments, unlike every other call in this class.
     */
    public IntegResponseInfo createCollection(JSONObject collectionDetails) throws Exception {        
        this.setRequestBody(collectionDetails.toString());
        return connectAndExecute(WeaviateClientAPI.CREATE_COLLECTION, WeaviateClientAPI.CREATE_COLLECTION.get());
    }

    /**
     * Sets no body; the collection is identified only by class_name and org_id in the URL.
     */
    public IntegResponseInfo deleteCollection(String class_name, String org_id) throws Exception{
        return connectAndExecute(WeaviateClientAPI.DELETE_COLLECTION, WeaviateClientAPI.DELETE_COLLECTION.get(class_name, org_id));
    }

    public IntegResponseInfo addTenant(JSONObject tenant_details, String class_name, String org_id) throws Exception {
        this.setRequestBody(tenant_details.toString());
        return connectAndExecute(WeaviateClientAPI.ADD_TENANT, WeaviateClientAPI.ADD_TENANT.get(class_name, org_id));
    }

    /**
     * The JSON goes in the body, and the URL takes class_name, org_id and tenant_id in that order.
     */
    public IntegResponseInfo updateTenant(JSONObject tenant_name, String class_name, String org_id, String tenant_id) throws Exception{
        this.setRequestBody(tenant_name.toString());
        return connectAndExecute(WeaviateClientAPI.UPDATE_TENANT, WeaviateClientAPI.UPDATE_TENANT.get(class_name, org_id, tenant_id));
    }

    /**
     * Passes class_name, tenancy_id, org_id to get, which is a different order from updateTenant's
     * class_name, org_id, tenant_id; keep each method's order when calling or changing it.
     */
    public IntegResponseInfo deleteTenant(String class_name, String tenancy_id, String org_id) throws Exception{
        return connectAndExecute(WeaviateClientAPI.DELETE_TENANT, WeaviateClientAPI.DELETE_TENANT.get(class_name, tenancy_id, org_id));
    }

    public IntegResponseInfo addObject(JSONObject objectDetails, String class_name, String org_id) throws Exception{
        this.setRequestBody(objectDetails.toString());
        return connectAndExecute(WeaviateClientAPI.ADD_OBJECT, WeaviateClientAPI.ADD_OBJECT.get(class_name, org_id));
    }

    /**
     * Same body and URL shape as addObject, but sent against the ADD_BATCH endpoint.
     */
    public IntegResponseInfo addBatch(JSONObject objectDetails, String class_name, String org_id) throws Exception {
        this.setRequestBody(objectDetails.toString());
        return connectAndExecute(WeaviateClientAPI.ADD_BATCH, WeaviateClientAPI.ADD_BATCH.get(class_name, org_id));
    }

    public IntegResponseInfo updateObject(JSONObject objectDetails, String class_name, String org_id, String object_id) throws Exception {
        this.setRequestBody(objectDetails.toString());
        return connectAndExecute(WeaviateClientAPI.UPDATE_OBJECT, WeaviateClientAPI.UPDATE_OBJECT.get(class_name, org_id, object_id));
    }

    /**
     * Sets no body; four path values go to get in the order class name, org id, object id, tenant
     * name.
     */
    public IntegResponseInfo deleteObject(String class_name, String org_id, String object_id, String tenant_name) throws Exception{
        return connectAndExecute(WeaviateClientAPI.DELETE_OBJECT, WeaviateClientAPI.DELETE_OBJECT.get(class_name, org_id, object_id, tenant_name));
    }

    public IntegResponseInfo similaritySearch(JSONObject objectDetails, String class_name, String org_id) throws Exception{
        this.setRequestBody(objectDetails.toString());
        return connectAndExecute(WeaviateClientAPI.SIMILARITY_SEARCH, WeaviateClientAPI.SIMILARITY_SEARCH.get(class_name, org_id));
    }

    public IntegResponseInfo checkCollectionExists(String class_name, String org_id) throws Exception{
        return connectAndExecute(WeaviateClientAPI.CHECK_COLLECTION_EXISTS, WeaviateClientAPI.CHECK_COLLECTION_EXISTS.get(class_name, org_id));
    }

    /**
     * Like deleteTenant, places tenant_id before org_id in the get call.
     */
    public IntegResponseInfo checkTenantExists(String class_name, String tenant_id, String org_id) throws Exception{
        return connectAndExecute(WeaviateClientAPI.CHECK_TENANTS_EXISTS, WeaviateClientAPI.CHECK_TENANTS_EXISTS.get(class_name, tenant_id, org_id));
    }

    public IntegResponseInfo deleteBatch(JSONObject batchDetails, String class_name, String org_id) throws Exception {
        this.setRequestBody(batchDetails.toString());
        return connectAndExecute(WeaviateClientAPI.DELETE_BATCH, WeaviateClientAPI.DELETE_BATCH.get(class_name, org_id));
    }

    /**
     * Same body-plus-class-and-org shape as similaritySearch and search, but aimed at the
     * HYBRID_SEARCH endpoint.
     */
    public IntegResponseInfo hybridSearch(JSONObject searchDetails, String class_name, String org_id) throws Exception {
        this.setRequestBody(searchDetails.toString());
        return connectAndExecute(WeaviateClientAPI.HYBRID_SEARCH, WeaviateClientAPI.HYBRID_SEARCH.get(class_name, org_id));
    }

    public IntegResponseInfo getCollectionConfig(String class_name, String org_id) throws Exception {
        return connectAndExecute(WeaviateClientAPI.GET_COLLECTION_CONFIG, WeaviateClientAPI.GET_COLLECTION_CONFIG.get(class_name, org_id));
    }

    /**
     * The ids are sent in the JSON body rather than in the URL, even though this call reads data.
     */
    public IntegResponseInfo getObjectsById(JSONObject objectIdMap, String class_name, String org_id) throws Exception {
        this.setRequestBody(objectIdMap.toString());
        return connectAndExecute(WeaviateClientAPI.GET_OBJECT, WeaviateClientAPI.GET_OBJECT.get(class_name, org_id));
    }

    /**
     * Sets no body and passes class_name, org_id, tenant_id, the same order tenantActiveStatus
     * uses.
     */
    public IntegResponseInfo totalObjectCount(String class_name, String org_id, String tenant_id) throws Exception {
        return connectAndExecute(WeaviateClientAPI.OBJECT_COUNT, WeaviateClientAPI.OBJECT_COUNT.get(class_name, org_id, tenant_id));
    }

    public IntegResponseInfo tenantActiveStatus(String class_name, String org_id, String tenant_id) throws Exception {
        return connectAndExecute(WeaviateClientAPI.ACTIVE_STATUS, WeaviateClientAPI.ACTIVE_STATUS.get(class_name, org_id, tenant_id));
    }

    public IntegResponseInfo search(JSONObject searchDetails, String class_name, String org_id ) throws Exception {
        this.setRequestBody(searchDetails.toString());
        return connectAndExecute(WeaviateClientAPI.SEARCH, WeaviateClientAPI.SEARCH.get(class_name, org_id));
    }

    public IntegResponseInfo getTenants(String class_name, String org_id ) throws Exception {
        return connectAndExecute(WeaviateClientAPI.GET_TENANTS, WeaviateClientAPI.GET_TENANTS.get(class_name, org_id));
    }

    /**
     * Sends the JSON as the body with only class_name and org_id in the URL, the same pattern
     * addProperty follows.
     */
    public IntegResponseInfo updateBatch(JSONObject objectConfig, String class_name, String org_id) throws Exception {
        this.setRequestBody(objectConfig.toString());
        return connectAndExecute(WeaviateClientAPI.UPDATE_BATCH, WeaviateClientAPI.UPDATE_BATCH.get(class_name, org_id));
    }

    public IntegResponseInfo addProperty(JSONObject objectProperties, String class_name, String org_id) throws Exception {
        this.setRequestBody(objectProperties.toString());
        return connectAndExecute(WeaviateClientAPI.ADD_PROPERTY, WeaviateClientAPI.ADD_PROPERTY.get(class_name, org_id));
    }
}
