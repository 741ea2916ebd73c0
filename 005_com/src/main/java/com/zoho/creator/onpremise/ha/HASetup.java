/*
 * Sets up high availability between a primary and a standby server, both as a command-line run on
 * the standby and as web actions that write JSON replies. From main, the standby takes addresses,
 * ports and credentials from its arguments, checks that the primary answers over HTTPS, fetches
 * the primary's details and validates them, writes HA scripts and configuration locally, and then
 * posts its own details to the primary's setupmaster action so the primary writes its side. Every
 * step shares state through static fields, so call order matters: initializeAndValidate fills the
 * fields that configureStandby and configurePrimary read. Failures end the process through
 * System.exit, with a different code for each kind of failure.
 */
package com.zoho.creator.onpremise.ha;

import com.adventnet.db.adapter.postgres.PostgresConfUtil;
import com.adventnet.db.api.RelationalAPI;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.conf.Configuration;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.framework.utils.crypto.CryptoUtil;
import com.zoho.mickey.ha.HAUtil;
import com.zoho.servicelauncher.util.InstallTxt;
import com.zoho.servicelauncher.util.OPConfJson;
import com.zoho.servicelauncher.util.OPConstants;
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
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.lang.SystemUtils;
import org.apache.struts2.ServletActionContext;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Action class whose public instance methods read request parameters and print JSON to the current
 * servlet response; their parameter and reply names match those the static HTTP calls below send
 * and read.
 */
public class HASetup extends ActionSupport
{
	static final Logger LOGGER = Logger.getLogger(HASetup.class.getName());
	
	/**
	 * Fields named peer describe the other server: during the standby run that is the primary, and
	 * inside setupMaster on the primary it is the standby.
	 */
	private static String peerIP = "";
	/**
	 * Entry class written into the module start-stop XML; fetchPrimaryDetails switches it when the
	 * primary does not use the bundled database, and revertFileChangesAndExit matches on it.
	 */
	private static String haClassName = "com.zoho.creator.onpremise.ha.CreatorDataBaseHAImpl";
	private static String peerDatabasePort = "";
	private static String peerServerPort = "";
	private static String peerProductInstallationDir = "";
	private static String peerMachineUsername = "";
	private static String peerMachinePassword = "";
	
	/**
	 * Fields describing the machine this code runs on; configurePrimary sends them to the primary
	 * as the primary's peer values.
	 */
	private static String machineIP = "";
	private static String databasePort = "";
	private static String serverPort = "";
	private static String machineUserName = "";
	private static String machinePassword = "";
	/**
	 * Filled only by fetchPrimaryDetails and read by createPrimaryInfoFile and validateSetup;
	 * primaryBuildVersion and primaryOS stay null until a fetch succeeds.
	 */
	private static String primaryBuildVersion;
	private static String primaryOS;
	private static boolean isHAEnabledInPrimary;
	private static boolean isEligibleForHA;
	private static boolean isBundledDB;
	private static String standbyBuildVersion = "";
	/**
	 * OS of the running JVM, compared with the primary's reported OS in validateSetup.
	 */
	private static String standbyOS = System.getProperty("os.name");
	/**
	 * Share name chosen by a product flag; on Windows it replaces the remote installation
	 * directory and is written as repl.sharename.
	 */
	private static String windowsShareName = OPConstants.IS_ZOHO_PRODUCT ? "ZohoCreator" : "AppCreator";
	/**
	 * Set to "standby" by initializeAndValidate and taken from the request in setupMaster;
	 * doHAFileChanges adds PostgreSQL host grants only when it equals "primary".
	 */
	private static String serverType = "";
	
	private static String urlString = "";
	/**
	 * Passed to TargetURL as connect and request timeouts for every outgoing call.
	 */
	private static int httpConnectTimeOut = 10000;
	private static int httprequestTimeOut = 10000;
	
	public static void main(String[] args) throws Exception
	{
		// The first argument selects the mode; any other value is taken by initializeAndValidate
		// as this machine's IP.
		if(args[0].equals("fileSharingCheck"))
		{
			fileSharingCheck(args);
		}
		else 
		{
			LOGGER.log(Level.INFO, "[HA] Configuring High Availability");
			initializeAndValidate(args);
			
			// The standby is configured before the primary; if the primary call fails,
			// revertFileChangesAndExit undoes part of the standby's edits and exits with 6.
			configureStandby();
			configurePrimary();
			LOGGER.log(Level.INFO, "[HA]--END--");
			System.exit(0);
		}
	}
	
	/**
	 * Tests sharing by pulling one file from the primary; expects args[1] and args[2] as the
	 * primary's IP and HTTPS port, and on Windows args[3] and args[4] as user and password. Exits
	 * 0 on success, 16 if the pull fails and 100 if the primary has no HA entry.
	 */
	public static void fileSharingCheck(String[] args) throws Exception
	{
		LOGGER.log(Level.INFO, "[HA] File sharing check started");
		// Reads the HA configuration that doHAFileChanges wrote, so a setup run must come first
		// for the repl keys to be present.
		java.util.Properties props = Util.readPropertiesFile(OPConstants.HAConstants.HA_CONF_PATH);
		String remoteInstallationDir = props.getProperty("repl.remoteinstallationDir", "default");
		String remotePath;
		// The "default" fallback applies when repl.remoteinstallationDir is missing; the local
		// SERVER_HOME is then used as the remote path.
		if(remoteInstallationDir.equals("default"))
		{
			remotePath = OPConstants.SERVER_HOME;
		}
		else
		{
			// On Windows everything up to and including the first separator is dropped, so
			// "C:\App\server" becomes "App\server", a path relative to the share; with no
			// separator the share root is used.
			if(OPConstants.OSType.isWindows())
			{
				if(remoteInstallationDir.contains(File.separator))
				{
					int index = remoteInstallationDir.indexOf(File.separator);
					remotePath = remoteInstallationDir.substring(index + 1);
				}
				else 
				{
					remotePath = "";
				}
			}
			else
			{
				remotePath = remoteInstallationDir;
			}
		}
		// Leave out the password argument
		LOGGER.log(Level.INFO, "[HA] File sharing check arguments::: {0}", new Object[] {Arrays.toString(Arrays.copyOf(args, Math.min(args.length, 4)))});
		// Calls the primary directly from the arguments, and fetchPrimaryDetails sets
		// isHAEnabledInPrimary before it is tested.
		String url = "https" + "://" + args[1] + ":" + args[2];
		fetchPrimaryDetails(url);
		if(isHAEnabledInPrimary)
		{
			String username = "";
			String password = "";
			if (OPConstants.OSType.isWindows())
			{
				username = args[3].isEmpty() ? "" : args[3];
				password = args[4].isEmpty() ? "" : args[4];
			}
			else
			{
				// On Linux the user comes from the primary's reply and the password stays empty;
				// the PEM file path passed last to syncFiles goes with this case.
				username = peerMachineUsername;
			}
			// Pulls the sign-in stylesheet from the remote path into SERVER_HOME as a probe; share
			// name and credential use come from the HA configuration, with fallbacks "AppCreator"
			// and false.
			if(AppCreatorHAUtil.syncFiles(args[1], Paths.get("webapps", "iam", "v2","components", "css", "signin.css").toString(), remotePath, OPConstants.SERVER_HOME, SyncAction.PULL, props.getProperty("repl.sharename", "AppCreator"),Boolean.parseBoolean(props.getProperty("repl.usecredentials", "false")),username, password, null, String.valueOf(HAUtil.PEM_FILE_PATH)))
			{
				LOGGER.log(Level.INFO, "[HA] File sharing successful");
				System.exit(0);
			}
			else
			{
				LOGGER.log(Level.SEVERE, "[HA] File sharing is not enabled");
				System.exit(16);
			}
		}
		LOGGER.log(Level.SEVERE, "[HA] Please Restart the server before you proceed");
		System.exit(100);
	}
	
	/**
	 * Writes isMailSent as false into the HA configuration through CreatorHAConfig.
	 */
	public void resetOneTimeMailStatus() {
		CreatorHAConfig.getInstance().updateHAConf("isMailSent","false");
	}
	
	/**
	 * Encrypts with this server's CryptoUtil, so when the standby calls getEncryptedPassword the
	 * stored value comes from the primary. The reply key "encryptpassword" is the one
	 * getEncryptedPassword reads.
	 */
	public  void encryptPassword() throws Exception
    {
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		JSONObject jsonResp = new JSONObject();
		LOGGER.log(Level.INFO, "[HA] Encrypt String");
		jsonResp.put("encryptpassword", CryptoUtil.encrypt(ServletActionContext.getRequest().getParameter("password")));
		writer.print(jsonResp);
    }
	
	/**
	 * Runs on the primary when the standby's configurePrimary posts to it. Because
	 * configurePrimary sends its own IP as peerIP and the primary's IP as localIP, machineIP here
	 * is the primary's own address and the peer fields describe the standby.
	 */
	public  void setupMaster() throws Exception
    {
		HttpServletRequest request = ServletActionContext.getRequest();
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		JSONObject jsonResp = new JSONObject();
		machineIP = request.getParameter("localIP");
		peerIP = request.getParameter("peerIP");
		peerMachineUsername                 = request.getParameter("peerUser");
		peerMachinePassword                 = request.getParameter("peerPassword");
		peerServerPort                      = request.getParameter("peerServerPort");
		peerDatabasePort                    = request.getParameter("peerDBPort");
		serverType							= request.getParameter("serverType");
		// Windows uses the share name; elsewhere the standby's directory comes from
		// remoteInstallDir, which configurePrimary sends only on Linux, so other systems get null
		// here.
		if(OPConstants.OSType.isWindows()) {
			peerProductInstallationDir      = windowsShareName;
		} else {
			peerProductInstallationDir      = request.getParameter("remoteInstallDir");
		}
		// The same copy and config steps the standby ran; serverType "primary" makes
		// doHAFileChanges also grant PostgreSQL access to the standby's IP.
		copyHAFiles();
		doHAFileChanges();
		
		File file = new File(OPConstants.SERVER_HOME+File.separator+"bin"+File.separator+"hafirststartup.lock");
		// createNewFile returns false when the lock already exists, and that result is what gets
		// logged.
		LOGGER.log(Level.SEVERE, "[HA] Creating Lock file for HA Primary First Startup , Exit Code :: {0}", file.createNewFile());
		
		// Status is true whenever this line is reached; failures in the earlier steps propagate as
		// exceptions instead of a false status.
		jsonResp.put("status", true);
		writer.print(jsonResp);
    }
	
	/**
	 * Reply keys match what fetchPrimaryDetails reads; isHAEnabledInPrimary reflects whether the
	 * module XML already holds a processor named "HA".
	 */
	public  void getPrimaryDetails() throws Exception
    {
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		JSONObject jsonResp = new JSONObject();
		jsonResp.put("machineUsername", System.getProperty("user.name"));
		jsonResp.put("databasePort", OPConfJson.getInstance().getDBPort());
		jsonResp.put("buildVersion", OPConfJson.getInstance().getProductVersion());
		jsonResp.put("os", System.getProperty("os.name"));
		jsonResp.put("productInstallationDir", OPConstants.SERVER_HOME);
		jsonResp.put("isHAEnabledInPrimary", isHAEnabled("HA"));
		jsonResp.put("isEligibleForHA", ZCPlanMeta.getInstance().isFeatureEnabled(Feature.HIGH_AVAILABILITY));
		jsonResp.put("isBundledDB", RelationalAPI.getInstance().getDBAdapter().isBundledDB());
		writer.print(jsonResp);
    }

	/**
	 * Hands a file replication result to HATask and writes no reply body. A missing or non-numeric
	 * exitcode throws NumberFormatException, while a missing iserror parses as false.
	 */
	public  void updateHAFileReplicationStatus() throws Exception
    {
		HttpServletRequest request = ServletActionContext.getRequest();
		LOGGER.log(Level.INFO, "[HA] update file repl status task called");
		int exitCode = Integer.parseInt(request.getParameter("exitcode"));
		String dirName = request.getParameter("dirname");
		String message = request.getParameter("message");
		boolean isError = Boolean.parseBoolean(request.getParameter("iserror"));
		HATask.setFileReplicationStatus(exitCode, isError, dirName, message);
    }
	
	public void haHealthStatus() throws Exception
	{
	    PrintWriter writer = ServletActionContext.getResponse().getWriter();
		LOGGER.log(Level.INFO, "[HA] Getting HA health status");
		JSONObject jsonResp = HATask.getHealthStatusJSON();
		writer.print(jsonResp);
	}
	
	public void getHA() throws Exception
	{
	    PrintWriter writer = ServletActionContext.getResponse().getWriter();
		LOGGER.log(Level.INFO, "[HA] Getting HA config");
		JSONObject jsonResp = AppCreatorHAUtil.getHAConfigJSON();
		writer.print(jsonResp);
	}

	/**
	 * The local serverType hides the static field. An unknown type returns an empty JSON object; a
	 * missing servertype throws a NullPointerException inside the try, so the reply becomes status
	 * "error" with message "2".
	 */
	public void saveServerConfig() throws Exception 
	{
		HttpServletRequest request = ServletActionContext.getRequest();
		JSONObject json = new JSONObject();
		String serverType = request.getParameter("servertype");
		try {
			if (serverType.equals("standby")) {
				json = AppCreatorHAUtil.saveStandbyServerDetails(request);
			} else if (serverType.equals("primary")) {
				json = AppCreatorHAUtil.savePrimaryServerDetails(request);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[HA] Problem while saving server details, serverType :: {0} Exception :: {1} ", new Object[] {serverType, ex.getMessage()});
			json.put("status", "error");
			json.put("message", "2");
		}
		ServletActionContext.getResponse().getWriter().print(json);
	}

	/**
	 * Reports "success" or "error" in place of propagating a failure from
	 * AppCreatorHAUtil.deleteStandbyServer.
	 */
	public void deleteSecondary() throws Exception 
	{
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		JSONObject jsonResp = new JSONObject();
		LOGGER.log(Level.INFO, "[HA] Deleting HA");
		try {
			AppCreatorHAUtil.deleteStandbyServer();
			jsonResp.put("status", "success");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[HA] Problem while deleting standby server :: {0}", new Object[] {e.getMessage()});
			jsonResp.put("status", "error");
		}
		writer.print(jsonResp);
	}

	/**
	 * Argument order is this machine's IP, the primary's IP and the primary's HTTPS port; on
	 * Windows they are followed by local user, local password, peer user and peer password, where
	 * "dummy" leaves that password empty. Any exception, including too few arguments, exits with
	 * 6.
	 */
	public static void initializeAndValidate(String[] args)
	{
		try
		{
			machineIP                        		= args[0];
			peerIP                            		= args[1];
			peerServerPort                    		= args[2];
			urlString								= "https://"+peerIP+":"+peerServerPort;
			// Reachability is checked first, so an unreachable primary exits with 1 before any
			// other work.
			checkHttpUrlConnection(urlString+"/ha/statuscheck");
			if(OPConstants.OSType.isWindows()) {
				machineUserName                     = args[3];
				if(!"dummy".equals(args[4]))
				{
					// The password goes to the primary over HTTPS and comes back encrypted; only
					// the encrypted form is kept.
					machinePassword = getEncryptedPassword(urlString,args[4]);
				}
				peerMachineUsername                 = args[5];
				if(!"dummy".equals(args[6]))
				{
					peerMachinePassword = getEncryptedPassword(urlString,args[6]);
				}
			} else {
				machineUserName                     = System.getProperty("user.name");
			}
			// Marks this run as the standby, so doHAFileChanges skips the PostgreSQL grants here.
			serverType								= "standby";
			databasePort                        	= OPConfJson.getInstance().getDBPort();
			serverPort                          	= InstallTxt.getProp("creator.https.port");
			standbyBuildVersion                     = OPConfJson.getInstance().getProductVersion();
			// The fetch must come before createPrimaryInfoFile and validateSetup, because both
			// read the fields it sets.
			fetchPrimaryDetails(urlString);
			createPrimaryInfoFile();
			validateSetup();
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "[HA] Problem during HA Initialization :: {0} ", new Object[] {ex.getMessage()});
			System.exit(6);
		}
		
	}

	/**
	 * Returns an empty string when the reply is null; a non-200 status never returns, because
	 * executeURL exits.
	 */
	public static String getEncryptedPassword(String serverURL,String password) throws Exception
	{
		Map<String, String> params = new HashMap<>();
		params.put("password", password);
		JSONObject jsonObj = executeURL(serverURL+"/ha/encryptpassword", params, TargetURL.Type.POST);
		return jsonObj != null ? jsonObj.getString("encryptpassword") : "";
	}
	
    public static void fetchPrimaryDetails(String primaryServerURL) throws Exception
	{
		Map<String, String> params = new HashMap<>();
		JSONObject jsonObj = executeURL(primaryServerURL+"/ha/getprimarydetails", params, TargetURL.Type.POST);
		// A null reply leaves every field with its earlier value.
		if(jsonObj != null)
		{
			peerDatabasePort                        = jsonObj.getString("databasePort");
			primaryBuildVersion                     = jsonObj.getString("buildVersion");
			primaryOS                               = jsonObj.getString("os");
			isHAEnabledInPrimary                    = jsonObj.getBoolean("isHAEnabledInPrimary");
			isEligibleForHA                    		= jsonObj.getBoolean("isEligibleForHA");
			isBundledDB                    			= jsonObj.getBoolean("isBundledDB");
			// The bundled-database class stays as the default; any other database switches the
			// processor class used for the HA entry.
			if(!isBundledDB)
			{
				haClassName = "com.zoho.creator.onpremise.ha.CreatorHAImpl";
			}
			// On Windows the share name stands in for the primary's directory; on other systems
			// the primary's real user and SERVER_HOME are used.
			if(OPConstants.OSType.isWindows()) {
				peerProductInstallationDir          = windowsShareName;
			} else {
				peerMachineUsername                 = jsonObj.getString("machineUsername");
				peerProductInstallationDir          = jsonObj.getString("productInstallationDir");
			}
		}
	}
	
	/**
	 * Rewrites conf/primary_info.properties with the primary's build and OS. Errors are only
	 * logged; a null field makes Properties.put throw, which lands in that catch as well.
	 */
	public static void createPrimaryInfoFile()
	{
		try
		{
			LOGGER.log(Level.INFO, "[HA] PRIMARY INFO => OSNAME : {0} BUILD NUMBER : {1}", new Object[] {primaryOS, primaryBuildVersion});
			File file = new File(OPConstants.SERVER_HOME+File.separator+"conf"+File.separator+"primary_info.properties");
			if(file.exists())file.delete();
			file.createNewFile();
			java.util.Properties primaryprops = new Properties();
			primaryprops.put("primary.build.version", primaryBuildVersion);
			primaryprops.put("primary.os.name", primaryOS);
			Util.writeIntoPropertyFile(file.getAbsolutePath(), primaryprops);
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "[HA] Problem while storing primary Info, Exception :: {0}", new Object[] {ex.getMessage()});
		}
	}
	
	/**
	 * Exit codes are 2 for a different build, 3 for a different OS family, 4 when the primary
	 * already has HA and 5 when the primary's plan lacks the HA feature. Exceptions such as a null
	 * primary build are only logged, so the run goes on.
	 */
	public static void validateSetup()
	{
		try
		{
			if(!primaryBuildVersion.equals(standbyBuildVersion))
			{
				LOGGER.log(Level.INFO, "[HA] Different Build Versions   [Primary :: {0}] [Standby :: {1}]",new Object[] {primaryBuildVersion,standbyBuildVersion});
				System.exit(2);
			}
			// Passes only when both names start with "linux" ignoring case, or both start with
			// "Windows" with that exact case; "Windows Server 2019" against "Windows 10" passes,
			// "Linux" against "Mac OS X" exits with 3.
			if((!(primaryOS.toLowerCase().startsWith("linux") && standbyOS.toLowerCase().startsWith("linux"))) && (!(primaryOS.startsWith("Windows") && standbyOS.startsWith("Windows"))))
			{
				LOGGER.log(Level.INFO, "[HA] Different OS Platform   [Primary :: {0}] [Standby :: {1}]",new Object[] {primaryOS,standbyOS});
				System.exit(3);
			}
			if(isHAEnabledInPrimary == Boolean.TRUE)
			{
				LOGGER.log(Level.INFO, "[HA] High Availability Already configured in primary");
				System.exit(4);
			}
			if(isEligibleForHA == Boolean.FALSE)
			{
				LOGGER.log(Level.INFO, "[HA] High Availability is not enabled in primary (PURCHASE VALID LICENSE)");
				System.exit(5);
			}
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "[HA] Problem during validation :: {0} ", new Object[] {ex.getMessage()});
		}
	}
	
	/**
	 * Returns true as soon as any ModuleStartStopProcessor element has a PROCESSOR_NAME equal to
	 * entry; an empty list gives false.
	 */
	public static boolean isHAEnabled(String entry) throws Exception
	{
		NodeList procList = Util.getNodeList(OPConstants.MODULE_STARTSTOP_PROCESSOR_PATH, "ModuleStartStopProcessor");
		for(int i=0;i<procList.getLength();i++)
		{
			Element element = (Element)procList.item(i);
			if(element.getAttribute("PROCESSOR_NAME").equals(entry))
			{
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}
	
	/**
	 * Sends this standby's details under the names setupMaster expects, with local and peer roles
	 * swapped to the primary's point of view. A null reply or a thrown error leads to
	 * revertFileChangesAndExit; a false status only skips the log line.
	 */
	public static void configurePrimary() throws Exception
	{
		try
		{
			Map<String, String> params = new HashMap<>();
			params.put("peerIP", machineIP);
			params.put("localIP", peerIP);
			params.put("peerUser", machineUserName);
			params.put("peerPassword", machinePassword);
			params.put("peerServerPort", serverPort);
			params.put("peerDBPort", databasePort);
			params.put("serverType", "primary");
			// Only Linux sends the installation directory; on Windows setupMaster uses the share
			// name instead.
			if(SystemUtils.IS_OS_LINUX)
			{
				params.put("remoteInstallDir",OPConstants.SERVER_HOME);
			}
			String urlString = "https" + "://" + peerIP + ":" + peerServerPort+"/ha/setupmaster";
			boolean status = executeURL(urlString, params, TargetURL.Type.POST).getBoolean("status");
			if(status)
			{
				LOGGER.log(Level.SEVERE, "[HA] Primary server has been configured");
			}
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "[HA] Exception while executing URL :: {0}  ERROR :: {1}", new Object[] {urlString, ex.getMessage()});
			revertFileChangesAndExit();
		}
	}

	/**
	 * copyHAFiles exits by itself with 6 on an I/O error, so only failures from doHAFileChanges
	 * reach this catch and the revert.
	 */
	public static void configureStandby()
	{
		try
		{
			copyHAFiles();
			doHAFileChanges();
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "[HA] I/O Exception while configuring STANDBY server {0}", new Object[] {ex.getMessage()});
			revertFileChangesAndExit();
		}
	}
	
	/**
	 * Any status other than 200 ends the process with 6, so callers either receive the parsed
	 * reply or see an exception thrown by TargetURL.
	 */
	public static JSONObject executeURL(String url,Map<String, String> params, TargetURL.Type type) throws Exception
	{
		LOGGER.log(Level.INFO, "[HA] Executing URL {0}", new Object[] {url});
		TargetURL method = new TargetURL(url, type);
		method.setParams(params);
		method.setConnectTimeOut(httpConnectTimeOut);
		method.setRequestTimeOut(httprequestTimeOut);
		int status = method.execute();
		if(status != 200)
		{
			LOGGER.log(Level.SEVERE, "[HA] Exception while executing URL  status code :: {0} ", new Object[] {status});
			System.exit(6);
		}
		return method.getResponseAsJSONObject();
	}
	
	/**
	 * Uses GET with the shared timeouts; both a non-200 status and any exception exit with 1.
	 */
	public static void checkHttpUrlConnection(String url)
	{
		try
		{
			LOGGER.log(Level.INFO, "[HA] Checking whether primary server is running {0}", new Object[] {url});
			TargetURL method = new TargetURL(url, TargetURL.Type.GET);
			method.setConnectTimeOut(httpConnectTimeOut);
			method.setRequestTimeOut(httprequestTimeOut);
			int status = method.execute();
			if(status != 200)
			{
				LOGGER.log(Level.INFO, "[HA] Problem while checking primary server status :: {0} Status Code {1} ", new Object[] {url,status});
				System.exit(1);
			}
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "[HA] Exception while accessing URL {0} Exception {1}", new Object[] {url,ex.getMessage()});
			System.exit(1);
		}
	}

	/**
	 * Starts from a fresh copy of the sample HA configuration, so earlier HA settings are
	 * replaced. Existing repl.username and repl.password lines in the DB params file are blanked
	 * before the new pair from Configuration is appended, which keeps reruns from leaving two
	 * pairs.
	 */
	public static void doHAFileChanges() throws IOException, ParserConfigurationException, TransformerException, SAXException
	{
		Util.copyFile(OPConstants.HAConstants.HA_SAMPLE_CONF_PATH, OPConstants.HAConstants.HA_CONF_PATH);
		Util.findAndReplaceInFile(OPConstants.DB_PARAMS_CONF, ".*repl.username.*","");
		Util.findAndReplaceInFile(OPConstants.DB_PARAMS_CONF, ".*repl.password.*","");
		Util.appendLinesToFile(OPConstants.DB_PARAMS_CONF, "repl.username=" + Configuration.getString("ha.repl.username"));
		Util.appendLinesToFile(OPConstants.DB_PARAMS_CONF, "repl.password=" + Configuration.getString("ha.repl.password"));
		addHAEntryToModuleXML();
		java.util.Properties newProps = new Properties();
		newProps.put("ipaddr", machineIP);
		newProps.put("http.poll.connectorport", peerServerPort);
		newProps.put("repl.remoteinstallationDir", peerProductInstallationDir);
		newProps.put("repl.username", peerMachineUsername);
		newProps.put("repl.password", peerMachinePassword);
		// Credential use is set to false only for an empty or "dummy" peer password; otherwise the
		// value from the sample configuration stays.
		if(peerMachinePassword.isEmpty() || peerMachinePassword.equals("dummy"))
		{
			newProps.put("repl.usecredentials", "false");
		}
		newProps.put("repl.sharename", windowsShareName);
		newProps.put("peer.ip", peerIP);
		newProps.put("peer.db.port", peerDatabasePort);
		newProps.put("repl.filelist", getMirrorFilelist());
		// Mirror list pairs an index with a folder, so on Linux it reads "1:conf/udt,2:lib".
		newProps.put("repl.mirrorlist", "1:conf"+File.separator+"udt,2:lib");
		Util.writeIntoPropertyFile(OPConstants.HAConstants.HA_CONF_PATH, newProps);
		// The leading newline keeps the setting on its own line when the file does not end with a
		// line break.
		Util.appendLinesToFile(OPConstants.PGSQL_EXT_CONF, "\nlisten_addresses = '*'");
		Util.appendLinesToFile(OPConstants.PGSQL_EXT_CONF, "wal_log_hints = on");
		if(serverType.equals("primary")) {
			// The /32 suffix limits each grant to the single standby address; the first covers all
			// databases and the second replication connections, both with md5 authentication.
			PostgresConfUtil.grantAccessForHost(peerIP + "/32", "all", "all", "md5", "host", false);
			PostgresConfUtil.grantAccessForHost(peerIP + "/32", "replication", "all", "md5", "host", true);
		}
	}
	
	/**
	 * Appends a processor named "HA" with the current haClassName; isHAEnabled and
	 * revertFileChangesAndExit both rely on this element.
	 */
	public static void addHAEntryToModuleXML() throws IOException, SAXException, TransformerException, ParserConfigurationException
	{
		LOGGER.log(Level.INFO, "[HA] Adding HA Entry to module-startstop-processors");
		Document doc = Util.readXMLFile(OPConstants.MODULE_STARTSTOP_PROCESSOR_PATH);
		Element root = doc.getDocumentElement();
		Element newelement = doc.createElement("ModuleStartStopProcessor");
		newelement.setAttribute("PROCESSOR_NAME", "HA");
		newelement.setAttribute("CLASSNAME", haClassName);
		root.appendChild(newelement);
		Util.writeIntoXMLFile(doc, OPConstants.MODULE_STARTSTOP_PROCESSOR_PATH);
	}
	
	/**
	 * Comma-separated list of files and folders ending in a trailing comma, written as
	 * repl.filelist; on Linux it starts with "conf/masterIV,conf/masterKey,".
	 */
	public static String getMirrorFilelist()
	{
		java.lang.StringBuffer sb = new StringBuffer();
		String separator = File.separator;
		sb.append("conf").append(separator).append("masterIV").append(",");
		sb.append("conf").append(separator).append("masterKey").append(",");
		sb.append("conf").append(separator).append("server.keystore").append(",");
		sb.append("conf").append(separator).append("onpremise_configurations.yml").append(",");
		sb.append("conf").append(separator).append("oauth_configurations.yml").append(",");
		sb.append("conf").append(separator).append("install.txt").append(",");
		sb.append("fixes").append(",");
		sb.append("zcfs").append(",");
		return sb.toString();
	}
	
	/**
	 * Chooses ".bat" on Windows, ".sh" on Linux and no extension elsewhere. It copies the HA bin
	 * folder, then places the archive, cleanup and restore scripts in pgsql/data, taking archive
	 * from the PostgreSQL tools and the other two from the HA tools. An I/O error exits with 6.
	 */
	public static void copyHAFiles()
	{
		try
		{
			String fileExtension = null;
			if(OPConstants.OSType.isWindows())
			{
				fileExtension = ".bat";
			}
			else if(SystemUtils.IS_OS_LINUX)
			{
				fileExtension = ".sh";
			}
			else
			{
				fileExtension = "";
			}
			Util.copyFolder(OPConstants.HAConstants.HA_TOOLS_PATH+File.separator+"bin", OPConstants.SERVER_HOME+File.separator+"bin");
			Util.copyFile(OPConstants.HAConstants.POSTGRES_TOOLS_PATH+File.separator+"bin"+File.separator+"archive"+fileExtension, OPConstants.SERVER_HOME+File.separator+"pgsql"+File.separator+"data"+File.separator+"archive"+fileExtension);
			Util.copyFile(OPConstants.HAConstants.HA_TOOLS_PATH+File.separator+"bin"+File.separator+"ha_archive_cleanup"+fileExtension, OPConstants.SERVER_HOME+File.separator+"pgsql"+File.separator+"data"+File.separator+"ha_archive_cleanup"+fileExtension);
			Util.copyFile(OPConstants.HAConstants.HA_TOOLS_PATH+File.separator+"bin"+File.separator+"ha_restore"+fileExtension, OPConstants.SERVER_HOME+File.separator+"pgsql"+File.separator+"data"+File.separator+"ha_restore"+fileExtension);
		}
		catch(IOException ex)
		{
			LOGGER.log(Level.SEVERE, "[HA] I/O Exception while copying HA Files :: {0}", new Object[] {ex.getMessage()});
			System.exit(6);
		}
	}

	/**
	 * Comments out any processor tag that contains haClassName and blanks every listen_addresses
	 * line, then exits with 6. Nothing else written by doHAFileChanges or copyHAFiles is touched
	 * here.
	 */
	public static void revertFileChangesAndExit()
	{
		Util.findAndReplaceInFile(OPConstants.MODULE_STARTSTOP_PROCESSOR_PATH, "<ModuleStartStopProcessor[^<>]*"+haClassName+"[^<>]*>", "<!--ModuleStartStopProcessor PROCESSOR_NAME=\"HA\" CLASSNAME=\""+haClassName+"\"/-->");
		Util.findAndReplaceInFile(OPConstants.PGSQL_EXT_CONF, ".*listen_addresses.*","");
		System.exit(6);
	}
}
