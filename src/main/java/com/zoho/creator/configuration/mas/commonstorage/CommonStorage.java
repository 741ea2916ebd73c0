/*
 * Defines a shared store for the conf JSON, common files such as the license and certificates, and
 * patch files. It offers copies in both directions between the store and local paths, existence
 * and reachability checks, and a lock and unlock pair.
 */
package com.zoho.creator.configuration.mas.commonstorage;

import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants.CommonFiles;
import com.zoho.creator.configuration.info.ServerInfo;

public interface CommonStorage {

    /**
     * Stored under the lock key while the lock is held; the Redis implementation writes it with an
     * expiry.
     */
    String LOCK_VALUE = "locked";

    CreatorOPConfJson initialize() throws Exception;

    boolean lock();

    boolean unlock();

    /**
     * checkCommonStorage true checks the shared copy; false checks the file at its local path.
     */
    boolean isFileExists(boolean checkCommonStorage, CommonFiles commonFile);

    boolean isCommonFileStorageReachable() throws Exception;

    void save(CreatorOPConfJson confJSON) throws Exception;

    void copyCommonFile(boolean toCommonStorage, CommonFiles commonFile) throws Exception;

    void copyCommonFileToLocalStorage(CommonFiles commonFile) throws Exception;

    void copyCommonFileToLocalSecondaryPath(CommonFiles commonFile, String localPath) throws Exception;

    void copyCommonJSONtoCommonStorage(ServerInfo serverInfo) throws Exception;

    void copyCommonJSONtoLocalStorage(ServerInfo serverInfo) throws Exception;

    void copyPPMFileToCommonStorage(String localPatchPath, String ...dependentFiles) throws Exception;

    String getPatchFolderPath();
}
