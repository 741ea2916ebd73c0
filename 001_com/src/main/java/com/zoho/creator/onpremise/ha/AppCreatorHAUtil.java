package com.zoho.creator.onpremise.ha;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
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
import com.zoho.mickey.ha.filereplication.FileReplicationHandler;
import com.zoho.mickey.ha.task.MonitorReplication;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.SystemUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The Class AppCreatorHAUtil.
 */
public class AppCreatorHAUtil {
    
    /** The Constant LOGGER. */
    static final Logger LOGGER = Logger.getLogger(AppCreatorHAUtil.class.getName());
    
	private static String separator = File.separator;
	
	/** The Constant HA_CONF_PATH. */
	public static final String HA_CONF_PATH = System.getProperty("server.dir")+separator+"conf"+separator+"ha.conf";
	
	/** The Constant SERVER_HOME. */
	public static final String SERVER_HOME = System.getenv("SERVER_HOME") != null ? System.getenv("SERVER_HOME") : System.getProperty("server.home");
	
	/** The Constant HA_DIR_PATH. */
	public static final String HA_DIR_PATH = SERVER_HOME + separator + "conf" + separator + "ha";
	
	/** The pgsql ext conf. */
	private static final String PGSQL_EXT_CONF = SERVER_HOME + separator + "pgsql"+separator+"ext_conf"+separator+"00framework_ext.conf";
	
	/** The pg hba conf. */
	private static final String PG_HBA_CONF = SERVER_HOME + separator + "pgsql"+separator+"data"+separator+"pg_hba.conf";
	
	/** The standby down lock file. */
	public static File standbyDownLockFile = new File(SERVER_HOME + File.separator + "conf" + File.separator + "hastandbydown.lock");
	
	/** The ha properties. */
	private static Properties haProperties = new Properties();
	
	/** The peer HA properties. */
	private static Properties peerHAProperties = new Properties();
	
	/** The is HA enabled. */
	private static Boolean isHAEnabled = false;
	
	/** The config. */
	private static CreatorHAConfig config = null;
		
	
	
	static{
        try {
        	isHAEnabled = HASetup.isHAEnabled("HA");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[HA] Error while fetching HA Status {0}", e.getMessage());
		}
    }
	
	/**
 * Gets the HA properties.
 *
 * @return the HA properties
 */
public static Properties getHAProperties() {
	try {
		if(haProperties.isEmpty()){
			 haProperties = FileUtils.readPropertyFile(new File(HA_CONF_PATH));
		}
	} catch (IOException e) {
        LOGGER.log(Level.SEVERE, "[HA] IOException while fetching HA Configuration {0}", new Object[]{e.getMessage()});
    }
	return haProperties;
}
	
	 /**
	 * Gets the peer HA properties.
	 *
	 * @return the peer HA properties
	 */
	public static Properties getPeerHAProperties(){
	 	return peerHAProperties;
	 }
	
	 /**
	 * Checks if is HA enabled.
	 *
	 * @return true, if is HA enabled
	 */
	public static boolean isHAEnabled(){
	 	return isHAEnabled;
	 }
	 
	/**
	 * This methode requires to delete entries in 1. ha.conf 2. ha folder 3. 00framework_ext.conf 4. pg_hba.conf 5. module.startstop.processor.xml.
	 *
	 * @throws Exception the exception
	 */
	 
	public static void deleteStandbyServer() throws Exception
	{
		 deleteHAEntryFromModuleXML();
		 Util.deleteFile(SERVER_HOME + separator + "conf" + separator + "ha.conf");
		 Util.deleteDir(new File(SERVER_HOME + separator + "conf" + separator + "ha"));
		 Util.findAndReplaceInFile(PGSQL_EXT_CONF, ".*listen_addresses.*","");
		 Util.findAndReplaceInFile(PGSQL_EXT_CONF, "wal_log_hints.*","");
		 deleteHBAEntry();
		 DeleteQuery delQuery = new DeleteQueryImpl("FOSNodeDetails");		// delete HA related details in db
		 DataAccess.delete(delQuery);
	}
	 
	/**
 * Delete HBA entry.
 *
 * @throws DataAccessException the data access exception
 */
private static void deleteHBAEntry() throws DataAccessException{
    	DataObject dataObject = DataAccess.get("FOSNodeDetails", (Criteria) null);
		Iterator rowIterator  = dataObject.getRows("FOSNodeDetails");
		while(rowIterator.hasNext()){
			Row row = (Row) rowIterator.next();
			String ipAddress = (String) row.get(1);
    		Util.findAndReplaceInFile(PG_HBA_CONF, ".*"+ipAddress+".*","");
		}
    }
   
    /**
     * This method requires to delete entry of HA from 
     * server.home>\conf\Persistence\module-startstop-processors.xml
     *
     * @exception TransformerException, IOException, SAXException
     */
    public static void deleteHAEntryFromModuleXML() throws TransformerException, IOException, SAXException, javax.xml.parsers.ParserConfigurationException {
		String fileName = SERVER_HOME + File.separator + "conf" + File.separator + "Persistence" + File.separator + "module-startstop-processors.xml";
		Document doc = SecurityUtil.createDocumentBuilder(true, false, (Properties) null).parse(fileName);
		Element root = doc.getDocumentElement();
		NodeList nodeList = root.getElementsByTagName("ModuleStartStopProcessor");
		for(int i = nodeList.getLength() - 1; i >= 0; i--) {
			Element element = (Element)nodeList.item(i);
			if(element.getAttribute("PROCESSOR_NAME").equals("HA")){
				root.removeChild(nodeList.item(i));
			}
		}
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(root), new StreamResult(fileName));
    } 
    
    /**
     * Gets the HA config JSON.
     *
     * @return the HA config JSON
     */
    public static JSONObject getHAConfigJSON(){
    	JSONObject json = new JSONObject();
    	json.put("appserver1", config.ipaddr());
    	json.put("appserver2", config.getPeerIP());
    	json.put("webserverport1",peerHAProperties.getProperty("http.poll.connectorport"));
    	json.put("webserverport2", getHAProperties().getProperty("http.poll.connectorport"));
    	if(SystemUtils.IS_OS_WINDOWS){
    		json.put("username1",peerHAProperties.getProperty("repl.username"));
    		json.put("password1","");
    		json.put("username2",getHAProperties().getProperty("repl.username"));
    		json.put("password2", "");
    	}
    	return json;
    }
   
    /**
     * Load HA props.
     *
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static void loadHAProps() throws IOException{
    	loadHAProps(false);
    }
    
    /**
     * Copies the details fom standby server
     * and loads it in to peerHAProperties.
     *
     * @param reloadProps 	true if you need to reload properties
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static void loadHAProps(boolean reloadProps) throws IOException{
		try {    	
			haProperties = FileUtils.readPropertyFile(new File(HA_CONF_PATH));
			config = CreatorHAConfig.getInstance(reloadProps);
			Util.copyFile(HA_CONF_PATH, HA_DIR_PATH + separator +"ha_backup.conf");
			FileReplicationHandler replHandler = (FileReplicationHandler) Class.forName(config.ReplicationHandler()).newInstance();
			List<String> files = new ArrayList<String>();
			files.add("conf"+File.separator+"ha.conf");
			replHandler.replicateFiles(config, files ,null );			
			peerHAProperties = FileUtils.readPropertyFile(new File(HA_CONF_PATH));
			LOGGER.log(Level.INFO, "[HA] Standby HA properties read successfully");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[HA] Problem while getting standby HA properties {0}", new Object[]{e.getMessage()});
		}finally	{
			Util.copyFile(HA_DIR_PATH + separator +"ha_backup.conf",HA_CONF_PATH);
		}
 	 }
	 
	/**
	 * Pushes all the important files from primary to
	 * secondary server when enabling HA.
	 *
	 * @throws Exception the exception
	 */
	public static void pushFilesToStandby() throws Exception
	 {
		 File haLockFile = new File(SERVER_HOME + File.separator + "bin" +File.separator + "hafirststartup.lock");
		 if(haLockFile.exists())
		 {
			 HAUtil.pushFile(config, Paths.get("conf", "MasterIv").toString());
			 HAUtil.pushFile(config, Paths.get("conf", "MasterKey").toString());
			 HAUtil.pushFile(config, Paths.get("conf", "customer-config.xml").toString());
			 HAUtil.pushFile(config, Paths.get("conf", "install.txt").toString());
			 pushLicenseFilesToStandby();
			 LOGGER.log(Level.INFO, "[HA] Files pushed to standby");
		}
		LOGGER.log(Level.INFO,"[HA]  Delete HA Startup Lock File , Exit code :: {0}",haLockFile.delete());
	 }
	 
	/**
	 * Pushes the license files to standby.
	 */
	public static void pushLicenseFilesToStandby(){
		try {
			if(isHAEnabled()){
				HAUtil.pushFile(config, Paths.get("lib", "AdventNetLicense.xml").toString()); 
				HAUtil.pushFile(config, Paths.get("lib", "Free.xml").toString()); 
				HAUtil.pushFile(config, Paths.get("lib", "product.dat").toString()); 
				HAUtil.pushFile(config, Paths.get("lib", "petinfo.dat").toString());
				LOGGER.log(Level.INFO, "[HA] License Files pushed to standby");
			}							
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[HA] Problem while Pushing License Files :: {0}",e.getMessage());	
		}
	}
	/**
	 * This method stores the details
	 * entered by user in ha.conf of this server. 
	 *
	 * @param request 	request of user
	 * @exception Exception 
	 */
	@SuppressWarnings("unchecked")
	public static JSONObject saveStandbyServerDetails(HttpServletRequest request) throws Exception{  		
		JSONObject json = new JSONObject();
		Properties newProp = new Properties();
		newProp.put("http.poll.connectorport", request.getParameter("port"));
		if(SystemUtils.IS_OS_WINDOWS){
			 newProp.put("repl.username", request.getParameter("username"));
			 String password = request.getParameter("password");
			 if(!password.equals("")){
				 newProp.put("repl.password", CryptoUtil.encrypt(request.getParameter("password"), 2));
			 }
		}
		storePropertiesInFile(newProp,new File(HA_CONF_PATH));
		haProperties = FileUtils.readPropertyFile(new File(HA_CONF_PATH));
    	CreatorHAConfig.getInstance(true);
    	json.put("status", "success");
    	json.put("message", "noactionstandby");
		
		return json;		
    } 

	/**
 * Save primary server details.
 *
 * @param request the request
 * @return the JSON object
 * @throws Exception the exception
 */
@SuppressWarnings({ "unchecked", "static-access" })
	public static JSONObject savePrimaryServerDetails(HttpServletRequest request) throws Exception{  
		JSONObject json = new JSONObject();
		String successMsg = "";
		int updateScheduleTimeinSeconds = 15;
    	String port = request.getParameter("port");
    	String username = request.getParameter("username");
    	String password = request.getParameter("password");
    	boolean passwordChanged = false; 					// to check whether password and port are changed or not
    	if(!password.equals("")){	
    		if(!CryptoUtil.decrypt(peerHAProperties.getProperty("repl.password")).equals(password)){
    			passwordChanged = true;
    		}	
    	}
    	boolean portChanged = !peerHAProperties.getProperty("http.poll.connectorport").equals(port);
    	boolean usernameChanged = !peerHAProperties.getProperty("repl.username").equals(username);
    	
    	Properties newProp = new Properties();
    	if(portChanged){
    		newProp.put("http.poll.connectorport", port);
    	}
    	if(SystemUtils.IS_OS_WINDOWS){
    		if(usernameChanged){
    			newProp.put("repl.username", username);
    		}
    		if(passwordChanged){
    			newProp.put("repl.password", CryptoUtil.encrypt(password, 2));
    		}
    	}
    	

    	if(!newProp.isEmpty()){    		
    		if(HATask.reloadAndGetPeerHealthStatus() == 0){ 			// Mickey implementation				
    			LOGGER.log(Level.INFO, "[HA] Updating Primary server changes through Mickey Implementation");
    			HAUtil.updateSecondaryHAConfig(newProp);			// To update newProp into respective ha.conf of secondary 
    			savePrimaryServerDetails_newImpl(newProp);		// To push the updated ha.conf to standby
    			Thread.sleep(updateScheduleTimeinSeconds * 1000);
    			if(SystemUtils.IS_OS_WINDOWS && (usernameChanged || passwordChanged)){   // If changed credentials= restart secondary
    				successMsg = "restart";
    				HAUtil.restartSecondaryServer();
    			}else if(portChanged){        // if changed port= shutdown secondary
    				successMsg = "shutdown";
    				HAUtil.shutDownSecondaryServer();
    			}
    			Thread.sleep(updateScheduleTimeinSeconds * 1000);
    		}
    		else if(SystemUtils.IS_OS_WINDOWS){  				// New Implementation only for windows
    			LOGGER.log(Level.INFO, "[HA] Updating Primary server changes through New Implementation");
        		savePrimaryServerDetails_newImpl(newProp);
        		successMsg = "noationprimary";
        		Thread.sleep(updateScheduleTimeinSeconds * 1000);
    		}
    		else{
    			json.put("status", "error");
    			json.put("message", "1");
    			return json;
    		}

    		loadHAProps(true);
    		Boolean isCredentialsUpdated;
    		if(SystemUtils.IS_OS_WINDOWS){
    			isCredentialsUpdated = peerHAProperties.getProperty("http.poll.connectorport").equals(port) 
    					&& peerHAProperties.getProperty("repl.username").equals(username) &&
    					(passwordChanged ? CryptoUtil.decrypt(peerHAProperties.getProperty("repl.password")).equals(password) : Boolean.TRUE);
    		}
    		else {
    			isCredentialsUpdated = peerHAProperties.getProperty("http.poll.connectorport").equals(port);
    		}
			if(isCredentialsUpdated){	
				json.put("status", "success");
				json.put("message", successMsg);
			}
			else{
				LOGGER.log(Level.INFO, "[HA] Credentials not properly updated in standby server");
				json.put("status", "error");
				json.put("message", "2");
			}
    	}
    	else{
    		json.put("status", "success");
			json.put("message", successMsg);
    	}
		return json;	
	 }
	
	/**
 * Save primary server details _new impl.
 *
 * @param newProps the new props
 * @throws IOException Signals that an I/O exception has occurred.
 */
public static void savePrimaryServerDetails_newImpl(Properties newProps) throws IOException{
		
		 		try {
					 config = CreatorHAConfig.getInstance();
					 Properties replProps = FileUtils.readPropertyFile(new File(config.replConf()));
					 Util.copyFile(HA_CONF_PATH, HA_DIR_PATH + separator +"ha_backup.conf");
					 storePropertiesInFile(getPeerHAProperties(),new File(HA_CONF_PATH));
					
					 storePropertiesInFile(newProps,new File(HA_CONF_PATH));
					 HAUtil.pushFile(config,Paths.get("conf", "ha.conf").toString(),replProps);
					 LOGGER.log(Level.INFO, "[HA] Primary details pushed to standby server");
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "[HA] Problem while pushing primary details to standby server {0}",new Object[]{e.getMessage()});
				}finally	{
					Util.copyFile(HA_DIR_PATH + separator +"ha_backup.conf",HA_CONF_PATH);
				}
 	}
	 
	/**
	 * To send Notification to user depend on notifyOn
	 * 1. standbyDown - Notify if standby is down.
	 * 2. DataReplicationFailed - Notify if data replication failed between the servers.
	 * 3. standbyTakeOver - Notify if secondary server has taken over.
	 *
	 * @param notifyOn 	on what case should it notify user
	 */
	public static void sendEmailNotification(String notifyOn){
		LOGGER.log(Level.INFO, "[HA] Notifying user about {0}", new Object[]{notifyOn});
		Properties prop = new Properties();
		try{
			if(notifyOn.equals("standbyDown")){
				prop.setProperty("###PRIMARY_IP###", CreatorHAConfig.getInstance().ipaddr());
				prop.setProperty("###PRIMARY_PORT###", peerHAProperties.getProperty("http.poll.connectorport"));
				prop.setProperty("###SECONDARY_IP###", CreatorHAConfig.getInstance().getPeerIP());
				prop.setProperty("###SECONDARY_PORT###",CreatorHAConfig.getInstance().connectorPort());
				DeveloperUtil.sendEmailNotification(DataModelConstants.MAILAPIEMAIL_KEY, ZCAccountUsers.getInstance().getSuperAdminEmail(), null, "Your Standby server is down", null, "HA_standbydown_Email",prop);
				CreatorHAConfig.getInstance().updateHAConf("isMailSent", "true");
			}
			else if(notifyOn.equals("DataReplicationFailed")){
				DeveloperUtil.sendEmailNotification(DataModelConstants.MAILAPIEMAIL_KEY, ZCAccountUsers.getInstance().getSuperAdminEmail(), null, "Data Replication Failed between your servers", null, "HA_datareplfail_Email",prop);
				CreatorHAConfig.getInstance().updateHAConf("isMailSent", "true");
			}
			else if(notifyOn.equals("standbyTakeOver")){
				prop.setProperty("###PRIMARY_IP###", CreatorHAConfig.getInstance().ipaddr());
				prop.setProperty("###PRIMARY_PORT###", peerHAProperties.getProperty("http.poll.connectorport"));
				prop.setProperty("###SECONDARY_IP###", CreatorHAConfig.getInstance().getPeerIP());
				prop.setProperty("###SECONDARY_PORT###", CreatorHAConfig.getInstance().connectorPort());
				DeveloperUtil.sendEmailNotification(DataModelConstants.MAILAPIEMAIL_KEY,ZCAccountUsers.getInstance().getSuperAdminEmail(), null, "Secondary server is going to take over", null, "HA_standbytakeover_Email",prop);
				CreatorHAConfig.getInstance().updateHAConf("isMailSent", "true");
			}	
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "[HA] Exception while sending email about {0}, Exception :: ", new Object[]{notifyOn,e.getMessage()});
		}
		
	}
 
    /**
     * update the path in the file update.properties.
     *
     * @param filePath the file path
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static void updateServerPathInUpdatePropertiesFile(String filePath) throws IOException{
		Properties newProp = new Properties();
		String path = new File(System.getProperty("server.home")).getCanonicalPath();
		newProp.put("home", path);
		Util.writeIntoPropertyFile(filePath, newProp);
		storePropertiesInFile(newProp,new File(filePath));
	}
      
    /**
     * Store properties in file.
     *
     * @param props the props
     * @param file the file
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static void storePropertiesInFile(Properties props, File file) throws IOException {
  		Properties properties = FileUtils.readPropertyFile(file);
  		properties.putAll(props);
		FileOutputStream fout = null;
		fout = new FileOutputStream(file);
		try {
			properties.store(fout, null);
		} catch (IOException e) {
			fout.close();
			fout = new FileOutputStream(file);
			properties.store(fout, null);
		} finally {
			if (fout != null) {
				fout.close();
			}
  		}
    }
     
    /**
     * Enables monitor task and HA task
     * by subscribing to HATopic and 
     * enabling both the tasks.
     */
	public static void enableHATask(){
    	try {
    		Messenger.subscribe("HATopic", new AppCreatorHATopicListener(),true,null);
    		MonitorReplication.enableTask();
			HATask.enableTask();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[HA] Problem while enabling HA MonitorReplication task", new Object[]{e.getMessage()});
		}
 		  	
    }
	 
	 	   
   
}
