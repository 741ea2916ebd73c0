/*
 * Imports connector definitions from folders under the configuration directory and gathers the
 * import results into one list. The single method picks an on-premise or cloud folder from the
 * client service info. It then runs a directory import on the hybrid folder, that deployment
 * folder, and the deployment folder's proxied and deprecated_with_replacement sub-folders, in that
 * order. Each import runs in its own try block, so a runtime failure in one folder is logged and
 * the remaining folders are still processed. Checked exceptions are not caught and leave the
 * method.
 */
package com.zoho.creator.ipaas.util.builtin.connector;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.connector.importflow.ConnectorImportHandler;
import com.zoho.creator.ipaas.connector.importflow.ConnectorImportResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceInitialization 
{
	private static final Logger LOGGER = Logger.getLogger(ServiceInitialization.class.getName());
	/**
	 * Root of every connector path, built once at class load from the configuration directory.
	 */
	private static final String IPAAS_BASE_FOLDER_PATH = PropertiesUtil.getConfigDirPath() + File.separator + "ipaas";
	public static final String ZCC_CONNECTORS_FOLDER_PATH = IPAAS_BASE_FOLDER_PATH + File.separator + "connectors";
	public static final String ON_PREMISE_ZCC_FOLDER_NAME = "onpremise";
	private static final String CLOUD_ZCC_FOLDER_NAME = "cloud";
	public static final String HYBRID_ZCC_FOLDER_NAME = "hybrid";
	private static final String PROXIED_ZCC_CONNECTORS_SUB_FOLDER_NAME = "proxied";
	private static final String DEPRECATED_WITH_REPLACEMENT_ZCC_CONNECTORS_SUB_FOLDER_NAME = "deprecated_with_replacement";
	
	/**
	 * Results come in folder order: hybrid, then deployment, then proxied, then
	 * deprecated_with_replacement, and a failing folder adds nothing. For example, for an
	 * on-premise client the proxied path is the config directory followed by
	 * ipaas/connectors/onpremise/proxied.
	 */
	public static List<ConnectorImportResponseInfo> syncServices() throws Exception
	{
		boolean isPremise = IEClientFactory.getInstance().getClientServiceInfo().isOnPremiseVersion();
		String deploymentFolderName = isPremise ? ON_PREMISE_ZCC_FOLDER_NAME : CLOUD_ZCC_FOLDER_NAME;
		String hybridConnectorsFolderPath = ZCC_CONNECTORS_FOLDER_PATH + File.separator + HYBRID_ZCC_FOLDER_NAME;
		String deploymentConnectorsFolderPath = ZCC_CONNECTORS_FOLDER_PATH + File.separator + deploymentFolderName;
		String proxiedConnectorsSubFolderPath = deploymentConnectorsFolderPath + File.separator + PROXIED_ZCC_CONNECTORS_SUB_FOLDER_NAME;
		String deprecatedWithReplacementConnectorsSubFolderPath = deploymentConnectorsFolderPath + File.separator + DEPRECATED_WITH_REPLACEMENT_ZCC_CONNECTORS_SUB_FOLDER_NAME;
		// Shared by all four blocks, so results from earlier folders are kept when a later folder
		// fails.
		List<ConnectorImportResponseInfo> responseInfoList = new ArrayList<ConnectorImportResponseInfo>();
		try
		{
			ConnectorImportHandler hybridImportHandlerInstance = ConnectorImportHandler.getDirectoryInstance(new File (hybridConnectorsFolderPath));		
			responseInfoList.addAll(hybridImportHandlerInstance.processImport());
		}
		
		catch (RuntimeException rTE)
		{
			// Any runtime failure here, not only an empty folder, is logged with this message, and
			// the hybrid results are dropped.
			LOGGER.log(Level.SEVERE, "No ZCC files found in Hybrid connectors folder.");
		}
		
		try
		{
			ConnectorImportHandler deploymentImportHandlerInstance = ConnectorImportHandler.getDirectoryInstance(new File(deploymentConnectorsFolderPath));
			responseInfoList.addAll(deploymentImportHandlerInstance.processImport());		
		}
		catch (RuntimeException rTE)
		{
			// The {0} placeholder is filled with the parameter, giving onpremise or cloud.
			LOGGER.log(Level.SEVERE, "No ZCC files found in {0} connectors folder.", deploymentFolderName);
		}
		try
		{
			ConnectorImportHandler deploymentImportHandlerInstance = ConnectorImportHandler.getDirectoryInstance(new File(proxiedConnectorsSubFolderPath));
			responseInfoList.addAll(deploymentImportHandlerInstance.processImport());		
		}
		catch (IllegalArgumentException iAE)
		{
			LOGGER.log(Level.SEVERE,"Proxied connectors sub-folder itself not exist inside {0} folder.",deploymentConnectorsFolderPath);
		}
		catch (RuntimeException rTE)
		{
			LOGGER.log(Level.SEVERE,"No ZCC files found in Proxied connectors sub-folder inside {0} folder.",deploymentConnectorsFolderPath);
		}
		
		try
		{
			ConnectorImportHandler deploymentImportHandlerInstance = ConnectorImportHandler.getDirectoryInstance(new File(deprecatedWithReplacementConnectorsSubFolderPath));
			responseInfoList.addAll(deploymentImportHandlerInstance.processImport());		
		}
		catch (IllegalArgumentException iAE)
		{
			LOGGER.log(Level.SEVERE,"Deprecated connectors sub-folder itself not exist inside {0} folder.",deploymentConnectorsFolderPath);
		}
		catch (RuntimeException rTE)
		{
			LOGGER.log(Level.SEVERE,"No ZCC files found in Deprecated connectors sub-folder inside {0} folder.",deploymentConnectorsFolderPath);
		}
		// Empty when every folder failed, but never null.
		return responseInfoList;
	}
}
