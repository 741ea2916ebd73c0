/*
 * Runs on-premise setup work before and after the application server starts, through two hook
 * methods the startup framework calls. preStartServer runs first. On a warm start it syncs
 * configuration changes, and on a non-Windows node whose version differs from the shared
 * configuration it hands off to an interactive patch flow that always ends in a restart or a stop.
 * On a cold start of a hosted setup it may restart after host changes. postStartServer then runs
 * in stages: license re-check, cold-start or warm-start setup, platform-specific work and default
 * schedules, HA tasks, and multi-server registration. Several helpers rewrite the shared conf
 * properties file in place.
 */
package com.zoho.creator.onpremise;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.tools.prevalent.ConsoleOut;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.filesystem.FileSystem;
import com.zoho.creator.license.LicenseImpl;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.onpremise.banner.types.SecurityNotificationBanner;
import com.zoho.creator.onpremise.ha.AppCreatorHAUtil;
import com.zoho.creator.onpremise.ha.HATakeOverHandler;
import com.zoho.creator.onpremise.migrations.OPCreatorDependantMigrationsHandler;
import com.zoho.creator.onpremise.sync.OPServerSynchronizer;
import com.zoho.creator.onpremise.util.CreatorOPIAMUtil;
import com.zoho.creator.onpremise.util.CreatorOPMetaDataInfo;
import com.zoho.creator.onpremise.util.HostedSetupUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.util.CoreUtils;
import com.zoho.creator.util.CoreUtilsImpl;
import com.zoho.iam2.rest.RestProtoUtil;
import com.zoho.mickey.startup.ServerStartupHooks;
import com.zoho.resource.Criteria;
import com.zoho.servicelauncher.mas.MASUtil;
import com.zoho.servicelauncher.util.LaunchBrowser;
import com.zoho.servicelauncher.util.OPConfJson;
import com.zoho.servicelauncher.util.OPConstants;
import com.zoho.servicelauncher.util.OPUtils;
import com.zoho.servicelauncher.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.SystemUtils;

public class CreatorServerStartupHook implements ServerStartupHooks {
    private static final Logger LOGGER = Logger.getLogger(CreatorServerStartupHook.class.getName());

    @Override
    public void preStartServer() {
        LOGGER.info(" Creator Server Startup Hook :: Pre Process :: start");
        // The warm and cold branches are exclusive, so the version check and patch prompt happen
        // only on warm starts. Any exception in the warm branch is logged and not rethrown, so
        // startup carries on.
        if (Util.isWarmStart()) {
            try {
                // Passing true asks the sync to apply conf changes. A true result means the
                // configuration changed and the service is restarted to pick it up.
                if(MASUtil.checkForConfUpdatesAndSync(true)){
                    LOGGER.log(Level.INFO, "WarmStart :: Conf JSON updated :: restarting service");
                    Util.restartServer();
                }
                // The version check applies only to MAS nodes that are not standalone IAM.
                if (MASUtil.isMAS() && !MASUtil.isStandAloneIAM()) {
                    // The local version comes from the ProductVersion property in the update conf
                    // XML. It is compared with the version recorded in the shared conf JSON, and
                    // any nonzero comparison counts as a mismatch.
                    String version = Util.getAttrValueFromXML(OPConstants.UPDATE_CONF_XML, "property", "name", "ProductVersion", "value");
                    if(!SystemUtils.IS_OS_WINDOWS && (Util.compareProductVersion(version, OPConfJson.getSharedConfJson().getProductVersion()) != 0)){
                        CheckAndUpdatePPMInSharedStorage(version);
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception occurred while updating configuration changes from json", e);
            }
        } else if (HostedSetupUtil.isHostedSetup() && HostedSetupUtil.doHostedSetupChanges()) {
            LOGGER.log(Level.INFO, "ColdStart :: HostedSetup Hostname Updated :: restarting service");
            Util.restartServer();
        }
        LOGGER.info(" Creator Server Startup Hook :: Pre Process :: end");
    }

    /**
     * Every path through this method ends in Util.restartServer or Util.stopServer. A declined
     * prompt, a missing patch folder or any exception all stop with -1. A failed update script
     * stops with that script's exit code, and a successful one restarts.
     */
    private void CheckAndUpdatePPMInSharedStorage(String version) throws Exception {
        try{
            ConsoleOut.print("\33[31m \n THE CURRENT SERVER VERSION "+ version +" IS MISMATCHED WITH REST OF THE SERVERS "+ OPConfJson.getSharedConfJson().getProductVersion() +", PLEASE UPDATE THIS SERVER TO VERSION "+OPConfJson.getSharedConfJson().getProductVersion()+"\n"+"\33[0m");
            LOGGER.info(" :: Going Check if Patch is Available in SHared Folder :: ");

            // Patches are looked up in a Patches directory under the file storage directory, which
            // several servers can share.
            String patchFolder = OPConfJson.getInstance().getFileStorageDirectory()+ File.separator + "Patches";
            if (Util.isFileExisting(true, patchFolder)) {
                // option stays null until a recognised answer arrives. Y or YES, in any case, sets
                // 0 and N or NO sets 1. Any other input, such as "maybe", repeats the prompt.
                Integer option = null;
                BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
                do{
                    String message = "\33[31m \n THE UPDATE FOR "+OPConfJson.getSharedConfJson().getProductVersion()+" IS AVAILABLE IN THE SHARED FOLDER . DO YOU LIKE TO UPDATE (Y/N) "+"\33[0m";
                    ConsoleOut.print(message);
                    String value = reader.readLine();
                    if(value.equalsIgnoreCase("N") || value.equalsIgnoreCase("NO")){
                        option = 1;
                    }else if(value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("YES")){
                        option = 0;
                    }
                }while(option == null);
                // Closing this reader also closes the underlying System.in stream.
                reader.close();
                if(option == 0) {
                    LOGGER.severe(" :: Going Apply patch in Shared Folder :: ");
                    // The keystore and the instance config file from the patch folder are copied
                    // into the conf directory before the update script runs. Copying overwrites
                    // any files of the same name there.
                    FileUtils.copyFileToDirectory(new File(patchFolder + File.separator + "manageengine.keystore"), new File(OPConstants.CONF_PATH));
                    FileUtils.copyFileToDirectory(new File(patchFolder + File.separator + "um_instance.config"), new File(OPConstants.CONF_PATH));
                    // The script is given by a relative name, so it resolves against the process's
                    // working directory. Merging stderr into stdout lets the single loop below
                    // drain all output. Draining it before waitFor keeps the child from blocking
                    // on a full pipe.
                    Process process = new ProcessBuilder("sh", "UpdateManager.sh", "-c", "-option", "i", "-ppmPath", patchFolder + File.separator + "ProductPatch.ppm").redirectErrorStream(true).start();
                    BufferedReader scriptOut =  new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = scriptOut.readLine()) != null){
                        ConsoleOut.println(line);
                    }
                    scriptOut.close();
                    // waitFor blocks until the script exits. For example, exit code 0 leads to a
                    // restart, while exit code 3 stops the server with status 3.
                    int exitCode = process.waitFor();
                    LOGGER.severe(" :: Finished Applying Patch with exitCode "+exitCode+" :: ");
                    if(exitCode == 0){
                       Util.restartServer();
                    }else{
                        Util.stopServer(exitCode);
                    }
                }else{
                    Util.stopServer(-1);
                }
            }else{
                LOGGER.log(Level.SEVERE, ":: The Server Version is Mismatched and no patch is found in shared Location :: \n :: Please contact support for more help ::");
                Util.stopServer(-1);
            }
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, ":: ERROR OCCURRED WHILE TRY TO UPDATE THE SERVER :: ", e);
            Util.stopServer(-1);
        }
    }

    @Override
    public void postStartServer() {
        LOGGER.info(" Creator Server Startup Hook :: Post Process :: start");
        // A failure in this stage, including a plan name that does not parse as an integer, is
        // rethrown as a RuntimeException. That aborts the rest of postStartServer.
        try {
            // Re-populate the license data when the current free plan differs from the plan stored in the DB
            int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
            if (ZCPlanMeta.getInstance().isFreePlan(planNo)) {
                // The stored plan name is parsed as a plan number. For example, current plan 1
                // against stored "2" triggers populateLicData, while matching numbers skip it.
                int dbPlanNo = Integer.parseInt(MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCTransactionDetailsEntity().getPlanname());
                if (planNo != dbPlanNo) {
                    LicenseImpl.getInstance().populateLicData();
                }
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while updating license plan details in post start", e);
            throw new RuntimeException(e);
        }
        try {
            // Cold-start setup runs in a fixed order. The file system is initialised and the Redis
            // password encrypted before pushMASConfigsToFileStorage syncs the configuration, and
            // the client portal templates are uploaded last. Warm starts run the dependant
            // migrations instead.
            if (PersistenceInitializer.isColdStart()) {
                LOGGER.log(Level.SEVERE, "App Server is hosted in: {0}", HostedSetupUtil.CURRENT_SETUP_TYPE);
                CreatorOPIAMUtil.createISCKeyPair();
                FileSystem.getInstance().initialize();
                encryptRedisPassword();
                changeSequenceStartValues();
                pushMASConfigsToFileStorage();
                updateClientPortalTemplates();
            } else {

                LOGGER.log(Level.INFO, ":: runCreatorDependantMigrations STARTED ::");
                new OPCreatorDependantMigrationsHandler().runDependantMigrations();
                LOGGER.log(Level.INFO, ":: runCreatorDependantMigrations END ::");
                // encryptRedisPassword returns true only when it has just replaced a plain
                // password. So on a warm start the MAS sync runs only on the first start after a
                // plain password was placed in the conf.
                if (OPConfJson.getInstance().getRedisPassword() != null) {
                    if (encryptRedisPassword()) {
                        MASUtil.sync(true, true);
                    }
                }
            }

            // On Windows the tray icon properties file is marked isServerUp=true. Other platforms
            // encrypt the CLI script password instead, so that step never runs on Windows.
            if (OPConstants.OSType.isWindows()) {
                Properties trayIconProp = Util.readPropertiesFile(OPConstants.WIN_TRAY_ICON_CONF_PATH);
                trayIconProp.setProperty("isServerUp", "true");
                Util.writeIntoPropertyFile(OPConstants.WIN_TRAY_ICON_CONF_PATH, trayIconProp);
                LOGGER.info("Server status has been updated successfully  ---> Server is Up");
            }
            else {
                encryptCLIScriptUserPassword();
            }

            // Default cleanup schedules are created only when the node is not standalone IAM and
            // is not a demo setup.
            if (!OPConfJson.getInstance().isStandAloneIAM() && !PropertiesUtil.ZCProperties.isOpDemoSetup()) {
                createDefaultSchedules();
            }
            // The server status is reported as up only after the setup above has succeeded,
            // because any exception before this point is rethrown.
            LaunchBrowser.updateServerStatus(true);
            LOGGER.info("###Browser launched###");
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while populating some creator on-premise service configurations", e);
            throw new RuntimeException(e);
        }
        // HA failures are only logged, unlike the earlier stages, so a broken HA setup does not
        // abort startup. The steps run in order: enable the task, load the properties, then push
        // files to the standby.
        try {
            if (AppCreatorHAUtil.isHAEnabled()) {
                AppCreatorHAUtil.enableHATask();
                AppCreatorHAUtil.loadHAProps();
                AppCreatorHAUtil.pushFilesToStandby();
                // Notify when the standby has taken over
                if (HATakeOverHandler.isStandbyTakeOver) {
                    LOGGER.info("Standby is taking over");
                    AppCreatorHAUtil.sendEmailNotification("standbyTakeOver");
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while loading HA stuffs", e);
        }

        // Registration and dynamic metadata reload apply only when several app servers share a
        // configured Redis. A MetaDataException here is rethrown as a RuntimeException after
        // registration has already happened.
        if (OPConfJson.getInstance().isMultipleAppServer() && OPConfJson.getInstance().redisConfigured()) {
            OPServerSynchronizer.INSTANCE.registerServer();
            try {
                CreatorOPMetaDataInfo.enableDynamicModuleMDIReload();
            } catch (MetaDataException e) {
                LOGGER.log(Level.SEVERE, "Exception while enabling Dynamic Module Reload in CreatorOPMetaDataInfo", e);
                throw new RuntimeException(e);
            }
        }
        LOGGER.info(" Creator Server Startup Hook :: Post Process :: end");
    }

    /**
     * The password is encrypted in place in the conf properties file. A missing, empty or already
     * encrypted value leaves the file untouched, so repeated starts rewrite it at most once.
     */
    private void encryptCLIScriptUserPassword() throws Exception {
        Properties configProp = Util.readPropertiesFile(OPConstants.CONF_PROPS);
        String passwordPropertyKey = "com.zoho.dre.statement.executeshellscript.password";
        String password = configProp.getProperty(passwordPropertyKey);
        if (password != null && !password.isEmpty()) {
            if (!AppScriptUtil.isCLIScriptPasswordEncrypted(password)) {
                String encryptedPassword = AppScriptUtil.encryptCLIScriptPassword(password);
                configProp.setProperty(passwordPropertyKey, encryptedPassword);
                Util.writeIntoPropertyFile(OPConstants.CONF_PROPS, configProp);
            }
        }
    }

    /**
     * Returns true only when a plain, non-empty password was found and replaced. In that case it
     * rewrites the properties file, reconfigures Redis with the encrypted value and saves the conf
     * JSON. For example, a plain value is encrypted and returns true, and the next call sees an
     * encrypted value and returns false.
     */
    private boolean encryptRedisPassword() throws Exception {
        Properties configProp = Util.readPropertiesFile(OPConstants.CONF_PROPS);
        String password = configProp.getProperty("redis-password");
        if (password != null && !password.isEmpty()) {
            if (!CoreUtils.getInstance().isPasswordEncrypted(password)) {
                String encryptedPassword = CoreUtils.getInstance().getEncryptedPassword(password);
                configProp.setProperty("redis-password", encryptedPassword);
                Util.writeIntoPropertyFile(OPConstants.CONF_PROPS, configProp);
                // Redis is reconfigured with the encrypted value rather than the plain one, using
                // the host, port, user and SSL setting already in the conf JSON.
                OPUtils.configureRedis(OPConfJson.getInstance().getRedisHostName(), OPConfJson.getInstance().getRedisPort(), OPConfJson.getInstance().getRedisUserName(), encryptedPassword, OPConfJson.getInstance().isRedisSSLEnabled());
                OPConfJson.getInstance().save();
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
        return true;
    }

    /**
     * Two template sets are uploaded from two directories. Five templates go from the client
     * portal directory to an app account created for the service under the reference account. Four
     * static templates go from the IAM screen directory. Any failure stops the remaining uploads
     * and is only logged, so startup continues.
     */
    private void updateClientPortalTemplates() {
        String templateExtension = ".tpl";
        String serviceName = OPConstants.IAMServices.ZOHO_CREATOR.getServiceName();
        String zaSignin = "za_signin";
        String zaSigninStatic = "za_signin_static";
        String zaForgotPassword = "za_forgotpwd";
        String zaForgotPasswordStatic="za_forgotpwd_static";
        String zaAddPassword = "za_add_password";
        String zaAddPasswordStatic = "za_add_password_static";
        String zaResetPassword = "za_reset_password";
        String zaResetPasswordStatic = "za_reset_password_static";
        String zaClientConfirm = "client_confirm_new";

        String iamTemplatePath = PropertiesUtil.getContextHome() +
                File.separator + "webapps" + File.separator + "iam" +
                File.separator + "WEB-INF" + File.separator + "conf" +
                File.separator + "Accounts" + File.separator + "data" +
                File.separator + "system" + File.separator + "screen";
        String clientPortalTemplatePath = PropertiesUtil.getContextHome() + File.separator +
                "classes" + File.separator + "template" + File.separator + "clientportal";

        try{
            // The app account uses the service name as both app name and screen name, with the
            // internal org type.
            AccountsProto.Account.AppAccount appAccount = AccountsProto.Account.AppAccount.newBuilder().setAppName(serviceName).setScreenName(serviceName).setServiceType(AccountsConstants.OrgType.INTERNAL.getType()).build();
            // The POST response's resource instance becomes the account id (zaaid) that the five
            // non-static uploads are posted under.
            String zaaid = Accounts.getAppAccountURI("referenceaccount").POST(appAccount).getResourceInstance();

            uploadClientPortalTemplate(clientPortalTemplatePath,zaSignin,templateExtension,zaaid,serviceName);
            uploadClientPortalTemplate(clientPortalTemplatePath,zaForgotPassword,templateExtension,zaaid,serviceName);
            uploadClientPortalTemplate(clientPortalTemplatePath,zaAddPassword,templateExtension,zaaid,serviceName);
            uploadClientPortalTemplate(clientPortalTemplatePath,zaResetPassword,templateExtension,zaaid,serviceName);
            uploadClientPortalTemplate(clientPortalTemplatePath,zaClientConfirm,templateExtension,zaaid,serviceName);

            uploadClientPortalStaticTemplate(iamTemplatePath,zaSigninStatic,templateExtension);
            uploadClientPortalStaticTemplate(iamTemplatePath,zaForgotPasswordStatic,templateExtension);
            uploadClientPortalStaticTemplate(iamTemplatePath,zaAddPasswordStatic,templateExtension);
            uploadClientPortalStaticTemplate(iamTemplatePath,zaResetPasswordStatic,templateExtension);
        } catch (Exception e){
            LOGGER.log(Level.SEVERE,"ERROR while updating client portal certs ", e);
        }

    }

    /**
     * Reads templatePath/templateName.tpl as a string, for example clientportal/za_signin.tpl. It
     * posts the string as a type 0 template under the given account, with a criteria matching the
     * app name to serviceName. A missing file throws, which ends the caller's upload loop.
     */
    private void uploadClientPortalTemplate(String templatePath,String templateName,String templateExtension,String zaaid,String serviceName) throws Exception {
        String html = FileUtils.readFileToString(new File(templatePath+ File.separator +templateName+templateExtension));
        AccountsProto.Account.AppAccount.Template t = AccountsProto.Account.AppAccount.Template.newBuilder().setTemplateHtml(html).setTemplateName(templateName).setTemplateType(0).build();
        RestProtoUtil.POST(Accounts.getTemplateURI("referenceaccount", zaaid).getQueryString()
                        .setCriteria(new Criteria(Accounts.RESOURCE.APPACCOUNT.APP_NAME, serviceName)).build(), t);
        LOGGER.log(Level.INFO,"{0} template updated successfully",templateName);
    }

    /**
     * Unlike uploadClientPortalTemplate, this posts to the fixed reference account id with no app
     * name criteria. The file is read the same way from templatePath/templateName.tpl.
     */
    private void uploadClientPortalStaticTemplate(String templatePath,String templateName,String templateExtension) throws Exception {
        String html = FileUtils.readFileToString(new File(templatePath+ File.separator +templateName+templateExtension));
        AccountsProto.Account.AppAccount.Template t = AccountsProto.Account.AppAccount.Template.newBuilder().setTemplateHtml(html).setTemplateName(templateName).setTemplateType(0).build();
        RestProtoUtil.POST(Accounts.getTemplateURI("referenceaccount", "referencezaaid"),t);
        LOGGER.log(Level.INFO,"{0} template updated successfully",templateName);
    }

    /**
     * Both SeqGenState rows are collected in one DataObject and inserted by a single
     * DataAccess.add call. The batch end values are set as strings, and this method is called only
     * on cold start.
     */
    private void changeSequenceStartValues() throws DataAccessException {
        // Add SeqGenState rows setting the current batch end for the
        // Custom_Workflow.FUNCTION_ID and PageComponent.PAGE_COMPONENT_ID sequences.
        DataObject dataObj = new WritableDataObject();
        Row CusWF = new Row("SeqGenState");
        CusWF.set("SEQNAME", "Custom_Workflow.FUNCTION_ID");
        CusWF.set("CURRENTBATCHEND","100000");
        dataObj.addRow(CusWF);

        Row PageComp = new Row("SeqGenState");
        PageComp.set("SEQNAME", "PageComponent.PAGE_COMPONENT_ID");
        PageComp.set("CURRENTBATCHEND","999999999999");
        dataObj.addRow(PageComp);

        DataAccess.add(dataObj);
    }

    /**
     * The DB password from the DB params is stored in the conf JSON, which is saved to disk before
     * MASUtil.sync runs. Exceptions propagate to postStartServer, where they abort startup.
     */
    private void pushMASConfigsToFileStorage() throws Exception {
        LOGGER.log(Level.INFO, ":: MAS Conf Sync :: Start");
        String encryptedDBPass = OPUtils.getPropFromDBParams("password");
        OPConfJson.getInstance().setDBPassword(encryptedDBPass);
        OPConfJson.getInstance().save();
        MASUtil.sync(true, true);
        LOGGER.log(Level.INFO, ":: MAS Conf Sync :: End");
    }

    /**
     * Each schedule pairs a schedule name with the fully qualified task class it runs. The
     * security banner task is scheduled through its own helper rather than createSchedule.
     */
    private void createDefaultSchedules() {
        LOGGER.info("Creating Bulk Read API deletion Schedule");
        CoreUtilsImpl.createSchedule("BulkReadFileDeletionTask", "com.zoho.creator.task.BulkReadFileDeletionTask");

        LOGGER.info("Creating Expired Notification deletion Schedule");
        CoreUtilsImpl.createSchedule("OpExpiredNotificationDeletionTask", "com.zoho.creator.task.OpNotificationDeletionTask");

        LOGGER.info("Creating Expired SQL Data deletion Schedule");
        CoreUtilsImpl.createSchedule("OPExpiredSQLDataDeletionTask", "com.zoho.creator.task.OPExpiredSQLDataDeletionTask");

        LOGGER.info("Creating Temp Files deletion Schedule");
        CoreUtilsImpl.createSchedule("OPTempFileDeletionTask", "com.zoho.creator.task.OPTempFileDeletionTask");

        LOGGER.info("Creating Security Notification Banner Content Fetch Task Schedule");
        SecurityNotificationBanner.scheduleBannerTask();
    }

}
