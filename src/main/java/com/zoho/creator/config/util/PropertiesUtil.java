/*
 * Resolves the application's directory layout once, when the class loads, from the catalina.home
 * system property and the app.home configuration value, and groups its settings into nested holder
 * classes. A nested class first loads its own settings when it is first used: ZCProperties reads
 * zohocreator.properties plus an optional setup-specific file, StaticResource reads build labels
 * from text files, and DMO, BRIC and unit-test settings come from their own optional files. Most
 * holders locate their files through getCreatorConfDir, so this outer class must finish loading
 * before they do. ZCProperties.get checks a per-thread override map before the loaded file values.
 * Methods that read ZC_PROPERTIES directly skip those overrides.
 */
package com.zoho.creator.config.util;

import com.zoho.conf.Configuration;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PropertiesUtil 
{
	public static final Logger LOGGER = Logger.getLogger(PropertiesUtil.class.getName());

	private static final String CATALINA_HOME;
	
	private static final String CONTEXT_HOME;
	
	private static final String CONTEXT_DIR;
	
	private static final String CONF_DIR;
	
	private static final String CREATOR_CONF_DIR;
	
	private static final Boolean IS_READ_ONLY_MODE;
	
	private static final String CREATOR_ML_HOME;
	private static final String CREATOR_NLP_HOME;
	
	private static final String CREATOR_MIGRATION_DIR;
	
	
	/**
	 * Cached on first use by getRootDir and getWebinfHome. Two threads calling at the same time
	 * both compute the same string, so the result does not change.
	 */
	private static String rootDir = null;
	private static String webinfHome = null;
	
	static 
	{
		CATALINA_HOME = System.getProperty("catalina.home");
		CONTEXT_HOME = Configuration.getString("app.home");
		// The parent of app home, written with ".." and not normalized. With app.home at /opt/app,
		// this gives /opt/app/.. and the migration dir below becomes /opt/app/../admin/migration.
		CONTEXT_DIR = CONTEXT_HOME + File.separator + ".." ;
		CONF_DIR = CONTEXT_HOME + File.separator + "conf";

		CREATOR_CONF_DIR = CONF_DIR + File.separator + "appcreator";
		
		// Boolean.valueOf is true only for "true", in any letter case. Any other value, and an
		// unset property (which defaults to "false"), means the app is writable.
		IS_READ_ONLY_MODE = Boolean.valueOf(System.getProperty("app.readonly.mode", "false")); 
		
		CREATOR_ML_HOME = CONF_DIR + File.separator + "MachineLearning";
		
		CREATOR_NLP_HOME = CREATOR_ML_HOME + File.separator + "nlp";
		
		CREATOR_MIGRATION_DIR = CONTEXT_DIR + File.separator + "admin" + File.separator + "migration";
	}
	
	public static String getCatalinaHome()
	{
		return CATALINA_HOME;
	}

	public static String getCatalinalibDir()
	{
		return  CATALINA_HOME + File.separator + "lib";
	}
	
	public static String getContextHome()
	{
		return CONTEXT_HOME;
	}
	
	public static String getZcFileSystemDir()
	{
		// Reads the loaded file map directly, so per-thread overrides set through
		// ZCProperties.setProperties do not apply here.
		return ZCProperties.ZC_PROPERTIES.get("zcfsFilePath");
	}

	public static String getContextDir()
	{
		return CONTEXT_DIR;
	}
	
	public static String getProductlibDir()
	{
		return  CONTEXT_HOME + File.separator + "lib";
	}
	
	public static String getConfigDirPath() 
	{
		return CONF_DIR;
	}
	
	public static String getCreatorConfDir()
	{
		return CREATOR_CONF_DIR;
	}

	public static Boolean getIsReadOnlyMode()
	{
		return IS_READ_ONLY_MODE;
	}
	
	public static boolean isProduction()
	{
		return Configuration.getBoolean("production");
	}

	public static Boolean getIsAccessStatsEnabled()
	{
		// Access statistics are on exactly when the app is not in read-only mode.
		return !getIsReadOnlyMode();
	}
	
	public static Boolean isGlobalSearchEnabled() 
	{
		// Boolean.parseBoolean returns false for a missing key, so search stays off unless the
		// property file says true.
		return Boolean.parseBoolean(ZCProperties.ZC_PROPERTIES.get("globalSearchEnabled"));
	}	

	public static String getCreatorNlpHome()
	{
		return CREATOR_NLP_HOME;
	}
	
	public static String getCreatorNlpConfigFile()
	{
		return CREATOR_NLP_HOME + File.separator + "ZCNLP.properties";
	}
	
	public static String getCreatorMlHome()
	{
		return CREATOR_ML_HOME;
	}

	public static String getMigrationDirPath() 
	{
		return CREATOR_MIGRATION_DIR;
	}
	
	public static String getRootDir()
	{
		if (rootDir == null) 
		{	
			// Calling isOnPremiseVersion loads ZCProperties, and with it the property files, the
			// first time it runs. On-premise installs use app home/webapps/ROOT. Other setups use
			// the parent of app home.
			rootDir = ZCProperties.isOnPremiseVersion() ? (getContextHome() +  File.separator + "webapps" + File.separator + "ROOT") : getContextDir();
		}
		return rootDir;
	}
	
	public static String getWebinfHome()
	{
		if (webinfHome == null) 
		{
			// Built on getRootDir, so it depends on the on-premise setting in the same way.
			webinfHome = getRootDir() + File.separator + "WEB-INF";
		}
		return webinfHome;
	}
	
	
	public static class Phanthom
	{

		/**
		 * Picks the script suffix from the first three letters of os.name, compared without regard
		 * to case. For example, "Windows 10" gives ".bat" and "Linux" gives ".sh". Calling
		 * getOperatingSystemName loads StaticResource, which reads the four version files during
		 * its own loading.
		 */
		private static final String FILE_EXTENSION = StaticResource.getOperatingSystemName().substring(0, 3).equalsIgnoreCase("win") ? ".bat" : ".sh";

		/**
		 * These paths are relative (../conf/appcreator/...) and not anchored to CONTEXT_HOME.
		 * Whatever resolves them decides the base directory.
		 */
		private static final String REL_CREATOR_CONF_PATH = (".." + File.separator + "conf" + File.separator + "appcreator" + File.separator);
		private static final String SHELL_FILE_PATH = (REL_CREATOR_CONF_PATH + "bin" + File.separator + "runPhantomJS" + FILE_EXTENSION);
		private static final String REPORTS_JS_PATH = (REL_CREATOR_CONF_PATH + "js" + File.separator + "pdfgenerationforreports.js");
		private static final String PAGE_JS_PATH = (REL_CREATOR_CONF_PATH + "js" + File.separator + "pdfgenerator.js");
		
		public static String getShellPath() 
		{
			return SHELL_FILE_PATH;
		}

		public static String getReportsJSPath() 
		{	
			return REPORTS_JS_PATH;
		}
		
		public static String getPagesJSPath() 
		{	
			return PAGE_JS_PATH;
		}	
	}
	
	@Deprecated
	public static class CreatorTempProperties
	{
		private static Boolean useDomainForNewLive;

		public static Boolean useDomainForNewLive() 
		{
			if (useDomainForNewLive == null) 
			{
				// Read once and cached. It falls back to "false" when the key is unset. Later
				// changes to the configuration are not seen.
				useDomainForNewLive = Configuration.getBoolean("creator.temp.useDomainForNewLive", "false");
			}
			return useDomainForNewLive;
		}
	}
	
	public static class StaticResource
	{
		/**
		 * Evaluated once when StaticResource loads. A missing enableCompression key parses as
		 * false.
		 */
		private static final Boolean USE_COMPRESSION = Boolean.parseBoolean(ZCProperties.ZC_PROPERTIES.get("enableCompression"));
		private static final Boolean USE_COMPRESSION_DEV_MODE = Configuration.getBoolean("creator.static.use.compression.dev");
		private static final String ZOHO_REPORTS_CSS_VERSION = Configuration.getString("creator.static.zohoreports.version");
		private static String buildLabel = null;	
		private static String buildNumber = null;
		private static String pricingStaticVersion = null;
		private static String zcStaticLabel = null;
		
		private static String operatingSystemName = System.getProperty("os.name");
		
		/**
		 * True only when the configuration flags on-premise production and zohocreator.properties
		 * also marks the install as on-premise.
		 */
		private static final Boolean IS_ONPREMISE_PRODUCTION = Configuration.getBoolean("onpremiseProduction") && ZCProperties.isOnPremiseVersion();
		
		static
		{
			// Each of the four files is read on its own. The scan keeps the text after the first
			// "=" on the first line that starts with the expected key. A missing or unreadable
			// file is logged, and its field stays null.
			String path = PropertiesUtil.getContextHome() + "/blog/zohocreator.txt";
			String versionPath = PropertiesUtil.getContextHome() + "/blog/version.txt";
			String zcStaticVersionPath = PropertiesUtil.getContextHome() + "/blog/zc_static.txt";
			String pricingVersionPath = PropertiesUtil.getContextHome() + "/blog/storehandler.txt";
			
			BufferedReader reader = null;
			try 
			{
				// Creator Build label
				reader = new BufferedReader(new FileReader(path));
				String blogLine = null;
				while ((blogLine = reader.readLine()) != null) 
				{
					if (blogLine != null && blogLine.startsWith("BuildLabel")) 
					{
						// With "BuildLabel=R42" this stores "R42". If the line has no "=", indexOf
						// returns -1, the start index becomes 0, and the whole line is kept.
						buildLabel = blogLine.substring(blogLine.indexOf("=", 0) + 1);
						break;
					}
				}
			} 
			catch (FileNotFoundException e1) 
			{
				LOGGER.log(Level.SEVERE, "Error ", e1);
			} 
			catch (IOException e2) 
			{
				LOGGER.log(Level.SEVERE, e2.getMessage(), e2);
			} finally {
				try {
					reader.close();
				} 
				catch (Exception e1) 
				{
					LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
				}
			}
			
			try 
			{
				// Creator Build Number
				reader = new BufferedReader(new FileReader(versionPath));
				String blogLine = null;
				while ((blogLine = reader.readLine()) != null) 
				{
					if (blogLine != null && blogLine.startsWith("Build_Number")) 
					{
						buildNumber = blogLine.substring(blogLine.indexOf("=", 0) + 1);
						break;
					}
				}
			} 
			catch (FileNotFoundException e1) 
			{
				LOGGER.log(Level.SEVERE, "Error ", e1);
			} 
			catch (IOException e2) 
			{
				LOGGER.log(Level.SEVERE, e2.getMessage(), e2);
			}
			finally 
			{
				try {
					reader.close();
				} 
				catch (Exception e1) 
				{
					LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
				}
			}
			
			try 
			{
				// zc_static_label
				reader = new BufferedReader(new FileReader(zcStaticVersionPath));
				String blogLine = null;
				while ((blogLine = reader.readLine()) != null) 
				{
					if (blogLine != null && blogLine.startsWith("zc_static_label")) 
					{
						zcStaticLabel = blogLine.substring(blogLine.indexOf("=", 0)+ 1);
						break;
					}
				}
			} 
			catch (FileNotFoundException e1) 
			{
				LOGGER.log(Level.SEVERE, "[STATIC_BUNDLING] :: Exception in fetching zc_static file", e1);
			} 
			catch (IOException e2) 
			{
				LOGGER.log(Level.SEVERE, "[STATIC_BUNDLING] :: "+ e2.getMessage(), e2);
			} 
			finally 
			{
				try {
					reader.close();
				} 
				catch (Exception e1) 
				{
					LOGGER.log(Level.SEVERE, "[STATIC_BUNDLING] :: " + e1.getMessage(), e1);
				}
			}
			
			try {
				// Pricing Version Label
				reader = new BufferedReader(new FileReader(pricingVersionPath));
				String blogLine = null;
				while ((blogLine = reader.readLine()) != null) {
					if (blogLine != null && blogLine.startsWith("StaticVersion")) {
						pricingStaticVersion = blogLine.substring(blogLine.indexOf("=", 0) + 1);
						break;
					}
				}
			} catch (FileNotFoundException e1) {
				LOGGER.log(Level.SEVERE, "Error ", e1);
			} catch (IOException e2) {
				LOGGER.log(Level.SEVERE, e2.getMessage(), e2);
			} finally {
				try {
					reader.close();
				} catch (Exception e1) {
					LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
				}
			}
		}
		
		public static Boolean useCompression()
		{
			return USE_COMPRESSION;
		}
		
		public static Boolean useCompressionDevMode() 
		{
			return USE_COMPRESSION_DEV_MODE;
		}
		
		public static String zohoReportsCssVersion() 
		{
			return ZOHO_REPORTS_CSS_VERSION;
		}
		public static String getServerName() 
		{
			return ZCProperties.ZC_PROPERTIES.get("creatorservername");
		}

		public static Boolean useApache() 
		{	
			return  Boolean.parseBoolean(ZCProperties.ZC_PROPERTIES.get("useStaticServerForCompression"));
		}
		
		public static String getJsServer()
		{
			// The host name is prefix + "js" + suffix. With prefix "static-" and suffix
			// ".example.com" that is "static-js.example.com". With no prefix it is just
			// "js.example.com". Both parts go through ZCProperties.get, so per-thread overrides
			// apply.
			String prefix = getStaticDomainPrefix();
			String serverName = "js" + getStaticDomainSuffix() ;
			return prefix != null ? prefix+serverName : serverName;
		}
		
		public static String getCssServer()
		{
			String prefix = getStaticDomainPrefix();
			String serverName = "css" + getStaticDomainSuffix() ;
			return prefix!=null?prefix+serverName:serverName;
		}
		
		public static String getImageServer()
		{
			String prefix = getStaticDomainPrefix();
			String serverName ="img" + getStaticDomainSuffix();
			return prefix!=null?prefix+serverName:serverName;
		}
		
		/**
		 * Currently builds the same host as getCssServer.
		 */
		public static String getDynamicThemesCssServer()
		{
			String prefix = getStaticDomainPrefix();
			String serverName ="css" + getStaticDomainSuffix();
			return prefix!=null?prefix+serverName:serverName;
		}
		
		public static String getStratusPrefix() 
		{
			return ZCProperties.get("stratusCDNDomain") + "/creator";
		}
		
		private static String getStaticDomainPrefix()
		{
			return ZCProperties.get("staticPrefixDomainName");
		}
		
		private static String getStaticDomainSuffix()
		{
			return ZCProperties.get("staticSuffixDomainName");
		}

		public static String getBuildLabel() 
		{
			return buildLabel;
		}
		
		public static String getBuildNumber() 
		{
			return buildNumber;
		}
		
		public static String getZCStaticLabel()
		{
			return zcStaticLabel;
		}

		public static String getPricingStaticVersion() 
		{
			return pricingStaticVersion;
		}
		
		/**
		 * Reads the configuration on every call instead of caching, and returns the inverse of the
		 * production flag.
		 */
		public static Boolean getIsDevSetup() 
		{
			return !Configuration.getBoolean("production"); 
		}
		
		public static Boolean isOnPremiseProduction()
		{
			return IS_ONPREMISE_PRODUCTION;
		}
		
		public static String getServingPort() 
		{
			return Configuration.getString("creator.static.use.serverport");
		}
		
		public static String getOperatingSystemName() 
		{
			return operatingSystemName;
		}
	}

	public static class ZCProperties 
	{
		/**
		 * Properties.load adds to temp, so the second load keeps the base keys and lets the setup
		 * file replace any key the two files share. If the base file is missing or fails to load,
		 * the RuntimeException stops ZCProperties from loading, and every later use of the class
		 * fails.
		 */
		private static final Map<String, String> ZC_PROPERTIES =  Collections.unmodifiableMap(new HashMap<String, String>()  
		{{
			try 
			{
				Properties temp = new Properties();	
				temp.load(new FileInputStream(new File(getCreatorConfDir() + File.separator + "zohocreator.properties"))); 
				putAll((Map) temp);
				
				// The setup file is optional. For example, setup=local looks for
				// zohocreator_local.properties, which is merged only if it exists.
				if (temp.get("setup") != null) 
				{
					File file = new File(getCreatorConfDir() + File.separator + "zohocreator_" + temp.get("setup") + ".properties");
					if (file.exists()) 
					{
						temp.load(new FileInputStream(file)); 
						putAll((Map) temp);
					}	
				}
				
				// Applied after both files load, so read-only mode turns these two features off
				// whatever the files say.
				if (PropertiesUtil.getIsReadOnlyMode()) 
				{
					this.put("enableMarketplace", "false");
					this.put("isEnableEmailData", "false");
				}
			}
			catch (Exception e) 
			{
				throw new RuntimeException(e);
			}
		}});
		
		/**
		 * Built after ZC_PROPERTIES, because static fields load in the order they are written. get
		 * also checks the loading thread's overrides first. Without a setup key the name becomes
		 * "zohocreator_null.properties".
		 */
		private static final String ZC_SETUP_PROP_FILE = new StringBuilder()
			.append("zohocreator_")
			.append(PropertiesUtil.ZCProperties.get("setup"))
			.append(".properties")
		.toString();
		
		/**
		 * Holds only the setup file's own keys, separate from the merged map. This lets the
		 * service URL methods tell a full host given in the setup file apart from a base name that
		 * still needs the domain suffix.
		 */
		private static final Map<String, String> ZC_SETUP_PROPERTIES =  Collections.unmodifiableMap(new HashMap<String, String>()  
		{{
			try 
			{
				Properties temp = new Properties();
				File file = new File(getCreatorConfDir() + File.separator + ZC_SETUP_PROP_FILE);
				if (file.exists()) 
				{	
					temp.load(new FileInputStream(file));
					putAll((Map) temp);
				}	
			}
			catch (Exception e) 
			{
				throw new RuntimeException(e);
			}
		}});
		
		
		/**
		 * A null map is ignored. The entries go into the calling thread's map, replace earlier
		 * values with the same key, and only affect ZCProperties.get calls made on that thread.
		 */
		public static void setProperties(Map<String, String> map) 
		{
			if (map != null) 
			{
				ZC_THREAD_PROPERTIES.get().putAll(map);				
			}
		}
		
		/**
		 * A thread's override wins even when its value is null, because containsKey is checked
		 * rather than the value.
		 */
		public static String get(String propName) 
		{
			if (ZC_THREAD_PROPERTIES.get().containsKey(propName)) 
			{
				return ZC_THREAD_PROPERTIES.get().get(propName);				
			}
			return ZC_PROPERTIES.get(propName);
		}
		
		private static final Set<String> DOMAIN_NAME_LIST =  Collections.unmodifiableSet(new HashSet<String>() 
		{{
			// The creatordomains key must be present. StringTokenizer cannot take a null string,
			// and ZCProperties would then fail to load. For example, ".a.com,.b.com" gives two
			// suffixes.
			StringTokenizer st = new StringTokenizer(ZC_PROPERTIES.get("creatordomains"),",");
			while (st.hasMoreTokens()) 
			{
				String eachDomainName = st.nextToken();
				this.add(eachDomainName);
			}
		}});
	
		public static Boolean isCreatorDomain(String  domainName)
		{
			// A name with no dot, such as "localhost", counts as a creator domain. A null name
			// throws here.
			if(!domainName.contains("."))
			{
				return true;
			}
			for (String domain : DOMAIN_NAME_LIST) 
			{
				// A plain suffix match. With ".example.com" in the list, "app.example.com" matches
				// but "example.org" does not.
				if(domainName.endsWith(domain))
				{
					return true;
				}
			}
			return false;
		}

		public static String getCreatorDomain()
		{
			return ZC_PROPERTIES.get("creatorsuffixdomainname");
		}
	
		private static final String HTTP_PREFIX = "http://";
		private static final String HTTPS_PREFIX = "https://";
		
		/**
		 * A value in the setup file is returned as is. Otherwise the base value gets the creator
		 * domain suffix added, so "accounts" plus ".example.com" gives "accounts.example.com". A
		 * key found in neither file gives null.
		 */
		public static String getQualifiedDomainName(String serviceKey)
		{
			String setupServiceUrl = ZC_SETUP_PROPERTIES.get(serviceKey);
			if (setupServiceUrl != null) 
			{
				return setupServiceUrl;
			}
			String serviceName = ZC_PROPERTIES.get(serviceKey);
			if (serviceName != null)
			{
				serviceName = serviceName + getCreatorDomain();
			}
			return serviceName;
		}
		
		public static String getHttpServiceUrl(String serviceKey)
		{
			String setupServiceUrl = ZC_SETUP_PROPERTIES.get(serviceKey);
			if (setupServiceUrl != null) 
			{
				return HTTP_PREFIX + setupServiceUrl;
			}
			String serviceName = ZC_PROPERTIES.get(serviceKey);
			if (serviceName != null)
			{
				serviceName = HTTP_PREFIX + serviceName + getCreatorDomain();
			}
			return serviceName;
		}
		
		public static String getHttpsServiceUrl(String serviceKey)
		{
			String setupServiceUrl = ZC_SETUP_PROPERTIES.get(serviceKey);
			if (setupServiceUrl != null) 
			{
				return HTTPS_PREFIX + setupServiceUrl;
			}
			String serviceName = ZC_PROPERTIES.get(serviceKey);
			if (serviceName != null)
			{
				serviceName = HTTPS_PREFIX + serviceName + getCreatorDomain();
			}
			return serviceName;
		}
		
		/**
		 * Read once when ZCProperties loads. A missing key means not on-premise.
		 */
		private static final boolean ON_PREMISE =  Boolean.parseBoolean(ZC_PROPERTIES.get("on-premise"));
		
		public static boolean isOnPremiseVersion()
		{
			return ON_PREMISE;
		}
		
		private static final boolean OP_DEMOSETUP =  Boolean.parseBoolean(ZC_PROPERTIES.get("demoSetup"));
		
		public static boolean isOpDemoSetup() 
		{
			// The demo flag counts only on on-premise installs.
			return OP_DEMOSETUP && ON_PREMISE;
		}
		
		public static boolean isPlatformServer() 
		{
			// A missing key gives false.
			String isPlatformServer = ZC_PROPERTIES.get("isPlatformServer");
			if (isPlatformServer == null) 
			{
				return false;
			}
			return Boolean.parseBoolean(isPlatformServer);
		}
	}
	
	/**
	 * Each thread gets its own map, which starts empty from HashMap::new. Nothing in this class
	 * removes entries, so overrides stay on the thread that set them.
	 */
	public static final ThreadLocal<Map<String, String>> ZC_THREAD_PROPERTIES =  ZSecThreadLocal.withInitial(HashMap::new);
	
	public static class DMOProperties 
	{
		private static final String DMO_PROP_FILE = "dmo.properties";
		/**
		 * The file is optional. Without it the map is empty, and every get returns null.
		 */
		private static final Map<String, String> DMO_PROPERTIES = Collections.unmodifiableMap(new HashMap<String, String>()  
		{{
			try 
			{
				Properties properties =  new Properties();
				File file = new File(PropertiesUtil.getCreatorConfDir() + File.separator + DMO_PROP_FILE);
				if (file.exists()) 
				{
					properties.load(new FileInputStream(file));
					putAll((Map) properties);					
				}
			}
			catch (Exception e) 
			{
				throw new RuntimeException(e);
			}
		}});
			
		public static String get(String propName) 
		{
			return DMO_PROPERTIES.get(propName);
		}
	}
	
	public static class BRICProperties 
	{
		private static final String BRIC_PROP_FILE = "bric.properties";
		/**
		 * Backup and restore settings. When bric.properties is absent, the map is empty and every
		 * get returns null.
		 */
		private static final Map<String, String> BRIC_PROPERTIES = Collections.unmodifiableMap(new HashMap<String, String>()  
		{{
			try 
			{
				Properties properties =  new Properties();
				File file = new File(PropertiesUtil.getCreatorConfDir() + File.separator + BRIC_PROP_FILE);
				if (file.exists()) 
				{
					try (FileInputStream in = new FileInputStream(file)) 
					{
						properties.load(in);
					}
					putAll((Map) properties);					
				}
			}
			catch (Exception e) 
			{
				throw new RuntimeException(e);
			}
		}});
			
		public static String get(String propName) 
		{
			return BRIC_PROPERTIES.get(propName);
		}
	}
	
	public enum DBType 
	{
		MYSQL,
		POSTGRES
	}
	
	/**
	 * The database kind, from the same "db.type" setting that ZCLProperties reads.
	 */
	public static DBType getDBType() 
	{
		// Maps across by constant name. valueOf throws IllegalArgumentException if the other enum
		// holds a name missing from MYSQL and POSTGRES.
		return DBType.valueOf(com.zoho.commons.util.PropertiesUtil.DB_TYPE.name());
	}
	
	public static class CPAUnitTestProperties 
	{
		private static final String CPA_UNIT_TEST_PROP_FILE = "unit_testing.properties";
		public static final String SETUP = "setup";
		
		private static final Map<String, String> CPA_UNIT_TEST_PROPERTIES = Collections.unmodifiableMap(new HashMap<String, String>()  
		{{
			try 
			{
				// Unit-test settings load only on a "local" setup or a non-production
				// configuration. Everywhere else the map stays empty, and get returns null.
				if ("local".equals(ZCProperties.get(SETUP)) || StaticResource.getIsDevSetup()) 
				{
					Properties temp = new Properties();	
					File file = new File(getCreatorConfDir() + File.separator + CPA_UNIT_TEST_PROP_FILE);
					if (file.exists()) 
					{
						temp.load(new FileInputStream(file));
						putAll((Map) temp);
					}	
				}
			}
			catch (Exception e) 
			{
				throw new RuntimeException(e);
			}
		}});
			
		public static String get(String propName) 
		{
			return CPA_UNIT_TEST_PROPERTIES.get(propName);
		}
	}
	
	public static class SASProperties 
	{
		public static Boolean isProduction() 
		{
			// Unlike the outer isProduction, this falls back to "false" when the key is unset.
			return Configuration.getBoolean("production", "false");
		}
	}
	
	public static class IAMProperties
	{

		public static String getServiceName() 
		{
			return System.getProperty("service.name");
		}
	}
	
	@Deprecated
	public static class DeprecatedProperties 
	{
		public static String getCreatorHost() 
		{
			return ZCProperties.ZC_PROPERTIES.get("deprecated_CREATOR_HOST");
		}
		/**
		 * Returns defaultVal only when the key is absent from the loaded files.
		 */
		public static String getCreatorHost(String defaultVal) 
		{
			if (ZCProperties.ZC_PROPERTIES.get("deprecated_CREATOR_HOST") != null) 
			{
				return ZCProperties.ZC_PROPERTIES.get("deprecated_CREATOR_HOST");
			}
			return defaultVal;
		}
		
		public static String getWebappsDir()
		{	
			// Two levels above app home: app.home/../..
			return  getContextDir() + File.separator + "..";
		}
		
		public static String getCustomDirPath()
		{
			return  getCatalinaHome() + File.separator + "custom";
		}
	}
}
