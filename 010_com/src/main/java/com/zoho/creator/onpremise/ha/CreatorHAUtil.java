/*
 * Static helpers for an HA server pair: reading local and peer HA properties, copying single files
 * to or from the peer with robocopy on Windows or rsync otherwise, pushing key and license files
 * on first startup, removing a standby setup, sending HA notification mails and enabling HA tasks.
 * Peer properties are loaded by pulling the peer's config file over the local path, reading it,
 * then restoring the local copy from a backup. The file-sync configuration is built on the first
 * sync and reused by every later one.
 */
package com.zoho.creator.onpremise.ha;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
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
import java.nio.file.Paths;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CreatorHAUtil {

	static final Logger LOGGER = Logger.getLogger(CreatorHAUtil.class.getName());

	/**
	 * Filled lazily: getHAProperties reads the file only while this is empty, and loadHAProps
	 * replaces it.
	 */
	private static Properties haProperties = new Properties();
    /**
     * Stays empty until loadHAProps reads the peer's file, so lookups return null before then.
     */
    private static Properties peerHAProperties = new Properties();
    /**
     * Set once when the class loads; if HASetup throws, it stays false for the life of the class.
     */
    private static Boolean isHAEnabled = false;
    
    private static FileSyncConfig fileSyncConfig = null;

	public static final String HA_BACKUP_OPCONF_JSON_BASE_PATH = OPConstants.SERVER_HOME + File.separator + "conf" + File.separator + "ha" + File.separator + "backup";
	static 
	{
		try
		{
			isHAEnabled = HASetup.isHAEnabled();
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[HA] Error while fetching HA Status " + e);
		}
	}

    public static Properties getHAProperties()
    {
    	try 
		{
    		// A failed read is only logged, and the still-empty object is returned, so callers get
    		// null for every key instead of an exception.
    		if(haProperties.isEmpty())
    			haProperties = Util.readPropertiesFile(OPConstants.HAConstants.HA_CONF_PATH);
		}
		catch (IOException e) 
		{
			LOGGER.log(Level.SEVERE, "[HA] IOException while fetching HA Configuration " + e);
		}
        return haProperties;
    }

	/**
	 * Returns the shared object itself; callers see later replacements only by calling again.
	 */
	public static Properties getPeerHAProperties() {
		return peerHAProperties;
	}
    
    public static boolean isHAEnabled()
    {
    	return isHAEnabled;
    }
    
    /**
     * Steps run in this order and the first exception stops the rest. The final query has no
     * criteria, so it deletes every row of FOSNodeDetails.
     */
    public static void deleteStandbyServer() throws Exception {
		HAFilesHandler.deleteHAEntryFromModuleXML();
		Util.deleteFile(OPConstants.HAConstants.HA_CONF_PATH);
		Util.deleteDir(new File(OPConstants.HAConstants.HA_DIR_PATH));
		HAFilesHandler.deleteHAConfigurations();
		HAFilesHandler.deleteHBAEntry();
		HAFilesHandler.revertHAProdConfigChanges();
		DeleteQuery delQuery = new DeleteQueryImpl("FOSNodeDetails");
		DataAccess.delete(delQuery);
	}
	
	public static JSONObject getHAConfigJSON()
	{
		JSONObject haJSON = new JSONObject();
		haJSON.put("appserver1", getHAProperties().getProperty("ipaddr"));
		haJSON.put("appserver2", getHAProperties().getProperty("peer.ip"));
		// These lookups need loadHAProps to have run first, or the value is null.
		haJSON.put("webserverport1", peerHAProperties.getProperty("http.poll.connectorport"));
		haJSON.put("webserverport2", getHAProperties().getProperty("http.poll.connectorport"));
        // On other platforms no username or password keys are added; on Windows the passwords are
        // always sent as empty strings.
        if(OPConstants.OSType.isWindows())
		{
			haJSON.put("username1", peerHAProperties.getProperty("repl.username"));
			haJSON.put("password1", "");
			haJSON.put("username2", getHAProperties().getProperty("repl.username"));
			haJSON.put("password2", "");
        }
		return haJSON;
	}
	
    /**
     * The peer's file is pulled onto the local HA_CONF_PATH, so the local file is backed up first
     * and restored in the finally block. haProperties keeps the local values read before the pull.
     */
    public static void loadHAProps() throws IOException 
    {
        try
        {
        	haProperties = Util.readPropertiesFile(OPConstants.HAConstants.HA_CONF_PATH);
        	HAFilesHandler.createHAJson(haProperties);

        	Util.copyFile(OPConstants.HAConstants.HA_CONF_PATH, OPConstants.HAConstants.HA_CONF_BACKUP_PATH);
            // Pulling standby server's latest ha.conf
        	if(!syncFiles(Paths.get("conf", "ha.conf").toString(), getHAProperties(), SyncAction.PULL))
        		throw new IOException("Unable to pull standby ha.conf");
        	// The same path now holds the peer's content, which is why this reads the peer's
        	// values.
        	peerHAProperties = Util.readPropertiesFile(OPConstants.HAConstants.HA_CONF_PATH);
            LOGGER.log(Level.INFO, "[HA] Standby HA properties read successfully");
        }
        catch(Exception e)
        {
            // Errors inside the try are logged, not rethrown; on failure peerHAProperties keeps
            // its previous contents.
            LOGGER.log(Level.SEVERE, "[HA] Problem while getting standby HA properties " + e);
        }
        finally
        {
            // Restores the local file whether or not the pull succeeded, as long as the backup
            // copy exists.
            if(new File(OPConstants.HAConstants.HA_CONF_BACKUP_PATH).exists())
            {
            	Util.copyFile(OPConstants.HAConstants.HA_CONF_BACKUP_PATH, OPConstants.HAConstants.HA_CONF_PATH);
            }
        }
    }

	/**
	 * Once a config is cached, every later call returns it and ignores its arguments. For example,
	 * a second call with a different ipAddr still targets the machine from the first call.
	 */
	public static FileSyncConfig getFileSyncConfig(String ipAddr, String shareName, boolean usecredentials,
			String username, String password, PasswordProvider passwordProvider, String pemFile) {
		if (fileSyncConfig != null)
			return fileSyncConfig;

		FileSyncConfig.Builder fileSyncConfigBuilder = FileSyncConfig.builder()
			.machineName(ipAddr);
		
		if (OPConstants.OSType.isWindows()) {
			LOGGER.log(Level.INFO, "Windows Robocopy config builder"); 
			RobocopyConfig.Builder robocopyConfigBuilder = RobocopyConfig.builder();
			robocopyConfigBuilder.powershellScriptPath(String.valueOf(Paths.get(OPConstants.SERVER_HOME, "bin")));
			robocopyConfigBuilder.requiresRobocopyLogging(RobocopyLog.BOTH);
			robocopyConfigBuilder.useCredentials(usecredentials);		
			if (usecredentials) {
				robocopyConfigBuilder.shareName(shareName);
				robocopyConfigBuilder.username(username);
				// password must be non-null when usecredentials is true, or toCharArray throws.
				robocopyConfigBuilder.password(password.toCharArray());
			}
			else {
				if (shareName == null)
					robocopyConfigBuilder.shareName(haProperties.getProperty("repl.remoteinstallationDir"));
			}
			fileSyncConfigBuilder = fileSyncConfigBuilder.config(robocopyConfigBuilder.build());
		}
		else {
			LOGGER.log(Level.INFO, "Linux Rsync config builder"); 
			RsyncConfig rsyncconfig = RsyncConfig.builder()
				.username(username)
				.useCredentials(usecredentials) 
				.pemFilePath(String.valueOf(pemFile))
				.build();
			fileSyncConfigBuilder = fileSyncConfigBuilder.config(rsyncconfig);
		}
		// Logging is turned on before the result is cached for all later syncs.
		fileSyncConfig = fileSyncConfigBuilder.requiresLogging(true).build();
		return fileSyncConfig;
	}
	
	/**
	 * Returns true only when the sync result's file-result map is empty. Any entry there, or any
	 * exception, is logged and gives false, so callers must check the boolean.
	 */
	public static boolean syncFiles(String ipAddress, String fileName, String source, String destination, SyncAction syncAction, String share, boolean usecredentials, String username, String password, PasswordProvider passwordProvider, String pemFile) {
		try {
			SynchronizationBuilder syncBuilder = SynchronizationBuilder.builder()
				.fileSyncConfig(getFileSyncConfig(ipAddress, share, usecredentials, username, password, passwordProvider, pemFile))
				.sourcePath(source)
				.destinationPath(destination)
				.addFile(fileName)
				.syncAction(syncAction)
				.build();
			FileSynchronizer defaultFileSynchronizer = new DefaultFileSynchronizer();
			if (!defaultFileSynchronizer.sync(syncBuilder).getFileResultMap().isEmpty()) {	
				LOGGER.log(Level.SEVERE, "Exception while pushing the file");
				return false;
			}
			LOGGER.log(Level.INFO, " File sync completed successfully - " + fileName); 
			return true;

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while pushing the file - " + fileName + "\n Exception - " + e);
			return false;
		}
	}
	
	/**
	 * PULL copies from HAUtil.getRemotePath() into SERVER_HOME and PUSH copies the other way. The
	 * share defaults to "AppCreator" and usecredentials to false. The password is decrypted here,
	 * outside the inner try, so a failure there propagates to the caller.
	 */
	public static boolean syncFiles(String filePath, Properties haProperties, SyncAction pushOrPull) throws Exception {
			return syncFiles(haProperties.getProperty("peer.ip"), filePath, 
					pushOrPull == SyncAction.PULL? HAUtil.getRemotePath(): OPConstants.SERVER_HOME, 
					pushOrPull == SyncAction.PULL? OPConstants.SERVER_HOME: HAUtil.getRemotePath(), 
					pushOrPull, 
					haProperties.getProperty("repl.sharename", "AppCreator"), 
					Boolean.parseBoolean(haProperties.getProperty("repl.usecredentials", "false")),
					haProperties.getProperty("repl.username"),
					CryptoUtil.decrypt(haProperties.getProperty("repl.password")),
					null,
					String.valueOf(HAUtil.PEM_FILE_PATH));
	}
    
    /**
     * Pushes happen only while the first-startup lock file exists. Each syncFiles result is
     * ignored, so one failed file does not stop the others.
     */
    public static void pushFilesToStandby() throws Exception{
    	File haLockFile = new File(OPConstants.SERVER_HOME+File.separator+"bin"+File.separator+"hafirststartup.lock");
    	if( haLockFile.exists())
    	{
            syncFiles(Paths.get("conf", "MasterIv").toString(), getHAProperties(), SyncAction.PUSH);
            syncFiles(Paths.get("conf", "MasterKey").toString(), getHAProperties(), SyncAction.PUSH);
            syncFiles(Paths.get("conf", "customer-config.xml").toString(), getHAProperties(), SyncAction.PUSH);
            syncFiles(Paths.get("conf", "install.txt").toString(), getHAProperties(), SyncAction.PUSH);
            syncFiles(Paths.get("conf", "CreatorKEK").toString(), getHAProperties(), SyncAction.PUSH);
            pushLicenseFilesToStandby();
            LOGGER.log(Level.INFO, "[HA] Files pushed to standby");
    	} 
		// The lock is deleted whether or not it existed, so the push runs at most once per lock
		// file. The logged value is false when there was nothing to delete.
		LOGGER.log(Level.INFO, "[HA]  Delete HA Startup Lock File , Exit code :: "+haLockFile.delete());
		
    }
    
    /**
     * Depends on isHAEnabled as fixed at class load; any exception, including one from decrypting
     * the password, is logged and swallowed.
     */
    public static void pushLicenseFilesToStandby()
	{
		try
		{
			if(isHAEnabled())
			{
				syncFiles(Paths.get("lib", "AdventNetLicense.xml").toString(), getHAProperties(), SyncAction.PUSH);
	            syncFiles(Paths.get("lib", "Free.xml").toString(), getHAProperties(), SyncAction.PUSH);
	            syncFiles(Paths.get("lib", "product.dat").toString(), getHAProperties(), SyncAction.PUSH);
	            syncFiles(Paths.get("lib", "petinfo.dat").toString(), getHAProperties(), SyncAction.PUSH);
	            LOGGER.log(Level.INFO, "[HA] License Files pushed to standby");
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[HA] Problem while Pushing License Files :: " +e);
		}
	}

    /**
     * Unknown mail types fall to the default branch and send nothing. Every sent mail then sets
     * isMailSent to true through updateHAConf, which rewrites the config file and reloads the
     * shared instance.
     */
    public static void sendEmailNotification(String mailType)
    {
        LOGGER.log(Level.INFO, "[HA] Notifying user about "+mailType);
        Properties prop = new Properties();
        try
        {
            switch(mailType)
            {
            case "standbyDown":
                prop.setProperty("###PRIMARY_IP###",CreatorHAConfig.getInstance().ipaddr());
                // Properties rejects null values, so if loadHAProps has not filled
                // peerHAProperties, this throws NullPointerException. The catch below then logs
                // it, and no mail is sent.
                prop.setProperty("###PRIMARY_PORT###", peerHAProperties.getProperty("http.poll.connectorport"));
                prop.setProperty("###SECONDARY_IP###",CreatorHAConfig.getInstance().getPeerIP());
                prop.setProperty("###SECONDARY_PORT###", CreatorHAConfig.getInstance().connectorPort()); 
                DeveloperUtil.sendEmailNotification(DataModelConstants.mailApiEmailKey, ZCAccountUsers.getInstance().getSuperAdminEmail(), null, "Your Standby server is down", null, "HA_standbydown_Email", prop);
                CreatorHAConfig.getInstance().updateHAConf("isMailSent","true");
                break;
                
            case "DataReplicationFailed":
                // This template gets no placeholder values, so prop stays empty.
                DeveloperUtil.sendEmailNotification(DataModelConstants.mailApiEmailKey, ZCAccountUsers.getInstance().getSuperAdminEmail(), null, "Data Replication Failed between your servers", null, "HA_datareplfail_Email", prop);
                CreatorHAConfig.getInstance().updateHAConf("isMailSent","true");
                break;
                
            case "standbyTakeOver":
                prop.setProperty("###PRIMARY_IP###",CreatorHAConfig.getInstance().ipaddr());
                prop.setProperty("###PRIMARY_PORT###", peerHAProperties.getProperty("http.poll.connectorport"));
                prop.setProperty("###SECONDARY_IP###",CreatorHAConfig.getInstance().getPeerIP());
                prop.setProperty("###SECONDARY_PORT###", CreatorHAConfig.getInstance().connectorPort()); 
                DeveloperUtil.sendEmailNotification(DataModelConstants.mailApiEmailKey, ZCAccountUsers.getInstance().getSuperAdminEmail(), null, "Secondary server is going to take over", null, "HA_standbytakeover_Email", prop);
                CreatorHAConfig.getInstance().updateHAConf("isMailSent","true");
                break;

            default:
                break;
            }
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE, "[HA] Exception while sending email about "+mailType+"\n Exception :: "+e);
        }
    }

    public static void enableHATask()
    {
        try
        {
            // Subscribing comes first in the same try, so if it throws, neither task is enabled.
            Messenger.subscribe("HATopic", new HATopicListener(), true, null);
            MonitorReplication.enableTask();
            HATask.enableTask();
        }
        catch(Exception e)
        {
            LOGGER.log(Level.SEVERE, "[HA] Problem while enabling HA MonitorReplication task "+e);
        }
    }
}
