package com.zoho.creator.configuration.mas;

import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.info.InstanceInfo;
import com.zoho.creator.configuration.info.ServerInfo;
import com.zoho.creator.configuration.mas.commonstorage.CommonStorage;
import com.zoho.creator.configuration.mas.commonstorage.RedisCommonStorage;
import com.zoho.creator.configuration.mas.commonstorage.SharedFolderCommonStorage;
import com.zoho.servicelauncher.util.Util;

import java.util.logging.Level;
import java.util.logging.Logger;

//Manager for Common Storages 
class MASCommonStorageManager
{
	private static final Logger LOGGER = Logger.getLogger(MASCommonStorageManager.class.getName());
	
	private static CreatorOPConfJson sharedConfJSON;
	
	private static CommonStorage commonStorage;
	
	private static MASCommonStorageManager MASCommonStorageManager;

	//Initialize Common Storage Manager from Conf JSON
	static MASCommonStorageManager getInstance()
	{
		if(MASCommonStorageManager == null)
		{
			MASCommonStorageManager = new MASCommonStorageManager();
			initializeCommonStorageInstance();
		}
		return MASCommonStorageManager;
	}
	
	//initialize Common Storage instance 
	private static void initializeCommonStorageInstance()
	{
		// The backend is picked from the local conf. Any type other than SHARED_FOLDER or REDIS
		// throws, so getInstance fails too.
		if(CreatorOPConfJson.getInstance().getCommonStorageType() == OPConstants.CommonStorageType.SHARED_FOLDER)
		{
			LOGGER.log(Level.SEVERE,"[CommonStorageManager] Instance shared Folder ");
			commonStorage=new SharedFolderCommonStorage();
		}
		else if(CreatorOPConfJson.getInstance().getCommonStorageType() == OPConstants.CommonStorageType.REDIS)
		{
			commonStorage=new RedisCommonStorage();
			LOGGER.log(Level.SEVERE,"[CommonStorageManager] Instance Redis Storage");
		}
		else
		{
			throw new RuntimeException("Invalid Common Storage Configured");
		}
        try
        {
			// Checked exceptions from reading the shared conf are wrapped so that getInstance
			// needs no throws clause.
			initializeSharedConfJSON();
		}
        catch(Exception e)
        {
			throw new RuntimeException(e);
		}
	}
	
	//Read the SharedConf JSON from common storage
	private static void initializeSharedConfJSON() throws Exception
	{
        // Replaces the cached shared conf. Every getter below reads this cached copy, not the
        // storage.
        sharedConfJSON = commonStorage.initialize();
        LOGGER.log(Level.SEVERE,"[ScriptCheck - CommonStorageManager] Initialized Shared conf JSON :{0}",sharedConfJSON);
	}
	
	//To reinitialize Common storage manager
	protected void reinitializeCommonStorageInstance()
	{
		initializeCommonStorageInstance();
	}
	
	//Aquire the Lock to Common Storage 
	boolean lock()
	{
		return commonStorage.lock();
	}
	
	//Releases the Lock  
	boolean unlock()
	{
		return commonStorage.unlock();
	}
	
	//Validate the current local CONF with Conf in common storage
	boolean verifyInCompatibleWithCommonJSON()
	{
		// Returns true when the two confs are incompatible. OS type is checked before product
		// version, and only the first mismatch is logged.
		if(sharedConfJSON.getOSType() != CreatorOPConfJson.getInstance().getOSType())
		{
			LOGGER.log(Level.SEVERE,"Common Conf JSON OS : {0} differs with Local Conf JSON OS : {1}", new Object[] {sharedConfJSON.getOSType(),CreatorOPConfJson.getInstance().getOSType()});
			return true;
		}
		// Any non-zero result counts as a mismatch, whether the shared version is older or newer.
		if(Util.compareProductVersion(sharedConfJSON.getProductVersion(), CreatorOPConfJson.getInstance().getProductVersion()) != 0)
		{
			LOGGER.log(Level.SEVERE,"Common Conf JSON ProductVersion : {0} differs with Local Conf JSON ProductVersion : {1}", new Object[] {sharedConfJSON.getProductVersion(),CreatorOPConfJson.getInstance().getProductVersion()});
			return true;
		}		
		return false; 	
	}
	
	//Gets the latest ConfVersion from common storage
	String getConfLatestVersion()
	{
		// Returned as a string so callers can compare it with Util.compareProductVersion.
		return String.valueOf(sharedConfJSON.getConfVersion());
	}

	//Returns next Server id for new server installation
	int getNextServerId()
	{
		// Count of registered servers plus one, so 3 servers give id 4. This matches the next free
		// id only while existing ids run 1..n with no gaps.
		return sharedConfJSON.getAllServers().size()+1;
	}
	
	String getProductVersion()
	{
		return sharedConfJSON.getProductVersion();
	}
	
	//Returns bool if common storage is reachable or not
	boolean isCommonFileStorageReachable() throws Exception
	{
		return commonStorage.isCommonFileStorageReachable();
	}
	
	//Save current object values to common Storage
	void saveCommonJSON() throws Exception
	{
		// Writes the in-memory copy as it stands.
		commonStorage.save(sharedConfJSON);
	}

	//Increments ConfVersion in Common Storage
	void incrementConfVersion() throws Exception
	{
		// The version is bumped and saved together, so other servers see a newer shared conf.
		sharedConfJSON.incrementConfVersion();
		saveCommonJSON();
	}

	//Updates Product Version to common Storage
	void updateProductVersion(String version) throws Exception
	{
		sharedConfJSON.setProductVersion(version);
		saveCommonJSON();
	}
	
	//Updates instance information to common storage
	void updateInstanceInfo(int serverId, InstanceInfo instanceInfo) throws Exception
	{
		// Put replaces any entry already held for this serverId.
		sharedConfJSON.getAllServers().put(serverId,instanceInfo);
		incrementConfVersion();
	}

	//Returns installation information of current server
	InstanceInfo getInstallationInfo()
	{
		// Can be null when this server id is not in the shared conf; sync treats null as a change
		// to push.
		return sharedConfJSON.getInstanceInfo(CreatorOPConfJson.getInstance().getServerId());
	}

	//Check common file exists in Common/local path
	boolean isFileExists(boolean toCommonStorage, OPConstants.CommonFiles commonFile)
	{
		return commonStorage.isFileExists(toCommonStorage, commonFile);
	}
	
	//Copy common file from common storage to local path and vice versa
	void copyCommonFile(boolean toCommonStorage,OPConstants.CommonFiles commonFile) throws Exception
	{
		commonStorage.copyCommonFile(toCommonStorage,commonFile);
	}
	
	//Copies CommonConfJSON from common storage to local path and vice versa
	void copyCommonConfJSONFile(boolean toCommonStorage,ServerInfo serverInfo) throws Exception
	{	
		if(toCommonStorage)
		{
			// After an upload, the cache is re-read so it matches what was written.
			commonStorage.copyCommonJSONtoCommonStorage(serverInfo);
			initializeSharedConfJSON();
		}
		else
		{
			// A download updates the local conf only; the cached shared conf is left as is.
			commonStorage.copyCommonJSONtoLocalStorage(serverInfo);
			LOGGER.log(Level.SEVERE, "Local CONF JSON instance : {0}  value : {1}", new Object[] {CreatorOPConfJson.getInstance().hashCode(),CreatorOPConfJson.getInstance()});
		}
	}

	//Copy common file from Common Storage to Local path
	void copyCommonFileToLocalStorage(OPConstants.CommonFiles commonFile) throws Exception
	{
		commonStorage.copyCommonFileToLocalStorage(commonFile);
	}
	
	//Copy the common file to the local secondary file path 
	void copyCommonFileToLocalSecondaryPath(OPConstants.CommonFiles commonFile,String localPath) throws Exception
	{
		// Null or empty paths are rejected before any copy.
		if(Util.isNotValid(localPath))
		{
			throw new Exception("File Path does not empty or null");
		}
		// When the secondary path equals the file's default local path, the copy is skipped.
		if(commonFile.getLocalPath().equals(localPath))
		{
			LOGGER.log(Level.SEVERE,"Default path is shared as a local secondary path so copy file is skipped");
			return;
		}
		commonStorage.copyCommonFileToLocalSecondaryPath(commonFile,localPath);
	}
	
	//Copy the ppm files to common storage 
	void copyPPMFilesToCommonStorage(String localPatchPath,String ...dependentFiles) throws Exception
	{
		commonStorage.copyPPMFileToCommonStorage(localPatchPath, dependentFiles);
	}
	
	String getPatchFolderPath()
	{
		return commonStorage.getPatchFolderPath();
	}
	
}
