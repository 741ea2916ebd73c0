package com.zoho.creator.configuration;

import com.zoho.creator.configuration.OPConstants.AppServerModel;
import com.zoho.creator.configuration.OPConstants.CacheType;
import com.zoho.creator.configuration.OPConstants.CommonStorageType;
import com.zoho.creator.configuration.OPConstants.CreatorFileStorageType;
import com.zoho.creator.configuration.OPConstants.DBType;
import com.zoho.creator.configuration.OPConstants.OSType;
import com.zoho.creator.configuration.info.DBConf;
import com.zoho.creator.configuration.info.HostInfo;
import com.zoho.creator.configuration.info.InstanceInfo;
import com.zoho.creator.configuration.info.RedisConf;
import com.zoho.creator.configuration.info.ServerInfo;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Represents the creator conf json file.
 * This class also contains method getAsJSONString() to return the CreatorOPConfJson as a
 * json string.
 * This class is a single instance class. Therefore only one instance should be created
 * and the methods in this class are not concurrency safe.
 */
public class CreatorOPConfJson implements Serializable {

	/**
	 * Changing this value breaks deserialization of instances serialized with the current one.
	 */
	private static final long serialVersionUID = 2605672371819623755L;
	public static final Logger LOGGER = Logger.getLogger(CreatorOPConfJson.class.getName());
	
	/**
	 * MultipleAppServer or single appserver model
	 */
	private AppServerModel appServerModel = AppServerModel.SINGLE_SERVER;
	
	/**
	 * To store the Common Storage type.
	 * If Server is multiple app server and not standalone then this field indicates the
	 * storage type used for configurations and IAM service sharing. 
	 */
	private CommonStorageType commonStorageType = CommonStorageType.NONE;
	
	/**
	 * True if the IAM service runs standalone
	 */
	private boolean isStandalone = false;
	
	/**
	 * To get the offline ServiceId of the IAM Server
	 */
	private int iamServerId;
	
	/**
	 * The OS type identifier value
	 */
	private OSType osType;
	
	/**
	 * The Application Version
	 */
	private String productVersion;
	
	/**
	 * The url info of the server.
	 */
	private HostInfo hostInfo;
	
	/**
	 * To get the offline ServiceId of the Scheduler Server
	 */
	private int scheduleServerId;
	
	/**
	 * To get the DB conf of this Service
	 */
	private DBConf dbConf;
	
	/**
	 * To store the cache manager type.
	 */
	private CacheType cacheType = CacheType.NONE;
	
	/**
	 * Redis server configurations
	 */
	private RedisConf redisConf;
	
	/**
	 * To get the server info of this service
	 */
	private ServerInfo serverInfo;
	
	/**
	 * To get the servers registered for this service
	 */
	private HashMap<Integer, InstanceInfo> allServers;
	
	/**
	 * Creator File Storage current configurations.
	 */
	private CreatorFileStorageType creatorFileStorageType = CreatorFileStorageType.LOCAL;

	/**
	 * The version number of the conf
	 */
	private int confVersion;
	
	/**
	 * Replaced by the path the file was actually read from when the instance is built through
	 * getAsBean().
	 */
	private String basePath = OPConstants.SERVER_HOME;
	
	private static volatile CreatorOPConfJson creatorOPConfJson;
	
	/**
	 * Instances are created only through getCreatorOPConfJson(), which getInstance(), refresh()
	 * and getAsBean() use.
	 */
	private CreatorOPConfJson() {
	}
	
	/**
	 * During runtime, only one instance of the class should be used. Therefore, the same instance should be used all over
	 * Use this method to access the CreatorOPConfJson.
	 * @return CreatorOPConfJson instance.
	 */
	public static CreatorOPConfJson getInstance() {
		if (creatorOPConfJson == null) {
			synchronized (CreatorOPConfJson.class) {
				// Loaded lazily from SERVER_HOME on first access.
				if (creatorOPConfJson == null) {
					creatorOPConfJson = getAsBean(OPConstants.SERVER_HOME);
				}
			}
		}
		return creatorOPConfJson;
	}
	
	/**
	 * {@link #getInstance()}
	 * To reload the json file.
	 */
	public static void refresh() {
		// Replaces the shared instance. References obtained earlier from getInstance() still point
		// to the previous object and do not see reloaded values.
		creatorOPConfJson = getAsBean(OPConstants.SERVER_HOME);
	}

	/**
	 * @return CreatorOPConfJson instance for the given path
	 */
	public static CreatorOPConfJson getAsBean(String basePath) {
		LOGGER.log(Level.INFO, "Parsing OPConfJSON from {0}", basePath);
		try (FileReader reader = new FileReader(OPConstants.getCreatorOpConfPath(basePath))) {
			JSONObject creatorConf = (JSONObject) new JSONParser().parse(reader);
			CreatorOPConfJson creatorConfJson = getCreatorOPConfJson(creatorConf);
			// Remembers where the file was read from, so save() without arguments writes back to
			// the same location. Objects built only through getCreatorOPConfJson keep the
			// SERVER_HOME default.
			creatorConfJson.basePath = basePath;
			return creatorConfJson;
		} catch (IOException | ParseException e) {
			// IOException and ParseException are rethrown unchecked, so getInstance() and
			// refresh() callers see a RuntimeException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates a CreatorOPConfJson object from the parsed conf json.
	 * 
	 * @param creatorOPConf- conf file read as JSONObject
	 * @return CreatorOPConfJson instance with the conf values
	 */
	public static CreatorOPConfJson getCreatorOPConfJson(JSONObject creatorOPConf) {
		CreatorOPConfJson json = new CreatorOPConfJson();
		String os = (String) creatorOPConf.get("OSType");

		// The (boolean) cast unboxes a Boolean. A missing key throws NullPointerException, and a
		// non-boolean value throws ClassCastException. The same applies to isStandalone.
		json.appServerModel = AppServerModel.getModel((boolean) creatorOPConf.get("isMultipleAppServer"));

		// commonStorageType is optional and falls back to NONE. json-simple returns numbers as
		// Long, so the value goes through String.valueOf and parseInt. This accepts a number or a
		// numeric string.
		if (creatorOPConf.get("commonStorageType") != null) {
			json.commonStorageType = CommonStorageType.getCommonStorageType(
					Integer.parseInt(String.valueOf(creatorOPConf.get("commonStorageType"))));
		}

		json.isStandalone = ((boolean) creatorOPConf.get("isStandalone"));

		// A missing key gives String.valueOf(null), which is "null". parseInt then throws
		// NumberFormatException, so iamServerId, schedulerServerId and confVersion are all
		// required.
		json.iamServerId = Integer.parseInt(String.valueOf(creatorOPConf.get("iamServerId")));

		// A missing or blank OSType falls back to the OS detected at runtime.
		json.osType = os == null || os.isBlank() ? OSType.getCurrentOSType() : OSType.getOSType(os);

		json.productVersion = (String) creatorOPConf.get("productVersion");

		json.hostInfo = new HostInfo((JSONObject) creatorOPConf.get("hostInfo"));

		json.scheduleServerId = Integer.parseInt(String.valueOf(creatorOPConf.get("schedulerServerId")));

		json.serverInfo = new ServerInfo((JSONObject) creatorOPConf.get("serverInfo"));

		json.allServers = parseToMap((JSONObject) creatorOPConf.get("allServers"));
		
		json.dbConf = new DBConf((JSONObject) creatorOPConf.get("dbConf"));
		
		// cacheType is read as its string value, matching cacheType.getValue() used when writing.
		json.cacheType = CacheType.getCacheType((String) creatorOPConf.get("cacheType"));
		json.redisConf = new RedisConf((JSONObject) creatorOPConf.get("redisConf"));
		
		json.confVersion = Integer.parseInt(String.valueOf(creatorOPConf.get("confVersion")));
		
		JSONObject fileStorageJSON = (JSONObject) creatorOPConf.get("fileStorageConf");
		// When fileStorageConf is absent, the type stays at the LOCAL default and its conf is not
		// initialized here.
		if(fileStorageJSON != null) {
			json.creatorFileStorageType = CreatorFileStorageType
					.getFileStorageType((String) fileStorageJSON.get("fileStorageType"));
			if (json.creatorFileStorageType == CreatorFileStorageType.SHARED_FOLDER
					|| json.creatorFileStorageType == CreatorFileStorageType.LOCAL) {
				// For SHARED_FOLDER and LOCAL, the storage conf is initialized from the serverInfo
				// object, not from fileStorageConf. When the server id is 0 it is not initialized
				// at all.
				if (json.serverInfo.getServerId() != 0) {
					json.creatorFileStorageType.getFileStorageConf()
							.initialize((JSONObject) creatorOPConf.get("serverInfo"));
				}
			}
			else {
				// Every other storage type reads its settings from its own fileStorageConf block.
				json.creatorFileStorageType.getFileStorageConf().initialize(fileStorageJSON);
			}
		}

		return json;
	}
	
	private static HashMap<Integer, InstanceInfo> parseToMap(JSONObject obj) {
		// allServers is required. A missing object makes obj null and this call throws.
		HashMap<Integer,InstanceInfo> map=new HashMap<>(obj.size());
		obj.forEach((k,v)->{
			// Keys must be numeric strings, for example "3" becomes 3. Any other key throws
			// NumberFormatException. Values are passed on as strings.
			map.put(Integer.parseInt(String.valueOf(k)), new InstanceInfo(String.valueOf(v)));
		});
		return map;
	}

	/**
	 * SingleAppServer/MultipleAppServer
	 * @return AppServerModel of the installation.
	 */
	public AppServerModel getAppServerModel() {
		return appServerModel;
	}

	/**
	 * Multiple appserver model(true) and single appserver model(false)
	 * @return boolean value of appServerModel Config.
	 */
	public boolean isMultipleAppServer() {
		return appServerModel.isMultipleAppServer();
	}

	/**
	 * Multiple appserver model(true) and single appserver model(false)
	 * @param isMultipleAppServer
	 */
	public void setMultipleAppServer(boolean isMultipleAppServer) {
		appServerModel = AppServerModel.getModel(isMultipleAppServer);
	}

	/**
	 * Returns true if the IAM service is running standalone(not in the same appserver)
	 * @return boolean value if isStandalone Config.
	 */
	public boolean isStandalone() {
		return isStandalone;
	}

	/**
	 * To indicate the IAM service is running standalone(not in the same appserver)
	 * @param isStandalone
	 */
	public void setStandalone(boolean isStandalone) {
		this.isStandalone = isStandalone;
	}

	/**
	 * Returns true if the current server is the IAMServer
	 * @return boolean value of isIAMServer.
	 */
	public boolean isIAMServer() {
		return getServerId() == iamServerId;
	}

	/**
	 * To set the IAM ServerId
	 * @param iamServerId
	 */
	public void setIAMServerId(int iamServerId) {
		this.iamServerId = iamServerId;
	}

	/**
	 * Returns the iamServerId.
	 * @return int -> iamServerId.
	 */
	public int getIAMServerId() {
		return iamServerId;
	}

	/**
	 * Returns true if {@link #isStandalone()} and {@link #isIAMServer()} return true
	 * @return boolean value of isStandaloneIAM Config.
	 */
	public boolean isStandAloneIAM() {
		return isStandalone && isIAMServer();
	}

	/**
	 * Returns true if {@link #isStandalone()} returns true and {@link #isIAMServer()}
	 * returns false
	 * @return isStandaloneCreator.
	 */
	public boolean isStandAloneCreator() {
		return isStandalone && !isIAMServer();
	}

	/**
	 * To get the OS details.
	 * @return OSType.
	 */
	public OSType getOSType() {
		return osType;
	}

	/**
	 * The product Version
	 * @return String -> productVersion.
	 */
	public String getProductVersion() {
		return productVersion;
	}

	/**
	 * To set product version
	 * @param productVersion
	 */
	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	/**
	 * To get the HostInfo of this server
	 * @return HostInfo.
	 */
	public HostInfo getHostInfo() {
		return hostInfo;
	}

	/**
	 * Returns this server's {@link #getServerId()} instance info
	 * @return InstanceInfo
	 */
	public InstanceInfo getInstanceInfo() {
		return getInstanceInfo(getServerId());
	}

	/**
	 * Returns the instance info of the serverId
	 * @return InstanceInfo
	 */
	public InstanceInfo getInstanceInfo(int serverId) {
		return allServers.get(serverId);
	}

	/**
	 * To set the instance Info for the serverId
	 * @param serverId
	 * @param info
	 */
	public void setInstanceInfo(int serverId, InstanceInfo info) {
		allServers.put(serverId, info);
	}

	/**
	 * To update this server's {@link #getServerId()} instance info
	 * @param info
	 */
	public void updateInstanceInfo(InstanceInfo info) {
		setInstanceInfo(getServerId(), info);
	}

	/**
	 * Returns the instance Host Name of the current server
	 * @return instance Host Name
	 */
	public String getInstanceHost() {
		// Requires an entry for this server's id in allServers. Otherwise get() returns null and
		// this throws NullPointerException. The same holds for getInstancePort() and
		// getInstanceDir().
		return allServers.get(getServerId()).getHostname();
	}

	/**
	 * Returns the instance Port Name of the current server
	 * @return instance Port Name
	 */
	public String getInstancePort() {
		return allServers.get(getServerId()).getPort();
	}

	/**
	 * Returns the instance installation dir of the current server
	 * @return installation dir
	 */
	public String getInstanceDir() {
		return allServers.get(getServerId()).getInstallationDir();
	}

	/**
	 * Sets All Mesh Server instances
	 */
	public void setAllServers(HashMap<Integer, InstanceInfo> allServers) {
		// Stores the given map itself. Later changes made through this object are visible to the
		// caller's map.
		this.allServers = allServers;
	}
	
	/**
	 * All Mesh Server instances<br>
	 * <B>Note</B> - The returned Map is NOT a copy, do not mutate this map outside of this object, use it as read-only
	 * @return HashMap
	 */
	public HashMap<Integer, InstanceInfo> getAllServers() {
		return allServers;
	}
	
	/**
	 * The Url of the CreatorServer.
	 * @return CreatorServer url.
	 */
	public String getCreatorServerURL() {
		return hostInfo.getCreatorServerURL();
	}

	/**
	 * To set the creator server url
	 * @param creatorServerURL
	 */
	public void setCreatorServerURL(String creatorServerURL) {
		hostInfo.setCreatorServerURL(creatorServerURL);
	}
	
	/**
	 * To get the IAM Server url.
	 * @return IAMServerURL.
	 */
	public String getIAMServerURL() {
		return hostInfo.getIAMServerURL();
	}

	/**
	 * To set the IAM Server URL
	 * @param iamServerURL -> IAMServerURL
	 */
	public void setIAMServerURL(String iamServerURL) {
		hostInfo.setIAMServerURL(iamServerURL);
	}

	/**
	 * Returns the Server URL which can be used for static files
	 * @return static file server host url
	 */
	public String getStaticServerURL() {
		return hostInfo.getStaticServerURL();
	}

	/**
	 * Sets the static server URL for the server installation.
	 */
	public void setStaticServerURL(String staticServerURL) {
		hostInfo.setStaticServerURL(staticServerURL);
	}

	/**
	 * Identifies the scheduler server is configured or not.
	 * @return boolean value of the presence of the scheduler server.
	 */
	public boolean isSchedulerServerConfigured() {
		// A scheduler server id of 0 means no scheduler server has been assigned.
		return scheduleServerId != 0;
	}

	/**
	 * Identifies this server as ScheduleServer.
	 * @return boolean value whether this server is the ScheduleServer
	 */
	public boolean isSchedulerServer() {
		return scheduleServerId == getServerId();
	}

	/**
	 * To get the ServerId of the ScheduleServer
	 * @return int -> scheduleServerId.
	 */
	public int getScheduleServerId() {
		return scheduleServerId;
	}

	/**
	 * To set the ScheduleServerId for this installation.
	 * @param scheduleServerId -> ServerId of the Scheduler-Server
	 */
	public void setSchedulerServerId(int scheduleServerId) {
		this.scheduleServerId = scheduleServerId;
	}
	
	/**
	 * Returns the server info of the ScheduleServer
	 * @return InstanceInfo of the ScheduleServer
	 */
	public InstanceInfo getSchedulerServerInfo() {
		// Returns null when no entry exists for the scheduler id, including the unconfigured id 0.
		return allServers.get(scheduleServerId);
	}
	
	/**
	 * Returns false for an external DB, otherwise whether the bundled DB is configured on this installation.
	 * @return boolean value of db server is set as this installation or not.
	 */
	public boolean isDBServer() {
		// The external check comes first, so an external DB never counts as hosted here.
		if(isExternalDB()) return false;
		return getServerId() == dbConf.getServerId();
	}
	
	/**
	 * Sets the DB type of the DB conf.
	 * @param dbType
	 */
	public void setDBType(DBType dbType) {
		this.dbConf.setDBType(dbType);
	}
	
	public boolean isExternalDB() {
		// A DB server id of 0 marks the DB as external, not bundled with any installation.
		return dbConf.getServerId() == 0;
	}

	/**
	 * To get whether this instance's DB conf is in the current server path or not.
	 * @return boolean value of DbConf.
	 */
	public boolean usingBundledDBFromThisServer() {
		return dbConf.getServerId() == getServerId();
	}

	/**
	 * To get the DB conf
	 * @return DBConf.
	 */
	public DBConf getDBConf() {
		return dbConf;
	}
	
	/**
	 * To set the DB conf.
	 * @param dbConf
	 */
	public void setDBConf(DBConf dbConf) {
		this.dbConf = dbConf;
	}

	/**
	 * Returns the cache manager type.
	 * @return cacheType
	 */
	public CacheType getCacheType() {
		return cacheType;
	}

	/**
	 * Sets the cache manager type.
	 * @param cacheType
	 */
	public void setCacheType(CacheType cacheType) {
		this.cacheType = cacheType;
	}

	/**
	 * Returns Redis Server configurations
	 * @return RedisConf
	 */
	public RedisConf getRedisConf() {
		return redisConf;
	}

	/**
	 * Sets Redis Server configurations
	 * @param redisConf
	 */
	public void setRedisConf(RedisConf redisConf) {
		this.redisConf = redisConf;
	}

	/**
	 * The ServerId associated to this service.
	 * @return int -> serverId in this service.
	 */
	public int getServerId() {
		return serverInfo.getServerId();
	}

	/**
	 * To set the Id of this service server instance
	 * @param serverId
	 */
	public void setServerId(int serverId) {
		//Adding main things that are related to offline id to maintain consistency.
		if(isIAMServer()) {
			setIAMServerId(serverId);
		}
		if(isSchedulerServer()) {
			setSchedulerServerId(serverId);
		}
		if(isDBServer()) {
			// Not reached for an external DB, because isDBServer() returns false when dbConf's id
			// is 0, so that 0 is kept.
			dbConf.setServerId(serverId);
		}
		
		// Moves this server's entry from the old id key to the new one. If the old id had no
		// entry, remove returns null and the new id is mapped to null.
		InstanceInfo info = allServers.remove(getServerId());
		allServers.put(serverId, info);
		// Must stay the last step. The IAM, scheduler and DB checks above, and the map removal,
		// all read getServerId(), which keeps returning the old id until this line changes it.
		serverInfo.setServerId(serverId);
	}

	/**
	 * The Server Info of this service.
	 * @return ServerInfo -> to store the offline service server info.
	 */
	public ServerInfo getServerInfo() {
		return serverInfo;
	}

	/**
	 * To set the Service Server Info for this server.
	 * @param serverInfo
	 */
	public void setServerInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}
	/**
	 * @return String Directory of the File Storage
	 */
	public String getFileStorageDirectory() {
		return serverInfo.getFileStorageDir();
	}

	/**
	 * Sets File Storage Directory
	 * @param fileStorageDir
	 */
	public void setFileStorageDirectory(String fileStorageDir) {
		serverInfo.setFileStorageDir(fileStorageDir);
	}
	
	/**
	 * Returns all server list in a HashMap
	 * @return HashMap<Integer, String> -> All Server as a HashMap
	 */
	public HashMap<Integer, String> getAllServersAsMap(){
		HashMap<Integer,String> map=new HashMap<>(allServers.size());
		allServers.forEach((k,v)->{
			// Each value is InstanceInfo.toString(). parseToMap() later rebuilds it with new
			// InstanceInfo(String), so that text form must stay readable by that constructor.
			map.put(k, v.toString());
		});
		return map;
	}

	/**
	 * To get the current version number of this configuration json file.
	 * @return int -> version number of this json file.
	 */
	public int getConfVersion() {
		return confVersion;
	}
	
	/**
	 * @return Incremented version number
	 */
	public int incrementConfVersion() {
		// Changes only the in-memory value. It reaches the file only after save().
		confVersion++;
		return confVersion;
	}
	
	/**
	 * To set the version number of the json file.
	 * @param confVersion -> set the version of this json file.
	 */
	public void setConfVersion(int confVersion) {
		this.confVersion=confVersion;
	}

	/**
	 * Returns the Type of common storage used for this installation.
	 * @return CommonStorageType -> commonStorageType
	 */
	public CommonStorageType getCommonStorageType() {
		return commonStorageType;
	}

	/**
	 * To set the common storage type for this installation.
	 * @param commonStorageType
	 */
	public void setCommonStorageType(CommonStorageType commonStorageType) {
		this.commonStorageType = commonStorageType;
	}

	/**
	 * 
	 * @return creatorFileStorageType
	 */
	public CreatorFileStorageType getFileStorageType() {
		return creatorFileStorageType;
	}

	/**
	 * Set creatorFileStorageType
	 * @param creatorFileStorageType
	 */
	public void setFileStorageType(CreatorFileStorageType creatorFileStorageType) {
		this.creatorFileStorageType=creatorFileStorageType;
	}

	/**
	 * Saves this instance as a Json to the base path location
	 * This method is not multi process safe. It should be called only in one process.
	 * @throws IOException
	 */
	public void save() throws IOException {
		save(basePath);
	}
	/**
	 * Saves this instance as a Json to the given path
	 * This method is not multi process safe. It should be called only in one process.
	 * @param basePath
	 * @throws IOException
	 */
	public void save(String basePath) throws IOException {
		LOGGER.log(Level.INFO, "OPConfJson saving to path : {0}", basePath);
		String filePath=OPConstants.getCreatorOpConfPath(basePath),
				tempPath=OPConstants.SERVER_HOME+File.separator+"temp.json";
		// Keeps a copy of the current file so it can be restored if writing the new content fails
		// partway.
		Util.copyFile(filePath, tempPath);		
		try (FileWriter file = new FileWriter(filePath)) {
			file.write(getAsJSONString());
		} catch (IOException e) {
			// The write failure is logged and the backup restored. It is then rethrown, so callers
			// of save() see this exception.
			LOGGER.log(Level.SEVERE, "Exception while saving Json", e);
			LOGGER.log(Level.SEVERE, "----- Reverting CreatorOPConf Configuration -----");
			Util.copyFile(tempPath, filePath);
			new File(tempPath).delete();
			throw e;
		}
		// The backup is removed whether the write succeeded or not.
		new File(tempPath).delete();
	}

	/**
	 * Returns this instance as a pretty JSON String
	 */
	public String getAsJSONString() {
		// Re-parses the hand-built string with org.json only to pretty-print it with an indent of
		// 2. Malformed output from toString() surfaces here as a JSONException.
		return new org.json.JSONObject(toString()).toString(2);
	}

	/**
	 * @return String of this instance equivalent json
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(1000);
		// The JSON text is built by hand. Nested objects (hostInfo, dbConf, redisConf, serverInfo,
		// the file storage conf) are appended through their own toString(), so each must print
		// valid JSON or getAsJSONString() fails. commonStorageType is written as its ordinal() and
		// read back through getCommonStorageType(int), so reordering that enum's constants changes
		// what saved files mean.
		sb.append("{")
				.append(JSONObject.toString("isMultipleAppServer", appServerModel.isMultipleAppServer()))
				.append(",").append(JSONObject.toString("isStandalone", isStandalone)).append(",")
				.append(JSONObject.toString("iamServerId", iamServerId)).append(",")
				.append(JSONObject.toString("commonStorageType", commonStorageType.ordinal())).append(",")
				.append(JSONObject.toString("OSType", osType)).append(",")
				.append(JSONObject.toString("productVersion", productVersion)).append(",")
				.append("\"").append("hostInfo").append("\"").append(" : ").append(hostInfo).append(",")
				.append(JSONObject.toString("schedulerServerId", scheduleServerId)).append(",")
				.append("\"").append("dbConf").append("\"").append(" : ").append(dbConf).append(",")
				.append(JSONObject.toString("cacheType", cacheType.getValue())).append(",")
				.append("\"").append("redisConf").append("\"").append(" : ").append(redisConf).append(",")
				.append("\"").append("serverInfo").append("\"").append(" : ").append(serverInfo).append(",")
				.append("\"").append("allServers").append("\"").append(" : ").append(new JSONObject(getAllServersAsMap())).append(",")
				.append("\"").append("fileStorageConf").append("\"").append(" : ").append(creatorFileStorageType.getFileStorageConf()).append(",")
				.append(JSONObject.toString("confVersion", confVersion)).append("}");
		// Logged at FINE, so the full JSON appears only when that level is enabled for this
		// logger.
		LOGGER.log(Level.FINE, "OPConfJson toString : {0}", sb.toString());
		return sb.toString();
	}

	public String getCreatorFileStoragePrintString() {
		return creatorFileStorageType.getFileStorageConf().getPrintableString();
	}

	/**
	 * Returns this instance string which can be used for printing
	 * @return pretty output String
	 */
	public String getAsTerminalString() {
		// An id of 0 is shown as text rather than a number: "Separate IAM" for the IAM server and
		// "Not Configured Yet" for the scheduler. The all-servers map is printed with an indent of
		// 32 to line up under the label.
		return "\n                   Configuration\n\n" + "       Installation's Mode : "
				+ (appServerModel.isMultipleAppServer()
						? "MultipleAppServer - " + (isStandalone
								? "Standalone " + (isIAMServer() ? "IAM " : "AppCreator ") : "Non Standalone ")
						: "SingleAppServer ")
				+ "\n" + "       Operating System    : " + osType + "\n" + "       Product Version     : "
				+ productVersion + "\n" + "       Conf Version        : " + confVersion + "\n"
				+ "       Creator Access URL  : " + hostInfo.getCreatorServerURL() + "\n"
				+ "       IAM Access URL      : " + hostInfo.getIAMServerURL() + "\n"
				+ "       Static server URL   : " + hostInfo.getStaticServerURL() + "\n"
				+ "       Installation ID     : " + getServerId() + "\n"
				+ "       IAM Server          : " + (iamServerId == 0 ? "Separate IAM" : iamServerId) + "\n"
				+ "       Scheduler Server ID : "
				+ (scheduleServerId == 0 ? "Not Configured Yet" : scheduleServerId) + "\n"
				+ "       Common Storage Type : " + commonStorageType + "\n"
				+"       File Storage conf   : " + getCreatorFileStoragePrintString() + "\n"
				+ "       DB Type             : "+(isExternalDB()?"External ":"Bundled ")+dbConf.getDBType().getValue()+"\n"
				+ "       DB HostName         : "+dbConf.getDBHost()+"\n"
				+ "       DB Port             : "+ dbConf.getDBPort()+"\n"
				+ "       DB username         : "+ dbConf.getUsername()+"\n"
				+ "       DB Password         : "+ dbConf.getPassword()+"\n"
				+ "       Cache Type          : "+ cacheType.getValue()+"\n"
				+ "       Redis Host          : "+redisConf.getHostName()+"\n"
				+ "       Redis Port          : "+redisConf.getPort()+"\n"
				+ "       Redis username      : "+redisConf.getUsername()+"\n"
				+ "       Redis password      : "+redisConf.getPassword()+"\n"
				+ "       Redis sslEnabled    : "+redisConf.isSSLEnabled()+"\n"
				+ "   Note: All Servers' Info is in the following format -> (installation_ip/host)#(service_port)#(installation_dir)\n"
				+ "       All Servers         : "+new org.json.JSONObject(getAllServersAsMap()).toString(32)+"\n";
	}
}
