/*
 * Writes and reverts the on-disk settings for high availability: it resets ha.conf from its sample
 * and fills it with peer details, adds a database initializer property to the product config XML,
 * edits database conf files when the database is bundled, and registers an HA processor in the
 * module start-stop XML. The values entered are also recorded in a JSON file, so restoreFromJson
 * can replay the whole setup later. Two static fields carry state between calls: haClassName is
 * set by haChangesForBundledDB or haChangesForExternalDB and is read afterwards when the processor
 * entry is added, and haJson is filled by createHAJson and then written out. The delete and revert
 * methods undo these edits one file at a time. savePrimaryServerDetails pushes changed settings to
 * the standby and then checks that they arrived.
 */
package com.zoho.creator.onpremise.ha;

import com.adventnet.db.adapter.postgres.PostgresConfUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.configuration.CreatorOPConfJson;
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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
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
     * Shared across calls and only ever added to or overwritten. A key such as publicIpDetails
     * therefore stays from an earlier call even when a later call runs with the public IP
     * disabled.
     */
    private static JSONObject haJson = new JSONObject();
    /**
     * Stays empty until one of the haChangesFor methods runs, so
     * addHAEntryToModuleStartStopProcessor must be called after that step.
     */
    private static String haClassName = "";
    /**
     * Chosen once from the product flag and written as repl.sharename into every ha.conf this
     * class builds.
     */
    private static String windowsShareName = OPConstants.IS_ZOHO_PRODUCT ? "ZohoCreator" : "AppCreator";

    /**
     * Overwrites the whole file with haJson, pretty-printed with an indent of 4. An IOException is
     * only logged, so callers cannot tell that the write failed.
     */
    public static void writeToHAJsonFile() {
        try {
            String jsonFilePath = OPConstants.HAConstants.HA_DATA_JSON_PATH;

            File jsonFile = new File(jsonFilePath);

            if (!jsonFile.exists()) {
                // FileWriter does not create missing parent directories, so they are made here
                // first.
                jsonFile.getParentFile().mkdirs();
                jsonFile.createNewFile();
            }

            try (FileWriter file = new FileWriter(jsonFilePath)) {
                file.write(haJson.toString(4));
            }
        } catch (IOException exception) {
            LOGGER.log(Level.SEVERE, "Error while writing to HA JSON file ", exception);
        }
    }

    /**
     * Copies ha.conf property keys into JSON keys, for example ipaddr becomes haData.ipAddr. A
     * missing property gives null, and org.json drops a key that is put with null, so
     * restoreFromJson later fails on getString for that key.
     */
    public static void createHAJson(Properties haProps) {
        haJson.put("isHAConfigured", true);
        JSONObject haData = new JSONObject();
        haData.put("ipAddr", haProps.getProperty("ipaddr"));
        haData.put("peerIp", haProps.getProperty("peer.ip"));
        haData.put("peerDBport", haProps.getProperty("peer.db.port"));
        haData.put("connectorPort", haProps.getProperty("http.poll.connectorport"));

        haJson.put("haData", haData);

        JSONObject replData = new JSONObject();
        // Stored as the string "false" or "true", not as a JSON boolean.
        replData.put("replUseCredentials", haProps.getProperty("repl.usecredentials", "false"));
        replData.put("replUserName", haProps.getProperty("repl.username"));
        replData.put("replPassword", haProps.getProperty("repl.password"));
        replData.put("peerProductInstallationDir", haProps.getProperty("repl.remoteinstallationDir"));

        haJson.put("replData", replData);


        // When publicIP.enabled is absent the flag is false, and publicIpDetails is then left as
        // it already was in haJson.
        boolean isPublicIPEnabled = Boolean.parseBoolean(haProps.getProperty("publicIP.enabled","false"));
            haJson.put("publicIPConfigured", isPublicIPEnabled);
            if(isPublicIPEnabled){
                JSONObject PublicIpData = new JSONObject();
                PublicIpData.put("publicIp", haProps.getProperty("publicIP.ipaddr"));
                PublicIpData.put("Ifname", haProps.getProperty("publicIP.Ifname"));
                PublicIpData.put("netmask", haProps.getProperty("publicIP.netmask"));
                haJson.put("publicIpDetails", PublicIpData);
            }

        // Written once at the end, so the file holds the result of this whole call.
        writeToHAJsonFile();
    }

    /**
     * The order of steps matters. The sample conf is copied over ha.conf first so earlier settings
     * are reset, then the product XML is edited and the properties are built. The DB branch writes
     * ha.conf and sets haClassName, the processor entry is registered with that class name, and
     * finally the JSON record is written.
     */
    public static void doHAFileChanges(String machineIP, String peerServerPort, String peerProductInstallationDir, String peerMachineUsername, String peerMachinePassword, String peerIP, String peerDatabasePort, String serverType, boolean isBundledDB) throws Exception {
        Util.copyFile(OPConstants.HAConstants.HA_SAMPLE_CONF_PATH, OPConstants.HAConstants.HA_CONF_PATH);
        configureHAProdConfigChanges();
        Properties newProps = new Properties();

        newProps.put("ipaddr", machineIP);
        newProps.put("http.poll.connectorport", peerServerPort);
        newProps.put("repl.remoteinstallationDir", peerProductInstallationDir);
        newProps.put("repl.username", peerMachineUsername);
        newProps.put("repl.password", peerMachinePassword);

        // Worked cases: on Windows with a non-empty password the value is true. On any OS,
        // including Windows with an empty password, it is true if the PEM file exists. Otherwise
        // it is false, for example on Linux with a password but no PEM file.
        if (OPConstants.OSType.isWindows() && !peerMachinePassword.isEmpty()) {
            newProps.put("repl.usecredentials", "true");
        } else if (HAUtil.PEM_FILE_PATH.toFile().exists()) {
            newProps.put("repl.usecredentials", "true");
        } else {
            newProps.put("repl.usecredentials", "false");
        }

        newProps.put("repl.sharename", windowsShareName);
        newProps.put("peer.ip", peerIP);
        newProps.put("peer.db.port", peerDatabasePort);

        // Both lists are comma-separated relative paths built with the platform separator.
        newProps.put("repl.filelist", getReplFileList());
        newProps.put("repl.mirrorlist", getMirrorList());

        if (isBundledDB) {
            haChangesForBundledDB(newProps, serverType);
        } else {
            haChangesForExternalDB(newProps);
        }

        addHAEntryToModuleStartStopProcessor(haClassName);

        createHAJson(newProps);

    }

    /**
     * Existing repl.username and repl.password lines are removed before they are appended again,
     * so running this twice still leaves a single pair in the DB params file. The two takeover
     * handlers are listed in one comma-separated value, with the database handler first.
     */
    public static void haChangesForBundledDB(Properties haConf, String serverType) throws Exception {
        haClassName = OPConstants.HAConstants.HATypes.DataBaseHA.getClassName();

        String dbParamsConf = OPConstants.DBType.PGSQL.getHandler().dbVariant.dbParamsConf;

        Util.findAndReplaceInFile(dbParamsConf, "repl.username=" + Configuration.getString("ha.repl.username"), "");
        Util.findAndReplaceInFile(dbParamsConf, "repl.password=" + Configuration.getString("ha.repl.password"), "");

        Util.appendLinesToFile(dbParamsConf, "repl.username=" + Configuration.getString("ha.repl.username"));
        Util.appendLinesToFile(dbParamsConf, "repl.password=" + Configuration.getString("ha.repl.password"));

        // The leading newline keeps the new setting on its own line when the file does not end
        // with a line break.
        Util.appendLinesToFile(OPConstants.PGSQL_EXT_CONF, "\nlisten_addresses = '*'");
        Util.appendLinesToFile(OPConstants.PGSQL_EXT_CONF, "wal_log_hints = on");

        haConf.put("takeover.handlers", "com.zoho.mickey.ha.db.postgres.PostgresTakeOverHandler,com.zoho.creator.onpremise.ha.HATakeOverHandler");

        Util.writeIntoPropertyFile(OPConstants.HAConstants.HA_CONF_PATH, haConf);

        // Only the primary grants access. The /32 suffix limits each rule to the single peer
        // address: the first rule covers all databases and the second covers replication, both
        // with md5 authentication.
        if (serverType.equals("primary")) {
            PostgresConfUtil.grantAccessForHost(haConf.getProperty("peer.ip") + "/32", "all", "all", "md5", "host", false);
            PostgresConfUtil.grantAccessForHost(haConf.getProperty("peer.ip") + "/32", "replication", "all", "md5", "host", true);
        }
    }

    /**
     * An external database gets only the application takeover handler and no edits to database
     * files.
     */
    public static void haChangesForExternalDB(Properties haConf) throws Exception {
        haClassName = OPConstants.HAConstants.HATypes.HA.getClassName();
        haConf.put("takeover.handlers", "com.zoho.creator.onpremise.ha.HATakeOverHandler");
        Util.writeIntoPropertyFile(OPConstants.HAConstants.HA_CONF_PATH, haConf);
    }

    /**
     * Adds one dbinitializer property to the first configuration element whose name attribute is
     * postgres; the break stops after that first match. The document is written back even when no
     * such element exists.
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


    /**
     * On Linux this gives, for example, conf/MasterIV,conf/MasterKey,...,fixes,zcfs, ending with a
     * trailing comma.
     */
    public static String getReplFileList() {
        return "conf" + File.separator + "MasterIV,conf" + File.separator + "MasterKey,"
                + "conf" + File.separator + "CreatorKEK,conf" + File.separator + "server.keystore,"
                + "conf" + File.separator + "onpremise_configurations.yml,"
                + "conf" + File.separator + "oauth_configurations.yml,"
                + "conf" + File.separator + "install.txt,"
                + "fixes,zcfs,";
    }

    /**
     * Each entry carries a numeric prefix before a colon, for example 1:conf/udt on Linux, and the
     * list ends with a comma.
     */
    public static String getMirrorList() {
        return "1:conf" + File.separator + "udt,2:lib,3:fixes,4:zcfs," + "5:conf" + File.separator + "Migration,";
    }

    /**
     * The element is matched by tag ModuleStartStopProcessor, with a PROCESSOR_NAME value taken
     * from conditionValues (just HA). It is given PROCESSOR_NAME=HA and the supplied CLASSNAME.
     * deleteHAEntryFromHAModuleStartStopProcessor makes the same call but passes null for the
     * attributes.
     */
    public static void addHAEntryToModuleStartStopProcessor(String haClassName) throws IOException, SAXException, ParserConfigurationException {
        LOGGER.log(Level.INFO, "[HA] Adding HA Entry to module-startstop-processors");

        // Create XML file if not exists
        if (!Files.exists(Path.of(OPConstants.HA_MODULE_STARTSTOP_PROCESSOR_PATH))) {
            createHAModuleStartStopXML();
        }

        ArrayList<String> conditionValues = new ArrayList<>();
        conditionValues.add("HA");
        HashMap<String, String> elemAttrs = new HashMap<>();
        elemAttrs.put("PROCESSOR_NAME", "HA");
        elemAttrs.put("CLASSNAME", haClassName);

        Util.updateXMLElement(OPConstants.HA_MODULE_STARTSTOP_PROCESSOR_PATH,
                "ModuleStartStopProcessor",
                "ModuleStartStopProcessor",
                "PROCESSOR_NAME",
                conditionValues,
                elemAttrs
        );
    }

    /**
     * The root tag matches the tag name that addHAEntryToModuleStartStopProcessor passes to
     * Util.updateXMLElement.
     */
    private static void createHAModuleStartStopXML() throws IOException, ParserConfigurationException {

        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        Document doc = docBuilder.newDocument();
        Element rootElement = doc.createElement("ModuleStartStopProcessor");
        doc.appendChild(rootElement);

        Util.writeIntoXMLFile(doc, OPConstants.HA_MODULE_STARTSTOP_PROCESSOR_PATH);
    }

    /**
     * A null Criteria reads every row of FOSNodeDetails, and for each row the String in column 1
     * is treated as an IP address.
     */
    public static void deleteHBAEntry() throws DataAccessException {
        DataObject dataObject = DataAccess.get("FOSNodeDetails", (Criteria) null);
        Iterator rowIterator = dataObject.getRows("FOSNodeDetails");
        while (rowIterator.hasNext()) {
            Row row = (Row) rowIterator.next();
            String ipAddress = (String) row.get(1);
            Util.findAndReplaceInFile(OPConstants.PG_HBA_CONF, ".*(?<![\\w.])" + Pattern.quote(ipAddress) + "(?![\\w.]).*", "");
        }
    }

    /**
     * Undoes the database file edits made by haChangesForBundledDB. The DB params file is found
     * from the database type in the current conf rather than a fixed type.
     */
    public static void deleteHAConfigurations() {
        String dbParamsConf = CreatorOPConfJson.getInstance().getDBConf().getDBType().getHandler().dbVariant.dbParamsConf;

        Util.findAndReplaceInFile(dbParamsConf, "repl.username=" + Configuration.getString("ha.repl.username"), "");
        Util.findAndReplaceInFile(dbParamsConf, "repl.password=" + Configuration.getString("ha.repl.password"), "");

        // The asterisk is escaped because this text is used as a pattern; it matches the literal
        // line listen_addresses = '*'.
        Util.findAndReplaceInFile(OPConstants.PGSQL_EXT_CONF, "listen_addresses = '\\*'", "");
        Util.findAndReplaceInFile(OPConstants.PGSQL_EXT_CONF, "wal_log_hints = on", "");
    }

    /**
     * Returns early when the XML file is missing. Otherwise it matches the same HA element as the
     * add method, passing null attributes.
     */
    public static void deleteHAEntryFromHAModuleStartStopProcessor() throws IOException, SAXException, ParserConfigurationException {
        File haModuleXMLFile = new File(OPConstants.HA_MODULE_STARTSTOP_PROCESSOR_PATH);
        if (!haModuleXMLFile.exists()) {
            LOGGER.log(Level.INFO, "[HA] HA module-startstop-processors.xml does not exist, nothing to delete");
            return;
        }

        ArrayList<String> conditionValues = new ArrayList<>();
        conditionValues.add("HA");

        Util.updateXMLElement(OPConstants.HA_MODULE_STARTSTOP_PROCESSOR_PATH,
                "ModuleStartStopProcessor",
                "ModuleStartStopProcessor",
                "PROCESSOR_NAME",
                conditionValues,
                null
        );
    }

    /**
     * Removes only the first dbinitializer property found under the first postgres configuration
     * element; getElementsByTagName searches all descendants. The document is written back on
     * every path, including when nothing matched.
     */
    public static void revertHAProdConfigChanges() throws Exception {
        Document doc = Util.readXMLFile(OPConstants.PRODUCT_CONFIG_XML);

        NodeList configNodes = doc.getElementsByTagName("configuration");
        for (int i = 0; i < configNodes.getLength(); i++) {
            Node node = configNodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element configElement = (Element) node;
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
                    Util.writeIntoXMLFile(doc, OPConstants.PRODUCT_CONFIG_XML);
                    return;
                }
            }
        }
        Util.writeIntoXMLFile(doc, OPConstants.PRODUCT_CONFIG_XML);
    }

    /**
     * Applies the new properties to the local HA conf and reloads them. It always reports success
     * with the no-action-on-standby message.
     */
    public static JSONObject saveStandbyServerDetails(Properties newProp) throws Exception {
        JSONObject json = new JSONObject();
        CreatorHAConfig.getInstance().updateHAConf(newProp);
        CreatorHAUtil.loadHAProps();
        json.put("status", OPConstants.HAConstants.HAResponse.SUCCESS.getResponse());
        json.put("message", OPConstants.HAConstants.HAResponse.NO_ACTION_STANDBY.getResponse());
        return json;
    }

    /**
     * Returns a JSON object with a status and a message. Message 1 means the peer was unreachable
     * on a non-Windows OS, and message 2 means the standby did not show the new values after the
     * push. An empty newProp returns success with an empty message.
     */
    public static JSONObject savePrimaryServerDetails(Properties newProp) throws Exception {
        Properties peerHAProperties = CreatorHAUtil.getPeerHAProperties();
        JSONObject json = new JSONObject();
        String successMsg = "";
        int updateScheduleTimeinSeconds = 15;

        // String.valueOf turns a missing key into the text "null", and that text is what gets
        // compared below.
        String port = String.valueOf(newProp.get("http.poll.connectorport"));
        String username = String.valueOf(newProp.get("repl.username"));
        String password = String.valueOf(newProp.get("repl.password"));
        boolean publicIPChanged = false;
        // A public IP change is detected only when the new properties contain publicIP.enabled;
        // the two values are compared as booleans.
        if (newProp.get("publicIP.enabled") != null) {
            publicIPChanged = Boolean.parseBoolean(peerHAProperties.getProperty("publicIP.enabled")) != Boolean.parseBoolean(newProp.get("publicIP.enabled").toString());
        }
        // An empty password counts as no change. Otherwise the stored encrypted peer password is
        // decrypted before it is compared.
        boolean passwordChanged = !password.isEmpty() && !CryptoUtil.decrypt(peerHAProperties.getProperty("repl.password")).equals(password);
        boolean portChanged = !peerHAProperties.getProperty("http.poll.connectorport").equals(port);
        boolean usernameChanged = !peerHAProperties.getProperty("repl.username").equals(username);
        if (!newProp.isEmpty()) {
            // With a peer health status of 0, the secondary's config is updated and ha.conf is
            // pushed. After a 15000 ms wait, a credential change on Windows restarts the
            // secondary, while a port or public IP change shuts it down, and then there is a
            // second wait.
            if (HATask.reloadAndGetPeerHealthStatus() == 0) {
                LOGGER.log(Level.INFO, "[HA] Updating Primary server changes through Mickey Implementation");
                HAUtil.updateSecondaryHAConfig(newProp);
                savePrimaryServerDetails_newImpl(newProp);
                Thread.sleep(updateScheduleTimeinSeconds * 1000);
                if (OPConstants.OSType.isWindows() && (usernameChanged || passwordChanged)) {
                    successMsg =  OPConstants.HAConstants.HAResponse.RESTART_REQUIRED.getResponse();
                    HAUtil.restartSecondaryServer();
                } else if (portChanged || publicIPChanged) {
                    successMsg = OPConstants.HAConstants.HAResponse.SHUTDOWN_STANDBY.getResponse();
                    HAUtil.shutDownSecondaryServer();
                }
                Thread.sleep(updateScheduleTimeinSeconds * 1000);
            } else {
                // With a different health status, only Windows pushes ha.conf; every other OS
                // returns error message 1 without changing anything.
                if (OPConstants.OSType.isWindows()) {
                    LOGGER.log(Level.INFO, "[HA] Updating Primary server changes through New Implementation");
                    savePrimaryServerDetails_newImpl(newProp);
                } else {
                    json.put("status", OPConstants.HAConstants.HAResponse.ERROR.getResponse());
                    json.put("message", "1");
                    return json;
                }
                successMsg = OPConstants.HAConstants.HAResponse.NO_ACTION_PRIMARY.getResponse();
                Thread.sleep(updateScheduleTimeinSeconds * 1000);
            }
            // Reloaded after the waits so that the check below reads the values that are current
            // after the push.
            CreatorHAUtil.loadHAProps();
            peerHAProperties = CreatorHAUtil.getPeerHAProperties();

            Boolean isCredentialsUpdated;
            // Windows checks the port and the username, and also the password if it was changed;
            // other OS types check only the port.
            if (OPConstants.OSType.isWindows()) {
                isCredentialsUpdated = peerHAProperties.getProperty("http.poll.connectorport").equals(port)
                            && peerHAProperties.getProperty("repl.username").equals(username);
                if (passwordChanged) {
                    isCredentialsUpdated = isCredentialsUpdated && CryptoUtil.decrypt(peerHAProperties.getProperty("repl.password")).equals(password);
                }
            } else {
                 isCredentialsUpdated = peerHAProperties.getProperty("http.poll.connectorport").equals(port);
            }

            if (isCredentialsUpdated){
                json.put("status", OPConstants.HAConstants.HAResponse.SUCCESS.getResponse());
                json.put("message", successMsg);
            } else {
                LOGGER.log(Level.INFO, "[HA] Credentials not properly updated in standby server");
                json.put("status", OPConstants.HAConstants.HAResponse.ERROR.getResponse());
                json.put("message", "2");
            }
            return json;
        } else {
            json.put("status", OPConstants.HAConstants.HAResponse.SUCCESS.getResponse());
            json.put("message", successMsg);
        }
        return json;
    }

    /**
     * Backs up ha.conf, writes the peer properties and then the new ones into it, and pushes
     * conf/ha.conf to the standby. The finally block always copies the backup back, so the local
     * ha.conf ends unchanged and only the pushed copy carries the new values. Push failures are
     * only logged, but an IOException from the restore copy is thrown.
     */
    public static void savePrimaryServerDetails_newImpl(Properties newProps) throws IOException {
        try {
            Util.copyFile(OPConstants.HAConstants.HA_CONF_PATH, OPConstants.HAConstants.HA_CONF_BACKUP_PATH);
            Util.writeIntoPropertyFile(OPConstants.HAConstants.HA_CONF_PATH, CreatorHAUtil.getPeerHAProperties());
            Util.writeIntoPropertyFile(OPConstants.HAConstants.HA_CONF_PATH, newProps);
            CreatorHAUtil.syncFiles(Paths.get("conf", "ha.conf").toString(), CreatorHAUtil.getHAProperties(), SyncAction.PUSH);
            LOGGER.log(Level.INFO, "[HA] Changed ha.conf pushed to standby server");

            LOGGER.log(Level.INFO, "[HA] Changed ha.conf pushed to standby server");
            return;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "[HA] Problem while pushing ha.conf to standby server ", exception);
        } finally {
            Util.copyFile(OPConstants.HAConstants.HA_CONF_BACKUP_PATH, OPConstants.HAConstants.HA_CONF_PATH);
        }
    }

    /**
     * The local haJson hides the static field, which doHAFileChanges fills again while it rewrites
     * the JSON file. getString, getJSONObject and get throw when a key is missing, so a record
     * without haData, replData or publicIPConfigured stops the restore. The setup is always
     * replayed as primary.
     */
    public static void restoreFromJson(boolean isBundledDB) throws Exception {
        JSONObject haJson = Util.readJsonFile(OPConstants.HAConstants.HA_DATA_JSON_PATH);
        JSONObject haData = haJson.getJSONObject("haData");
        JSONObject replData = haJson.getJSONObject("replData");

        JSONObject publicIpDetails = haJson.optJSONObject("publicIpDetails");

        doHAFileChanges(haData.getString("ipAddr"),
                haData.getString("connectorPort"),
                replData.getString("peerProductInstallationDir"),
                replData.getString("replUserName"),
                replData.getString("replPassword"),
                haData.getString("peerIp"),
                haData.getString("peerDBport"),
                "primary",
                isBundledDB);
        // The public IP is restored only when the flag is true and the details object exists.
        if(Boolean.parseBoolean(haJson.get("publicIPConfigured").toString()) && publicIpDetails != null){
            configurePublicIP(publicIpDetails.getString("publicIp"),
                    publicIpDetails.getString("Ifname"),
                    publicIpDetails.getString("netmask"));
        }
    }



    /**
     * Passes all four publicIP keys, with enabled set to true, to the HA conf in a single update.
     */
    public static void configurePublicIP(String publicIP, String ifName, String netmask) throws IOException {
        Properties newProps = new Properties();
        newProps.put("publicIP.enabled","true");
        newProps.put("publicIP.ipaddr",publicIP);
        newProps.put("publicIP.Ifname",ifName);
        newProps.put("publicIP.netmask",netmask);
        CreatorHAConfig.getInstance().updateHAConf(newProps);

    }

    /**
     * Sets only the enabled key to false, so the other publicIP keys are not passed in this
     * update.
     */
    public static void disablePublicIP() throws IOException{
        Properties newProps = new Properties();
        newProps.put("publicIP.enabled","false");
        CreatorHAConfig.getInstance().updateHAConf(newProps);
    }


}
