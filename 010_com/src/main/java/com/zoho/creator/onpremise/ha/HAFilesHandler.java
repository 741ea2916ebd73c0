/*
 * Sets up, records and undoes the high-availability configuration of an on-premise install by
 * editing config files, XML descriptors and PostgreSQL settings. doHAFileChanges is the main path:
 * it resets ha.conf from its sample, adds the HA database initializer, builds replication
 * properties, branches on bundled versus external database, registers the HA start-stop processor
 * and finally records the settings as JSON. restoreFromJson reads that JSON back and replays the
 * same setup as primary. The delete and revert methods undo the file edits one at a time.
 * savePrimaryServerDetails pushes changed settings to the standby and checks the outcome.
 */
package com.zoho.creator.onpremise.ha;

import com.adventnet.db.adapter.postgres.PostgresConfUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.conf.Configuration;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.framework.utils.crypto.CryptoUtil;
import com.zoho.mickey.ha.HAUtil;
import com.zoho.servicelauncher.util.Util;
import com.zoho.toolkit.filesync.SyncAction;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class HAFilesHandler {

	private static final Logger LOGGER = Logger.getLogger(HAFilesHandler.class.getName());
	
	/**
	 * Shared across calls and only ever has keys put into it, so a key from an earlier
	 * createHAJson call, such as publicIpDetails, stays when a later call skips it.
	 */
	private static JSONObject haJson = new JSONObject();
	/**
	 * Stays empty until haChangesForBundledDB or haChangesForExternalDB sets it, and
	 * addHAEntryToModuleXML writes whatever it holds, so one of those two must run first.
	 */
	private static String haClassName="";
	/**
	 * Fixed at class load from OPConstants.IS_ZOHO_PRODUCT and written by doHAFileChanges as
	 * repl.sharename.
	 */
	private static String windowsShareName = OPConstants.IS_ZOHO_PRODUCT ? "ZohoCreator" : "AppCreator";
	
	public static void writeToHAJsonFile() {
	    try {

	    	String jsonFilePath=OPConstants.HAConstants.HA_DATA_JSON_PATH;
	        File jsonFile = new File(jsonFilePath);

	        // Creates missing parent directories first, because createNewFile and FileWriter fail
	        // when the directory does not exist; FileWriter then truncates and rewrites the whole
	        // file with four-space indentation.
	        if (!jsonFile.exists()) {
	        	jsonFile.getParentFile().mkdirs();
	        	jsonFile.createNewFile();
	        }
	        
	        try (FileWriter file = new FileWriter(jsonFilePath)) {
	            file.write(haJson.toString(4));  
	        }
	        
	    } catch (IOException exception) {
	    	// The IOException is only logged, so callers continue as if the file was written.
	    	LOGGER.log(Level.SEVERE, "Error while writing to HA JSON file " + exception);
	    }
	}
	
	/**
	 * Maps the HA property keys to the JSON keys that restoreFromJson reads back;
	 * repl.usecredentials and publicIP.enabled default to "false" when absent. From
	 * doHAFileChanges no publicIP.* keys are set, so publicIPConfigured comes out false there.
	 */
	public static void createHAJson(Properties haProps) {
		
		haJson.put("isHAConfigured", true);
		
		JSONObject  haData = new JSONObject();
		haData.put("ipAddr",haProps.getProperty("ipaddr"));
		haData.put("peerIp",haProps.getProperty("peer.ip"));  
		haData.put("peerDBport", haProps.getProperty("peer.db.port"));
		haData.put("connectorPort", haProps.getProperty("http.poll.connectorport"));
		haJson.put("haData",haData);
		
		JSONObject replData=new JSONObject();
		replData.put("replUseCredentials", haProps.getProperty("repl.usecredentials","false"));
		replData.put("replUserName", haProps.getProperty("repl.username"));
		replData.put("replPassword", haProps.getProperty("repl.password"));
		replData.put("peerProductInstallationDir",haProps.getProperty("repl.remoteinstallationDir"));
		haJson.put("replData",replData);
		
		boolean isPublicIPEnabled = Boolean.parseBoolean(haProps.getProperty("publicIP.enabled", "false"));
		haJson.put("publicIPConfigured", isPublicIPEnabled);
		
		if(isPublicIPEnabled) {
			JSONObject PublicIpData=new JSONObject();
			PublicIpData.put("publicIp", haProps.getProperty("publicIP.ipaddr"));
			PublicIpData.put("Ifname", haProps.getProperty("publicIP.Ifname"));
			PublicIpData.put("netmask", haProps.getProperty("publicIP.netmask"));
			haJson.put("publicIpDetails",PublicIpData);
		}
		
		writeToHAJsonFile();
	}
	
	public static void doHAFileChanges(String machineIP,String peerServerPort,String peerProductInstallationDir,String peerMachineUsername, String peerMachinePassword,String peerIP,String peerDatabasePort, String serverType, boolean isBundledDB ) throws Exception {
		
		// Copies the sample over the live ha.conf so each run starts from the template instead of
		// stacking onto earlier edits.
		Util.copyFile(OPConstants.HAConstants.HA_SAMPLE_CONF_PATH, OPConstants.HAConstants.HA_CONF_PATH);
		
		configureHAProdConfigChanges(); 
		
		Properties newProps = new Properties();
		newProps.put("ipaddr", machineIP);
		newProps.put("http.poll.connectorport", peerServerPort);
		newProps.put("repl.remoteinstallationDir", peerProductInstallationDir);
		newProps.put("repl.username", peerMachineUsername);
		newProps.put("repl.password", peerMachinePassword);
		
		// Credentials are used either on Windows with a non-empty password or on any OS once the
		// PEM file exists; for example Linux with a PEM file gives "true", and Windows with an
		// empty password and no PEM gives "false".
		if((OPConstants.OSType.isWindows() && !peerMachinePassword.isEmpty()) || HAUtil.PEM_FILE_PATH.toFile().exists()) {
			newProps.put("repl.usecredentials", "true");
		}
		else { 
			newProps.put("repl.usecredentials", "false");
		}
		
		newProps.put("repl.sharename", windowsShareName);
		newProps.put("peer.ip", peerIP);
		newProps.put("peer.db.port", peerDatabasePort);
		newProps.put("repl.filelist", getReplFileList()); 
		newProps.put("repl.mirrorlist",getMirrorList());
				
		// This branch must come before addHAEntryToModuleXML because it sets haClassName.
		if(isBundledDB) {
			haChangesForBundledDB(newProps, serverType);
		}
		else {
			haChangesForExternalDB(newProps);
		}
		
		addHAEntryToModuleXML();
		
		// The JSON is written last, so it is only recorded when every earlier step returned
		// without throwing.
		createHAJson(newProps);
	} 

	public static void haChangesForBundledDB(Properties haConf,String serverType) throws Exception {
			haClassName =OPConstants.HAConstants.HATypes.DataBaseHA.getClassName();

			// Removing the exact existing lines before appending keeps repeated runs from leaving
			// duplicate repl.username and repl.password entries.
			Util.findAndReplaceInFile(OPConstants.DB_PARAMS_CONF, "repl.username=" + Configuration.getString("ha.repl.username"), "");
			Util.findAndReplaceInFile(OPConstants.DB_PARAMS_CONF, "repl.password=" + Configuration.getString("ha.repl.password"), "");
			Util.appendLinesToFile(OPConstants.DB_PARAMS_CONF, "repl.username=" + Configuration.getString("ha.repl.username"));
			Util.appendLinesToFile(OPConstants.DB_PARAMS_CONF, "repl.password=" + Configuration.getString("ha.repl.password"));
			// The leading newline keeps the setting off the previous line when the file does not
			// end in a newline.
			Util.appendLinesToFile(OPConstants.PGSQL_EXT_CONF, "\nlisten_addresses = '*'");
			Util.appendLinesToFile(OPConstants.PGSQL_EXT_CONF, "wal_log_hints = on");
			
			// Both handlers go into one comma-separated value, the Postgres one listed first.
			haConf.put("takeover.handlers", "com.zoho.mickey.ha.db.postgres.PostgresTakeOverHandler,com.zoho.creator.onpremise.ha.HATakeOverHandler");
			Util.writeIntoPropertyFile(OPConstants.HAConstants.HA_CONF_PATH, haConf);
			// Only the primary gets pg_hba grants for the peer as a single host (/32): one for all
			// databases and one for replication, both with md5.
			if(serverType.equals("primary")) {
				PostgresConfUtil.grantAccessForHost(haConf.getProperty("peer.ip")+"/32", "all", "all", "md5", "host", false);
				PostgresConfUtil.grantAccessForHost(haConf.getProperty("peer.ip")+"/32", "replication", "all", "md5", "host", true);
			}
	}
	
	public static void haChangesForExternalDB(Properties haConf) throws Exception {
		haClassName = OPConstants.HAConstants.HATypes.HA.getClassName();
		haConf.put("takeover.handlers", "com.zoho.creator.onpremise.ha.HATakeOverHandler");
		Util.writeIntoPropertyFile(OPConstants.HAConstants.HA_CONF_PATH, haConf);
	}
	
	/**
	 * Adds the dbinitializer property only to the first configuration element whose name is
	 * postgres; the break stops the scan there, and the file is written back even if none matched.
	 */
	public static void configureHAProdConfigChanges() throws Exception {
	    
	    Document doc = Util.readXMLFile(OPConstants.PRODUCT_CONFIG_XML);
	    
	    NodeList configNodes = doc.getElementsByTagName("configuration");
	    for (int i = 0; i < configNodes.getLength(); i++) {
	    	Node node = configNodes.item(i);
	    	if (node.getNodeType() == Node.ELEMENT_NODE) {
	    		Element configElement = (Element) node;
	    		if ("postgres".equals(configElement.getAttribute("name"))) {
	    			Element newProperty = doc.createElement("property");
	    			newProperty.setAttribute("name", "dbinitializer");
	    			newProperty.setAttribute("value", "com.zoho.mickey.ha.db.postgres.HAPostgresDBInitializer");
	    			configElement.appendChild(newProperty);
	    			break;
	    		}
	    	}
	    }
	    Util.writeIntoXMLFile(doc, OPConstants.PRODUCT_CONFIG_XML);
	}
	
	public static String getReplFileList() {
		// Comma-separated paths relative to the install directory using the platform separator,
		// e.g. conf/MasterIV on Linux or conf\MasterIV on Windows; the list ends with a trailing
		// comma.
		return "conf"+File.separator+"MasterIV,conf"+File.separator+"MasterKey,conf"+File.separator+"CreatorKEK,conf"+File.separator+"server.keystore,conf"+File.separator+"onpremise_configurations.yml,conf"+File.separator+"oauth_configurations.yml,conf"+File.separator+"install.txt,fixes,zcfs,";
	}
	
	public static String getMirrorList() {
		// Entries take the form index:path, e.g. "1:conf/udt" on Linux, again ending with a comma.
		return "1:conf"+File.separator+"udt,2:lib,3:fixes,4:zcfs,";
	}
	
	public static void addHAEntryToModuleXML() throws IOException, SAXException, ParserConfigurationException	 {
		LOGGER.log(Level.INFO, "[HA] Adding HA Entry to module-startstop-processors");
		Document doc = Util.readXMLFile(OPConstants.MODULE_STARTSTOP_PROCESSOR_PATH);
		Element root = doc.getDocumentElement();
		Element newelement = doc.createElement("ModuleStartStopProcessor");
		newelement.setAttribute("PROCESSOR_NAME", "HA");
		// Holds the empty string if neither database branch ran earlier in this process.
		newelement.setAttribute("CLASSNAME", haClassName);
		root.appendChild(newelement);
		Util.writeIntoXMLFile(doc, OPConstants.MODULE_STARTSTOP_PROCESSOR_PATH);
	}
	
	/**
	 * Reads every FOSNodeDetails row (null criteria) and removes each pg_hba line that holds the
	 * IP found in column 1 of that row.
	 */
	public static void deleteHBAEntry() throws DataAccessException {
		DataObject dataObject= DataAccess.get("FOSNodeDetails", (Criteria)null);
		Iterator rowIterator= dataObject.getRows("FOSNodeDetails");
		while(rowIterator.hasNext()) {
			Row row = (Row)rowIterator.next();
			String ipAddress=(String)row.get(1);
			Util.findAndReplaceInFile(OPConstants.PG_HBA_CONF, ".*(?<![0-9.])"+Pattern.quote(ipAddress)+"(?![0-9.]).*", "");
		}
	}
	
	/**
	 * Reverses the DB_PARAMS_CONF and PGSQL_EXT_CONF edits of haChangesForBundledDB; the pg_hba
	 * grants are removed separately by deleteHBAEntry.
	 */
	public static void deleteHAConfigurations() {
		Util.findAndReplaceInFile(OPConstants.DB_PARAMS_CONF, "repl.username=" + Configuration.getString("ha.repl.username"), "");
		Util.findAndReplaceInFile(OPConstants.DB_PARAMS_CONF, "repl.password=" + Configuration.getString("ha.repl.password"), "");
		// The asterisk is escaped because the search text is matched as a regular expression.
		Util.findAndReplaceInFile(OPConstants.PGSQL_EXT_CONF, "listen_addresses = '\\*'", "");
		Util.findAndReplaceInFile(OPConstants.PGSQL_EXT_CONF, "wal_log_hints = on", "");
	}
	
	public static void deleteHAEntryFromModuleXML() throws IOException, SAXException, ParserConfigurationException {
		Document doc = Util.readXMLFile(OPConstants.MODULE_STARTSTOP_PROCESSOR_PATH);
	    Element root = doc.getDocumentElement();
	    NodeList nodeList = root.getElementsByTagName("ModuleStartStopProcessor");
	    // Walks backwards because the NodeList from getElementsByTagName is live; removing while
	    // going forward would shift the next element into the current index and skip it.
	    for (int i = nodeList.getLength() - 1; i >= 0; i--) {
	        Element element = (Element) nodeList.item(i);
	        String processorName = element.getAttribute("PROCESSOR_NAME");
	        if (processorName.equals("HA")) {
	            root.removeChild(nodeList.item(i));
	        }
	    }
	    Util.writeIntoXMLFile(doc, OPConstants.MODULE_STARTSTOP_PROCESSOR_PATH);
	}
	
	public static void revertHAProdConfigChanges() throws Exception{
		
		Document doc = Util.readXMLFile(OPConstants.PRODUCT_CONFIG_XML);
	   
	    NodeList configNodes = doc.getElementsByTagName("configuration");
	    for (int i = 0; i < configNodes.getLength(); i++) {
	        Node node = configNodes.item(i);
	        if (node.getNodeType() == Node.ELEMENT_NODE) {
	            Element configElement = (Element) node;
	            // Removes only the first dbinitializer property of the first postgres
	            // configuration and writes at once; if none is found the document is written back
	            // unchanged.
	            if ("postgres".equals(configElement.getAttribute("name"))) {
	                NodeList propertyNodes = configElement.getElementsByTagName("property");
	                for (int j = 0; j < propertyNodes.getLength(); j++) {
	                    Element propertyElement = (Element) propertyNodes.item(j);
	                    if ("dbinitializer".equals(propertyElement.getAttribute("name"))) {
	                        configElement.removeChild(propertyElement);
	                        Util.writeIntoXMLFile(doc, OPConstants.PRODUCT_CONFIG_XML);
	                        return;
	                    }
	                }
	            }
	        }
	    }
	    Util.writeIntoXMLFile(doc, OPConstants.PRODUCT_CONFIG_XML);
	}
	
	/**
	 * Applies the properties to ha.conf, reloads the HA properties and always reports success with
	 * "noactionstandby".
	 */
	public static JSONObject saveStandbyServerDetails(Properties newProp) throws Exception {
		JSONObject json = new JSONObject();
		CreatorHAConfig.getInstance().updateHAConf(newProp);
		CreatorHAUtil.loadHAProps();
		json.put("status", "success");
		json.put("message", "noactionstandby");
		return json;
	}
	
	public static JSONObject savePrimaryServerDetails(Properties newProp) throws Exception{
		
		// The current values are fetched before anything is updated, so the changed flags compare
		// old against requested values.
		Properties peerHAProperties = CreatorHAUtil.getPeerHAProperties();
		JSONObject json = new JSONObject();
		String successMsg = "";
		int updateScheduleTimeinSeconds = 15;
		String port = String.valueOf(newProp.get("http.poll.connectorport"));
		String username = String.valueOf(newProp.get("repl.username"));
		String password = String.valueOf(newProp.get("repl.password"));
		boolean publicIPChanged = false;
		
		if(newProp.get("publicIP.enabled") != null) {
			publicIPChanged = (Boolean.parseBoolean(peerHAProperties.getProperty("publicIP.enabled")) != Boolean.parseBoolean(newProp.get("publicIP.enabled").toString()));
		}
		
		// An empty password means keep the current one, so it never counts as changed; otherwise
		// it is compared against the decrypted stored value.
		boolean passwordChanged = !password.isEmpty() && !(CryptoUtil.decrypt(peerHAProperties.getProperty("repl.password")).equals(password));
		boolean portChanged = !(peerHAProperties.getProperty("http.poll.connectorport").equals(port));
		boolean usernameChanged = !(peerHAProperties.getProperty("repl.username").equals(username));
		
		if(!newProp.isEmpty()) {
			// A result of 0 selects the path that updates the standby directly, pushes ha.conf,
			// then restarts the standby on Windows when credentials changed or shuts it down when
			// the port or public IP changed. Each sleep is 15 seconds.
			if(HATask.reloadAndGetPeerHealthStatus() == 0) {
				LOGGER.log(Level.INFO, "[HA] Updating Primary server changes through Mickey Implementation");
				HAUtil.updateSecondaryHAConfig(newProp);
				savePrimaryServerDetails_newImpl(newProp);
				Thread.sleep(updateScheduleTimeinSeconds*1000);
				if (OPConstants.OSType.isWindows() && (usernameChanged || passwordChanged)){
					successMsg = "restart";
					HAUtil.restartSecondaryServer();
				}else if(portChanged || publicIPChanged) {
					successMsg = "shutdown";
					HAUtil.shutDownSecondaryServer();
				}
				Thread.sleep(updateScheduleTimeinSeconds*1000);
			}else {
				// With an unhealthy peer only Windows goes on, pushing ha.conf alone; other
				// systems return error "1".
				if(!OPConstants.OSType.isWindows()) {
					json.put("status", "error");
					json.put("message", "1");
					return json;
				}
				LOGGER.log(Level.INFO, "[HA] Updating Primary server changes through New Implementation");
				savePrimaryServerDetails_newImpl(newProp);
				successMsg = "noationprimary";
				Thread.sleep(updateScheduleTimeinSeconds*1000);
			}
			CreatorHAUtil.loadHAProps();
			
			// Compares the properties fetched at the start with the requested values: on Windows
			// port, username and, when changed, password; elsewhere only the port. A mismatch
			// returns error "2".
			Boolean isCredentialsUpdated;
			if (OPConstants.OSType.isWindows()) {
				isCredentialsUpdated = (peerHAProperties.getProperty("http.poll.connectorport").equals(port))
						&& (peerHAProperties.getProperty("repl.username").equals(username)) && (passwordChanged
								? CryptoUtil.decrypt(peerHAProperties.getProperty("repl.password")).equals(password)
						: true);
			} else {
				isCredentialsUpdated = (peerHAProperties.getProperty("http.poll.connectorport").equals(port));
			}

			if (isCredentialsUpdated) {
			json.put("status", "success");
			json.put("message", successMsg);
			}
			else {
				LOGGER.log(Level.INFO, "[HA] Credentials not properly updated in standby server");
				json.put("status", "error");
				json.put("message", "2");
			}
		}
		else {
			// Nothing was requested, so success is returned with an empty message.
			json.put("status", "success");
			json.put("message", successMsg);
		}
		return json;
	}
	
	/**
	 * Backs up ha.conf, writes the peer's properties and then the new ones into it, and pushes the
	 * result to the standby. The finally block puts the backup back whether or not the push
	 * failed, so the local ha.conf ends unchanged. Failures are logged, not thrown.
	 */
	public static void savePrimaryServerDetails_newImpl(Properties newProps) throws IOException {
		
		try {
		Util.copyFile(OPConstants.HAConstants.HA_CONF_PATH, OPConstants.HAConstants.HA_CONF_BACKUP_PATH);
		Util.writeIntoPropertyFile(OPConstants.HAConstants.HA_CONF_PATH, CreatorHAUtil.getPeerHAProperties());
		Util.writeIntoPropertyFile(OPConstants.HAConstants.HA_CONF_PATH, newProps);
		CreatorHAUtil.syncFiles(Paths.get("conf", "ha.conf").toString(), CreatorHAUtil.getHAProperties(),
		SyncAction.PUSH);
		LOGGER.log(Level.INFO, "[HA] Changed ha.conf pushed to standby server");}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "[HA] Problem while pushing ha.conf to standby server " + exception);
			return;
		}
		finally {
			Util.copyFile(OPConstants.HAConstants.HA_CONF_BACKUP_PATH, OPConstants.HAConstants.HA_CONF_PATH);
		}
	}
	
	public static void restoreFromJson(boolean isBundledDB) throws Exception {
	   
	    // Local and shadows the static haJson. A missing file returns quietly, but after an
	    // IOException it stays empty, and getJSONObject("haData") then throws.
	    JSONObject haJson = new JSONObject();

	    try {
	    	String jsonFilePath=OPConstants.HAConstants.HA_DATA_JSON_PATH;
	        File jsonFile = new File(jsonFilePath);
	        if (!jsonFile.exists()) {
	        	LOGGER.log(Level.SEVERE, "JSON file not found at path: " + jsonFilePath);
	            return;
	        }
	        
	        String jsonContent = new String(Files.readAllBytes(jsonFile.toPath()));
	        haJson = new JSONObject(jsonContent);
	        
	    } catch (IOException exception) {
	    	LOGGER.log(Level.SEVERE, "Error while reading JSON file " + exception);
	    }
	    
	    JSONObject haData = haJson.getJSONObject("haData");
	    JSONObject replData = haJson.getJSONObject("replData");
	    JSONObject publicIpDetails = haJson.optJSONObject("publicIpDetails");
	    
	    // Always replays the setup as "primary", so the pg_hba grants for the peer are applied
	    // again on bundled databases.
	    HAFilesHandler.doHAFileChanges(haData.getString("ipAddr"),haData.getString("connectorPort"),replData.getString("peerProductInstallationDir"),	    		
				replData.getString("replUserName"), replData.getString("replPassword"), haData.getString("peerIp"), haData.getString("peerDBport"), "primary", isBundledDB);
	    
		// The public IP is re-applied only when the flag is true and its details were saved, and
		// only after doHAFileChanges has rebuilt ha.conf.
		if(Boolean.parseBoolean(haJson.get("publicIPConfigured").toString()) && (publicIpDetails!=null)) {	
			HAFilesHandler.configurePublicIP(publicIpDetails.getString("publicIp"), publicIpDetails.getString("Ifname"), publicIpDetails.getString("netmask"));
		}
	}
	
	public static void configurePublicIP(String publicIP, String ifName, String netmask) {
		Properties newProps = new Properties();
		newProps.put("publicIP.enabled", "true");
		newProps.put("publicIP.ipaddr", publicIP);
		newProps.put("publicIP.Ifname", ifName);
		newProps.put("publicIP.netmask", netmask);
		CreatorHAConfig.getInstance().updateHAConf(newProps);
	}

	/**
	 * Only flips the flag; the saved address, interface and netmask entries are left as they were.
	 */
	public static void disablePublicIP() {
		Properties newProps = new Properties();
		newProps.put("publicIP.enabled", "false");
		CreatorHAConfig.getInstance().updateHAConf(newProps);
	}
}
