/*
 * Implements the CoreUtils operations for an on-premise deployment, mostly as thin bridges to
 * server settings, IAM, the scheduler, the local file system and banner helpers. Several methods
 * read or write shared server settings through ServerSettings, and defaultOnPremiseKeys ends by
 * invalidating a cached property segment so later reads see the values it wrote. Scheduling works
 * in two steps: a lookup in the Scheduler_Task_Input table by task name, then creation only when
 * no row matches, so repeated calls for one name create one schedule. The password helpers work as
 * a pair: getEncryptedPassword adds the "ear#" prefix that isPasswordEncrypted and
 * getDecryptedPassword test for to tell encrypted values from plain ones.
 */
package com.zoho.creator.util;

import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.DataTypeManager;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.OnpremiseIAMProxy;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.filesystem.FileSystem;
import com.zoho.creator.filesystem.lfs.DLocalFileDBHandler;
import com.zoho.creator.hybriddeployment.util.OPHybridUtil;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.onpremise.banner.OpNotificationBanner;
import com.zoho.creator.onpremise.demosetup.util.InitDemoSetup;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.iam2.rest.RestProtoUtil;
import com.zoho.mickey.api.DataTypeUtil;
import com.zoho.servicelauncher.util.OPConfJson;
import com.zoho.servicelauncher.util.OPConstants;
import com.zoho.sheet2app.external.creator.CreatorUpload;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import com.zoho.creator.onpremise.ldap.DirectoryManager;

public class CoreUtilsImpl implements CoreUtils {

	private static final Logger LOGGER = Logger.getLogger(CoreUtilsImpl.class.getName());
	/**
	 * Marker put before encrypted passwords; getDecryptedPassword decides whether to decrypt
	 * solely by checking for it at the start of the value.
	 */
	public final String PASSWORD_ENCRYPTION_PREFIX = "ear#";

	@Override 
	public int getJavaSQLType(String datatype) {
		// User-defined types resolve their JDBC type through the type definition's adapter for the
		// active database type; built-in types go straight to MetaDataUtil.
		if (DataTypeUtil.isUDT(datatype)) {
			String dbType = RelationalAPI.getInstance().getDBAdapter().getDBType();
			return DataTypeManager.getDataTypeDefinition(datatype).getDTAdapter(dbType).getJavaSQLType();
		}
		return MetaDataUtil.getJavaSQLType(datatype);
	}
	
	@Override
	public boolean isProxyEnabledFor(String url) {
		try {
			URI uri = new URI(url);
			String domain = uri.getHost();
			// A missing proxyDisabledFor setting or a URL without a host throws here; the catch
			// then falls back to the global setProxyValue flag. Whitespace around commas is dropped.
			List nonProxyHosts = Arrays.asList(ServerSettings.getProperty("proxyDisabledFor").split("\\s*,\\s*"));
			if (nonProxyHosts.contains(domain)) {
				return false;
			} else {
				if (domain.startsWith("www.")) {
					domain = domain.substring(4);
					if (nonProxyHosts.contains(domain)) { return false; }
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Checking proxy error");
		}
		// Reached when the host is not excluded or after any error; the result is then the global
		// proxy flag, which is false when that setting is absent because parseBoolean(null) is
		// false.
		return Boolean.parseBoolean(ServerSettings.getProperty("setProxyValue"));
	}

	@Override
	public void modifyPrimaryKey(AlterTableQuery alterRelTable, String tableName, String[] colNames) throws Exception {
		PrimaryKeyDefinition pkDefinition = new PrimaryKeyDefinition();
		// The key name is derived from the table, e.g. table "Orders" gives "Orders_PK"; the same
		// name selects the key being replaced, and columns are added in the array's order.
		pkDefinition.setName(tableName + "_PK");
		for (String colName : colNames) {
			pkDefinition.addColumnName(colName);
		}
		alterRelTable.modifyPrimaryKey(tableName + "_PK", pkDefinition);
	}
	
	@Override
	public void addTrustedDomain(String clientZAID, String domainName) throws Exception {

		try {
			// The domain is registered as verified and non-primary before being posted to the
			// account's domain URI.
			AccountsProto.Account.Domain d = AccountsProto.Account.Domain.newBuilder().setDomain(domainName).setIsVerified(true).setIsPrimary(0).setIsRegisteredByZoho(0).build();
			RestProtoUtil.POST(Accounts.getDomainURI(clientZAID, domainName), d);
		} catch (IAMException exception) {
			// Only IAM error Z102 is tolerated: it is logged and the method returns normally,
			// while every other IAMException is rethrown and other exception types propagate
			// untouched.
			if (exception.getErrorCodeObj() != IAMException.IAMErrorCode.Z102) {
				throw exception;
			}
			LOGGER.log(Level.SEVERE, "Exception while adding trusted domain", exception);
		}
	}
	
	@Override
	public void hideCredentialsBanner() {
		try {
			String hideCss = ".credentials_text{display: none;}";
			String filePath = PropertiesUtil.getContextHome() + File.separator + "webapps" + File.separator + "iam" + File.separator + "v2" + File.separator + "components" + File.separator + "css" + File.separator + "signin.css";
			// APPEND fails when the stylesheet does not exist, and each call appends the rule
			// again; any failure is only logged.
			Files.write(Paths.get(filePath), hideCss.getBytes(), StandardOpenOption.APPEND);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while hiding default credential details", e);
		}
	}
	
	@Override
	public String getTransMailAccessToken() throws Exception {
		// Always returns an empty token in this implementation.
		String transMailToken = "";
		return transMailToken;
	}
	
	@Override
	public boolean showOPNotificationBanner() {
		return OpNotificationBanner.showOPNotificationBanner();
	}
	
	/**
	 * Selects only SCHEDULE_ID for rows whose TASK_NAME matches; any matching row means the task
	 * is already scheduled.
	 */
	public static boolean scheduleTaskExists(String taskName) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		Criteria c = ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), taskName, 0);
		selectQuery.setCriteria(c);
		DataObject scheduleDO = DataAccess.get(selectQuery);
		Row scheduleRow = scheduleDO.getRow("Scheduler_Task_Input");
		return scheduleRow != null;
	}

	@SuppressWarnings("deprecation")
	public static void createSchedule(String taskName, String className) {
		try {
			// This guard keeps the method from creating a second schedule for a task name that
			// already has a row.
			if (!scheduleTaskExists(taskName)) {
				Calendar startDate = Calendar.getInstance();
				// The start time is today at 00:01 in the JVM's default zone; seconds and
				// milliseconds keep their current values.
				startDate.set(Calendar.HOUR_OF_DAY, 0);
				startDate.set(Calendar.MINUTE, 1);
				DataObject dataObject = DataAccess.constructDataObject();
				Row newSchedulerRow = new Row("Scheduler_Task_Input");
				newSchedulerRow.set("TASK_NAME", taskName);
				newSchedulerRow.set("SCHEDULE_TYPE", "Periodic");
				newSchedulerRow.set("ADMIN_STATUS", 3);
				newSchedulerRow.set("SCHEDULE_TIME", new Timestamp(startDate.getTime().getTime()));
				dataObject.addRow(newSchedulerRow);
				// The row is persisted first so the SCHEDULE_ID assigned during the update can be
				// read back from the same row object and handed to the scheduler.
				DataAccess.update(dataObject);
				Long scheduleId = (Long) newSchedulerRow.get("SCHEDULE_ID");
				String timeZone = TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE).getID();
				// The scheduler gets the same start calendar and the default time zone, and is
				// bound to the new schedule id and the job class.
				ZCScheduler zcScheduler = ZCScheduler.getInstance(0);
				zcScheduler.getJobConfig().setExecutionCal(startDate);
				zcScheduler.getJobConfig().setRepeat(1);
				zcScheduler.getJobConfig().setStatus(true);
				zcScheduler.getJobConfig().setTimeZone(timeZone);
				zcScheduler.create(scheduleId, className);
			}
		} catch (Exception e) {
			// Every failure, including the existence lookup, is logged and swallowed, so callers
			// cannot tell whether a schedule was created.
			LOGGER.log(Level.SEVERE, "Error in initializing op scheduler", e);
		}
	}
	
	/**
	 * Unlike the other overload, writes no table row itself: task name and class go into the job
	 * config, the caller supplies the start calendar and repeat value, and create() is called
	 * without an id.
	 */
	public static void createSchedule(String taskName, String className, Calendar calendar, int scheduleType, boolean isNoTransactionSchedule)
	{
		try
		{
			if (!scheduleTaskExists(taskName))
			{
				String timeZone = TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE).getID();
				ZCScheduler zcScheduler = ZCScheduler.getInstance(0);
				zcScheduler.getJobConfig().setTaskName(taskName);
				zcScheduler.getJobConfig().setExecutionCal(calendar);
				zcScheduler.getJobConfig().setRepeat(scheduleType);
				zcScheduler.getJobConfig().setStatus(Boolean.TRUE);
				zcScheduler.getJobConfig().setTimeZone(timeZone);
				zcScheduler.getJobConfig().setClassName(className);
				if (isNoTransactionSchedule)
				{
					// A transaction timeout of -1 is set only for schedules flagged as
					// non-transactional; others keep the job config's current value.
					zcScheduler.getJobConfig().setTxnTimeOut(-1);
				}
				zcScheduler.create();
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error in initializing op scheduler", e);
		}
	}

	@Override
	public boolean needToCloseBanner(boolean superAdmin,boolean useAsAdmin) {
		return OpNotificationBanner.needToCloseBanner(superAdmin,useAsAdmin);
	}
	
	@Override
	public String  getOpNotificationBannerContent() {
		return OpNotificationBanner.getOpNotificationBannerContent();
	}

	@Override
	public String getAppGalleryFile(String fileName) {
		String dsPath = ConfigUtil.getCreatorConfDir()+File.separator+"appdeck"+File.separator;
		File dsFile = new File(dsPath+fileName+".ds");
		// Canonical paths are compared, so a name such as "../x" that resolves outside the appdeck
		// folder is rejected before the existence check; both failures return null.
		if(!isInsideFolder(new File(dsPath), dsFile) || !dsFile.exists())
		{
			LOGGER.log(Level.SEVERE,"Invalid file name {0} : ",new Object[]{fileName});
			return null;
		}
		try
		{
			// readFileToString without a charset decodes with the platform default encoding; read
			// errors are logged and give null.
			String dsFileText = FileUtils.readFileToString(dsFile.getAbsoluteFile());
			return dsFileText;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error While reading ds file {0} : {1}",new Object[]{fileName,e});
			return null;
		}
		
	}

	private static boolean isInsideFolder(File folder, File file) {
		try {
			// Compares whole path components after resolving ".." segments and symbolic links, so
			// "appdeck2" does not count as inside "appdeck"; an IOException while resolving counts
			// as outside.
			return file.getCanonicalFile().toPath().startsWith(folder.getCanonicalFile().toPath());
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public boolean getConnectionFromUrl(String url) {
		Boolean hasConnection =  false;
		try {
        		HttpClientFactory httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.GET);
        		HttpClientResponse httpResp = httpClient.execute();
        		String res = httpResp.getResponse();
			// Any non-null response body counts as reachable, whatever the status code; exceptions
			// such as timeouts or malformed URLs yield false.
			if (res != null) {
			    hasConnection =  true;
			}
			else
			return false;
	    }catch (Exception e) {
		    	hasConnection = false;
	    }
		return hasConnection;
	}
	
	@Override
	public void configureOpDemoSetup() {
		InitDemoSetup.configureDemoSetup();
	}

	@Override
	public JSONObject getOAuthClientDetails(String appGroup, String clientName) {
		try {
			JSONObject clientDetails = OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().getClientDetails(appGroup, clientName);
			// Copies the first entry of redirect_urls into a single redirect_url key; a missing or
			// empty array throws and, like any other error, is logged and turns into null.
			String redirectUrl = String.valueOf(((JSONArray) clientDetails.get("redirect_urls")).get(0));
			clientDetails.put("redirect_url", redirectUrl);
			return clientDetails;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while getting oauth client details from IAM", e);
		}
		return null;
	}

	public String getOnpremiseMediaFilePath( String value, String filepath ) {

		DLocalFileDBHandler dbHandler = new DLocalFileDBHandler();
		// The stored file is looked up by its path with a leading slash, e.g. "a/b.png" becomes
		// "/a/b.png", and its block and file ids locate the local copy.
		HashMap fileDetails = (HashMap)dbHandler.getFileDetails("/"+filepath);
		Long blockId = (Long)fileDetails.get("BLOCKID");
		Long fileId = (Long)fileDetails.get("FILE_ID");
		String fileLocation = "file:///" + dbHandler.getFileLocationPath (blockId, fileId);
		fileLocation = fileLocation.replace("\\","/");
		Document doc = Jsoup.parse(value.toString()); 
		// Only the first img element is rewritten; input without any img element throws, and the
		// returned markup holds every img in the document but none of the other HTML.
		Element imageElem=doc.select("img").get(0); 
		imageElem.attr("src",fileLocation);
		imageElem.attr("style","left: 0px;top: 10px;");
		return doc.select("img").toString();
	}

	public boolean isISCTokenUsedForIAM()
	{
		// ISC tokens are used exactly when this server is not the IAM server.
		return !OPConfJson.getInstance().isIAMServer();
	}

	public boolean isPasswordEncrypted(String password) {
		return password.startsWith(PASSWORD_ENCRYPTION_PREFIX);
	}

	@Override
	public String getEncryptedPassword(String password) throws Exception {
		return PASSWORD_ENCRYPTION_PREFIX + CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, password);
	}

	@Override
	public String getDecryptedPassword(String password) throws Exception {
		if (isPasswordEncrypted(password)) {
			// The prefix is stripped and the rest is decrypted with the SERVERPROPERTY key that
			// getEncryptedPassword uses; replace removes every occurrence of the prefix, not only
			// the leading one.
			password = password.replace(PASSWORD_ENCRYPTION_PREFIX, "");
			return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, password);
		} else {
			return password;
		}
	}

	@Override
	public boolean isWindowsOS() {
        return OPConstants.OSType.isWindows();
    }

	@Override
	public JSONObject installHybridAppViaAPI(File ralFileObj, boolean makeAppLive, String serverUrl) throws Exception {
		// Delegates hybrid app installation, including its exceptions, directly to OPHybridUtil.
		return OPHybridUtil.installHybridAppViaAPI(ralFileObj, makeAppLive, serverUrl);
	}

	@Override
	public boolean isFilesAvailableLocally() throws Exception {
		return FileSystem.getInstance().isFilesAvailableLocally();
	}

  /**
   * Same lookup as scheduleTaskExists with the result negated: true when no row has this task
   * name.
   */
  public static boolean taskNotScheduled(String taskName) throws DataAccessException
  {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
    selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
    Criteria c = ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), taskName, 0);
    selectQuery.setCriteria(c);
    DataObject scheduleDO = DataAccess.get(selectQuery);
    Row scheduleRow = scheduleDO.getRow("Scheduler_Task_Input");
    return scheduleRow == null;
  }

  /** Writes the default on-premise service settings and map key entries for the rebrand region. */
  @Override
  public void defaultOnPremiseKeys() throws Exception {
    // The rebrand country code is mapped to a region, and the region picks which maps API key is
    // stored; regions other than IN, EU and AE fall back to the default key.
    String cc = com.adventnet.appcreator.util.BusinessUtil.getRebrandValForKey("countryCode");
    int common = com.zoho.creator.metaobject.zcproperties.ZCProperties.Service.COMMON.getIntValue();
    ServerSettings.setProperty(common, "serviceName", "ZohoCreator", 0);
    ServerSettings.setProperty(common, "enableNewPopulationSignUp", "true", 0);
    String region = com.zoho.servicelauncher.util.Util.getRegionFromCountryCode(cc);
    if (region.equals("IN")) {
      ServerSettings.setProperty(common, "ZMAPS_API", "<ZMAPS_API_KEY_IN>", 1, true);
    } else if (region.equals("EU")) {
      ServerSettings.setProperty(common, "ZMAPS_API", "<ZMAPS_API_KEY_EU>", 1, true);
    } else if (region.equals("AE")) {
      ServerSettings.setProperty(common, "ZMAPS_API", "<ZMAPS_API_KEY_AE>", 1, true);
    } else {
      ServerSettings.setProperty(common, "ZMAPS_API", "<ZMAPS_API_KEY_DEFAULT>", 1, true);
    }
    // Invalidates the cached creator property segment so the settings written above are read
    // afresh.
    com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorPropertySegment();
  }

  /** A subdomain is a portal when it is none of the rebrand creator host names. */
  @Override
  public boolean isPortalDomain(String subdomain) {
    // An exact, case-sensitive match with any one of the three rebrand values means not a portal;
    // a null subdomain throws.
    return !subdomain.equals(com.adventnet.appcreator.util.BusinessUtil.getRebrandValForKey("creatordomains"))
        && !subdomain.equals(com.adventnet.appcreator.util.DomainUtil.getRebrandDomainForKey("creatorappservername"))
        && !subdomain.equals(com.adventnet.appcreator.util.BusinessUtil.getRebrandValForKey("creatorliveserver"));
  }

  /** This deployment keeps no WMS properties. */
  @Override
  public java.util.Map<String, String> getWmsProperties() {
    return java.util.Collections.emptyMap();
  }

  @Override
  public String getPortalACSUrl(Long appZaaid, String domainName, boolean isPortalProvisionedWithNewModel, boolean isPortalInBackwardCompatibility) {
    // With appZaaid 5, the new model gives portalBase + "/accounts/p/5/signin/samlsp/5", and
    // otherwise portalBase + "/accounts/csamlresponse/5", where portalBase is the domain followed
    // by the IAM portal context.
    String portalBase = domainName + DataModelConstants.IAM_PORTAL_CONTEXT;
    if (isPortalProvisionedWithNewModel) {
      return String.format("%s/accounts/p/%s/signin/samlsp/%s", portalBase, appZaaid, appZaaid);
    }
    return String.format("%s/accounts/csamlresponse/%s", portalBase, appZaaid);
  }

	@Override
	public boolean isLDAPGroup(long groupId) {
		// A group counts as LDAP-backed when the directory's group map has its id as a key.
		return DirectoryManager.getInstance().getGroups().containsKey(groupId) ;
	}

  @Override
  public String getCustomApiUrl(String domain, String scopename, String personalkey) {
    return "https://" + domain + "/creator/custom/" + scopename + "/" + personalkey;
  }

  @Override
  public String sendSheet2AppRequest(String scopeId, String scopeName, String fileName, String appDistributionType) throws Exception {
    // Creates the app from the uploaded sheet with null as the second argument and returns only
    // the appLinkName from the result; a missing key throws.
    return new CreatorUpload().createAppWithAI(fileName, null, scopeName, scopeId).getString("appLinkName");
  }
}
