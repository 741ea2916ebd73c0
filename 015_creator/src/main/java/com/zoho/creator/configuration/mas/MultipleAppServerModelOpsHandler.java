/*
 * Implements the operations for a setup with several app servers. Most methods hand off to
 * MASInstallationSettings or to the MASCommonStorageManager singleton, which holds the shared
 * files, the shared product version and the patch folder. Several operations do nothing when
 * InstallationSettings reports a standalone IAM server. checkAndUpdatePPMInCommonStorage compares
 * this server's version, read from the update conf XML, with the shared version. On a mismatch it
 * starts an interactive console flow that either applies the shared patch and restarts the server,
 * or stops it. The restore methods copy cluster fields and the architecture from a restored conf
 * JSON into the CreatorOPConfJson singleton.
 */
package com.zoho.creator.configuration.mas;

import com.adventnet.mfw.ConsoleOut;
import com.zoho.conf.Configuration;
import com.zoho.creator.configuration.AppServerModelOpsHandler;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.InstallationSettings;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.OPConstants.CommonFiles;
import com.zoho.creator.configuration.handler.redis.RedisConfigurer;
import com.zoho.creator.onpremise.sync.OPServerSynchronizer;
import com.zoho.creator.onpremise.util.CreatorOPMetaDataInfo;
import com.zoho.servicelauncher.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class MultipleAppServerModelOpsHandler implements AppServerModelOpsHandler {

    private static final Logger LOGGER = Logger.getLogger(MultipleAppServerModelOpsHandler.class.getName());


    @Override
    public boolean checkForConfUpdatesAndSync(boolean stopWrapper) throws Exception {
        return MASInstallationSettings.checkForConfUpdatesAndSync(stopWrapper);
    }

    @Override
    public void checkAndUpdatePPMInCommonStorage() throws Exception {
        // Standalone IAM servers skip the check entirely, and so does Windows, so the interactive
        // patch flow only runs on other OS types. Any non-zero comparison result triggers it,
        // whether this server is older or newer than the shared version.
        if (!InstallationSettings.isStandAloneIAM()) {
            // Reads the value attribute of the property element whose name attribute is
            // ProductVersion.
            String version = Util.getAttrValueFromXML(OPConstants.UPDATE_CONF_XML, "property", "name", "ProductVersion", "value");
            if (!OPConstants.OSType.isWindows() && Util.compareProductVersion(version, MASCommonStorageManager.getInstance().getProductVersion()) != 0) {
                checkAndUpdatePPM(version);
            }
        }
    }

    @Override
    public void sync(boolean toSharedFiles, boolean copyConfFiles) throws Exception {
        MASInstallationSettings.sync(toSharedFiles,copyConfFiles,false);
    }

    @Override
    public void switchMDItoONDemand() {
        // The server registers with OPServerSynchronizer and switches metadata info to dynamic
        // module reload only when Redis is configured; without Redis the method does nothing.
        RedisConfigurer redisConfigurer = new RedisConfigurer();
        if (redisConfigurer.isConfigured()) {
            OPServerSynchronizer.INSTANCE.registerServer();
            try {
                CreatorOPMetaDataInfo.enableDynamicModuleMDIReload();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while enabling Dynamic Module Reload in CreatorOPMetaDataInfo", e);
				// The checked failure is rethrown unchecked because this method declares no
				// checked exceptions.
				throw new RuntimeException(e);
			}        
        }
    }
    @Override
    public boolean replicateDynamicConfFiles(boolean toCommonStorage, int type) {
        if (!InstallationSettings.isStandAloneIAM()) {
            try {
                MASCommonStorageManager commonStorage = MASCommonStorageManager.getInstance();
                switch (type) {
                    case 1: {
                        commonStorage.copyCommonFile(toCommonStorage, CommonFiles.LICENSE);
                        LOGGER.log(Level.SEVERE, "[replicateDynamicConfFiles] License file synced with common storage using Server Synchronizer");
                        return true;
                    }
                    case 2: {
                        commonStorage.copyCommonFile(toCommonStorage, CommonFiles.KEYSTORE);
                        commonStorage.copyCommonFile(toCommonStorage, CommonFiles.CA_CERTS);
                        LOGGER.log(Level.SEVERE, "[replicateDynamicConfFiles] SSL files synced with common storage using Server Synchronizer");
                        return true;
                    }
                    case 3: {
                        commonStorage.copyCommonFile(toCommonStorage, CommonFiles.CA_CERTS);
                        LOGGER.log(Level.SEVERE, "[replicateDynamicConfFiles] TrustStorage synced with common storage using Server Synchronizer");
                        return true;
                    }
                    default:
                        LOGGER.log(Level.SEVERE, "Unsupported type copy operation called in replicateDynamicConfFiles : {0}", type);
                        break;
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception on trying to replicate configurations to shared Storage", e);
                return false;
            }
        }
        return false;
    }

    @Override
    public void updateModulesBasedOnServerType() throws Exception {
        // The module set number depends on the server's role. A standalone IAM server passes 1,
        // which is logged as removing the AppCreator modules. Every other server passes 2, which
        // is logged as removing the IAM modules.
        if(InstallationSettings.isStandAloneIAM()) {
            MASInstallationSettings.updateModules(false, 1);
            LOGGER.log(Level.SEVERE, " :: Removing the AppCreator Modules :: ");
        }
        else {
            MASInstallationSettings.updateModules(false, 2);
            LOGGER.log(Level.SEVERE, " :: Removing the IAM Modules :: ");
        }
    }

    @Override
    public boolean isDBMetaAndDataUpdated(String oldVersion){
        // Returns true when the isDBMetaAndDataUpdated setting is true, or when a server that is
        // not standalone IAM has an oldVersion different from the shared version. For example,
        // with the setting false, an oldVersion that differs from the shared one gives a non-zero
        // compare, so the result is true.
        return Configuration.getBoolean("isDBMetaAndDataUpdated", "false") || (!InstallationSettings.isStandAloneIAM() && (Util.compareProductVersion(oldVersion, MASCommonStorageManager.getInstance().getProductVersion()) != 0));
    }

    @Override
    public void handleRestoreConfJSON(CreatorOPConfJson restoreConfJSON) {
        LOGGER.log(Level.SEVERE,"[RESTORE CONF JSON] handling MAS Specific Restore case started");
        // The scheduler id, IAM id, server list and conf version are always taken from the
        // restored JSON. The server id is taken only when the restored one is non-zero, so a
        // restored id of 0 keeps the local id.
        CreatorOPConfJson.getInstance().setSchedulerServerId(restoreConfJSON.getScheduleServerId());
        if (restoreConfJSON.getServerId() != 0) {
            CreatorOPConfJson.getInstance().setServerId(restoreConfJSON.getServerId());
        }
        CreatorOPConfJson.getInstance().setIAMServerId(restoreConfJSON.getIAMServerId());
        CreatorOPConfJson.getInstance().setAllServers(restoreConfJSON.getAllServers());
        CreatorOPConfJson.getInstance().setConfVersion(restoreConfJSON.getConfVersion());
        LOGGER.log(Level.SEVERE,"[RESTORE CONF JSON] handling MAS Specific Restore case completed");
    }

    @Override
    public void restoreArch(CreatorOPConfJson localConfJSON, CreatorOPConfJson restoreConfJSON) throws Exception {
        // Compares the restored architecture with the local one. Standalone IAM is configured only
        // when the restored JSON is standalone IAM and the local one is not; standalone Creator
        // follows the same rule. Any other combination falls through to the non-standalone Creator
        // configuration.
        if (restoreConfJSON.isStandAloneIAM() && !localConfJSON.isStandAloneIAM()) {
            MASInstallationSettings.configureStandaloneIAM();
            LOGGER.log(Level.SEVERE,"[RESTORE CONF JSON] CONFIGURED AS A STANDALONE IAM");
        } else if (restoreConfJSON.isStandAloneCreator() && !localConfJSON.isStandAloneCreator()) {
            MASInstallationSettings.configureStandaloneCreator(true);
            LOGGER.log(Level.SEVERE,"[RESTORE CONF JSON] CONFIGURED AS A STANDALONE CREATOR");
        } else {
            MASInstallationSettings.configureAsNonStandaloneCreator(true);
            LOGGER.log(Level.SEVERE,"[RESTORE CONF JSON] CONFIGURED AS A NON STANDALONE CREATOR");
        }
    }

    @Override
    public void updateProductVersionInCommonStorage(String version) throws Exception {
        MASCommonStorageManager.getInstance().updateProductVersion(version);
    }

    @Override
    public boolean isLicenseFileExistsInCommonStorage() {
        return MASCommonStorageManager.getInstance().isFileExists(true,CommonFiles.LICENSE);
    }

    @Override
    public void copyLicenseFileToLocalStorage(String licenseFilePath) throws Exception {
        MASCommonStorageManager.getInstance().copyCommonFileToLocalSecondaryPath(CommonFiles.LICENSE, licenseFilePath);
    }

    @Override
    public void copyPPMFilesToCommonStorage(String localPatchPath, String ...dependentFiles) throws Exception {
        MASCommonStorageManager.getInstance().copyPPMFilesToCommonStorage(localPatchPath, dependentFiles);
    }

    /**
     * Prints the mismatch warning, and then, if the shared patch folder exists, asks Y/N until it
     * gets a usable answer. Y/YES and N/NO are accepted in any case, and any other input asks
     * again. Yes applies the patch: exit code 0 restarts the server, and any other code stops it
     * with that code. No, a missing patch folder, or any exception stops the server with -1.
     */
    private void checkAndUpdatePPM(String version) throws Exception {
        try {
            // \033[31m turns console text red and \033[0m resets the colour.
            ConsoleOut.print("\033[31m \n THE CURRENT SERVER VERSION " + version + " IS MISMATCHED WITH REST OF THE SERVERS " + MASCommonStorageManager.getInstance().getProductVersion() + ", PLEASE UPDATE THIS SERVER TO VERSION " + MASCommonStorageManager.getInstance().getProductVersion() + "\n\033[0m");
            String patchFolder = MASCommonStorageManager.getInstance().getPatchFolderPath();
            if (Util.isFileExisting(true, patchFolder)) {
                Integer option = null;
                BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
                do {
                    String msg = "\033[31m \n THE UPDATE FOR " + MASCommonStorageManager.getInstance().getProductVersion() + " IS AVAILABLE IN THE SHARED FOLDER . DO YOU LIKE TO UPDATE (Y/N) \033[0m";
                    ConsoleOut.print(msg);
                    String value = br.readLine();
                    if(value.equalsIgnoreCase("N") || value.equalsIgnoreCase("NO")){
                        option = 1;
                    } else if(value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("YES")){
                        option = 0;
                    }
                }while (option == null);
                br.close();
                if (option == 0) {
                    LOGGER.severe(" :: Going Apply patch in Shared Folder :: ");
                    // FileUtils.copyFileToDirectory overwrites any same-named file already in the
                    // conf directory. Both files are in place before the update script is started.
                    FileUtils.copyFileToDirectory(new File(patchFolder + File.separator + "manageengine.keystore"), new File(OPConstants.CONF_PATH));
                    FileUtils.copyFileToDirectory(new File(patchFolder + File.separator + "um_instance.config"), new File(OPConstants.CONF_PATH));
                    // The command line is split on whitespace into separate arguments, and the
                    // script is resolved against the process's working directory. Merging stderr
                    // into stdout lets the loop below echo both streams.
                    Process process = new ProcessBuilder(("sh UpdateManager.sh -c -option i -ppmPath " + patchFolder + File.separator + "ProductPatch.ppm").split("\\s+")).redirectErrorStream(true).start();
                    BufferedReader scriptOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    // The script's output is read to the end before waitFor, so the child process
                    // cannot block on a full output pipe.
                    while ((line = scriptOut.readLine()) != null) {
                        ConsoleOut.println(line);
                    }
                    scriptOut.close();
                    int exitCode = process.waitFor();
                    LOGGER.severe(" :: Finished Applying Patch with exitCode " + exitCode + " :: ");
                    if(exitCode == 0){
                        Util.restartServer();
                    }else{
                        Util.stopServer(exitCode);
                    }
                } else {
                    Util.stopServer(-1);
                }
            } else {
                LOGGER.log(Level.SEVERE, ":: The Server Version is Mismatched and no patch is found in Location ::{0} \n :: Please contact support for more help ::", new Object[]{patchFolder});
                Util.stopServer(-1);
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, ":: ERROR OCCURRED WHILE TRY TO UPDATE THE SERVER :: ", e);
            Util.stopServer(-1);
        }
    }
}
