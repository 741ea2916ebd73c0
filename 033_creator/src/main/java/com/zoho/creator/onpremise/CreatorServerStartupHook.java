/*
 * Runs the on-premise Creator setup around server start. Before start, it syncs configuration on a
 * warm start or applies hosted-setup changes, and restarts the server when either reports a
 * change. After start, it refreshes license data if a free plan's number differs from the stored
 * transaction plan. On a cold start it then runs one-time provisioning: key files, ISC key,
 * sequence seeds, config push and client portal templates. On later starts it runs dependent
 * migrations instead, then marks the server up, handles HA takeover and file pushes, and wires
 * Redis pub/sub when several app servers share Redis. Failures in the license check, the startup
 * tasks and Redis initialization are rethrown as RuntimeException; key-file, template and
 * metadata-reload failures are only logged.
 */
package com.zoho.creator.onpremise;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.iam.OnpremiseIAMProxy;
import com.adventnet.iam.VOMap;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.cache.cg.RedisWrapper;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.license.LicenseImpl;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.onpremise.ha.AppCreatorHAUtil;
import com.zoho.creator.onpremise.ha.HATakeOverHandler;
import com.zoho.creator.onpremise.migrations.OPCreatorDependantMigrationsHandler;
import com.zoho.creator.onpremise.redis.OPJedisPubSub;
import com.zoho.creator.onpremise.util.CreatorOPMetaDataInfo;
import com.zoho.creator.onpremise.util.HostedSetupUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.ear.common.util.RandomGenerator;
import com.zoho.iam2.rest.RestProtoUtil;
import com.zoho.mickey.startup.ServerStartupHooks;
import com.zoho.resource.Criteria;
import com.zoho.servicelauncher.mas.MASUtil;
import com.zoho.servicelauncher.util.LaunchBrowser;
import com.zoho.servicelauncher.util.OPConfJson;
import com.zoho.servicelauncher.util.OPConstants;
import com.zoho.servicelauncher.util.OPUtils;
import com.zoho.servicelauncher.util.Util;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class CreatorServerStartupHook implements ServerStartupHooks 
{

    private static final Logger LOGGER = Logger.getLogger(CreatorServerStartupHook.class.getName());
    
    @Override
    public void preStartServer() 
    {
        LOGGER.info(" Creator Server Startup Hook :: Pre Process :: start");
        
        // Stays false unless one branch reports a needed restart; because of the else-if, a warm
        // start never runs doHostedSetupChanges even on a hosted setup.
        boolean restartRequired = false;
        
        // Start :: Check MAS conf update in warm start
        if (Util.isWarmStart()) 
        {
            try 
            {
                restartRequired = (MASUtil.checkForConfUpdatesAndSync(true));
                LOGGER.log(Level.INFO, "WarmStart conf JSON update :: restart required - {0}", restartRequired);
            } 
            catch (Exception ex) 
            {
                // A failed sync leaves restartRequired false, so startup goes on with the
                // configuration already in place.
                LOGGER.log(Level.SEVERE, "Exception occurred while updating configuration changes from json", ex);
            }
        }
        else if (HostedSetupUtil.isHostedSetup())
        {
            restartRequired = HostedSetupUtil.doHostedSetupChanges();
        }
        // End
        
        LOGGER.info(" Creator Server Startup Hook :: Pre Process :: end");
        LOGGER.log(Level.INFO, "Restart Required :: {0}", restartRequired);
        if (restartRequired) 
        {
            Util.restartServer();
        }
    }

    @Override
    public void postStartServer() 
    {
        LOGGER.info(" Creator Server Startup Hook :: Post Process :: start");
        
        /*  
            Starting Post Start Zoho Creator related Changes
        */
        
        try 
        {
            // The license is refreshed only on a free plan whose current number differs from the
            // plan name in the account's transaction details, parsed as an integer. For example,
            // current plan 1 with stored "3" calls populateLicData, while stored "1" does nothing.
            // A non-numeric plan name throws NumberFormatException, which the catch turns into a
            // RuntimeException.
            int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
            
            if(ZCPlanMeta.getInstance().isFreePlan(planNo))
            {
                int dbPlanNo = Integer.parseInt(MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCTransactionDetailsEntity().getPlanname());
                
                if(planNo != dbPlanNo)
                {
                    LicenseImpl.getInstance().populateLicData(); // Updating license if transaction plan is changed
                }
            }
        } 
        catch(Exception ex) 
        {
            LOGGER.log(Level.SEVERE, "Error while updating license plan details in post start", ex);
            // Rethrowing ends postStartServer here, so none of the cold-start, HA or Redis steps
            // below run after a license error.
            throw new RuntimeException(ex);
        }
        
        /*  
            Start :: Adding tasks which are to be done in server's first start.
        */
        try
        {
            // Provisioning runs in this order and shares the outer try. generateEncryptionKeys and
            // updateClientPortalTemplates catch their own errors. A failure in the ISC token,
            // sequence or MAS step skips every later step and reaches the RuntimeException below.
            if (PersistenceInitializer.isColdStart()) 
            {
                LOGGER.log(Level.SEVERE, "App Server is hosted in: {0}", HostedSetupUtil.CURRENT_SETUP_TYPE);
                
                generateEncryptionKeys();                                                                    // Create encryption Keys
                createISCTokenForIAMOP();
                changeSequenceStartValues();                                                                 //Change start sequence Values
                pushMASConfigsToFileStorage();                                                               // Add All MAS Related Configs to File Storage 
                updateClientPortalTemplates();                                                               // Templates to handle Client Portal signin/signup
            }
            else
            {
                LOGGER.log(Level.INFO, ":: runCreatorDependantMigrations STARTED ::");
                // On a non-cold start only these migrations run; the one-time provisioning above
                // is not repeated.
                new OPCreatorDependantMigrationsHandler().runDependantMigrations();
                LOGGER.log(Level.INFO, ":: runCreatorDependantMigrations END ::");
            }
            
            if (GraphicsEnvironment.isHeadless()) 
            {
                // When the environment already reports headless, this sets the standard AWT system
                // property to match, so later AWT use sees the headless setting explicitly.
                System.setProperty("java.awt.headless", Boolean.TRUE.toString());
            }
            
            if (OPConstants.OSType.isWindows()) 
            {
                // Reads the whole tray-icon properties file, sets isServerUp to "true" and writes
                // it back, so the file's other keys are kept.
                Properties trayIconProp = Util.readPropertiesFile(OPConstants.WIN_TRAY_ICON_CONF_PATH);
                trayIconProp.setProperty("isServerUp", "true");
                Util.writeIntoPropertyFile(OPConstants.WIN_TRAY_ICON_CONF_PATH, trayIconProp);
                LOGGER.info("Server status has been updated successfully  ---> Server is Up");
            }
            
            if (AppCreatorHAUtil.isHAEnabled()) 
            {
                // The takeover email goes out only when this node is a standby taking over. The HA
                // task, HA properties and the push to standby run on every HA-enabled start, in
                // that order.
                if (HATakeOverHandler.isStandbyTakeOver) 
                {
                    LOGGER.info("Standby is taking over");
                    AppCreatorHAUtil.sendEmailNotification("standbyTakeOver");
                }
                
                AppCreatorHAUtil.enableHATask();
                AppCreatorHAUtil.loadHAProps();
                AppCreatorHAUtil.pushFilesToStandby();
            }
            
            // Reached only when every step above succeeded, since any exception jumps to the catch
            // and skips the status update.
            LaunchBrowser.updateServerStatus(true);
            
            LOGGER.info("###Browser launched###");
        } 
        catch (Exception ex) 
        {
            LOGGER.log(Level.SEVERE, "Exception while populating some creator on-premise service configurations", ex);
            throw new RuntimeException(ex);
        }
        
        // Pub/sub is set up only when several app servers are configured and Redis is configured.
        // subscribe is outside any try, so an exception from it leaves postStartServer unhandled.
        if(OPConfJson.getInstance().isMultipleAppServer() && OPConfJson.getInstance().redisConfigured())
        {
            OPJedisPubSub.subscribe();
            
            // When the cache type is REDIS this initialization is skipped; for any other cache
            // type the wrapper is initialized here, and a failure aborts startup.
            if(OPConfJson.getInstance().getCacheType() != OPConstants.CacheType.REDIS)
            {
                try 
                {
                    RedisWrapper.redisWrapper.initialize();
                } 
                catch (Exception ex) 
                {
                    LOGGER.log(Level.SEVERE, "Exception while initializing Redis", ex);
                    throw new RuntimeException(ex);
                }
            }
            
            try 
            {
                CreatorOPMetaDataInfo.enableDynamicModuleMDIReload();
            } 
            catch (MetaDataException ex) 
            {
                // Only logged, so startup finishes without dynamic module reload for the metadata
                // info.
                LOGGER.log(Level.SEVERE, "Exception while enabling Dynamic Module Reload in CreatorOPMetaDataInfo", ex);
            }
        }
        
        /*  
            End :: Adding tasks which are to be done in server's first start.
        */
        
        LOGGER.info(" Creator Server Startup Hook :: Post Process :: end");
    }

    //Method to generate Encryption Keys like AES and IV Keys for On Premise
    private static void generateEncryptionKeys() 
    {
        // Returns early only when both the master key and IV files exist. If either is missing,
        // both are opened for writing, so an existing one is overwritten with a fresh value. Each
        // file is copied into the Creator conf directory as a second copy.
        String secondaryKeyPath = PropertiesUtil.getCreatorConfDir() + File.separator;
        File masterFile = new File(OPConstants.MASTER_KEY_FILE);
        File masterIVFile = new File(OPConstants.MASTER_IV_FILE);
        if (masterFile.exists() && masterIVFile.exists()) 
        {
            LOGGER.log(Level.SEVERE, " :: MASTER_KEY ALREADY EXISTS :: ");
            return;
        }

        // Opening both streams creates or truncates both files before any bytes are written. An
        // IOException is logged with its message only, and startup continues.
        try (FileOutputStream masterWriter = new FileOutputStream(masterFile); FileOutputStream masterIVWriter = new FileOutputStream(masterIVFile)) 
        {
            LOGGER.log(Level.INFO, "GENERATING MASTER KEYS");
            masterWriter.write(RandomGenerator.getAESKey());
            masterWriter.flush();
            masterFile.createNewFile();
            // The copy is taken after the key bytes are written, so the conf-directory copy holds
            // the same key.
            FileUtils.copyFileToDirectory(masterFile, new File(secondaryKeyPath));
            LOGGER.log(Level.INFO, "MASTER KEY GENERATED");

            masterIVWriter.write(RandomGenerator.getAESIV());
            masterIVWriter.flush();
            masterIVFile.createNewFile();
            FileUtils.copyFileToDirectory(masterIVFile, new File(secondaryKeyPath));
            LOGGER.log(Level.INFO, " MASTER IV GENERATED");
        } 
        catch (IOException ex) 
        {
            LOGGER.log(Level.SEVERE, " :: EXCEPTION IN GENERATING MASTER_KEYS :: {0}", ex.getMessage());
        }
    }
    
    /**
     * Method added to handle client portal sign in and signup pages
     */
    private void updateClientPortalTemplates() 
    {
        // Each base name maps to a .tpl file. The four plain names are read from the client portal
        // template directory and posted under the app account created below. The four _static
        // names are read from the IAM screen directory and posted under fixed reference ids.
        String templateExtension = ".tpl";
        String serviceName = OPConstants.IAMServices.ZOHO_CREATOR.getServiceName();
        String zaSignin = "za_signin";
        String zaSigninStatic = "za_signin_static";
        String zaForgotPassword = "za_forgotpwd";
        String zaForgotPasswordStatic = "za_forgotpwd_static";
        String zaAddPassword = "za_add_password";
        String zaAddPasswordStatic = "za_add_password_static";
        String zaResetPassword = "za_reset_password";
        String zaResetPasswordStatic = "za_reset_password_static";

        String iamTemplatePath = PropertiesUtil.getContextHome() + File.separator + "webapps" + File.separator + "iam" + File.separator + "WEB-INF" + File.separator + "conf" + File.separator + "Accounts" + File.separator + "data" + File.separator + "system" + File.separator + "screen";
        String clientPortalTemplatePath = PropertiesUtil.getContextHome() + File.separator + "classes" + File.separator + "template" + File.separator + "clientportal";


        try
        {
            // The internal app account uses the service name as both app name and screen name. It
            // must be created first, since the returned resource instance id (zaaid) addresses the
            // template URIs for the plain uploads.
            AccountsProto.Account.AppAccount appAccount = AccountsProto.Account.AppAccount.newBuilder().setAppName(serviceName).setScreenName(serviceName).setServiceType(AccountsConstants.OrgType.INTERNAL.getType()).build();
            String zaaid = Accounts.getAppAccountURI("referenceaccount").POST(appAccount).getResourceInstance();

            // All eight uploads share one try, so the first failing read or POST skips the rest;
            // the catch only logs, and startup continues.
            uploadClientPortalTemplate(clientPortalTemplatePath, zaSignin, templateExtension, zaaid, serviceName);
            uploadClientPortalTemplate(clientPortalTemplatePath, zaForgotPassword, templateExtension, zaaid, serviceName);
            uploadClientPortalTemplate(clientPortalTemplatePath, zaAddPassword, templateExtension, zaaid, serviceName);
            uploadClientPortalTemplate(clientPortalTemplatePath, zaResetPassword, templateExtension, zaaid, serviceName);

            uploadClientPortalStaticTemplate(iamTemplatePath, zaSigninStatic, templateExtension);
            uploadClientPortalStaticTemplate(iamTemplatePath, zaForgotPasswordStatic, templateExtension);
            uploadClientPortalStaticTemplate(iamTemplatePath, zaAddPasswordStatic, templateExtension);
            uploadClientPortalStaticTemplate(iamTemplatePath, zaResetPasswordStatic, templateExtension);


        } 
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE, "ERROR while updating client portal certs ", ex);
        }

    }

    /**
     * Builds a type-0 template from the file's HTML and posts it to the template resource of the
     * given app account, with criteria limiting it to the app whose name equals serviceName.
     */
    private void uploadClientPortalTemplate(String templatePath, String templateName, String templateExtension, String zaaid, String serviceName) throws Exception
    {
        // Reads <templatePath>/<templateName>.tpl, for example za_signin.tpl, as UTF-8.
        String html = FileUtils.readFileToString(new File(templatePath + File.separator + templateName + templateExtension), "UTF-8");
        AccountsProto.Account.AppAccount.Template t = AccountsProto.Account.AppAccount.Template.newBuilder().setTemplateHtml(html).setTemplateName(templateName).setTemplateType(0).build();
        RestProtoUtil.POST(Accounts.getTemplateURI("referenceaccount", zaaid).getQueryString().setCriteria(new Criteria(Accounts.RESOURCE.APPACCOUNT.APP_NAME, serviceName)).build(), t);
        LOGGER.log(Level.INFO, "{0} template updated successfully", templateName);
    }

    private void uploadClientPortalStaticTemplate(String templatePath, String templateName, String templateExtension) throws Exception
    {
        // Unlike the plain upload, this reads the file with the platform default charset and posts
        // to fixed reference ids, without an app-name criteria.
        String html = FileUtils.readFileToString(new File(templatePath + File.separator + templateName + templateExtension));
        AccountsProto.Account.AppAccount.Template t = AccountsProto.Account.AppAccount.Template.newBuilder().setTemplateHtml(html).setTemplateName(templateName).setTemplateType(0).build();
        RestProtoUtil.POST(Accounts.getTemplateURI("referenceaccount", "referencezaaid"), t);
        LOGGER.log(Level.INFO, "{0} template updated successfully", templateName);
    }

    /**
     * Seeds SeqGenState with two rows, each setting CURRENTBATCHEND as a string for one sequence
     * name. The rows are collected in one DataObject and written by a single DataAccess.add; a
     * DataAccessException propagates to postStartServer, which rethrows it.
     */
    private void changeSequenceStartValues() throws DataAccessException
    {
        DataObject dataObj = new WritableDataObject();

        Row CusWF = new Row("SeqGenState");
        CusWF.set("SEQNAME", "Custom_Workflow.FUNCTION_ID");
        CusWF.set("CURRENTBATCHEND", "100000");
        dataObj.addRow(CusWF);

        Row PageComp = new Row("SeqGenState");
        PageComp.set("SEQNAME", "PageComponent.PAGE_COMPONENT_ID");
        PageComp.set("CURRENTBATCHEND", "999999999999");
        dataObj.addRow(PageComp);

        DataAccess.add(dataObj);
    }
    
    private void pushMASConfigsToFileStorage() throws Exception
    {
        LOGGER.log(Level.INFO, ":: MAS Conf Sync :: Start");
        
        // The password value from the DB params is written into the conf JSON and saved before MAS
        // sync runs, so the sync works from a file that already holds it.
        String encryptedDBPass = OPUtils.getPropFromDBParams("password");
        OPConfJson.getInstance().setDBPassword(encryptedDBPass);
        OPConfJson.getInstance().save();
        MASUtil.sync(true, true);
        
        LOGGER.log(Level.INFO, ":: MAS Conf Sync :: End");
    }
    
    private void createISCTokenForIAMOP() throws Exception
    {
        // A standalone IAM server skips the whole ISC setup, including the system-configuration
        // update below.
        if(OPConfJson.getInstance().isStandAloneIAM())
        {
            LOGGER.log(Level.INFO, "ISC key generation skipped as this is standalone IAM server");
            
            return;
        }
        
        // Fetches the ISC private key for the service named by the service.name system property.
        // The key is stored locally first, then the security configuration is reloaded from the
        // two listed files, and only then is IAM updated.
        String iscKey = OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().getISCPrivateKey(System.getProperty("service.name"));
        
        LOGGER.log(Level.INFO, "Updating ISC key for IAM-OP");
        
        OPUtils.updateISCPrivateKey(iscKey);
        
        String[] securityFiles = {OPConstants.CREATOR_SECURITY_PROPERTIES_XML, OPConstants.SECURITY_PRIVATE_KEY_XML};
        
        SecurityUtil.initSecurityConfiguration(securityFiles);
        
        Map<String, Object> sysConf = new HashMap<>();
        
        // The value is the string "false", not a Boolean, and the map is handed to IAM wrapped in
        // a VOMap.
        sysConf.put("disable.isc.signature", "false");
        
        OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().updateSystemConfigurations(new VOMap().putAll(sysConf));
        
        LOGGER.log(Level.INFO, "Mandated ISC token in IAM-OP");
    }
}
