/*
 * Applies another server's configuration JSON to this server's live configuration singleton, one
 * step at a time through InstallationSettings. The constructor loads and validates the other conf,
 * rejects a single/multi-server mismatch, and only then copies the local conf JSON to a backup
 * directory. restoreConf() runs the steps in a fixed order and saves; if it fails, it reloads the
 * backup as the restore source and replays the same steps, with a flag that prevents a second
 * fallback. restoreConfWithoutLocalConfJSON() runs a shorter sequence with no version check, no
 * fallback and no save.
 */
package com.zoho.creator.configuration.restore;

import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.InstallationSettings;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.exception.ConfValidationException;
import com.zoho.creator.configuration.handler.filestorage.folder.FolderFileStorageConfigurer;
import com.zoho.creator.configuration.info.InstanceInfo;
import com.zoho.servicelauncher.util.HostConfValidator;
import com.zoho.servicelauncher.util.Util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is to handle usecases for configure as restore
 * we instantiate this class with the path of the conf json of the other server
 * basic usecases that is handled by this class or its subclass
 * Restoring host & port, db, httphost, encryption key and Its subclass can override these behaviour as needed and handles
 */
public class CreatorOPConfJsonRestoreHandler {

    private static final Logger LOGGER = Logger.getLogger(CreatorOPConfJsonRestoreHandler.class.getName());

    /**
     * Not final: restoreWithLocalConf() swaps it for the backup conf, and changeHostNameAndPort()
     * rewrites its URLs in memory.
     */
    protected CreatorOPConfJson restoreOPConfJson;

    /**
     * The process-wide conf instance; restore steps write into it and save() persists it.
     */
    protected final CreatorOPConfJson localOPConfJson;

    /**
     * True only while the backup conf is being applied, so a failure there is rethrown instead of
     * starting another backup restore.
     */
    private boolean restoringFromBackup;

    public CreatorOPConfJsonRestoreHandler(String restoreConfJSONPath) throws Exception {
        localOPConfJson = CreatorOPConfJson.getInstance();

        restoreOPConfJson = CreatorOPConfJson.getAsBean(restoreConfJSONPath);

        //Validate remote conf json - product version, db, instance, filestorage, redis and host config
        validateConfJSON();

        //verify single server - multi server compatibility
        verifyCompatibility();

        // The backup is taken only after validation and the compatibility check pass, so a
        // rejected conf leaves any earlier backup untouched; restoreWithLocalConf() later reads
        // this copy.
        Util.copyFileToDir(OPConstants.getCreatorOpConfPath(OPConstants.SERVER_HOME), OPConstants.getCreatorOpConfPath(OPConstants.BACKUP_JSON_DIR));
    }

    public void validateConfJSON() throws ConfValidationException {
        if (Util.isNotValid(restoreOPConfJson.getProductVersion())) {
            throw new ConfValidationException("Product Version should not be null or empty");
        }

        restoreOPConfJson.getDBConf().validateConf();
        restoreOPConfJson.getInstanceInfo().validateConf();

        restoreOPConfJson.getFileStorageType().getFileStorageConf().validateConf();

        // Redis settings are checked only when the restore conf uses Redis as its cache.
        if (restoreOPConfJson.getCacheType() == OPConstants.CacheType.REDIS) {
            restoreOPConfJson.getRedisConf().validateConf();
        }

        restoreOPConfJson.getHostInfo().validateConf();
    }

    public void verifyCompatibility() throws ConfValidationException {
        // If the current server is a multi-instance server and the restore conf JSON path points to a single-instance server conf JSON, it is not a compatible operation.
        // If the current server is a single-instance server and the restore conf JSON path points to a multi-instance server conf JSON, it is not a compatible operation.
        if (restoreOPConfJson.isMultipleAppServer() != localOPConfJson.isMultipleAppServer()) {
            throw new ConfValidationException("Incompatible Type");
        }
    }

    public void restoreArchChanges() throws Exception {
        InstallationSettings.getAppServerModelOpsHandler().restoreArch(localOPConfJson, restoreOPConfJson);
    }

    public void restoreHostAndPort() throws Exception {
        // Passes false, so an occupied port falls back to the local port instead of failing the
        // restore.
        changeHostNameAndPort(localOPConfJson, restoreOPConfJson, false);
    }

    /**
     * Restores instance information without consulting the local configuration.
     */
    public void restoreHostAndPortWithoutLocalConfJSON() {
        InstallationSettings.configureInstanceInfo(restoreOPConfJson.getInstanceInfo());
    }

    public void restoreCreatorURL() throws Exception {
        InstallationSettings.configureCreatorUrl(restoreOPConfJson.getCreatorServerURL());
    }

    public void restoreIAMURL() throws Exception {
        InstallationSettings.configureIAMUrl(restoreOPConfJson.getIAMServerURL());
    }

    public void restoreStaticServerURL() {
        InstallationSettings.configureStaticServerUrl(restoreOPConfJson.getStaticServerURL(), false);
    }

    public void restoreURLS() throws Exception {
        restoreCreatorURL();
        restoreIAMURL();
        restoreStaticServerURL();
    }

    /**
     * Restores the Data Encryption Key from a given encrypted DEK.
     *
     * @param encryptedDEK the encrypted Data Encryption Key to be restored
     *
     * @throws IllegalArgumentException if the encryptedDEK is null or empty
     */
    public void restoreEncryptedDEK(String encryptedDEK) throws IllegalArgumentException {
        // A whitespace-only value also fails, because the input is trimmed before the emptiness
        // check.
        if (encryptedDEK == null || encryptedDEK.trim().isEmpty()) {
            throw new IllegalArgumentException("Input DEK is null or empty");
        }

        // Changes only the in-memory local conf; save() writes it to disk.
        localOPConfJson.getServerInfo().setDataEncryptionKey(encryptedDEK);
    }

    public void restoreEncryptedDEK() {
        // Copies the restore server's DEK as it is, without the null or empty check of the
        // overload above.
        localOPConfJson.getServerInfo().setDataEncryptionKey(restoreOPConfJson.getServerInfo().getDataEncryptionKey());
    }

    public void restoreSchedulerState() {
        InstallationSettings.configureScheduler(restoreOPConfJson.isSchedulerServer());
    }

    public void restoreDB() throws Exception {
        InstallationSettings.configureDB(restoreOPConfJson.getDBConf(), null);
    }

    public void restoreCacheType() throws Exception {
        InstallationSettings.configureFormCache(restoreOPConfJson.getCacheType());
        InstallationSettings.configureMetaCache(restoreOPConfJson.getCacheType());
    }

    public void restoreRedis() {
        InstallationSettings.configureRedis(restoreOPConfJson.getRedisConf());
    }

    public void restoreCreatorFileStorage() throws Exception {
        LOGGER.log(Level.SEVERE, "[Restore OPConfJSON] CreatorFileStorage restoring started");

        // There are three cases: a non-LOCAL restore storage is adopted; a LOCAL restore with
        // non-LOCAL local storage gets a fresh folder storage under SERVER_HOME; when both are
        // LOCAL, nothing changes.
        if (restoreOPConfJson.getFileStorageType() != OPConstants.CreatorFileStorageType.LOCAL) {
            InstallationSettings.configureCreatorFileStorage(restoreOPConfJson.getFileStorageType());

            LOGGER.log(Level.SEVERE, "Restore Conf JSON's fileStorage is restored");
        } else if (localOPConfJson.getFileStorageType() != OPConstants.CreatorFileStorageType.LOCAL) {
            OPConstants.CreatorFileStorageType creatorFileStorageType = OPConstants.CreatorFileStorageType.LOCAL;
            // Sets the storage on the LOCAL enum constant itself, which is a single object shared
            // across the whole process.
            creatorFileStorageType.setCreatorFileStorage(new FolderFileStorageConfigurer(OPConstants.SERVER_HOME));
            InstallationSettings.configureCreatorFileStorage(creatorFileStorageType);

            LOGGER.log(Level.SEVERE, "Fresh Local FileStorage configured due to local conf json have the different CreatorFileStorage");
        }

        LOGGER.log(Level.SEVERE, "[Restore OPConfJSON] CreatorFileStorage restoring Completed");
    }

    public void restoreMASSpecificCases() throws Exception {
        InstallationSettings.getAppServerModelOpsHandler().handleRestoreConfJSON(restoreOPConfJson);
    }

    public void save() throws Exception {
        // The conf version is incremented only when the restore conf is a single-server conf;
        // multi-server restores save without incrementing it.
        if (!restoreOPConfJson.isMultipleAppServer()) {
            localOPConfJson.incrementConfVersion();
        }

        localOPConfJson.save();

        LOGGER.log(Level.SEVERE, "Creator OPConfJSON instance :{0}", localOPConfJson.hashCode());
    }

    public void restoreWithLocalConf() throws Exception {
        // Replaces the restore source with the backup made by the constructor, then reapplies it
        // with arch and host changes and no reverse-sync allowance.
        restoreOPConfJson = CreatorOPConfJson.getAsBean(OPConstants.getCreatorOpConfPath(OPConstants.BACKUP_JSON_DIR));
        restoringFromBackup = true;
        try {
            restoreConf(true, true, false);
        } finally {
            // Reset in finally so that a later restoreConf failure still falls back to the backup.
            restoringFromBackup = false;
        }
    }

    public void restoreConf(boolean restoreWithArchChange, boolean isHostAndPortChangesNeeded, boolean isMasReverseSync) throws Exception {
        try {
            // Versions must match, except during MAS reverse sync, where a mismatch is rejected
            // only when compareProductVersion(local, restore) returns 1; with isMasReverseSync
            // false, any difference throws.
            if (!localOPConfJson.getProductVersion().equals(restoreOPConfJson.getProductVersion())) {
                if (!isMasReverseSync || Util.compareProductVersion(localOPConfJson.getProductVersion(), restoreOPConfJson.getProductVersion()) == 1) {
                    LOGGER.log(Level.SEVERE, "Product Version does not between localConfJSON : {0} and restoreConfJSON : {1}", new Object[] {localOPConfJson.getProductVersion(), restoreOPConfJson.getProductVersion()});
                    throw new Exception("[Restore Exception] Product Version does not between localConfJSON : {0} and restoreConfJSON : {1}\", new Object[]{localOPConfJson.getProductVersion(), restoreOPConfJson.getProductVersion()");
                }
            }

            if (isHostAndPortChangesNeeded) {
                restoreHostAndPort();
            }

            if (restoreWithArchChange) {
                restoreArchChanges();
            }

            restoreMASSpecificCases();

            LOGGER.log(Level.SEVERE, "[Restore OPConfJSON] Model addition finished");

            LOGGER.log(Level.SEVERE, "[Restore OPConfJSON] Cypher addition finished");

            // Must follow restoreHostAndPort(), which rewrites these URLs in the restore conf
            // before they are applied here.
            restoreURLS();

            LOGGER.log(Level.SEVERE, "[Restore OPConfJSON] Host Configuration  finished");

            restoreDB();

            LOGGER.log(Level.SEVERE, "[Restore OPConfJSON] DB Configuration finished");

            restoreCacheType();

            LOGGER.log(Level.SEVERE, "[Restore OPConfJSON] Cache Configuration finished");

            restoreRedis();

            LOGGER.log(Level.SEVERE, "[Restore OPConfJSON] Redis Configuration finished");

            LOGGER.log(Level.SEVERE, "Local Conf FileStorage :{0} \n Shared conf FileStorage {1}", new Object[] {localOPConfJson.getFileStorageType().getFileStorageConf().getPrintableString(),
                restoreOPConfJson.getFileStorageType().getFileStorageConf().getPrintableString()});

            restoreCreatorFileStorage();

            LOGGER.log(Level.SEVERE, "[Restore OPConfJSON] CreatorFileStorage Configuration finished");

            // Reached only when every step succeeded; a failure in any earlier step skips saving.
            save();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[Restore Exception] restore failed {0}", e);

            // During the backup replay, the error goes straight back to restoreWithLocalConf,
            // whose caller wraps it below.
            if (restoringFromBackup) {
                throw e;
            }

            // On failure, the backup conf is reapplied and the original exception is rethrown. If
            // the backup restore also fails, a RuntimeException is thrown instead, carrying both
            // exceptions.
            try {
                LOGGER.log(Level.SEVERE, "[CreatorOPConfJSON Restore] restore with BackUp CreatorOPConfJSON started");

                restoreWithLocalConf();

                LOGGER.log(Level.SEVERE, "[CreatorOPConfJSON Restore] restore with BackUp CreatorOPConfJSON completed ");
            } catch (Exception ex) {
                RuntimeException backupFailure = new RuntimeException("Back JSON Restore also failed, Kindly contact support", ex);
                backupFailure.addSuppressed(e);
                throw backupFailure;
            }

            // Even after a successful backup restore, the caller still gets the original failure,
            // and restoreOPConfJson now holds the backup conf.
            throw e;
        }
    }

    private void changeHostNameAndPort(CreatorOPConfJson localOPConfJSON, CreatorOPConfJson restoreConfJSON, boolean throwPortOccupiedException) throws Exception {
        String port = restoreConfJSON.getInstancePort();

        // A missing port defaults to 443.
        if (port == null) {
            port = "443";
            LOGGER.log(Level.SEVERE, "[Restore Conf JSON] ChangeHost Port - default https port addition port is null");
        }

        // Availability is checked only when the port differs from the local one; for example,
        // restore port 8443 with local port 443 and 8443 busy either throws or keeps 443.
        if (!port.equals(localOPConfJSON.getInstancePort()) && HostConfValidator.isPortUnavailable(port, true, false)) {
            if (throwPortOccupiedException) {
                throw new Exception("Port present in the Restore conf JSON is not available");
            } else {
                LOGGER.log(Level.SEVERE, "Port present in the restore conf JSON is not available : port ::{0}", port);
                port = localOPConfJSON.getInstancePort();
            }
        }

        String creatorUrl = restoreConfJSON.getCreatorServerURL();
        String creatorHost = Util.getHostFromURL(creatorUrl, false);

        // Each URL whose host is the restore server's own host moves to the local host and keeps
        // its original port; URLs pointing at other hosts are left alone. These changes touch only
        // the in-memory restore conf.
        if (restoreConfJSON.getInstanceHost().equals(creatorHost)) {
            restoreConfJSON.setCreatorServerURL(Util.replaceHostINURL(creatorUrl, localOPConfJSON.getInstanceHost(), Util.getPortFromURL(creatorUrl)));
        }

        String iamURL = restoreConfJSON.getIAMServerURL();
        String iamHost = Util.getHostFromURL(iamURL, false);

        if (restoreConfJSON.getInstanceHost().equals(iamHost)) {
            restoreConfJSON.setIAMServerURL(Util.replaceHostINURL(iamURL, localOPConfJSON.getInstanceHost(), Util.getPortFromURL(iamURL)));
        }

        String staticServerUrl = restoreConfJSON.getStaticServerURL();
        String staticHost = Util.getHostFromURL(staticServerUrl, false);

        if (restoreConfJSON.getInstanceHost().equals(staticHost)) {
            restoreConfJSON.setStaticServerURL(Util.replaceHostINURL(staticServerUrl, localOPConfJSON.getInstanceHost(), Util.getPortFromURL(staticServerUrl)));
        }

        LOGGER.log(Level.INFO, "[Restore Conf JSON] After Host Changes : restore CreatorOPConfJSON : {0} : local CreatorOPConfJSON : {1}", new Object[] {restoreConfJSON, localOPConfJSON});

        // Host and directory stay local; only the port can come from the restore conf.
        InstanceInfo instanceInfo = new InstanceInfo(localOPConfJSON.getInstanceHost(), port, localOPConfJSON.getInstanceDir());

        LOGGER.log(Level.SEVERE, "[Restore Conf JSON] ChangeHost Port INSTANCE INFO {0}", instanceInfo);

        InstallationSettings.configureInstanceInfo(instanceInfo);
    }

    // Restores the configuration without the local configuration JSON file.
    public void restoreConfWithoutLocalConfJSON() throws Exception {
        try {
            // Here arch changes run before instance info, and the instance info is taken whole
            // from the restore conf, host and directory included.
            restoreArchChanges();
            restoreHostAndPortWithoutLocalConfJSON();
            restoreMASSpecificCases();
            restoreURLS();
            // Unlike restoreConf, this path also applies the scheduler state.
            restoreSchedulerState();
            restoreDB();
            restoreCacheType();
            restoreRedis();
            // Nothing here calls save() or falls back to the backup; errors are logged and
            // rethrown.
            restoreCreatorFileStorage();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[Restore Exception] restore failed {0}", e);

            throw e;
        }
    }
}
