/*
 * Imports connectors from archives in the layout the export flow writes. The factories gather
 * candidate files in one of three ways: by extracting an outer ZIP into the working directory, by
 * taking a single file, or by listing a directory's non-hidden entries. processImport then opens
 * each file as a per-connector ZIP. The index entry gives the link name, and the connector JSON,
 * scripts and properties entry names are derived from it. The connector JSON becomes a
 * ConnectorInfo, scripts and property values are applied to it, and the result goes to the
 * connector processor bean. Failures inside one file become an unsuccessful response, so the
 * remaining files are still processed.
 */
package com.zoho.creator.ipaas.connector.importflow;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.connector.importflow.exception.ConnectorImportException;
import com.zoho.creator.ipaas.connector.util.ZCCConfigProperty;
import com.zoho.creator.ipaas.connector.util.ZCCConfigPropertyCategory;
import com.zoho.creator.ipaas.connector.util.ZCCFileNameGenerator;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.processor.connector.bean.ConnectorProcessorBean;
import com.zoho.creator.ipaas.processor.connector.bean.ConnectorProcessorBeanImpl;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ConnectorImportHandler 
{
	private static final Logger LOGGER = Logger.getLogger(ConnectorImportHandler.class.getName());
	
	/**
	 * Filled once by a constructor; processImport only reads it.
	 */
	private final List<File> connectorFiles = new ArrayList<>();

	private ConnectorImportHandler(List<File> connectorFiles)
	{
		this.connectorFiles.addAll(connectorFiles);
	}
	
	private ConnectorImportHandler(File connectorFile)
	{
		this.connectorFiles.add(connectorFile);
	}
	
	/**
	 * Each entry is written into the current working directory under its own relative name,
	 * replacing any existing file of that name. Every extracted entry becomes an import candidate.
	 */
	public static ConnectorImportHandler getZIPInstance(File zccZipFile) throws Exception
	{	
		List<File> connectorFiles = new ArrayList<>();
		// Both paths are canonical, so "../x.zcc" resolves to the parent directory and fails the
		// startsWith check below.
		File extractionDirectory = new File(".").getCanonicalFile();
		try(ZipFile zipFile = new ZipFile(zccZipFile)) {
			Enumeration<? extends ZipEntry> zipEntryIterator = zipFile.entries();
			while(zipEntryIterator.hasMoreElements())
			{
				ZipEntry entry = zipEntryIterator.nextElement();
				File connectorFile = new File(entry.getName());
				// Reject entries that would be written outside the working directory
				if(!connectorFile.getCanonicalFile().toPath().startsWith(extractionDirectory.toPath()))
				{
					throw new SecurityException("Zip entry is outside the target directory: " + entry.getName());
				}
				try(FileOutputStream outputStream = new FileOutputStream(connectorFile); InputStream inputStream = zipFile.getInputStream(entry)) {
					// The whole entry is read into memory before being written.
					outputStream.write(inputStream.readAllBytes());
				}
				connectorFiles.add(connectorFile);
			}
		}
		return new ConnectorImportHandler(connectorFiles);
	}
	
	public static ConnectorImportHandler getFileInstance(File zccFile) throws Exception
	{
		// The file is not checked here; a missing or invalid file shows up as a failed response
		// during processImport.
		return new ConnectorImportHandler(zccFile);
	}
	
	public static ConnectorImportHandler getDirectoryInstance(File directoryFile) throws Exception
	{
		Objects.requireNonNull(directoryFile, "directoryFile cannot be null");
		if(!directoryFile.isDirectory())
		{
			throw new IllegalArgumentException("Not a directory: " + directoryFile);
		}
		// list returns null on an I/O error, which requireNonNull turns into an exception. A
		// directory holding only hidden files passes this check but yields an empty list, which
		// processImport rejects.
		if(Objects.requireNonNull(directoryFile.list()).length == 0)
		{
			throw new RuntimeException("No files in directory: " + directoryFile);
		}
		List<File> connectorFiles = new ArrayList<>();
		// Only direct children are taken; subdirectories that are not hidden are also passed on as
		// candidates.
		for(File connectorFile : Objects.requireNonNull(directoryFile.listFiles()))
		{
			if(!connectorFile.isHidden())
			{
				connectorFiles.add(connectorFile);
			}
		}
		return new ConnectorImportHandler(connectorFiles);
	}
	
	public List<ConnectorImportResponseInfo> processImport() throws Exception
	{
		if(connectorFiles.isEmpty())
		{
			LOGGER.log(Level.SEVERE, "No connector files found for processing.");
			throw new RuntimeException("No connector files found for processing.");
		}
		List<ConnectorImportResponseInfo> connectorImportResponseInfo = new ArrayList<>();
		// Responses follow the file order, one per file.
		for(File zccFile : connectorFiles)
		{
			connectorImportResponseInfo.add(processIndividualConnectorFile(zccFile));
		}
		return connectorImportResponseInfo;
	}
	
	@SuppressWarnings("resource") // NO I18N
	private ConnectorImportResponseInfo processIndividualConnectorFile(File zccFile) throws Exception
	{
		// Declared outside the try so the catch block can report whatever was parsed before a
		// failure.
		ConnectorInfo connectorInfo = null;
		try(ZipFile zipFile = new ZipFile(zccFile)) 
		{
			ZipEntry indexFileZipEntry = zipFile.getEntry(".index.json"); // NO I18N
			// Without an index the file is reported as invalid and nothing else is read.
			if(indexFileZipEntry == null)
			{
				ConnectorImportResponseInfo importResponseInfo = new ConnectorImportResponseInfo();
				importResponseInfo.setSuccessfullyProcessed(false);
				importResponseInfo.setFailureReason("Index entry not found. Not a valid ZCC file.");
				return importResponseInfo;
			}
			
			String assumedConnectorLinkName;
			try(InputStream inputStream = zipFile.getInputStream(indexFileZipEntry))
			{
				JSONObject indexJson = new JSONObject(new JSONTokener(inputStream));
				inputStream.close();
				assumedConnectorLinkName = indexJson.getString("connector_identifier"); // NO I18N
			}
			ZCCFileNameGenerator zccFileNameGenerator = ZCCFileNameGenerator.getInstance(assumedConnectorLinkName);
			
			// A missing entry leads to an exception that is caught below and reported as a failed
			// import of this file.
			ZipEntry connectorZipEntry = zipFile.getEntry(zccFileNameGenerator.getConnectorFileName());
			try(InputStream inputStream = zipFile.getInputStream(connectorZipEntry))
			{
				JSONObject connectorJson = new JSONObject(new JSONTokener(inputStream));
				inputStream.close();
				connectorInfo = ConnectorUtil.populateConnectorDto(connectorJson);
			}
			
			ZipEntry connectorApiScriptZipEntry = zipFile.getEntry(zccFileNameGenerator.getApiScriptFileName());
			try(InputStream inputStream = zipFile.getInputStream(connectorApiScriptZipEntry))
			{
				JSONObject connectorApiScriptJson = new JSONObject(new JSONTokener(inputStream));
				inputStream.close();
				// APIs without a script key are left unchanged. A key that lacks one of the script
				// fields sets that field to null.
				connectorInfo.getApis().forEach(apiInfo -> {
					String apiLinkName = apiInfo.getLinkName();
					if(connectorApiScriptJson.has(apiLinkName))
					{
						JSONObject apiScriptJson = connectorApiScriptJson.getJSONObject(apiLinkName);
						apiInfo.setPreProcessScript(apiScriptJson.has("pre_process_script") ? apiScriptJson.getString("pre_process_script") : null); // NO I18N
						apiInfo.setPostProcessScripts(apiScriptJson.has("post_process_scripts") ? apiScriptJson.getJSONArray("post_process_scripts") : null); // NO I18N
					}
				});
			}
	
			ZipEntry configPropertiesZipEntry = zipFile.getEntry(zccFileNameGenerator.getConfigPropertiesFileName());
			try(InputStream inputStream = zipFile.getInputStream(configPropertiesZipEntry))
			{
				Properties configProperties = new Properties();
				configProperties.load(inputStream);
				inputStream.close();
				// Entries come in hash order. Each key's category and placeholder values are
				// decoded from the key string.
				for(Map.Entry<Object, Object> entry : configProperties.entrySet())
				{
					String propertyKeyString = (String) entry.getKey();
					String value = (String) entry.getValue();
					ZCCConfigPropertyCategory configPropertyCategory = ZCCConfigProperty.getPropertyCategory(propertyKeyString);
					List<String> propertyKeyPlaceholderValues = ZCCConfigProperty.getPropertyKeyPlaceholderValues(propertyKeyString);
					switch (configPropertyCategory) 
					{
						case GLOBAL_STATIC_PARAM:
						{
							String globalParamLinkName = propertyKeyPlaceholderValues.get(0);
							// findFirst().get() throws if the connector has no param of that name;
							// the catch below then fails the whole file.
							ApiParamInfo globalParamInfo = connectorInfo.getGlobalParams().stream().filter(apiParamInfo -> apiParamInfo.getLinkName().equals(globalParamLinkName)).findFirst().get();
							globalParamInfo.setParamValue(value);
							break;
						}
						case API_LOCAL_STATIC_PARAM:
						{
							String apiLinkName = propertyKeyPlaceholderValues.get(0);
							// Keys of this category carry two placeholders: the API link name
							// first, then the param link name.
							String apiLocalParamLinkName = propertyKeyPlaceholderValues.get(1);
							ApiInfo apiInfo =  connectorInfo.getApis().stream().filter(api -> api.getLinkName().equals(apiLinkName)).findFirst().get();
							ApiParamInfo globalParamInfo =  apiInfo.getApiParams().stream().filter(apiParamInfo -> apiParamInfo.getLinkName().equals(apiLocalParamLinkName)).findFirst().get();
							globalParamInfo.setParamValue(value);
							break;
						}
						case AUTH_PARAM:
						{
							String authParamLinkName = propertyKeyPlaceholderValues.get(0);
							ServiceAuthParam authParam = connectorInfo.getAuthParams().stream().filter(param -> param.getLinkName().equals(authParamLinkName)).findFirst().get();
							authParam.setValue(value);
							break;
						}
						case AUTH_META:
						{
							String authMetaPropertyLinkName = propertyKeyPlaceholderValues.get(0);
							JSONObject authMeta = connectorInfo.getAuthMeta();
							// Only keys already in auth meta are changed; an empty value removes
							// the key, which pairs with export writing empty values.
							if(authMeta.has(authMetaPropertyLinkName)) 
							{
								if(value != null && !value.isEmpty()) 
								{
									authMeta.put(authMetaPropertyLinkName, value);
								}
								else 
								{
									authMeta.remove(authMetaPropertyLinkName);
								}
							}
							break;
						}
						case ACCESS_META:
						{
							String accessMetaPropertyLinkName = propertyKeyPlaceholderValues.get(0);
							JSONObject accessMeta = connectorInfo.getAccessMeta();
							// Unlike auth meta, an empty access meta value is stored as an empty
							// string.
							if(accessMeta.has(accessMetaPropertyLinkName))
							{
								accessMeta.put(accessMetaPropertyLinkName, value);
							}
							break;
						}
						case REQUEST_PARAM:
						{
							String requestParamLinkName = propertyKeyPlaceholderValues.get(0);
							JSONObject requestParams = connectorInfo.getRequestParams();
							// Request params are created when the connector JSON supplied none.
							requestParams = requestParams != null ? requestParams : new JSONObject();
							requestParams.put(requestParamLinkName, value);
							connectorInfo.setRequestParams(requestParams);
							break;
						}
						default:
							break;
					}
				}
			}
	
			boolean isOnPremise = IEClientFactory.getInstance().getClientServiceInfo().isOnPremiseVersion();
			boolean isDevelopmentSetup = IEClientFactory.getInstance().getClientServiceInfo().isDevelopmentSetup();
			// Outside on-premise and development setups the connector is forced to DRAFT;
			// otherwise it keeps the status read from the JSON.
			if(!isOnPremise && !isDevelopmentSetup)
			{
				connectorInfo.setStatus(ZCConnector.Status.DRAFT);
			}
			
			ConnectorProcessor connectorProcessor = ConnectorProcessor.getInstance(false, false, true);
			ConnectorProcessorBean connectorProcessorBean = ConnectorProcessorBeanImpl.getInstance();
			ConnectorImportResponseInfo importResponseInfo;
			try
			{
				importResponseInfo = connectorProcessorBean.importConnectorNewFlow(connectorProcessor, connectorInfo);
			}
			catch (ConnectorImportException cIE)
			{
				// This exception carries its own response, which is returned in place of a generic
				// failure.
				return cIE.getConnectorImportResponseInfo();
			}
			return importResponseInfo;
		}
		catch (Exception ex) 
		{
			ConnectorImportResponseInfo connectorImportResponseInfo = new ConnectorImportResponseInfo();
			connectorImportResponseInfo.setProcessedConnectorInfo(connectorInfo);
			connectorImportResponseInfo.setSuccessfullyProcessed(false);
			connectorImportResponseInfo.setFailureReason(ex.getMessage());
			return connectorImportResponseInfo;
		}
	}
}
