/*
 * Runs the server's startup hook around server start, in two phases. preStartServer runs first. On
 * a warm start it syncs configuration changes and restarts if the conf JSON changed. On a cold
 * start it may apply hosted-setup changes and restart. It then checks external components,
 * stopping the server with -1 if any is unreachable, and with HA enabled it restores configuration
 * from an HA backup folder. postStartServer reconciles the license plan, then does one-time
 * cold-start setup or dependant migrations, platform-specific status work, default schedules and
 * HA tasks. Finally it refuses to run if an upload-field issue list file exists.
 */
package com.zoho.creator.onpremise;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.conf.Configuration;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.configuration.AppServerModelOpsHandler;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.InstallationSettings;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.exception.ExternalComponentInAccessibleException;
import com.zoho.creator.configuration.restore.HACreatorOPConfJsonRestoreHandler;
import com.zoho.creator.filesystem.FileSystem;
import com.zoho.creator.license.LicenseImpl;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.onpremise.banner.types.SecurityNotificationBanner;
import com.zoho.creator.onpremise.ha.CreatorHAUtil;
import com.zoho.creator.onpremise.ha.mail.HAMailer;
import com.zoho.creator.onpremise.ha.HATakeOverHandler;
import com.zoho.creator.onpremise.migrations.OPCreatorDependantMigrationsHandler;
import com.zoho.creator.onpremise.util.CreatorOPIAMUtil;
import com.zoho.creator.onpremise.util.HostedSetupUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.util.CoreUtilsImpl;
import com.zoho.iam2.rest.RestProtoUtil;
import com.zoho.mickey.startup.ServerStartupHooks;
import com.zoho.resource.Criteria;
import com.zoho.servicelauncher.util.LaunchBrowser;
import com.zoho.servicelauncher.util.RebrandHandler;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class CreatorServerStartupHook implements ServerStartupHooks
{
	private static final Logger LOGGER = Logger.getLogger(CreatorServerStartupHook.class.getName());

	/**
	 * Three independent blocks run in order. A failed warm-start sync is only logged. An
	 * unreachable external component stops the server. A failed HA restore is logged and startup
	 * continues, but the hosted-setup branch has no handler of its own.
	 */
	@Override
	public void preStartServer()
	{
		LOGGER.info(" Creator Server Startup Hook :: Pre Process :: start");
		AppServerModelOpsHandler appServerModelOpsHandler = InstallationSettings.getAppServerModelOpsHandler();
		// The else-if is reached only on a cold start, and && short-circuits, so
		// doHostedSetupChanges runs only when isHostedSetup is true. A true result means the
		// hostname was updated and the server is restarted.
		if(Util.isWarmStart())
		{//if Warmstart
			try 
			{
				// A true result means the conf JSON was updated during the sync. The server is
				// restarted so the new settings take effect.
				if(appServerModelOpsHandler.checkForConfUpdatesAndSync(true))
				{
					LOGGER.log(Level.INFO, "WarmStart :: Conf JSON updated :: restarting service");
					Util.restartServer();
				}
				appServerModelOpsHandler.checkAndUpdatePPMInCommonStorage();
			}
			catch (Exception e) 
			{
				LOGGER.log(Level.SEVERE, "Exception occurred while updating configuration changes from json", e);
			}
		} 
		else if(HostedSetupUtil.isHostedSetup() && HostedSetupUtil.doHostedSetupChanges())
		{
			LOGGER.log(Level.INFO, "ColdStart :: HostedSetup Hostname Updated :: restarting service");
			Util.restartServer();
		}
		
		try 
		{ 
			// The default passed in is "true", so the availability check runs unless
			// validateExternalComponents is explicitly set to false.
			if(Configuration.getBoolean("validateExternalComponents",String.valueOf(true))) {
				appServerModelOpsHandler.checkExternalComponentsAvailability();
			}
		} 
		catch(ExternalComponentInAccessibleException inAccessibleException)
		{
			// This exception names the failing service in the console message. Any other exception
			// in the check also stops the server with -1, but without a service name.
			ConsoleOut.print("Unable to Access External Dependency Service :: "+inAccessibleException.getExternalServiceName()+":: issue :: "+inAccessibleException.getMessage());
			Util.stopServer(-1);
		}
		catch(Exception exception) 
		{
			ConsoleOut.print("Unable to Access External Dependency Service :: "+exception.getMessage());
			Util.stopServer(-1);
		}
		
		try 
		{
			if(CreatorHAUtil.isHAEnabled()) 
			{
				RebrandHandler.handleServerHomeChanges();
				// Restore happens only when an HA backup conf exists under the backup base path.
				// Without one, HA startup only applies the server home changes.
				if(Util.isFileExisting(false, OPConstants.getCreatorOpConfPath(CreatorHAUtil.HA_BACKUP_OPCONF_JSON_BASE_PATH)))
				{
					HACreatorOPConfJsonRestoreHandler creatorOPConfJsonRestoreHandler = new HACreatorOPConfJsonRestoreHandler(CreatorHAUtil.HA_BACKUP_OPCONF_JSON_BASE_PATH);
					try 
					{
						// Each section of the conf is restored from the backup in turn, and save
						// then writes the result. File storage is configured from the restored
						// conf afterwards, so it picks up the restored storage settings.
						creatorOPConfJsonRestoreHandler.restoreDB();
						creatorOPConfJsonRestoreHandler.restoreURLS();
						creatorOPConfJsonRestoreHandler.restoreCreatorFileStorage();
						creatorOPConfJsonRestoreHandler.restoreCacheType();
						creatorOPConfJsonRestoreHandler.restoreRedis();
						creatorOPConfJsonRestoreHandler.restoreEncryptedDEK();
						creatorOPConfJsonRestoreHandler.restoreProductVersion();
						creatorOPConfJsonRestoreHandler.save();
						CreatorOPConfJson.getInstance().getFileStorageType().getFileStorageConf().configure();
						
						// The backup folder is deleted only after every step succeeds. If any step
						// fails, the folder remains and the restore is tried again on the next
						// start.
						Util.deleteDir(new File(OPConstants.getCreatorOpConfPath(CreatorHAUtil.HA_BACKUP_OPCONF_JSON_BASE_PATH)));
					} 
					catch(Exception ex) 
					{
						LOGGER.log(Level.SEVERE, "Exception while restoring conf JSON", ex);
						// On failure the local conf is restored before rethrowing. The outer catch
						// then only logs the error, so startup still continues.
						creatorOPConfJsonRestoreHandler.restoreWithLocalConf();
						throw new RuntimeException("Exception while restoring conf JSON", ex);
					}
				}
			}
		}
		catch(Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Exception while restoring HA conf JSON", ex);
		}
		
		
		LOGGER.info(" Creator Server Startup Hook :: Pre Process :: end");
	}
	
	/**
	 * A failure in the license block or the setup block is rethrown as a RuntimeException. A
	 * failure in the HA block is only logged, and the final checks run regardless.
	 */
	@Override
	public void postStartServer() 
	{
		LOGGER.info(" Creator Server Startup Hook :: Post Process :: start");
		
		try {
			// The check applies only on a free plan. The stored plan name is parsed as an int and
			// compared with the current plan number. For example, a current plan of 1 against a
			// stored "3" triggers populateLicData. A non-numeric stored name throws and is
			// rethrown.
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			if(ZCPlanMeta.getInstance().isFreePlan(planNo)) {
				int dbPlanNo = Integer.parseInt(MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCTransactionDetailsEntity().getPlanname());
				if(planNo != dbPlanNo) {
					LicenseImpl.getInstance().populateLicData();
				}
			}
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Error while updating license plan details in post start",e);
			throw new RuntimeException(e);
		}
		
		try
		{ 
			
			
			// One-time setup on a cold start, in order: create the KEK provider, the ISC key pair
			// and the file system, then seed sequences, push MAS configs and upload templates. The
			// file system is initialized before configs are pushed to file storage.
			if(PersistenceInitializer.isColdStart()) 
			{
				LOGGER.log(Level.SEVERE, "App Server is hosted in: {0}", HostedSetupUtil.CURRENT_SETUP_TYPE); //No I18N
				new com.zoho.creator.ear.kek.provider.LocalKekProvider().create();
				CreatorOPIAMUtil.createISCKeyPair();
				FileSystem.getInstance().initialize();
				changeSequenceStartValues();
				pushMASConfigsToFileStorage();
				updateClientPortalTemplates();
			} 
			else 
			{
				LOGGER.log(Level.INFO, ":: runCreatorDependantMigrations STARTED ::");//No I18N
				// Dependant migrations run only on non-cold starts, in place of the cold-start
				// setup.
				new OPCreatorDependantMigrationsHandler().runDependantMigrations();
				LOGGER.log(Level.INFO, ":: runCreatorDependantMigrations END ::");//No I18N
			}
			
			if(OPConstants.OSType.isWindows())
			{
				// On Windows the tray icon properties file gets isServerUp=true. Other properties
				// in the file are read and written back unchanged.
				Properties trayIconProp = Util.readPropertiesFile(OPConstants.WIN_TRAY_ICON_CONF_PATH);
				trayIconProp.setProperty("isServerUp","true"); //No I18N
				Util.writeIntoPropertyFile(OPConstants.WIN_TRAY_ICON_CONF_PATH, trayIconProp);
				LOGGER.info("Server status has been updated successfully  ---> Server is Up"); //No I18N
			}
			else //This is not for windows usage
			{
				encryptCLIScriptUserPassword();
			}
			
			// Default schedules are skipped for a standalone IAM setup or an OP demo setup.
			if(!CreatorOPConfJson.getInstance().isStandAloneIAM() && !PropertiesUtil.ZCProperties.isOpDemoSetup()) {
				createDefaultSchedules();
			}
			LaunchBrowser.updateServerStatus(true);
			LOGGER.info("###Browser launched###");//No I18N
		}
		catch(Exception exception) 
		{
			LOGGER.log(Level.SEVERE, "Exception while populating some creator on-premise service configurations",exception);//No I18N
			throw new RuntimeException(exception);
		}
		
		try 
		{
			if(CreatorHAUtil.isHAEnabled())
			{
				CreatorHAUtil.loadHAProps();
				CreatorHAUtil.pushFilesToStandby(); 
				CreatorHAUtil.enableHATask();
				// The flag comes from HATakeOverHandler. When it is set, this node has taken over
				// as standby and a takeover email is sent after the HA task is enabled.
				if(HATakeOverHandler.isStandbyTakeOver) 
				{
					LOGGER.info("Standby is taking over");
					CreatorHAUtil.sendEmailNotification(HAMailer.HAMailType.STANDBY_TAKEOVER);
				}
			}
		}
		catch(Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Exception while loading HA stuffs", ex);
		}
		
		// This runs whatever the outcome of the HA block, because that block's exceptions are
		// caught and only logged.
		InstallationSettings.getAppServerModelOpsHandler().switchMDItoONDemand();
		
		// The JVM property limits the cipher suites offered by HTTPS connections to these three
		// TLS 1.3 suites.
		System.setProperty("https.cipherSuites", "TLS_AES_128_GCM_SHA256,TLS_AES_256_GCM_SHA384,TLS_CHACHA20_POLY1305_SHA256");//No I18N
		//Checking for the uploaded field's file loss
		if(Files.exists(InstallationSettings.getAppServerModelOpsHandler().getUploadFieldIssueListFilePath()))
		{
			// The existence of the issue list file alone blocks startup; its contents are not read
			// here.
			ConsoleOut.print("Unable to start server, Kindly contact support to resolve this issue");
			LOGGER.log(Level.SEVERE, "File Loss issue occurs in subform record, Kindly contact support");
			Util.stopServer(-1);
		}
		LOGGER.info(" Creator Server Startup Hook :: Post Process :: end");//No I18N
	}
	
	/**
	 * The password is encrypted only when it is present, non-empty and not already encrypted.
	 * Repeated starts therefore never re-encrypt it, and a missing or empty value leaves the file
	 * untouched.
	 */
	private void encryptCLIScriptUserPassword() throws Exception {
		Properties configProp = Util.readPropertiesFile(OPConstants.CONF_PROPS);
		String passwordPropertyKey = "com.zoho.dre.statement.executeshellscript.password"; //No I18N
		String password = configProp.getProperty(passwordPropertyKey);
		if(password != null && !password.isEmpty() && !AppScriptUtil.isCLIScriptPasswordEncrypted(password)) {
			String encryptedPassword = AppScriptUtil.encryptCLIScriptPassword(password);
			configProp.setProperty(passwordPropertyKey, encryptedPassword);
			Util.writeIntoPropertyFile(OPConstants.CONF_PROPS, configProp);
		}
	}
	
	/**
	 * An app account for the service is POSTed first to obtain the zaaid used by the five
	 * account-scoped uploads. The four static templates go to the reference account instead. The
	 * first failure is logged, skips the remaining uploads and does not stop startup.
	 */
	private void updateClientPortalTemplates() {
		String templateExtension = ".tpl";//No I18N
		String serviceName = OPConstants.IAMServices.ZOHO_CREATOR.getServiceName();
		String zaSignin = "za_signin"; //No I18N
		String zaSigninStatic = "za_signin_static";//No I18N
		String zaForgotPassword = "za_forgotpwd"; //No I18N
		String zaForgotPasswordStatic = "za_forgotpwd_static"; //No I18N
		String zaAddPassword = "za_add_password"; //No I18N
		String zaAddPasswordStatic = "za_add_password_static"; //No I18N
		String zaResetPassword = "za_reset_password"; //No I18N
		String zaResetPasswordStatic = "za_reset_password_static"; //No I18N
		String zaClientConfirm = "client_confirm_new"; //No I18N
		String iamTemplatePath = PropertiesUtil.getContextHome() + File.separator+"webapps" + File.separator + "iam" + File.separator + "WEB-INF" +  //No I18N
				File.separator + "conf" + File.separator + "Accounts" + File.separator + "data" + File.separator + "system" + File.separator + //No I18N
				"screen";//No I18N
		String clientPortalTemplatePath = PropertiesUtil.getContextHome() + File.separator + "classes"+ File.separator +"template"+File.separator+ "clientportal"; //No I18N
		try { 
			AccountsProto.Account.AppAccount appAccount = AccountsProto.Account.AppAccount.newBuilder()
					.setAppName(serviceName)
					.setScreenName(serviceName)
					.setServiceType(AccountsConstants.OrgType.INTERNAL.getType())
					.build();
			// The zaaid is the resource instance returned by the POST that creates the app
			// account.
			String zaaid = Accounts.getAppAccountURI("referenceaccount").POST(appAccount).getResourceInstance();
			
			uploadClientPortalTemplate(clientPortalTemplatePath,zaSignin,templateExtension,zaaid,serviceName);
			uploadClientPortalTemplate(clientPortalTemplatePath,zaForgotPassword,templateExtension,zaaid,serviceName);
			uploadClientPortalTemplate(clientPortalTemplatePath,zaAddPassword,templateExtension,zaaid,serviceName);
			uploadClientPortalTemplate(clientPortalTemplatePath,zaResetPassword,templateExtension,zaaid,serviceName);
			uploadClientPortalTemplate(clientPortalTemplatePath,zaClientConfirm,templateExtension,zaaid,serviceName); 
			uploadClientPortalStaticTemplate(iamTemplatePath,zaSigninStatic, templateExtension);
			uploadClientPortalStaticTemplate(iamTemplatePath,zaForgotPasswordStatic,templateExtension);
			uploadClientPortalStaticTemplate(iamTemplatePath,zaAddPasswordStatic,templateExtension);
			uploadClientPortalStaticTemplate(iamTemplatePath,zaResetPasswordStatic,templateExtension);
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR while updating client portal certs ",e);
		}
	}

	private void uploadClientPortalTemplate(String templatePath, String templateName, String templateExtension, String zaaid, String serviceName) throws Exception{
		// The file is named templateName plus the extension, e.g. za_signin.tpl, and is read as
		// UTF-8. The POST is limited to accounts whose app name is serviceName.
		String html = FileUtils.readFileToString(new File(templatePath+File.separator+templateName+templateExtension), "UTF-8");
		AccountsProto.Account.AppAccount.Template t = AccountsProto.Account.AppAccount.Template.newBuilder()
				.setTemplateHtml(html)
				.setTemplateName(templateName)
				.setTemplateType(0)
				.build();
		RestProtoUtil.POST(Accounts.getTemplateURI("referenceaccount", zaaid).getQueryString().setCriteria(new Criteria(Accounts.RESOURCE.APPACCOUNT.APP_NAME,serviceName)).build(), t); //No I18N
		LOGGER.log(Level.INFO,"{0} template updated successfully",templateName); //No I18N
	}
	
	/**
	 * Unlike the account-scoped upload, no encoding is given, so Commons IO reads the file with
	 * the platform default charset. The POST goes to the fixed referencezaaid with no criteria.
	 */
	private void uploadClientPortalStaticTemplate(String templatePath, String templateName, String templateExtension) throws Exception{
		String html = FileUtils.readFileToString(new File(templatePath+File.separator+templateName+templateExtension));
		AccountsProto.Account.AppAccount.Template t = AccountsProto.Account.AppAccount.Template.newBuilder()
				.setTemplateHtml(html)
				.setTemplateName(templateName)
				.setTemplateType(0)
				.build();
		RestProtoUtil.POST(Accounts.getTemplateURI("referenceaccount", "referencezaaid"), t); //No I18N
		LOGGER.log(Level.INFO,"{0} template updated successfully",templateName); //No I18N
	}
	
	/**
	 * Inserts SeqGenState rows that set CURRENTBATCHEND to 100000 for Custom_Workflow.FUNCTION_ID
	 * and to 999999999999 for PageComponent.PAGE_COMPONENT_ID. Both rows are added in a single
	 * DataAccess.add call. This runs only on a cold start.
	 */
	private void changeSequenceStartValues() throws DataAccessException {
		DataObject dataObj = new WritableDataObject();
        Row CusWF = new Row("SeqGenState");//No I18N
        CusWF.set("SEQNAME", "Custom_Workflow.FUNCTION_ID");//No I18N
        CusWF.set("CURRENTBATCHEND","100000"); //No I18N
        dataObj.addRow(CusWF);
        Row PageComp = new Row("SeqGenState");//No I18N
        PageComp.set("SEQNAME", "PageComponent.PAGE_COMPONENT_ID");//No I18N
        PageComp.set("CURRENTBATCHEND","999999999999"); //No I18N
        dataObj.addRow(PageComp);
        DataAccess.add(dataObj);
	}
	
	private void pushMASConfigsToFileStorage() throws Exception{

		LOGGER.log(Level.INFO, ":: MAS Conf Sync :: Start");
		
		// The password is taken from the DB params still encrypted and put into the conf JSON's DB
		// conf. It is saved before the sync, so the synced conf includes it.
		String encryptedDBPass = InstallationSettings.getPropFromDBParams("password"); //No I18N
		CreatorOPConfJson.getInstance().getDBConf().setPassword(encryptedDBPass);
		InstallationSettings.save();  
		InstallationSettings.getAppServerModelOpsHandler().sync(true,true);
		
		LOGGER.log(Level.INFO, ":: MAS Conf Sync :: End");
	}
	
	private void createDefaultSchedules()
	{
		// Getting the start time: "now" with hour set to 0 and minute set to 1, so 00:01 today.
		// Seconds and milliseconds keep their current values.
		Calendar startDate = Calendar.getInstance();
		startDate.set(Calendar.HOUR_OF_DAY, 0);
		startDate.set(Calendar.MINUTE, 1);
		
		LOGGER.info("Creating Bulk Read API deletion Schedule");//NO i18N
		CoreUtilsImpl.createSchedule("BulkReadFileDeletionTask", "com.zoho.creator.task.BulkReadFileDeletionTask", startDate, 1,false);//NO i18N
		
		LOGGER.info("Creating Expired Notification deletion Schedule");//NO i18N
		CoreUtilsImpl.createSchedule("OpExpiredNotificationDeletionTask", "com.zoho.creator.task.OpNotificationDeletionTask", startDate, 1,false);//NO i18N
		
		LOGGER.info("Creating Expired SQL Data deletion Schedule");//No i18N
		CoreUtilsImpl.createSchedule("OPExpiredSQLDataDeletionTask", "com.zoho.creator.task.OPExpiredSQLDataDeletionTask", startDate, 1,false);
		
		LOGGER.info("Creating Temp Files deletion Schedule");//No i18N
		CoreUtilsImpl.createSchedule("OPTempFileDeletionTask", "com.zoho.creator.task.OPTempFileDeletionTask", startDate, 1,false);
		
		LOGGER.info("Creating Security Notification Banner Content Fetch Task Schedule");//No i18N
		// The banner task is scheduled through its own helper rather than
		// CoreUtilsImpl.createSchedule.
		SecurityNotificationBanner.scheduleBannerTask();

		// Unlike the four deletion schedules, which pass 1 and false, this schedule passes 2 and
		// true.
		CoreUtilsImpl.createSchedule("OPZCSchemaTask", "com.zoho.creator.task.OPZCSchemaTask", startDate, 2,true);

	}
}
