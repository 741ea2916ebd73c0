/*
 * Keeps configuration files in a shared network folder so that several servers can read and write
 * the same copies. A static EnumMap, filled by initializeKeys() from the file storage directory,
 * maps each common file to its path in the shared folder. initialize() has to run first, because
 * until then every map lookup returns null and the shared conf JSON path is unset. Copies move
 * between a file's mapped shared path and its own local path, and a boolean flag picks the
 * direction. Updates are guarded by a lock file in the shared conf folder that expires after eight
 * minutes, and unlock() just deletes that file.
 */
package com.zoho.creator.configuration.mas.commonstorage;

import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.info.ServerInfo;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.EnumMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

/**
 * This class handles reading and writing of short files in shared Network Folder
 */
public class SharedFolderCommonStorage implements CommonStorage {

    private static final Logger LOGGER = Logger.getLogger(SharedFolderCommonStorage.class.getName());
    /**
     * Appended to the file storage directory, so the lock sits in the shared folder's conf
     * subfolder and every server using that folder sees it.
     */
    private static final String LOCK_FILE_PATH = File.separator + "conf" + File.separator + "CommonStorageUpdate.lock";
    /**
     * Eight minutes, or 480000 ms; lock() treats a lock file older than this as abandoned and
     * replaces it.
     */
    private static final long TTL_MILLIS = 8 * 60 * 1000;

    /**
     * Static and shared by all instances; only initializeKeys() fills it, and running it again
     * overwrites each entry with paths for the current storage directory.
     */
    private static final EnumMap<OPConstants.CommonFiles, String> COMMON_FILE_VS_SHARED_FOLDER_FILE_PATH = new EnumMap<>(OPConstants.CommonFiles.class);

    private static String sharedConfJSONPath;

    /**
     * Each path is built from the configured file storage directory; the keystore is the one entry
     * resolved under the conf subfolder instead of the folder root.
     */
    private static void initializeKeys() {
        String sharedFolderPath = CreatorOPConfJson.getInstance().getFileStorageDirectory();
        sharedConfJSONPath = OPConstants.getCreatorOpConfPath(sharedFolderPath);
        COMMON_FILE_VS_SHARED_FOLDER_FILE_PATH.put(OPConstants.CommonFiles.MASTER_KEY, OPConstants.getMasterKeyFilePath(sharedFolderPath));
        COMMON_FILE_VS_SHARED_FOLDER_FILE_PATH.put(OPConstants.CommonFiles.MASTER_IV, OPConstants.getMasterIVFilePath(sharedFolderPath));
        COMMON_FILE_VS_SHARED_FOLDER_FILE_PATH.put(OPConstants.CommonFiles.SECURITY_PRIVATE_KEY, OPConstants.getSecurityPrivateKeyPath(sharedFolderPath));
        COMMON_FILE_VS_SHARED_FOLDER_FILE_PATH.put(OPConstants.CommonFiles.KEYSTORE, OPConstants.getServerKeystorePath(sharedFolderPath + File.separator + "conf"));
        COMMON_FILE_VS_SHARED_FOLDER_FILE_PATH.put(OPConstants.CommonFiles.CA_CERTS, OPConstants.getSharedTrustStorePath(sharedFolderPath));
        COMMON_FILE_VS_SHARED_FOLDER_FILE_PATH.put(OPConstants.CommonFiles.LICENSE, OPConstants.getSharedLicenseFilePath(sharedFolderPath));
        COMMON_FILE_VS_SHARED_FOLDER_FILE_PATH.put(OPConstants.CommonFiles.CUSTOMER_CONFIG, OPConstants.getCustomerConfigFilePath(sharedFolderPath));

        LOGGER.log(Level.INFO, "Initialized the Shared Folder MAP {0}", COMMON_FILE_VS_SHARED_FOLDER_FILE_PATH);
    }

    @Override
    public CreatorOPConfJson initialize() {
        initializeKeys();
        LOGGER.log(Level.SEVERE, "[Initialize] SharedFolderCommonStorage file Storage Dir : {0}", CreatorOPConfJson.getInstance().getFileStorageDirectory());
        // The shared conf is loaded as a bean only when the shared conf JSON already exists; null
        // tells the caller that nothing has been stored yet.
        if (Util.isFileExisting(false, sharedConfJSONPath)) {
            return CreatorOPConfJson.getAsBean(CreatorOPConfJson.getInstance().getFileStorageDirectory());
        }

        return null;
    }

    @Override
    public boolean lock() {
        String path = CreatorOPConfJson.getInstance().getFileStorageDirectory() + LOCK_FILE_PATH;
        File lockFile = new File(path);

        try {
            // A lock younger than the TTL blocks: one touched 3 minutes ago has age 180000 <
            // 480000, so the method returns false, while one 10 minutes old is deleted and taken
            // over.
            if (lockFile.exists()) {
                long lockAge = System.currentTimeMillis() - lockFile.lastModified();

                if (lockAge < TTL_MILLIS) {
                    LOGGER.log(Level.SEVERE, "Configuration lock already exists");

                    return false;
                }
                Files.deleteIfExists(Paths.get(path));
            }

            // Files.write creates the file only if it is absent, which sets its lastModified time and
            // so starts the TTL.
            Files.write(Paths.get(path), "locked".getBytes(), StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
            LOGGER.log(Level.SEVERE, "Configuration lock acquired");

            return true;
        } catch (FileAlreadyExistsException e) {
            LOGGER.log(Level.SEVERE, "Configuration lock already exists");

            return false;
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while acquiring lock: {0}", e);

            return false;
        }
    }

    @Override
    public boolean unlock() {
        try {
            String path = CreatorOPConfJson.getInstance().getFileStorageDirectory() + LOCK_FILE_PATH;
            // Deletes the lock whoever created it and however old it is; a file that is already
            // absent still counts as released.
            Files.deleteIfExists(Paths.get(path));
            LOGGER.log(Level.SEVERE, "Configuration lock released");

            return true;
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while releasing lock: {0}", e);

            return false;
        }
    }

    @Override
    public boolean isFileExists(boolean toCommonStorage, OPConstants.CommonFiles commonFile) {
        // true checks the file's mapped shared-folder path, false its local path.
        return toCommonStorage ? isFileExistsInCommonStorage(commonFile) : isFileExists(commonFile);
    }

    private boolean isFileExists(OPConstants.CommonFiles commonFile) {
        return Util.isFileExisting(false, commonFile.getLocalPath());
    }

    private boolean isFileExistsInCommonStorage(OPConstants.CommonFiles commonFile) {
        return Util.isFileExisting(false, COMMON_FILE_VS_SHARED_FOLDER_FILE_PATH.get(commonFile));
    }

    @Override
    public boolean isCommonFileStorageReachable() {
        return Util.isFileExisting(true, CreatorOPConfJson.getInstance().getFileStorageDirectory());
    }

    @Override
    public void save(CreatorOPConfJson confJSON) throws Exception {
        confJSON.save();
    }

    @Override
    public void copyCommonFile(boolean toCommonStorage, OPConstants.CommonFiles commonFile) throws Exception {
        if (toCommonStorage) {
            copyCommonFileToSharedStorage(commonFile);
        } else {
            copyCommonFileToLocalStorage(commonFile);
        }
    }

    @Override
    public void copyCommonFileToLocalSecondaryPath(OPConstants.CommonFiles commonFile, String localPath) throws Exception {
        // The source is the shared copy, so the map must already be initialized; the destination
        // can be any local path.
        Util.copyFile(COMMON_FILE_VS_SHARED_FOLDER_FILE_PATH.get(commonFile), localPath);
    }

    @Override
    public void copyCommonFileToLocalStorage(OPConstants.CommonFiles commonFile) throws Exception {
        copyCommonFileToLocalSecondaryPath(commonFile, commonFile.getLocalPath());
    }

    private void copyCommonFileToSharedStorage(OPConstants.CommonFiles commonFile) throws Exception {
        // Opposite direction to copyCommonFileToLocalSecondaryPath: the local file is the source
        // and the mapped shared path is the target.
        Util.copyFile(commonFile.getLocalPath(), COMMON_FILE_VS_SHARED_FOLDER_FILE_PATH.get(commonFile));
    }

    @Override
    public void copyCommonJSONtoCommonStorage(ServerInfo serverInfo) throws Exception {
        // Pushes the local server's conf JSON into the shared folder and then stamps that copy
        // with the given server info.
        copyCommonJSONFile(serverInfo, OPConstants.SERVER_HOME, CreatorOPConfJson.getInstance().getFileStorageDirectory());
    }

    @Override
    public void copyCommonJSONtoLocalStorage(ServerInfo serverInfo) throws Exception {
        // Pulls the shared conf JSON into the restore directory, not over the live local conf.
        copyCommonJSONFile(serverInfo, CreatorOPConfJson.getInstance().getFileStorageDirectory(), OPConstants.RESTORE_JSON_DIR);
    }

    @Override
    public void copyPPMFileToCommonStorage(String localPatchPath, String... dependentFiles) throws Exception {
        LOGGER.log(Level.SEVERE, " ::CopyPPMFileToCommonStorage PPM FILES TO SHARED FOLDER :: STARTED ");
        String patchPathInSharedFolder = CreatorOPConfJson.getInstance().getFileStorageDirectory() + File.separator + "Patches";

        if (!Util.isFileExisting(true, patchPathInSharedFolder)) {
            Files.createDirectories(Paths.get(patchPathInSharedFolder));
        }

        // The patch is stored under the fixed name ProductPatch.ppm, whatever the source file is
        // called.
        FileUtils.copyFile(new File(localPatchPath), new File(patchPathInSharedFolder + File.separator + "ProductPatch.ppm"));

        // Needs at least two dependent files; with fewer, ArrayIndexOutOfBoundsException is thrown
        // after the patch has already been copied, and files beyond the second are ignored.
        FileUtils.copyFileToDirectory(new File(dependentFiles[0]), new File(patchPathInSharedFolder));
        FileUtils.copyFileToDirectory(new File(dependentFiles[1]), new File(patchPathInSharedFolder));
        LOGGER.log(Level.SEVERE, " :: CopyPPMFileToCommonStorage PPM FILES TO SHARED FOLDER :: COMPLETED ");
    }

    @Override
    public String getPatchFolderPath() {
        // The same Patches folder that copyPPMFileToCommonStorage writes into.
        return CreatorOPConfJson.getInstance().getFileStorageDirectory() + File.separator + "Patches";
    }

    private void copyCommonJSONFile(ServerInfo serverInfo, String sourceDir, String destinationDir) throws Exception {
        // Both directories become full conf JSON paths, so the file keeps its name and only its
        // folder changes.
        sourceDir = OPConstants.getCreatorOpConfPath(sourceDir);
        Util.copyFileToDir(sourceDir, OPConstants.getCreatorOpConfPath(destinationDir));

        // Reloads the copy just written and overwrites its server info, so the destination carries
        // the caller's server info rather than the source's; the source file stays unchanged.
        CreatorOPConfJson creatorConfJson = CreatorOPConfJson.getAsBean(destinationDir);
        creatorConfJson.setServerInfo(serverInfo);
        creatorConfJson.save();
    }
}
