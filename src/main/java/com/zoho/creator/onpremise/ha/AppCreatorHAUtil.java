/*
 * Manages the high-availability link between this server and its peer: it reads the local ha.conf,
 * fetches the peer's copy, copies files between the two machines, saves connection settings
 * entered over HTTP, removes the standby setup, and sends HA alert mails. All state is static and
 * shared: haProperties is the local configuration, peerHAProperties is the peer's, and
 * fileSyncConfig is built once and reused by every transfer. To fetch or send ha.conf, the code
 * backs up the local ha.conf, overwrites it in place, transfers it, then restores it from the
 * backup. Peer settings are empty until loadHAProps has run, so the methods that read them depend
 * on that call coming first.
 */
package com.zoho.creator.onpremise.ha;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.framework.utils.FileUtils;
import com.zoho.framework.utils.crypto.CryptoUtil;
import com.zoho.mickey.ha.HAUtil;
import com.zoho.mickey.ha.task.MonitorReplication;
import com.zoho.servicelauncher.util.OPConstants;
import com.zoho.servicelauncher.util.Util;
import com.zoho.toolkit.filesync.DefaultFileSynchronizer;
import com.zoho.toolkit.filesync.SyncAction;
import com.zoho.toolkit.filesync.configurations.FileSyncConfig;
import com.zoho.toolkit.filesync.configurations.SynchronizationBuilder;
import com.zoho.toolkit.filesync.internal.FileSynchronizer;
import com.zoho.toolkit.filesync.internal.PasswordProvider;
import com.zoho.toolkit.filesync.robocopy.RobocopyConfig;
import com.zoho.toolkit.filesync.robocopy.RobocopyLog;
import com.zoho.toolkit.filesync.rsync.RsyncConfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AppCreatorHAUtil {

    /**
     * Shared with the other HA classes in this package; every message is tagged "[HA]" so it can
     * be filtered.
     */
    static final Logger LOGGER = Logger.getLogger(AppCreatorHAUtil.class.getName());

    /**
     * Local HA settings; replaced whenever ha.conf is read again, and loaded lazily by
     * getHAProperties.
     */
    private static Properties haProperties = new Properties();
    /**
     * Settings read from the peer's ha.conf; stays empty until loadHAProps has pulled the file at
     * least once.
     */
    private static Properties peerHAProperties = new Properties();
    /**
     * Set once in the static block below and never changed afterwards; stays false if the lookup
     * throws.
     */
    private static Boolean isHAEnabled = false;
    /**
     * Assigned when settings are loaded or pushed, but this class reads values through
     * CreatorHAConfig.getInstance() instead.
     */
    private static CreatorHAConfig config = null;
    /**
     * Cached transfer configuration: the first call to getFileSyncConfig fixes the host, share and
     * credentials for the rest of the process.
     */
    private static FileSyncConfig fileSyncConfig = null;

    static {
        try {
            // Any failure leaves HA reported as disabled, which turns pushLicenseFilesToStandby
            // into a no-op.
            isHAEnabled = HASetup.isHAEnabled("HA");
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "[HA] Error while fetching HA Status {0}", ex.getMessage());
        }
    }

    public static Properties getHAProperties() {
        try {
            // An empty object means either the file was never read or the last read failed, so a
            // failed read is retried on the next call.
            if (haProperties.isEmpty()) {
                haProperties = FileUtils.readPropertyFile(new File(OPConstants.HAConstants.HA_CONF_PATH));
            }
        } catch (IOException ex) {
            // The failure is only logged, and the caller gets the empty properties back.
            LOGGER.log(Level.SEVERE, "[HA] IOException while fetching HA Configuration {0}", new Object[]{ex.getMessage()});
        }
        return haProperties;
    }

    public static Properties getPeerHAProperties() {
        // Returns the shared object itself, and it is empty until loadHAProps succeeds.
        return peerHAProperties;
    }

    public static boolean isHAEnabled() {
        return isHAEnabled;
    }

    public static void deleteStandbyServer() throws Exception {
        // Tears down the standby setup in this order: the HA module entry, the HA config file and
        // directory, the listen_addresses and wal_log_hints lines in the PostgreSQL extra config,
        // then the client auth lines. The FOSNodeDetails rows are deleted last because
        // deleteHBAEntry reads the node IPs from them.
        deleteHAEntryFromModuleXML();
        Util.deleteFile(OPConstants.HAConstants.HA_CONF_PATH);
        Util.deleteDir(new File(OPConstants.HAConstants.HA_DIR_PATH));
        Util.findAndReplaceInFile(OPConstants.PGSQL_EXT_CONF, ".*listen_addresses.*", "");
        Util.findAndReplaceInFile(OPConstants.PGSQL_EXT_CONF, "wal_log_hints.*", "");
        deleteHBAEntry();

        DeleteQuery delQuery = new DeleteQueryImpl("FOSNodeDetails");
        DataAccess.delete(delQuery);
    }

    private static void deleteHBAEntry() throws DataAccessException {
        DataObject dataObject = DataAccess.get("FOSNodeDetails", (Criteria) null);
        Iterator rowIterator = dataObject.getRows("FOSNodeDetails");
        while (rowIterator.hasNext()) {
            Row row = (Row) rowIterator.next();
            // Column 1 of each FOSNodeDetails row is taken to hold the node's IP address.
            String ipAddress = (String) row.get(1);
            Util.findAndReplaceInFile(OPConstants.PG_HBA_CONF, ".*(?<![\\w.])" + Pattern.quote(ipAddress) + "(?![\\w.]).*", "");
        }
    }

    public static void deleteHAEntryFromModuleXML() throws IOException, SAXException, ParserConfigurationException {
        Document doc = Util.readXMLFile(OPConstants.MODULE_STARTSTOP_PROCESSOR_PATH);
        Element root = doc.getDocumentElement();
        NodeList nodeList = root.getElementsByTagName("ModuleStartStopProcessor");
        // getElementsByTagName returns a live list that shrinks as nodes are removed, so walking
        // backwards keeps the indexes still to be visited valid.
        for (int i = nodeList.getLength() - 1; i >= 0; i--) {
            Element element = (Element) nodeList.item(i);
            if (element.getAttribute("PROCESSOR_NAME").equals("HA")) {
                root.removeChild(nodeList.item(i));
            }
        }
        Util.writeIntoXMLFile(doc, OPConstants.MODULE_STARTSTOP_PROCESSOR_PATH);
    }

    public static JSONObject getHAConfigJSON() {
        JSONObject json = new JSONObject();
        // The *1 and *2 suffixes are not paired the same way: appserver1 is the local IP but
        // webserverport1 is the peer's port, and appserver2 is the peer IP but webserverport2 is
        // the local port.
        json.put("appserver1", getHAProperties().getProperty("ipaddr"));
        json.put("appserver2", getHAProperties().getProperty("peer.ip"));
        json.put("webserverport1", peerHAProperties.getProperty("http.poll.connectorport"));
        json.put("webserverport2", getHAProperties().getProperty("http.poll.connectorport"));
        // Only Windows transfers use a replication account, so the username keys appear only there
        // and the passwords are always sent as empty strings.
        if (OPConstants.OSType.isWindows()) {
            json.put("username1", peerHAProperties.getProperty("repl.username"));
            json.put("password1", "");
            json.put("username2", getHAProperties().getProperty("repl.username"));
            json.put("password2", "");
        }
        return json;
    }

    public static void loadHAProps() throws IOException {
        loadHAProps(false);
    }

    public static void loadHAProps(boolean reloadProps) throws IOException {
        try {
            // Re-reading here matters because the syncFiles call below takes the peer IP and
            // credentials from these freshly loaded local settings.
            haProperties = FileUtils.readPropertyFile(new File(OPConstants.HAConstants.HA_CONF_PATH));
            config = CreatorHAConfig.getInstance(reloadProps);
            // The local ha.conf is backed up first because the PULL below writes the peer's
            // ha.conf over the same path.
            Util.copyFile(OPConstants.HAConstants.HA_CONF_PATH, OPConstants.HAConstants.HA_CONF_BACKUP_PATH);
            syncFiles("conf"+File.separator+"ha.conf", getHAProperties(), SyncAction.PULL);
            // Whatever now sits at the local ha.conf path is taken to be the peer's configuration.
            peerHAProperties = FileUtils.readPropertyFile(new File(OPConstants.HAConstants.HA_CONF_PATH));
            LOGGER.log(Level.INFO, "[HA] Standby HA properties read successfully");

        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "[HA] Problem while getting standby HA properties ", exception);
        } finally {
            // Puts the local ha.conf back even when the pull or read failed. If this call's backup
            // step never ran, an older backup file is restored instead.
            if (new File(OPConstants.HAConstants.HA_CONF_BACKUP_PATH).exists()) {
                Util.copyFile(OPConstants.HAConstants.HA_CONF_BACKUP_PATH, OPConstants.HAConstants.HA_CONF_PATH);
            }
        }

    }
    
    public static FileSyncConfig getFileSyncConfig(String ipAddr, String shareName, boolean useCredentials, String userName,
            String password, PasswordProvider passwordProvider, String pemFilePath){
        // After the first build, every argument is ignored, so changing the peer IP or credentials
        // takes effect only once the process restarts.
        if(fileSyncConfig!=null){
            return fileSyncConfig;
        }
        FileSyncConfig.Builder builder = FileSyncConfig.builder()
                .machineName(ipAddr);
        if (OPConstants.OSType.isWindows()) {
            LOGGER.log(Level.INFO,"Windows Robocopy config builder");
            RobocopyConfig.Builder robocopyConfigBuilder=RobocopyConfig.builder();
            robocopyConfigBuilder.shareName(shareName);
            robocopyConfigBuilder.username(userName);
            robocopyConfigBuilder.useCredentials(useCredentials);
            // The Windows transfer looks for its PowerShell helper scripts in SERVER_HOME/bin.
            robocopyConfigBuilder.powershellScriptPath(String.valueOf(Paths.get(OPConstants.SERVER_HOME,"bin")));
            robocopyConfigBuilder.requiresRobocopyLogging(RobocopyLog.BOTH);
            // Both password sources are optional here; the builder gets only the ones that are
            // non-null.
            if(passwordProvider!=null){
                robocopyConfigBuilder.passwordProvider(passwordProvider);
            }
            if(password!=null){
                robocopyConfigBuilder.password(password.toCharArray());
            }
            RobocopyConfig robocopyConfig = robocopyConfigBuilder.build();
            builder = builder.config(robocopyConfig);
        } else {
            LOGGER.log(Level.INFO,"Linux Rsync config builder");
            RsyncConfig.Builder rsyncConfigBuilder=RsyncConfig.builder();
            rsyncConfigBuilder.username(userName);
            rsyncConfigBuilder.useCredentials(useCredentials);
            rsyncConfigBuilder.pemFilePath(pemFilePath);
            RsyncConfig rsyncConfig = rsyncConfigBuilder.build();
            builder = builder.config(rsyncConfig);
        }
        fileSyncConfig=builder.build();
        return fileSyncConfig;
    }
    
    public static boolean syncFiles(String ipAddress, String fileName, String source,
            String destination, SyncAction action, String shareName, boolean useCredentials,
            String userName, String password, PasswordProvider passwordProvider, String pemFilePath){
        try{
            SynchronizationBuilder synchronizationBuilder=SynchronizationBuilder.builder()
                    .fileSyncConfig(getFileSyncConfig(ipAddress, shareName, useCredentials, userName, 
                            password, passwordProvider, pemFilePath))
                    .sourcePath(source)
                    .destinationPath(destination)
                    .addFile(fileName)
                    .syncAction(action)
                    .build();
            FileSynchronizer defaultFileSynchronizer = new DefaultFileSynchronizer();
            // Success means an empty per-file result map, so any entry counts as a failure.
            // Failures are logged and returned as false, never thrown, and the callers in this
            // class ignore the result.
            if(defaultFileSynchronizer.sync(synchronizationBuilder).getFileResultMap().isEmpty()){
                 return true;
               }else{
                LOGGER.log(Level.SEVERE,"Exception while pushing the file");
                   return false;
               }
        }
        catch(Exception exception){
            LOGGER.log(Level.SEVERE, "Exception while pushing the file"+exception);
            return false;
        }
    }
    
    public static boolean syncFiles(String filePath,Properties haProperties,SyncAction action) throws Exception {
        // Fills in the transfer settings from ha.conf. Share name defaults to AppCreator,
        // credentials default to off, and the password is null so the password provider supplies
        // it. Source is SERVER_HOME and destination is the peer's remote path.
        return syncFiles(
                haProperties.getProperty("peer.ip")
                ,filePath,OPConstants.SERVER_HOME,HAUtil.getRemotePath(),action,haProperties.getProperty("repl.sharename","AppCreator"),
                Boolean.valueOf(haProperties.getProperty("repl.usecredentials", "false")).booleanValue(),
                haProperties.getProperty("repl.username"),null,
                (PasswordProvider) Class.forName(haProperties.getProperty("repl.passwordprovider", "com.zoho.mickey.ha.DefaultPasswordProvider")).newInstance(),
                String.valueOf(HAUtil.PEM_FILE_PATH));
    }

    public static void pushFilesToStandby() throws Exception {
        // The lock file marks the first start after HA setup, and only on that start are the key,
        // customer config and install files sent.
        File haLockFile= new File(OPConstants.SERVER_HOME+File.separator+"bin"+File.separator+"hafirststartup.lock");
        if (haLockFile.exists()) {
            // MasterIv and MasterKey are copied together so the standby can decrypt what this
            // server encrypted, such as the stored replication password.
            syncFiles(Paths.get("conf", "MasterIv").toString(), getHAProperties(), SyncAction.PUSH);
            syncFiles(Paths.get("conf", "MasterKey").toString(), getHAProperties(), SyncAction.PUSH);
            syncFiles(Paths.get("conf", "customer-config.xml").toString(), getHAProperties(), SyncAction.PUSH);
            syncFiles(Paths.get("conf", "install.txt").toString(), getHAProperties(), SyncAction.PUSH);
            pushLicenseFilesToStandby();
            LOGGER.log(Level.INFO, "[HA] Files pushed to standby");
        }
        // Deleting the lock file is reached whether or not the files were pushed, so they are sent
        // at most once. If a syncFiles call throws above, this line is skipped and the next start
        // tries again. The log shows whether the delete worked.
        LOGGER.log(Level.INFO, "[HA]  Delete HA Startup Lock File , Exit code :: {0}",haLockFile.delete());
    }

    /**
     * Method to replicate the License Files from Primary to Standby Server
     */
    
    public static void pushLicenseFilesToStandby() {
        try{
            // Runs only when HA is enabled, and any failure is logged and swallowed, so a license
            // push never aborts the caller.
            if (isHAEnabled()) {
                syncFiles(Paths.get("lib", "AdventNetLicense.xml").toString(), getHAProperties(), SyncAction.PUSH);
                syncFiles(Paths.get("lib", "Free.xml").toString(), getHAProperties(), SyncAction.PUSH);
                syncFiles(Paths.get("lib", "product.dat").toString(), getHAProperties(), SyncAction.PUSH);
                syncFiles(Paths.get("lib", "petinfo.dat").toString(), getHAProperties(), SyncAction.PUSH);
                LOGGER.log(Level.INFO, "[HA] License Files pushed to standby");
            }
        } catch(Exception ex){
            LOGGER.log(Level.SEVERE, "[HA] Problem while Pushing License Files :: {0}",ex.getMessage());
        }
    }

    public static JSONObject saveStandbyServerDetails(HttpServletRequest request) throws Exception {
        JSONObject json = new JSONObject();
        Properties newProp = new Properties();
        // Only the keys collected in newProp are written to ha.conf.
        newProp.put("http.poll.connectorport", request.getParameter("port"));

        if (OPConstants.OSType.isWindows()) {
            newProp.put("repl.username", request.getParameter("username"));
            String password = request.getParameter("password");
            // An empty password keeps whatever password is already stored. A non-empty one is
            // saved encrypted with mode 2.
            if (!password.equals("")) {
                newProp.put("repl.password", CryptoUtil.encrypt(request.getParameter("password"), 2));
            }
        }
        Util.writeIntoPropertyFile(OPConstants.HAConstants.HA_CONF_PATH, newProp);
        // Re-reads the file so the static cache and CreatorHAConfig both see the new values.
        haProperties = FileUtils.readPropertyFile(new File(OPConstants.HAConstants.HA_CONF_PATH));
        CreatorHAConfig.getInstance(true);
        json.put("status", "success");
        json.put("message", "noactionstandby");
        return json;
    }

    public static JSONObject savePrimaryServerDetails(HttpServletRequest request) throws Exception {
        JSONObject json = new JSONObject();
        String successMsg = "";
        // Wait after pushing config and after a restart or shutdown, giving the standby time to
        // act before the result is checked.
        int updateScheduleTimeinSeconds = 15;
        String port = request.getParameter("port");
        String username = request.getParameter("username");
        String password = request.getParameter("password");
        boolean passwordChanged = false;
        boolean usernameChanged;
        // A password counts as changed only when it is non-empty and differs from the peer's
        // decrypted stored password, so an empty field means "keep the current one".
        if (!(password.equals("") || CryptoUtil.decrypt(peerHAProperties.getProperty("repl.password")).equals(password))) {
            passwordChanged = true;
        }
        boolean portChanged = !peerHAProperties.getProperty("http.poll.connectorport").equals(port);
        usernameChanged = !peerHAProperties.getProperty("repl.username").equals(username);
        // Holds only the changed keys. The username and password are sent only on Windows, even
        // though they are compared on every OS.
        Properties newProp = new Properties();
        if (portChanged) {
            newProp.put("http.poll.connectorport", port);
        }
        if (OPConstants.OSType.isWindows()) {
            if (usernameChanged) {
                newProp.put("repl.username", username);
            }
            if (passwordChanged) {
                newProp.put("repl.password", CryptoUtil.encrypt(password, 2));
            }
        }

        if (!newProp.isEmpty()) {
            // A health status of 0 selects the path where the standby is updated directly and then
            // restarted or shut down. Otherwise Windows falls back to pushing ha.conf only, and
            // other systems return error code "1".
            if (HATask.reloadAndGetPeerHealthStatus() == 0) {
                LOGGER.log(Level.INFO,"[HA] Updating Primary server changes through Mickey Implementation");
                HAUtil.updateSecondaryHAConfig(newProp);
                savePrimaryServerDetails_newImpl(newProp);
                Thread.sleep(updateScheduleTimeinSeconds * 1000);
                // A credential change restarts the standby. A port-only change shuts it down
                // instead, for example port 9020 changed to 9021 on Linux.
                if (OPConstants.OSType.isWindows() && (usernameChanged || passwordChanged)) {
                    successMsg = "restart";
                    HAUtil.restartSecondaryServer();
                } else if (portChanged) {

                    successMsg = "shutdown";
                    HAUtil.shutDownSecondaryServer();
                }
                Thread.sleep(updateScheduleTimeinSeconds * 1000);
            } else if (OPConstants.OSType.isWindows()) {
                LOGGER.log(Level.INFO,"[HA] Updating Primary server changes through New Implementation");
                savePrimaryServerDetails_newImpl(newProp);
                successMsg = "noationprimary";
                Thread.sleep(updateScheduleTimeinSeconds * 1000);
            } else {
                json.put("status", "error");
                json.put("message", "1");
                return json;
            }

            // Pulls the standby's ha.conf again so the values it now holds can be checked against
            // what was submitted.
            loadHAProps(true);
            Boolean isCredentialsUpdated;
            if (OPConstants.OSType.isWindows()) {
                // On Windows the port and username must match. The password is compared only if it
                // was changed, since an unchanged one was never sent.
                isCredentialsUpdated = peerHAProperties.getProperty("http.poll.connectorport").equals(port)
                        && peerHAProperties.getProperty("repl.username").equals(username)
                        && (passwordChanged ? CryptoUtil.decrypt(peerHAProperties.getProperty("repl.password")).equals(password) : Boolean.TRUE.booleanValue());
            } else {
                isCredentialsUpdated = peerHAProperties.getProperty("http.poll.connectorport").equals(port);
            }
            if (isCredentialsUpdated) {
                json.put("status", "success");
                json.put("message", successMsg);
            } else {
                LOGGER.log(Level.INFO,"[HA] Credentials not properly updated in standby server");
                json.put("status", "error");
                json.put("message", "2");
            }
        } else {
            // Nothing changed, so no call is made to the standby and the success message stays
            // empty.
            json.put("status", "success");
            json.put("message", successMsg);
        }
        return json;
    }

    public static void savePrimaryServerDetails_newImpl(Properties newProps) throws IOException {
        try {
            config = CreatorHAConfig.getInstance();
            // Builds the file to send in place: back up the local ha.conf, write the peer's
            // current settings over it, then the changed keys on top. The result is the peer's
            // config with the edits applied.
            Util.copyFile(OPConstants.HAConstants.HA_CONF_PATH, OPConstants.HAConstants.HA_CONF_BACKUP_PATH);
            Util.writeIntoPropertyFile(OPConstants.HAConstants.HA_CONF_PATH, getPeerHAProperties());
            Util.writeIntoPropertyFile(OPConstants.HAConstants.HA_CONF_PATH, newProps);
            syncFiles(Paths.get("conf","ha.conf").toString(), getHAProperties(), SyncAction.PUSH);
            LOGGER.log(Level.INFO, "[HA] Primary details pushed to standby server");
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "[HA] Problem while pushing primary details to standby server {0}", new Object[]{ex.getMessage()});
        } finally {
            // Always restores the local ha.conf, so the merged content never stays on this server.
            Util.copyFile(OPConstants.HAConstants.HA_CONF_BACKUP_PATH, OPConstants.HAConstants.HA_CONF_PATH);
        }
    }

    public static void sendEmailNotification(String notifyOn) {
        LOGGER.log(Level.INFO, "[HA] Notifying user about {0}", new Object[]{notifyOn});
        Properties prop = new Properties();
        try {
            // Only the three values checked below send mail; any other value is logged and does
            // nothing.
            if (notifyOn.equals("standbyDown")) {

                prop.setProperty("###PRIMARY_IP###", CreatorHAConfig.getInstance().ipaddr());
                // The port comes from the peer's settings while the IP comes from the local
                // config.
                prop.setProperty("###PRIMARY_PORT###", peerHAProperties.getProperty("http.poll.connectorport"));
                prop.setProperty("###SECONDARY_IP###", CreatorHAConfig.getInstance().getPeerIP());
                prop.setProperty("###SECONDARY_PORT###", CreatorHAConfig.getInstance().connectorPort());

                DeveloperUtil.sendEmailNotification(DataModelConstants.mailApiEmailKey, ZCAccountUsers.getInstance().getSuperAdminEmail(), null,
                        "Your Standby server is down", null, "HA_standbydown_Email", prop);
                // After a mail is sent, isMailSent is set to true in the HA config.
                CreatorHAConfig.getInstance().updateHAConf("isMailSent", "true");

            } else if (notifyOn.equals("DataReplicationFailed")) {
                // This mail template gets no placeholder values, so prop stays empty.
                DeveloperUtil.sendEmailNotification(DataModelConstants.mailApiEmailKey, ZCAccountUsers.getInstance().getSuperAdminEmail(), null,
                        "Data Replication Failed between your servers", null, "HA_datareplfail_Email", prop);
                CreatorHAConfig.getInstance().updateHAConf("isMailSent", "true");

            } else if (notifyOn.equals("standbyTakeOver")) {
                prop.setProperty("###PRIMARY_IP###", CreatorHAConfig.getInstance().ipaddr());
                prop.setProperty("###PRIMARY_PORT###", peerHAProperties.getProperty("http.poll.connectorport"));
                prop.setProperty("###SECONDARY_IP###", CreatorHAConfig.getInstance().getPeerIP());
                prop.setProperty("###SECONDARY_PORT###", CreatorHAConfig.getInstance().connectorPort());
                DeveloperUtil.sendEmailNotification(DataModelConstants.mailApiEmailKey, ZCAccountUsers.getInstance().getSuperAdminEmail(), null,
                        "Secondary server is going to take over", null, "HA_standbytakeover_Email", prop);
                CreatorHAConfig.getInstance().updateHAConf("isMailSent", "true");

            }

        } catch (Exception ex) {
            // Any failure, including a null notifyOn, is only logged, so callers never see an
            // exception from here.
            LOGGER.log(Level.SEVERE, "[HA] Exception while sending email about {0}, Exception :: ", new Object[]{notifyOn, ex.getMessage()});
        }
    }

    public static void enableHATask() {
        try {
            // The topic listener is subscribed first. If any step throws, the steps after it are
            // skipped and the failure is only logged.
            Messenger.subscribe("HATopic", new AppCreatorHATopicListener(), true, null);
            MonitorReplication.enableTask();
            HATask.enableTask();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[HA] Problem while enabling HA MonitorReplication task", new Object[]{e.getMessage()});
        }
    }

}
