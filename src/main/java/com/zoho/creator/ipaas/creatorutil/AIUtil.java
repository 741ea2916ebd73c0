/*
 * Builds the JSON metadata used for AI-driven app creation. getIntegrationMeta lists public
 * integration-field connectors with their modules and fields. It first calls getDatasourceJson,
 * which returns the account's ready datasources keyed by service link name and then by module API
 * link name; those modules go into each connector's preferred set and are left out of its default
 * set. Dynamic resources take their modules from bundled files through getConnectorModuleJSON, and
 * field mandatory flags come from isMandatoryField. getIntegSampleData fetches records per
 * datasource using getApiLinkNameVsLabelName, and getConnectionsForAIAppCreation picks usable
 * production connections for a connector. All members are static and keep no state between calls.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Connected_Service;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Primary_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Fields;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource_Field;
import com.zoho.creator.framework.handlers.orgs.IntegrationResource;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.service.ServiceInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.AccountDatasourceMeta;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;
import com.zoho.creator.metaobject.ipaas.datasource.DatasourceMeta;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class AIUtil {

	public static final String AUTH_PARAM = "auth_param";
	public static final String CONNECTOR_LINK_NAME = "connector_link_name";
    public static final String MODULE = "module";
    public static final String CONFIG_PARAMS = "config_params";
    public static final String IS_DYNAMIC = "is_dynamic";
    public static final String MESSAGE = "message";
    public static final String RESPONSE = "response";
    public static final String STATUS = "status";
    public static final String ERROR = "error";
    public static final String SUCCESS = "success";
    public static final String CONNECTOR = "connector";
    public static final String DATASOURCE = "datasource";
    
    
	/**
	 * Records are logged under the IntegrationResource class name, not under this class.
	 */
	private static final Logger LOGGER = Logger.getLogger(IntegrationResource.class.getName());
    
    /**
     * Reads the array at <root dir>/ipaas/json/<linkName>.json, so linkName "abc" opens
     * root/ipaas/json/abc.json. A missing file, a read error or invalid JSON is logged, and the
     * method returns an empty array, so the caller adds no modules instead of failing.
     */
    public static JSONArray getConnectorModuleJSON(String linkName) {
    	try (FileReader reader = new FileReader(ConfigUtil.getRootDir()+File.separator+"ipaas"+File.separator+"json"+File.separator+linkName+".json")) {
        	JSONParser jsonParser = new JSONParser();
        	return (JSONArray)jsonParser.parse(reader);
    	} catch(ParseException | IOException e) {
    		LOGGER.log(Level.SEVERE,"Exception occured ",e);
    		return new JSONArray();
    	}
    }
    
    /**
     * Returns {"connector": [...]}, with one entry per public INTEGRATION_FIELD service that ends
     * up with at least one default or preferred module.
     */
    public static JSONObject getIntegrationMeta() throws Exception {
    	org.json.JSONArray connectorArray = new org.json.JSONArray();
    	// This must be built before the loop, because each service's preferred modules decide
    	// which resources are left out of its default set below.
    	Map<String,Map<String, JSONObject>> datasourceMap = getDatasourceJson(); 
    	List<ServiceInfo> serviceInfoList = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC).fetchByContext(IntegrationContext.AppService.INTEGRATION_FIELD);
    	for(ServiceInfo serviceInfo : serviceInfoList) {
    		ZCPublicServiceVersionDetails versionDetails = PublicUserMetaManagerBeanImpl.getInstance().getIntegServiceVersionDetails(serviceInfo.getServiceId(),serviceInfo.getCurrentVersionId());
    		// This is null when the account has no ready, connected datasource for this service
    		// link name.
    		Map<String, JSONObject> preferedDatasources = datasourceMap.get(serviceInfo.getServiceLinkName());
    		Iterator<Service_Version_Resource> resourceItr = null;
    		List<String> connectedModules = new ArrayList<>();
    		// The connected module names are collected once and used twice: to exclude static
    		// resources by API link name here, and to filter the dynamic module entries read from
    		// the bundled file.
    		if(preferedDatasources != null && !preferedDatasources.isEmpty()) {
    			connectedModules.addAll(preferedDatasources.keySet());
    			resourceItr = versionDetails.getServiceVersionResources(Service_Version_Resource.apiLinkNameNotIn(connectedModules));	
    		} else {
    			// With no preferred datasources, every resource of the current version is a
    			// candidate for the default set.
    			resourceItr = versionDetails.getServiceVersionResources();
    		}
    		org.json.JSONArray staticSet = new org.json.JSONArray();
    		JSONObject connectorJson = new JSONObject();
    		connectorJson.put("display_name", serviceInfo.getDisplayName());
    		connectorJson.put("link_name", serviceInfo.getCurrentVersionLinkName());
    		connectorJson.put("logo", serviceInfo.getLogoUrl());
    		List<ZCIntegService.ServiceCategory> categories = serviceInfo.getCategoryList();
    		if(categories != null && categories.size() > 0) {
    			org.json.JSONArray categoryArray = new org.json.JSONArray();
    			for(ZCIntegService.ServiceCategory category : categories) {
    				JSONObject categoryJson = new JSONObject();
    				categoryJson.put("id", category.getCategoryId());
    				categoryJson.put("display_name", category.getName());
    				categoryArray.put(categoryJson);
    			}
    			connectorJson.put("category", categoryArray);
    		}
    		while(resourceItr.hasNext()){
    			Service_Version_Resource resource = resourceItr.next();
    			// Visibility is a bit mask, so only the FIELD_CREATION bit is tested. For example,
    			// if that bit were 4 and the visibility were 6, then 6 & 4 = 4, which is nonzero,
    			// and the resource is kept.
    			if((resource.getVisibility() & (ZCConnector.ResourceVisibility.FIELD_CREATION.getValue())) != 0) {
    				// Dynamic resources take their modules from the connector's bundled JSON file
    				if(resource.getChildEntities("Service_Version_Dynamic_Resource",new String[] {"RESOURCE_ID"}).hasNext()) {
    					// The file is looked up by the current version link name, and each entry
    					// is copied as-is into the default set unless its api_link_name is already
    					// a preferred module.
    					JSONArray modules = getConnectorModuleJSON(serviceInfo.getCurrentVersionLinkName());
    					Iterator<Object> moduleItr = modules.iterator();
    					while(moduleItr.hasNext()) {
    						org.json.simple.JSONObject moduleJson = (org.json.simple.JSONObject)moduleItr.next();
    						if(!connectedModules.contains(moduleJson.get("api_link_name").toString())) {
    							staticSet.put(moduleJson);
    						}
    					}
    					// A dynamic resource skips the static field building below, since its
    					// modules came from the file.
    					continue;
					}
    				JSONObject resourceJson = new JSONObject();
    				resourceJson.put("display_name", resource.getDisplayName());
    				resourceJson.put("link_name", resource.getLinkName());
    				resourceJson.put("api_link_name", resource.getApiLinkName());
    				// Field types listed by Util.getTypeFieldsExcludedForIntegrationField are
    				// dropped at query time, so they never reach the JSON.
    				Iterator<Service_Version_Resource_Field> fieldItr = resource.getChildEntities("Service_Version_Resource_Field", "RESOURCE_ID", Service_Version_Resource_Field.creatorFieldTypeNotIn(Util.getTypeFieldsExcludedForIntegrationField()));
    				org.json.JSONArray fields = new org.json.JSONArray();
    				Service_Version_Api api = null;
    				// Mandatory flags come from the primary API of the resource's CREATE action,
    				// and only the first action and first primary API are read. If either is
    				// missing, api stays null and every field is reported as optional.
    				Iterator<Integration_Service_Action> actionItr = resource.getChildEntities("Integration_Service_Action","RESOURCE_ID",Integration_Service_Action.actionTypeEqual(ZCIntegServiceAction.ActionType.CREATE.getValue()));
    				if(actionItr.hasNext()) {
    					Iterator<Service_Version_Action_Primary_Api> primaryApiItr = actionItr.next().getChildEntities("Service_Version_Action_Primary_Api", new String[] {"ACTION_ID"});
    					if(primaryApiItr.hasNext()) {
    						api=  primaryApiItr.next().getApiIdBean();
    					}
    				}
    				while(fieldItr.hasNext()) {
    					Service_Version_Resource_Field field = fieldItr.next();
    					// A field that has a Resource_Identifier_Field child is left out of the
    					// field list.
    					if(!field.getChildEntities("Resource_Identifier_Field", new String[] {"FIELD_ID"}).hasNext()) {
	    					JSONObject fieldJson = new JSONObject();
	    					fieldJson.put("display_name", field.getDisplayName());
	    					// The raw link name is normalized by getFieldLinkName, so the emitted
	    					// name can differ from the connector's own field link name.
	    					fieldJson.put("link_name", getFieldLinkName(field.getLinkName()));
	    					fieldJson.put("field_type", field.getCreatorFieldType());
	    					boolean isMandatoryField = isMandatoryField(field,api);
	    					// is_mandatory is written only when true, so a missing key means the
	    					// field is optional.
	    					if(isMandatoryField) {
	    						fieldJson.put("is_mandatory", isMandatoryField);
	    					}
	    					fields.put(fieldJson);
    					}
    				}
    				resourceJson.put("fields", fields);
    				// A resource whose fields were all filtered out is dropped from the default
    				// set, although its JSON is still built.
    				if(!fields.isEmpty()) {
    					staticSet.put(resourceJson);	
    				}
    			}
    		}
    		// Preferred entries are added in HashMap key order, so their order in the output is
    		// not fixed.
    		org.json.JSONArray preferedSet = new org.json.JSONArray();
    		if(preferedDatasources != null) {
	    		Iterator<String> modules = preferedDatasources.keySet().iterator();
				while(modules.hasNext()) {
					preferedSet.put(preferedDatasources.get(modules.next()));
				}	
    		}
			connectorJson.put("default_set", staticSet);
			connectorJson.put("preferred_set", preferedSet);
			// A connector with neither default nor preferred modules is left out of the response.
			if(staticSet.isEmpty() && preferedSet.isEmpty()) {
				continue;
			}
			connectorArray.put(connectorJson);
    	}
    	JSONObject response = new JSONObject();
		response.put("connector", connectorArray);
    	return response;
    }
    
    /**
     * Looks up the API field row with the same field id under the given API and returns the first
     * match's mandatory flag. It returns false when the API is null or has no row for this field.
     */
    private static boolean isMandatoryField(Service_Version_Resource_Field fieldEntity,Service_Version_Api apiEntity) {
    	if(apiEntity != null) {
    		Iterator<Service_Version_Api_Fields> apiFieldItr = apiEntity.getChildEntities("Service_Version_Api_Fields", "API_ID",Service_Version_Api_Fields.fieldIdEqual(fieldEntity.getFieldId()));
			if(apiFieldItr.hasNext()) {
				return apiFieldItr.next().getIsMandatory();
			}
    	}	
    	return false;
    }

    /**
     * Collects only READY_TO_USE modules whose connection is connected and whose connector
     * resource supports FIELD_CREATION. The outer key is the connector's service link name, which
     * getIntegrationMeta matches against the public service link name; the inner key is the
     * module's API link name.
     */
    private static Map<String,Map<String, JSONObject>> getDatasourceJson() throws Exception {
    	Map<String,Map<String, JSONObject>> preferedMap = new HashMap<>();
    	AccountDatasourceMeta datasourceMeta = MetaManagerBeanImpl.getInstance().getAccount().getDatasourceMeta();
    	Iterator<Integration_Service_Module> moduleItr = datasourceMeta.getServiceModuleIterator(Integration_Service_Module.stateEqual(ZCDataSource.State.READY_TO_USE.getValue()));
    	while(moduleItr.hasNext()) {
    		Integration_Service_Module datasource = moduleItr.next();
    		// Each module loads its own connection, so several modules on one connection load it
    		// repeatedly.
    		ZCConnection connection = ZCConnection.getInstance(datasource.getConnectionId());
    		if(connection.isConnected()) {
    				ZCConnector connector = connection.getConnector();
    				ZCConnectorResource resource = connector.getResourceForApiLinkName(datasource.getApiLinkName(),datasource.getIsDynamic());
    				if(resource!= null && resource.isSupported(ZCConnector.ResourceVisibility.FIELD_CREATION)) {
    					// The per-service map is created on the first qualifying module for that
    					// service.
    					if(!preferedMap.containsKey(connector.getServiceLinkName())) {
    						preferedMap.put(connector.getServiceLinkName(), new HashMap<>());
    					}
    					Map<String, JSONObject> resourceMap = preferedMap.get(connector.getServiceLinkName());
    					// When two datasources share a service and an API link name, the first one
    					// in iteration order is kept and later ones are ignored.
    					if(!resourceMap.containsKey(datasource.getApiLinkName())) {
    						JSONObject datasourceJson = new JSONObject();
        					datasourceJson.put("display_name", datasource.getDisplayName());
        					datasourceJson.put("link_name", datasource.getLinkName());
        					datasourceJson.put("api_link_name", datasource.getApiLinkName());
        					datasourceJson.put("is_dynamic", datasource.getIsDynamic());
        					datasourceJson.put("connection_link_name", connection.getConnectionLinkName());
        					DatasourceMeta meta = datasourceMeta.getDatasource(datasource.getServiceModuleId());
        					// Only fields matching DatasourceUtil.getLookupCriteria are listed,
        					// and is_mandatory again appears only when true.
        					Iterator<Integration_Service_Module_Field> moduleFieldItr = meta.getFieldEntities(DatasourceUtil.getLookupCriteria());
        					org.json.JSONArray fields = new org.json.JSONArray();
        					while(moduleFieldItr.hasNext()) {
        						Integration_Service_Module_Field moduleField = moduleFieldItr.next();
        						JSONObject fieldJson = new JSONObject();
        						fieldJson.put("display_name", moduleField.getDisplayName());
        						fieldJson.put("link_name", moduleField.getLinkName());
        						fieldJson.put("field_type", moduleField.getFieldType());
        						if(moduleField.getIsMandatory()) {
        							fieldJson.put("is_mandatory", moduleField.getIsMandatory());
        						}
        						fields.put(fieldJson);
        					}
        					datasourceJson.put("fields", fields);
        					resourceMap.put(datasource.getApiLinkName(), datasourceJson);
    					}
    				}
    		}
    	}
    	return preferedMap;
    }
    
    /**
     * Returns one JSON object per requested link name, holding is_supported and sample_data. A
     * link name given twice runs its query twice, and the later result replaces the earlier one
     * under the same key.
     */
    public static JSONObject getIntegSampleData(List<String> datasourceLinkNames) throws Exception {
    	JSONObject datasources = new JSONObject();
    	for(String datasourceLinkName : datasourceLinkNames) {
    		ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
    		ZCConnection connection =  datasource.getConnection();
    		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
        	moduleQuery.setLogNeeded(false);
        	moduleQuery.setConnection(connection);
        	moduleQuery.setContext(22);
        	moduleQuery.transformResponse(true);
        	// Supplies the identifier-field map so that the transformed response can use module
        	// link names in place of API link names.
        	moduleQuery.setApiLinkNameVsLabelName(getApiLinkNameVsLabelName(datasource));
        	moduleQuery.setDatasource(datasource);
        	IntegResponseInfo responseInfo = TaskExecutor.execute(datasource,ApiExecutor.ExecutionType.FETCH_ALL,moduleQuery);
        	JSONObject datasourceJson = new JSONObject();
        	ZCConnector connector = datasource.getConnector(); 
        	// The connector resource is resolved from the datasource's API link name and its
        	// dynamic flag, in the same way as in isReportCreationSupported.
        	ZCConnectorResource resource = connector.getResourceForApiLinkName(datasource.getApiLinkName(),datasource.isDynamicModule()); 
        	// is_supported is true only when the resource allows both FORM_CREATION and
        	// REPORT_CREATION, and the key is absent when no resource is found.
        	if(resource != null) {
        		datasourceJson.put("is_supported", resource.isSupported(ZCConnector.ResourceVisibility.FORM_CREATION) && resource.isSupported(ZCConnector.ResourceVisibility.REPORT_CREATION));	
        	}
        	// Any non-success status yields an empty sample_data array, so the caller sees a
        	// failed fetch the same way as a datasource with no records.
        	if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
        		datasourceJson.put("sample_data", new org.json.JSONArray(responseInfo.getData()));
        	} else {
        		datasourceJson.put("sample_data", new org.json.JSONArray());
        	}
        	datasources.put(datasourceLinkName,datasourceJson);
    	}
    	return datasources;
	}
    
    /**
     * Whether reports may be made on a datasource: its connector resource allows REPORT_CREATION,
     * as getIntegSampleData reads it.
     */
    public static boolean isReportCreationSupported(String datasourceLinkName) throws Exception {
    	ZCDataSource datasource = ZCDataSource.getInstance(datasourceLinkName);
    	// A datasource whose API link name maps to no connector resource yields false rather than
    	// an error.
    	ZCConnectorResource resource = datasource.getConnector().getResourceForApiLinkName(datasource.getApiLinkName(),datasource.isDynamicModule());
    	return resource != null && resource.isSupported(ZCConnector.ResourceVisibility.REPORT_CREATION);
    }
    
    /**
     * Maps each identifier field's API link name to its module link name; non-identifier fields
     * are not included, and a repeated API link name keeps the last field read.
     */
    public static Map<String,String> getApiLinkNameVsLabelName(ZCDataSource datasource) throws MetaException {
    	Map<String, String> apiLinkNameVsLabelName = new HashMap<>();
    	Iterator<Integration_Service_Module_Field> fieldItr = MetaManagerBeanImpl.getInstance().getAccount().getDatasourceMeta().getDatasource(datasource.getModuleId()).getFieldEntities(Integration_Service_Module_Field.isIdentifierEqual(true));
    	while(fieldItr.hasNext()) {
    		Integration_Service_Module_Field moduleField = fieldItr.next();
    		apiLinkNameVsLabelName.put(moduleField.getApiLinkName(), moduleField.getLinkName());
    	}
    	return apiLinkNameVsLabelName;
    }
    
    /**
     * Makes the name valid for Deluge. An empty result becomes "datasource_field"; otherwise the
     * result is passed through PopulationUtil.restritVal with "field". The name is then
     * lowercased, and anything over 100 characters is cut to its first 94, so a 120-character name
     * becomes 94 characters while a 100-character name is kept whole.
     */
    private static String getFieldLinkName(String linkName) {
    	linkName = NameUtil.getValidDelugeLinkName(linkName);
		linkName = linkName.isEmpty() ? "datasource_field" : PopulationUtil.restritVal(linkName, "field");
		linkName = linkName.length() > 100 ? linkName.toLowerCase().substring(0, 94) : linkName.toLowerCase();
		return linkName;
    }
    
    /**
     * Returns the ids of non-managed production connections whose connector version matches
     * connectorId, which are not flagged inactive in the production environment, and whose first
     * environment authorization is connected. The result is in the order of getAllConnections.
     */
    public static List<Long> getConnectionsForAIAppCreation(Long connectorId) throws Exception{
	    List<Long> connectionIds = new ArrayList<>();
		MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
		Iterator<UserConnectionMeta> userConnectionsItr = MetaManagerBeanImpl.getInstance().getAllConnections();
		Long productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
		while (userConnectionsItr.hasNext()) {
		    UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
		    Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
		    // Managed connections are never offered, whatever their connector.
		    if(connectionDetailsEntity.getIsManaged()) {
		    	continue;
		    }
		    if (connectionDetailsEntity.getEnvType() == ZCConnection.ZCEnvironmentType.PRODUCTION.getValue()) {
				Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
				// A connection without a connector configuration cannot be matched to a connector,
				// so it is skipped.
				if (connectorConfigEntity != null && connectorConfigEntity.getConnectorConfigId() != null) {
		            ConnectorConfigMeta connectorConfigMetaImpl = mmbImpl.getConnector(connectorConfigEntity.getConnectorConfigId());
		            Connected_Service connectedServiceEntity = connectorConfigMetaImpl.getConnectedServiceEntity();
		            boolean isPublic = connectedServiceEntity.getIsPublic();
					Long versionId = null;
					String versionLinkName = null;
		            // For a public connector, a catered service is resolved to the current public
		            // version id through its link name; otherwise the stored version id is used.
		            // For a private connector, the user connector id is compared instead.
		            if (isPublic) {
		            	if(connectorConfigMetaImpl.getCateredConnectedServiceEntity() != null) {
			            	versionLinkName = connectorConfigMetaImpl.getCateredConnectedServiceEntity().getLinkName();
			            	versionId = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionLinkName).getVersionId();
		            	}else {
		            		versionId = connectedServiceEntity.getVersionId();
		            	}
		            } else {
		            	versionId = connectorConfigMetaImpl.getUserConnectedServiceEntity().getUserConnectorId();
		            }
			    	if (versionId.equals(connectorId)) {
						// Looks up the connection's environment record for the production
						// environment id; if there is none, the connection is skipped.
						Connection_Environment connectionEnvironmentEntity = userConnectionMetaImpl.getConnectionEnvironmentEntity(productionEnvironmentId);
						if (connectionEnvironmentEntity != null) {
				    		String configParamStr = connectionEnvironmentEntity.getConfigurationParams();
			            	if (configParamStr != null) {
			            		JSONObject configParam = new JSONObject(configParamStr);
			        			// Only the presence of the inactive status key is checked, not its
			        			// value, so any value under that key excludes the connection.
			        			if (configParam.has(ZCAuthorizationProcessor.UserAuthStatus.INACTIVE.getStatusKey())) {
			        				continue;
			        			}
			            	}
			            	ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
			        		Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
			        		// Only the first authorization of the environment is checked; if it is
			        		// not connected, the connection is left out even when others are.
			        		if (itr.hasNext()) {
			        			Long authID = itr.next().getAuthorizationId();
			        			if (ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authID).getIsConnected()) {
			        				connectionIds.add(connectionDetailsEntity.getConnectionId());
			        			}
			        		}
						}
		            }
				}
		    }
		}
		return connectionIds;
    }
}
