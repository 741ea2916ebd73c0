/*
 * Holds the fixed values for an interactive configuration console. These are module code-to-name
 * maps, numeric codes for menu choices and selectable types, the prompt and menu texts shown to
 * the user, and a helper that formats one numbered menu line. The two option maps in UIOptions
 * turn the number a user types in the Creator or IAM menu into an action code, so each menu text
 * must list its entries in the same order as its map. Every map is a public, non-final static
 * HashMap filled once in a static block when its class loads. Any caller can change it afterwards,
 * and every reader sees that change.
 */
package com.zoho.creator.configuration;

import java.io.File;
import java.util.HashMap;

public class ConsoleConstants {
	
	/**
	 * These three codes form their own numbering. IAM and CREATOR below reuse 1 and 2, so a code
	 * only has meaning together with the group it was taken from.
	 */
	public static final int LICENSE = 1;
	public static final int SSL = 2;
	public static final int TRUSTSTORE = 3;
	
	/**
	 * Keys are numeric strings, not integers. With the default load factor, capacity 9 rounds up
	 * to a table of 16 with a resize threshold of 12, so the nine entries below fit without a
	 * resize.
	 */
	public static HashMap<String,String> creatorModules = new HashMap<String,String>(9);
	
	public static HashMap<String,String> iamModules = new HashMap<String,String>(1);
	
	public static final int IAM = 1;
	public static final int CREATOR = 2;
	
	static{
		// The map is filled once when the class is first loaded. For example, get("115") returns
		// "Deluge", but get(115) finds nothing, because an Integer key never equals a String key.
		creatorModules.put("70", "CustomView");
		creatorModules.put("90", "WorkEngine");
		creatorModules.put("112", "ZCL");
		creatorModules.put("115", "Deluge");
		creatorModules.put("120", "appcreator");
		creatorModules.put("140", "appcreatorgen");
		creatorModules.put("145", "platform");
		creatorModules.put("146", "PushNotifier");
		creatorModules.put("161", "Canvas");
		
		// The IAM map holds this single entry, so iamModules.size() is 1.
		iamModules.put("80", "Accounts");
	}
	
	/**
	 * Each group of codes below starts again at 1. The same number therefore means different
	 * things in different groups, and it matches the position of the item in the matching prompt
	 * text.
	 */
	public static class UIOptions{
		
		/**
		 * These two codes match the numbered entries of ARCH_OPT.
		 */
		public static final int STANDALONE_ARCH = 1;
		public static final int NON_STANDALONE_ARCH = 2;
		
		/**
		 * These two codes match the two entries of SM_OPTIONS.
		 */
		public static final int CREATOR_SERVER = 1;
		public static final int IAM_SERVER = 2;
		
		/**
		 * Action codes for the configuration menus. FS_PATH and CREATOR_FILE_STORAGE both equal 9,
		 * so either name selects the same action, and a switch statement can use only one of them
		 * as a case label.
		 */
		public static final int VIEW_CONF = 1;
		public static final int CREATOR_HOST_INFO = 2;
		public static final int IAM_HOST_INFO = 3;
		public static final int STATIC_SERVER_HOST_INFO = 4;
		public static final int INSTANCE_HOST_INFO = 5;
		public static final int SCHEDULER = 6;
		public static final int CACHE = 7;
		public static final int DB = 8;
		public static final int FS_PATH = 9;
		public static final int CREATOR_FILE_STORAGE = 9;
		public static final int REDIS = 10;
		/**
		 * Codes 11 to 13 appear in neither option map below. A menu number that should lead to
		 * them cannot be translated through those maps.
		 */
		public static final int ARCH_CHANGE = 11;
		public static final int REVERSE_SYNC = 12;
		public static final int EXIT = 13;
		
		/**
		 * These codes follow the order of DB_CONF_CHOOSE_TYPE: 1 is PostgreSQL, 2 is MySQL and 3
		 * is MSSQL.
		 */
		public static final int POSTGRES = 1;
		public static final int MYSQL = 2;
		public static final int MSSQL = 3;

		/**
		 * Codes 1 and 2 match COMMON_FILE_STORAGE_CHOOSE_TYPE. Code 3 has no entry in that prompt.
		 */
		public static final int SHARED_FOLDER_COMMON_STORAGE_TYPE = 1;
		public static final int REDIS_COMMON_STORAGE_TYPE = 2;
		public static final int SHARED_FILE_STORAGE_TYPE = 3;

		/**
		 * These two codes match the two entries of CREATOR_FILE_STORAGE_CHOOSE_TYPE.
		 */
		public static final int AZURE_BLOB_MI_STORAGE_TYPE = 1;
		public static final int AZURE_BLOB_ACCESS_KEY_STORAGE_TYPE = 2;

		/**
		 * Codes 1 to 3 match the first three entries of REDIS_RECOVERY_OPTIONS. Its fourth entry,
		 * Exit, has no code in this group.
		 */
		public static final int CHANGE_CREDENTIALS = 1;
		public static final int CHANGE_INSTANCE = 2;
		public static final int RETRY_CONNECTION = 3;
		
		/**
		 * These two codes match the two choices in DATA_ENCRYPTION_KEY_CHOOSE_TYPE.
		 */
		public static final int CUSTOM_DEK = 1;
		public static final int SYSTEM_DEK = 2;

		/**
		 * These two codes match CACHE_CONF_CHOOSE_TYPE, where 1 is Redis and 2 is DB.
		 */
		public static final int REDIS_TYPE = 1;
		public static final int DB_TYPE = 2;
		
		/**
		 * Maps the number a user types in the Creator menu to an action code. Numbers 1 to 10 map
		 * to themselves, and any other input returns null from get.
		 */
		public static HashMap<Integer, Integer> creatorOptionsMap = new HashMap<Integer, Integer>(12);
		
		/**
		 * Maps the number typed in the IAM menu to an action code. The IAM menu is shorter, so
		 * from 4 on a typed number maps to a different, higher code.
		 */
		public static HashMap<Integer, Integer> iamOptionsMap = new HashMap<Integer, Integer>(10);
		
		static{
			// Entry 9 resolves to the value shared by FS_PATH and CREATOR_FILE_STORAGE, which
			// matches option 9 of COMMON_CONF.
			creatorOptionsMap.put(1, ConsoleConstants.UIOptions.VIEW_CONF);
			creatorOptionsMap.put(2, ConsoleConstants.UIOptions.CREATOR_HOST_INFO);
			creatorOptionsMap.put(3, ConsoleConstants.UIOptions.IAM_HOST_INFO);
			creatorOptionsMap.put(4, ConsoleConstants.UIOptions.STATIC_SERVER_HOST_INFO);
			creatorOptionsMap.put(5, ConsoleConstants.UIOptions.INSTANCE_HOST_INFO);
			creatorOptionsMap.put(6, ConsoleConstants.UIOptions.SCHEDULER);
			creatorOptionsMap.put(7, ConsoleConstants.UIOptions.CACHE);
			creatorOptionsMap.put(8, ConsoleConstants.UIOptions.DB);
			creatorOptionsMap.put(9, ConsoleConstants.UIOptions.FS_PATH);
			creatorOptionsMap.put(10, ConsoleConstants.UIOptions.REDIS);
			
			
			// Worked example: typing 5 in the IAM menu gives DB (8), and typing 4 gives
			// INSTANCE_HOST_INFO (5). This matches the order of STANDALONE_IAM_OPTIONS.
			iamOptionsMap.put(1, ConsoleConstants.UIOptions.VIEW_CONF);
			iamOptionsMap.put(2, ConsoleConstants.UIOptions.CREATOR_HOST_INFO);
			iamOptionsMap.put(3, ConsoleConstants.UIOptions.IAM_HOST_INFO);
			iamOptionsMap.put(4, ConsoleConstants.UIOptions.INSTANCE_HOST_INFO);
			iamOptionsMap.put(5, ConsoleConstants.UIOptions.DB);
		}
	}
	
	/**
	 * Texts printed by the console. Strings containing {0} or {1} are patterns whose placeholders
	 * the caller fills with values.
	 */
	public static class ScriptConsoleTexts{
		
		/**
		 * Entry numbers 1 and 2 correspond to STANDALONE_ARCH and NON_STANDALONE_ARCH.
		 */
		public static final String ARCH_OPT = "                  --------- Choose Architecture Model ---------\n" + 
				"                       1. Standalone Model (Recommended for Heavy load requirements) \n" + 
				"                       2. Non-Standalone Model";
		
		public static final String SM_INFO = "       Standalone Model      : Install Creator in a machine, run this script & configure as Standalone IAM and start the service\n"
				+ "                               Then install Creator in another machine, run this script & configure as Standalone Creator and start the service\n"
				+ "                               Then install Creator in all the other machines and run this script & configure as additional server. Configurations done in the first standalone Creator installation will be used automatically!\n";
		
		public static final String NSM_INFO = "       Non-Standalone Model  : Install Creator in a machine, run this script & configure it as MAS non-standalone mode and start the service\n"
				+ "                               Then install Creator in all the other machines and and run this script & configure as additional server. Configurations done in the first installation will be used automatically!\n\n"
				+ "                               In both cases IAM redirection should be handled in Load Balancer\n";
		
		public static final String SM_OPTIONS = "   1. Configure as Creator Server \n" + 
				"   2. Configure as IAM Server\n";
		
		/**
		 * Entries 1 to 10 are in the same order as creatorOptionsMap, so a typed number translates
		 * directly to the listed action.
		 */
		public static final String COMMON_CONF = "   **********  Creator Configuration  ***********\n" + 
				"\n" + 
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
		
		/**
		 * This menu has no scheduler or file storage entries. From entry 6 on its numbers differ
		 * from COMMON_CONF: here 6 is cache, while creatorOptionsMap maps 6 to SCHEDULER.
		 */
		public static final String SAS_CONF = "   **********  Creator Configuration  ***********\n" + 
				"\n" + 
				"           1. View all Configurations\n" + 
				"           2. Update Creator URL\n" + 
				"           3. Update IAM URL\n" + 
				"           4. Update Static Server URL\n" + 
				"           5. Modify Installation Details\n" + 
				"           6. Change Cache Type\n" + 
				"           7. Update DB Configuration\n" + 
				"           8. Update Redis Server Details\n";
		
		/**
		 * These labels carry no number, unlike the menu blocks above. getConsoleString can add a
		 * number with matching indentation when the label is printed.
		 */
		public static final String WARM_START_OPTIONS = "Reverse Sync Configurations\n";
		public static final String COLD_START_OPTIONS_2 = "Change MAS Model\n";
		/**
		 * Entries 1 to 5 follow the same order as iamOptionsMap.
		 */
		public static final String STANDALONE_IAM_OPTIONS = "       *********  IAM Configuration *********\n" + 
				"\n" + 
				"           1. View all Configurations\n" + 
				"           2. Update Creator URL\n" + 
				"           3. Update IAM URL\n" + 
				"           4. Modify Installation Details\n" + 
				"           5. Update DB Configuration\n";
		
		public static final String EXIT = "Exit";
		
		public static final String USE_MAS = "Switch to Multiple App Server Mode? (Y/N)";
		/**
		 * Prints a blank line, a rule of dashes and a new line, then leaves the cursor indented so
		 * the next text appears under the rule. The *_TITLE strings repeat this pattern around
		 * their heading.
		 */
		public static final String LINES = "\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ";
		
		/**
		 * {0} takes the name of the role this server was configured as.
		 */
		public static final String SA_CONFIGURED_ALREADY = "\nThis server is already configured as standalone {0}!";
		public static final String SA_AC_DONE = "This installation is configured to be used as Creator!";
		public static final String SEC_CONFIRMATION = "Is this an additional Creator Server(First installation already done & configured as Creator and started. This is an additional server)? (Y/N)";
		public static final String COLD_START_INITIAL_SERVER_ONCE = "Please start the first installation of Creator server once and then configure other Creator servers!\n";
		public static final String SA_IAM_DONE = "This installation is configured to be used as IAM!";
		public static final String NSA_CONFIRMATION = "Note : \n"
				+ "   You are trying to upgrade your existing Single App Server setup to Multiple App Server Mode.\n"
				+ "   Is this your old server? (Y/N)";
		
		public static final String CHI_TITLE = "\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      Creator URL Configuration\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ";
		public static final String CHI_NOTE = "****** NOTE : Load balancer URL should be configured as the Creator URl *****";
		public static final String CHI_INPUT_NEEDED = "Please enter the Creator Access URL (Eg: https://creator.com:8443, https://creator.com) :";
		
		//for console operations
		public static final String CHI_CMN_CONFIRMATION = "Use same URL for IAM? (Y/N)";
		public static final String CHI_IAM_CONF_CONFIRMATION = "Configure IAM URL? (Y/N)";
		public static final String CHI_CMN_NOTE = "****** NOTE : If a common URL is configured in MAS Mode, You'll have to redirect all requests to /iam urls to IAM server in the load balancer ******";
		
		public static final String IHI_TITLE = "\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      IAM Host Info Configuration\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ";
		public static final String IHI_INPUT_NEEDED = "Please enter the IAM URL(Eg: https://iam.com:8443, https://iam.com) :";
		
		public static final String SHI_TITLE = "\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      Static Server Info Configuration\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ";
		public static final String SHI_CONFIRMATION = "Using a separate static server for serving static content? (Y/N)";
		public static final String SHI_INPUT_NEEDED = "Please enter the Static Server URL :";
	
		public static final String II_TITLE = "\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      Installation Info\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ";
		/**
		 * {0} takes the detected local address and {0} in II_PORT takes the port. The confirmation
		 * prompts that follow ask the user to accept or replace these values.
		 */
		public static final String II_LOCAL_ADDRESS = "\n Local address : {0}";
		public static final String II_HOST_CONFIRMATION = "Please confirm if the above is the Hostname/IP of this machine. (Y/N)";
		public static final String II_HOST_INPUT_NEEDED = "\nPlease enter this machine's HostName/IP :";
		public static final String II_PORT = "\n Service listening port : {0}";
		public static final String II_PORT_CONFIRMATION = "Creator service is configured to listen in the above port.\nUse the same port? (Y/N)";
		public static final String II_PORT_INPUT_NEEDED = "\nPlease enter the port for this installation(port in which the installation will listen in this server machine) :";
		
		public static final String DB_CONF_TITLE = "\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      Database Configuration\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ";
		public static final String DB_NOTE = "\n****** IMPORTANT : If DB info is changed after cold start, all the data might be lost. Please configure it with at-most care ******";
		/**
		 * {0} takes the DB host or IP and {1} takes the port.
		 */
		public static final String DB_CONF_DONE_INFO = "Configured DB info :: Host/IP:{0}  port:{1}";
		
		public static final String DB_CONF_MODIFY = "Modify the host/port for DB Connection? (Y/N)";
		public static final String DB_CONF_MODIFY_CONFIRMATION = "****** IMPORTANT : If DB is changed after cold start, all the data might be lost ******";
		
		public static final String USE_EXISTING_DB_CONF = "Use the existing DB Configuration? (Y/N)";
		
		public static final String IS_EXTERNAL_DB = "Use a Database which you have already installed separately? (Y/N)";
		public static final String DB_CONF_CHOOSE_TYPE = "Choose DB Type :\n  1. PostgreSQL\n  2. MySQL\n  3. MSSQL";
		public static final String DB_HOSTNAME = "Enter DB Hostname/IP(it should be reachable from all servers) : ";
		public static final String DB_PORT = "Enter DB port : ";
		public static final String DB_USERNAME = "Enter DB username : ";
		public static final String DB_PASSWORD = "Enter DB user's password : ";
		public static final String DB_USE_BUNDLED_CONFIRMATION = "Use PGSQL from this installation as DataBase? (Y/N)";
		
		public static final String COMMON_FILE_STORAGE_CONF_TITLE = "\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      Common FileStorage Configuration\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ";
		public static final String COMMON_FILE_STORAGE_USAGE_TEXT = "In a multi-app server on-premise setup, CommonStorage (Network Shared Folder) stores shared configurations. When a new server is added or restarted, it syncs the latest configuration from CommonStorage, ensuring consistency across all app servers.";
		public static final String COMMON_FILE_STORAGE_CHOOSE_TYPE = "Choose the common file storage option to be used : \n 1.Network Shared Folder \n 2.Redis \n";

		public static final String CREATOR_FILE_STORAGE_CONF_TITLE = "\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      Creator FileStorage Configuration\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ";
		public static final String CREATOR_FILE_STORAGE_CHOOSE_TYPE = "Choose the file storage option to be used : \n 1.Azure Blob MI Type Storage \n 2.Azure Blob Access Key Type Storage";
		public static final String CREATOR_FILE_STORAGE_DONE_INFO = "Configured File Storage conf :: ";

		public static final String CREATOR_FILE_STORAGE_MODIFY = "Modify the File Storage Configuration? (Y/N)";	

		public static final String CREATOR_AZURE_STORAGE_ACCOUNT_NAME = "Enter Azure Storage Account Name : ";
		public static final String CREATOR_AZURE_STORAGE_CONNECTION_STRING = "Enter Azure Storage Connection String : ";
		public static final String CREATOR_AZURE_STORAGE_D_FILE_CONTAINER_NAME = "Enter Azure Storage D FILE Container Name : ";
		public static final String CREATOR_AZURE_STORAGE_Z_FILE_CONTAINER_NAME = "Enter Azure Storage Z FILE Container Name : ";
		/**
		 * This message and the next one are built from OPConstants.SERVER_HOME and File.separator.
		 * File.separator is not a compile-time constant, so both strings are computed when the
		 * class initialises and use the platform separator, for example a path ending in lib/azure
		 * on Unix.
		 */
		public static final String CREATOR_AZURE_MI_STORAGE_JAR_ADDITION_MSG = "\n ****** IMPORTANT : Add AZURE SDK (12.24.5) with ACCOUNTS dependency to the '"+OPConstants.SERVER_HOME + File.separator + "lib" + File.separator + "azure' Directory before server start";
		public static final String CREATOR_AZURE_ACC_STORAGE_JAR_ADDITION_MSG = "\n ****** IMPORTANT : Add AZURE SDK (12.24.5) to the '"+OPConstants.SERVER_HOME + File.separator + "lib" + File.separator + "azure' Directory before server start";
		
		public static final String DATA_ENCRYPTION_CONF_TITLE = "\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      Data Encryption Key Configuration\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ";
		
		public static final String DATA_ENCRYPTION_KEY_DESCRIPTION = "During the configuration of secure data encryption, you are required to provide a Data Encryption Key (DEK) that will be used to encrypt and decrypt sensitive information such as credentials.";
		/**
		 * The two numbered choices line up with CUSTOM_DEK and SYSTEM_DEK.
		 */
		public static final String DATA_ENCRYPTION_KEY_CHOOSE_TYPE = "Choose the Data Encryption Key option to be used : \n 1. Custom Data Encryption Key (Provide your own Base64-encoded 256-bit encryption key. Recommended if you follow an internal key management policy or want full control over the encryption key)\n 2. System Data Encryption Key (Let the system securely generate a random 256-bit encryption key for you. The key will be displayed once for you to securely store and reuse on additional servers)\n";
		public static final String DATA_ENCRYPTION_CUSTOM_KEY = "Enter the Custom Key : ";
		public static final String DATA_ENCRYPTION_SYSTEM_KEY = "System Generated Data Encryption Key : ";
		public static final String DATA_ENCRYPTION_COPY_MESSAGE = "\n ***** IMPORTANT : Please copy and securely store this key. It will NOT be shown again.\nThis key is required when adding additional servers or performing recovery operations. ";
		public static final String DATA_ENCRYPTION_COPY_CONFIRMATION = "If you have copied the DEK and stored it securely (Y/N)?";
		public static final String DATA_ENCRYPTION_KEY_ADDITIONAL_SERVER = "Enter the Data Encryption Key configured in the Initial Creator Server : ";
												
		public static final String CACHE_CONF_TITLE = "\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      Cache Configuration\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ";
		public static final String CACHE_CONF_CHOOSE_TYPE = "Choose the cache option to be used : \n  1. Redis \n  2. DB \n";
		public static final String CACHE_CONF_DB_WARNING = "\n****** IMPORTANT : DB cache type might cause inconsistencies in production environment. So it is not recommended for production setup ******";
		public static final String CACHE_CONF_DB_CONFIRMATION = "Configure DB as Cache type? (Y/N)";
		
		public static final String REDIS_CONF_TITLE = "\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      Configuring Redis Info\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ";
		public static final String CHANGE_TO_REDIS = "Redis is not the current cache Option. Change to Redis now? (Y/N)";
		public static final String UPDATE_REDIS_SERVER_INFO = "Modify Redis server Info? (Y/N)";
		public static final String INPUT_REDIS_IP = "Enter Redis server Hostname/IP : ";
		public static final String INPUT_REDIS_PORT = "Enter Redis server Port : ";
		public static final String INPUT_REDIS_SSL_ENABLED = "Is secure connection enabled in Redis Server? (Y/N)";
		public static final String INPUT_REDIS_USER_NAME = "Enter Redis server username : ";
		public static final String INPUT_REDIS_PASSWORD = "Enter Redis server password : ";
		/**
		 * The four lines are numbered 1 to 4. Only 1 to 3 have codes in UIOptions.
		 */
		public static final String REDIS_RECOVERY_OPTIONS = "Redis recovery options \n1.Change Credentials \n2.Change Redis Instance \n3.Retry with previous configuration \n4.Exit";
		
		public static final String SCHEDULER_CONF_TITLE = "\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      Configuring Scheduler Server\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ";
		public static final String SCHEDULER_USAGE_NOTE = "\n****** IMPORTANT : In Multiple App Servers setup, we should use (only)one server for scheduler operations ******";
		public static final String SCHEDULE_ENGINE_ENABLED = "Schedule Engine is Enabled in this server!";
		public static final String DISABLE_SCHEDULE_ENGINE = "Disable schedule engine in this server? (Y/N)";
		
		/**
		 * {0} takes the scheduler server's host and {1} takes its installation directory.
		 */
		public static final String SCHEDULE_SERVER_CONFIGURED_ALREADY = " Configured scheduler server host: {0} Installation_Dir:{1}"
				+ "\nThe above server is already configured to be used for scheduler operations"
				+ "\nPlease disable scheduler in that server first to enable another server to be used for scheduled operations!";
		public static final String USE_AS_SCHEDULER_SERVER = "Use this server for scheduler operations? (Y/N) ";
		
		public static final String SCHEDULER_NOT_CONFIGURED_YET = "\n****** NOTE : Seems a server is yet to be configured to be used for scheduler operations. Please configure any one of the servers before using the product ******\n";
		
		public static final String FS_TITLE = "\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      Configuring File Storage Path\n----------------------------------------------------------------------------------------------------------------------------------------------------------\n                      ";
		public static final String FS_CONFIG_CONFIRMATION = "Continuing with Network Shared Folder as previously Configured Common Storage Path : ";
		public static final String ENTER_FS_PATH = "Please enter the mount path of network shared disk/folder to use for file storage : ";
		/**
		 * {0} takes the directory that could not be reached.
		 */
		public static final String FS_NOT_REACHABLE = "File Storage dir : {0} \nThe above file storage directory unreachable.";
		public static final String FS_SERVER_HOME_ENTERED = "Seems Service installation path is specified!";
		public static final String USE_FS = "Is this the network shared folder to be used by all the servers in MAS for File Storage? (Y/N)";
		public static final String CHECK_FS_FOLDER = "Please ensure it is properly shared and reachable and try again.";
		public static final String TRY_AGAIN = "\nPlease try again!";
		
		/**
		 * A multi-line banner. Each backslash is doubled because Java requires it to be escaped,
		 * so each pair prints as one backslash.
		 */
		public static final String STARTUP_STRING = "   _____      __  __  _                     ______                       __   \n"
				+ "  / ___/___  / /_/ /_(_)___  ____ ______   / ____/___  ____  _________  / /__ \n"
				+ "  \\__ \\/ _ \\/ __/ __/ / __ \\/ __ `/ ___/  / /   / __ \\/ __ \\/ ___/ __ \\/ / _ \\\n"
				+ " ___/ /  __/ /_/ /_/ / / / / /_/ (__  )  / /___/ /_/ / / / (__  ) /_/ / /  __/\n"
				+ "/____/\\___/\\__/\\__/_/_/ /_/\\__, /____/   \\____/\\____/_/ /_/____/\\____/_/\\___/ \n"
				+ "                          /____/                                              \n";
		
		//End of Script console
	}
	
	
	
	/**
	 * Builds one menu line from a number and a label. It uses 11 spaces before one-digit numbers
	 * and 10 before larger ones, so the period stays in the same column. For example, 9 gives 11
	 * spaces plus "9." and 10 gives 10 spaces plus "10.", and both put the period as the 13th
	 * character, matching the menu texts above. A value of 100 or more, or a negative value (which
	 * takes the ≤9 branch), shifts the period one column or more.
	 */
	public static String getConsoleString(int optionValue, String optionText){
		if(optionValue <=9){
			return "           "+optionValue+". "+optionText;
		}
		else{
			return "          "+optionValue+". "+optionText;
		}
	}
	
	
	
	
	
	
	
	
}
