/*
 * Runs product-specific work around server startup through the two ServerStartupHooks callbacks.
 * preStartServer runs before the server is up. On a warm start it syncs the conf JSON and checks
 * this node's product version against the shared one, which can lead to an interactive patch, a
 * restart or a stop. On a cold start it applies hosted-setup changes. postStartServer then runs
 * three stages in order. The first checks the license plan. The second does either one-time
 * cold-start setup (keys, tokens, password encryption, sequences, config push, templates) or
 * warm-start migrations, then marks the server as up. The third brings up HA and multi-server
 * sync.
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
import com.zoho.creator.license.LicenseImpl;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.onpremise.ha.AppCreatorHAUtil;
import com.zoho.creator.onpremise.ha.HATakeOverHandler;
import com.zoho.creator.onpremise.migrations.OPCreatorDependantMigrationsHandler;
import com.zoho.creator.onpremise.sync.OPServerSynchronizer;
import com.zoho.creator.onpremise.util.CreatorOPIAMUtil;
import com.zoho.creator.onpremise.util.CreatorOPMetaDataInfo;
import com.zoho.creator.onpremise.util.HostedSetupUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.util.CoreUtils;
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
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.SystemUtils;

public class CreatorServerStartupHook implements ServerStartupHooks{
	private static final Logger LOGGER = Logger.getLogger(CreatorServerStartupHook.class.getName());
	@Override
	public void preStartServer() {
		LOGGER.info(" Creator Server Startup Hook :: Pre Process :: start");
		// Warm start: when checkForConfUpdatesAndSync reports that the conf JSON changed, the
		// server restarts so that the new configuration takes effect.
		if(Util.isWarmStart()) {
			try {
				if(MASUtil.checkForConfUpdatesAndSync(true)) {
					LOGGER.log(Level.INFO,"WarmStart :: Conf JSON updated :: restarting service");
					Util.restartServer();
				}
				// The version check runs only on MAS nodes that are not standalone IAM, and only
				// off Windows, because patching runs an sh script. Any nonzero compare result,
				// older or newer, counts as a mismatch.
				if(MASUtil.isMAS() && !MASUtil.isStandAloneIAM()) {
					String version = Util.getAttrValueFromXML(OPConstants.UPDATE_CONF_XML, "property", "name", "ProductVersion", "value");
					if(!SystemUtils.IS_OS_WINDOWS && Util.compareProductVersion(version, OPConfJson.getSharedConfJson().getProductVersion()) != 0) {
						CheckAndUpdatePPMInSharedStorage(version);
					}
				}
			} catch (Exception e) {
				// Exceptions from the sync or the version check are only logged, and startup goes
				// on.
				LOGGER.log(Level.SEVERE,"Exception occurred while updating configuration changes from json",e);
			}
		} else {
			// The && short-circuits, so doHostedSetupChanges runs only on hosted setups. A restart
			// follows only when it reports that changes were made.
			if(HostedSetupUtil.isHostedSetup() && HostedSetupUtil.doHostedSetupChanges()){
				LOGGER.log(Level.INFO,"ColdStart :: HostedSetup Hostname Updated :: restarting service");
				Util.restartServer();
			}
		}
		LOGGER.info(" Creator Server Startup Hook :: Pre Process :: end");
	}

	/**
	 * Prints the mismatch in red, then looks for a Patches folder under the shared file storage
	 * directory. With no folder the server stops with -1. Otherwise the operator is asked whether
	 * to update. Yes installs ProductPatch.ppm with UpdateManager.sh. No, or any exception on the
	 * way, stops the server with -1.
	 */
	private void CheckAndUpdatePPMInSharedStorage(String version) throws Exception {
		try{
			// \033[31m and \033[0m are ANSI escape codes that switch the console text to red and
			// back to normal.
			ConsoleOut.print("\033[31m "+"\n THE CURRENT SERVER VERSION "+version+" IS MISMATCHED WITH REST OF THE SERVERS "+OPConfJson.getSharedConfJson().getProductVersion()+", PLEASE UPDATE THIS SERVER TO VERSION "+OPConfJson.getSharedConfJson().getProductVersion()+ "\n" +"\033[0m" );
			LOGGER.info(" :: Going Check if Patch is Available in SHared Folder :: ");
			String patchFolder = OPConfJson.getInstance().getFileStorageDirectory() + File.separator + "Patches";
			if(!Util.isFileExisting(true, patchFolder)) {
				LOGGER.log(Level.SEVERE,":: The Server Version is Mismatched and no patch is found in shared Location :: \n :: Please contact support for more help ::");
				Util.stopServer(-1);
			} else {
				// option stays null until a recognised answer arrives: 0 means yes, 1 means no.
				Integer option = null;
				BufferedReader reader =new BufferedReader(new InputStreamReader(System.in));
				do {
					String message = "\033[31m "+ "\n THE UPDATE FOR "+OPConfJson.getSharedConfJson().getProductVersion()+" IS AVAILABLE IN THE SHARED FOLDER . DO YOU LIKE TO UPDATE (Y/N) "+"\033[0m";
					ConsoleOut.print(message);
					String value = reader.readLine();
					// Answers are matched case-insensitively, so "y", "Yes" and "NO" all count.
					// Any other input leaves option null and the prompt repeats.
					if(value.equalsIgnoreCase("N") || value.equalsIgnoreCase("NO")) {
						option = 1;
					} else if(value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("YES")) {
						option = 0;
					}
				} while(option == null);
				reader.close();
				if(option == 0) {
					LOGGER.severe(" :: Going Apply patch in Shared Folder :: ");
					// The keystore and um_instance.config from the shared Patches folder are
					// copied into the conf directory before the update script starts.
					FileUtils.copyFileToDirectory(new File (patchFolder + File.separator + "manageengine.keystore"), new File (OPConstants.CONF_PATH));
					FileUtils.copyFileToDirectory(new File (patchFolder + File.separator + "um_instance.config"), new File (OPConstants.CONF_PATH));
					// The script path is relative, so it resolves against this process's working
					// directory. -ppmPath points at ProductPatch.ppm inside the shared Patches
					// folder.
					Process process = new ProcessBuilder("sh", "UpdateManager.sh", "-c", "-option", "i", "-ppmPath", patchFolder + File.separator+"ProductPatch.ppm").redirectErrorStream(true).start();
					BufferedReader scriptOut = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String line;
					// Reads the script's output, merged with its error stream, to the end before waitFor, so the child process
					// cannot block on a full output pipe.
					while ((line = scriptOut.readLine()) != null){
						ConsoleOut.println(line);
			        }
					scriptOut.close();
					int exitCode = process.waitFor();
					LOGGER.severe(" :: Finished Applying Patch with exitCode " + exitCode + " :: ");
					// Exit code 0 restarts the server on the patched version. Any other code is
					// passed on to stopServer as the stop status.
					if(exitCode == 0)
						Util.restartServer();
					else
						Util.stopServer(exitCode);
				} else {
					Util.stopServer(-1);
				}
			}
		} catch(Exception e){
			LOGGER.log(Level.SEVERE,":: ERROR OCCURRED WHILE TRY TO UPDATE THE SERVER :: ",e);
			Util.stopServer(-1);
		}
	}

	/**
	 * Each stage has its own failure policy. License and service-setup failures are rethrown as
	 * RuntimeException. HA failures are only logged. Failures to enable dynamic metadata reload
	 * are rethrown.
	 */
	@Override
	public void postStartServer() {
		LOGGER.info(" Creator Server Startup Hook :: Post Process :: start");
		try {
			// The plan is checked only when the current plan is a free one. Its number is compared
			// with the plan name stored on the account's transaction details, parsed as an int.
			// When they differ, populateLicData reloads the license data. A plan name that is not
			// numeric throws NumberFormatException, which is rethrown here.
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			if(ZCPlanMeta.getInstance().isFreePlan(planNo)){
				int dbPlanNo = Integer.parseInt(MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCTransactionDetailsEntity().getPlanname());
				if(planNo != dbPlanNo) {
					LicenseImpl.getInstance().populateLicData();
				}
			} 
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error while updating license plan details in post start",e);
			throw new RuntimeException(e);
		}
		try {
			// Cold-start setup runs in this order: master keys, ISC token, Redis password
			// encryption, sequence values, MAS config push and client portal templates.
			if(PersistenceInitializer.isColdStart()) {
				LOGGER.log(Level.SEVERE, "App Server is hosted in: {0}",HostedSetupUtil.CURRENT_SETUP_TYPE);
				generateEncryptionKeys();
				// The ISC token is skipped only when the node is both MAS and standalone.
				if(!MASUtil.isMAS() || !MASUtil.isStandalone()){
					CreatorOPIAMUtil.createISCTokenForIAMOP();
				}
				encryptRedisPassword();
				changeSequenceStartValues();
				pushMASConfigsToFileStorage();
				updateClientPortalTemplates();
			} else {
				// Warm starts run the dependant migrations instead of the one-time setup.
				LOGGER.log(Level.INFO,":: runCreatorDependantMigrations STARTED ::");
				new OPCreatorDependantMigrationsHandler().runDependantMigrations();
				LOGGER.log(Level.INFO,":: runCreatorDependantMigrations END ::");
				if(OPConfJson.getInstance().getRedisPassword() != null) {
					// MASUtil.sync runs only when encryptRedisPassword actually rewrote the
					// password, so the now-encrypted value is synced.
					if(encryptRedisPassword()) {
						MASUtil.sync(true, true);
					}
				}
			}
			// When the JVM reports a headless environment, java.awt.headless is set explicitly, so
			// AWT code later in the process stays headless.
			if(GraphicsEnvironment.isHeadless()) {
				System.setProperty("java.awt.headless", Boolean.TRUE.toString());
			}
			// On Windows the tray icon's properties file gets isServerUp=true. On other systems
			// the CLI script password is encrypted instead.
			if(OPConstants.OSType.isWindows()) {
				Properties trayIconProp = Util.readPropertiesFile(OPConstants.WIN_TRAY_ICON_CONF_PATH);
				trayIconProp.setProperty("isServerUp","true");
				Util.writeIntoPropertyFile(OPConstants.WIN_TRAY_ICON_CONF_PATH, trayIconProp);
				LOGGER.info("Server status has been updated successfully  ---> Server is Up");
			} else {
				encryptCLIScriptUserPassword();
			}
			LaunchBrowser.updateServerStatus(true);
			LOGGER.info("###Browser launched###");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while populating some creator on-premise service configurations",e);
			throw new RuntimeException(e);
		}
		try {
			// With HA enabled, the task is enabled, the HA properties are loaded and files are
			// pushed to the standby, in that order. When this node is a standby taking over, a
			// notification email is sent as well.
			if(AppCreatorHAUtil.isHAEnabled()) {
				AppCreatorHAUtil.enableHATask();
				AppCreatorHAUtil.loadHAProps();
				AppCreatorHAUtil.pushFilesToStandby();

				if(HATakeOverHandler.isStandbyTakeOver){
					LOGGER.info("Standby is taking over");
					AppCreatorHAUtil.sendEmailNotification("standbyTakeOver");
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while loading HA stuffs",e);
		}

		// Multi-server registration and dynamic metadata reload run only when multiple app servers
		// are configured and Redis is set up.
		if(OPConfJson.getInstance().isMultipleAppServer()&& OPConfJson.getInstance().redisConfigured()) {
			OPServerSynchronizer.INSTANCE.registerServer();
			try {
				CreatorOPMetaDataInfo.enableDynamicModuleMDIReload();
			} catch (MetaDataException e) {
				LOGGER.log(Level.SEVERE,"Exception while enabling Dynamic Module Reload in CreatorOPMetaDataInfo",e);
				throw new RuntimeException(e);
			}
		}
		LOGGER.info(" Creator Server Startup Hook :: Post Process :: end");
	}

	/**
	 * This method is used to encrypt CLI Script User Password on post start up process
	 * @throws Exception
	 */
	private void encryptCLIScriptUserPassword() throws Exception {
		// Reads the conf properties and rewrites the file only when the password is present,
		// non-empty and not yet encrypted. Calling this again after that changes nothing.
		Properties configProp = Util.readPropertiesFile(OPConstants.CONF_PROPS);
		String passwordPropertyKey = "com.zoho.dre.statement.executeshellscript.password";
		String password = configProp.getProperty(passwordPropertyKey);
		if(password != null && !password.isEmpty() && !AppScriptUtil.isCLIScriptPasswordEncrypted(password)) {
			String encryptedPassword = AppScriptUtil.encryptCLIScriptPassword(password);
			configProp.setProperty(passwordPropertyKey,encryptedPassword);
			Util.writeIntoPropertyFile(OPConstants.CONF_PROPS,configProp);
		}
	}
	
	/**
	 * Returns true only when a plaintext Redis password was encrypted and persisted. The encrypted
	 * value is written both to the conf properties and, through configureRedis plus save, to the
	 * conf JSON. A missing, empty or already encrypted password returns false and writes nothing.
	 */
	private boolean encryptRedisPassword() throws Exception {
		Properties configProp = Util.readPropertiesFile(OPConstants.CONF_PROPS);
		String password = configProp.getProperty("redis-password");
		if(password != null && !password.isEmpty() && !CoreUtils.getInstance().isPasswordEncrypted(password)) {
			String encryptedPassword = CoreUtils.getInstance().getEncryptedPassword(password);
			configProp.setProperty("redis-password",encryptedPassword);
			Util.writeIntoPropertyFile(OPConstants.CONF_PROPS,configProp);
			OPUtils.configureRedis(OPConfJson.getInstance().getRedisHostName(),OPConfJson.getInstance().getRedisPort(),OPConfJson.getInstance().getRedisUserName(),encryptedPassword);
			OPConfJson.getInstance().save();
			return true;
		}
		return false;
	}
	
	/**
	 * Returns early only when both the master key file and the IV file exist. If just one exists,
	 * the FileOutputStreams create or truncate both, so a new key and a new IV are written
	 * together. Each file is then copied into the conf directory. IOException is logged, not
	 * thrown.
	 */
	private static void generateEncryptionKeys() {
		String secondaryKeyPath = PropertiesUtil.getCreatorConfDir() + File.separator;
		File masterKeyFile = new File(OPConstants.getMasterKeyFilePath(OPConstants.SERVER_HOME));
		File masterIVFile = new File(OPConstants.getMasterIVFilePath(OPConstants.SERVER_HOME));
		if(masterKeyFile.exists() && masterIVFile.exists()) {
			LOGGER.log(Level.SEVERE, " :: MASTER_KEY ALREADY EXISTS :: ");
			return;
		}
		try (FileOutputStream masterKeyWriter = new FileOutputStream(masterKeyFile);
				FileOutputStream masterIVWriter = new FileOutputStream(masterIVFile)) {

			LOGGER.log(Level.INFO, "GENERATING MASTER KEYS");
			masterKeyWriter.write(RandomGenerator.getAESKey());
			masterKeyWriter.flush();

			masterKeyFile.createNewFile();
			// The copy is made after the key bytes have been written, so the copy in the conf
			// directory holds the same key.
			FileUtils.copyFileToDirectory(masterKeyFile, new File(secondaryKeyPath));
			LOGGER.log(Level.INFO, "MASTER KEY GENERATED");

			masterIVWriter.write(RandomGenerator.getAESIV());
			masterIVWriter.flush();

			masterIVFile.createNewFile();
			FileUtils.copyFileToDirectory(masterIVFile, new File(secondaryKeyPath));
			LOGGER.log(Level.INFO, "MASTER IV GENERATED");

		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, " :: EXCEPTION IN GENERATING MASTER_KEYS :: {0}", e.getMessage());
		}
	}

	/**
	 * POSTs an INTERNAL app account for the service under referenceaccount and takes the returned
	 * resource instance as zaaid. It then uploads four client portal templates to that account,
	 * followed by four static templates. The first failure is logged and skips every upload after
	 * it.
	 */
	private void updateClientPortalTemplates(){
		String templateExtension=".tpl";
		String serviceName=OPConstants.IAMServices.ZOHO_CREATOR.getServiceName();
		String  zaSignin="za_signin", zaSigninStatic="za_signin_static";
		String  zaForgotPassword="za_forgotpwd", zaForgotPasswordStatic="za_forgotpwd_static";
		String  zaAddPassword="za_add_password", zaAddPasswordStatic="za_add_password_static";
		String  zaResetPassword = "za_reset_password", zaResetPasswordStatic="za_reset_password_static";
		String iamTemplatePath=PropertiesUtil.getContextHome()+File.separator+"webapps"+ File.separator +"iam"+ File.separator +"WEB-INF"+File.separator+"conf"+File.separator+"Accounts"+File.separator+"data"+File.separator+"system"+File.separator+"screen";
		String clientPortalTemplatePath=PropertiesUtil.getContextHome()+File.separator+"classes"+File.separator+"template"+File.separator+"clientportal";
		try {
			AccountsProto.Account.AppAccount appAccount =AccountsProto.Account.AppAccount.newBuilder().setAppName(serviceName).setScreenName(serviceName).setServiceType(AccountsConstants.OrgType.INTERNAL.getType()).build();
			String zaaid=Accounts.getAppAccountURI("referenceaccount").POST(appAccount).getResourceInstance();
			uploadClientPortalTemplate(clientPortalTemplatePath,zaSignin,templateExtension,zaaid,serviceName);
			uploadClientPortalTemplate(clientPortalTemplatePath,zaForgotPassword,templateExtension,zaaid,serviceName);
			uploadClientPortalTemplate(clientPortalTemplatePath,zaAddPassword,templateExtension,zaaid,serviceName);
			uploadClientPortalTemplate(clientPortalTemplatePath,zaResetPassword,templateExtension,zaaid,serviceName);
			uploadClientPortalStaticTemplate(iamTemplatePath,zaSigninStatic,templateExtension);
			uploadClientPortalStaticTemplate(iamTemplatePath,zaForgotPasswordStatic,templateExtension);
			uploadClientPortalStaticTemplate(iamTemplatePath,zaAddPasswordStatic,templateExtension);
			uploadClientPortalStaticTemplate(iamTemplatePath,zaResetPasswordStatic,templateExtension);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR while updating client portal certs ", e);
		}
	}

	/**
	 * Builds the file path from the directory, name and extension; za_signin with .tpl reads
	 * classes/template/clientportal/za_signin.tpl. The whole file is read as the template HTML and
	 * POSTed to zaaid's template URI, with criteria restricting it to the service's app name.
	 */
	private void uploadClientPortalTemplate(String templatePath, String templateName, String templateExtension, String zaaid, String serviceName) throws Exception {
		String html= FileUtils.readFileToString(new File(templatePath+ File.separator +templateName+templateExtension));
		AccountsProto.Account.AppAccount.Template t = AccountsProto.Account.AppAccount.Template.newBuilder().setTemplateHtml(html).setTemplateName(templateName).setTemplateType(0).build();
		RestProtoUtil.POST(Accounts.getTemplateURI("referenceaccount",zaaid).getQueryString().setCriteria(new Criteria(Accounts.RESOURCE.APPACCOUNT.APP_NAME,(serviceName))).build(), t);
		LOGGER.log(Level.INFO,"{0} template updated successfully",templateName);
	}

	/**
	 * Reads the static file, for example screen/za_signin_static.tpl, and POSTs it to the fixed
	 * reference zaaid with no app-name criteria.
	 */
	private void uploadClientPortalStaticTemplate(String templatePath, String templateName, String templateExtension) throws Exception {
		String html= FileUtils.readFileToString(new File(templatePath+ File.separator +templateName+templateExtension));
		AccountsProto.Account.AppAccount.Template t = AccountsProto.Account.AppAccount.Template.newBuilder().setTemplateHtml(html).setTemplateName(templateName).setTemplateType(0).build();
		RestProtoUtil.POST(Accounts.getTemplateURI("referenceaccount","referencezaaid"), t);
		LOGGER.log(Level.INFO,"{0} template updated successfully",templateName);
	}

	/**
	 * Builds two SeqGenState rows that set CURRENTBATCHEND for the Custom_Workflow.FUNCTION_ID and
	 * PageComponent.PAGE_COMPONENT_ID sequences, and adds both in one DataAccess.add call. It runs
	 * only on cold start. A DataAccessException reaches postStartServer and becomes a
	 * RuntimeException there.
	 */
	private void changeSequenceStartValues() throws DataAccessException {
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

	/**
	 * The DB password from the DB params is stored in the conf JSON and saved before MASUtil.sync
	 * runs, so the sync carries the updated JSON.
	 */
	private void pushMASConfigsToFileStorage() throws Exception {
		LOGGER.log(Level.INFO,":: MAS Conf Sync :: Start");
		String encryptedDBPass = OPUtils.getPropFromDBParams("password");
		OPConfJson.getInstance().setDBPassword(encryptedDBPass);
		OPConfJson.getInstance().save();
		MASUtil.sync(true, true);
		LOGGER.log(Level.INFO,":: MAS Conf Sync :: End");
	}
}
