/*
 * Reads the master key and master IV as raw bytes from two files in the configuration directory,
 * and falls back to the same file names under its appcreator subdirectory when the primary read
 * fails. After a successful fallback the secondary files are copied into the primary directory, so
 * later calls read from there. getMasterKey wraps the bytes in a KMSAgentMaster, or returns null
 * when no location yields both.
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

public class MasterInterfaceImpl implements KMSAgentMasterInterface
{
	private static Logger logger=Logger.getLogger(MasterInterfaceImpl.class.getName());

    public static final String PRIMARY_KEY_PATH = ConfigUtil.getConfigDirPath() + File.separator;
    
    public static final String SECONDARY_KEY_PATH = ConfigUtil.getConfigDirPath() + File.separator + "appcreator" + File.separator;

    public static final String MASTER_KEY_FILE_NAME = "MasterKey";
    
    public static final String MASTER_KEY_IV_FILE_NAME = "MasterIv";
    
    @Override
    public KMSAgentMaster getMasterKey() {
    	KMSAgentMaster kmsAgent = null;
    	byte[] masterKey = null;
        byte[] masterIv = null;
        // Both streams are opened before either is read, so a missing IV file fails the whole
        // primary attempt and control moves to the secondary directory.
        try (FileInputStream masterKeyInputStream = new FileInputStream(PRIMARY_KEY_PATH + MASTER_KEY_FILE_NAME);
                FileInputStream masterIvInputStream = new FileInputStream(PRIMARY_KEY_PATH + MASTER_KEY_IV_FILE_NAME)) {
            masterKey = IOUtils.toByteArray(masterKeyInputStream);
            masterIv = IOUtils.toByteArray(masterIvInputStream);
        } catch (IOException e) {
        	logger.log(Level.SEVERE, "Exception while fetching master keys from primary location {0}",e.getLocalizedMessage());
            try (FileInputStream masterKeyInputStream = new FileInputStream(SECONDARY_KEY_PATH + MASTER_KEY_FILE_NAME);
                    FileInputStream masterIvInputStream = new FileInputStream(SECONDARY_KEY_PATH + MASTER_KEY_IV_FILE_NAME)) 
            {
            	masterKey = IOUtils.toByteArray(masterKeyInputStream);
                masterIv = IOUtils.toByteArray(masterIvInputStream);
                // The copy sits in its own try so that a failed copy is only logged and the key
                // bytes already read are still used.
                try {
                	File toLocation = new File(PRIMARY_KEY_PATH);
					FileUtils.copyFileToDirectory(new File(SECONDARY_KEY_PATH + MASTER_KEY_FILE_NAME), toLocation);
					FileUtils.copyFileToDirectory(new File(SECONDARY_KEY_PATH + MASTER_KEY_IV_FILE_NAME), toLocation);
				} catch (IOException copyException) {
					logger.log(Level.SEVERE, "Exception while copying master keys from secondary location to primary Location {0}",copyException.getLocalizedMessage());
				}
            } catch (IOException ex) {
            	logger.log(Level.SEVERE, "Exception while fetching master keys from secondary location",ex.getLocalizedMessage());
            	logger.log(Level.SEVERE, ":: MASTER KEYS WAS DELETED ::");
            }
        }
        // Both arrays are non-null only when key and IV were read in the same attempt; any other
        // outcome returns null.
        if(masterKey != null && masterIv != null) {
        	// The same key and IV are passed for both pairs of constructor arguments.
        	kmsAgent = new KMSAgentMaster(masterKey, masterIv, masterKey, masterIv);
        }
        return kmsAgent;
    }
}
