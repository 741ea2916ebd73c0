/*
 * Converts integration metadata to and from Deluge script text. getDSForDatasource renders the
 * named datasources through a FreeMarker template. getInvokeUrlStringForWorklowAction turns a
 * stored integration workflow action into invoke arguments by walking the connector action's
 * elements in getActionString. populateIntegrationPushTaskTree goes the other way: it reads a
 * parsed invoke call and fills a TaskBuilderForm through populateConfigAndPayload, which handles
 * the same element types and the same configuration keys as getActionString. The two FreeMarker
 * configurations are built once in the static initializer and shared by every caller.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Connected_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Workflow_Integration_Action;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.account.AccountConnectedActionMeta;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.taskbuilder.TaskBuilderForm;

import freemarker.cache.FileTemplateLoader;
import freemarker.ext.beans.BeansWrapper;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DSUtil
{
	private static final Logger LOGGER = Logger.getLogger(DSUtil.class.getName());
	/**
	 * FreeMarker configuration that reads templates from ipaas/templates/ftl under the root
	 * directory; it is set in the static initializer.
	 */
	public static Configuration templateConfig = null;
	/**
	 * FreeMarker configuration that reads from the templates folder of the Creator conf directory;
	 * getDSForDatasource loads integrationDS.ftl from it.
	 */
	public static Configuration templateConfigInteg = null;
	public static String BYOC = "byoc";

	public DSUtil() {}

	/**
	 * Runs once when the class loads. Any exception is only logged, so a configuration assigned
	 * before the failure stays set and the ones after it stay null.
	 */
	static
	{
		try
		{
			File baseDir = new File(ConfigUtil.getRootDir() + File.separator + "ipaas" + File.separator + "templates" + File.separator + "ftl");
			templateConfig = new Configuration();
			templateConfig.setTemplateLoader(new FileTemplateLoader(baseDir));
			
			File f = new File(ConfigUtil.getCreatorConfDir() + File.separator + "templates");
			templateConfigInteg = new Configuration();
			templateConfigInteg.setDirectoryForTemplateLoading(f);
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Error while loading templates " + ex.getMessage());
		}
	}
	
	/**
	 * Looks up the datasource modules whose link names are in the given array, collects their ids
	 * and renders integrationDS.ftl with them. It returns null when no module matches, including
	 * when the array is empty.
	 */
	public static String getDSForDatasource(String[] dataosurceLinkNames) throws Exception {

		Iterator<Integration_Service_Module> datasourceItr = MetaManagerBeanImpl.getInstance().getAccount().getDatasourceMeta().getServiceModuleIterator(Integration_Service_Module.linkNameIn(Arrays.asList(dataosurceLinkNames)));

		List<Long> datasourceIds = new ArrayList<Long>();
		// A set, so datasources that share one connection add its id only once; only connections
		// of USER type are collected, and other connection types are left out of the template.
		Set<Long> connectionIds = new HashSet<Long>();
		while (datasourceItr.hasNext()) {
			Integration_Service_Module datasource = datasourceItr.next();
			datasourceIds.add(datasource.getServiceModuleId());
			if (ZCConnection.getInstance(datasource.getConnectionId()).getType() == ZCConnection.ConnectionType.USER) {
				connectionIds.add(datasource.getConnectionId());
			}
		}

		if (datasourceIds.size() > 0) {
			HashMap<String, Object> values = new HashMap<String, Object>();
			values.put("datasourceIds", datasourceIds);
			values.put("connectionIds", connectionIds);
			// The template receives the id list, the connection id set, a tab string for
			// indentation and the BeansWrapper static models, so it can call static methods.
			values.put("tab", "\t");
			values.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());

			Template template = templateConfigInteg.getTemplate("integrationDS.ftl");
			StringWriter sw = new StringWriter();
			template.process(values, sw);
			return sw.toString();
		}
		else {
			return null;
		}
	}
	/**
	 * Maps a numeric field type to the component type string written in the data-source script.
	 * The lookup-like types in the first case all become INLINE_SINGLE_SELECT, and every other
	 * type keeps its own string.
	 */
	public static String getFieldCompTypeForDS(int fieldType){
		ZCDBFormField.ComponentType type = ZCDBFormField.ComponentType.fromValue(fieldType);
		switch (type){
			case EXTERNAL_SELECT_FIELD : case LINK_FIELD : case AR : case BLUEPRINT_STAGE : case BLUEPRINT : case DATASOURCE_OPTIONS: return ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT.getStringValue();
			default: return type.getStringValue();
		}
	}
	
	/**
	 * A resource qualifies only when all three hold: it supports the given visibility, it is not
	 * dynamic and it has no dynamic field API.
	 */
	public static boolean isResourceAllowed(ZCConnector connector, ResourceInfo resourceInfo,ZCConnector.ResourceVisibility visibility) {
		ZCConnectorResource resource = connector.getResourceInstance(resourceInfo.getLinkName());
		return resource.isSupported(visibility) && !resource.isDynamic() && resource.getDynamicFieldApi()==null;
	}
	
	/**
	 * Builds an options literal only for Creator field types 13 and 29 and for link fields, and
	 * only when the option array is non-empty; otherwise it returns null. Link fields yield
	 * value-to-display-name pairs, and the other types yield a list of display names.
	 */
	public static String getDatasourceFieldOptionValue(ResourceFieldInfo fieldInfo) throws Exception {
		int creatorFieldType = ModuleFieldInfo.ActionFieldType.getActionFieldWithUDSValue(fieldInfo.getFieldType()).getCreatorFieldType();
		if (creatorFieldType == 13 || creatorFieldType == 29 || FieldEnums.FieldUISpecificComponentType.isLinkField(creatorFieldType)) {
			JSONArray fieldOptions = fieldInfo.getFieldOptions();
			if (fieldOptions != null && fieldOptions.length()!=0) {
				StringBuffer optionString = new StringBuffer();
				optionString.append("{");
				// Example: options [{value:"a",display_name:"A"},{value:"b",display_name:"B"}]
				// give {"a":"A","b":"B"} for a link field and {"A","B"} for the other types.
				if(FieldEnums.FieldUISpecificComponentType.isLinkField(creatorFieldType)) {
					for(int i=0;i<fieldOptions.length();i++) {
						JSONObject option=fieldOptions.getJSONObject(i);
						optionString.append("\"");
						optionString.append(option.getString("value"));
						optionString.append("\"");
						optionString.append(":");
						optionString.append("\"");
						optionString.append(option.getString("display_name"));
						optionString.append("\"");
						optionString.append(",");
					}
				}else {
					for(int i=0;i<fieldOptions.length();i++) {
						JSONObject option=fieldOptions.getJSONObject(i);
						optionString.append("\"");
						optionString.append(option.getString("display_name"));
						optionString.append("\"");
						optionString.append(",");
					}
				}
				// Drops the comma added after the last option; the array is non-empty here, so a
				// comma is always present.
				optionString.delete(optionString.lastIndexOf(","),optionString.length()).toString();
				optionString.append("}");
				return optionString.toString();
			}
		}
		return null;
	}
	public static String generateLinkName(String linkName) {
		return NameUtil.getValidDelugeLinkName(linkName);
	}
	/**
	 * Names of 35 characters or fewer are returned unchanged, without passing through NameUtil.
	 * Longer names keep their first 34 characters and are then made valid, so a 40-character name
	 * is cut to 34 characters before validation.
	 */
	public static String generateResourceLinkName(String linkName) {
		if(linkName.length()>35) {
			return NameUtil.getValidDelugeLinkName(linkName.substring(0, 34));
		}
		return linkName;
	}
	/**
	 * Rebuilds the Deluge invoke arguments for an integration workflow action. It returns
	 * serviceName, actionName, versionName and parameters, or null when the action has no
	 * integration entity or no resolvable connected action.
	 */
	public static Map<String,Object> getInvokeUrlStringForWorklowAction(ZCWorkflows zcWorkflows,Long actionId,AppDSOperations.DSExportContext dsContext) throws Exception{
		boolean isDynamic = false;
		App_Workflow_Actions workflowAction = zcWorkflows.getActionEntity(actionId);
		JSONObject payload = new JSONObject();
		if(workflowAction.getConfig() != null) {
			payload = new JSONObject(workflowAction.getConfig());
		}
		// The stored config is converted back with revertTaskConfig before use; an action with no
		// config starts from an empty object.
		payload = ZohoCreatorUtil.revertTaskConfig(zcWorkflows.getForm(),payload,16);
		JSONObject fieldObj = new JSONObject();
		ZCConnection connection = null;
		ZCConnector connector = null;
		ZCIntegServiceAction action = null;
		Workflow_Integration_Action integrationAction = zcWorkflows.getWorkflowIntegrationActionEntity(actionId);
		if(integrationAction!=null) {
			connection = ZCConnection.getInstance(integrationAction.getConnectionId());
			connector = connection.getConnector();
			AccountConnectedActionMeta connectedActionMeta = MetaManagerBeanImpl.getInstance().getAccount().getConnectedActions();
			String integActionLinkName = null;
			Connected_Service_Action connectedAction = connectedActionMeta.getConnectedActionEntity(integrationAction.getConnectedActionId());
			// Only connected actions of type 1 are resolved to a connector action. For any other
			// type, action stays null and the method returns null just below.
			if(connectedAction.getType().intValue()==1) {
				integActionLinkName=connectedActionMeta.getCateredConnectedActionEntity(connectedAction.getConnectedActionId()).getActionLinkName();
				action = connector.getActionInstance(integActionLinkName);
				// The action counts as dynamic when its resource has a dynamic field API. Resource
				// fields are then matched by api_link_name, and leftover payload entries go into
				// the dynamic block.
				isDynamic = connector.getActionInstance(integActionLinkName).getResourceInstance().getDynamicFieldApi()!=null;
			}
			if(action == null) {
				return null;
			}
			JSONObject configParams=new JSONObject();
			if(integrationAction.getConfigurationParams() != null) {
				JSONObject configJson = new JSONObject(integrationAction.getConfigurationParams());
				if(!configJson.isEmpty()) {
					fieldObj.put("configParams", configJson);
					// Only actual_config_params feeds the argument builder, and getActionString
					// removes each key it consumes.
					configParams = configJson.getJSONObject("actual_config_params");
				}
			}
			StringBuilder stringBuilder = new StringBuilder();
			Map<String,Object> dataMap = new HashMap<>();
			dataMap.put("serviceName", connector.getServiceDelugeName());
			dataMap.put("actionName", action.getDelugeName());
			dataMap.put("versionName", connector.getConnectorDelugeName());
			// getActionString leaves every argument followed by a comma, so the tail has to be
			// closed here.
			stringBuilder.append(getActionString(action,action.getActionElements(),configParams,payload,isDynamic,false));
			// For any connection type except SYSTEM, a connection argument follows that comma,
			// e.g. subject:"Hi",connection:"crm_conn". For SYSTEM connections the trailing comma
			// is removed instead.
			if(connection.getType() != ZCConnection.ConnectionType.SYSTEM) {
				stringBuilder.append("connection:\"");
				stringBuilder.append(connection.getConnectionLinkName());
				stringBuilder.append("\"");
			}else if(stringBuilder.length()>0) {
				stringBuilder.deleteCharAt(stringBuilder.length()-1);
			}
			// The placeholder written for a DYNAMIC_FIELD_GROUP is replaced by the payload JSON,
			// and 19 is the placeholder's length. getActionString has already removed the matched
			// resource fields from payload, so only unmatched entries land in the block.
			int index = stringBuilder.indexOf("###dynamic_block###");
			if(isDynamic&&index>0) {
				stringBuilder.replace(index,index+19, payload.toString());
			}
			dataMap.put("parameters",stringBuilder.toString());
			return dataMap;
		}
		return null;
	}
	/**
	 * Writes the element name, wrapped in double quotes when addQuotes is set; names inside a
	 * group are quoted and top-level names are not.
	 */
	private static void append(String element,StringBuilder builder,boolean addQuotes) {
		if(addQuotes) {
			builder.append("\"");
			builder.append(element);
			builder.append("\"");
		}else {
			builder.append(element);
		}
	}
	/**
	 * Walks the action elements in order and emits name:value pairs, each followed by a comma.
	 * Values come from payload or configParams and are removed once used, so each value is written
	 * at most once. Elements with no matching value are skipped.
	 */
	private static StringBuilder getActionString(ZCIntegServiceAction action,JSONArray actionElements,JSONObject configParams,JSONObject payload,boolean isDynamic,boolean addQuotes) {
		StringBuilder invokeAction = new StringBuilder();
		Iterator<Object> actionElementItr = actionElements.iterator();
		JSONObject elementJson;
		ZCIntegServiceAction.ActionElementType elementType;
		while (actionElementItr.hasNext()) {
			elementJson = (JSONObject) actionElementItr.next();
			elementType = ZCIntegServiceAction.ActionElementType.getActionElement(elementJson.getInt("type"));
			switch (elementType) {
				case DYNAMIC_FIELD_GROUP: {
					append(elementJson.getString("name"), invokeAction,addQuotes);
					invokeAction.append(":");
					invokeAction.append("###dynamic_block###");
					invokeAction.append(",");
					break;
				}
				case GROUP: {
					// Recurses with addQuotes true so nested names come out quoted; if the group
					// produces nothing, it is left out entirely.
					StringBuilder groupBuilder=getActionString(action, elementJson.getJSONArray("field_group"),configParams,payload,isDynamic,true);
					if(groupBuilder.length()>0) {
						append(elementJson.getString("name"), invokeAction,addQuotes);
						invokeAction.append(":");
						invokeAction.append("{");
						invokeAction.append(groupBuilder);
						// Removes the comma after the last nested pair before closing the brace,
						// giving e.g. address:{"city":"X"},.
						invokeAction.deleteCharAt(invokeAction.length()-1);
						invokeAction.append("}");
						invokeAction.append(",");
					}
					break;
				}
				case CONFIG_PARAM: {
					JSONObject actionConfig = elementJson.getJSONObject("action_config");
					// Config params that are not dynamic produce no argument.
					if(actionConfig.getBoolean("is_dynamic")) {
						JSONObject configField = elementJson.getJSONObject("config_field");
						JSONObject configParam = configField.getJSONObject("param");
						switch(ApiParamInfo.DynamicType.fromValue(configParam.optInt("type"))) {
						case API_FIELD : {
							StringBuilder builder = new StringBuilder();
							builder.append(configField.getJSONObject("resource").getString("link_name"));
							builder.append(".");
							builder.append(configField.getString("link_name"));
							// The key has the form resource link name, a dot, then field link
							// name, which is the same key populateConfigAndPayload writes for
							// API_FIELD.
							if(configParams.has(builder.toString())) {
								append(elementJson.getString("name"), invokeAction,addQuotes);
								invokeAction.append(":");
								invokeAction.append("\"");
								invokeAction.append(configParams.remove(builder.toString()));
								invokeAction.append("\"");
								invokeAction.append(",");
							}
							break;
						}
						case GENERIC_CONSTANTS : {
							// The constant name is taken from between {{ and }} of the param
							// value; only MODULE is written, under the resources.api_link_name
							// key.
							switch(ApiExecutor.GenericConstants.fromValue(StringUtils.substringBetween(configParam.getString("value"),"{{", "}}"))) {
							case MODULE: {
								if(configParams.has("resources.api_link_name")) {
									append(elementJson.getString("name"), invokeAction,addQuotes);
									invokeAction.append(":");
									invokeAction.append("\"");
									invokeAction.append(configParams.remove("resources.api_link_name"));
									invokeAction.append("\"");
									invokeAction.append(",");
								}
								break;
							}
							default : break;
							}
							break;
						}
						default :break;
						}
					}
					break;
				}
				case RESOURCE_FIELD: {
					JSONObject resourceFieldJson = elementJson.getJSONObject("resource_field");
					// Dynamic actions look the field up by api_link_name and others by link_name;
					// populateConfigAndPayload makes the same choice when it stores the value.
					if((isDynamic && payload.has(resourceFieldJson.getString("api_link_name")))||(!isDynamic && payload.has(resourceFieldJson.getString("link_name")))) {
						append(elementJson.getString("name"), invokeAction,addQuotes);
						invokeAction.append(":");
						invokeAction.append("\"");
						invokeAction.append(isDynamic?payload.remove(resourceFieldJson.getString("api_link_name")):payload.remove(resourceFieldJson.getString("link_name")));
						invokeAction.append("\"");
						invokeAction.append(",");
					}
					break;
				}
				default:
					break;
			}
		}
		return invokeAction;
	}
	
	/**
	 * Reads a parsed invoke call: the service name from the name node, an optional namespace node
	 * for the version, the action name from the call node's text, and each argument as a name
	 * child followed by a value child. The form is left untouched when the service, version or
	 * action cannot be found.
	 */
	public static void populateIntegrationPushTaskTree(CommonTree functionTree, TaskBuilderForm appWfTaskBean)
			throws Exception {
		CommonTree appNameVar = (CommonTree) functionTree.getFirstChildWithType(31);
		CommonTree argumentTree = (CommonTree) functionTree.getFirstChildWithType(33);
		CommonTree nameSpaceTree = (CommonTree) appNameVar.getFirstChildWithType(37);

		String delugeServiceName = appNameVar.getChild(0).getText();
		String delugeVersionName = nameSpaceTree != null ? nameSpaceTree.getChild(0).getText() : null;
		String delugeActionName = functionTree.getText();
		ZCPublicIntegService zcPublicIntegService = InvokeActionUtil.getIntegService(delugeServiceName);
		if (zcPublicIntegService != null) {
			ZCIntegService integService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,
					zcPublicIntegService.getServiceEntity().getServiceId());
			// Without a namespace in the call, the service's default version is used.
			Long versionId = delugeVersionName != null ? integService.getConnectorIdForDelugeName(delugeVersionName)
					: integService.getDefaultVersionId();
			if (versionId != null) {
				ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
				ZCIntegServiceAction connectorAction = connector.getActionInstanceForDelugeName(delugeActionName);
				boolean isDynamic = connectorAction != null && connectorAction.getResourceInstance().getDynamicFieldApi() != null;
				Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(integService.getServiceLinkName());
				if (connectorAction != null) {
					// The argument loop must finish before the connection check below, because a
					// connection argument is recorded on the form by populateConfigAndPayload.
					Iterator<CommonTree> itr = argumentTree.getChildren().iterator();
					JSONObject configParams = new JSONObject();
					JSONObject payload = new JSONObject();
					CommonTree paramTree;
					String elementName;
					while (itr.hasNext()) {
						paramTree = itr.next();
						elementName = paramTree.getChild(0).getText();
						populateConfigAndPayload(elementName, paramTree, connectorAction, configParams, payload,isDynamic,true,appWfTaskBean,connector);
					}
					// payload holds the resource field and dynamic group values under the keys
					// getActionString reads them back from.
					appWfTaskBean.setFieldJson(payload);
					appWfTaskBean.setActionLinkName(connectorAction.getLinkName());
					appWfTaskBean.setIntegConfigParams(configParams.toString());
					appWfTaskBean.setConnectorLinkName(connector.getLinkName());
					// No need to set the internal service when a connection was given in the call
					if (appWfTaskBean.getConnectionName() == null && systemService != null) {
						appWfTaskBean.setIsInternalService();
						appWfTaskBean.setSystemService(systemService);
					}
				}
					
			}
				
		}
	}

	/**
	 * Stores one argument into configParams, the payload or the form, depending on the action
	 * element it names, and removes the quotes from each value. Groups recurse over their
	 * key-value pairs with rootNode false.
	 */
	private static void populateConfigAndPayload(String elementName, CommonTree paramTree,
			ZCIntegServiceAction connectorAction, JSONObject configParams, JSONObject actionPayloadFields,
			boolean isDynamic, boolean rootNode, TaskBuilderForm appWfTaskBean,ZCConnector connector) throws Exception {
		JSONObject elementJson = connectorAction.getActionElement(elementName);
		if (elementJson != null) {
			ZCIntegServiceAction.ActionElementType elementType = ZCIntegServiceAction.ActionElementType.getActionElement(elementJson.getInt("type"));
			JSONObject resourceFieldJson;
			switch (elementType) {
				case CONFIG_PARAM: {
					JSONObject actionConfig = elementJson.getJSONObject("action_config");
					if (actionConfig.getBoolean("is_dynamic")) {
						JSONObject configField = elementJson.getJSONObject("config_field");
						JSONObject configParam = configField.getJSONObject("param");
						switch (ApiParamInfo.DynamicType.fromValue(configParam.optInt("type"))) {
							case API_FIELD: {
								StringBuilder builder = new StringBuilder();
								builder.append(configField.getJSONObject("resource").getString("link_name"));
								builder.append(".");
								builder.append(configField.getString("link_name"));
								configParams.put(builder.toString(),
										ValidateTree.removeQuotes(paramTree.getChild(1).getText()));
								break;
							}
							case GENERIC_CONSTANTS: {
								switch (ApiExecutor.GenericConstants.fromValue(
										StringUtils.substringBetween(configParam.getString("value"), "{{", "}}"))) {
									case MODULE: {
										configParams.put("resources.api_link_name",
												ValidateTree.removeQuotes(paramTree.getChild(1).getText()));
										break;
									}
									default:
										break;
								}
								break;
							}
							default:
								break;
						}
					}
					break;
				}
				case GROUP: {
					CommonTree grpJsonTree = (CommonTree) paramTree.getChild(1);
					CommonTree keyValuePair;
					for (int keyInd = 0; keyInd < grpJsonTree.getChildCount(); keyInd++) {
						keyValuePair = (CommonTree) grpJsonTree.getChild(keyInd);
						populateConfigAndPayload(ValidateTree.removeQuotes(keyValuePair.getChild(0).getText()),
								keyValuePair, connectorAction, configParams, actionPayloadFields, isDynamic, false,appWfTaskBean,connector);
					}
					break;
				}
				case RESOURCE_FIELD: {
					resourceFieldJson = elementJson.getJSONObject("resource_field");
					// Uses the same key choice as getActionString: api_link_name for dynamic
					// actions, link_name otherwise.
					actionPayloadFields.put(isDynamic ? resourceFieldJson.getString("api_link_name")
							: resourceFieldJson.getString("link_name"),
							ValidateTree.removeQuotes(paramTree.getChild(1).getText()));
					break;
				}
				case DYNAMIC_FIELD_GROUP: {
					CommonTree jsonTree = (CommonTree) paramTree.getChild(1);
					CommonTree keyValuePair;
					String key, val;
					// token type 12: JSON key-value list
					if (jsonTree.getType() == 12) {
						// Each pair is copied into the payload as it stands; a value that is not a
						// key-value list adds nothing.
						for (int keyInd = 0; keyInd < jsonTree.getChildCount(); keyInd++) {
							keyValuePair = (CommonTree) jsonTree.getChild(keyInd);
							key = ValidateTree.removeQuotes(keyValuePair.getChild(0).getText());
							val = ValidateTree.removeQuotes(keyValuePair.getChild(1).getText());
							actionPayloadFields.put(key, val);
						}
					}
					break;
				}
				default:
					break;
			}
		} else {
			// A name that is not an action element is accepted only as connection at the top
			// level. A connection key inside a group, or any other unknown name, raises an
			// ApplicationException carrying the name, the action, the service and the source line.
			if(elementName.equals("connection") && rootNode) {
				String connectionLinkName = ValidateTree.removeQuotes(paramTree.getChild(1).getText());
				appWfTaskBean.setConnectionName(connectionLinkName);
			}
			else {
				throw new ApplicationException("integworkflow.invalidactionelement", new String[] { elementName,connectorAction.getDelugeName(),connector.getServiceDelugeName() }, paramTree.getLine());

			}

		}
	}
}
