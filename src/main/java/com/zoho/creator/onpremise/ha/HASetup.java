/*
 * Sets up high availability between two servers, both from the command line on the machine that
 * becomes the standby and through HTTP actions served by the machine that becomes the primary.
 * From the command line, main checks that the primary is reachable, reads its details, has it
 * encrypt passwords, and checks that builds, OS and license match; it then rewrites the local
 * files as standby and finally asks the primary to rewrite its own files as primary. The server
 * actions return JSON (primary details, encrypted passwords, health, configuration) and save
 * server, public IP and replication settings. A separate command-line mode tests that files can be
 * pulled from the primary before setup. Every command-line failure ends the JVM with a numeric
 * exit code.
 */
package com.zoho.creator.onpremise.ha;

import com.adventnet.iam.security.SecurityUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.license.LicenseImpl;
import com.zoho.framework.utils.crypto.CryptoUtil;
import com.zoho.mickey.ha.HAUtil;
import com.zoho.servicelauncher.util.Util;
import com.zoho.toolkit.filesync.SyncAction;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.SystemUtils;
import org.apache.struts2.ServletActionContext;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds the HTTP action methods, which read the current request and write JSON to the response,
 * next to static command-line helpers that share one HASetupConfig passed between them.
 */
public class HASetup extends ActionSupport {

  static final Logger LOGGER = Logger.getLogger(HASetup.class.getName());

  /**
   * Shared state for one command-line setup run; initializeAndValidate fills it, and
   * configureStandby and configurePrimary read it. Most strings default to "" so fields set only
   * on Windows stay empty elsewhere; primaryBuildVersion and primaryOS stay null until
   * fetchPrimaryDetails gets a response.
   */
  public static class HASetupConfig {

    String peerIP = "";

    String peerDatabasePort = "";

    String peerServerPort = "";

    String peerProductInstallationDir = "";

    String peerMachineUsername = "";

    String peerMachinePassword = "";

    String machineIP = "";

    String databasePort = "";

    String serverPort = "";

    String machineUserName = "";

    String machinePassword = "";

    String primaryBuildVersion;

    String primaryOS;

    boolean isHAEnabledInPrimary;

    boolean isEligibleForHA;

    boolean isBundledDB;

    String standbyBuildVersion = "";

    /**
     * Taken from this JVM, because the command-line run executes on the standby.
     */
    String standbyOS = System.getProperty("os.name");

    String serverType = "";

    String urlString = "";

    /**
     * Both timeouts are in milliseconds (10 seconds) and are passed to every request made during
     * setup.
     */
    int httpConnectTimeOut = 10 * 1000;

    int httprequestTimeOut = 10 * 1000;
  }

  /**
   * When the first argument is "fileSharingCheck" only the file-sharing test runs; otherwise the
   * arguments are the setup layout read by initializeAndValidate. Standby files are changed before
   * the primary is contacted, so a failure on the primary side can still revert the local changes;
   * each step exits on failure, so reaching the end means both succeeded.
   */
  public static void main(String[] args) throws Exception {
	  if(args[0].equals("fileSharingCheck")) {
		  fileSharingCheck(args);
	  }else {
		  LOGGER.log(Level.INFO, "[HA] Configuring High Availability");
		  HASetupConfig config = initializeAndValidate(args);
		  configureStandby(config);
		  configurePrimary(config);
		  LOGGER.log(Level.INFO, "[HA]--END--");
		  System.exit(0);  
	  }
  }
  /**
   * Arguments are: mode, primary IP, primary port, and on Windows a user name and password. Exits
   * with 0 when both files are pulled, 16 when a pull fails, and 100 when the primary's details
   * cannot be read or HA is not yet enabled on it.
   */
  public static void fileSharingCheck (String[] args) throws Exception {
	  LOGGER.log(Level.INFO, "[HA] File sharing check started");
	  Properties props = Util.readPropertiesFile(OPConstants.HAConstants.HA_CONF_PATH);
      String remoteInstallationDir = props.getProperty("repl.remoteinstallationDir", "default");
      String remotePath;
      // With no remote directory configured, the remote path is this server's own home. On Windows
      // everything up to and including the first separator is removed, so "C:\Apps\Server" becomes
      // "Apps\Server"; a value without a separator gives an empty path.
      if (remoteInstallationDir.equals("default")) {
          remotePath = OPConstants.SERVER_HOME;
      } else if (OPConstants.OSType.isWindows()) {
          if (remoteInstallationDir.contains(java.io.File.separator)) {
              int index = remoteInstallationDir.indexOf(java.io.File.separator);
              remotePath = remoteInstallationDir.substring(index + 1);
          } else {
        	  remotePath = "";
          }
      } else {
          remotePath = remoteInstallationDir;
      }
      // The password argument (index 4) is left out of the log
      LOGGER.log(Level.INFO, "[HA] File sharing check arguments::: " + Arrays.toString(Arrays.copyOf(args, Math.min(args.length, 4))));  
      String url = "https://" + args[1] + ":" + args[2];
      Map<String,String> params = new HashMap<String,String>();
      // The primary's details action reports whether HA is enabled there and, off Windows, the
      // user that runs it.
      JSONObject jsonObj = executeURL(url + "/ha/getprimarydetails", params , TargetURL.Type.POST, 10 * 1000, 10 * 1000);
      boolean isHAEnabledInPrimary = false;
      String peerMachineUsername = "";
      if (jsonObj != null) {
          isHAEnabledInPrimary = jsonObj.getBoolean("isHAEnabledInPrimary");
          if (!OPConstants.OSType.isWindows()) {
              peerMachineUsername = jsonObj.getString("machineUsername");
          }
      }
      // Only a primary that already has HA enabled is tested; otherwise control falls through to
      // exit code 100.
      if (isHAEnabledInPrimary) {
          String password = "";
          String username;
          // Windows credentials come from the command line; elsewhere the primary's own process
          // user is used with an empty password.
          if (OPConstants.OSType.isWindows()) {
              username = args[3].isEmpty() ? "" : args[3];
              password = args[4].isEmpty() ? "" : args[4];
          } else {
              username = peerMachineUsername;
          }
          // Two known files are pulled in turn: a stylesheet into this server's home and the
          // primary's configuration JSON into conf/ha/backup. The second pull runs only if the
          // first succeeds. Share name and credential use come from the HA properties, defaulting
          // to "AppCreator" and false.
          if (CreatorHAUtil.syncFiles(args[1], Paths.get("webapps", "iam", "v2", "components", "css","signin.css").toString(), remotePath, OPConstants.SERVER_HOME, SyncAction.PULL, props.getProperty("repl.sharename", "AppCreator"), Boolean.parseBoolean(props.getProperty("repl.usecredentials", "false")), username, password,null,String.valueOf(HAUtil.PEM_FILE_PATH))
              && CreatorHAUtil.syncFiles(args[1], "conf" + File.separator + "CreatorOPConf.json", remotePath, OPConstants.SERVER_HOME + File.separator + "conf" + File.separator + "ha" + File.separator + "backup" , SyncAction.PULL, props.getProperty("repl.sharename", "AppCreator"), Boolean.parseBoolean(props.getProperty("repl.usecredentials", "false")), username, password,null,String.valueOf(HAUtil.PEM_FILE_PATH))) {
              LOGGER.log(Level.INFO, "[HA] File sharing successful");
              System.exit(0);
          } else {
              LOGGER.log(Level.SEVERE, "[HA] File sharing is not enabled");
              System.exit(16);
          }
      }
      LOGGER.log(Level.SEVERE, "[HA] Please Restart the server before you proceed");
      System.exit(100); 
  }

  /**
   * Sets isMailSent back to false in the HA configuration.
   */
  public void resetOneTimeMailStatus() throws IOException {
    CreatorHAConfig.getInstance().updateHAConf("isMailSent", "false");
  }

  /**
   * Encrypts the "password" request parameter with this server's CryptoUtil and returns it under
   * "encryptpassword"; getEncryptedPassword on the standby calls this so both machines use the
   * primary's encryption.
   */
  public void encryptPassword() throws Exception {
    PrintWriter writer = ServletActionContext.getResponse().getWriter();
    JSONObject jsonResp = new JSONObject();
    LOGGER.log(Level.INFO, "[HA] Encrypt String");
    jsonResp.put(
        "encryptpassword",
        CryptoUtil.encrypt(ServletActionContext.getRequest().getParameter("password")));
    writer.print(jsonResp);
  }

  /**
   * Runs on the primary when configurePrimary posts to /ha/setupmaster. The roles in the
   * parameters are already swapped by the caller: "localIP" is this primary's address and "peerIP"
   * is the standby's. Files are rewritten with role "primary", and the bundled-database flag is
   * derived from this server's own configuration.
   */
  public void setupMaster() throws Exception {
    HttpServletRequest request = ServletActionContext.getRequest();
    PrintWriter writer = ServletActionContext.getResponse().getWriter();
    JSONObject jsonResp = new JSONObject();
    String machineIP = request.getParameter("localIP");
    String peerIP = request.getParameter("peerIP");
    String peerMachineUsername = request.getParameter("peerUser");
    String peerMachinePassword = request.getParameter("peerPassword");
    String peerServerPort = request.getParameter("peerServerPort");
    String peerDatabasePort = request.getParameter("peerDBPort");
    String peerProductInstallationDir;
    // On Windows the peer directory is a fixed name instead of the posted value.
    if (OPConstants.OSType.isWindows()) {
      peerProductInstallationDir = OPConstants.IS_ZOHO_PRODUCT ? "ZohoCreator" : "AppCreator";
    } else {
      peerProductInstallationDir = request.getParameter("remoteInstallDir");
    }
    HAFilesHandler.doHAFileChanges(
        machineIP,
        peerServerPort,
        peerProductInstallationDir,
        peerMachineUsername,
        peerMachinePassword,
        peerIP,
        peerDatabasePort,
        "primary",
        !CreatorOPConfJson.getInstance().isExternalDB());

    // Marks that the primary's next startup is its first with HA; createNewFile returns false when
    // the lock file already exists, and that result is what gets logged.
    java.io.File file = new java.io.File(new OPConstants.HAConstants().getHALockFilePath());
    LOGGER.log(
        Level.SEVERE,
        "[HA] Creating Lock file for HA Primary First Startup , Exit Code :: "
            + file.createNewFile());
    jsonResp.put("status", true);
    writer.print(jsonResp);
  }

  /**
   * Answers /ha/getprimarydetails; fetchPrimaryDetails and fileSharingCheck read these keys, so
   * renaming one here breaks both callers.
   */
  public void getPrimaryDetails() throws Exception {
    PrintWriter writer = ServletActionContext.getResponse().getWriter();
    JSONObject jsonResp = new JSONObject();
    jsonResp.put("machineUsername", System.getProperty("user.name"));
    jsonResp.put("databasePort", CreatorOPConfJson.getInstance().getDBConf().getDBPort());
    jsonResp.put("buildVersion", CreatorOPConfJson.getInstance().getProductVersion());
    jsonResp.put("os", System.getProperty("os.name"));
    jsonResp.put("productInstallationDir", OPConstants.SERVER_HOME);
    jsonResp.put("isHAEnabledInPrimary", CreatorHAUtil.isHAEnabled());
    jsonResp.put("isEligibleForHA", LicenseImpl.isHALicensed());
    jsonResp.put("isBundledDB", !CreatorOPConfJson.getInstance().isExternalDB());
    writer.print(jsonResp);
  }

  /**
   * Records a file replication result for the HA task. The exit code must be an integer or
   * parseInt throws; the flag is true only for the text "true", ignoring case. Nothing is written
   * to the response.
   */
  public void updateHAFileReplicationStatus() throws Exception {
    HttpServletRequest request = ServletActionContext.getRequest();
    LOGGER.log(Level.INFO, "[HA] update file repl status task called");
    int exitCode = Integer.parseInt(request.getParameter("exitcode"));
    String dirName = request.getParameter("dirname");
    String message = request.getParameter("message");
    boolean isError = Boolean.parseBoolean(request.getParameter("iserror"));
    HATask.setFileReplicationStatus(exitCode, isError, dirName, message);
  }

  /**
   * Returns the health JSON built by HATask as it is.
   */
  public void haHealthStatus() throws Exception {
    PrintWriter writer = ServletActionContext.getResponse().getWriter();
    LOGGER.log(Level.INFO, "[HA] Getting HA health status");
    JSONObject jsonResp = HATask.getHealthStatusJSON();
    writer.print(jsonResp);
  }

  /**
   * Returns the HA configuration JSON built by CreatorHAUtil.
   */
  public void getHA() throws Exception {
    PrintWriter writer = ServletActionContext.getResponse().getWriter();
    LOGGER.log(Level.INFO, "[HA] Getting HA config");
    JSONObject jsonResp = CreatorHAUtil.getHAConfigJSON();
    writer.print(jsonResp);
  }
  
  /**
   * Enables or disables the public IP and then saves the resulting properties as primary server
   * details. When the feature is enabled, the address, interface name and netmask are both applied
   * and stored; when disabled, only the enabled flag is stored. Any failure sends status "error"
   * with message "2" in place of the save result.
   */
  public void publicIPDetails() throws Exception {
	  HttpServletRequest request = ServletActionContext.getRequest();
	  JSONObject response = new JSONObject();
	  Properties newProps = new Properties();
	  try {
		  if (Boolean.parseBoolean(request.getParameter("publicipenabled")) ) {
			  HAFilesHandler.configurePublicIP(request.getParameter("publicip"), request.getParameter("primaryifname"), request.getParameter("subnet"));
			  
			  newProps.put("publicIP.enabled", request.getParameter("publicipenabled"));
			  newProps.put("publicIP.ipaddr", request.getParameter("publicip"));
			  newProps.put("publicIP.Ifname", request.getParameter("primaryifname"));
			  newProps.put("publicIP.netmask", request.getParameter("subnet"));
		  }else {
			  HAFilesHandler.disablePublicIP();
			  newProps.put("publicIP.enabled", request.getParameter("publicipenabled"));
		  }	  
		  response = HAFilesHandler.savePrimaryServerDetails(newProps);
	  }catch(Exception exception) {
		  LOGGER.log(Level.SEVERE, "[HA] Problem while saving server details", exception);
	      response.put("status", "error");
	      response.put("message", "2");
	  }
	  ServletActionContext.getResponse().getWriter().print(response);
  }

  /**
   * Saves the poll connector port and, on Windows, the replication credentials, as standby or
   * primary details depending on "servertype". An empty password leaves "repl.password" out of the
   * properties; a non-empty one is stored encrypted. A server type that is neither value saves
   * nothing and returns an empty JSON object.
   */
  public void saveServerConfig() throws Exception {
    HttpServletRequest request = ServletActionContext.getRequest();
    JSONObject response = new JSONObject();
    Properties newHAProps = new Properties();
    newHAProps.put("http.poll.connectorport", request.getParameter("port"));
    if (OPConstants.OSType.isWindows()) {
      newHAProps.put("repl.username", String.valueOf(request.getParameter("username")));
      String password = request.getParameter("password");
      if (!password.isEmpty()) {
        newHAProps.put("repl.password", CryptoUtil.encrypt(request.getParameter("password")));
      }
    }
    String serverType = request.getParameter("servertype");
    try {
      if (serverType.equals("standby")) {
        response = HAFilesHandler.saveStandbyServerDetails(newHAProps);
      } else if (serverType.equals("primary")) {
        response = HAFilesHandler.savePrimaryServerDetails(newHAProps);
      }
    } catch (Exception exception) {
      LOGGER.log(
          Level.SEVERE,
          "[HA] Problem while saving server details, serverType :: "
              + serverType
              + " Exception ::  ",
          exception);
      response.put("status", "error");
      response.put("message", "2");
    }
    ServletActionContext.getResponse().getWriter().print(response);
  }

  /**
   * Removes the standby server and reports "success" or "error"; the exception itself is only
   * logged.
   */
  public void deleteSecondary() throws Exception {
    PrintWriter writer = ServletActionContext.getResponse().getWriter();
    JSONObject jsonResp = new JSONObject();
    LOGGER.log(Level.INFO, "[HA] Deleting HA");
    try {
      CreatorHAUtil.deleteStandbyServer();
      jsonResp.put("status", "success");
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "[HA] Problem while deleting standby server :: ", exception);
      jsonResp.put("status", "error");
    }
    writer.print(jsonResp);
  }

  /** THIS ARE NON-SERVER METHODS */
  public static HASetupConfig initializeAndValidate(String[] args) {
    // Argument layout: 0 this machine's IP, 1 primary IP, 2 primary port, then on Windows 3 and 4
    // local user and password, 5 and 6 primary user and password. The primary is first probed on
    // /ha/statuscheck, which exits with 1 if unreachable; it then encrypts the passwords, reports
    // its details, and the details are stored and validated. Any exception exits with code 6, so
    // the null return is never seen by main.
    HASetupConfig config = new HASetupConfig();
    try {
      // ARGUMENTS PEER DETAIL
      config.machineIP = args[0];
      config.peerIP = args[1];
      config.peerServerPort = args[2];
      // Base address of the primary, reused for every request in this run and for error logging in
      // configurePrimary.
      config.urlString =
          "https://"
              + config.peerIP
              + ":"
              + config.peerServerPort;

      // CHECKS THE PEER SERVER ACCESSIBLE
      checkHttpUrlConnection(
          config.urlString + "/ha/statuscheck", config.httprequestTimeOut, config.httpConnectTimeOut);

      // On Windows a blank user name or the literal "dummy" means no user; a password is sent to
      // the primary for encryption only when given, otherwise it stays "".
      if (OPConstants.OSType.isWindows()) {

        // CURRENT LOCAL MACHINE LOGIN
        config.machineUserName =
            !args[3].isEmpty() && !args[3].equalsIgnoreCase("dummy") ? args[3] : "";
        if (!args[4].isEmpty()) {
          config.machinePassword = getEncryptedPassword(config.urlString, args[4], config);
        }

        // PEER MACHINE DOMAIN OR WORKGROUP LOGIN
        config.peerMachineUsername =
            !args[5].isEmpty() && !args[5].equalsIgnoreCase("dummy") ? args[5] : "";
        if (!args[6].isEmpty()) {
          config.peerMachinePassword = getEncryptedPassword(config.urlString, args[6], config);
        }

      } else {
        config.machineUserName = System.getProperty("user.name");
      }

      // This machine's own database port, instance port and build version come from its local
      // configuration; the primary's matching values are sent to it later by configurePrimary.
      config.serverType = "standby";
      config.databasePort = String.valueOf(CreatorOPConfJson.getInstance().getDBConf().getDBPort());
      config.serverPort = CreatorOPConfJson.getInstance().getInstancePort();
      config.standbyBuildVersion = CreatorOPConfJson.getInstance().getProductVersion();

      // FETCH PEER MACHINE DETAILS
      fetchPrimaryDetails(config.urlString, config);

      // CREATE A FILE WITH PEER MACHINE DETAILS
      createPrimaryInfoFile(config);

      // VALIDATE SETUP
      validateSetup(config);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "[HA] Problem during HA Initialization ::  ", exception);
      System.exit(6);
      return null;
    }

    return config;
  }

  /**
   * Posts the plain password to the primary's encrypt action and returns its "encryptpassword"
   * value, or "" when the response holds no JSON object. A non-200 status has already ended the
   * JVM inside executeURL.
   */
  public static String getEncryptedPassword(String serverURL, String password, HASetupConfig config) throws Exception {
      Map<String, String> params = new HashMap<String, String>();
      params.put("password", password);
      JSONObject jsonObj =
          executeURL(serverURL + "/ha/encryptpassword", params, TargetURL.Type.POST, config.httpConnectTimeOut, config.httprequestTimeOut);
      return jsonObj != null ? jsonObj.getString("encryptpassword") : "";
  }

  /**
   * Copies the primary's reported details into config. If the response is null nothing is set, so
   * validateSetup then fails on the null build version and exits with 6. The Linux branch takes
   * the primary's user and installation directory from the response; Windows uses a fixed
   * directory name.
   */
  public static void fetchPrimaryDetails(String primaryServerURL, HASetupConfig config)
      throws Exception {
    Map<String, String> params = new HashMap<String, String>();
    JSONObject jsonObj =
        executeURL(primaryServerURL + "/ha/getprimarydetails", params, TargetURL.Type.POST, config.httpConnectTimeOut, config.httprequestTimeOut);
    if (jsonObj != null) {
      config.peerDatabasePort = String.valueOf(jsonObj.get("databasePort"));
      config.primaryBuildVersion = jsonObj.getString("buildVersion");
      config.primaryOS = jsonObj.getString("os");
      config.isHAEnabledInPrimary = jsonObj.getBoolean("isHAEnabledInPrimary");
      config.isEligibleForHA = jsonObj.getBoolean("isEligibleForHA");
      config.isBundledDB = jsonObj.getBoolean("isBundledDB");
      if (OPConstants.OSType.isWindows()) {
        config.peerProductInstallationDir =
            OPConstants.IS_ZOHO_PRODUCT ? "ZohoCreator" : "AppCreator";
      } else {
        config.peerMachineUsername = jsonObj.getString("machineUsername");
        config.peerProductInstallationDir = jsonObj.getString("productInstallationDir");
      }
    }
  }

  /**
   * Recreates conf/primary_info.properties with the primary's build version and OS name. Failures
   * are only logged, so setup goes on without the file.
   */
  public static void createPrimaryInfoFile(HASetupConfig config) {
    try {
      LOGGER.log(
          Level.INFO,
          "[HA] PRIMARY INFO => OSNAME : "
              + config.primaryOS
              + " BUILD NUMBER : "
              + config.primaryBuildVersion);
      java.io.File file =
          new java.io.File(
              OPConstants.SERVER_HOME
                  + java.io.File.separator
                  + "conf"
                  + java.io.File.separator
                  + "primary_info.properties");
      if (file.exists()) {
        file.delete();
      }
      file.createNewFile();
      Properties primaryprops = new Properties();
      // PRIMARY BUILD VERSION TO IDENTIFY WHICH BUILD VERSION PRIMARY SERVER IS USING
      primaryprops.put("primary.build.version", config.primaryBuildVersion);
      // PRIMARY OPERATING SYSTEM TO IDENTIFY WHICH OPERATING SYSTEM PRIMARY SERVER IS USING
      primaryprops.put("primary.os.name", config.primaryOS);
      Util.writeIntoPropertyFile(file.getAbsolutePath(), primaryprops);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "[HA] Problem while storing primary Info, Exception :: ", exception);
    }
  }

  /**
   * Checks run in order and stop at the first failure: build versions differ, exit 2; OS platforms
   * differ, exit 3; HA already enabled on the primary, exit 4; primary not licensed for HA, exit
   * 5; any exception, such as a null version, exit 6.
   */
  public static void validateSetup(HASetupConfig config) {
    try {
      if (!config.primaryBuildVersion.equals(config.standbyBuildVersion)) {
        LOGGER.log(
            Level.INFO,
            "[HA] Different Build Versions   [Primary :: "
                + config.primaryBuildVersion
                + "] [Standby :: "
                + config.standbyBuildVersion
                + "]");
        System.exit(2);
      }
      // Passes only when both OS names start with "linux" ignoring case, or both start with
      // "Windows" with that case; for example "Linux" against "Windows 10" gives exit 3, as do two
      // "Mac OS X" machines.
      if ((!config.primaryOS.toLowerCase().startsWith("linux") || !config.standbyOS.toLowerCase().startsWith("linux"))
          && (!config.primaryOS.startsWith("Windows") || !config.standbyOS.startsWith("Windows"))) {
        LOGGER.log(
            Level.INFO,
            "[HA] Different OS Platform   [Primary :: "
                + config.primaryOS
                + "] [Standby :: "
                + config.standbyOS
                + "]");
        System.exit(3);
      }
      if (config.isHAEnabledInPrimary == Boolean.TRUE) {
        LOGGER.log(Level.INFO, "[HA] High Availability Already configured in primary");
        System.exit(4);
      }
      if (config.isEligibleForHA == Boolean.FALSE) {
        LOGGER.log(
            Level.INFO, "[HA] High Availability is not enabled in primary (PURCHASE VALID LICENSE)");
        System.exit(5);
      }
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "[HA] Problem during validation :: ", exception);
      System.exit(6);
    }
  }

  /**
   * Posts this standby's details to the primary's /ha/setupmaster with the roles swapped, so the
   * primary records this machine as its peer. The password was encrypted earlier by the primary
   * itself. Any failure, including a response without a "status" boolean, reverts the files
   * changed on this machine by configureStandby and exits with 6.
   */
  public static void configurePrimary(HASetupConfig config) throws Exception {
    try {
      Map<String, String> params = new HashMap<String, String>();
      params.put("peerIP", config.machineIP);
      params.put("localIP", config.peerIP);
      params.put("peerUser", config.machineUserName);
      params.put("peerPassword", config.machinePassword);
      params.put("peerServerPort", config.serverPort);
      params.put("peerDBPort", config.databasePort);
      params.put("serverType", "primary");
      // The install directory is sent only when this machine runs Linux; setupMaster reads it only
      // when the primary is not Windows.
      if (SystemUtils.IS_OS_LINUX) {
        params.put("remoteInstallDir", OPConstants.SERVER_HOME);
      }
      String urlString =
          "https://"
              + config.peerIP
              + ":"
              + config.peerServerPort
              + "/ha/setupmaster";
      boolean status =
          executeURL(urlString, params, TargetURL.Type.POST, config.httpConnectTimeOut, config.httprequestTimeOut)
              .getBoolean("status");
      if (status == true) {
        LOGGER.log(Level.SEVERE, "[HA] Primary server has been configured");
      }
    } catch (Exception exception) {
      LOGGER.log(
          Level.SEVERE,
          "[HA] Exception while executing URL :: " + config.urlString + "  ERROR :: ",
          exception);
      revertFileChangesAndExit();
    }
  }

  /**
   * Rewrites this machine's files with role "standby", using the primary's details gathered during
   * initialization; on any exception the local changes are reverted and the JVM exits with 6.
   */
  public static void configureStandby(HASetupConfig config) throws Exception {
    try {
      HAFilesHandler.doHAFileChanges(
          config.machineIP,
          config.peerServerPort,
          config.peerProductInstallationDir,
          config.peerMachineUsername,
          config.peerMachinePassword,
          config.peerIP,
          config.peerDatabasePort,
          "standby",
          config.isBundledDB);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "[HA] I/O Exception while configuring STANDBY server ", exception);
      revertFileChangesAndExit();
    }
  }

  /**
   * Sends one request and returns the body as JSON. The socket timeout is fixed at 10 seconds
   * whatever the other timeouts are, and any status other than 200 exits the JVM with 6, so
   * callers only ever see a successful response.
   */
  public static JSONObject executeURL(String url, Map<String, String> params, TargetURL.Type type, int connTimeout, int reqTimeout) throws Exception {
    LOGGER.log(Level.INFO, "[HA] Executing URL " + url);
    TargetURL method =
        new TargetURL.Builder()
            .baseURL(url)
            .type(type)
            .params(params)
            .socketTimeOut(10 * 1000)
            .connectTimeOut(connTimeout)
            .requestTimeOut(reqTimeout)
            .build();
    int status = method.execute();
    if (status != 200) {
      LOGGER.log(Level.SEVERE, "[HA] Exception while executing URL  status code ::  " + status);
      System.exit(6);
    }
    return method.getResponseAsJSONObject();
  }

  public static boolean isHAEnabled(String entry) throws IOException, SAXException, ClassNotFoundException, IllegalAccessException, InstantiationException, ParserConfigurationException {
    // The XML is read from the "server.home" system property, or the current directory when that
    // is unset.
    File file = Paths.get(System.getProperty("server.home", "."), "conf", "Persistence", "module-startstop-processors.xml").toFile();
    DocumentBuilder docBuilder = SecurityUtil.createDocumentBuilder(true, false, (Properties) null);
    Document doc = docBuilder.parse(file);
    NodeList procList = doc.getDocumentElement().getElementsByTagName("ModuleStartStopProcessor");
    // Returns true on the first ModuleStartStopProcessor element whose PROCESSOR_NAME equals entry
    // exactly; with no match, or no such elements, the result is false.
    for (int i = 0; i < procList.getLength(); ++i) {
      if (((Element) procList.item(i)).getAttribute("PROCESSOR_NAME").equals(entry)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Unlike executeURL, this probe ignores the body and maps both a non-200 status and any
   * connection exception to exit code 1, the code for an unreachable primary. The request timeout
   * also serves as the socket timeout.
   */
  public static void checkHttpUrlConnection(String url, int reqTimeout, int connTimeout) {
    try {
      LOGGER.log(Level.INFO, "[HA] Checking whether primary server is running ", url);
      TargetURL method =
          new TargetURL.Builder()
              .baseURL(url)
              .type(TargetURL.Type.GET)
              .socketTimeOut(reqTimeout)
              .connectTimeOut(connTimeout)
              .requestTimeOut(reqTimeout)
              .build();
      int status = method.execute();
      if (status != 200) {
        LOGGER.log(
            Level.INFO,
            "[HA] Problem while checking primary server status :: "
                + url
                + " Status Code "
                + status);
        System.exit(1);
      }
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "[HA] Exception while accessing URL " + url + " Exception ", exception);
      System.exit(1);
    }
  }

  /**
   * Undoes the local HA changes in order (the start/stop processor entry, the HA configuration,
   * then product configuration changes) and exits with 6; an exception from any step ends the
   * sequence before the exit is reached.
   */
  public static void revertFileChangesAndExit() throws Exception {
    HAFilesHandler.deleteHAEntryFromHAModuleStartStopProcessor();
    HAFilesHandler.deleteHAConfigurations();
    HAFilesHandler.revertHAProdConfigChanges();
    System.exit(6);
  }
}
