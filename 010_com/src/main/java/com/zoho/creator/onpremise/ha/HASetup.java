/*
 * Sets up high availability between a primary and a standby server, and runs in two ways: as a
 * command-line program on the standby (main) and as a Struts action whose instance methods answer
 * HTTP requests with JSON. On the standby, main calls initializeAndValidate, which fills the
 * static fields from the arguments and from the primary's HTTPS endpoints, writes
 * primary_info.properties and validates the pair. configureStandby then makes the local file
 * changes, and configurePrimary posts the standby's details to the primary's /ha/setupmaster. The
 * later steps read the static fields the earlier ones fill, so this order is required. Failures
 * end the process with distinct exit codes instead of throwing.
 */
package com.zoho.creator.onpremise.ha;

import com.adventnet.db.api.RelationalAPI;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.framework.utils.crypto.CryptoUtil;
import com.zoho.mickey.ha.HAUtil;
import com.zoho.servicelauncher.util.InstallTxt;
import com.zoho.servicelauncher.util.Util;
import com.zoho.toolkit.filesync.SyncAction;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.SystemUtils;
import org.apache.struts2.ServletActionContext;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HASetup extends ActionSupport{
	static final Logger LOGGER = Logger.getLogger(HASetup.class.getName());
	// primary
	private static String peerIP = "";
	private static String peerDatabasePort = "";
	private static String peerServerPort = "";
	private static String peerProductInstallationDir = "";
	private static String peerMachineUsername = "";
	private static String peerMachinePassword = "";
	// standby
	private static String machineIP = "";
	private static String databasePort = "";
	private static String serverPort = "";
	private static String machineUserName = "";
	private static String machinePassword = "";
	//Common
	private static String primaryBuildVersion;
	private static String primaryOS;
	private static boolean isHAEnabledInPrimary;
	private static boolean isEligibleForHA;
	private static boolean isBundledDB;
	private static String standbyBuildVersion = "";
	/**
	 * Read once when the class loads, from the JVM running the standby process.
	 */
	private static String standbyOS = System.getProperty("os.name");
	/**
	 * isHAEnabled reports HA as configured when a ModuleStartStopProcessor entry carries this
	 * PROCESSOR_NAME.
	 */
	private static final String STARTUP_PROCESSOR_NAME = "HA";
	private static String serverType="";
	private static String urlString="";
	/**
	 * Connect and request timeouts in milliseconds for TargetURL calls.
	 */
	private static int httpConnectTimeOut = 10000;
	private static int httprequestTimeOut = 10000;
	/**
	 * args[0] selects the mode: "fileSharingCheck" runs the share check, and any other value is
	 * the standby IP for full setup. The standby is configured before the primary, so when the
	 * primary call fails, revertFileChangesAndExit can undo the standby's changes.
	 */
	public static void main(String[] args) throws Exception {
		if(args[0].equals("fileSharingCheck")){
			fileSharingCheck(args);
		}
		else{
			LOGGER.log(Level.INFO, "[HA] Configuring High Availability");
			initializeAndValidate(args);
			configureStandby();
			configurePrimary();	
			LOGGER.log(Level.INFO, "[HA]--END--");	
			System.exit(0);
		}
	}	
	/*
	 * Check file sharing 
	 */
	public static void fileSharingCheck(String args[]) throws Exception{
		LOGGER.log(Level.INFO, "[HA] File sharing check started");
		Properties props = Util.readPropertiesFile(OPConstants.HAConstants.HA_CONF_PATH);
		//Get remote installation directory	
		String remotePath = "";
		String remoteInstallationDir = props.getProperty("repl.remoteinstallationDir","default");
		 
		// Default "default" means the local SERVER_HOME. On Windows the text after the first
		// separator is kept, so "C:\AppCreator" becomes "AppCreator" and "C:\a\b" becomes "a\b".
		// Without a separator the path is empty. Other systems use the value unchanged.
		if (remoteInstallationDir.equals("default")) {
			remotePath = OPConstants.SERVER_HOME;
		} 
		else if (OPConstants.OSType.isWindows()) {
			if (remoteInstallationDir.contains(File.separator)) {
				int index = remoteInstallationDir.indexOf(File.separator);
				remotePath = remoteInstallationDir.substring(index + 1);
			} 
			else {
				remotePath = "";
			}
		} 
		else {
			remotePath = remoteInstallationDir;
		}
		// the password argument (index 4) is left out of the log
		LOGGER.log(Level.INFO, "[HA] File sharing check arguments::: "+Arrays.toString(Arrays.copyOf(args, Math.min(args.length, 4))));
		// args[1] is the primary host and args[2] its HTTPS port; fetchPrimaryDetails fills
		// isHAEnabledInPrimary and peerMachineUsername from this URL.
		String url = "https://" + args[1] + ":" + args[2];
		fetchPrimaryDetails(url);
		
		if(isHAEnabledInPrimary){
			String password = "";
			String username = "";
			// Windows takes the share credentials from args[3] and args[4]. Other systems use the
			// primary's reported user name and leave the password empty.
			if (OPConstants.OSType.isWindows()) {
				username = args[3].isEmpty() ? "" : args[3];// checks username field is empty
				password = args[4].isEmpty() ? "" : args[4];// checks password field is empty
			} else {
				username = peerMachineUsername;
			}
			
			// Both pulls must succeed. The && skips the second when the first fails. signin.css
			// lands under SERVER_HOME, while CreatorOPConf.json goes to conf/ha/backup so the
			// local copy is not overwritten. The share name defaults to AppCreator and credentials
			// are off unless repl.usecredentials is true.
			if(CreatorHAUtil.syncFiles(args[1], Paths.get("webapps", "iam", "v2", "components", "css", "signin.css").toString(), remotePath, OPConstants.SERVER_HOME, SyncAction.PULL, props.getProperty("repl.sharename", "AppCreator"), Boolean.parseBoolean(props.getProperty("repl.usecredentials", "false")), username, password, null, String.valueOf(HAUtil.PEM_FILE_PATH)) && CreatorHAUtil.syncFiles(args[1], "conf"+File.separator+"CreatorOPConf.json", remotePath, OPConstants.SERVER_HOME+File.separator+"conf"+File.separator+"ha"+File.separator+"backup", SyncAction.PULL, props.getProperty("repl.sharename", "AppCreator"), Boolean.parseBoolean(props.getProperty("repl.usecredentials", "false")), username, password, null, String.valueOf(HAUtil.PEM_FILE_PATH))){
				LOGGER.log(Level.INFO, "[HA] File sharing successful");
				System.exit(0);
			}
			else{
				LOGGER.log(Level.SEVERE, "[HA] File sharing is not enabled");
				System.exit(16);
			}
		}
		LOGGER.log(Level.SEVERE, "[HA] Please Restart the server before you proceed");
		System.exit(100);
	}

	/*
	 * Reset one time mail sent status
	 */
	public void resetOneTimeMailStatus(){
		// Sets isMailSent back to false in the HA configuration.
		CreatorHAConfig.getInstance().updateHAConf("isMailSent", "false");
	}

	/*
	 * Encrypt string
	 */
	public void encryptPassword() throws Exception{
		// Encrypts the request's password parameter with CryptoUtil and returns it under the key
		// encryptpassword, the key getEncryptedPassword reads.
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		JSONObject jsonResp = new JSONObject();
		LOGGER.log(Level.INFO, "[HA] Encrypt String");
		jsonResp.put("encryptpassword", CryptoUtil.encrypt(ServletActionContext.getRequest().getParameter("password")));
		writer.print(jsonResp);		
	}

	/*
	 * Setup master machine
	 * 
	 * */
	public void setupMaster() throws Exception{
		// The locals shadow the static fields, so this handler works only from request values,
		// using the parameter names configurePrimary sends.
		HttpServletRequest request=ServletActionContext.getRequest();
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		JSONObject jsonResp = new JSONObject();
		
		String machineIP = request.getParameter("localIP");
		String peerIP = request.getParameter("peerIP");
		String peerMachineUsername = request.getParameter("peerUser");
		String peerMachinePassword = request.getParameter("peerPassword");
		String peerServerPort = request.getParameter("peerServerPort");
		String peerDatabasePort = request.getParameter("peerDBPort");
		String serverType = request.getParameter("serverType");
		String peerProductInstallationDir;
		// On Windows the peer install directory is a fixed folder name; elsewhere it comes from
		// remoteInstallDir, which configurePrimary sends only on Linux.
		if(OPConstants.OSType.isWindows()) {
			peerProductInstallationDir = OPConstants.IS_ZOHO_PRODUCT?"ZohoCreator":"AppCreator";
		} else {
			peerProductInstallationDir = request.getParameter("remoteInstallDir");
		}
		// Applies the same file changes as the standby, but in the primary role and with this
		// machine's bundled-database flag.
		HAFilesHandler.doHAFileChanges(machineIP, peerServerPort, peerProductInstallationDir, peerMachineUsername, peerMachinePassword, peerIP, peerDatabasePort, "primary", RelationalAPI.getInstance().getDBAdapter().isBundledDB());	
		// The logged "Exit Code" is the createNewFile result, which is false when the lock file
		// already exists.
		File file = new File(OPConstants.SERVER_HOME+File.separator+"bin"+File.separator+"hafirststartup.lock");
		LOGGER.log(Level.SEVERE, "[HA] Creating Lock file for HA Primary First Startup , Exit Code :: "+file.createNewFile());
		jsonResp.put("status", true);
		writer.print(jsonResp);
	}

	/*
	 * Get primary details
	 */
	public void getPrimaryDetails() throws Exception{
		// Reports this machine's details under the keys fetchPrimaryDetails reads. machineUsername
		// is the JVM's user.name, and isEligibleForHA reflects whether the pricing plan enables
		// the HIGH_AVAILABILITY feature.
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		JSONObject jsonResp = new JSONObject();
		boolean isBundledDB = RelationalAPI.getInstance().getDBAdapter().isBundledDB();
		boolean isEligibleForHA = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.HIGH_AVAILABILITY);
		jsonResp.put("machineUsername", System.getProperty("user.name"));
		jsonResp.put("databasePort", CreatorOPConfJson.getInstance().getDBConf().getDBPort());
		jsonResp.put("buildVersion", CreatorOPConfJson.getInstance().getProductVersion());
		jsonResp.put("os", System.getProperty("os.name"));
		jsonResp.put("productInstallationDir", OPConstants.SERVER_HOME);
		jsonResp.put("isHAEnabledInPrimary", isHAEnabled());
		jsonResp.put("isEligibleForHA", isEligibleForHA);
		jsonResp.put("isBundledDB", isBundledDB);
		writer.print(jsonResp);	
	}
	
	/*
	 * Update HA File Replication Status
	 */
	public void updateHAFileReplicationStatus() throws Exception{
		// parseInt throws when exitcode is missing or not numeric. A missing iserror parses as
		// false.
		HttpServletRequest request=ServletActionContext.getRequest();
		LOGGER.log(Level.INFO, "[HA] update file repl status task called");
		int exitCode = Integer.parseInt(request.getParameter("exitcode"));
		String dirName = request.getParameter("dirname");
		String message = request.getParameter("message");
		boolean isError = Boolean.parseBoolean(request.getParameter("iserror"));
		HATask.setFileReplicationStatus(exitCode, isError, dirName, message);
	}

	/*
	 * Get ha health status
	 */
	public void haHealthStatus() throws Exception{
		// Returns HATask's health status JSON unchanged.
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		LOGGER.log(Level.INFO, "[HA] Getting HA health status");
		JSONObject jsonResp = HATask.getHealthStatusJSON();
		writer.print(jsonResp);		
	}

	/*
	 * Get ha configuration
	 */
	public void getHA() throws Exception{
		// Returns the JSON from CreatorHAUtil.getHAConfigJSON unchanged.
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		LOGGER.log(Level.INFO, "[HA] Getting HA config");
		JSONObject jsonResp = CreatorHAUtil.getHAConfigJSON();
		writer.print(jsonResp);		
	}

	
	/*
	 * Save public IP details
	 */
	public void publicIPDetails() throws Exception{
		// A missing or non-true publicipenabled parses as false, so it disables the public IP and
		// stores only the flag. When enabled, the address, interface name and netmask are applied
		// and saved. Any failure yields status "error" with message "2".
		HttpServletRequest request=ServletActionContext.getRequest();
		JSONObject response = new JSONObject();
		Properties newProps = new Properties();
		try
		{
			if(Boolean.parseBoolean(request.getParameter("publicipenabled")))
			{
				HAFilesHandler.configurePublicIP(request.getParameter("publicip"), request.getParameter("primaryifname"), request.getParameter("subnet"));
				newProps.put("publicIP.enabled", request.getParameter("publicipenabled"));
				newProps.put("publicIP.ipaddr", request.getParameter("publicip"));
				newProps.put("publicIP.Ifname", request.getParameter("primaryifname"));
				newProps.put("publicIP.netmask", request.getParameter("subnet"));
			}
			else
			{
				HAFilesHandler.disablePublicIP();
				newProps.put("publicIP.enabled", request.getParameter("publicipenabled"));
			}

			response = HAFilesHandler.savePrimaryServerDetails(newProps);
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "[HA] Problem while saving server details"+exception);
			response.put("status", "error");
			response.put("message", "2");
		}
		ServletActionContext.getResponse().getWriter().print(response);
	}

	/*
	 * Save server configuration
	 */
	public void saveServerConfig() throws Exception{
		// Builds the HA properties to save: the port always, and on Windows the replication
		// username. A missing username is saved as "null" by String.valueOf. The password is
		// saved, encrypted, only when non-empty.
		HttpServletRequest request=ServletActionContext.getRequest();
		JSONObject response = new JSONObject();
		Properties newHAProps = new Properties();
		newHAProps.put("http.poll.connectorport",request.getParameter("port"));
		if(OPConstants.OSType.isWindows()){
			newHAProps.put("repl.username", String.valueOf(request.getParameter("username")));
			String password=request.getParameter("password");
			if(!password.isEmpty()){
				newHAProps.put("repl.password", CryptoUtil.encrypt(request.getParameter("password")));
			}
		}

		// A missing servertype throws inside the try and becomes the error response. A value other
		// than standby or primary prints an empty JSON object.
		String serverType = request.getParameter("servertype");
		try
		{
			if(serverType.equals("standby"))
			{
				response = HAFilesHandler.saveStandbyServerDetails(newHAProps);
			}
			else if(serverType.equals("primary"))
			{
				response = HAFilesHandler.savePrimaryServerDetails(newHAProps);
			}
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "[HA] Problem while saving server details, serverType :: "+serverType+" Exception ::  "+exception);
			response.put("status", "error");
			response.put("message", "2");
		}
		ServletActionContext.getResponse().getWriter().print(response);
	}

	/*
	 * Delete secondary server in HA	
	 */
	public void deleteSecondary() throws Exception{
		// Reports success or error; the exception is only logged.
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		JSONObject jsonResp = new JSONObject();
		LOGGER.log(Level.INFO, "[HA] Deleting HA");
		try {
			CreatorHAUtil.deleteStandbyServer();
			jsonResp.put("status", "success");
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[HA] Problem while deleting standby server :: "+exception);
			jsonResp.put("status", "error");
		}
		writer.print(jsonResp);		
	}	

	/*
	 * Initialize and validate standby server
	 */
	public static void initializeAndValidate(String[] args) {
		try{
			machineIP = args[0];
			peerIP = args[1];
			peerServerPort = args[2];
			urlString = "https://"+ peerIP + ":"+ peerServerPort;
			checkHttpUrlConnection(urlString + "/ha/statuscheck");
			//Set Machine username and password
			if(OPConstants.OSType.isWindows()) {
				// An empty value or "dummy" in any case means no user name.
				machineUserName = !args[3].isEmpty() && !args[3].equalsIgnoreCase("dummy")?args[3]:"";
				if(!args[4].isEmpty()) {
					// Passwords are sent to the primary to be encrypted there, so the stored form
					// is produced by the primary's CryptoUtil.
					machinePassword = getEncryptedPassword(urlString, args[4]);
				}
				peerMachineUsername = !args[5].isEmpty() && !args[5].equalsIgnoreCase("dummy")?args[5]:"";
				if(!args[6].isEmpty()) { //get machine password encrypted 
					peerMachinePassword = getEncryptedPassword(urlString, args[6]);
				}
			} else {
				machineUserName = System.getProperty("user.name");
			}
			serverType = "standby";
			// Local database port, HTTPS port and product version; they become the primary's peer
			// values and feed the build-version check.
			databasePort = String.valueOf(CreatorOPConfJson.getInstance().getDBConf().getDBPort());
			serverPort = InstallTxt.getProp("creator.https.port");
			standbyBuildVersion = CreatorOPConfJson.getInstance().getProductVersion();
			fetchPrimaryDetails(urlString);
			createPrimaryInfoFile();
			validateSetup();
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "[HA] Problem during HA Initialization ::  "+exception);
			System.exit(6);
		}
	}

	/*
	 * Get encrypted password 
	 */
	public static String getEncryptedPassword(String serverURL,String password) throws Exception
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("password", password);
		JSONObject jsonObj=executeURL(serverURL + "/ha/encryptpassword", params, TargetURL.Type.POST);
		return jsonObj!=null ?jsonObj.getString("encryptpassword"):"";
	}

	/*
	 * Fetch primary details
	 */
	public static void fetchPrimaryDetails(String primaryServerURL) throws Exception
	{
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jsonObj = executeURL(primaryServerURL + "/ha/getprimarydetails", params, TargetURL.Type.POST);
		if(jsonObj != null)
		{
			peerDatabasePort = String.valueOf(jsonObj.get("databasePort"));
			primaryBuildVersion = jsonObj.getString("buildVersion");
			primaryOS = jsonObj.getString("os");
			isHAEnabledInPrimary = jsonObj.getBoolean("isHAEnabledInPrimary");
			isEligibleForHA = jsonObj.getBoolean("isEligibleForHA");
			isBundledDB = jsonObj.getBoolean("isBundledDB");
			if(OPConstants.OSType.isWindows()) {
				peerProductInstallationDir = OPConstants.IS_ZOHO_PRODUCT?"ZohoCreator":"AppCreator";
			} else {
				peerMachineUsername = jsonObj.getString("machineUsername");
				peerProductInstallationDir = jsonObj.getString("productInstallationDir");
			}
		}						
	}

	/*
	 * Create primary info file
	 */
	public static void createPrimaryInfoFile()
	{
		try
		{
			LOGGER.log(Level.INFO, "[HA] PRIMARY INFO => OSNAME : "+primaryOS+" BUILD NUMBER : "+primaryBuildVersion);
			File file = new File(OPConstants.SERVER_HOME+File.separator+"conf"+File.separator+"primary_info.properties");
			if(file.exists()){
				file.delete();
			}
			file.createNewFile();
			Properties primaryprops=new Properties();
			primaryprops.put("primary.build.version", primaryBuildVersion);
			primaryprops.put("primary.os.name", primaryOS);
			Util.writeIntoPropertyFile(file.getAbsolutePath(), primaryprops);
		} 
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "[HA] Problem while storing primary Info, Exception :: "+exception);
		}
	}

	/*
	 * Validate before proceeding
	 */
	public static void validateSetup()
	{
		try
		{
			//Check whether build version differ
			if(!primaryBuildVersion.equals(standbyBuildVersion)){
				LOGGER.log(Level.INFO, "[HA] Different Build Versions   [Primary :: "+primaryBuildVersion+"] [Standby :: "+standbyBuildVersion+"]");
				System.exit(2);
			}
			//Check whether OS differ
			if((!primaryOS.toLowerCase().startsWith("linux") || !standbyOS.toLowerCase().startsWith("linux")) && (!primaryOS.startsWith("Windows") || !standbyOS.startsWith("Windows"))){
				LOGGER.log(Level.INFO, "[HA] Different OS Platform   [Primary :: "+primaryOS+"] [Standby :: "+standbyOS+"]");
				System.exit(3);
			}
			//Check if HA is enabled in primary
			if(isHAEnabledInPrimary == true){
				LOGGER.log(Level.INFO, "[HA] High Availability Already configured in primary");
				System.exit(4);
			}
			//Check if primary is eligible for HA
			if(isEligibleForHA == false){
				LOGGER.log(Level.INFO, "[HA] High Availability is not enabled in primary (PURCHASE VALID LICENSE)");
				System.exit(5);
			}
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[HA] Problem during validation :: ",exception);
			System.exit(6);
		}
	}

	/*
	 * Check if HA enabled in primary
	 */
	public static boolean isHAEnabled() throws Exception
	{
		NodeList procList = Util.getNodeList(OPConstants.MODULE_STARTSTOP_PROCESSOR_PATH, "ModuleStartStopProcessor");
		for (int i = 0; i < procList.getLength(); i++)
		{
			Element element = (Element) procList.item(i);
			if (element.getAttribute("PROCESSOR_NAME").equals(STARTUP_PROCESSOR_NAME)){
				return true;
			}
		}
		return false;
	}

	/*
	 * Configure primary server
	 */
	public static void configurePrimary() throws Exception
	{
		try{
			// Parameters are worded from the primary's view: peer means this standby and local
			// means the primary. The password is the one the primary encrypted earlier.
			Map<String, String> params = new HashMap<String, String>();
			params.put("peerIP", machineIP);//standby
			params.put("localIP", peerIP);//primary
			params.put("peerUser", machineUserName);//standby
			params.put("peerPassword", machinePassword);//standby
			params.put("peerServerPort", serverPort);
			params.put("peerDBPort", databasePort);
			params.put("serverType", "primary");
			if(SystemUtils.IS_OS_LINUX)
			{
				params.put("remoteInstallDir", OPConstants.SERVER_HOME);
			}
			// This local exists only inside try, so the catch logs the static base URL instead.
			String urlString = "https://" + peerIP + ":" + peerServerPort +"/ha/setupmaster";
			boolean status = executeURL(urlString, params, TargetURL.Type.POST).getBoolean("status");
			if(status){
				LOGGER.log(Level.SEVERE, "[HA] Primary server has been configured");
			}
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE, "[HA] Exception while executing URL :: "+urlString+"  ERROR :: "+exception);
			// Undoes the standby's file changes, since configureStandby ran before this step.
			revertFileChangesAndExit();
		}
	}

	/*
	 * Configure standby
	 */
	public static void configureStandby() throws Exception
	{
		try {
			//Do all file related changes
			HAFilesHandler.doHAFileChanges(machineIP, peerServerPort, peerProductInstallationDir, peerMachineUsername, peerMachinePassword, peerIP, peerDatabasePort, "standby",isBundledDB);
		}		
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[HA] I/O Exception while configuring STANDBY server "+exception);
			revertFileChangesAndExit();
		}
	}

	/*
	 *Execute URL 
	 */
	public static JSONObject executeURL(String url,Map<String, String> params,TargetURL.Type type) throws Exception{
		// The socket timeout is fixed at 10000 ms. Any status other than 200 ends the process with
		// 6 instead of throwing, so callers only ever receive 200 responses.
		LOGGER.log(Level.INFO, "[HA] Executing URL "+url);
		TargetURL method = new TargetURL.Builder().baseURL(url).type(type).params(params).socketTimeOut(10000).connectTimeOut(httpConnectTimeOut).requestTimeOut(httprequestTimeOut).build();
		int status = method.execute();
		if (status != 200) {
			LOGGER.log(Level.SEVERE, "[HA] Exception while executing URL  status code ::  "+status);
			System.exit(6);
		}
		return method.getResponseAsJSONObject();
	}

	/**
	 * GETs the primary's status URL. A non-200 status or any exception ends the process with 1.
	 */
	public static void checkHttpUrlConnection(String url) {
		try
		{
			LOGGER.log(Level.INFO, "[HA] Checking whether primary server is running ",url);
			TargetURL method = new TargetURL.Builder().baseURL(url).type(TargetURL.Type.GET).socketTimeOut(httprequestTimeOut).connectTimeOut(httpConnectTimeOut).requestTimeOut(httprequestTimeOut).build();
			int status = method.execute();
			if (status != 200) {
				LOGGER.log(Level.INFO, "[HA] Problem while checking primary server status :: "+url+" Status Code "+status);
				System.exit(1);
			}
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "[HA] Exception while accessing URL "+url+" Exception "+exception);
			System.exit(1);
		}
	}

	/*
	 * Revert changes if problem occurs
	 */
	public static void revertFileChangesAndExit() throws Exception
	{
		HAFilesHandler.deleteHAEntryFromModuleXML();
		HAFilesHandler.deleteHAConfigurations();
		HAFilesHandler.revertHAProdConfigChanges();
		System.exit(6);
	}
}
