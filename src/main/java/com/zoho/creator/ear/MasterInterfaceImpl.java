/*
 * Supplies the master key and IV to the KMS agent, reading them from files once and caching them
 * in a static field shared by every instance. The server home location is tried first, then the
 * conf location. If the fallback read succeeds, the files are copied back to server home so later
 * loads find them at the first path. If neither location yields both files, loading throws and
 * nothing is cached, so the next getMasterKey call tries again.
 */
package com.zoho.creator.ear;

import com.zoho.ear.agent.kmsagent.util.KMSAgentMaster;
import com.zoho.ear.agent.kmsagent.util.KMSAgentMasterInterface;
import com.zoho.servicelauncher.util.OPConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class MasterInterfaceImpl implements KMSAgentMasterInterface {

    private static final Logger LOGGER = Logger.getLogger(MasterInterfaceImpl.class.getName());
    /**
     * Stays null until a load succeeds; because it is static, one loaded pair serves all
     * instances.
     */
    private static KMSAgentMaster kmsAgentMaster;

    @Override
    public KMSAgentMaster getMasterKey() {
        if (kmsAgentMaster == null) {
            loadKMSAgentMaster();
        }
        return kmsAgentMaster;
    }

    private void loadKMSAgentMaster() {
        byte[] masterKey = null;
        byte[] masterIv = null;
        // Both files are read in one try, so a failure opening or reading either one sends control
        // to the fallback. If only the key had been read, a later fallback failure still leaves
        // the IV null.
        try (
                FileInputStream masterKeyInputStream = new FileInputStream(OPConstants.getMasterKeyFilePath(OPConstants.SERVER_HOME));
                FileInputStream masterIvInputStream = new FileInputStream(OPConstants.getMasterIVFilePath(OPConstants.SERVER_HOME));
        ) {
            masterKey = IOUtils.toByteArray(masterKeyInputStream);
            masterIv = IOUtils.toByteArray(masterIvInputStream);
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Exception while fetching master keys from primary location", e);
            try (
            		FileInputStream masterKeyFallbackStream = new FileInputStream(OPConstants.getMasterKeyFilePath(OPConstants.CREATOR_CONF_PATH));
                    FileInputStream masterIvFallbackStream = new FileInputStream(OPConstants.getMasterIVFilePath(OPConstants.CREATOR_CONF_PATH));
            ) {
                masterKey = IOUtils.toByteArray(masterKeyFallbackStream);
                masterIv = IOUtils.toByteArray(masterIvFallbackStream);
                // A failed copy is only logged; the keys read from the fallback are still used for
                // this load.
                try{
                    FileUtils.writeByteArrayToFile(new File(OPConstants.getMasterKeyFilePath(OPConstants.SERVER_HOME)), masterKey);
                    FileUtils.writeByteArrayToFile(new File(OPConstants.getMasterIVFilePath(OPConstants.SERVER_HOME)), masterIv);
                }catch (IOException exc){
                    LOGGER.log(Level.SEVERE,"Exception while copying master keys from secondary location to primary Location ", exc);
                }
            } catch (IOException ex) {
                LOGGER.log(Level.SEVERE, "Exception while fetching master keys from secondary location", ex);
                LOGGER.log(Level.SEVERE, ":: MASTER KEYS ARE MISSING ::");
            }
        }
        // This is reached with a null value only when the fallback read also failed. The exception
        // propagates out of getMasterKey.
        if (masterKey == null || masterIv == null) {
            throw new RuntimeException("Encryption key files are missing");
        }
        // The same key and IV arrays are passed as both pairs of constructor arguments.
        kmsAgentMaster = new KMSAgentMaster(masterKey, masterIv, masterKey, masterIv);
    }
}
