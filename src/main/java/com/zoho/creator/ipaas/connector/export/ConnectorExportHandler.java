/*
 * Packs public connectors into in-memory zip archives. A factory picks which connectors: by
 * deployment type (the current version link names of public services of that type, plus those of
 * hybrid type), by a single link name, or from a set the caller gives. exportConnector builds one
 * zip per connector, holding an index JSON, the connector JSON, its per-API scripts and a
 * properties file of configurable values. In single mode that zip is returned as is; otherwise
 * each connector's zip becomes one entry of an outer zip.
 */
package com.zoho.creator.ipaas.connector.export;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServices;
import com.zoho.creator.iengine.dao.service.ZCPublicServicesCriteria;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.ipaas.connector.util.ZCCConfigProperty;
import com.zoho.creator.ipaas.connector.util.ZCCConfigPropertyCategory;
import com.zoho.creator.ipaas.connector.util.ZCCFileNameGenerator;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;

import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectorExportHandler {
	
	/**
	 * Link names to export. The set factory keeps the caller's set as given, so that set's
	 * iteration order decides the entry order of the outer zip.
	 */
	private final Set<String> connectorLinkNames;
	
	/**
	 * Set only by the single-name factory. It makes exportConnector return the connector's own zip
	 * without wrapping it.
	 */
	private boolean isSingleConnector = false;
	
	private ConnectorExportHandler(Set<String> connectorLinkNames) {
		this.connectorLinkNames = connectorLinkNames;
	}
	
	/**
	 * HYBRID is refused as input because hybrid services are always added on top of the requested
	 * type. Asking for one type yields the union of that type's services and the hybrid ones, with
	 * duplicate link names merged by the HashSet.
	 */
	public static ConnectorExportHandler getInstance(ZCConnector.DeploymentType deploymentType) throws Exception {
		Objects.requireNonNull(deploymentType, "Deployment type cannot be null");
		if(ZCConnector.DeploymentType.HYBRID == deploymentType) {
			throw new IllegalArgumentException("Deployment type cannot be HYBRID");
		}
		Set<String> connectorLinkNames = new HashSet<>();
		ZCIntegServices servicesInstance = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC);
		ZCPublicServicesCriteria servicesCriteria = (ZCPublicServicesCriteria) servicesInstance.getCriteriaInstance();
		servicesCriteria.setDeploymentType(deploymentType);
		servicesInstance.fetchForCriteria(servicesCriteria).forEach( serviceInfo -> 
				connectorLinkNames.add(serviceInfo.getCurrentVersionLinkName())
		);
		// The same criteria object is reused, so only the deployment type changes between the two
		// fetches.
		servicesCriteria.setDeploymentType(ZCConnector.DeploymentType.HYBRID);
		servicesInstance.fetchForCriteria(servicesCriteria).forEach( serviceInfo -> 
				connectorLinkNames.add(serviceInfo.getCurrentVersionLinkName())
		);
		return new ConnectorExportHandler(connectorLinkNames);
	}
	
	/**
	 * Wraps the name in an immutable singleton set and sets single mode, so the export result is
	 * the connector's own zip rather than a zip of zips.
	 */
	public static ConnectorExportHandler getInstance(String connectorLinkName) {
		Objects.requireNonNull(connectorLinkName, "Connector link name cannot be null");
		ConnectorExportHandler cEHInstance = new ConnectorExportHandler(Collections.singleton(connectorLinkName));
		cEHInstance.isSingleConnector = true;
		return cEHInstance;
	}
	
	/**
	 * Single mode is not set here, so even a one-element set produces an outer zip with one nested
	 * entry. An empty set yields an outer zip with no entries.
	 */
	public static ConnectorExportHandler getInstance(Set<String> connectorLinkNames) {
		Objects.requireNonNull(connectorLinkNames, "Connector link names set cannot be null");
		return new ConnectorExportHandler(connectorLinkNames);
	}
	
	public ByteArrayOutputStream exportConnector() throws Exception {
		Iterator<String> connectorLinkNameIter = connectorLinkNames.iterator();
		if(isSingleConnector) {
			// The singleton set holds exactly one element, so next() here cannot run past the end.
			String connectorLinkName = connectorLinkNameIter.next();
			return processExportConnector(connectorLinkName);
		}
		try(ByteArrayOutputStream bAOS = new ByteArrayOutputStream(); ZipOutputStream zOS = new ZipOutputStream(bAOS)) {
			while (connectorLinkNameIter.hasNext()) {
				String connectorLinkName = connectorLinkNameIter.next();
				ByteArrayOutputStream connectorBAOS = processExportConnector(connectorLinkName);
				ZCCFileNameGenerator zccFileNameGenerator = ZCCFileNameGenerator.getInstance(connectorLinkName);
				// Each nested archive is named with the generator's parent file name for its link
				// name. processExportConnector builds its own generator for the inner file names.
				ZipEntry zipEntry = new ZipEntry(zccFileNameGenerator.getParentFileName());
				zOS.putNextEntry(zipEntry);
				
				// The inner zip's bytes are copied into the entry. Closing a ByteArrayOutputStream
				// has no effect on its data.
				zOS.write(connectorBAOS.toByteArray());
				connectorBAOS.close();
			}
			return bAOS;
		}
	}
	
	/**
	 * Builds one connector's zip. It gathers metadata and scripts as JSON, collects editable
	 * values into properties, then writes four entries in a fixed order.
	 */
	private ByteArrayOutputStream processExportConnector(String connectorLinkName) throws Exception {
		ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);
		ZCCFileNameGenerator zccFileNameGenerator = ZCCFileNameGenerator.getInstance(connectorLinkName);
		JSONObject indexJson = new JSONObject();
		indexJson.put("connector_identifier", connectorLinkName);
		JSONObject connectorJson = connector.exportConnectorNewFlow();
		JSONObject apiScripts = new JSONObject();
		JSONArray apisArray = connector.getApisJson();
		// Scripts are keyed by API link name. Each holds the request transformer script and the
		// post-process scripts built from the response transformer rows for that API id; a later
		// API with the same link name replaces the earlier entry.
		for(Object apiJson : apisArray) {
			JSONObject apiJsonObject = (JSONObject) apiJson;
			Long apiId = apiJsonObject.getLong("api_id");
			JSONObject apiScript = new JSONObject();
			apiScript.put("pre_process_script", ConnectorUtil.getPublicMetaInstance().getApiRequestTransformerScript(apiId));
			apiScript.put("post_process_scripts", ConnectorUtil.getApiPostProcessScripts(ConnectorUtil.getPublicMetaInstance().getApiResponseTransformerRows(apiId)));
			apiScripts.put(apiJsonObject.getString("link_name"), apiScript);
		}
		// Entries are returned in key order so that store() writes the properties sorted
		Properties properties = new Properties() {
			@Override
			public synchronized Set<Map.Entry<Object, Object>> entrySet() {
				Set<Map.Entry<Object, Object>> entrySet = new LinkedHashSet<>();
				// Keys are sorted by natural ordering, so they must be mutually comparable. The
				// LinkedHashSet keeps that sorted order when iterated.
				TreeSet<Object> sortedKeySet = new TreeSet<>(super.keySet());
				for(Object propertyKey : sortedKeySet) {
					entrySet.add(new AbstractMap.SimpleEntry<>(propertyKey, super.get(propertyKey)));
				}
				return entrySet;
				
			}
		};
		// Only global params that are not dynamic become properties, filed under the global static
		// category.
		for(ApiParamInfo paramInfo : connector.getGlobalParams()) {
			if(!paramInfo.getIsDynamic()) {
				String paramLinkName = paramInfo.getLinkName();
				ZCCConfigProperty configProperty = ZCCConfigProperty.getInstance(ZCCConfigPropertyCategory.GLOBAL_STATIC_PARAM);
				properties.put(configProperty.generatePropertyKey(paramLinkName), paramInfo.getParamValue());
			}
		}
		
		for(Object apiJson : apisArray) {
			JSONObject apiJsonObject = (JSONObject) apiJson;
			Long apiId = apiJsonObject.getLong("api_id");
			String apiLinkName = apiJsonObject.getString("link_name");
			for(ApiParamInfo paramInfo : connector.getAPIInstance(apiId).getApiParams()) {
				// An API param is exported only when it is static and local to the API. Its key
				// combines the API link name and the param link name, so same-named params on
				// different APIs stay apart.
				if(!paramInfo.getIsDynamic() && paramInfo.getIsLocal()) {
					String paramLinkName = paramInfo.getLinkName();
					ZCCConfigProperty configProperty = ZCCConfigProperty.getInstance(ZCCConfigPropertyCategory.API_LOCAL_STATIC_PARAM);
					properties.put(configProperty.generatePropertyKey(apiLinkName, paramLinkName), paramInfo.getParamValue());
				}
			}
		}
		
		// Auth params are written with their initial value. A null initial value becomes an empty
		// string, since Properties, being a Hashtable, throws on null values.
		for(ServiceAuthParam serviceAuthParam : connector.getAuthParamList(null)) {
			ZCCConfigProperty configProperty = ZCCConfigProperty.getInstance(ZCCConfigPropertyCategory.AUTH_PARAM);
			String paramValue = serviceAuthParam.getInitialValue();
			paramValue = Objects.isNull(paramValue) ? "" : paramValue;
			properties.put(configProperty.generatePropertyKey(serviceAuthParam.getLinkName()), paramValue);
		}
		
		// Custom config params use the same auth param category as the loop above, so if one
		// produces the same key as an auth param, the later value replaces the earlier one.
		for(ServiceAuthParam serviceAuthParam : connector.getCustomConfigParamList()) {
			ZCCConfigProperty configProperty = ZCCConfigProperty.getInstance(ZCCConfigPropertyCategory.AUTH_PARAM);
			String paramValue = serviceAuthParam.getInitialValue();
			paramValue = Objects.isNull(paramValue) ? "" : paramValue;
			properties.put(configProperty.generatePropertyKey(serviceAuthParam.getLinkName()), paramValue);
		}
		
		// Access meta and auth meta keys are exported with empty values, so only the key names are
		// kept. Request params keep their values, turned into text with toString.
		JSONObject authMetaDetails = connector.getAuthDetailsForExport(false);
		if (!authMetaDetails.isEmpty()) {
			if (authMetaDetails.has("access_meta")) {
				JSONObject accessMeta = authMetaDetails.getJSONObject("access_meta");
				for (String key : accessMeta.keySet()) {
					ZCCConfigProperty configProperty = ZCCConfigProperty.getInstance(ZCCConfigPropertyCategory.ACCESS_META);
					properties.put(configProperty.generatePropertyKey(key), "");
				}
			}
			
			if(authMetaDetails.has("auth_meta")) {
				JSONObject authMeta = authMetaDetails.getJSONObject("auth_meta");
				for (String key : authMeta.keySet()) {
					ZCCConfigProperty configProperty = ZCCConfigProperty.getInstance(ZCCConfigPropertyCategory.AUTH_META);
					properties.put(configProperty.generatePropertyKey(key), "");
				}
			}
			
			if(authMetaDetails.has("request_params")) {
				JSONObject requestParams = authMetaDetails.getJSONObject("request_params");
				for (String key : requestParams.keySet()) {
					ZCCConfigProperty configProperty = ZCCConfigProperty.getInstance(ZCCConfigPropertyCategory.REQUEST_PARAM);
					properties.put(configProperty.generatePropertyKey(key), requestParams.get(key).toString());
				}
			}
		}
		
		try(ByteArrayOutputStream bAOS = new ByteArrayOutputStream(); ZipOutputStream zOS = new ZipOutputStream(bAOS)) {
			// The index entry goes first and records the connector link name under
			// connector_identifier.
			ZipEntry zipEntry = new ZipEntry(".index.json");
			
			zOS.putNextEntry(zipEntry);
			// getBytes() with no argument encodes with the platform default charset.
			zOS.write(indexJson.toString(4).getBytes());
			
			zipEntry = new ZipEntry(zccFileNameGenerator.getConnectorFileName());
			
			zOS.putNextEntry(zipEntry);
			zOS.write(connectorJson.toString(4).getBytes());
			
			zipEntry = new ZipEntry(zccFileNameGenerator.getApiScriptFileName());
			zOS.putNextEntry(zipEntry);
			zOS.write(apiScripts.toString(4).getBytes());
			
			zipEntry = new ZipEntry(zccFileNameGenerator.getConfigPropertiesFileName());
			zOS.putNextEntry(zipEntry);
			
			// store writes the comment line, a timestamp line, then each property through the
			// sorted entrySet. It leaves the stream open, so finish() can still complete the
			// archive.
			properties.store(zOS, MessageFormat.format("{0} connector properties configuration file", connectorLinkName));
			// finish() writes the zip's central directory into bAOS, so the returned buffer holds
			// a complete archive before try-with-resources closes the streams.
			zOS.finish();
			return bAOS;
		}
	}
}
