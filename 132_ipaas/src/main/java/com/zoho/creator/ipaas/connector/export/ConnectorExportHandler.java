/*
 * Exports public connectors as zip archives. A factory chooses the connectors, by deployment type,
 * by a single link name or by a caller-supplied set, and records whether exactly one was asked
 * for. For each connector, processExportConnector builds an inner zip holding four entries: an
 * index file, the connector JSON, per-API scripts and a sorted properties file. exportConnector
 * returns that inner zip directly in single mode; otherwise it nests each inner zip as one entry
 * of an outer zip.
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

public class ConnectorExportHandler
{
	/**
	 * Iterated once per export call; its iteration order sets the order of entries in the outer
	 * zip.
	 */
	private final Set<String> connectorLinkNames;
	/**
	 * Set only by the single-name factory; switches exportConnector from the nested outer zip to
	 * the bare inner zip.
	 */
	private boolean isSingleConnector = false;
	
	private ConnectorExportHandler(Set<String> connectorLinkNames)
	{
		this.connectorLinkNames = connectorLinkNames;
	}
	
	public static ConnectorExportHandler getInstance(ZCConnector.DeploymentType deploymentType) throws Exception
	{
		Objects.requireNonNull(deploymentType, "Deployment type cannot be null");
		// HYBRID connectors are always added below, so HYBRID is not allowed as the requested
		// type.
		if(ZCConnector.DeploymentType.HYBRID == deploymentType)
		{
			throw new IllegalArgumentException("Deployment type cannot be HYBRID");
		}
		// A HashSet removes duplicates when a service appears in both fetches.
		Set<String> connectorLinkNames = new HashSet<String>();
		ZCIntegServices servicesInstance = ZCIntegServices.getInstance(ZCIntegService.ProvisionType.PUBLIC);
		// The same criteria object is reused for both fetches: the first uses the requested type,
		// the second is switched to HYBRID.
		ZCPublicServicesCriteria servicesCriteria = (ZCPublicServicesCriteria) servicesInstance.getCriteriaInstance();
		servicesCriteria.setDeploymentType(deploymentType);
		servicesInstance.fetchForCriteria(servicesCriteria).forEach(serviceInfo -> {
			connectorLinkNames.add(serviceInfo.getCurrentVersionLinkName());
		});
		servicesCriteria.setDeploymentType(ZCConnector.DeploymentType.HYBRID);
		servicesInstance.fetchForCriteria(servicesCriteria).forEach(serviceInfo -> {
			connectorLinkNames.add(serviceInfo.getCurrentVersionLinkName());
		});
		
		return new ConnectorExportHandler(connectorLinkNames);
	}
	
	public static ConnectorExportHandler getInstance(String connectorLinkName)
	{
		Objects.requireNonNull(connectorLinkName, "Connector link name cannot be null");
		ConnectorExportHandler cEHInstance = new ConnectorExportHandler(Collections.singleton(connectorLinkName));
		cEHInstance.isSingleConnector = true;
		return cEHInstance;
	}
	
	public static ConnectorExportHandler getInstance(Set<String> connectorLinkNames)
	{
		Objects.requireNonNull(connectorLinkNames, "Connector link names set cannot be null");
		// The given set is stored without copying, so later changes to it by the caller affect
		// what gets exported.
		return new ConnectorExportHandler(connectorLinkNames);
	}
	
	@SuppressWarnings("resource") // NO I18N
	public ByteArrayOutputStream exportConnector() throws Exception 
	{
		Iterator<String> connectorLinkNameIter = connectorLinkNames.iterator();
		// Only the single-name factory sets this flag, so the set then holds exactly one name and
		// next() cannot fail.
		if(isSingleConnector)
		{
			String connectorLinkName = connectorLinkNameIter.next();
			return processExportConnector(connectorLinkName);
		}
		
		// With an empty set the loop never runs and the result is a zip with no entries.
		try(ByteArrayOutputStream bAOS = new ByteArrayOutputStream(); ZipOutputStream zOS = new ZipOutputStream(bAOS);) 
		{
			while(connectorLinkNameIter.hasNext())
			{
				String connectorLinkName = connectorLinkNameIter.next();
				ByteArrayOutputStream connectorBAOS = processExportConnector(connectorLinkName);
			    ZCCFileNameGenerator zccFileNameGenerator = ZCCFileNameGenerator.getInstance(connectorLinkName);
			    // ZipOutputStream throws a ZipException if two connectors produce the same parent
			    // file name.
			    ZipEntry zipEntry = new ZipEntry(zccFileNameGenerator.getParentFileName());
			    zOS.putNextEntry(zipEntry);
			    zOS.write(connectorBAOS.toByteArray());
				connectorBAOS.close();
			}
			// bAOS is returned before the resources close, but closing zOS then writes the zip's
			// central directory into it. ByteArrayOutputStream.close has no effect, so the caller
			// gets a complete, still usable archive.
			return bAOS;
		}
	}
	
	@SuppressWarnings("resource") // NO I18N
	private ByteArrayOutputStream processExportConnector(String connectorLinkName) throws Exception
	{
		ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);
		ZCCFileNameGenerator zccFileNameGenerator = ZCCFileNameGenerator.getInstance(connectorLinkName);
		
		JSONObject indexJson = new JSONObject();
		indexJson.put("connector_identifier", connectorLinkName); // NO I18N
		
		JSONObject connectorJson = connector.exportConnectorNewFlow();
		
		JSONObject apiScripts = new JSONObject();
		
		// apisArray is walked twice: here for scripts, and again below for API-local parameters.
		JSONArray apisArray = connector.getApisJson();
		for(Object apiJson : apisArray)
		{
			JSONObject apiJsonObject = (JSONObject) apiJson;
			Long apiId = apiJsonObject.getLong("api_id"); // NO I18N
			JSONObject apiScript = new JSONObject();
			apiScript.put("pre_process_script", ConnectorUtil.getPublicMetaInstance().getApiRequestTransformerScript(apiId)); // NO I18N
			apiScript.put("post_process_scripts", ConnectorUtil.getApiPostProcessScripts(ConnectorUtil.getPublicMetaInstance().getApiResponseTransformerRows(apiId))); // NO I18N
			// Scripts are keyed by the API link_name, so two APIs sharing a link name leave only
			// the last one's scripts.
			apiScripts.put(apiJsonObject.getString("link_name"), apiScript); // NO I18N
		}
		
		// Entries are returned in key order so the stored properties file is sorted
		Properties properties = new Properties()
		{
			@Override
			public synchronized Set<Map.Entry<Object, Object>> entrySet() 
			{
				Set<Map.Entry<Object, Object>> entrySet = new LinkedHashSet<>();
				// TreeSet uses natural ordering, so every key must be comparable with the others,
				// or building the set throws ClassCastException.
				TreeSet<Object> sortedKeySet = new TreeSet<Object>(super.keySet());
				
				 for(Object propertyKey : sortedKeySet) 
				 {
					 entrySet.add(new AbstractMap.SimpleEntry<>(propertyKey, super.get(propertyKey)));
				 }
				 
				return entrySet;
			}
		};
		
		// Only static parameters are exported: global ones here, then API-local ones below, then
		// auth params. A put under an existing key replaces the earlier value.
		for(ApiParamInfo paramInfo : connector.getGlobalParams())
		{
			if(!paramInfo.getIsDynamic())
			{
				String paramLinkName = paramInfo.getLinkName();
				ZCCConfigProperty configProperty = ZCCConfigProperty.getInstance(ZCCConfigPropertyCategory.GLOBAL_STATIC_PARAM);
				// Properties is a Hashtable, so a null key or value makes put throw
				// NullPointerException.
				properties.put(configProperty.generatePropertyKey(paramLinkName), paramInfo.getParamValue());
			}
		}
		for(Object apiJson : apisArray)
		{
			JSONObject apiJsonObject = (JSONObject) apiJson;
			Long apiId = apiJsonObject.getLong("api_id"); // NO I18N
			for(ApiParamInfo paramInfo : connector.getAPIInstance(apiId).getApiParams())
			{
				// An API parameter is exported only when it is both static and local.
				if(!paramInfo.getIsDynamic() && paramInfo.getIsLocal())
				{
					String paramLinkName = paramInfo.getLinkName();
					ZCCConfigProperty configProperty = ZCCConfigProperty.getInstance(ZCCConfigPropertyCategory.API_LOCAL_STATIC_PARAM);
					properties.put(configProperty.generatePropertyKey(paramLinkName), paramInfo.getParamValue());
				}
			}
		}
		for(ServiceAuthParam serviceAuthParam : connector.getAuthParamList(null))
		{
			ZCCConfigProperty configProperty = ZCCConfigProperty.getInstance(ZCCConfigPropertyCategory.AUTH_PARAM);
			properties.put(configProperty.generatePropertyKey(serviceAuthParam.getLinkName()), serviceAuthParam.getValue());
		}
		
		JSONObject authMetaDetails = connector.getAuthDetailsForExport(false);
		if(!authMetaDetails.isEmpty())
		{
			if(authMetaDetails.has("access_meta")) // NO I18N
			{
				JSONObject accessMeta = authMetaDetails.getJSONObject("access_meta"); // NO I18N
				// Only the keys of access_meta and auth_meta are exported, each with an empty
				// value. Request params keep their values, converted with toString.
				for(String key : accessMeta.keySet())
				{
					ZCCConfigProperty configProperty = ZCCConfigProperty.getInstance(ZCCConfigPropertyCategory.ACCESS_META);
					properties.put(configProperty.generatePropertyKey(key), "");
				}
			}
			if(authMetaDetails.has("auth_meta")) // NO I18N
			{
				JSONObject authMeta = authMetaDetails.getJSONObject("auth_meta"); // NO I18N
				for(String key : authMeta.keySet())
				{
					ZCCConfigProperty configProperty = ZCCConfigProperty.getInstance(ZCCConfigPropertyCategory.AUTH_META);
					properties.put(configProperty.generatePropertyKey(key), "");
				}
			}
			if(authMetaDetails.has("request_params")) // NO I18N
			{
				JSONObject requestParams = authMetaDetails.getJSONObject("request_params"); // NO I18N
				for(String key : requestParams.keySet())
				{
					ZCCConfigProperty configProperty = ZCCConfigProperty.getInstance(ZCCConfigPropertyCategory.REQUEST_PARAM);
					properties.put(configProperty.generatePropertyKey(key), requestParams.get(key).toString());
				}
			}
		}
		
		try(ByteArrayOutputStream bAOS = new ByteArrayOutputStream(); ZipOutputStream zOS = new ZipOutputStream(bAOS);) 
		{
		    // Each JSON entry is pretty-printed with an indent of 4 and encoded with the platform
		    // default charset via getBytes().
		    ZipEntry zipEntry = new ZipEntry(".index.json"); // NO I18N
		    zOS.putNextEntry(zipEntry);
		    zOS.write(indexJson.toString(4).getBytes());
		    
		    zipEntry = new ZipEntry(zccFileNameGenerator.getConnectorFileName());
		    zOS.putNextEntry(zipEntry);
		    zOS.write(connectorJson.toString(4).getBytes());
	
		    zipEntry = new ZipEntry(zccFileNameGenerator.getApiScriptFileName());
		    zOS.putNextEntry(zipEntry);
		    zOS.write(apiScripts.toString(4).getBytes());
		    
		    zipEntry = new ZipEntry(zccFileNameGenerator.getConfigPropertiesFileName());
		    zOS.putNextEntry(zipEntry);
		    properties.store(zOS, MessageFormat.format("{0} connector properties configuration file", connectorLinkName));
		    
		    // finish completes the archive before bAOS is returned, so the bytes are whole even
		    // before the resources close.
		    zOS.finish();
			return bAOS;
		}
	}
}
