/*
 * Keeps the files shared across the cluster, and the conf JSON, in Redis logical database 4. Each
 * shared file has a fixed key, and the conf JSON has a key of its own. Each operation gets a Jedis
 * connection from RedisConnectionManager using the singleton's redis conf, selects database 4, and
 * closes the connection through try-with-resources. File contents are stored as raw bytes, while
 * the conf JSON is stored as a string and parsed back with json-simple. A Redis key set with NX
 * and an expiry acts as a cluster-wide lock around updates.
 */
package com.zoho.creator.configuration.mas.commonstorage;

import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.OPConstants.CommonFiles;
import com.zoho.creator.configuration.info.ServerInfo;
import com.zoho.creator.configuration.redis.RedisConnectionManager;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.params.SetParams;

public class RedisCommonStorage implements CommonStorage {

    /**
     * Any CommonFiles value not added in the static block maps to null.
     */
    private static final EnumMap<CommonFiles, String> COMMON_FILE_VS_REDIS_FILE_KEY = new EnumMap<>(CommonFiles.class);
    private static final Logger LOGGER = Logger.getLogger(RedisCommonStorage.class.getName());
    /**
     * The lock key shared by every server that uses this storage.
     */
    private static final String REDIS_LOCK_KEY = "CommonStorageUpdate";
    /**
     * Logical database selected on every connection, keeping these keys apart from other Redis
     * data.
     */
    private static final int COMMON_STORAGE_REDIS_DB_NUMBER = 4;
    /**
     * Redis key that holds the whole conf JSON as a string.
     */
    private static final String CREATOR_CONF_JSON_RFK = "creator_conf_json";


    static {
        COMMON_FILE_VS_REDIS_FILE_KEY.put(CommonFiles.MASTER_KEY, "master_key");
        COMMON_FILE_VS_REDIS_FILE_KEY.put(CommonFiles.MASTER_IV, "master_iv");
        COMMON_FILE_VS_REDIS_FILE_KEY.put(CommonFiles.SECURITY_PRIVATE_KEY, "security_private_key");
        COMMON_FILE_VS_REDIS_FILE_KEY.put(CommonFiles.KEYSTORE, "keystore");
        COMMON_FILE_VS_REDIS_FILE_KEY.put(CommonFiles.CA_CERTS, "ca_certs");
        COMMON_FILE_VS_REDIS_FILE_KEY.put(CommonFiles.LICENSE, "license");
        COMMON_FILE_VS_REDIS_FILE_KEY.put(CommonFiles.CUSTOMER_CONFIG, "customer_config");
    }

    @Override
    public CreatorOPConfJson initialize() throws Exception {
        LOGGER.log(Level.SEVERE, "[Initialize] RedisCommonStorage redis conf : {0}", CreatorOPConfJson.getInstance().getRedisConf());
        // Returns null when the conf JSON key is absent. It also returns null when the existence
        // check fails, because that check turns any exception into false.
        if (isFileExistsInCommonStorage(CREATOR_CONF_JSON_RFK)) {
            try (Jedis jedis = getJedisConnection()) {
                return getConfJSON(jedis.get(CREATOR_CONF_JSON_RFK));
            }
        }
        return null;
    }

    @Override
    public boolean lock() {
        try {
            try (Jedis jedis = getJedisConnection()) {
                // NX writes only when the key is absent, and EX sets a 480-second (8 * 60) expiry,
                // so a lock that is never released clears itself. Jedis returns null when NX
                // blocks the write, so a non-null reply means this caller now holds the lock.
                // Exceptions are logged and give false.
                if (jedis.set(REDIS_LOCK_KEY, LOCK_VALUE, SetParams.setParams().nx().ex(8 * 60)) != null) {
                    LOGGER.log(Level.SEVERE, "Configuration lock acquired");
                    return true;
                } else {
                    LOGGER.log(Level.SEVERE, "Configuration lock already exists");
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while acquiring lock: {0}", e);
        }
        return false;
    }

    @Override
    public boolean unlock() {
        try {
            try (Jedis jedis = getJedisConnection()) {
                // The key is deleted without checking who set it. The method returns true even
                // when no lock existed, since DEL's count is ignored.
                jedis.del(REDIS_LOCK_KEY);
                LOGGER.log(Level.SEVERE, "Configuration lock released");
                return true;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while releasing lock: {0}", e);
        }
        return false;
    }

    @Override
    public boolean isFileExists(boolean checkCommonStorage, CommonFiles commonFile) {
        // true looks up the entry's Redis key, and false checks the file at the entry's local
        // path.
        return checkCommonStorage ? isFileExistsInCommonStorage(commonFile) : isFileExists(commonFile);
    }

    private boolean isFileExists(CommonFiles commonFile) {
        return Util.isFileExisting(false, commonFile.getLocalPath());
    }

    private boolean isFileExistsInCommonStorage(CommonFiles commonFile) {
        return isFileExistsInCommonStorage(COMMON_FILE_VS_REDIS_FILE_KEY.get(commonFile));
    }

    /**
     * Exceptions are logged and reported as false, so an unreachable Redis looks the same as a
     * missing key.
     */
    private boolean isFileExistsInCommonStorage(String redisCommonFileStorageKey) {
        try {
            try (Jedis jedis = getJedisConnection()) {
                return jedis.exists(redisCommonFileStorageKey);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while checking file existence in common storage: {0}", e);
        }
        return false;
    }

    @Override
    public boolean isCommonFileStorageReachable() throws Exception {
        return RedisConnectionManager.verifyCredentialsAndAccess(CreatorOPConfJson.getInstance().getRedisConf());
    }

    @Override
    public void save(CreatorOPConfJson confJSON) throws Exception {
        try (Jedis jedis = getJedisConnection()) {
            // Overwrites any stored conf JSON. No lock is taken here, so callers that need
            // exclusion must call lock() first.
            jedis.set(CREATOR_CONF_JSON_RFK, confJSON.getAsJSONString());
        }
    }

    @Override
    public void copyCommonFile(boolean toCommonStorage, CommonFiles commonFile) throws Exception {
        if (toCommonStorage) {
            copyCommonFileToCommonStorage(commonFile);
        } else {
            copyCommonFileToLocalStorage(commonFile);
        }
    }

    @Override
    public void copyCommonFileToLocalSecondaryPath(CommonFiles commonFile, String localPath) throws Exception {
        // Reads the entry's Redis key but writes to the given path instead of the entry's own
        // local path.
        copyCommonFileToLocalStorage(COMMON_FILE_VS_REDIS_FILE_KEY.get(commonFile), localPath);
    }

    private void copyCommonFileToCommonStorage(CommonFiles commonFile) throws Exception {
        try (Jedis jedis = getJedisConnection()) {
            var file = new File(commonFile.getLocalPath());
            // Both key and value are written as bytes, so binary files such as keystores are
            // stored unchanged.
            jedis.set(COMMON_FILE_VS_REDIS_FILE_KEY.get(commonFile).getBytes(), Files.readAllBytes(file.toPath()));
        }
    }

    @Override
    public void copyCommonFileToLocalStorage(CommonFiles commonFile) throws Exception {
        copyCommonFileToLocalStorage(COMMON_FILE_VS_REDIS_FILE_KEY.get(commonFile), commonFile.getLocalPath());
    }

    private void copyCommonFileToLocalStorage(String redisKey, String localPath) throws Exception {
        try (Jedis jedis = getJedisConnection()) {
            // Uses the same byte key form as the write. When the key is absent, Jedis returns null
            // and Files.write throws.
            byte[] serializedObject = jedis.get(redisKey.getBytes());
            Files.write(new File(localPath).toPath(), serializedObject);
        }
    }

    @Override
    public void copyCommonJSONtoCommonStorage(ServerInfo serverInfo) throws Exception {
        try (Jedis jedis = getJedisConnection()) {
            LOGGER.log(Level.SEVERE, "local conf JSON: {0}", CreatorOPConfJson.getInstance());
            // Loads the conf JSON fresh from SERVER_HOME instead of using the in-memory singleton.
            // The server info is set on that copy only, and both objects are logged so they can be
            // compared.
            CreatorOPConfJson creatorConfJson = CreatorOPConfJson.getAsBean(OPConstants.SERVER_HOME);
            creatorConfJson.setServerInfo(serverInfo);
            LOGGER.log(Level.SEVERE, "local conf JSON after serverInfo {0} : local conf {1}", new Object[]{creatorConfJson, CreatorOPConfJson.getInstance()});
            jedis.set(CREATOR_CONF_JSON_RFK, creatorConfJson.getAsJSONString());
        }
    }

    @Override
    public void copyCommonJSONtoLocalStorage(ServerInfo serverInfo) throws Exception {
        try (Jedis jedis = getJedisConnection()) {
            // Parses the stored conf JSON. If the restore directory has no conf JSON yet, the one
            // under SERVER_HOME is copied there first. The Redis copy, with this server's info
            // set, is then saved to the restore directory.
            CreatorOPConfJson localConfJson = getConfJSON(jedis.get(CREATOR_CONF_JSON_RFK));
            if (!Util.isFileExisting(false, OPConstants.getCreatorOpConfPath(OPConstants.RESTORE_JSON_DIR))) {
                Util.copyFileToDir(OPConstants.getCreatorOpConfPath(OPConstants.SERVER_HOME), OPConstants.getCreatorOpConfPath(OPConstants.RESTORE_JSON_DIR));
            }
            LOGGER.log(Level.SEVERE, "Local Conf JSON {0}", localConfJson);
            localConfJson.setServerInfo(serverInfo);
            localConfJson.save(OPConstants.RESTORE_JSON_DIR);
        }
    }

    @Override
    public void copyPPMFileToCommonStorage(String localPatchPath, String ...dependentFiles) {
        throw new UnsupportedOperationException("Not supported yet...");
    }

    @Override
    public String getPatchFolderPath() {
        // The patch folder is local, under SERVER_HOME/Patches, not in Redis.
        return OPConstants.SERVER_HOME + File.separator + "Patches";
    }

    /**
     * returns available jedis connection with proper db
     *
     * @return available jedis connection with proper db
     * @throws Exception if any error occurs while getting connection
     */
    private Jedis getJedisConnection() throws Exception {
        // Each connection is switched to database 4 before it is handed out. Every caller in this
        // class closes it with try-with-resources.
        var jedis = RedisConnectionManager.getJedisConnection(CreatorOPConfJson.getInstance().getRedisConf());
        jedis.select(COMMON_STORAGE_REDIS_DB_NUMBER);
        return jedis;
    }

    /**
     * Converts creator OP conf JSON string to bean
     *
     * @param opConfJSON creator OP conf JSON string
     * @return CreatorOPConfJson - creator OP conf JSON bean
     * @throws Exception - maybe thrown while the JSON string is passed in this function is malformed string
     */
    private CreatorOPConfJson getConfJSON(String opConfJSON) throws Exception {
        var obj = new JSONParser().parse(opConfJSON);
        // A top-level JSON value that is not an object fails this cast with a ClassCastException.
        var jsonObject = (JSONObject) obj;
        return CreatorOPConfJson.getCreatorOPConfJson(jsonObject);
    }
}
