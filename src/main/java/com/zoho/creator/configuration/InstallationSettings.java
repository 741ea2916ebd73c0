/*
 * Applies installation and runtime settings for a server: each static method records a choice in
 * the singleton configuration bean returned by CreatorOPConfJson.getInstance() and mirrors it into
 * the matching properties, XML and YAML files through Util helpers. Storage, database and Redis
 * changes go through per-type handlers that revert the old setup before configuring the new one. A
 * key-encryption key read from the server key file protects the data-encryption key held in the
 * bean, and encrypt/decrypt unwrap that key on every call. The bean reaches disk only when save is
 * called.
 */
package com.zoho.creator.configuration;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.configuration.handler.filestorage.folder.FolderFileStorageConfigurer;
import com.zoho.creator.configuration.handler.redis.RedisConfigurer;
import com.zoho.creator.configuration.info.DBConf;
import com.zoho.creator.configuration.info.InstanceInfo;
import com.zoho.creator.configuration.info.RedisConf;
import com.zoho.ear.common.util.RandomGenerator;
import com.zoho.ear.encryptagent.EncryptAgent;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InstallationSettings
{
	private static final Logger LOGGER = Logger.getLogger(InstallationSettings.class.getName());
	
	/**
	 * Method to configure Product Version to CreatorOpConf bean from UpdateConf.xml
	 */
	public static void configureProductVersion()
	{
		// The version is the value attribute of the property element whose name attribute is
		// ProductVersion.
		String version = Util.getAttrValueFromXML(OPConstants.UPDATE_CONF_XML, "property", "name", "ProductVersion", "value");
		
		CreatorOPConfJson.getInstance().setProductVersion(version);

		LOGGER.log(Level.INFO, "Updated product version as {0} in CreatorOPConf", version);
	}
	
	/**
	 * Method to configure Creator Blob Storage
	 * @param filestorageType - external blob storage
	 * @throws Exception - exception 
	 */
	public static void configureCreatorFileStorage(OPConstants.CreatorFileStorageType filestorageType) throws Exception
	{
		// When the type changes, the old type's storage is reverted before the new one is set.
		// Passing the current type skips the revert and just configures it again.
		if(CreatorOPConfJson.getInstance().getFileStorageType() != filestorageType)
		{
			CreatorOPConfJson.getInstance().getFileStorageType().getFileStorageConf().revert();
		}
			
		CreatorOPConfJson.getInstance().setFileStorageType(filestorageType);
		filestorageType.getFileStorageConf().configure();

		// Re-reads the type from the bean so the log shows the configuration that was just
		// applied.
		LOGGER.log(Level.INFO, "Updated Creator File Storage : {0}", CreatorOPConfJson.getInstance().getFileStorageType().getFileStorageConf().getPrintableString());
	}
	
	/**
	 * Method to configure Creator Common Storage Type to a shared folder
	 * @param filePath - path of the shared folder
	 */
	public static void configureCommonStorageSharedFolder(String filePath)
	{
		CreatorOPConfJson.getInstance().setCommonStorageType(OPConstants.CommonStorageType.SHARED_FOLDER);
		CreatorOPConfJson.getInstance().setFileStorageDirectory(filePath);

		LOGGER.log(Level.INFO, "Configured Common SharedFolder Storage Type : filePath {0}", filePath);
	}
	
	/**
	 * Method to configure Creator Common Storage Type to Redis
	 */
	public static void configureCommonStorageRedis()
	{
		CreatorOPConfJson.getInstance().setCommonStorageType(OPConstants.CommonStorageType.REDIS);

		// Takes no Redis details; the log shows whatever RedisConf the bean already holds, for
		// example from an earlier configureRedis call.
		LOGGER.log(Level.INFO, "Configured Common Redis Storage Type : redisConfigurer {0}", CreatorOPConfJson.getInstance().getRedisConf());
	}
	
	/**
	 * Method to revert Creator Blob Storage
	 * @throws Exception - exception 
	 */
	public static void revertCreatorFileStorage() throws Exception
	{
			// Reverts whichever storage is current, then falls back to LOCAL with an empty folder
			// path. The log line runs before the switch, so it still describes the reverted
			// storage.
			CreatorOPConfJson.getInstance().getFileStorageType().getFileStorageConf().revert();
			
			LOGGER.log(Level.INFO, "Reverted Creator File Storage : {0}", CreatorOPConfJson.getInstance().getFileStorageType().getFileStorageConf().getPrintableString());

			OPConstants.CreatorFileStorageType filestorageType  = OPConstants.CreatorFileStorageType.LOCAL;
			// This sets the configurer on the LOCAL enum constant itself, so every reference to
			// LOCAL sees the new folder configurer.
			filestorageType.setCreatorFileStorage(new FolderFileStorageConfigurer(""));
			CreatorOPConfJson.getInstance().setFileStorageType(filestorageType);
	}
	
	/**
	 * Method to configure Instance Info
	 * @param instanceInfo - server instance info
	 */
	public static void configureInstanceInfo(InstanceInfo instanceInfo)
	{
		LOGGER.log(Level.INFO, "Configuring Instance info ::{0}", new Object[]
		{
			instanceInfo
		});
		CreatorOPConfJson opJson = CreatorOPConfJson.getInstance();

		// Writes the port onto the Connector element whose SSLEnabled attribute is true, and
		// mirrors it into the install text file as the HTTPS port.
		Util.updatePropInXMLFile(OPConstants.SERVER_XML, "Connector", "SSLEnabled", "true", "port", instanceInfo.getPort());
		Util.updateKeyValuePair(OPConstants.INSTALL_TXT, "creator.https.port", instanceInfo.getPort());

		// Logged before updateInstanceInfo so the old info is still available for comparison.
		LOGGER.log(Level.INFO," InstanceInfo Updated :: oldInstanceInfo - {0}, newInstanceInfo - {1}", new Object[]
		{
			opJson.getInstanceInfo(), instanceInfo
		});

		opJson.updateInstanceInfo(instanceInfo);
	}

	/**
	 * Method to configure Creator URL
	 * @param url - Fully Qualified Domain Name of Product
	 * @throws IOException - Exception
	 */
	public static void configureCreatorUrl(String url) throws IOException
	{
		boolean creatorServerAsCDN = CreatorOPConfJson.getInstance().getCreatorServerURL().equals(CreatorOPConfJson.getInstance().getStaticServerURL());
		CreatorOPConfJson.getInstance().setCreatorServerURL(url);
		updateCreatorUrl(url);
		if (creatorServerAsCDN)
		{
			configureStaticServerUrl(url, false);
		}

		LOGGER.log(Level.INFO, "Configured Creator URL:{0}", url);
	}

	/**
	 * Method to configure IAM URL
	 * @param url - Fully Qualified Domain Name of Product
	 * @throws IOException - Exception
	 */
	public static void configureIAMUrl(String url) throws IOException
	{
		if(url.endsWith("/iam"))
		{
			url = url.substring(0, url.length() - 4);
		}
		CreatorOPConfJson.getInstance().setIAMServerURL(url);
		updateIAMUrl(url,false);
		LOGGER.log(Level.INFO, "Configured IAM URL:{0}", url);
	}

	public static void updateISCPrivateKey(String iscKey)
	{
		// Stores the key as the internalrequest.privatekey property in the security private-key
		// XML under the server home.
		String privateKeyPath = OPConstants.getSecurityPrivateKeyPath(OPConstants.SERVER_HOME);
		Util.updatePropInXMLFile(privateKeyPath, "property", "name", "internalrequest.privatekey", "value", iscKey);
		
		LOGGER.log(Level.INFO, "Configured ISC key in :{0}", privateKeyPath);
	}
	
	public static void initializeSecurityFiles() throws Exception
	{
		// The creator security properties file and the private-key file are passed together, so
		// both must exist when security is initialized.
		String securityFiles[] = {OPConstants.CREATOR_SECURITY_PROPERTIES_XML, OPConstants.getSecurityPrivateKeyPath(OPConstants.SERVER_HOME)};
		SecurityUtil.initSecurityConfiguration(securityFiles);
	}
	
	/**
	 * Method to configure Static Server URL
	 * @param url - Fully Qualified Domain Name of Product
	 */
	public static void configureStaticServerUrl(String url, boolean useCreatorUrl)
	{
		if (useCreatorUrl)
		{
			url = CreatorOPConfJson.getInstance().getCreatorServerURL();
		}
		
		String staticUrl = url.startsWith("https://") ? url.replace("https://", "") : url;
		CreatorOPConfJson.getInstance().setStaticServerURL(url);
		Util.updateKeyValuePair(OPConstants.ZC_PROPERTIES, "stratusCDNDomain", staticUrl);
		
		LOGGER.log(Level.INFO, "Configured Static Server URL:{0}", url);
	}
	
	/**
	 * Method to configure the MetaInformation Cache(fg_redis/redis/fine-grained)
	 *  
	 * @throws Exception - Exception
	 */
	public static void configureMetaCache(OPConstants.CacheType cacheType) throws Exception
	{
		Document doc = Util.readXMLFile(OPConstants.CACHE_CONF_XML);
		Element elem = doc.getDocumentElement();
		NodeList cacheList = elem.getElementsByTagName("cache");
		
		int cacheListLength = cacheList.getLength();
		String fg_granularity = "fine-grained";
		
		// Only cache elements with custom-invalidation="true" are changed; all others keep their
		// policies.
		for(int i = 0; i < cacheListLength; i++)
		{
			Element cache = (Element)cacheList.item(i);
			
			if(cache.getAttribute("custom-invalidation").equals("true"))
			{
				// Fine-grained caches under REDIS get fg_redis. Every other matched cache gets
				// cacheType.getValue(), including fine-grained ones under a non-Redis type.
				boolean isFGRedis = fg_granularity.equals(cache.getAttribute("granularity")) && cacheType == OPConstants.CacheType.REDIS;
				
				cache.setAttribute("invalidation-policy", isFGRedis ? "fg_redis" : cacheType.getValue());
				cache.setAttribute("custom", "true");
			}
		}
		
		Util.writeIntoXMLFile(doc, OPConstants.CACHE_CONF_XML);
		
		LOGGER.log(Level.INFO,"Cache configuration changed to {0} in cache-conf.xml", CreatorOPConfJson.getInstance().getCacheType().getValue());

		// load.shards becomes "true" only for REDIS, the same rule configureFormCache applies.
		Util.updateKeyValuePair(OPConstants.ZCL_SHARDS_PROPERTIES, "load.shards", String.valueOf(cacheType == OPConstants.CacheType.REDIS));
	}
	
	public static void clearRedisServerConfiguration()
	{
		// The Redis setup is always reverted. The stored RedisConf is kept when common storage is
		// still REDIS, because that storage reads it. Otherwise it is replaced with an empty conf
		// (blank strings, port 0, both flags false).
		RedisConfigurer redisConfigurer = new RedisConfigurer();
		redisConfigurer.revert();
		
		if(CreatorOPConfJson.getInstance().getCommonStorageType()!= OPConstants.CommonStorageType.REDIS)
		{
			CreatorOPConfJson.getInstance().setRedisConf(new RedisConf("", 0, "", "", false, false));
		}
		LOGGER.log(Level.INFO, "Redis Configuration Disabled");
	}
	
	/**
	 * Method to configure the Form Cache
	 * 
	 * @param cacheType Form Cache Type
	 */
	public static void configureFormCache(OPConstants.CacheType cacheType)
	{
		CreatorOPConfJson.getInstance().setCacheType(cacheType);
		// REDIS selects the cloud cache factory and enables shard loading. Every other type
		// selects the on-premise factory and writes load.shards=false.
		boolean enable = cacheType == OPConstants.CacheType.REDIS;
		
		Util.updateKeyValuePair(OPConstants.ZC_PROPERTIES, "cacheFactory", enable ? "com.zoho.creator.edc.CloudCacheFactory" : "com.zoho.creator.cache.OnPremiseCacheFactory");
		Util.updateKeyValuePair(OPConstants.ZCL_SHARDS_PROPERTIES, "load.shards", String.valueOf(enable));

		LOGGER.log(Level.INFO, "Cache configuration update :: Form Cache :: enabled={0}",  enable);
	}
	
	/**
	 * Method to configure the Redis host
	 * 
	 * @param redisConf Redis configuration to apply
	 */
	public static void configureRedis(RedisConf redisConf)
	{
		// The new conf is stored before the configurer is created, and the old Redis setup is
		// always reverted first. It is configured again only when the configurer reports
		// configured and the form cache type is REDIS. Otherwise Redis stays reverted while the
		// bean keeps the new conf.
		CreatorOPConfJson.getInstance().setRedisConf(redisConf);
		
		RedisConfigurer redisConfigurer = new RedisConfigurer();

		redisConfigurer.revert();
		
		if (redisConfigurer.isConfigured() && isRedisCacheTypeUsed()) 
		{
			redisConfigurer.configure();

			LOGGER.log(Level.INFO, "Updated redis host configuration : {0}", new Object[]
			{
				CreatorOPConfJson.getInstance().getRedisConf()
			});
		}
	}
	
	/**
	 * Method to encrypt the password
	 * 
	 * @param password - password to be encrypted
	 * @return The encrypted password
	 * @throws Exception - Data Encryption Key not yet configured
	 */
	public static String encrypt(String password) throws Exception
	{
		// The bean holds the DEK encrypted under the KEK. Each call unwraps it with getKEK and
		// then encrypts the password with the plain DEK. A null or blank DEK fails fast with
		// IllegalArgumentException before the key file is read.
		if(isDEKNotConfigured())
		{
			throw new IllegalArgumentException("DEK not yet configured");
		}
		
		String encryptionKey = CreatorOPConfJson.getInstance().getServerInfo().getDataEncryptionKey();
		encryptionKey = EncryptAgent.getInstance().decrypt(getKEK(), encryptionKey);
		
		return EncryptAgent.getInstance().encrypt(encryptionKey, password);
	}
	
	/**
	 * Method to decrypt the password
	 * 
	 * @param password - password to be decrypted
	 * @return The decrypted password
	 * @throws Exception - Data Encryption Key not yet configured
	 */
	public static String decrypt(String password) throws Exception
	{
		// Mirror of encrypt: the same unwrapped DEK decrypts the value, so only values produced by
		// encrypt under the current DEK and KEK round-trip.
		if(isDEKNotConfigured())
		{
			throw new IllegalArgumentException("DEK not yet configured");
		}
		
		String encryptionKey = CreatorOPConfJson.getInstance().getServerInfo().getDataEncryptionKey();
		encryptionKey = EncryptAgent.getInstance().decrypt(getKEK(), encryptionKey);
		
		return EncryptAgent.getInstance().decrypt(encryptionKey, password);
	}
	
	public static void configureDB(DBConf dbConf, String remoteIPs) throws Exception
	{
		CreatorOPConfJson opJson = CreatorOPConfJson.getInstance();

		// The old type must be read before setDBConf replaces the conf, because it decides which
		// handler to revert.
		OPConstants.DBType oldDBType = opJson.getDBConf().getDBType();

		opJson.setDBConf(dbConf);
		// Same type: the handler updates in place. Type change: the old handler reverts before the
		// new one configures.
		if (oldDBType == dbConf.getDBType())
		{
			opJson.getDBConf().getDBType().getHandler().update();
		}
		else
		{
			oldDBType.getHandler().revert();

			opJson.getDBConf().getDBType().getHandler().configure();
		}

		// The password is passed through getMaskedString, so the log never gets it unmasked.
		LOGGER.log(Level.INFO, "Updated DB configurations host/IP:{0} port:{1} username:{2} password:{3} dbType:{4}", new Object[]
		{
			dbConf.getDBHost(), dbConf.getDBPort(), dbConf.getUsername(), Util.getMaskedString(dbConf.getPassword(), 1, 1), opJson.getDBConf().getDBType().getValue()
		});
	}
	
	public static void configureScheduler(boolean useAsScheduler)
	{
		CreatorOPConfJson opJson = CreatorOPConfJson.getInstance();

		if (useAsScheduler)
		{
			// Marks this server as the scheduler by copying its own server id into the scheduler
			// slot, and clears ignore.scheduler.
			opJson.setSchedulerServerId(opJson.getServerId());
			Util.updateKeyValuePair(OPConstants.SYS_PROP, "ignore.scheduler", "false");

			LOGGER.log(Level.INFO, "Configured this server to be used for scheduler operations : {0}", opJson.getSchedulerServerInfo());
		}
		else
		{
			Util.updateKeyValuePair(OPConstants.SYS_PROP, "ignore.scheduler", "true");
			LOGGER.log(Level.INFO, "Disabled Schedule Engine");
			// Resets the scheduler id to 0 only when this server held the role, so disabling on
			// another server leaves the current scheduler assignment in place.
			if (opJson.isSchedulerServer())
			{
				opJson.setSchedulerServerId(0);
				LOGGER.log(Level.INFO, "Removed this server to be used for Scheduler operations : {0}", opJson.getInstanceInfo());
			}
			else
			{
				LOGGER.log(Level.INFO, "Ignored Scheduler service in : {0}", opJson.getInstanceInfo());
			}
		}
	}
	
	public static boolean isScheduleEngineEnabled()
	{
		String prop = null;
		try
		{
			// If the file cannot be read, the error is logged and prop stays null, so the method
			// reports the engine as enabled.
			prop = Util.readPropertiesFile(OPConstants.SYS_PROP).getProperty("ignore.scheduler");
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception while checking if schedule engine is enabled :: ", e );
		}
		// The engine is enabled unless the file asks to ignore the scheduler
		return prop == null || !Boolean.parseBoolean(prop);
	}
	
	/**
	 * Method to get the db port, username or password from db_params.conf
	 * @param key - one of port, username or password
	 * @return the value for the key, or null for any other key
	 * @throws IOException IOException
	 */
	public static String getPropFromDBParams(String key) throws IOException
	{
		Properties dbParams = Util.readPropertiesFile(OPConstants.DB_PARAMS_CONF);
		switch(key)
		{
			case "port":
				String url = dbParams.getProperty("url");
				return url.substring(url.lastIndexOf(":")+1, url.lastIndexOf("/"));
			case "username":
				return dbParams.getProperty("username");
			case "password":
				return dbParams.getProperty("password");
		}
		
		return null;
	}
	
	private static void updateCreatorUrl(String url) throws IOException
	{
		String urlWithoutProtocol = url.replace("https://", "");
		String host = Util.getHostFromURL(url, false);
		String port = Util.getPortFromURL(url);

		Util.updateKeyValuePair(OPConstants.ZC_PROPERTIES, "creatorservername", urlWithoutProtocol);
		Util.updateKeyValuePair(OPConstants.ZC_PROPERTIES, "creatorexportserver", urlWithoutProtocol);
		Util.updateKeyValuePair(OPConstants.CONF_PROPS, "sheet2app.creator.internal.domain", urlWithoutProtocol);
		Util.updateKeyValuePair(OPConstants.CONF_PROPS, "api.creator.internal.domain", urlWithoutProtocol);
		Util.updateKeyValuePair(OPConstants.CONF_PROPS, "creator.internal.domain", urlWithoutProtocol);
		Util.updateKeyValuePair(OPConstants.ZC_PROPERTIES, "creatorappdomainprefix", urlWithoutProtocol);
		Util.updateKeyValuePair(OPConstants.ZC_PROPERTIES, "creatordomains", host);
		Util.updateKeyValuePair(OPConstants.ZC_PROPERTIES, "cnameVerificationDomainName", host);
		Util.updateKeyValuePair(OPConstants.ZC_PROPERTIES, "creatorliveserver", urlWithoutProtocol);
		Util.updateKeyValuePair(OPConstants.ZC_PROPERTIES, "creatorpublicserverprefix", urlWithoutProtocol);
		Util.updateKeyValuePair(OPConstants.ZC_PROPERTIES, "creatorlivepublicserverprefix", urlWithoutProtocol);
		Util.updatePropInXMLFile(OPConstants.OAUTH_XML, "IAMOAuthClient", "CLIENT_DOMAIN", "System", "HOME_PAGE_URL", url);
		Util.updatePropInXMLFile(OPConstants.APP_ACCOUNT_XML, "IAMApp", "APP_NAME", "ZohoCreator", "DEFAULT_SUB_DOMAIN", url);
		// A URL with no explicit port writes an empty value rather than leaving the key unchanged.
		Util.updateKeyValuePair(OPConstants.CONF_PROPS, "creator.static.use.serverport", port == null ? "" : port);

		// Reads the whole YAML, changes only the url of its service entry, and writes the whole
		// map back, keeping the other sections.
		Map iamConfMap = Util.readConfYamlFile(OPConstants.OP_CONF_YAML);
		Map zcMap = (Map) iamConfMap.get("zohocreator");
		zcMap.put("url", url);

		Util.writeIntoConfYamlFile(iamConfMap, OPConstants.OP_CONF_YAML);
	}

	private static void updateIAMUrl(String url,boolean isRootIAM) throws IOException
	{
		String urlWithContext = null;
		if(isRootIAM){
			urlWithContext = url;
		}else{
			urlWithContext = url+"/iam";
		}

		Map iamConfMap = Util.readConfYamlFile(OPConstants.OP_CONF_YAML);
		Map aaaServerMap = (Map) iamConfMap.get(OPConstants.IAMServices.AAA_SERVER.getOPConfServiceName());
		Map sysConfMap = (Map) aaaServerMap.get("system.configurations");
		aaaServerMap.put("url", urlWithContext);
		sysConfMap.put("iam.server.url", urlWithContext);
		// The trusted domain pattern and the api.domain config use the URL without the /iam
		// context.
		sysConfMap.put("trusted.domain.pattern", Util.getHostFromURL(url, false));
		sysConfMap.put("contacts.server.url", urlWithContext);
		
		Util.writeIntoConfYamlFile(iamConfMap, OPConstants.OP_CONF_YAML);
		
		Util.updatePropInXMLFile(OPConstants.APP_ACCOUNT_XML, "IAMAppConfiguration", "config_name","api.domain", "config_value", url);

		updateIAMInternalURLInSecurityXml(urlWithContext);
	}

	public static void updateIAMInternalURLInSecurityXml(String url)
	{
		// Sets the same internal-server property in four security XML files, so they all point at
		// one address.
		Util.updatePropInXMLFile(OPConstants.CREATOR_SECURITY_PROPERTIES_XML, "property", "name", "com.adventnet.iam.internal.server", "value", url);
		Util.updatePropInXMLFile(OPConstants.IAM_SECURITY_PROPERTIES_XML, "property", "name", "com.adventnet.iam.internal.server", "value", url);
		Util.updatePropInXMLFile(OPConstants.IAM_PORTAL_SECURITY_PROPERTIES_XML, "property", "name", "com.adventnet.iam.internal.server", "value", url);
		Util.updatePropInXMLFile(OPConstants.IAM_DEVELOPERCONSOLE_SECURITY_PROPERTIES_XML, "property", "name", "com.adventnet.iam.internal.server", "value", url);
	}
	
	public static boolean isDEKNotConfigured()
	{
		// Blank covers both the empty string set by removeDefaultDEK and whitespace-only values.
		return (CreatorOPConfJson.getInstance().getServerInfo().getDataEncryptionKey() == null || CreatorOPConfJson.getInstance().getServerInfo().getDataEncryptionKey().isBlank());
	}
	
	public static void configureDEK(String encryptionKey) throws Exception
	{
		// Only the KEK-encrypted form of the key is kept in the bean; the plain input is not
		// stored.
		if(encryptionKey == null || encryptionKey.trim().isEmpty())
		{
			throw new IllegalArgumentException("Input DEK is null or empty");
		}
		String dataEncryptionKey = EncryptAgent.getInstance().encrypt(getKEK(), encryptionKey);
		CreatorOPConfJson.getInstance().getServerInfo().setDataEncryptionKey(dataEncryptionKey);
	}
	
	public static void validateBase64DEK(String inputDEK) throws IllegalArgumentException 
	{
		if(inputDEK == null || inputDEK.trim().isEmpty())
		{
			throw new IllegalArgumentException("Input DEK is null or empty");
		}
		try 
		{
			// A 32-byte key is 44 Base64 characters with padding. The length error thrown inside
			// the try is caught by the catch below, so both wrong length and bad Base64 reach the
			// caller with the general message, and the specific error is kept as the cause.
			byte[] decoded = Base64.getDecoder().decode(inputDEK.trim());
			if (decoded.length != 32) 
			{
				throw new IllegalArgumentException("Invalid DEK length. Expected 256-bit (32 bytes).");
			}
		} catch (IllegalArgumentException e) 
		{
			throw new IllegalArgumentException("DEK is not a valid Base64-encoded 256-bit key.", e);
		}
	}
	
	public static void removeDefaultDEK()
	{
		// Blanking the key makes isDEKNotConfigured return true, so encrypt and decrypt reject
		// calls until configureDEK runs again.
		CreatorOPConfJson.getInstance().getServerInfo().setDataEncryptionKey("");
	}

	public static String getKEK() throws Exception
	{
		// The KEK is the raw bytes of the server key file, Base64-encoded for EncryptAgent. A
		// missing file raises IOException instead of returning null.
		File file = new File(OPConstants.getServerKeyFilePath(OPConstants.SERVER_HOME));
		if(file.exists())
		{
			byte[] keyBytes = FileUtils.readFileToByteArray(file);
			
			return Base64.getEncoder().encodeToString(keyBytes);
		}
		else
		{	
			throw new IOException("Unable to find CreatorKEK file : path :" + file.getPath());
		}
	}
	
	public static void validateDecryption(String dataEncryptionKey) throws IllegalArgumentException
	{
		try 
		{
			RedisConfigurer redisConfigurer = new RedisConfigurer();
		
			// The key is tested by decrypting the stored Redis password with it. When Redis is not
			// configured nothing is checked and the method returns normally.
			if (redisConfigurer.isConfigured()) 
			{
				EncryptAgent.getInstance().decrypt(dataEncryptionKey, CreatorOPConfJson.getInstance().getRedisConf().getPassword());
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Unable to decrypt the data with provided DEK : Exception : {0}", e);
			// Every failure, checked or not, becomes IllegalArgumentException. The original
			// exception appears only in the log and is not attached as a cause.
			throw new IllegalArgumentException("Unable to decrypt the data with provided DEK");
		}
	}
	
	/**
   * Method to generate cypher for script encryption and save it in the conf folder
   *
   * @throws Exception
   */
  public static void generateCypherForScriptEncryption() throws Exception 
  {
    try 
    {
      // Writes fresh random key bytes to the same file getKEK reads, overwriting any earlier key,
      // then copies it by name into the conf folder. Later encrypt and decrypt calls unwrap the
      // stored DEK with these new bytes.
      File file = new File(OPConstants.getServerKeyFilePath(OPConstants.SERVER_HOME));
      FileUtils.writeByteArrayToFile(file, getRandomCypher());
      FileUtils.copyFile(file, Paths.get(OPConstants.CREATOR_CONF_PATH, file.getName()).toFile());
    }
    catch (Exception e) 
    {
      LOGGER.log(Level.SEVERE, "[Cypher Generation]Error occurred while generating encryption key : {0}", new Object[]
      {
        e
      });
      throw e;
    }
  }
  
  /**
   * Method to generate and return random cypher or Key to be used for encryption
   *
   * @return The random key
   */
  public static byte[] getRandomCypher() 
  {
    return RandomGenerator.getAESKey();
  }
  
	public static boolean isMAS() 
	{
		return CreatorOPConfJson.getInstance().isMultipleAppServer();
	}

	public static boolean isStandAloneIAM() 
	{
		return CreatorOPConfJson.getInstance().isStandAloneIAM();
	}

	public static boolean isRedisCacheTypeUsed() 
	{
		return (CreatorOPConfJson.getInstance().getCacheType() == OPConstants.CacheType.REDIS);
	}

	public static boolean isSchedulerConfigured()
	{
		return CreatorOPConfJson.getInstance().isSchedulerServerConfigured();
	}
	
	public static boolean isSchedulerServer() 
	{
		// True when the bean marks this server as scheduler or the properties file does not ignore
		// the scheduler. A missing or unreadable file therefore counts as true.
		return CreatorOPConfJson.getInstance().isSchedulerServer() || isScheduleEngineEnabled();
	}
		
	public static boolean isCreatorFileStorageConfigured() 
	{
		// Asks the handler of the storage type currently in the bean, so the answer follows the
		// last configure or revert.
		return CreatorOPConfJson.getInstance().getFileStorageType().getFileStorageConf().isConfigured();
	}
	
	public static boolean isDBConfigured()
	{
		// The answer depends on the DB type currently in the bean; after configureDB it reflects
		// the new type's handler.
		return CreatorOPConfJson.getInstance().getDBConf().getDBType().getHandler().isConfigured();
	}
	
	public static void save() throws IOException 
	{
		// Writes the bean out. The property, XML and YAML edits made by the other methods are
		// written by their own Util calls.
		CreatorOPConfJson.getInstance().save();
		LOGGER.log(Level.INFO, "Saved CreatorOPConf Bean");
	}
	
	public static AppServerModelOpsHandler getAppServerModelOpsHandler() 
	{
		// Handler for the app server model currently recorded in the bean.
		return CreatorOPConfJson.getInstance().getAppServerModel().getAppServerModelOpsHandler();
	}
}
