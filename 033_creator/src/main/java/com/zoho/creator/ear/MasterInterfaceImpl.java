/*
 * Supplies the KMS agent with a master key and IV read from two files in a primary config
 * directory. If either primary file can't be opened or read, both files are read from a secondary
 * directory instead. After a successful fallback read, both files are copied into the primary
 * directory so later calls find them there. The method returns null when no location yields both
 * byte arrays.
 */
package com.zoho.creator.ear;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.ear.agent.kmsagent.util.KMSAgentMaster;
import com.zoho.ear.agent.kmsagent.util.KMSAgentMasterInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Implementation class for getting the master key and iv from local files.
 * Falls back to the secondary location and copies the keys back to the primary location.
 */
public class MasterInterfaceImpl implements KMSAgentMasterInterface {

    private static Logger logger = Logger.getLogger(MasterInterfaceImpl.class.getName());

    /**
     * Both directory paths end in a separator so the file names can be appended directly. They are
     * computed once, when the class loads.
     */
    public static final String PRIMARY_KEY_PATH = ConfigUtil.getConfigDirPath() + File.separator;
    public static final String SECONDARY_KEY_PATH = ConfigUtil.getCreatorConfDir() + File.separator;
    public static final String MASTER_KEY_FILE_NAME = "MasterKey";
    public static final String MASTER_KEY_IV_FILE_NAME = "MasterIv";

    /**
     * getMasterKey method returns the masterkey object which contains the master key details
     * of the product.
     *
     * @return KMSAgentMaster
     */
    @Override
    public KMSAgentMaster getMasterKey() {
        KMSAgentMaster kmsAgent = null;
        byte[] masterKey = null;
        byte[] masterIv = null;
        // Both streams are opened in one try-with-resources and are closed on every path. A
        // failure to open or read either file sends control to the fallback for both files, for
        // example when the key file exists but the IV file is missing.
        try (FileInputStream masterKeyInputStream = new FileInputStream(PRIMARY_KEY_PATH + MASTER_KEY_FILE_NAME); FileInputStream masterIvInputStream = new FileInputStream(PRIMARY_KEY_PATH + MASTER_KEY_IV_FILE_NAME);) {
            masterKey = IOUtils.toByteArray(masterKeyInputStream);
            masterIv = IOUtils.toByteArray(masterIvInputStream);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Exception while fetching master keys from primary location {0}", e.getLocalizedMessage());
            try (FileInputStream secondaryMasterKeyInputStream = new FileInputStream(SECONDARY_KEY_PATH + MASTER_KEY_FILE_NAME); FileInputStream secondaryMasterIvInputStream = new FileInputStream(SECONDARY_KEY_PATH + MASTER_KEY_IV_FILE_NAME);) {
                masterKey = IOUtils.toByteArray(secondaryMasterKeyInputStream);
                masterIv = IOUtils.toByteArray(secondaryMasterIvInputStream);
                // A failed copy is only logged, and the bytes already read from the secondary
                // files are still returned. The primary files then stay absent, so the next call
                // takes the fallback path again.
                try {
                    File toLocation = new File(PRIMARY_KEY_PATH);
                    FileUtils.copyFileToDirectory(new File(SECONDARY_KEY_PATH + MASTER_KEY_FILE_NAME), toLocation);
                    FileUtils.copyFileToDirectory(new File(SECONDARY_KEY_PATH + MASTER_KEY_IV_FILE_NAME), toLocation);
                } catch (IOException exc) {
                    logger.log(Level.SEVERE, "Exception while copying master keys from secondary location to primary Location {0}", exc.getLocalizedMessage());
                }
            } catch (IOException ex) {
                logger.log(Level.SEVERE, "Exception while fetching master keys from secondary location", ex.getLocalizedMessage());
                logger.log(Level.SEVERE, ":: MASTER KEYS WAS DELETED ::");
            }
        }
        // A partial read leaves the result null. For example, the key bytes may be read but the IV
        // read fails and the secondary location also fails.
        if (masterKey != null && masterIv != null) {
            // The same key and IV arrays are passed for both pairs of constructor arguments.
            kmsAgent = new KMSAgentMaster(masterKey, masterIv, masterKey, masterIv);
        }
        return kmsAgent;
    }

}
