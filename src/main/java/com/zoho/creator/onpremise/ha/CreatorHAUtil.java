/*
 * Runs the high-availability setup between this server and its standby peer. It reads local and
 * peer HA properties from ha.conf and turns HA on or off through the module start-stop processor
 * file. It copies configuration and license files to or from the peer with Robocopy on Windows or
 * rsync elsewhere, and it schedules the replication tasks and sends takeover mail. The static
 * fields are shared: the local and peer properties, an HA-enabled flag set once when the class
 * loads, and a cached file-sync config that later sync calls reuse. postServerStartUpOps fixes the
 * startup order: load properties, push files, enable tasks, then send takeover mail.
 */
package com.zoho.creator.onpremise.ha;

import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.OPConstants.HAConstants;
import com.zoho.creator.configuration.OPConstants.HAConstants.HATypes;
import com.zoho.creator.onpremise.ha.mail.CreatorHAMailerImpl;
import com.zoho.creator.onpremise.ha.mail.HAMailer;
import com.zoho.creator.onpremise.ha.mail.IAMHAMailerImpl;
import com.zoho.framework.utils.crypto.CryptoUtil;
import com.zoho.mickey.ha.HAUtil;
import com.zoho.mickey.ha.task.MonitorReplication;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CreatorHAUtil {
    static final Logger LOGGER = Logger.getLogger(CreatorHAUtil.class.getName());
    /**
     * Filled lazily by getHAProperties and replaced by loadHAProps; an empty object means ha.conf
     * has not been read yet or the read failed.
     */
    private static Properties haProperties = new Properties();
    /**
     * Holds the standby's ha.conf properties, which only loadHAProps sets; until then it is empty,
     * so lookups on it return null.
     */
    private static Properties peerHAProperties = new Properties();
    /**
     * Set only by the static initializer, so it shows the processor file as it was at class load
     * and does not change when enableHA or disableHA runs later.
     */
    private static Boolean isHAEnabled = false;
    /**
     * Built once by getFileSyncConfig and then reused by every later syncFiles call whatever
     * arguments they pass; getHAFileSyncConfig rebuilds and replaces it.
     */
    private static FileSyncConfig fileSyncConfig = null;
    public static final String HA_BACKUP_OPCONF_JSON_BASE_PATH = OPConstants.SERVER_HOME + File.separator + "conf" + File.separator + "ha" + File.separator + "backup";

    public static Properties getHAProperties() {
        try {
            // Retries the read on each call while the properties are empty, so a failed read does
            // not stop a later call from loading the file.
            if (haProperties.isEmpty()) {
                haProperties = Util.readPropertiesFile(HAConstants.HA_CONF_PATH);
            }
        } catch (Exception e) {
            // The failure is only logged, and the caller gets the empty properties object.
            LOGGER.log(Level.SEVERE, "[HA] IOException while fetching HA Configuration ", e);
        }
        return haProperties;
    }

    public static Properties getPeerHAProperties() {
        return peerHAProperties;
    }

    public static boolean isHAEnabled() {
        return isHAEnabled;
    }

    public static String disableHA() throws Exception {
        // The HA entry is removed from the startup processor file before the secondary is shut
        // down.
        HAFilesHandler.deleteHAEntryFromHAModuleStartStopProcessor();
        HAUtil.shutDownSecondaryServer();
        return HAConstants.HAResponse.SUCCESS.getResponse();
    }

    public static String enableHA() throws IOException, ParserConfigurationException, SAXException {
        // An external database gets the plain HA processor class; the bundled database gets the
        // DataBaseHA class, which also covers database replication.
        HAFilesHandler.addHAEntryToModuleStartStopProcessor(CreatorOPConfJson.getInstance().isExternalDB() ? HATypes.HA.getClassName() : HATypes.DataBaseHA.getClassName());
        return HAConstants.HAResponse.SUCCESS.getResponse();
    }

    public static boolean isHAConfigured() {
        // Only checks that ha.conf exists; it does not read or validate the file.
        return Files.exists(Path.of(HAConstants.HA_CONF_PATH));
    }

    /**
     * The steps run in order and stop at the first exception, so a failure partway leaves the
     * earlier steps done and the later ones undone. The startup entry is removed first so HA does
     * not start again after a partial cleanup.
     */
    public static void deleteStandbyServer() throws Exception {

        // Delete HA entry from startup conf
        HAFilesHandler.deleteHAEntryFromHAModuleStartStopProcessor();

        // Delete HA.conf
        Util.deleteFile(HAConstants.HA_CONF_PATH);

        // Delete HA dir
        Util.deleteDir(new File(HAConstants.HA_DIR_PATH));

        // Revert HA configurations
        HAFilesHandler.deleteHAConfigurations();

        //Revert ha entry in pg_hba.conf
        HAFilesHandler.deleteHBAEntry();

        //Revert ha entry in prod.conf
        HAFilesHandler.revertHAProdConfigChanges();

        // Delete all rows of FOSNodeDetails
        DeleteQuery delQuery = new DeleteQueryImpl("FOSNodeDetails");

        // The delete query has no criteria, so it removes every FOSNodeDetails row.
        DataAccess.delete(delQuery);

    }

    /**
     * Server 1 is this node and server 2 is the peer, so IPs and ports come from the local ha.conf
     * except webserverport1, which is the running instance port.
     */
    public static JSONObject getHAConfigJSON() {
        JSONObject json = new JSONObject();
        json.put("appserver1", getHAProperties().getProperty("ipaddr"));
        json.put("appserver2", getHAProperties().getProperty("peer.ip"));
        json.put("webserverport1", CreatorOPConfJson.getInstance().getInstancePort());
        json.put("webserverport2", getHAProperties().getProperty("http.poll.connectorport"));
        // On Windows the usernames are crossed: username1 comes from the peer's properties and
        // username2 from the local ones. Passwords are always sent as empty strings. If
        // loadHAProps has not run, username1 is null.
        if (OPConstants.OSType.isWindows()) {
            json.put("username1", peerHAProperties.getProperty("repl.username"));
            json.put("password1", "");
            json.put("username2", getHAProperties().getProperty("repl.username"));
            json.put("password2", "");
        }
        return json;
    }

    public static void loadHAProps() throws IOException {
        try {
            // Re-reads ha.conf even if it was already loaded, so edits made since the last read
            // take effect.
            haProperties = Util.readPropertiesFile(HAConstants.HA_CONF_PATH);
            HAFilesHandler.createHAJson(haProperties);

            // Backup current ha.conf to ha.conf.backup
            Util.copyFile(HAConstants.HA_CONF_PATH, HAConstants.HA_CONF_BACKUP_PATH);

            // Sync standby ha.conf to primary ha.conf
            if (!syncFiles("conf" + File.separator + "ha.conf", getHAProperties(), SyncAction.PULL)) {
                // This exception is caught by the block below, so the method does not throw it.
                // The caller only sees a log entry, and peerHAProperties keeps its earlier value.
                throw new IOException("Unable to pull standby ha.conf");
            }

            //Read ha.conf
            peerHAProperties = Util.readPropertiesFile(HAConstants.HA_CONF_PATH);
            LOGGER.log(Level.INFO, "[HA] Standby HA properties read successfully");
        } catch (Exception e) {
            // Any failure, including a failed decrypt inside syncFiles, ends here and is logged.
            LOGGER.log(Level.SEVERE, "[HA] Problem while getting standby HA properties ", e);
        }finally {
          //Restore ha.conf from ha.conf.backup
    			if(new File(HAConstants.HA_CONF_BACKUP_PATH).exists()) {
            // Runs whether or not the pull succeeded, so the local ha.conf is put back;
            // getHAProperties still returns what was read before the pull.
            Util.copyFile(HAConstants.HA_CONF_BACKUP_PATH, HAConstants.HA_CONF_PATH);
    			}
        }
    }

    /**
     * Returns the cached config if one exists and ignores all the arguments; only the first call's
     * values decide the target machine and credentials. passwordProvider is not used when the
     * config is built.
     */
    public static FileSyncConfig getFileSyncConfig(final String ipAddr, final String shareName, final boolean useCredentials, final String userName, final String password, final PasswordProvider passwordProvider, final String pemFilePath) {
        if (fileSyncConfig != null) {
            return fileSyncConfig;
        }
        FileSyncConfig.Builder builder = FileSyncConfig.builder().machineName(ipAddr);
        if (OPConstants.OSType.isWindows()) {
            LOGGER.log(Level.INFO, "Windows Robocopy config builder");
            final RobocopyConfig.Builder robocopyBuilder = RobocopyConfig.builder();
            robocopyBuilder.powershellScriptPath(String.valueOf(Paths.get(OPConstants.SERVER_HOME, "bin")));
            robocopyBuilder.requiresRobocopyLogging(RobocopyLog.BOTH);
            robocopyBuilder.useCredentials(useCredentials);
            if (useCredentials) {
                robocopyBuilder.shareName(shareName);
                robocopyBuilder.username(userName);
                robocopyBuilder.password(password.toCharArray());
            } else if (shareName == null) {
                robocopyBuilder.shareName(haProperties.getProperty("repl.remoteinstallationDir"));
            }
            builder = builder.config(robocopyBuilder.build());
        }
        else {
            LOGGER.log(Level.INFO, "Linux Rsync config builder");
            final RsyncConfig rsyncConfig = RsyncConfig.builder().username(userName).useCredentials(useCredentials).pemFilePath(String.valueOf(pemFilePath)).build();
            builder = builder.config(rsyncConfig);
        }
        // The built config is cached before it is returned, which makes it the one every later
        // getFileSyncConfig call returns.
        fileSyncConfig = builder.requiresLogging(true).build();
        return fileSyncConfig;
    }

    private static String decryptPassword(String cipherText) {
        try {
            return CryptoUtil.decrypt(cipherText);
        } catch (java.security.GeneralSecurityException e) {
            // Turns the checked crypto exception into an unchecked one so this helper can be used
            // inside builder calls.
            throw new IllegalStateException("[HA] Unable to decrypt the replication password", e);
        }
    }

    /**
     * Unlike getFileSyncConfig, this always builds a new config from ha.conf and overwrites the
     * cache, so later syncFiles calls target the peer described here.
     */
    public static FileSyncConfig getHAFileSyncConfig() {
        FileSyncConfig.Builder builder = FileSyncConfig.builder().machineName(getHAProperties().getProperty("peer.ip"));
        if (OPConstants.OSType.isWindows()) {
            LOGGER.log(Level.INFO, "Windows Robocopy config builder");
            final RobocopyConfig.Builder robocopyBuilder = RobocopyConfig.builder();
            robocopyBuilder.powershellScriptPath(String.valueOf(Paths.get(OPConstants.SERVER_HOME, "bin")));
            robocopyBuilder.requiresRobocopyLogging(RobocopyLog.BOTH);
            robocopyBuilder.useCredentials(Boolean.parseBoolean(getHAProperties().getProperty("repl.usecredentials", "false")));
            // With credentials, the share name defaults to "AppCreator" and the stored replication
            // password is decrypted. Without credentials, the remote installation directory is
            // used only when no share name is set.
            if (Boolean.parseBoolean(getHAProperties().getProperty("repl.usecredentials", "false"))) {
                robocopyBuilder.shareName(getHAProperties().getProperty("repl.sharename", "AppCreator"));
                robocopyBuilder.username(getHAProperties().getProperty("repl.username"));
                robocopyBuilder.password(decryptPassword(getHAProperties().getProperty("repl.password")).toCharArray()); //No I18N
            } else if (getHAProperties().getProperty("repl.sharename") == null) {
                robocopyBuilder.shareName(getHAProperties().getProperty("repl.remoteinstallationDir"));
            }
            builder = builder.config(robocopyBuilder.build());
        }
        else {
            LOGGER.log(Level.INFO, "Linux Rsync config builder");
            // On Linux the rsync config takes the username, the credentials flag and the fixed PEM
            // file path from HAUtil.
            final RsyncConfig rsyncConfig = RsyncConfig.builder().username(getHAProperties().getProperty("repl.username")).useCredentials(Boolean.parseBoolean(getHAProperties().getProperty("repl.usecredentials", "false"))).pemFilePath(String.valueOf(HAUtil.PEM_FILE_PATH)).build();
            builder = builder.config(rsyncConfig);
        }
        fileSyncConfig = builder.requiresLogging(true).build();
        return fileSyncConfig;
    }

    /**
     * Syncs one file and returns true only when the result map is empty; any entry in it counts as
     * a failure. Exceptions are logged and return false, so callers never see them.
     */
    public static boolean syncFiles(final String ipAddress, final String fileName, final String source, final String destination, final SyncAction action, final String shareName, final boolean useCredentials, final String userName, final String password, final PasswordProvider passwordProvider, final String pemFilePath) {
        try {
            final SynchronizationBuilder synchronizationBuilder = SynchronizationBuilder.builder().fileSyncConfig(getFileSyncConfig(ipAddress, shareName, useCredentials, userName, password, passwordProvider, pemFilePath)).sourcePath(source).destinationPath(destination).addFile(fileName).syncAction(action).build();
            final FileSynchronizer defaultFileSynchronizer = new DefaultFileSynchronizer();
            if (!defaultFileSynchronizer.sync(synchronizationBuilder).getFileResultMap().isEmpty()) {
                LOGGER.log(Level.SEVERE, "Exception while pushing the file");
                return false;
            } else {
                LOGGER.log(Level.INFO, " File sync completed successfully - " + fileName);
                return true;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while pushing the file - " + fileName + "\n Exception - ", e);
            return false;
        }
    }

    /**
     * The direction sets the paths: PULL copies from the peer's remote path into SERVER_HOME, and
     * PUSH copies the other way. For example, PULL of conf/ha.conf writes the peer's copy over the
     * local one. Unlike the overload it calls, this one can throw when the password decrypt fails,
     * because the decrypt runs before the sync starts.
     */
    public static boolean syncFiles(final String filePath, final Properties haProperties, SyncAction action) throws Exception {
        return syncFiles(haProperties.getProperty("peer.ip"),
                filePath,
                action == SyncAction.PULL ? HAUtil.getRemotePath() : OPConstants.SERVER_HOME,
                action == SyncAction.PULL ? OPConstants.SERVER_HOME : HAUtil.getRemotePath(),
                action,
                haProperties.getProperty("repl.sharename", "AppCreator"),
                Boolean.parseBoolean(haProperties.getProperty("repl.usecredentials", "false")),
                haProperties.getProperty("repl.username"),
                CryptoUtil.decrypt(haProperties.getProperty("repl.password")),
                null,
                String.valueOf(HAUtil.PEM_FILE_PATH));
    }

    public static void pushFilesToStandby() {
        // The lock file marks a pending push; files are sent only while it exists.
        Path haLockFile = Path.of(new HAConstants().getHALockFilePath());
        try {
            if (Files.exists(haLockFile)) {
                // Each result is ignored, so one file failing does not stop the others. An
                // exception from a decrypt does stop the rest.
                syncFiles(Paths.get("conf", "MasterIv").toString(), getHAProperties(), SyncAction.PUSH);
                syncFiles(Paths.get("conf", "MasterKey").toString(), getHAProperties(), SyncAction.PUSH);
                syncFiles(Paths.get("conf", "customer-config.xml").toString(), getHAProperties(), SyncAction.PUSH);
                syncFiles(Paths.get("conf", "install.txt").toString(), getHAProperties(), SyncAction.PUSH);
                syncFiles(Paths.get("conf", "CreatorKEK").toString(), getHAProperties(), SyncAction.PUSH);
                pushLicenseFilesToStandby();
                LOGGER.log(Level.INFO, "[HA] Files pushed to standby");
            }

            LOGGER.log(Level.INFO, "[HA]  Deleting HA Startup Lock File");
            // Reached only if no sync call threw. After a thrown exception the lock file stays, so
            // the push runs again on the next call.
            Files.deleteIfExists(haLockFile);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[HA] Problem while Pushing Files :: ", e);
        }
    }

    public static void pushLicenseFilesToStandby() {
        try {
            // Skipped when HA is neither enabled at class load nor configured through an existing
            // ha.conf.
            if (isHAEnabled() || isHAConfigured()) {
                syncFiles(Paths.get("lib", "AdventNetLicense.xml").toString(), getHAProperties(), SyncAction.PUSH);
                syncFiles(Paths.get("lib", "Free.xml").toString(), getHAProperties(), SyncAction.PUSH);
                syncFiles(Paths.get("lib", "product.dat").toString(), getHAProperties(), SyncAction.PUSH);
                syncFiles(Paths.get("lib", "petinfo.dat").toString(), getHAProperties(), SyncAction.PUSH);
                LOGGER.log(Level.INFO, "[HA] License Files pushed to standby");
            }
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "[HA] Problem while Pushing License Files :: ", exception);
        }
    }

    public static void sendEmailNotification(HAMailer.HAMailType mailType) {
        LOGGER.log(Level.INFO, "[HA] Notifying user about " + mailType);
        Properties mailContentVariables = new Properties();

        // These placeholders in the mail template are filled with the current primary's IP and
        // port and the secondary's IP and port.
        mailContentVariables.setProperty("###CURRENT_PRIMARY_IP###", CreatorHAConfig.getInstance().ipaddr());
        mailContentVariables.setProperty("###CURRENT_PRIMARY_PORT###", CreatorOPConfJson.getInstance().getInstancePort());
        mailContentVariables.setProperty("###CURRENT_SECONDARY_IP###", getHAProperties().getProperty("peer.ip"));
        mailContentVariables.setProperty("###CURRENT_SECONDARY_PORT###", CreatorHAConfig.getInstance().connectorPort());
        boolean isMailSent = false;
        // A standalone IAM setup uses the IAM mailer; all other setups use the Creator mailer.
        HAMailer mailer = CreatorOPConfJson.getInstance().isStandAloneIAM() ? new IAMHAMailerImpl() : new CreatorHAMailerImpl();
        isMailSent = mailer.sendEmailNotification(mailType, mailContentVariables);
        try {
            // Stores whether the mail went out in the HA config; a failure to store it is logged
            // and not rethrown.
            CreatorHAConfig.getInstance().updateHAConf("isMailSent", String.valueOf(isMailSent));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[HA] Exception while updating email status in CreatorHAConfig", e);
        }
    }

    public static void enableHATask() {
        try {
            // The steps stop at the first exception, so a failed subscription also leaves both
            // tasks disabled.
            Messenger.subscribe("HATopic", new HATopicListener(), true, null);
            MonitorReplication.enableTask();
            HATask.enableTask();
        } catch (final Exception e) {
            LOGGER.log(Level.SEVERE, "[HA] Problem while enabling HA MonitorReplication task ", e);
        }
    }

    public static void postServerStartUpOps() throws IOException {
        // Properties must be loaded before the push, because the sync calls read the peer address
        // and credentials from them.
        loadHAProps();
        pushFilesToStandby();
        enableHATask();
        // Takeover mail is sent only after the tasks are enabled and only when HATakeOverHandler
        // has flagged a standby takeover.
        if(HATakeOverHandler.isStandbyTakeOver) {
            LOGGER.info("Standby is taking over");
            sendEmailNotification(HAMailer.HAMailType.STANDBY_TAKEOVER);
        }
    }
    static {
    	try {
    		
    		// HA counts as enabled when the processor file has any ModuleStartStopProcessor
    		// element whose PROCESSOR_NAME is "HA". If the file is missing or cannot be parsed,
    		// the flag stays false.
    		if (Files.exists(Path.of(OPConstants.HA_MODULE_STARTSTOP_PROCESSOR_PATH))) {
    			NodeList procList  = Util.getNodeList(OPConstants.HA_MODULE_STARTSTOP_PROCESSOR_PATH, "ModuleStartStopProcessor");
    			for(int i=0;i<procList.getLength();i++) {
    				Element element = (Element) procList.item(i);
    				if(element.getAttribute("PROCESSOR_NAME").equals("HA")) {
    					isHAEnabled = true;
    				}
    			}
    		}
    		
    	} catch (Exception exception) {
    		LOGGER.log(Level.SEVERE, "[HA] Error while fetching HA Status ", exception);
    	}
    	
    }
}
