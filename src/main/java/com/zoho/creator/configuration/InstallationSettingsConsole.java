/*
 * Runs an interactive console that edits an installation's settings: server URLs, instance host
 * and port, data encryption key, cache type, Redis and database connection. `main` opens the
 * shared console streams and refuses to run while the service is up. It then asks whether to
 * switch to Multiple App Server mode and hands control to the menu loop of the singleton
 * `getInstance` returns. Each menu pass maps the typed index to an action code, runs that action,
 * then saves settings and calls `syncBeanIfWarmStart`. The no-op hooks here (`onBoardMAS`,
 * `syncBeanIfWarmStart`, `configureMetaCache`, `unlockScriptEdit`) are protected instance methods
 * that `MASInstallationSettingsConsole` can override.
 */
package com.zoho.creator.configuration;

import com.zoho.creator.cert.CertificateUtil;
import com.zoho.creator.configuration.handler.redis.RedisConfigurer;
import com.zoho.creator.configuration.info.DBConf;
import com.zoho.creator.configuration.info.InstanceInfo;
import com.zoho.creator.configuration.info.RedisConf;
import com.zoho.creator.configuration.mas.MASInstallationSettingsConsole;
import com.zoho.creator.configuration.redis.RedisConnectionManager;
import com.zoho.servicelauncher.util.ConsoleInputValidator;
import com.zoho.servicelauncher.util.Util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Base64;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InstallationSettingsConsole
  extends ConsoleInputValidator
{
  private static final Logger LOGGER = Logger.getLogger(InstallationSettingsConsole.class.getName());
  /**
   * Lazily created singleton. `getMASOnBoardConformationAndDo` can also replace it, so later
   * `getInstance` calls may return a different object than earlier ones.
   */
  private static InstallationSettingsConsole settingsConsole;
  /**
   * Fixed once, when the class loads, from the warm-start check. `configureDB` uses it to decide
   * whether to offer keeping the existing DB settings.
   */
  public static boolean yetToColdStart = !Util.isWarmStart();
  /**
   * Built on the first menu display and then reused, so the menu text and index mapping are only
   * computed once.
   */
  protected static HashMap<Integer, Integer> optionsMap;
  protected static String msg;
  /**
   * Highest valid menu index, used as the upper bound when reading the user's choice.
   */
  protected int maxOption;
  
  /**
   * Picks the multiple-app-server subclass when the configuration says several app servers are in
   * use, and this class otherwise. The choice is made only on the first call.
   */
  public static InstallationSettingsConsole getInstance()
  {
    if (settingsConsole == null) {
      if (CreatorOPConfJson.getInstance().isMultipleAppServer()) {
        settingsConsole = new MASInstallationSettingsConsole();
      } else {
        settingsConsole = new InstallationSettingsConsole();
      }
    }
    return settingsConsole;
  }
  
  public static void main(String[] args)
    throws Exception
  {
    // Writes straight to the standard output descriptor through a buffered stream with autoflush
    // on, so each println reaches the terminal at once.
    fOut = new FileOutputStream(FileDescriptor.out);
    out = new PrintStream(new BufferedOutputStream(fOut), true);
    reader = new BufferedReader(new InputStreamReader(System.in));
    try
    {
      out.println("   _____      __  __  _                     ______                       __   \n  / ___/___  / /_/ /_(_)___  ____ ______   / ____/___  ____  _________  / /__ \n  \\__ \\/ _ \\/ __/ __/ / __ \\/ __ `/ ___/  / /   / __ \\/ __ \\/ ___/ __ \\/ / _ \\\n ___/ /  __/ /_/ /_/ / / / / /_/ (__  )  / /___/ /_/ / / / (__  ) /_/ / /  __/\n/____/\\___/\\__/\\__/_/_/ /_/\\__, /____/   \\____/\\____/_/ /_/____/\\____/_/\\___/ \n                          /____/                                              \n");
      
      Util.initLog("multipleAppServerConfig");
      // `System.exit` stops the JVM without returning, so the finally block below does not run on
      // this path.
      if (Util.isServiceRunning(true)) {
        out.println("Service seems to be running! Please shutdown the Creator service and try invoking the script.");
        System.exit(1);
      }
      // Both calls go through `getInstance` so that `showActions` runs on the MAS console if the
      // confirmation just replaced the singleton.
      getInstance().getMASOnBoardConformationAndDo();
      getInstance().showActions();
    } catch (Exception e) {
      out.println("Error occurred while modifying configurations. Please try again and if the issue persists, please contact Support.");
      LOGGER.log(Level.SEVERE, "Exception occurred while modifying configurations for Multiple App Server", e);
    } finally {
      // The streams are closed even when an action throws, after the error has been printed and
      // logged.
      fOut.close();
      out.close();
      reader.close();
    }
  }
  
  /**
   * Overwrites the singleton with a MAS console on a yes answer and onboards it. A no answer
   * leaves the current instance in place.
   */
  protected void getMASOnBoardConformationAndDo()
    throws Exception
  {
    if (getConfirmationFromConsole("Switch to Multiple App Server Mode? (Y/N)")) {
      settingsConsole = new MASInstallationSettingsConsole();
      getInstance().onBoardMAS();
    }
  }
  
  public void onBoardMAS() throws Exception
  {
    LOGGER.log(Level.INFO, "Skipping onBoard for singleAppServer setup");
  }
  
  /**
   * Final so every subclass keeps the same loop: show menu, run action, save, sync. Code 13 is the
   * exit action.
   */
  public final void showActions() throws Exception {
    int choice;
    do {
      choice = showActionsAndGetChoice();
      doActionWithThisChoice(choice);
      // Saved after every action, including view and exit, so each change is persisted before the
      // next prompt.
      InstallationSettings.save();
      syncBeanIfWarmStart(choice);
    } while (choice != 13);
    unlockScriptEdit();
    out.println("Exiting...");
  }
  
  protected int showActionsAndGetChoice() throws Exception {
    // Runs before each menu display, so the menu cannot be reached until a data encryption key
    // exists.
    if (InstallationSettings.isDEKNotConfigured()) {
      configureDataEncryptionKey();
    }
    if (optionsMap == null) {
      // Maps the displayed menu index to the action code handled in doActionWithThisChoice
      optionsMap = new HashMap();
      optionsMap.put(Integer.valueOf(1), Integer.valueOf(1));
      optionsMap.put(Integer.valueOf(2), Integer.valueOf(2));
      optionsMap.put(Integer.valueOf(3), Integer.valueOf(3));
      optionsMap.put(Integer.valueOf(4), Integer.valueOf(4));
      optionsMap.put(Integer.valueOf(5), Integer.valueOf(5));
      optionsMap.put(Integer.valueOf(6), Integer.valueOf(7));
      optionsMap.put(Integer.valueOf(7), Integer.valueOf(8));
      optionsMap.put(Integer.valueOf(8), Integer.valueOf(10));
      maxOption = optionsMap.size();
      // The exit entry always takes the next index after the last real option. With eight entries,
      // `maxOption` becomes 9 and index 9 maps to code 13.
      optionsMap.put(Integer.valueOf(++maxOption), Integer.valueOf(13));
      msg = "   **********  Creator Configuration  ***********\n\n           1. View all Configurations\n           2. Update Creator URL\n           3. Update IAM URL\n           4. Update Static Server URL\n           5. Modify Installation Details\n           6. Change Cache Type\n           7. Update DB Configuration\n           8. Update Redis Server Details\n" + ConsoleConstants.getConsoleString(maxOption, "Exit") + "\n\n" + "Enter your choice's index :";
    }
    
    // The input is bounded to 1..`maxOption`, so the map lookup always finds a code. For example,
    // typing 6 yields code 7, which runs `configureCache`.
    return ((Integer)optionsMap.get(Integer.valueOf(getIntegerFromConsole(msg, 1, maxOption, new int[0])))).intValue();
  }
  
  /**
   * Codes with no case here, such as 13 for exit, do nothing. Codes 6, 9, 11 and 12 are not
   * produced by this class's menu map.
   */
  protected void doActionWithThisChoice(int choice) throws Exception {
    switch (choice) {
    case 1: 
      out.println(CreatorOPConfJson.getInstance().getAsTerminalString());
      break;
    case 2: 
      configureHostInfo(2);
      break;
    case 3: 
      configureHostInfo(3);
      break;
    case 4: 
      configureHostInfo(4);
      break;
    case 5: 
      configureHostInfo(5);
      break;
    case 7: 
      configureCache();
      break;
    case 8: 
      configureDB();
      break;
    case 10: 
      // Redis details cannot be edited from this menu while Redis is the common storage. The
      // method returns before anything changes, and the loop still saves.
      if (CreatorOPConfJson.getInstance().getCommonStorageType() == OPConstants.CommonStorageType.REDIS) {
        out.println("Redis is configured as a Common Storage, Modification of redis is not allowed only recover option is available when the configured redis server is not accessible case");
        return;
      }
      updateRedisDetails();
    }
  }
  
  protected void syncBeanIfWarmStart(int choice)
    throws Exception
  {
    LOGGER.log(Level.INFO, "Sync Skipped as this is not MAS");
  }
  
  protected void configureMetaCache(OPConstants.CacheType cacheType) throws Exception {
    LOGGER.log(Level.INFO, "Skipped Configuring Meta Cache Configuration in SAS Model");
  }
  
  protected void unlockScriptEdit() {
    LOGGER.log(Level.INFO, "Skipped Unlocking Script Edit in SAS Model");
  }
  
  /**
   * Returns false only when case 2 stops after the IAM question. Every break, and cases 3 to 5,
   * fall through to `return true`.
   */
  protected final boolean configureHostInfo(int option) throws Exception {
    switch (option) {
    case 2: 
      out.println("\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      Creator URL Configuration\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ");
      
      out.println("****** NOTE : Load balancer URL should be configured as the Creator URl *****");
      String url = getURLFromConsole("Please enter the Creator Access URL (Eg: https://creator.com:8443, https://creator.com) :", CreatorOPConfJson.getInstance().getCreatorServerURL());
      // Declining the certificate warning leaves the stored Creator URL untouched.
      if (!confirmURLChange(url, true)) {
        break;
      }
      InstallationSettings.configureCreatorUrl(url);
      // On yes, the same URL is checked again as an IAM URL, because `confirmURLChange` applies
      // the certificate check to a different URL type depending on the IAM setup.
      if (getConfirmationFromConsole("Use same URL for IAM? (Y/N)")) {
        out.println("****** NOTE : If a common URL is configured in MAS Mode, You'll have to redirect all requests to /iam urls to IAM server in the load balancer ******");
        if (!confirmURLChange(url, false)) {
          return false;
        }
        InstallationSettings.configureIAMUrl(url);
        return false;
      }
      // When the new Creator URL equals the current IAM URL, no question is asked and the IAM
      // prompt opens anyway. When they differ, the user can skip IAM by answering no.
      if (!url.equals(CreatorOPConfJson.getInstance().getIAMServerURL()) && !getConfirmationFromConsole("Configure IAM URL? (Y/N)")) {
        break;
      }
      // Reuses the IAM branch below so the IAM prompt and certificate check are not duplicated.
      configureHostInfo(3);
      return false;
    case 3: 
      out.println("\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      IAM Host Info Configuration\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ");
      
      String url1 = getURLFromConsole("Please enter the IAM URL(Eg: https://iam.com:8443, https://iam.com) :", CreatorOPConfJson.getInstance().getIAMServerURL());
      if (!confirmURLChange(url1, false)) {
        break;
      }
      InstallationSettings.configureIAMUrl(url1);
      break;
    case 4: 
      out.println("\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      Static Server Info Configuration\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ");
      
      // A no answer clears the static server URL by passing null with the second flag set to true.
      if (getConfirmationFromConsole("Using a separate static server for serving static content? (Y/N)")) {
        String url2 = getURLFromConsole("Please enter the Static Server URL :", CreatorOPConfJson.getInstance().getStaticServerURL());
        InstallationSettings.configureStaticServerUrl(url2, false);
      }
      else {
        InstallationSettings.configureStaticServerUrl(null, true);
      }
      break;
    case 5: 
      out.println("\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      Installation Info\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ");
      
      // Offers the detected host name first and only asks for manual entry when the user rejects
      // it. The port prompt follows the same pattern.
      String url3 = Util.getHostName(false, false);
      String port = CreatorOPConfJson.getInstance().getInstancePort();
      out.println(MessageFormat.format("\n Local address : {0}", new Object[] { url3 }));
      if (!getConfirmationFromConsole("Please confirm if the above is the Hostname/IP of this machine. (Y/N)")) {
        url3 = getStringFromConsole("\nPlease enter this machine's HostName/IP :", false, new String[0]);
      }
      out.println(MessageFormat.format("\n Service listening port : {0}", new Object[] { port }));
      if (!getConfirmationFromConsole("Creator service is configured to listen in the above port.\nUse the same port? (Y/N)")) {
        port = getPortFromConsole("\nPlease enter the port for this installation(port in which the installation will listen in this server machine) :", true, port, false);
      }
      
      // The instance is always recorded with this installation's server home, whatever host and
      // port were entered.
      InstallationSettings.configureInstanceInfo(new InstanceInfo(url3, port, OPConstants.SERVER_HOME));
      break;
    }
    return true;
  }
  
  protected final void configureDataEncryptionKey()
    throws Exception
  {
    out.println("\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      Data Encryption Key Configuration\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ");
    
    out.println("During the configuration of secure data encryption, you are required to provide a Data Encryption Key (DEK) that will be used to encrypt and decrypt sensitive information such as credentials.");
    String dataEncryptionKey = null;
    // Checked again here because the method is final and could be called when a key already
    // exists. In that case it only reports that fact.
    if (InstallationSettings.isDEKNotConfigured()) {
      String conMsg = "Choose the Data Encryption Key option to be used : \n 1. Custom Data Encryption Key (Provide your own Base64-encoded 256-bit encryption key. Recommended if you follow an internal key management policy or want full control over the encryption key)\n 2. System Data Encryption Key (Let the system securely generate a random 256-bit encryption key for you. The key will be displayed once for you to securely store and reuse on additional servers)\n";
      switch (getIntegerFromConsole(conMsg, 1, 2, new int[0]))
      {
      case 1: 
        boolean isValidKey = false;
        // Repeats until `validateBase64DEK` accepts the input. Each rejection prints the exception
        // message and prompts again.
        while (!isValidKey) {
          try {
            dataEncryptionKey = getStringFromConsole("Enter the Custom Key : ", false, new String[0]);
            InstallationSettings.validateBase64DEK(dataEncryptionKey);
            // Only the masked form of the key is logged, together with the current time.
            LOGGER.log(Level.SEVERE, "Custom DEK TimeStamp : {0} , CDEK : {1}", new Object[] { Long.valueOf(System.currentTimeMillis()), getMaskedDEK(dataEncryptionKey) });
            
            isValidKey = true;
          } catch (Exception e) {
            out.println("DEK Configuration Failed due to : " + e.getMessage());
          }
        }
        break;
      case 2: 
        boolean copyConfirmation = false;
        // The generated bytes are Base64-encoded so they can be shown, copied and re-entered later
        // through the custom-key path on other servers.
        dataEncryptionKey = Base64.getEncoder().encodeToString(InstallationSettings.getRandomCypher());
        // Keeps printing the key and warning until the user confirms it has been stored. Answering
        // no simply shows it again.
        while (!copyConfirmation) {
          out.println("System Generated Data Encryption Key : " + dataEncryptionKey);
          out.println("\n ***** IMPORTANT : Please copy and securely store this key. It will NOT be shown again.\nThis key is required when adding additional servers or performing recovery operations. ");
          
          if (getConfirmationFromConsole("If you have copied the DEK and stored it securely (Y/N)?")) {
            LOGGER.log(Level.SEVERE, "Customer confirmed that the System DEK has been copied and securely stored for future recovery or additional server configuration. Timestamp: {0}, SDEK : {1}", new Object[] { Long.valueOf(System.currentTimeMillis()), getMaskedDEK(dataEncryptionKey) });
            
            copyConfirmation = true;
          }
        }
      }
      
      // Both branches reach this line with a non-null key, because each loop only exits after a
      // key is accepted.
      InstallationSettings.configureDEK(dataEncryptionKey);
    } else {
      LOGGER.log(Level.SEVERE, "DEK is already configured");
      out.println("DEK is already configured");
    }
  }
  
  // Keeps the first and last two characters of the key visible
  protected final String getMaskedDEK(String dataEncryptionKey) {
    // Expects at least four characters. For example, a 44-character Base64 key shows its first two
    // and last two characters with 40 asterisks between them.
    return dataEncryptionKey.substring(0, 2) + "*".repeat(dataEncryptionKey.length() - 4) + dataEncryptionKey.substring(dataEncryptionKey.length() - 2);
  }
  
  protected final void configureCache()
    throws Exception
  {
    out.println("\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      Cache Configuration\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ");
    
    String conMsg = "Choose the cache option to be used : \n  1. Redis \n  2. DB \n";
    switch (getIntegerFromConsole(conMsg, 1, 2, new int[0])) {
    case 1: 
      RedisConf redisConf;
      
      RedisConfigurer redisConfigurer = new RedisConfigurer();
      // When Redis is already set up, the user may keep the stored settings. Otherwise new details
      // must be entered and verified.
      if (redisConfigurer.isConfigured()) {
        out.println("Redis Configuration : " + CreatorOPConfJson.getInstance().getRedisConf());
        
        if (getConfirmationFromConsole("Modify Redis server Info? (Y/N)")) {
          redisConf = getRedisDetailsAndConfigure();
        }
        else
        {
          redisConf = CreatorOPConfJson.getInstance().getRedisConf();
        }
      }
      else {
        redisConf = getRedisDetailsAndConfigure();
      }
      // Both cache types are switched to Redis before the Redis connection details are stored.
      InstallationSettings.configureFormCache(OPConstants.CacheType.REDIS);
      configureMetaCache(OPConstants.CacheType.REDIS);
      InstallationSettings.configureRedis(redisConf);
      break;
    case 2: 
      out.println("\n****** IMPORTANT : DB cache type might cause inconsistencies in production environment. So it is not recommended for production setup ******");
      // Nothing changes unless the user confirms after the warning. On yes, the stored Redis
      // server settings are removed along with the switch.
      if (getConfirmationFromConsole("Configure DB as Cache type? (Y/N)")) {
        InstallationSettings.configureFormCache(OPConstants.CacheType.DB);
        configureMetaCache(OPConstants.CacheType.DB);
        InstallationSettings.clearRedisServerConfiguration();
      }
      break;
    }
  }
  
  protected final void updateRedisDetails() throws Exception {
    out.println("\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      Configuring Redis Info\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ");
    
    // If the cache is not Redis, the user must agree to switch it before new Redis details are
    // taken. Declining leaves everything as it was.
    if (!InstallationSettings.isRedisCacheTypeUsed()) {
      if (getConfirmationFromConsole("Redis is not the current cache Option. Change to Redis now? (Y/N)")) {
        InstallationSettings.configureFormCache(OPConstants.CacheType.REDIS);
        configureMetaCache(OPConstants.CacheType.REDIS);
      }
      else {
        return;
      }
    }
    InstallationSettings.configureRedis(getRedisDetailsAndConfigure());
  }
  
  /**
   * Loops until a connection succeeds, so it never returns a configuration that failed
   * `verifyCredentialsAndAccess`. A false result with no exception also just prompts again,
   * without a message.
   */
  protected final RedisConf getRedisDetailsAndConfigure() throws Exception {
    for (;;) {
      String serverIP = getStringFromConsole("Enter Redis server Hostname/IP : ", false, new String[0]);
      String port = getPortFromConsole("Enter Redis server Port : ", false, null, false);
      String username = getStringFromConsole("Enter Redis server username : ", false, new String[0]);
      String password = getStringFromConsole("Enter Redis server password : ", false, new String[0]);
      
      boolean sslEnabled = getConfirmationFromConsole("Is secure connection enabled in Redis Server? (Y/N)");
      
      try
      {
        // The probe uses the plain password, with the last flag false. A port that does not parse
        // throws inside the try, is reported, and leads to another prompt.
        if (RedisConnectionManager.verifyCredentialsAndAccess(new RedisConf(serverIP, Integer.parseInt(port), username, password, sslEnabled, false)))
        {
          // The password is encrypted only after verification. The returned config carries the
          // encrypted value and the last flag true.
          password = InstallationSettings.encrypt(password);
          return new RedisConf(serverIP, Integer.parseInt(port), username, password, sslEnabled, true);
        }
      } catch (Exception e) {
        out.println("\nUnable to connect Redis using given details: " + e.getMessage() + "\nPlease try again \n");
      }
    }
  }
  
  protected final void configureDB()
    throws Exception
  {
    out.println("\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      Database Configuration\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ");
    
    // After a cold start, an existing DB setup can be kept as it is. Before the first cold start,
    // this shortcut is skipped and the full prompts follow.
    if ((!yetToColdStart) && (InstallationSettings.isDBConfigured())) {
      out.println(MessageFormat.format("Configured DB info :: Host/IP:{0}  port:{1}", new Object[] { CreatorOPConfJson.getInstance().getDBConf().getDBHost(), String.valueOf(CreatorOPConfJson.getInstance().getDBConf().getDBPort()) }));
      
      out.println("****** IMPORTANT : If DB is changed after cold start, all the data might be lost ******");
      if (getConfirmationFromConsole("Use the existing DB Configuration? (Y/N)")) {
        return;
      }
    }
    out.println("\n****** IMPORTANT : If DB info is changed after cold start, all the data might be lost. Please configure it with at-most care ******");
    if (getConfirmationFromConsole("Use a Database which you have already installed separately? (Y/N)")) {
      String conMsg = "Choose DB Type :\n  1. PostgreSQL\n  2. MySQL\n  3. MSSQL";
      int choice = getIntegerFromConsole(conMsg, 1, 3, new int[0]);
      String host = getStringFromConsole("Enter DB Hostname/IP(it should be reachable from all servers) : ", false, new String[0]);
      
      String port = getPortFromConsole("Enter DB port : ", false, null, false);
      String username = getStringFromConsole("Enter DB username : ", false, new String[0]);
      String password = getStringFromConsole("Enter DB user's password : ", false, new String[0]);
      
      // Built with server id 0 and PostgreSQL as the default type, then corrected below. Choice 1
      // keeps PGSQL, 2 sets MYSQL and 3 sets MSSQL.
      DBConf dbConf = new DBConf(0, host, Integer.parseInt(port), username, password, null, OPConstants.DBType.PGSQL);
      
      switch (choice) {
      case 2: 
        dbConf.setDBType(OPConstants.DBType.MYSQL);
        break;
      case 3: 
        dbConf.setDBType(OPConstants.DBType.MSSQL);
      }
      InstallationSettings.configureDB(dbConf, null);
    } else if (getConfirmationFromConsole("Use PGSQL from this installation as DataBase? (Y/N)")) {
      DBConf oldDBConf = CreatorOPConfJson.getInstance().getDBConf();
      String host = oldDBConf.getDBHost();
      String port = String.valueOf(oldDBConf.getDBPort());
      String username = oldDBConf.getUsername();
      String password = oldDBConf.getPassword();
      
      out.println(MessageFormat.format("Configured DB info :: Host/IP:{0}  port:{1}", new Object[] { host, port }));
      if (getConfirmationFromConsole("Modify the host/port for DB Connection? (Y/N)")) {
        host = getStringFromConsole("Enter DB Hostname/IP(it should be reachable from all servers) : ", false, new String[0]);
        
        port = getPortFromConsole("Enter DB port : ", true, null, true);
        username = getStringFromConsole("Enter DB username : ", false, new String[0]);
        password = getStringFromConsole("Enter DB user's password : ", false, new String[0]);
      }
      // Unlike the external-DB path, this uses the server id from the current configuration.
      DBConf dbConf = new DBConf(CreatorOPConfJson.getInstance().getServerId(), host, Integer.parseInt(port), username, password, null, OPConstants.DBType.PGSQL);
      
      InstallationSettings.configureDB(dbConf, null);
    }
  }
  
  /**
   * Only one URL kind is certificate-checked: the Creator URL when IAM is not standalone, or the
   * IAM URL when it is. For example, with standalone IAM, a Creator URL skips the check and
   * returns true.
   */
  private static boolean confirmURLChange(String url, boolean isCreatorURL) throws IOException {
    boolean isStandAloneIAM = InstallationSettings.isStandAloneIAM();
    if ((((!isStandAloneIAM) && (isCreatorURL)) || ((isStandAloneIAM) && (!isCreatorURL))) && 
      (!CertificateUtil.ensureURLIsSecuredWithServerCert(url))) {
      // An unsecured URL is saved only if the user answers yes to the warning.
      return getConfirmationFromConsole(MessageFormat.format("Warning!\nThe URL {0} is not secured by the SSL certificate configured on the server.\nDo you like to proceed and save?", new Object[] { url }));
    }
    
    return true;
  }
}
