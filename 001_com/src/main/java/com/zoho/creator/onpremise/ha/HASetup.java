/*
 * Sets up a two-machine high-availability pair from the command line on the standby, and answers
 * the primary's side of that setup as web actions. main first checks that the primary is reachable
 * and collects its details over HTTPS. It then validates the build, OS, existing HA entry and
 * license feature. Next it rewrites the local config, database and module files, and finally asks
 * the primary to make the mirror-image changes through /ha/setupmaster. The static peer, machine
 * and credential fields carry values between these steps and are also written by the setupMaster
 * action. Most failures end the process with a numbered exit code.
 */
package com.zoho.creator.onpremise.ha;

import com.adventnet.db.adapter.postgres.PostgresConfUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.tools.update.installer.UpdateManager;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.conf.Configuration;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.framework.utils.FileUtils;
import com.zoho.framework.utils.crypto.CryptoUtil;
import com.zoho.servicelauncher.util.InstallTxt;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.SystemUtils;
import org.apache.struts2.ServletActionContext;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Instance methods are Struts actions that read request parameters and print a JSON reply; static
 * methods make up the standby-side tool that main drives.
 */
public class HASetup  extends ActionSupport{
	
	static final Logger LOGGER = Logger.getLogger(HASetup.class.getName());
	private static String separator 						= File.separator;
	/**
	 * The environment variable wins over the system property; every path below is built from this
	 * value.
	 */
	private static final String SERVER_HOME					= System.getenv("SERVER_HOME") != null ? System.getenv("SERVER_HOME") : System.getProperty("server.home") ;
	private static final String HA_TOOLS_PATH				= SERVER_HOME + separator + "tools" + separator + "ha";
	private static final String POSTGRES_TOOLS_PATH			= SERVER_HOME + separator + "tools" + separator + "postgres";
	private static final String HA_CONF_PATH				= SERVER_HOME + separator + "conf" + separator + "ha.conf";
	private static final String PGSQL_EXT_CONF				= SERVER_HOME + separator + "pgsql" + separator + "ext_conf" + separator + "00framework_ext.conf";
	/**
	 * Marks a credential that was not supplied; doHAFileChanges compares the peer password with it
	 * to switch credentials off.
	 */
	private static final String DEFAULT_LOGIN_VALUE			= "dummy";
	/**
	 * Here "peer" means the other machine as seen from the running process, so on the primary
	 * these hold the standby's values.
	 */
	private static String peerIP							= "";
	private static String peerDatabasePort					= "";
	private static String peerServerPort					= "";
	private static String peerProductInstallationDir		= "";
	private static String peerMachineUsername				= DEFAULT_LOGIN_VALUE;
	private static String peerMachinePassword				= DEFAULT_LOGIN_VALUE;
	private static String machineIP							= "";
	private static String databasePort						= "";
	private static String serverPort						= "";
	private static String machineUserName					= DEFAULT_LOGIN_VALUE;
	private static String machinePassword					= DEFAULT_LOGIN_VALUE;
	/**
	 * Filled only by fetchPrimaryDetails and read by validateSetup and createPrimaryInfoFile.
	 */
	private static String primaryBuildVersion;
	private static String primaryOS;
	private static boolean isHAEnabledInPrimary;
	private static boolean isEligibleForHA;
	private static String standbyBuildVersion				= "";
	private static String standbyOS 						= System.getProperty("os.name");
	/**
	 * Static initialisation runs in declaration order, so SERVER_HOME and LOGGER are already set
	 * when this reads the install file.
	 */
	private static String windowsShareName					= getWindowsShareName();
	private static String serverType						= "";
	private static String urlString							= "";
	/**
	 * Applied to the TargetURL in both executeURL and checkHttpUrlConnection.
	 */
	private static int httpConnectTimeOut 					= 10000;
	private static int httprequestTimeOut 					= 10000;
	
	/*
	 * launch-args : args[0] -> local machine ip address
	 * launch-args : args[1] -> peerIP
	 * launch-args : args[2] -> peerHttpServerPort
	 * launch-args : args[3] -> machine username  			(windows only)
	 * launch-args : args[4] -> machine password  			(windows only)
	 * launch-args : args[5] -> peerMachine username  		(windows only)
	 * launch-args : args[6] -> peerMachine password		(windows only)
	 * 
	 * 0 - Success, 1 - HTTP Connection Exception, 2 - BUILD Mismatch, 3 - OS Mismatch, 4 - HA Already Enabled / Configured, 5 - HA is not eligible / enabled in the primary plan, 6 - Exception Occurred
	 * 
	 */

	public static void main(String[] args) throws Exception{
        // A first argument of fileSharingCheck runs only the share probe, which exits on its own;
        // any other value is taken as the local IP.
        if(args[0].equals("fileSharingCheck")){
        	fileSharingCheck(args);
        }
        else{
	        LOGGER.log(Level.INFO,"[HA] Configuring High Availability");
	        
	        // Exits with codes 1 to 6 before any file is touched when the primary is unreachable
	        // or incompatible.
	        initializeAndValidate(args);
	        
	        // The standby is changed first so that a failure on the primary side can be rolled
	        // back locally by revertFileChangesAndExit.
	        configureStandby();
	        
	        configurePrimary();
	        
	        LOGGER.log(Level.INFO,"[HA]--END--");
	         
	        System.exit(0);
        }
	}
	
	/**
	 * The process exit code is whatever the share-check script returns.
	 */
	public static void fileSharingCheck(String[] args) throws Exception {
		LOGGER.log(Level.INFO,"[HA] File sharing check started");
		// On non-Windows this reads repl.username and repl.remoteinstallationDir, so ha.conf must
		// already have been written by doHAFileChanges.
		Properties props =  FileUtils.readPropertyFile(new File(HASetup.HA_CONF_PATH));
		List<String> commandList = new ArrayList<String>();
		
		if(SystemUtils.IS_OS_WINDOWS) {
			commandList.add("cmd");
			commandList.add("/c");
			commandList.add("FileSharingCheck.bat");
			commandList.add(args[1]);
			commandList.add(windowsShareName);
			// The Windows credentials args[2] and args[3] are passed only as a pair, and only when
			// args[2] is non-empty.
			if(!args[2].isEmpty()) {
				commandList.add(args[2]);
				commandList.add(args[3]);
			}
		}else {
			commandList.add("sh");
			commandList.add("FileSharingCheck.sh");
			commandList.add(props.getProperty("repl.username"));
			commandList.add(args[1]);
			commandList.add(props.getProperty("repl.remoteinstallationDir"));
		}
		
		ProcessBuilder processBuilder = new ProcessBuilder(commandList);
		// The script names are relative, so the working directory must be SERVER_HOME/bin, where
		// copyHAFiles places them.
		File file=new File(SERVER_HOME + File.separator + "bin/");
        processBuilder.directory(file);
		Process p = processBuilder.start();
		// Blocks until the script finishes; its output streams are not read.
		p.waitFor();
		LOGGER.log(Level.INFO,"[HA] File sharing check End with exit value ::: {0}",p.exitValue());
		System.exit(p.exitValue());
        
	}
	
	public void resetOneTimeMailStatus() {
		CreatorHAConfig.getInstance().updateHAConf("isMailSent","false");
	}
	/**
	 * Called by the standby through getEncryptedPassword, so the encryption happens with the
	 * primary's CryptoUtil setup.
	 */
	public void encryptPassword() throws Exception{
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		JSONObject jsonResp = new JSONObject();
		LOGGER.log(Level.INFO,"[HA] Encrypt String");
		jsonResp.put("encryptpassword", CryptoUtil.encrypt(ServletActionContext.getRequest().getParameter("password")));
		writer.print(jsonResp);
	}
	
	/**
	 * Runs on the primary when configurePrimary posts to it; from here the standby is the peer,
	 * and serverType arrives as master so that doHAFileChanges grants the standby database access.
	 */
	public void setupMaster() throws Exception{
		
		HttpServletRequest request = ServletActionContext.getRequest();
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		JSONObject jsonResp = new JSONObject();
		
        machineIP							= request.getParameter("localIP");
        peerIP								= request.getParameter("peerIP");
        peerMachineUsername					= request.getParameter("peerUser");
        peerMachinePassword					= request.getParameter("peerPassword");
        peerServerPort						= request.getParameter("peerServerPort");
        peerDatabasePort					= request.getParameter("peerDBPort");
        serverType							= request.getParameter("serverType");
        
        // On Windows the remote directory is the share name, not a path sent by the standby.
        if(SystemUtils.IS_OS_LINUX || SystemUtils.IS_OS_MAC){
        	peerProductInstallationDir		= request.getParameter("remoteInstallDir");
        }else{
        	peerProductInstallationDir		= windowsShareName;					
        }
		
		copyHAFiles();
		doHAFileChanges();
		
		// The lock file marks the primary's first start after HA setup; createNewFile returns
		// false if it already exists.
		File primaryFirstStartupFile			= new File(SERVER_HOME + File.separator + "bin" + File.separator + "hafirststartup.lock");
		LOGGER.log(Level.SEVERE, "[HA] Creating Lock file for HA Primary First Startup , Exit Code :: {0}",primaryFirstStartupFile.createNewFile());
		
		jsonResp.put("status", true);
		writer.print(jsonResp);
	}
	
	/**
	 * The JSON keys here are exactly those that fetchPrimaryDetails reads on the standby.
	 */
	public void getPrimaryDetails() throws Exception{
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		JSONObject jsonResp = new JSONObject();
		
		jsonResp.put("machineUsername", System.getProperty("user.name"));
		jsonResp.put("databasePort", getDBPort());
		// The path is relative to the process's working directory.
		jsonResp.put("buildVersion", UpdateManager.getProductVersion(".." + File.separator + "conf"));
		jsonResp.put("os", System.getProperty("os.name"));
		jsonResp.put("productInstallationDir", SERVER_HOME);
		// Reports whether module-startstop-processors.xml already holds an HA processor, which
		// validateSetup turns into exit 4.
		jsonResp.put("isHAEnabledInPrimary",isHAEnabled("HA"));
		jsonResp.put("isEligibleForHA",ZCPlanMeta.getInstance().isFeatureEnabled(Feature.HIGH_AVAILABILITY));
		
		writer.print(jsonResp);
	}
	
	public void updateHAFileReplicationStatus() throws Exception{
		HttpServletRequest request 	= ServletActionContext.getRequest();
		LOGGER.log(Level.INFO,"[HA] update file repl status task called");	
		// A missing or non-numeric exitcode makes parseInt throw before the status is stored; no
		// response body is written.
		int exitCode   				= Integer.parseInt(request.getParameter("exitcode"));
		String dirName 				= request.getParameter("dirname");
		String message 				= request.getParameter("message");
		boolean isError				= Boolean.parseBoolean(request.getParameter("iserror"));
		HATask.setFileReplicationStatus(exitCode,isError,dirName,message);
	}
	
	public void haHealthStatus() throws Exception{
		
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		LOGGER.log(Level.INFO,"[HA] Getting HA health status");
		JSONObject jsonResp = HATask.getHealthStatusJSON();
		writer.print(jsonResp);
	}
	
	public void getHA() throws Exception{
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		LOGGER.log(Level.INFO,"[HA] Getting HA config");
		JSONObject jsonResp = AppCreatorHAUtil.getHAConfigJSON();
		writer.print(jsonResp);
	}
	
	public void saveServerConfig() throws Exception
	{
		
		HttpServletRequest request	= ServletActionContext.getRequest();
		JSONObject json 			= new JSONObject();
		// A null servertype throws inside the try and ends up as the error reply; any value other
		// than standby or primary returns an empty JSON object.
		String serverType 			= request.getParameter("servertype");
		try {
			if(serverType.equals("standby")){
				json = AppCreatorHAUtil.saveStandbyServerDetails(request);
			}else if(serverType.equals("primary")){
				json = AppCreatorHAUtil.savePrimaryServerDetails(request);
			}
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "[HA] Problem while saving server details, serverType :: {0} Exception :: {1} ",new Object[]{serverType,ex.getMessage()});
			json.put("status","error");
			// The message field carries a code, not text.
			json.put("message", "2");
		}
		ServletActionContext.getResponse().getWriter().print(json);
	}
	
	public void deleteSecondary() throws Exception{
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		JSONObject jsonResp = new JSONObject();
		LOGGER.log(Level.INFO,"[HA] Deleting HA");
		
        try{
        	AppCreatorHAUtil.deleteStandbyServer();
        	jsonResp.put("status", "success");
        }catch(Exception e){
        	LOGGER.log(Level.SEVERE, "[HA] Problem while deleting standby server :: {0}",new Object[]{e.getMessage()});
        	jsonResp.put("status", "error");
        }
        writer.print(jsonResp);
        
    }
	
	public static String getDBPort() throws Exception {
		String dbconf = SERVER_HOME + File.separator + "conf" + File.separator + "database_params.conf";
		Properties dbParams = new Properties();
		try (FileInputStream in = new FileInputStream(dbconf)) {
			dbParams.load(in);
		}
		return dbParams.getProperty("url").split("://")[1].split(":")[1].split("/")[0];
	}
	
	public static void initializeAndValidate(String[] args)
	{
		try {
			Properties dbProp = new Properties();
			// The standby's own database port is read from this file further down with the same
			// split chain as getDBPort.
			try (FileInputStream in = new FileInputStream(SERVER_HOME + File.separator + "conf" + File.separator + "database_params.conf")) {
				dbProp.load(in);
			}
			
			machineIP		= args[0];
			peerIP 			= args[1];
			peerServerPort	= args[2];
			// All later calls to the primary go to this base URL, and configurePrimary's error log
			// also uses this field.
			urlString 		= "https://" + peerIP + ":" + peerServerPort;
			
			// Exits with code 1 when the status page does not answer 200, before any credentials
			// are sent.
			checkHttpUrlConnection(urlString + "/ha/statuscheck");
			
			if(SystemUtils.IS_OS_WINDOWS)
			{
				machineUserName      = args[3];
				// A password is encrypted through the primary only when it was given; otherwise
				// the default value stays in place.
				if(!("dummy".equals(args[4]))){
					machinePassword  = getEncryptedPassword(urlString, args[4]);
				}
				peerMachineUsername  = args[5];
				if(!("dummy".equals(args[6]))){
					peerMachinePassword  = getEncryptedPassword(urlString, args[6]);
				}
			}else{
				// On non-Windows no passwords are used, so the credentials stay at their default.
				machineUserName = System.getProperty("user.name");
			}
			
			// Keeps doHAFileChanges from granting database access on the standby itself.
			serverType 				= "slave";
			databasePort 			= dbProp.getProperty("url").split("://")[1].split(":")[1].split("/")[0];
			serverPort				= getHttpServerPort();
			standbyBuildVersion 	= UpdateManager.getProductVersion(".." + File.separator + "conf");
			
			// The order matters: createPrimaryInfoFile and validateSetup read the fields this call
			// fills.
			fetchPrimaryDetails(urlString);				
			createPrimaryInfoFile();
			validateSetup();
			
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[HA] Problem during HA Initialization :: {0} ",new Object[]{e.getMessage()});
			// Any failure during initialisation, including a missing database_params.conf, ends
			// with exit code 6.
			System.exit(6);
		}
	}
	
	public static String getEncryptedPassword(String serverURL, String password) throws Exception{
		Map<String, String> params = new HashMap<String, String>();
		params.put("password", password);
		JSONObject jsonObj = executeURL(serverURL + "/ha/encryptpassword", params);		
		// Yields an empty string when the reply has no JSON body; a non-200 reply has already
		// ended the process in executeURL.
		return jsonObj != null ? jsonObj.getString("encryptpassword") : "";
	}
	
	public static void fetchPrimaryDetails(String primaryServerURL) throws Exception{
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jsonObj = executeURL(primaryServerURL + "/ha/getprimarydetails", params);
		// When no JSON comes back the fields stay null, and validateSetup's null dereference then
		// leads to exit 6.
		if(jsonObj != null){
			peerDatabasePort		= jsonObj.getString("databasePort");
			primaryBuildVersion		= jsonObj.getString("buildVersion");
			primaryOS				= jsonObj.getString("os");
			isHAEnabledInPrimary	= jsonObj.getBoolean("isHAEnabledInPrimary");
			isEligibleForHA			= jsonObj.getBoolean("isEligibleForHA");
			// The primary's user and install directory are used only on Linux and Mac; Windows
			// uses the share name.
			if(SystemUtils.IS_OS_LINUX || SystemUtils.IS_OS_MAC){
				peerMachineUsername				= jsonObj.getString("machineUsername");
				peerProductInstallationDir		= jsonObj.getString("productInstallationDir");
			}else{
				peerProductInstallationDir		= windowsShareName;					
			}
		}
	}
	
	public static void createPrimaryInfoFile(){
		try{
			LOGGER.log(Level.INFO, "[HA] PRIMARY INFO => OSNAME : {0} BUILD NUMBER : {1}",new Object[]{primaryOS, primaryBuildVersion});
			File file = new File(SERVER_HOME + File.separator + "conf" + File.separator +"primary_info.properties");
			// Any earlier file is deleted, so the properties file holds only the two current
			// values.
			if(file.exists()){
				file.delete();
			}
			
			file.createNewFile();
		
			Properties primaryprops = new Properties();
			primaryprops.put("primary.build.version", primaryBuildVersion);
			primaryprops.put("primary.os.name", primaryOS);
		
			AppCreatorHAUtil.storePropertiesInFile( primaryprops, file);
				
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "[HA] Problem while storing primary Info, Exception :: {0}",new Object[]{e.getMessage()});
		}
	}
	
	public static void validateSetup() {
		try{
			// The builds must match exactly; for example, primary "5.0" against standby "5.0.1"
			// exits with code 2.
			if(!primaryBuildVersion.equals(standbyBuildVersion)) {
				LOGGER.log(Level.INFO,"[HA] Different Build Versions   [Primary :: {0}] [Standby :: {1}]",new Object[]{primaryBuildVersion,standbyBuildVersion});
				System.exit(2);
			}
			// Linux names are compared case-insensitively and Windows names case-sensitively; any
			// other pair, such as Mac on both sides, still exits with code 3.
			if(!(
				(primaryOS.toLowerCase().startsWith("linux") && standbyOS.toLowerCase().startsWith("linux"))
				|| (primaryOS.startsWith("Windows") && standbyOS.startsWith("Windows"))
				)) {
				LOGGER.log(Level.INFO,"[HA] Different OS Platform   [Primary :: {0}] [Standby :: {1}]",new Object[]{primaryOS,standbyOS});
				System.exit(3);	
			}
			if(isHAEnabledInPrimary == true) {
				LOGGER.log(Level.INFO,"[HA] High Availability Already configured in primary");
				System.exit(4);
			}
			// The primary's plan must include the high-availability feature; otherwise the exit
			// code is 5.
			if(isEligibleForHA == false)
			{
				LOGGER.log(Level.INFO,"[HA] High Availability is not enabled in primary (PURCHASE VALID LICENSE)");
				System.exit(5);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[HA] Problem during validation :: {0} ",new Object[]{e.getMessage()});
			System.exit(6);
		}
	}
	
	public static boolean isHAEnabled(String entry) throws IOException, SAXException, ClassNotFoundException, IllegalAccessException, InstantiationException, ParserConfigurationException {
        // Unlike SERVER_HOME, this path uses only the server.home property, falling back to the
        // current directory.
        File file = Paths.get(System.getProperty("server.home", "."), "conf", "Persistence", "module-startstop-processors.xml").toFile();
        DocumentBuilder docBuilder = SecurityUtil.createDocumentBuilder(true, false, (Properties)null);
        Document doc = docBuilder.parse(file);

        Element root = doc.getDocumentElement();
        NodeList procList = root.getElementsByTagName("ModuleStartStopProcessor");

        for(int i = 0; i < procList.getLength(); ++i) {
            Element element = (Element)procList.item(i);
            // The first processor whose PROCESSOR_NAME equals the given entry counts; other
            // attributes are not checked.
            if (element.getAttribute("PROCESSOR_NAME").equals(entry)) {
                return true;
            }
        }
        
        return false;
    }
	
	public static void configurePrimary() throws Exception{
			try{
				Map < String, String > params = new HashMap < String , String > ();
				// The IPs are swapped on purpose, because on the primary this standby is the peer
				// and the primary is local.
				params.put("peerIP", machineIP);
				params.put("localIP", peerIP);
				params.put("peerUser", machineUserName);
				params.put("peerPassword", machinePassword);
				params.put("peerServerPort", serverPort);
				params.put("peerDBPort", databasePort);
				params.put("serverType", "master");
				// Only Linux sends the install directory; on Windows setupMaster uses the share
				// name, and on Mac the parameter is absent.
				if(SystemUtils.IS_OS_LINUX){
					params.put("remoteInstallDir",SERVER_HOME);
				}
				String urlString = "https://" + peerIP + ":" + peerServerPort + "/ha/setupmaster";
				// A non-200 reply has already exited with code 6 inside executeURL; a false status
				// is only left unlogged.
				boolean status =  executeURL(urlString, params).getBoolean("status");
				if(status){
					LOGGER.log(Level.SEVERE, "[HA] Primary server has been configured");
				}
			}catch(Exception e){
				LOGGER.log(Level.SEVERE, "[HA] Exception while executing URL :: {0} "+
						  " ERROR :: {1}", new Object[]{urlString, e.getMessage()});
				// The local standby changes are undone, and the process exits with code 6.
				revertFileChangesAndExit();
			}
		
	}
	
	
	public static void configureStandby(){
		try{
	        copyHAFiles();
	        doHAFileChanges();
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[HA] I/O Exception while configuring STANDBY server {0}", new Object[] { e.getMessage() });
			// Rolls back the XML entry and listen_addresses before exiting with code 6.
			revertFileChangesAndExit();
		}
	}
	
	public static JSONObject executeURL(String url, Map < String, String > params) throws Exception{
		LOGGER.log(Level.INFO, "[HA] Executing URL {0}", new Object[]{url});
		TargetURL method = new TargetURL(url);
		method.setParams(params);
		method.setConnectTimeOut(httpConnectTimeOut);
		method.setRequestTimeOut(httprequestTimeOut);
	    int status = method.execute();
	    
	    if (status != 200){
            LOGGER.log(Level.SEVERE, "[HA] Exception while executing URL  status code :: {0} ", new Object[]{status});
            // Any non-200 status ends the whole process with code 6, so callers only ever receive
            // a reply that came with status 200.
            System.exit(6);
        }
	    return method.getResponseAsJSONObject();
	}
	
	public static void checkHttpUrlConnection(String url) throws Exception {
	    try{
	    	LOGGER.log(Level.INFO, "[HA] Checking whether primary server is running {0}", new Object[]{url});
	    	TargetURL method = new TargetURL(url);
			method.setConnectTimeOut(httpConnectTimeOut);
			method.setRequestTimeOut(httprequestTimeOut);
		    int status = method.execute();
		    if (status != 200){
		    	LOGGER.log(Level.INFO, "[HA] Problem while checking primary server status :: {0} Status Code {1} ",new Object[]{url, status});
	            System.exit(1);
		    }
	    }catch(Exception e)
	    {
	    	LOGGER.log(Level.SEVERE, "[HA] Exception while accessing URL {0} Exception {1}",new Object[]{url,e.getMessage()});
	    	System.exit(1);
	    }
	}
	
	/**
	 * Shared by the standby run and the primary's setupMaster; all inputs come from the static
	 * fields set before the call.
	 */
	public static void doHAFileChanges() throws IOException, ParserConfigurationException, TransformerException, SAXException {

	    // Each run starts ha.conf again from the sample before the HA properties are stored into
	    // it.
	    Util.copyFile(SERVER_HOME + File.separator + "conf" + File.separator + "ha_sample.conf", HA_CONF_PATH);

	    // Old repl lines are blanked first, so the appended credentials are not duplicated on a
	    // repeat run.
	    Util.findAndReplaceInFile(SERVER_HOME + File.separator + "conf" + File.separator + "database_params.conf", ".*repl.username.*", "");
	    
	    Util.findAndReplaceInFile(SERVER_HOME + File.separator + "conf" + File.separator + "database_params.conf", ".*repl.password.*", "");
	    
	    Util.appendLinesToFile(SERVER_HOME + File.separator + "conf" + File.separator + "database_params.conf", "repl.username=" + Configuration.getString("ha.repl.username"));
        
	    Util.appendLinesToFile(SERVER_HOME + File.separator + "conf" + File.separator + "database_params.conf", "repl.password=" + Configuration.getString("ha.repl.password"));
        
        addHAEntryToModuleXML();
        
        Properties newProps = new Properties();
        newProps.put("ipaddr", machineIP);
        newProps.put("http.poll.connectorport", peerServerPort);
        newProps.put("repl.remoteinstallationDir", peerProductInstallationDir);
        newProps.put("repl.username", peerMachineUsername);
        newProps.put("repl.password", peerMachinePassword);
        // When the peer password was never given, credentials are switched off; the repl.password
        // key is still written with the default value.
        if(peerMachinePassword.equals(DEFAULT_LOGIN_VALUE)){
        	newProps.put("repl.usecredentials", "false");
        }
        newProps.put("repl.sharename", windowsShareName);
        newProps.put("peer.ip", peerIP);
        newProps.put("peer.db.port", peerDatabasePort);
        newProps.put("repl.filelist", getMirrorFilelist());
        // The mirror list pairs an index with a directory, here conf/udt as 1 and lib as 2.
        newProps.put("repl.mirrorlist", "1:conf"+File.separator+"udt,2:lib");
        AppCreatorHAUtil.storePropertiesInFile(newProps, new File(HA_CONF_PATH));

		// The leading newline keeps the setting off the last line of the existing file;
		// revertFileChangesAndExit removes only the listen_addresses line.
		Util.appendLinesToFile(PGSQL_EXT_CONF, "\nlisten_addresses = '*'");
		Util.appendLinesToFile(PGSQL_EXT_CONF, "wal_log_hints = on");

        if (serverType.equals("master")) {
            // The primary allows the standby's single /32 address with md5 logins, first for all
            // databases and then for replication.
            PostgresConfUtil.grantAccessForHost(peerIP  + "/32", "all", "all", "md5", "host", false);
            PostgresConfUtil.grantAccessForHost(peerIP + "/32", "replication", "all", "md5", "host", true);
        }

	}

	public static void addHAEntryToModuleXML() throws IOException, SAXException, TransformerException, ParserConfigurationException {
		String fileName = SERVER_HOME + File.separator +"conf"+File.separator +"Persistence" + File.separator +"module-startstop-processors.xml";
		
		LOGGER.log(Level.INFO, "[HA] Adding HA Entry to module-startstop-processors");
		
        DocumentBuilder builder = SecurityUtil.createDocumentBuilder(true, false, (Properties)null);

        Document doc;
        doc = builder.parse(fileName);
        Element root = doc.getDocumentElement();

        // Each call appends another HA element without checking for an existing one; isHAEnabled
        // needs only one match.
        Element newelement = doc.createElement("ModuleStartStopProcessor");//creates new element node
        newelement.setAttribute("PROCESSOR_NAME", "HA");//sets the processor name
        newelement.setAttribute("CLASSNAME", "com.zoho.creator.onpremise.ha.CreatorDataBaseHAImpl");//sets the processor class
        root.appendChild(newelement);

        TransformerFactory tff = TransformerFactory.newInstance();
        Transformer tf = tff.newTransformer();
        // The root element is written back over the same file it was parsed from.
        tf.transform(new DOMSource(root), new StreamResult(fileName));
	}

	public static String getMirrorFilelist() {
	    // For example, on Linux this yields "conf/masterIV,conf/masterKey,...,fixes,zcfs," with a
	    // trailing comma.
	    StringBuffer sb = new StringBuffer();
	    String separator = File.separator;
	    sb.append("conf").append(separator).append("masterIV").append(",");
	    sb.append("conf").append(separator).append("masterKey").append(",");
	    sb.append("conf").append(separator).append("onpremise_configurations.yml").append(",");
	    sb.append("conf").append(separator).append("oauth_configurations.yml").append(",");
	    sb.append("conf").append(separator).append("install.txt").append(",");
	    sb.append("fixes").append(",");
	    sb.append("zcfs").append(",");
	    return sb.toString();
	}
	
	
	public static void copyHAFiles(){
		try{
			// Mac gets an empty extension, so the copies below look for files with no extension.
			String fileExtension = SystemUtils.IS_OS_WINDOWS ? ".bat" : SystemUtils.IS_OS_LINUX ? ".sh" : ""; 
			Util.copyFolder(HA_TOOLS_PATH + File.separator + "bin",  SERVER_HOME + File.separator + "bin");
			Util.copyFile(POSTGRES_TOOLS_PATH + File.separator + "bin" + File.separator + "archive" + fileExtension, SERVER_HOME + File.separator + "pgsql" + File.separator + "data" + File.separator + "archive" + fileExtension);
			Util.copyFile(HA_TOOLS_PATH + File.separator + "bin" + File.separator + "ha_archive_cleanup" + fileExtension, SERVER_HOME + File.separator + "pgsql" + File.separator + "data" + File.separator + "ha_archive_cleanup" + fileExtension);
			Util.copyFile(HA_TOOLS_PATH + File.separator + "bin" + File.separator + "ha_restore" + fileExtension, SERVER_HOME + File.separator + "pgsql" + File.separator + "data" + File.separator + "ha_restore" + fileExtension);
		}catch (RuntimeException e) {
			LOGGER.log(Level.SEVERE, "[HA] I/O Exception while copying HA Files :: {0}", new Object[] { e.getMessage() });
			System.exit(6);
		}
	}
	
	public static String getWindowsShareName(){
		try{
			Properties installTxt = FileUtils.readPropertyFile(new File (Paths.get(SERVER_HOME, "conf", "install.txt").toString()));
			// Falls back to a fixed default name when product.name is missing, and returns an
			// empty string if install.txt cannot be read.
			return installTxt.getProperty("product.name") != null ? installTxt.getProperty("product.name") : "AppCreator";
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "[HA] IO Exception while getting product name :: {0}", new Object[] { e.getMessage() });
		}
		return "";
	}
	
	public static void revertFileChangesAndExit(){
		// Comments out the HA processor element through a regex replace, so isHAEnabled no longer
		// finds it.
		Util.findAndReplaceInFile(SERVER_HOME + File.separator +"conf"+File.separator +"Persistence" + File.separator + "module-startstop-processors.xml", "<ModuleStartStopProcessor[^>]*com.zoho.creator.onpremise.ha.CreatorDataBaseHAImpl[^>]*/>", "<!--ModuleStartStopProcessor PROCESSOR_NAME=\"HA\" CLASSNAME=\"com.zoho.creator.onpremise.ha.CreatorDataBaseHAImpl\"/-->");
		Util.findAndReplaceInFile(PGSQL_EXT_CONF, ".*listen_addresses.*", "");
	    System.exit(6);
	}
	
	public static String getHttpServerPort() throws IOException{
		// The standby's HTTPS port is what configurePrimary sends as the peer server port.
		return InstallTxt.getProp("creator.https.port");
	}
	
}
