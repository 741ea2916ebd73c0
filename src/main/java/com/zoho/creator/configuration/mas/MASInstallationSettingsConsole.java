/*
 * Runs the console setup for a multiple app server install, built on the base
 * InstallationSettingsConsole, and works from the inherited fields yetToColdStart, optionsMap,
 * msg, maxOption and out. onBoardMAS picks one of three paths: join as an additional server,
 * configure a first server (standalone Creator, standalone IAM or non-standalone), or upgrade a
 * running single server by copying its files to a shared folder. showActionsAndGetChoice builds
 * the menu once, checks or recovers common storage, and on a warm non-IAM server takes the
 * common-storage lock that unlockScriptEdit later releases. doActionWithThisChoice handles action
 * codes 6, 9, 11 and 12 here and passes the rest to the base class; syncBeanIfWarmStart then
 * pushes the changes to common storage.
 */
package com.zoho.creator.configuration.mas;

import com.zoho.creator.configuration.ConsoleConstants;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.InstallationSettings;
import com.zoho.creator.configuration.InstallationSettingsConsole;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.handler.filestorage.azure.AzureAccFileStorageConfigurer;
import com.zoho.creator.configuration.handler.filestorage.azure.AzureMIFileStorageConfigurer;
import com.zoho.creator.configuration.handler.filestorage.folder.SharedFolderFileStorageConfigurer;
import com.zoho.creator.configuration.info.RedisConf;
import com.zoho.creator.configuration.redis.RedisConnectionManager;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Overrides the base console's hooks so that each step also covers shared storage, the locking of
 * the configuration file and syncing across the server group.
 */
public class MASInstallationSettingsConsole extends InstallationSettingsConsole {

    private static final Logger LOGGER = Logger.getLogger(MASInstallationSettingsConsole.class.getName());

    /**
     * Replaces the base confirmation step with a log entry, so this console asks no onboarding
     * question here.
     */
    @Override
    protected void getMASOnBoardConformationAndDo() {
        LOGGER.log(Level.INFO, "Skipping onBoard for MultipleAppServer setup");
    }

    @Override
    public void onBoardMAS() throws Exception {
        // yetToColdStart is inherited; true means this installation has not been started yet, so
        // it can still join a group or be configured from scratch.
        if (yetToColdStart) {
            // The mode is switched on before either branch so the steps below run in multiple app
            // server mode; their failure paths switch it back off before exiting.
            MASInstallationSettings.switchMultipleAppServer(true);
            if (getConfirmationFromConsole("Is this an additional Creator Server(First installation already done & configured as Creator and started. This is an additional server)? (Y/N)")) {
                configureAsAdditionalServer();
            } else {
                // Passing true marks an initial configuration: a standalone choice removes the
                // default DEK, and configureCreatorServer runs the full host, DB, cache, storage
                // and scheduler setup.
                configureMASArchType(true);//Configuring important data like DEK, File Storage, DB Details for MAS
                InstallationSettings.save();//Just making sure that configurations are saved before starting the server for the first time
            }
        } else {
            // On a server that has already run, the only supported path is upgrading the original
            // single server; answering N ends the process with status 0.
            if (getConfirmationFromConsole("Note : \n" +
                    "   You are trying to upgrade your existing Single App Server setup to Multiple App Server Mode.\n" +
                    "   Is this your old server? (Y/N)")) {
                MASInstallationSettings.switchMultipleAppServer(true);
                // The copy must come first: configureCreatorServer checks common storage
                // reachability and, on a warm start, exits if it is unreachable instead of
                // configuring it.
                copyZCFSAndConfigure();
                configureCreatorServer(false, true);
                // Sync runs last so that it carries the mode, storage and server settings made by
                // the two calls above.
                MASInstallationSettings.sync(true, true, false);
            } else {
                out.println("Exiting...");
                System.exit(0);
            }
        }
    }

    @Override
    protected int showActionsAndGetChoice() throws Exception {
        // The menu text and option map are built only on the first call; later calls reuse msg and
        // optionsMap, so the storage check and the lock below also happen once per run.
        if (optionsMap == null) {
            // optionsMap maps the displayed index to an action code; maxOption starts at the map
            // size, so the printed list must have as many entries as the map.
            if(InstallationSettings.isStandAloneIAM()){
                msg = "       *********  IAM Configuration *********\n\n" +
                        "           1. View all Configurations\n" +
                        "           2. Update Creator URL\n" +
                        "           3. Update IAM URL\n" +
                        "           4. Modify Installation Details\n" +
                        "           5. Update DB Configuration\n";
                optionsMap = ConsoleConstants.UIOptions.iamOptionsMap;
                maxOption = ConsoleConstants.UIOptions.iamOptionsMap.size();
            } else {
                // On a warm start the shared conf files must also exist. On a cold start
                // unreachable storage is configured on the spot and true is returned, so this
                // block is entered only when a warm server finds storage unreachable or its conf
                // files missing.
                if(!validateCommonFileStorage(!yetToColdStart)){
                    //when this is true it's obvious that redis or FileStorage is not available
                    boolean isRecovered = false;
                    // The recovery routine runs when the chosen option matches the common storage
                    // type already configured.
                    int storageOption = getIntegerFromConsole("Choose the common file storage option to be used : \n 1.Network Shared Folder \n 2.Redis \n", 1, 2);
                    // Recovery runs only when the answer matches the stored type. For example,
                    // with SHARED_FOLDER stored and 2 chosen, neither branch runs, isRecovered
                    // stays false and the exception below is thrown.
                    if (storageOption == 2 && CreatorOPConfJson.getInstance().getCommonStorageType() == OPConstants.CommonStorageType.REDIS) {
                        isRecovered = recoverRedis();
                    }
                    else if (storageOption == 1 && CreatorOPConfJson.getInstance().getCommonStorageType() == OPConstants.CommonStorageType.SHARED_FOLDER) {
                        isRecovered = recoverSharedFolder();
                    }
                    // A failed recovery aborts the menu, because every later action reads from or
                    // syncs to common storage.
                    if(!isRecovered){
                        throw new Exception("Common File Storage not accessible");
                    }
                    //Sync if any configuration changes are done with higher version than common
                    if (MASInstallationSettings.areCommonFilesAvailable()) {
                        // Only a result of -1 triggers the push, which the log message below
                        // describes as the local configuration being higher; any other result
                        // leaves common storage as it is.
                        if (MASInstallationSettings.compareConfVersionWithCommonJson() == -1) {
                            MASInstallationSettings.sync(true, true, true);
                            LOGGER.log(Level.SEVERE, "Higher Configuration is present sync completed from local storage to common storage");
                        }
                    } else {
                        //Sync configuration available in local to common storage
                        MASInstallationSettings.sync(true, true, true);
                        LOGGER.log(Level.SEVERE, "Configuration is not present sync completed from local storage to common storage");
                    }
                }
                msg = "   **********  Creator Configuration  ***********\n\n" +
                        "           1. View all Configurations\n" +
                        "           2. Update Creator URL\n" +
                        "           3. Update IAM URL\n" +
                        "           4. Update Static Server URL\n" +
                        "           5. Modify Installation Details\n" +
                        "           6. Scheduler configuration\n" +
                        "           7. Change Cache Type\n" +
                        "           8. Update DB Configuration\n" +
                        "           9. Modify Creator File Storage\n" +
                        "          10. Update Redis Server Details\n";
                // The map objects come from ConsoleConstants, so the put calls below add entries
                // to that same shared map instance.
                optionsMap = ConsoleConstants.UIOptions.creatorOptionsMap;
                maxOption = ConsoleConstants.UIOptions.creatorOptionsMap.size();
            }
            
            // Extra entries are numbered after the base list. For example, on a cold Creator
            // server with a 10-entry map, "Change MAS Model" is index 11 for action 11, and Exit
            // becomes index 12 for action 13.
            if (yetToColdStart) {
                msg += ConsoleConstants.getConsoleString(++maxOption, "Change MAS Model\n");
                optionsMap.put(maxOption, 11);
            } else if (!InstallationSettings.isStandAloneIAM()) {
                // The lock keeps two servers in the group from running the script at once. It is
                // taken only on a warm non-IAM server, which is the same condition
                // unlockScriptEdit uses to release it.
                if(!MASCommonStorageManager.getInstance().lock()) {
                    out.println("Another server instance in the server group running the configuration script");
                    throw new Exception("Unable to lock the configuration file");
                }
                // Configuration changes from other servers are pulled in after the lock is held
                // and before any option is shown, so edits start from the group's latest state.
                MASInstallationSettings.checkForConfUpdatesAndSync(false);
                // Reverse sync is action 12. A warm standalone IAM server gets neither extra
                // entry, so its Exit is index 6 for action 13.
                msg += ConsoleConstants.getConsoleString(++maxOption, "Reverse Sync Configurations\n");
                optionsMap.put(maxOption, 12);
            }
            
            optionsMap.put(++maxOption, 13);
            msg +=  ConsoleConstants.getConsoleString(maxOption, "Exit") + "\n\nEnter your choice's index :";
        }
        // The typed index is limited to 1..maxOption and then translated through optionsMap, so
        // callers receive the action code and not the displayed number.
        return optionsMap.get(getIntegerFromConsole(msg, 1, maxOption));
    }

    /**
     * Cold starts never sync. Action codes 1 and 13 change nothing, so they are skipped; codes 2
     * and 3 also push the conf files, and every other code pushes only the other synced data.
     */
    @Override
    protected void syncBeanIfWarmStart(int choice) throws Exception {

        //Sync core files with common storage if not cold start
        if (!yetToColdStart) {
            if (choice != 1 && choice != 13) {
                boolean confFileSyncRequired;
                confFileSyncRequired = choice == 2 || choice == 3;
                MASInstallationSettings.sync(true, confFileSyncRequired, false);
            }
        }
    }

    @Override
    protected void configureMetaCache(OPConstants.CacheType cacheType) throws Exception{
        // Delegates directly to the static InstallationSettings implementation with no
        // MAS-specific handling.
        InstallationSettings.configureMetaCache(cacheType);
    }

    @Override
    protected void unlockScriptEdit() {
        // Mirrors the lock condition in showActionsAndGetChoice, so unlock is attempted only when
        // a lock could have been taken.
        if(!yetToColdStart) {
            //Unlocking the conf file in Redis
            if(!InstallationSettings.isStandAloneIAM()){
                // An unlock failure is logged and swallowed, so the script can still finish.
                try {
                    MASCommonStorageManager.getInstance().unlock();
                    LOGGER.log(Level.INFO, "Unlocked the configuration file in Redis");
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Exception occurred while unlocking the configuration file in Redis", e);
                }
            }
        }
    }

    @Override
    protected void doActionWithThisChoice(int choice) throws Exception {
        // Only codes 6, 9, 11 and 12 take a MAS-specific path; 11 reaches configureMASArchType
        // with false because it comes from the menu, not from the first onboarding.
        switch (choice) {
            case 6:
                configureSchedulerServer();
                break;
            case 9:
                configureCreatorFileStorage();
                break;
            case 11:
                configureMASArchType(false);
                break;
            case 12:
                reverseSync();
                break;
            default:
                super.doActionWithThisChoice(choice);
        }
    }


    /**
     * Prints the two deployment models, then asks for a model. Standalone asks a second question,
     * Creator or IAM; non-standalone goes directly to configureCreatorServer with isStandalone
     * false.
     */
    private void configureMASArchType(boolean isInitialConfiguration) throws Exception {
        out.println("       Standalone Model      : Install Creator in a machine, run this script & configure as Standalone IAM and start the service\n" +
                "                               Then install Creator in another machine, run this script & configure as Standalone Creator and start the service\n" +
                "                               Then install Creator in all the other machines and run this script & configure as additional server. Configurations done in the first standalone Creator installation will be used automatically!\n" +
                "       Non-Standalone Model  : Install Creator in a machine, run this script & configure it as MAS non-standalone mode and start the service\n" +
                "                               Then install Creator in all the other machines and and run this script & configure as additional server. Configurations done in the first installation will be used automatically!" +
                "\n\n" +
                "                               In both cases IAM redirection should be handled in Load Balancer\n");

        switch (getIntegerFromConsole("                  --------- Choose Architecture Model ---------\n" +
                        "                       1. Standalone Model (Recommended for Heavy load requirements) \n" +
                        "                       2. Non-Standalone Model"
                , 1, 2)) {
            case 1:
                // The default DEK is removed only on the first configuration, so a later model
                // change from the menu keeps the existing key.
                if(isInitialConfiguration) {
                    //If initial configuration remove the default DEK
                    InstallationSettings.removeDefaultDEK();
                }
                switch (getIntegerFromConsole("   1. Configure as Creator Server \n" +
                                "   2. Configure as IAM Server\n"
                        , 1, 2)) {
                    case 1:
                        configureCreatorServer(true, isInitialConfiguration);
                        break;
                    case 2:
                        configureStandaloneIAM();
                        break;
                }
                break;
            case 2:
                configureCreatorServer(false, isInitialConfiguration);
                break;
        }
    }

    private void configureCreatorServer(boolean isStandalone, boolean isInitialConfiguration) throws Exception{
        //Configuring Data Encryption Key First & start using & store data in sharedFS only after configuring DEK
        configureDataEncryptionKey();
        // On a cold start this returns true even when storage was unreachable, because
        // validateCommonFileStorage configures it first. On a warm start, unreachable storage
        // leads to the else branch, which leaves MAS mode and exits.
        if(validateCommonFileStorage(false)) {
            // Read before updateCreatorMASMode changes the role, so a server that was standalone
            // IAM until now also gets the full setup below.
            boolean isStandaloneIAM = InstallationSettings.isStandAloneIAM();
            updateCreatorMASMode(isStandalone);
            if(isInitialConfiguration || isStandaloneIAM){
                configureHostInfo(5);
                // Host info code 3 is configured only when the call for code 2 returns true.
                if (configureHostInfo(2)) {
                    configureHostInfo(3);
                }
                configureHostInfo(4);
                configureDB();
                configureCache();
                configureCreatorFileStorage();
                configureSchedulerServer();
                if(isStandalone) {
                    out.println("Please start the first installation of Creator server once and then configure other Creator servers!\n");
                }
            }
        }else{
            out.println("It is not possible to configure MAS without shared storage Folder!");
            out.println("Disabling MultipleAppServer mode and configuring as SingleAppServer");
            MASInstallationSettings.switchMultipleAppServer(false);
            if (yetToColdStart) {
                out.println("If you plan to use this setup in SingleAppServer Mode, as the setup has no data please kindly reinstall the setup once as many configurations might have been updated!");
            }
            // The process ends with status 0, so nothing after this call runs.
            System.exit(0);
        }
    }

    private void configureAsAdditionalServer() throws Exception {
        // Common storage is configured first because the additional server gets all of its
        // settings from it.
        configureCommonFileStorage();
        // Validation fails when the first installation has not yet written its shared files; in
        // that case the server leaves MAS mode and the process exits.
        if(MASInstallationSettings.validateCommonFileStorage(false, true, false)) {
            MASInstallationSettings.configureAdditionalServer();
            // Recomputed after the shared configuration is applied, so later steps in this run use
            // the start state that configureAdditionalServer produced.
            yetToColdStart = !Util.isWarmStart();
            // The scheduler is offered only when no server in the group holds it, since
            // configureSchedulerServer enforces a single scheduler server.
            if(!InstallationSettings.isSchedulerConfigured()) {
                configureSchedulerServer();
            }
            // The DEK is entered after the shared configuration is in place, so its decryption
            // check can run against that configuration.
            configureAdditionalServerDataEncryptionKey();
            // Sync runs only after every step above has completed without an exception.
            MASInstallationSettings.sync(true, false, false);
        }else{
            out.println("Please start the first installation of Creator server once and then configure other Creator servers!\n");
            LOGGER.info("Please start the first installation of Creator server once and then configure other Creator servers!\n");
            MASInstallationSettings.switchMultipleAppServer(false);
            System.exit(0);
        }
    }

    private void updateCreatorMASMode(boolean isStandAloneMode) throws Exception {
        // Switching to standalone Creator is skipped when it is already set, so a repeat run only
        // prints a notice; the non-standalone path always reapplies the mode.
        if(isStandAloneMode){
            if(CreatorOPConfJson.getInstance().isStandAloneCreator()) {
                out.println(MessageFormat.format("\nThis server is already configured as standalone {0}!", "Creator"));
            }else{
                MASInstallationSettings.configureStandaloneCreator(true);
                out.println("This installation is configured to be used as Creator!");
            }
        } else {
            MASInstallationSettings.configureAsNonStandaloneCreator(true);
        }
    }

    private void configureStandaloneIAM() throws Exception {
        // An existing standalone IAM server is left unchanged; otherwise the role is set first,
        // followed by host info, DEK and DB only, with no cache, file storage or scheduler setup.
        if(InstallationSettings.isStandAloneIAM()) {
            out.println(MessageFormat.format("\nThis server is already configured as standalone {0}!", "IAM"));
        }else {
            MASInstallationSettings.configureStandaloneIAM();
            configureHostInfo(5);
            if (configureHostInfo(2)) {
                configureHostInfo(3);
            }
            configureDataEncryptionKey();
            configureDB();
            out.println("This installation is configured to be used as IAM!");
        }
    }

    private void configureSchedulerServer() throws Exception {
        // In the non-standalone model only a message is printed and the scheduler setting is not
        // touched.
        if (!CreatorOPConfJson.getInstance().isStandalone()) {
            out.println("\nCurrent Model - MultipleAppServers_Non-standalone_Model. In this model we can only use schedule Engine in the Creator Server where IAM is bundled!");
        } else {
            out.println("\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n" +
                    "                      Configuring Scheduler Server\n" +
                    "----------------------------------------------------------------------------------------------------------------------------------------------------------\n" +
                    "                      ");
            out.println("\n****** IMPORTANT : In Multiple App Servers setup, we should use (only)one server for scheduler operations ******");
            // Three cases: this server holds the scheduler and may release it; another server
            // holds it, so its host and directory are shown and nothing changes; or no server
            // holds it and this one may take it.
            if (InstallationSettings.isSchedulerServer()) {
                out.println("Schedule Engine is Enabled in this server!");
                if (getConfirmationFromConsole("Disable schedule engine in this server? (Y/N)")) {
                    InstallationSettings.configureScheduler(false);
                }
            } else if (InstallationSettings.isSchedulerConfigured()) {
                out.println(MessageFormat.format(" Configured scheduler server host: {0} Installation_Dir:{1}\nThe above server is already configured to be used for scheduler operations\nPlease disable scheduler in that server first to enable another server to be used for scheduled operations!",
                        CreatorOPConfJson.getInstance().getSchedulerServerInfo().getHostname(),
                        CreatorOPConfJson.getInstance().getSchedulerServerInfo().getInstallationDir())
                );
            } else if (getConfirmationFromConsole("Use this server for scheduler operations? (Y/N) ")) {
                InstallationSettings.configureScheduler(true);
                out.println("Schedule Engine is Enabled in this server!");
            }
            // Checked again after the prompts, so declining in either prompt still produces the
            // warning.
            if (!InstallationSettings.isSchedulerConfigured()) {
                out.println("\n****** IMPORTANT : In Multiple App Servers setup, we should use (only)one server for scheduler operations ******\n"
                        +"****** NOTE : Seems a server is yet to be configured to be used for scheduler operations. Please configure any one of the servers before using the product ******\n");
            }
        }
    }

    //Compare whether the data encryption Key is correct before Installing other additional servers
    private void configureAdditionalServerDataEncryptionKey() throws Exception{
        // The loop ends only when a key passes both the Base64 check and the decryption check. Any
        // exception prints its message and asks again, and the key is saved only after the loop
        // ends.
        out.println("\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n" +
                "                      Data Encryption Key Configuration\n" +
                "----------------------------------------------------------------------------------------------------------------------------------------------------------\n" +
                "                      ");
        boolean isValidDEK = false;
        String dataEncryptionKey = null;
        while (!isValidDEK) {
            try {
                dataEncryptionKey = getStringFromConsole("Enter the Data Encryption Key configured in the Initial Creator Server : ", false);
                InstallationSettings.validateBase64DEK(dataEncryptionKey);
                InstallationSettings.validateDecryption(dataEncryptionKey);
                // Only the masked form of the key is written to the log.
                LOGGER.log(Level.SEVERE, "Additional Server DEK Configuration TimeStamp : {0}, DEK : {1}", new Object[]{System.currentTimeMillis(), getMaskedDEK(dataEncryptionKey)});
                isValidDEK = true;
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception Occurred while validating DEK : Exception {0}", e);
                out.println("DEK Configuration Failed due to : " + e.getMessage());
            }
        }
        InstallationSettings.configureDEK(dataEncryptionKey);
    }

    private void copyZCFSAndConfigure() throws Exception {
        // The user confirms this path; the current local file storage directory is then copied
        // into it.
        String sharedFSPath = getSharedStorageDirectoryPath();

        // Only after a successful copy do common storage and Creator file storage both point at
        // the same shared path; a failed copy leaves MAS mode and exits with status 0.
        if (Util.copyFolder(CreatorOPConfJson.getInstance().getFileStorageDirectory(), sharedFSPath)) {
            InstallationSettings.configureCommonStorageSharedFolder(sharedFSPath);
            OPConstants.CreatorFileStorageType creatorFileStorageType = OPConstants.CreatorFileStorageType.SHARED_FOLDER;
            creatorFileStorageType.setCreatorFileStorage(new SharedFolderFileStorageConfigurer(sharedFSPath));
            InstallationSettings.configureCreatorFileStorage(creatorFileStorageType);
        } else {
            out.println("There were some errors while copying DFS files to new folder. Please check the log or contact support.");
            MASInstallationSettings.switchMultipleAppServer(false);
            System.exit(0);
        }
    }

    /**
     * Asks repeatedly until an existing path is entered and confirmed; declining the confirmation
     * asks again. Null is returned only when an exception ends the loop, and that exception is
     * logged.
     */
    private String getSharedStorageDirectoryPath(){
        try {
            while (true) {
                String storageDir = getStringFromConsole("Please enter the mount path of network shared disk/folder to use for file storage : ", false);
                // Trimming makes an entry like " /mnt/share " the same as "/mnt/share" for the
                // existence check and the stored value.
                storageDir = storageDir.trim();//To avoid whitespace errors
                if (Util.isFileExisting(true, storageDir)) {
                    // Absolute paths are compared so a relative entry that resolves to the server
                    // home is caught too; this is only a warning, and the path can still be
                    // confirmed.
                    if (new File(storageDir).getAbsolutePath().equals(new File(OPConstants.SERVER_HOME).getAbsolutePath())) {
                        out.println("Seems Service installation path is specified!");
                    }
                    if (getConfirmationFromConsole("Is this the network shared folder to be used by all the servers in MAS for File Storage? (Y/N)")) {
                        LOGGER.log(Level.INFO, "Entered shared File Storage directory path : {0}", storageDir);
                        return storageDir;
                    }
                } else {
                    out.println(MessageFormat.format("File Storage dir : {0} \nThe above file storage directory unreachable.", storageDir) + "\nPlease try again!");
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while fetching file storage path : ", e);
        }
        return null;
    }

    private void reverseSync() throws Exception {
        // Without the shared files nothing can be pulled, so this returns early without touching
        // local settings.
        if(!MASInstallationSettings.areCommonFilesAvailable()) {
            out.println("Files to be synced not available in File Storage. Please cold start the initial Creator installation once and try again!");
            return;
        }
        boolean copyConfFiles = false;
        // On a cold start the conf files are always copied; on a warm start the user decides.
        if (yetToColdStart) {
            copyConfFiles = true;
        } else if (getConfirmationFromConsole("Copy common configuration files too while reverse sync? (Y/N)")) {
            copyConfFiles = true;
        }
        MASInstallationSettings.reverseSyncAndConfigure(copyConfFiles, false);
    }

    /**
     * Returns true when storage is reachable and, if checkCommonConfFiles is set, the shared conf
     * files exist. When storage is unreachable, a cold start configures new storage and returns
     * true, while a warm start prints the configured directory and returns false.
     */
    private boolean validateCommonFileStorage(boolean checkCommonConfFiles) throws Exception{
        //Common Storage type can be Redis or a Network Shared Folder
        if (isCommonFileStorageReachable()) {
            LOGGER.log(Level.SEVERE, "[validateCommonFileStorage] File Storage is reachable");
            if (checkCommonConfFiles) {
                if (MASInstallationSettings.areCommonFilesAvailable()) {
                    return true;
                } else {
                    out.println("Shared conf Files not available in the shared storage Folder!");
                    return false;
                }
            }
            return true;
        } else if (yetToColdStart) {
            // True is returned after configuring, without checking again that the new storage is
            // reachable.
            configureCommonFileStorage();
            return true;
        } else {
            out.println(MessageFormat.format("File Storage dir : {0} \nThe above file storage directory unreachable.", CreatorOPConfJson.getInstance().getFileStorageDirectory()));
            out.println("Please ensure it is properly shared and reachable and try again.");
            return false;
        }
    }

    private void configureCommonFileStorage() throws Exception {
        out.println("\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n" +
                "                      Common FileStorage Configuration\n" +
                "----------------------------------------------------------------------------------------------------------------------------------------------------------\n" +
                "                      ");

        out.println("In a multi-app server on-premise setup, CommonStorage (Network Shared Folder) stores shared configurations. When a new server is added or restarted, " +
                "it syncs the latest configuration from CommonStorage, ensuring consistency across all app servers.");

        //Shared Folder is used as Common Storage
        int option = 1;

        switch (option) {
            case 1:
                configureSharedFolderCommonStorage();
                break;
            case 2:
                configureRedisCommonStorage();
                break;
        }

        // The storage manager is reinitialized so its next calls use the settings just saved.
        MASCommonStorageManager.getInstance().reinitializeCommonStorageInstance();
    }

    private void configureSharedFolderCommonStorage(){

        out.println("\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n" +
                "                      Configuring File Storage Path\n" +
                "----------------------------------------------------------------------------------------------------------------------------------------------------------\n" +
                "                      ");

        // A null path, which happens only when prompting throws, leaves the common storage
        // settings unchanged.
        String path = getSharedStorageDirectoryPath();
        if (path != null) {
            path = Util.removeSuffixSeparatorsInFilePath(path);
            InstallationSettings.configureCommonStorageSharedFolder(path);
        }
    }

    private void configureRedisCommonStorage() throws Exception{
        // The Redis connection is saved before the storage type is switched to Redis.
        InstallationSettings.configureRedis(getRedisDetailsAndConfigure());
        InstallationSettings.configureCommonStorageRedis();
    }

    private void configureCreatorFileStorage() throws Exception {
        out.println("\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n" +
                "                      Creator FileStorage Configuration\n" +
                "----------------------------------------------------------------------------------------------------------------------------------------------------------\n" +
                "                      ");

        // On a warm server with storage already set, the current settings are shown and the stored
        // enum's ordinal plus one is used as the option number. This works only if the enum order
        // matches cases 1 to 3 of the overload; that path always passes false, so no jar message
        // is printed.
        if (!yetToColdStart && InstallationSettings.isCreatorFileStorageConfigured()) {
            out.println("Configured File Storage conf :: " + CreatorOPConfJson.getInstance().getCreatorFileStoragePrintString());
            if (getConfirmationFromConsole("Modify the File Storage Configuration? (Y/N)")) {
                LOGGER.log(Level.SEVERE, "Ordinal of Enum constants {0}", CreatorOPConfJson.getInstance().getFileStorageType().ordinal());
                configureCreatorFileStorage(((CreatorOPConfJson.getInstance().getFileStorageType().ordinal()) + 1), false);
            }
        } else {
            String message = "Choose the file storage option to be used : \n 1.Azure Blob MI Type Storage \n 2.Azure Blob Access Key Type Storage";
            int maxOption = 2;
            // Shared folder is offered as Creator file storage only when common storage is also a
            // shared folder.
            if (CreatorOPConfJson.getInstance().getCommonStorageType() == OPConstants.CommonStorageType.SHARED_FOLDER) {
                message += "\n 3.Shared Folder \n";
                maxOption = 3;
            }
            configureCreatorFileStorage(getIntegerFromConsole(message, 1, maxOption), yetToColdStart);
        }
    }

    /**
     * Options 1 and 2 ask for the two container names and then the Azure credentials; option 3
     * uses a shared folder. Any other number only prints a message.
     */
    private void configureCreatorFileStorage(int creatorFileStorageType, boolean isInitialConfiguration) throws Exception {
        switch (creatorFileStorageType) {
            case 1:
                String dFileContainerName = getStringFromConsole("Enter Azure Storage D FILE Container Name : ", false);
                String zFileContainerName = getStringFromConsole("Enter Azure Storage Z FILE Container Name : ", false);
                configureAzureMIFileStorage(dFileContainerName, zFileContainerName);
                // The jar message is printed only on an initial configuration.
                if(isInitialConfiguration) {
                    out.println(ConsoleConstants.ScriptConsoleTexts.CREATOR_AZURE_MI_STORAGE_JAR_ADDITION_MSG);
                }
                break;
            case 2:
                String dFileContainerName01 = getStringFromConsole("Enter Azure Storage D FILE Container Name : ", false);
                String zFileContainerName01 = getStringFromConsole("Enter Azure Storage Z FILE Container Name : ", false);
                configureAzureAccessKeyStorage(dFileContainerName01, zFileContainerName01);
                if(isInitialConfiguration) {
                    out.println(ConsoleConstants.ScriptConsoleTexts.CREATOR_AZURE_ACC_STORAGE_JAR_ADDITION_MSG);
                }
                break;
            case 3:
                configureSharedFolderCreatorFileStorage();
                // Reinitialized after changing the shared folder storage, so the common storage
                // manager uses the updated settings.
                MASCommonStorageManager.getInstance().reinitializeCommonStorageInstance();
                break;
            default:
                out.println("Invalid File Storage Type");
        }
    }

    private void configureSharedFolderCreatorFileStorage() throws Exception {
        out.println("\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n" +
                "                      Configuring File Storage Path\n" +
                "----------------------------------------------------------------------------------------------------------------------------------------------------------\n" +
                "                      ");
        String path;
        // When common storage is already a shared folder, its directory is reused so both storages
        // use one path; otherwise the user is asked for one.
        if (CreatorOPConfJson.getInstance().getCommonStorageType() == OPConstants.CommonStorageType.SHARED_FOLDER) {
            path = CreatorOPConfJson.getInstance().getFileStorageDirectory();
            out.println("Continuing with Network Shared Folder as previously Configured Common Storage Path : "+ path);
        } else {
            path = getSharedStorageDirectoryPath();
        }
        // A null path leaves the Creator file storage settings unchanged.
        if (path != null) {
            path = Util.removeSuffixSeparatorsInFilePath(path);
            OPConstants.CreatorFileStorageType creatorFileStorageType = OPConstants.CreatorFileStorageType.SHARED_FOLDER;
            creatorFileStorageType.setCreatorFileStorage(new SharedFolderFileStorageConfigurer(path));
            InstallationSettings.configureCreatorFileStorage(creatorFileStorageType);
        }
    }


    private void configureAzureMIFileStorage(String dFileContainerName, String zFileContainerName) throws Exception {
        // Only the account name is asked for; no key or connection string is collected for this
        // type.
        String accountName = getStringFromConsole("Enter Azure Storage Account Name : ", false);
        OPConstants.CreatorFileStorageType creatorFileStorageType = OPConstants.CreatorFileStorageType.AZURE_MI;
        creatorFileStorageType.setCreatorFileStorage(new AzureMIFileStorageConfigurer(dFileContainerName, zFileContainerName, accountName));
        InstallationSettings.configureCreatorFileStorage(creatorFileStorageType);
    }

    private void configureAzureAccessKeyStorage(String dFileContainerName, String zFileContainerName) throws Exception {
        String connectionString = getStringFromConsole("Enter Azure Storage Connection String : ", false);
        // The connection string is encrypted before it reaches the configurer, so it is stored
        // encrypted.
        connectionString = InstallationSettings.encrypt(connectionString);
        OPConstants.CreatorFileStorageType creatorFileStorageType = OPConstants.CreatorFileStorageType.AZURE_ACC;
        creatorFileStorageType.setCreatorFileStorage(new AzureAccFileStorageConfigurer(dFileContainerName, zFileContainerName, connectionString));
        InstallationSettings.configureCreatorFileStorage(creatorFileStorageType);
    }

    /**
     * Any exception from the manager is logged and reported as unreachable, so callers only ever
     * see a boolean.
     */
    private static boolean isCommonFileStorageReachable() {
        try {
            return MASCommonStorageManager.getInstance().isCommonFileStorageReachable();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while reaching CommonStorage: {0}", new Object[]{e});
            return false;
        }
    }

    /**
     * Asks for a new shared folder path and reinitializes storage. If Creator file storage is also
     * a shared folder, it is pointed at the new directory so both stay in line. True means the
     * steps ran without an exception; reachability is not checked again here.
     */
    private boolean recoverSharedFolder() {
        out.println("Unable to connect the Network Shared Folder using Configuration mounted path : "+CreatorOPConfJson.getInstance().getFileStorageDirectory());
        boolean isRecovered = false;
        try{
            configureSharedFolderCommonStorage();
            MASCommonStorageManager.getInstance().reinitializeCommonStorageInstance();
            if(CreatorOPConfJson.getInstance().getFileStorageType() == OPConstants.CreatorFileStorageType.SHARED_FOLDER){
                //Update the creator file storage type to be same as updated common storage
                OPConstants.CreatorFileStorageType creatorFileStorageType = OPConstants.CreatorFileStorageType.SHARED_FOLDER;
                creatorFileStorageType.setCreatorFileStorage(new SharedFolderFileStorageConfigurer(CreatorOPConfJson.getInstance().getFileStorageDirectory()));
                InstallationSettings.configureCreatorFileStorage(creatorFileStorageType);
            }
            isRecovered = true;
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, "Unable to recover shared folder common storage : {0}", e);
        }
        return isRecovered;
    }

    /**
     * Repeats until a choice succeeds. Option 1 replaces only the credentials and saves them after
     * verification, option 2 accepts new instance details without verifying them here, option 3
     * re-verifies the saved settings, and option 4 exits with status 1. Exceptions are logged and
     * the menu is shown again.
     */
    private boolean recoverRedis(){
        out.println("Unable to connect the redis instance using configuration : "+CreatorOPConfJson.getInstance().getRedisConf());
        boolean isRecovered = false;

        while (!isRecovered) {
            try{
                int choice = getIntegerFromConsole("Redis recovery options \n" +
                        "1.Change Credentials \n" +
                        "2.Change Redis Instance \n" +
                        "3.Retry with previous configuration \n" +
                        "4.Exit", 1, 4);
                switch (choice) {
                    case 1:
                        String username = getStringFromConsole("Enter Redis server username : ", false);
                        String password = getStringFromConsole("Enter Redis server password : ", false);
                        boolean sslEnabled = getConfirmationFromConsole("Is secure connection enabled in Redis Server? (Y/N)");
                        RedisConf redisConf = CreatorOPConfJson.getInstance().getRedisConf();
                        // Host and port are kept from the saved settings. This copy, used only to
                        // verify, holds the plain password; the saved copy below holds the
                        // encrypted one.
                        RedisConf newRedisConf = new RedisConf(redisConf.getHostName(), redisConf.getPort(), username, password, sslEnabled, false);
                        if (RedisConnectionManager.verifyCredentialsAndAccess(newRedisConf)) {
                            password = InstallationSettings.encrypt(password);
                            InstallationSettings.configureRedis(new RedisConf(newRedisConf.getHostName(), newRedisConf.getPort(), username, password, sslEnabled, true));
                            isRecovered = true;
                        }
                        break;
                    case 2:
                        InstallationSettings.configureRedis(getRedisDetailsAndConfigure());
                        isRecovered = true;
                        break;
                    case 3:
                        isRecovered = RedisConnectionManager.verifyCredentialsAndAccess(CreatorOPConfJson.getInstance().getRedisConf());
                        break;
                    default:
                        System.exit(1);
                }
            }catch(Exception e){
                LOGGER.log(Level.SEVERE, "Exception occurred while reconfiguring the redis {0}", e);
            }
        }
        return isRecovered;
    }
}
