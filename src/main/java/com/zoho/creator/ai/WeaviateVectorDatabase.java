/*
 * Adapts the abstract vector database contract to a collection reached through the
 * WeaviateClientIntegrator singleton, building a JSON request body for each operation and sending
 * it with the fixed service name and the inherited databaseName. Every raw string reply goes
 * through validateResponse, which parses it and requires a success status before any data is read.
 * doInitialize must run first: it sets the multi-tenancy flag that decides whether tenant names go
 * into requests, and it fills the index settings that createCollection sends. Query filters are
 * turned by a chain of helpers into operations combined with and. Search replies are turned back
 * into Document and SearchResult objects.
 */
package com.zoho.creator.ai;

import com.zoho.creator.iengine.integrator.zlabs.WeaviateClientIntegrator;
import com.zoho.llm_interface.util.Util;
import com.zoho.llm_interface.vector_search.AbstractVectorDatabase;
import com.zoho.llm_interface.vector_search.DatabaseConfig;
import com.zoho.llm_interface.vector_search.Document;
import com.zoho.llm_interface.vector_search.FilterOperator;
import com.zoho.llm_interface.vector_search.SearchQuery;
import com.zoho.llm_interface.vector_search.SearchResult;
import com.zoho.llm_interface.vector_search.VectorDatabaseException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeaviateVectorDatabase extends AbstractVectorDatabase
{
	// Constants for JSON keys and fixed values
	private static final String SERVICE = "ZohoCreator";
	private static final String STATUS = "status";
	private static final String SUCCESS = "success";
	private static final String DATA = "data";
	private static final String PROPERTIES = "properties";
	private static final String PROPERTIES_LIST = "properties_list";
	private static final String VECTOR = "vector";
	private static final String TENANT_NAME = "tenant_name";
	private static final String OBJECT_UUID = "object_uuid";
	private static final String UUID = "uuid";
	private static final String NEAR_VECTOR = "near_vector";
	private static final String DISTANCE = "distance";
	private static final String LIMIT = "limit";
	private static final String FILTERS = "filters";
	private static final String INCLUDE_VECTORS = "include_vectors";
	private static final String INCLUDE_VECTOR = "include_vector";
	private static final String PROPERTIES_TO_RETURN = "properties_to_return";
	private static final String METADATA = "metadata";
	/**
	 * Key under which storeBatch sends the array of object entries; the trailing underscore is
	 * part of the key.
	 */
	private static final String BATCH = "batch_";
	private static final String FILTER_BY = "filter_by";
	private static final String PROPERTY = "property";
	private static final String OPERATOR = "operator";
	private static final String PROPERTY_NAME = "property_name";
	private static final String VALUE = "value";
	private static final String VALUE_TYPE = "value_type";
	private static final String CONDITION = "condition";
	private static final String OPERATIONS = "operations";
	private static final String CONDITION_AND = "and";
	private static final String SERVICE_NAME = "service_name";
	private static final String COLLECTION_NAME = "collection_name";
	private static final String MULTI_TENANCY_ENABLED = "multi_tenancy_enabled";
	private static final String ACTIVE_STATUS = "active_status";
	private static final String OFFSET = "offset";
	private static final String QUERY = "query";
	private static final String ALPHA = "alpha";
	private static final String OBJECT_UUIDS = "object_uuids";
	private static final String TOTAL_COUNT = "total_count";
	private static final String TENANTS = "tenants";
	private static final String TITLE = "title";
	private static final String DESCRIPTION = "description";
	
	/**
	 * Set only by doInitialize and false until then. The store, update, search and batch-delete
	 * methods add tenant_name only when this is true and the tenant is non-blank; doDeleteVector,
	 * getObject and countObjects pass the tenant without reading it.
	 */
	private boolean multiTenancyEnabled;
	/**
	 * Filled from DatabaseConfig by doInitialize and sent as vector_index by createCollection; if
	 * createCollection runs before doInitialize, this object is sent empty.
	 */
	private JSONObject vector_index_config = new JSONObject();

	@Override
	protected void doInitialize(DatabaseConfig config) throws VectorDatabaseException
	{
		multiTenancyEnabled=config.isMultiTenancyEnabled();
		// Each config value is stored under the key the collection-creation request expects; a
		// null value leaves that key out, since JSONObject.put removes a key given null.
		vector_index_config.put("distance_metric", config.getDistance_metric());
		vector_index_config.put("index_type", config.getVector_indexing_type());
		vector_index_config.put("ef_construction", config.getEf_construction());
		vector_index_config.put("ef", config.getEf_search());
		vector_index_config.put("max_connection", config.getMax_connections());
		
		// An existing collection is kept as it is, so the properties and index settings from
		// config apply only when the collection is created here; createCollection checks existence
		// again and fails if the collection appeared in between.
		if(!databaseExists(databaseName)) 
		{
			createCollection(config.getProperties());
		}
	}
	
	@Override
	protected void doStoreVector(Document document) throws VectorDatabaseException
	{
		JSONObject requestBody = new JSONObject();
		requestBody.put(PROPERTIES, buildProperties(document));
		requestBody.put(VECTOR, floatArrayToJsonArray(document.getEmbedding()));
		// A single store sends the uuid in the body as object_uuid, while batch entries carry it
		// under uuid.
		requestBody.put(OBJECT_UUID, document.getUDID());
		if(multiTenancyEnabled == true && !Util.isBlank(document.getTenant()))
		{
			requestBody.put(TENANT_NAME, document.getTenant());
		}
		String response = null;
		try
		{
			// Only the client call sits in the try, so its failures are wrapped with this prefix;
			// validateResponse runs outside it and its exception is thrown as is.
			response = WeaviateClientIntegrator.getInstance().addObject(requestBody, SERVICE, databaseName).getData();
		}
		catch(Exception e)
		{
			throw new VectorDatabaseException("Failed to store vector: " + e.getMessage(), e);
		}			
		validateResponse(response, "Failed to store vector");
	}
	
	@Override
	protected void doStoreVectors(List<Document> documents) throws VectorDatabaseException 
	{
		// A batch request carries one tenant name, so documents are grouped by tenant and each
		// group is sent as its own batch request, in the order its tenant first appears.
		Map<String, JSONArray> batchesByTenant = new LinkedHashMap<>();
		
		for (Document document : documents)
		{
		    
		    // The check covers the id and the embedding, but the uuid sent is getUDID(). One bad
		    // document throws before any request is made, so nothing from the batch is sent. An
		    // empty list sends no request.
		    if (document.getId() == null || document.getEmbedding() == null)
		    {
			throw new VectorDatabaseException("Document entry must have valid ID and embedding");
		    }
		    
		    JSONObject objectEntry = new JSONObject();
		    objectEntry.put(PROPERTIES, buildProperties(document));
		    objectEntry.put(UUID, document.getUDID());
		    objectEntry.put(VECTOR, floatArrayToJsonArray(document.getEmbedding()));
		    
		    // As for a single store, a blank tenant or multi-tenancy off sends no tenant name.
		    String tenantName = (multiTenancyEnabled == true && !Util.isBlank(document.getTenant())) ? document.getTenant() : null;
		    batchesByTenant.computeIfAbsent(tenantName, key -> new JSONArray()).put(objectEntry);
		}
		// Groups are sent one after another; if one fails, the groups before it stay stored and
		// the later ones are not sent.
		for (Map.Entry<String, JSONArray> tenantBatch : batchesByTenant.entrySet())
		{
		    storeBatch(tenantBatch.getValue(), tenantBatch.getKey());
		}
	}

	/**
	 * Sends one tenant group; the group with no tenant arrives with a null tenantName.
	 */
	private void storeBatch(JSONArray batchArray, String tenantName) throws VectorDatabaseException
	{
		JSONObject requestBody = new JSONObject();
		requestBody.put(BATCH, batchArray);
		// The same flag and blank checks used when grouping, so the null-key group sends no
		// tenant_name.
		if(multiTenancyEnabled == true && !Util.isBlank(tenantName))
		{
			requestBody.put(TENANT_NAME, tenantName);
		}		
		String response = null;
		try
		{
			response = WeaviateClientIntegrator.getInstance().addBatch(requestBody, SERVICE, databaseName).getData();
		}
		catch(Exception e)
		{
			throw new VectorDatabaseException("Failed to store vector: " + e.getMessage(), e);
		}	
		// A reply without a data object, or without has_errors, counts as success; only an
		// explicit true fails the batch.
		JSONObject jsonResponse = validateResponse(response, "Failed to store vectors in batch");		
		if (jsonResponse.has(DATA))
		{
		    JSONObject data = jsonResponse.getJSONObject(DATA);
		    
		    if (data.optBoolean("has_errors",false))
		    {
			throw new VectorDatabaseException("Batch store operation had errors: " + data.optJSONObject("errors"));
		    }
		}
	}


	@Override
	protected void doUpdateVector(Document document) throws VectorDatabaseException
	{		
		JSONObject requestBody = new JSONObject();
		requestBody.put(PROPERTIES, buildProperties(document));
		requestBody.put(VECTOR, floatArrayToJsonArray(document.getEmbedding()));		
		if(multiTenancyEnabled == true && !Util.isBlank(document.getTenant()))
		{
			requestBody.put(TENANT_NAME, document.getTenant());
		}
		String response = null;
		try
		{
			// The object is named by getUDIDString in the call, so the body holds only properties,
			// vector and the optional tenant.
			response = WeaviateClientIntegrator.getInstance().updateObject(requestBody, SERVICE, databaseName, document.getUDIDString()).getData();
		}
		catch(Exception e)
		{
			throw new VectorDatabaseException("Failed to update vector: " + e.getMessage(), e);
		}	
		validateResponse(response, "Failed to update vector");
	}

	@Override
	protected void doDeleteVector(Document document) throws VectorDatabaseException 
	{
		String response = null;
		try
		{
			// The tenant is passed as the document gives it, whether or not multi-tenancy is on,
			// and may be null.
			response = WeaviateClientIntegrator.getInstance().deleteObject(SERVICE, databaseName, document.getUDIDString(), document.getTenant()).getData();
		}
		catch(Exception e)
		{
			throw new VectorDatabaseException("Failed to delete vector: " + e.getMessage(), e);
		}	
		validateResponse(response, "Failed to delete vector");

	}

	@Override
	protected List<SearchResult> doSearchSimilar(SearchQuery searchQuery) throws VectorDatabaseException 
	{				
		JSONObject requestBody = new JSONObject();
		requestBody.put(NEAR_VECTOR, floatArrayToJsonArray(searchQuery.getEmbedding()));
		requestBody.put(LIMIT, searchQuery.getLimit());
		requestBody.put(INCLUDE_VECTOR, searchQuery.isIncludeVector());	
		// A minimum similarity becomes a maximum distance of 1 minus it, e.g. 0.75 gives distance
		// 0.25; zero or a negative value sends no distance bound.
		if(searchQuery.getMinSimilarity() > 0.0)
		{
			requestBody.put(DISTANCE, 1.0-searchQuery.getMinSimilarity());
		}
		// Filters are built before the try, so a malformed filter entry throws JSONException, or
		// ClassCastException for a between value that is not an array, rather than a
		// VectorDatabaseException.
		if (searchQuery.getMetadataFilters() != null && !searchQuery.getMetadataFilters().isEmpty()) 
		{
		  requestBody.put(FILTERS, buildWeaviateFilter(searchQuery.getMetadataFilters()));
		}		
		if(searchQuery.getPropertiesToReturn() != null && !searchQuery.getPropertiesToReturn().isEmpty())
		{
			requestBody.put(PROPERTIES_TO_RETURN, new JSONArray(searchQuery.getPropertiesToReturn()));
		}		
		if(multiTenancyEnabled == true && !Util.isBlank(searchQuery.getTenant()))
		{
			requestBody.put(TENANT_NAME, searchQuery.getTenant());
		}		
		try
		{
			// Everything in this try, validateResponse included, is rewrapped, so a rejected reply
			// gives a message with the prefix twice.
			String response = WeaviateClientIntegrator.getInstance().similaritySearch(requestBody, SERVICE, databaseName).getData();
			JSONObject jsonResponse = validateResponse(response, "Failed to perform similarity search");
			return parseSearchResults(jsonResponse);
		}
		catch(Exception e)
		{
			throw new VectorDatabaseException("Failed to perform similarity search: " + e.getMessage(), e);
		}
	}

	@Override
	public boolean databaseExists(String collectionName) throws VectorDatabaseException
	{
		try
		{
			// Unlike the other calls, this checks the name passed in; every caller in this class
			// passes databaseName.
			String response = WeaviateClientIntegrator.getInstance().checkCollectionExists(SERVICE, collectionName).getData();	        
			JSONObject jsonResponse = validateResponse(response, "Failed to check collection existence");
			// A missing or unreadable data value counts as false.
			return jsonResponse.optBoolean(DATA, false);
		}
		catch (Exception e)
		{
		    throw new VectorDatabaseException("Failed to check collection existence: " + e.getMessage(), e);
		}
	}
	
	@Override
	public boolean tenantExists(String tenantName) throws VectorDatabaseException 
	{
	    // The blank check sits before the try, so its exception is not rewrapped; the answer is
	    // read from data as in databaseExists.
	    if(Util.isBlank(tenantName))
	    {
			throw new VectorDatabaseException("Tenant name cannot be null or empty");
	    }
	    try
	    {
	        String response = WeaviateClientIntegrator.getInstance().checkTenantExists(SERVICE, databaseName, tenantName).getData();
	        JSONObject jsonResponse = validateResponse(response, "Failed to check tenant existence");    
	        return jsonResponse.optBoolean(DATA, false);
	    }
	    catch (Exception e)
	    {
	        throw new VectorDatabaseException("Failed to check tenant existence: " + e.getMessage(), e);
	    }
	}
	
	@Override
	public List<String> listTenants() throws VectorDatabaseException
	{
	    try
	    {
	        // The existence check costs one extra request, and a missing collection is reported as
	        // "Failed to list tenants: Collection ... does not exist" because the catch rewraps
	        // it.
	        if(!databaseExists(databaseName))
	        {
	            throw new VectorDatabaseException("Collection '" + databaseName + "' does not exist");
	        }
	        String response = WeaviateClientIntegrator.getInstance().getTenants(SERVICE, databaseName).getData();
	        JSONObject jsonResponse = validateResponse(response, "Failed to list tenants");
	        List<String> tenants = new ArrayList<>();
	        JSONArray tenantsArray = jsonResponse.optJSONArray(DATA);
	        if(tenantsArray != null)
	        {
	            for(int i=0;i<tenantsArray.length();i++)
	            {
	                // Elements may be objects carrying tenant_name or bare values; an object
	                // without tenant_name adds an empty string and any other element adds its
	                // string form, so the list has one entry per element.
	                JSONObject tenantObj = tenantsArray.optJSONObject(i);
	                if(tenantObj != null)
	                {
	                    tenants.add(tenantObj.optString(TENANT_NAME, ""));
	                }
	                else
	                {
	                    tenants.add(tenantsArray.optString(i, ""));
	                }
	            }
	        }
	        return tenants;
	    }
	    catch(Exception e)
	    {
	        throw new VectorDatabaseException("Failed to list tenants: " + e.getMessage(), e);
	    }
	}
	
	@Override
	public void addTenant(String tenantName, String activeStatus) throws VectorDatabaseException
	{
	    if(Util.isBlank(tenantName))
	    {
	        throw new VectorDatabaseException("Tenant name cannot be null or empty");
	    }
	    JSONObject requestBody = new JSONObject();
	    requestBody.put(TENANT_NAME, tenantName);
	    // A null status defaults to HOT; a blank but non-null status is sent as given.
	    requestBody.put(ACTIVE_STATUS, activeStatus != null ? activeStatus : "HOT");
	    try
	    {
	        // The check and the add are two separate requests; an existing tenant fails here
	        // before the add is sent, but a tenant created between the two requests is not caught
	        // by this check.
	        if(tenantExists(tenantName))
	        {
	            throw new VectorDatabaseException("Tenant '" + tenantName + "' already exists");
	        }
	        String response = WeaviateClientIntegrator.getInstance().addTenant(requestBody, SERVICE, databaseName).getData();
	        validateResponse(response, "Failed to add tenant");
	    }
	    catch(Exception e)
	    {
	        throw new VectorDatabaseException("Failed to add tenant: " + e.getMessage(), e);
	    }
	}
	
	@Override
	public void updateTenant(String tenantName, String activeStatus) throws VectorDatabaseException 
	{
	    if(Util.isBlank(tenantName))
	    {
	        throw new VectorDatabaseException("Tenant name cannot be null or empty");
	    }
	    if(Util.isBlank(activeStatus))
	    {
	        throw new VectorDatabaseException("Active status cannot be null or empty");
	    }
	    JSONObject requestBody = new JSONObject();
	    // Only the status goes in the body; the tenant is named in the call.
	    requestBody.put(ACTIVE_STATUS, activeStatus);
	    try
	    {
	        if(!tenantExists(tenantName))
	        {
	            throw new VectorDatabaseException("Tenant '" + tenantName + "' does not exist");
	        }
	        String response = WeaviateClientIntegrator.getInstance().updateTenant(requestBody, SERVICE, databaseName, tenantName).getData();
	        validateResponse(response, "Failed to update tenant");
	    }
	    catch(Exception e)
	    {
	        throw new VectorDatabaseException("Failed to update tenant: "+ e.getMessage(), e);
	    }
	}
	
	@Override
	public void deleteTenant(String tenantName) throws VectorDatabaseException
	{
	    if(Util.isBlank(tenantName))
	    {
	        throw new VectorDatabaseException("Tenant name cannot be null or empty");
	    }
	    try
	    {
	        // A missing tenant fails before the delete request is sent and is reported under the
	        // delete prefix.
	        if(!tenantExists(tenantName))
	        {
	            throw new VectorDatabaseException("Tenant '" + tenantName + "' does not exist");
	        }
	        String response = WeaviateClientIntegrator.getInstance().deleteTenant(SERVICE, databaseName, tenantName).getData();
	        validateResponse(response, "Failed to delete tenant");
	    }
	    catch(Exception e)
	    {
	        throw new VectorDatabaseException("Failed to delete tenant: "+ e.getMessage(), e);
	    }
	}

	
	@Override	
	public void createCollection(JSONArray properties) throws VectorDatabaseException
	{
	    JSONObject requestBody = new JSONObject();
	    // Unlike the other requests, the service and collection names travel inside the body
	    // rather than as call arguments.
	    requestBody.put(SERVICE_NAME, SERVICE);
	    requestBody.put(COLLECTION_NAME, databaseName);
	    requestBody.put(MULTI_TENANCY_ENABLED, multiTenancyEnabled);
	    requestBody.put("vector_index", vector_index_config);
	    // A null or empty property array sends no properties_list key.
	    if(properties != null && !properties.isEmpty()) 
	    {
	    	requestBody.put(PROPERTIES_LIST, properties);
	    }
	    try
	    {
            // An existing collection fails here before the create request, and the catch reports
            // it as "Failed to create collection: Collection ... already exists".
            if(databaseExists(databaseName))
            {
                throw new VectorDatabaseException("Collection '" + databaseName + "' already exists");
            }
            String response = WeaviateClientIntegrator.getInstance().createCollection(requestBody).getData();
            validateResponse(response, "Failed to create collection");
	    }
	    catch(Exception e)
        {
            throw new VectorDatabaseException("Failed to create collection: " + e.getMessage(), e);
        }
	}
	
	@Override	
	public void deleteCollection() throws VectorDatabaseException
	{
	    try
		{
		    if(!databaseExists(databaseName))
		    {
		        throw new VectorDatabaseException("Collection '" + databaseName + "' does not exist");
		    }
		    String response = WeaviateClientIntegrator.getInstance().deleteCollection(SERVICE, databaseName).getData();
		    validateResponse(response, "Failed to delete collection");
		}
		catch(Exception e)
		{
		    throw new VectorDatabaseException("Failed to delete collection: " + e.getMessage(), e);
		}
	}
	
	@Override
	public JSONObject getCollectionSchema() throws VectorDatabaseException
	{
	    try
	    {
	        if(!databaseExists(databaseName))
	        {
	            throw new VectorDatabaseException("Collection '" + databaseName + "' does not exist");
	        }
	        String response = WeaviateClientIntegrator.getInstance().getCollectionConfig(SERVICE, databaseName).getData();
	        JSONObject jsonResponse = validateResponse(response, "Failed to get collection schema");
	        // Returns the data object, or null when data is missing or not an object.
	        return jsonResponse.optJSONObject(DATA);
	    }
	    catch(Exception e)
	    {
	        throw new VectorDatabaseException("Failed to get collection schema: " + e.getMessage(), e);
	    }
	}
	
	
	@Override
	public Document getObject(Document document) throws VectorDatabaseException
	{
		JSONObject requestBody = new JSONObject();
		requestBody.put(OBJECT_UUID, document.getUDID());
		requestBody.put(INCLUDE_VECTOR,false);
		// A null tenant leaves this key out, since JSONObject.put removes a key given null.
		requestBody.put(TENANT_NAME,document.getTenant());
	    try
	    {
	    	if(!databaseExists(databaseName))
	    	{
	    		throw new VectorDatabaseException("Collection '" + databaseName + "' does not exist");
	    	}
	        String response = WeaviateClientIntegrator.getInstance().getObjectsById(requestBody, SERVICE, databaseName).getData();
	        JSONObject JsonResponse = validateResponse(response, "Failed to get object");
	        JSONObject data = JsonResponse.optJSONObject(DATA);
	        // With include_vector false in the request and false here, the returned Document has
	        // no embedding; a missing data object, or one without uuid, returns null instead.
	        return parseDocumentFromResponse(data, false);
	    }
	    catch(Exception e)
	    {
	        throw new VectorDatabaseException("Failed to check collection existence: " + e.getMessage(), e);
	    }
	}
	
	@Override
	public long countObjects(String tenantName) throws VectorDatabaseException 
	{
	    try
	    {
	        if(!databaseExists(databaseName))
	        {
	            throw new VectorDatabaseException("Collection '" + databaseName + "' does not exist");
	        }
	        // tenantName goes to the call unchecked, without the multi-tenancy and blank checks
	        // used elsewhere.
	        String response = WeaviateClientIntegrator.getInstance().totalObjectCount(SERVICE, databaseName, tenantName).getData();
	        JSONObject jsonResponse = validateResponse(response, "Failed to count objects");
	        // A missing or unreadable count gives 0.
	        return jsonResponse.optLong(DATA, 0L);
	    }
	    catch(Exception e)
	    {
	        throw new VectorDatabaseException("Failed to count objects: " + e.getMessage(), e);
	    }
	}
	
	@Override
	public int deleteObjects(List<Document> documents) throws VectorDatabaseException 
	{
		// An empty list deletes nothing, so no request is sent.
		if (documents.isEmpty())
		{
		    return 0;
		}
		List<String> objectIds = documents.stream().map(Document::getUDIDString).collect(Collectors.toList());
	    JSONObject requestBody = new JSONObject();
	    requestBody.put(OBJECT_UUIDS, new JSONArray(objectIds));
	    // The tenant is taken from the first document only and applies to every id in the request.
	    if(multiTenancyEnabled == true && !Util.isBlank(documents.get(0).getTenant()))
	    {
		requestBody.put(TENANT_NAME, documents.get(0).getTenant());
	    }
	    try
	    {
	        if(!databaseExists(databaseName))
	        {
	            throw new VectorDatabaseException("Collection '" + databaseName + "' does not exist");
	        }
	        String response = WeaviateClientIntegrator.getInstance().deleteBatch(requestBody, SERVICE, databaseName).getData();
	        JSONObject jsonResponse = validateResponse(response, "Failed to delete objects in batch");
	        JSONObject data = jsonResponse.optJSONObject(DATA);
	        // When data is an object, the server's deleted_count is returned, or 0 if that key is
	        // missing; only when data is absent or not an object does it fall back to the number
	        // of ids sent, e.g. 3 documents give 3.
	        if(data != null)
	        {
	            return data.optInt("deleted_count", 0);
	        }
	        return objectIds.size();
	    }
	    catch(Exception e)
	    {
	        throw new VectorDatabaseException("Failed to delete objects in batch: " + e.getMessage(), e);
	    }
	}
	
	@Override
	public List<SearchResult> searchByKeyword(SearchQuery searchQuery) throws VectorDatabaseException
	{
	
		JSONObject requestBody = new JSONObject();
		requestBody.put(QUERY, searchQuery.getQuery());
		requestBody.put(LIMIT, searchQuery.getLimit());
		requestBody.put(INCLUDE_VECTOR, searchQuery.isIncludeVector());
		if(searchQuery.getPropertiesToReturn() != null && !searchQuery.getPropertiesToReturn().isEmpty())
		{
			// Here the properties-to-return list is sent under the properties key, while
			// doSearchSimilar sends it under properties_to_return.
			requestBody.put(PROPERTIES, listToJsonArray(searchQuery.getPropertiesToReturn()));
	    }
		if(multiTenancyEnabled == true && !Util.isBlank(searchQuery.getTenant()))
	    {
			requestBody.put(TENANT_NAME, searchQuery.getTenant());
	    }
		if (searchQuery.getMetadataFilters() != null && !searchQuery.getMetadataFilters().isEmpty()) 
		{
			requestBody.put(FILTERS, buildWeaviateFilter(searchQuery.getMetadataFilters()));
		}
		try
	    {
	        if(!databaseExists(databaseName))
	        {
	            throw new VectorDatabaseException("Collection '" + databaseName + "' does not exist");
	        }
	        String response = WeaviateClientIntegrator.getInstance().search(requestBody, SERVICE, databaseName).getData();
	        
	        JSONObject jsonResponse = validateResponse(response, "Failed to perform keyword search");	        
	        return parseSearchResults(jsonResponse);
	    }
	    catch(Exception e)
	    {
	        throw new VectorDatabaseException("Failed to check collection existence: " + e.getMessage(), e);
	    }
	}
	
	@Override
	public List<SearchResult> hybridSearch(SearchQuery searchQuery) throws VectorDatabaseException 
	{
	    // At least one of a non-blank query or a non-empty embedding is required; when both are
	    // present, both are sent.
	    if(Util.isBlank(searchQuery.getQuery()) && (searchQuery.getEmbedding() == null || searchQuery.getEmbedding().length == 0))
	    {
	        throw new VectorDatabaseException("Either query or embedding must be provided");
	    }
	    JSONObject requestBody = new JSONObject();
	    requestBody.put(LIMIT, searchQuery.getLimit());
	    // Alpha is forwarded as the query holds it, with no range check here.
	    requestBody.put(ALPHA, searchQuery.getAlpha());
	    requestBody.put(INCLUDE_VECTOR, searchQuery.isIncludeVector());
	    if(!Util.isBlank(searchQuery.getQuery()))
	    {
	        requestBody.put(QUERY, searchQuery.getQuery());
	    }
	    if(searchQuery.getEmbedding() != null && searchQuery.getEmbedding().length > 0)
	    {
	    	requestBody.put(NEAR_VECTOR, floatArrayToJsonArray(searchQuery.getEmbedding()));
	    }
	    if(multiTenancyEnabled && !Util.isBlank(searchQuery.getTenant()))
	    {
	        requestBody.put(TENANT_NAME, searchQuery.getTenant());
	    }
	    if(searchQuery.getMetadataFilters() != null && !searchQuery.getMetadataFilters().isEmpty())
	    {
	        requestBody.put(FILTERS, buildWeaviateFilter(searchQuery.getMetadataFilters()));
	    }
	    try
	    {
	        if(!databaseExists(databaseName))
	        {
	            throw new VectorDatabaseException("Collection '" + databaseName + "' does not exist");
	        }
	        String response = WeaviateClientIntegrator.getInstance().hybridSearch(requestBody, SERVICE, databaseName).getData();
	        JSONObject jsonResponse = validateResponse(response, "Failed to perform hybrid search");
	        return parseSearchResults(jsonResponse);
	    }
	    catch(Exception e)
	    {
	        throw new VectorDatabaseException("Failed to perform hybrid search: " + e.getMessage(), e);
	    }
	}
	
	/**
	 * Id maps to title and text to description, each only when non-blank; metadata keys are copied
	 * after them, so a metadata key named title or description overwrites them. E.g. id "a", blank
	 * text and metadata {x:1} give {title:"a", x:1}.
	 */
	private JSONObject buildProperties(Document document) 
	{
	    JSONObject properties = new JSONObject();
	    
	    if(!Util.isBlank(document.getId()))
	    {
	        properties.put(TITLE, document.getId());
	    }
	    
	    if(!Util.isBlank(document.getText()))
	    {
	        properties.put(DESCRIPTION, document.getText());
	    }
	    
	    if(document.getMetadata() != null) 
	    {
	        Set<String> keys = document.getMetadata().keySet();        
	        for(String key : keys) 
	        {
	            properties.put(key, document.getMetadata().get(key));
	        }
	    }
	    
	    return properties;
	}

	/**
	 * Each filter entry must carry key, operator and value; getString and get throw JSONException
	 * when one is missing.
	 */
	private JSONObject buildWeaviateFilter(JSONArray metadataFilters) 
	{
	    if(metadataFilters == null || metadataFilters.isEmpty()) 
	    {
	        // Every caller checks for a non-empty array first, so they never receive this null.
	        return null;
	    }
	    
	    JSONArray topLevelOperations = new JSONArray();
	    
	    for(int i=0;i<metadataFilters.length();i++)
	    {
	        JSONObject filter = metadataFilters.getJSONObject(i);
	        String key = filter.getString("key");
	        FilterOperator operator = FilterOperator.fromString(filter.getString(OPERATOR));
	        Object value = filter.get(VALUE);
	        
	        if(operator == FilterOperator.INT_BETWEEN)
	        {
	            topLevelOperations.put(buildBetweenFilter(key, (JSONArray)value, operator));
	        }
	        else
	        {
	            topLevelOperations.put(buildSingleFilter(key, value, operator));
	        }
	    }
	    
	    // One filter is sent as its bare operation; two or more are wrapped in a single and node,
	    // e.g. filters on a and b give {condition:and, operations:[opA, opB]}. An INT_BETWEEN
	    // entry is itself an and node, so it nests inside.
	    if(topLevelOperations.length() == 1)
	    {
	        return topLevelOperations.getJSONObject(0);
	    }
	    else
	    {
	        JSONObject weaviateFilter = new JSONObject();
	        weaviateFilter.put(CONDITION, CONDITION_AND);
	        weaviateFilter.put(OPERATIONS, topLevelOperations);
	        return weaviateFilter;
	    }
	}
	
	/**
	 * Reads only the first two elements as inclusive bounds; fewer than two throws JSONException
	 * and extras are ignored. E.g. [10, 20] on key age gives and(age greater_or_equal "10", age
	 * less_or_equal "20"), both value_int with the numbers as strings.
	 */
	private JSONObject buildBetweenFilter(String key, JSONArray betweenValues, FilterOperator operator) 
	{
	    String valueType = getValueType(operator);
	    
	    JSONObject gteOperation = new JSONObject();
	    gteOperation.put(PROPERTY_NAME, key);
	    gteOperation.put(OPERATOR, "greater_or_equal");
	    gteOperation.put(VALUE, String.valueOf(betweenValues.get(0)));
	    gteOperation.put(VALUE_TYPE, valueType);
	    
	    JSONObject lteOperation = new JSONObject();
	    lteOperation.put(PROPERTY_NAME, key);
	    lteOperation.put(OPERATOR, "less_or_equal");
	    lteOperation.put(VALUE, String.valueOf(betweenValues.get(1)));
	    lteOperation.put(VALUE_TYPE, valueType);
	    
	    JSONObject betweenFilter = new JSONObject();
	    betweenFilter.put(CONDITION, CONDITION_AND);
	    JSONArray betweenOps = new JSONArray();
	    betweenOps.put(gteOperation);
	    betweenOps.put(lteOperation);
	    betweenFilter.put(OPERATIONS, betweenOps);
	    
	    return betweenFilter;
	}

	/**
	 * Operator name, value type and value are each chosen by their own switch, so a new
	 * FilterOperator needs a case in all three helpers.
	 */
	private JSONObject buildSingleFilter(String key, Object value, FilterOperator operator) 
	{
	    JSONObject operation = new JSONObject();
	    operation.put(PROPERTY_NAME, key);
	    operation.put(OPERATOR, mapToWeaviateOperator(operator));
	    operation.put(VALUE_TYPE, getValueType(operator));
	    operation.put(VALUE, formatFilterValue(value, operator));
	    
	    return operation;
	}

	/**
	 * Shapes the value to suit the operator chosen by mapToWeaviateOperator; operators not listed
	 * are sent as their string form.
	 */
	private Object formatFilterValue(Object value, FilterOperator operator) 
	{
	    switch(operator) 
	    {
	        // The wildcard turns like into a prefix or suffix match: starts-with "ab" becomes
	        // "ab*" and ends-with "ab" becomes "*ab".
	        case STRING_STARTS_WITH:
	            return value.toString() + "*";
	        case STRING_ENDS_WITH:
	            return "*" + value.toString();
	        case STRING_EQUAL:
	        case STRING_NOT_EQUAL:
	        case STRING_CONTAINS:
	            return value.toString();
	        // A Boolean passes through; anything else is parsed, so the string "TRUE" gives true
	        // and "yes" gives false.
	        case BOOLEAN_EQUAL:
	            if(value instanceof Boolean)
	            {
	                return value;
	            }
	            return Boolean.parseBoolean(value.toString());
	        // Integer values are sent as strings, e.g. 5 becomes "5", paired with value_int by
	        // getValueType.
	        case INT_EQUAL:
	        case INT_NOT_EQUAL:
	        case INT_GREATER_THAN:
	        case INT_LESS_THAN:
	            return String.valueOf(value);
	        default:
	            return String.valueOf(value);
	    }
	}

	/**
	 * Picks which typed value field the operation uses; operators not listed fall back to text.
	 */
	private String getValueType(FilterOperator operator) 
	{
	    switch(operator)
	    {
	        case STRING_STARTS_WITH:
	        case STRING_ENDS_WITH:
	        case STRING_EQUAL:
	        case STRING_NOT_EQUAL:
	        case STRING_CONTAINS:
	            return "value_text";
	            
	        case BOOLEAN_EQUAL:
	            return "value_boolean";
	            
	        case INT_EQUAL:
	        case INT_NOT_EQUAL:
	        case INT_GREATER_THAN:
	        case INT_LESS_THAN:
	        case INT_BETWEEN:
	            return "value_int";
	            
	        default:
	            return "value_text";
	    }
	}

	/**
	 * STRING_CONTAINS maps to contains_any with one string value; any operator not listed,
	 * INT_BETWEEN included, falls back to equal, though buildWeaviateFilter sends INT_BETWEEN to
	 * buildBetweenFilter instead.
	 */
	private String mapToWeaviateOperator(FilterOperator operator) 
	{
	    switch(operator) 
	    {
	        case STRING_STARTS_WITH:
	        case STRING_ENDS_WITH:
	            return "like";
	        case STRING_EQUAL:
	        case BOOLEAN_EQUAL:
	        case INT_EQUAL:
	            return "equal";
	        case STRING_NOT_EQUAL:
	        case INT_NOT_EQUAL:
	            return "not_equal";
	        case STRING_CONTAINS:
	            return "contains_any";
	        case INT_GREATER_THAN:
	            return "greater_than";
	        case INT_LESS_THAN:
	            return "less_than";
	        default:
	            return "equal";
	    }
	}

	/**
	 * Three checks in order: a null reply, a reply that is not a JSON object, and a status other
	 * than success in any letter case, where a missing status counts as empty and fails. E.g.
	 * {status:"SUCCESS", data:true} is returned and {status:"error"} throws with the whole reply
	 * in the message.
	 */
	private static JSONObject validateResponse(String response, String errorMessage) throws VectorDatabaseException
	{
		if (response == null)
		{
			throw new VectorDatabaseException(errorMessage + ": null response");
		}
		JSONObject jsonResponse;

		try
		{
			jsonResponse = new JSONObject(response);
		}
		catch (Exception e)
		{
			throw new VectorDatabaseException(errorMessage + ": invalid JSON response", e);
		}
		String status = jsonResponse.optString(STATUS, "");
		if (!SUCCESS.equalsIgnoreCase(status))
		{
			throw new VectorDatabaseException(errorMessage + ": " + response);
		}
		return jsonResponse;
	}
	
	private List<SearchResult> parseSearchResults(JSONObject response) throws VectorDatabaseException 
	{
	    List<SearchResult> results = new ArrayList<>();
	    JSONArray dataArray = response.optJSONArray(DATA);
	    // A missing or non-array data gives an empty list.
	    if(dataArray == null) 
	    {
	        return results;
	    }
	    for(int i=0;i<dataArray.length();i++)
	    {
	        JSONObject result = dataArray.getJSONObject(i);
	        JSONObject properties = result.optJSONObject(PROPERTIES);
	        // Title and description stay empty strings when properties is absent, but become null
	        // when properties exists without those keys.
	        String title = "";
	        String description = "";
	        if(properties != null)
	        {
	            title = properties.optString(TITLE, null);
	            description = properties.optString(DESCRIPTION, null);
	        }
	        float[] embedding = null;
	        Object vectorObj = result.opt(VECTOR);
	        // The vector is used only when it arrives as a flat array; any other shape leaves the
	        // embedding null.
	        if(vectorObj instanceof JSONArray)
	        {
	            embedding = jsonArrayToFloatArray((JSONArray)vectorObj);
	        }
	        // The whole properties object, title and description included, becomes the document's
	        // metadata.
	        Document document = new Document(title, description, embedding, properties);
	        JSONObject itemMetadata = result.optJSONObject(METADATA);
	        double similarity = 0.0;
	        if(itemMetadata != null)
	        {
	            // The score is the certainty in each item's metadata, 0.0 when metadata or
	            // certainty is missing.
	            similarity = itemMetadata.optDouble("certainty", 0.0);
	        }
	        results.add(new SearchResult(document, similarity));	        
	    }
	    return results;
	}
	
	private Document parseDocumentFromResponse(JSONObject data, boolean includeVector) 
	{
	    if(data == null || !data.has(UUID)) 
	    {
	        return null;
	    }
	    String uuid = data.optString(UUID);
	    JSONObject properties = data.optJSONObject(PROPERTIES);
	    String text = "";
	    if(properties != null)
	    {
	        text = properties.optString(DESCRIPTION, "");
	    }
	    float[] embedding = null;
	    if(includeVector)
	    {
	        // Here the vector is expected as an object holding the array under default, unlike the
	        // flat array read in parseSearchResults.
	        JSONObject vectorObj = data.optJSONObject(VECTOR);
	        if(vectorObj != null)
	        {
	            JSONArray vectorArray = vectorObj.optJSONArray("default");
	            if(vectorArray != null)
	            {
	                embedding = jsonArrayToFloatArray(vectorArray);
	            }
	        }
	    }
	    // All properties except description are copied, so title stays in the metadata while
	    // description becomes the text.
	    JSONObject metadata = new JSONObject();
	    if(properties != null)
	    {
	        Set<String> propertyKeys = properties.keySet();
	        for(String key : propertyKeys)
	        {
	            if (!DESCRIPTION.equals(key))
	            {
	                metadata.put(key, properties.get(key));
	            }
	        }
	    }
	    return new Document(uuid, text, embedding, metadata);
	}

}
