/*
 * Implements the CoreUtils contract for on-premise installs, and most methods hand off to platform
 * singletons such as ServerSettings, the IAM proxies, BannerManager, DirectoryManager and the file
 * system. The password helpers share one rule: the "ear#" prefix marks ciphertext, so encrypting
 * adds it, detection tests for it and decrypting strips it. createSchedule relies on
 * taskNotScheduled, so a task name is only scheduled when no scheduler input row already exists
 * for it. Many methods log failures and return a fallback (false, null or the global proxy
 * setting) instead of throwing.
 */
package com.zoho.creator.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.filesystem.FileSystem;
import com.zoho.creator.filesystem.lfs.DLocalFileDBHandler;
import com.zoho.creator.hybriddeployment.util.OPHybridUtil;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcproperties.ZCProperties;
import com.zoho.creator.onpremise.banner.BannerManager;
import com.zoho.creator.onpremise.demosetup.util.InitDemoSetup;
import com.zoho.creator.onpremise.ldap.DirectoryManager;
import com.zoho.creator.onpremise.utils.ProxyUtil;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.mickey.api.DataTypeUtil;
import com.zoho.servicelauncher.util.Util;
import com.zoho.sheet2app.external.creator.CreatorUpload;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class CoreUtilsImpl implements CoreUtils
{

  private static final Logger LOGGER = Logger.getLogger(CoreUtilsImpl.class.getName());
  /**
   * Shared by isPasswordEncrypted, getEncryptedPassword and getDecryptedPassword, so changing it
   * makes values stored with the old prefix read as plain text.
   */
  public static final String PASSWORD_ENCRYPTION_PREFIX = "ear#";
  /**
   * User-defined types have no fixed SQL type, so they are resolved through the data type
   * definition's adapter for the current database type; built-in types go straight to
   * MetaDataUtil.
   */
  @Override
  public int getJavaSQLType(String datatype)
  {
    int javaSQLType;
    if (DataTypeUtil.isUDT(datatype)) 
    {
      String dbType = RelationalAPI.getInstance().getDBAdapter().getDBType();
      javaSQLType = DataTypeManager.getDataTypeDefinition(datatype).getDTAdapter(dbType).getJavaSQLType();
    }
    else 
    {
      javaSQLType = MetaDataUtil.getJavaSQLType(datatype);
    }
    return javaSQLType;
  }

  @Override
  public boolean isProxyEnabledFor(String url)
  {
    try
    {
      URI uri = new URI(url);
      String domain = uri.getHost();
      if (domain.startsWith("www."))
      {
        domain = domain.substring(4);
      }
      if (ProxyUtil.STATIC_NON_PROXY_HOSTS.contains(domain) || ProxyUtil.NON_PROXY_HOSTS.contains(domain))
      {
        return false;
      }
    } catch (Exception e)
    {
      // The exception is only logged; the caller still gets the configured proxy setting below.
      LOGGER.log(Level.SEVERE,"Checking proxy error");
      
    }
    return Boolean.parseBoolean(ServerSettings.getProperty("setProxyValue"));
  }
  
  /**
   * Records a primary key named tableName + "_PK" over the columns in the given order in the alter
   * query, for example table Orders and columns {A, B} give Orders_PK over A then B. Nothing runs
   * until the caller executes the query.
   */
  @Override
  public void modifyPrimaryKey(AlterTableQuery alterRelTable, String tableName, String[] colNames) throws Exception
  {
    PrimaryKeyDefinition pkDefinition  = new PrimaryKeyDefinition();
    pkDefinition.setName(tableName + "_PK");
    for (String colName : colNames)
    {
      pkDefinition.addColumnName(colName);
    }
    alterRelTable.modifyPrimaryKey(tableName + "_PK", pkDefinition);
  }
  
  /**
   * An IAMException with code Z102 is logged and swallowed, and any other IAM error is rethrown. A
   * non-numeric ZAID fails in Long.parseLong before the IAM call and propagates.
   */
  @Override
  public void addTrustedDomain(String clientZAID, String domainName) throws Exception
  {
    try {
      IAMIntegrator.getInstance().getClientPortal(Long.parseLong(clientZAID), AppCreatorUtil.getZohoSpaceId()).addPortalVerifiedDomain(domainName);
    } catch(IAMException exception) {
      if(exception.getErrorCodeObj() != IAMException.IAMErrorCode.Z102) {
        throw exception;
      } else {
        LOGGER.log(Level.SEVERE, "Exception while adding trusted domain", exception);
      }
    }
  }

  /**
   * Appends a rule hiding .credentials_text to the IAM sign-in stylesheet, so a repeat call
   * appends the rule again. APPEND without CREATE means a missing file raises an exception, and
   * that exception is only logged.
   */
  @Override
  public void hideCredentialsBanner()
  {
    try
    {
      String hideCss = ".credentials_text{display: none;}";
      String filePath = PropertiesUtil.getContextHome() + File.separator + "webapps" + File.separator + "iam"
          + File.separator + "v2" + File.separator + "components" + File.separator + "css" + File.separator
          + "signin.css";
      Files.write(Paths.get(filePath), hideCss.getBytes(), StandardOpenOption.APPEND);
    } catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception occurred while hiding default credential details", e);
    }

  }

  @Override
  public String getTransMailAccessToken() throws Exception
  {
    return "";
  }
  
  /**
   * Only SCHEDULE_ID is selected, since existence of any row for the task name is all that is
   * tested; true means no row matched.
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

  /**
   * The taskNotScheduled guard lets repeated startup calls with the same name create at most one
   * job. All job settings must be placed on the job config before create(), and any failure is
   * logged rather than thrown.
   */
  public static void createSchedule(String taskName, String className, Calendar calendar, int scheduleType, boolean isNoTransactionSchedule)
  {
    try
    {
      if (taskNotScheduled(taskName))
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
          // Only no-transaction schedules get a timeout of -1; the others keep the job config's
          // default.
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
  public boolean showBanner()
  {
    return BannerManager.get().show();
  }
  
  @Override
  public boolean needToCloseBanner(boolean isSuperAdmin, boolean isAdmin)
  {
    return BannerManager.needToCloseBanner(isSuperAdmin, isAdmin);
  }
  
  @Override
  public String getBannerContent()
  {
    return BannerManager.get().getContent();
  }

  /**
   * Issues a GET and returns true only when a response body was read; any exception returns false.
   * The try-with-resources closes the response before the result is checked.
   */
  @Override
  public boolean getConnectionFromUrl(String url)
  {
    String res = null;
    try
    {
      HttpClientFactory httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.GET);
      try (HttpClientResponse httpResp = httpClient.execute();)
      {
        res = httpResp.getResponse();
      }
    } catch (Exception e)
    {
       return false;
    }
    return res != null ? true : false;
  }
  
  @Override
  public void configureOpDemoSetup()
  {
    InitDemoSetup.configureDemoSetup();
  }

  /**
   * Copies the first entry of redirect_urls into a single redirect_url key on the returned object.
   * A missing key or an empty array throws inside the try, so the caller gets null.
   */
  @Override
  public JSONObject getOAuthClientDetails(String appGroup, String clientName)
  {
    try 
    {
      JSONObject clientDetails = OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().getClientDetails(appGroup, clientName);
      String redirectUrl = String.valueOf(((JSONArray)clientDetails.get("redirect_urls")).get(0));
      clientDetails.put("redirect_url", redirectUrl);
      return clientDetails;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error while getting oauth client details from IAM", e);
    }
    return null;
  }
  
  @Override
  public String getOnpremiseMediaFilePath(String value, String filepath) {
    DLocalFileDBHandler dbHandler = new DLocalFileDBHandler();
    HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails("/" +filepath);
    Long blockId = (Long) fileDetails.get("BLOCKID");
    Long fileId = (Long) fileDetails.get("FILE_ID");
    String fileLocation = "file:///" + dbHandler.getFileLocationPath(blockId, fileId);
    fileLocation = fileLocation.replace("\\", "/");
    Document doc = Jsoup.parse(value);
    Element imageElem = doc.select("img").get(0);
    imageElem.attr("src", fileLocation);
    return doc.select("img").toString();
  }

  /**
   * True when this instance is not itself the IAM server.
   */
  @Override
  public boolean isISCTokenUsedForIAM()
  {
     return !CreatorOPConfJson.getInstance().isIAMServer();
  }

  /**
   * A prefix check only; a null password throws.
   */
  @Override
  public boolean isPasswordEncrypted(String password)
  {
    if (password.startsWith(PASSWORD_ENCRYPTION_PREFIX))
    {
      return true;
    }
    return false;
  }

  /**
   * The prefix is prepended to the ciphertext so getDecryptedPassword can tell it apart from plain
   * text.
   */
  @Override
  public String getEncryptedPassword(String password) throws Exception
  {
    return PASSWORD_ENCRYPTION_PREFIX + CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, password);
  }

  /**
   * Values without the prefix come back unchanged, so passwords still stored as plain text keep
   * working.
   */
  @Override
  public String getDecryptedPassword(String password) throws Exception
  {
    if (isPasswordEncrypted(password))
    {
      password = password.replace(PASSWORD_ENCRYPTION_PREFIX, "");
      return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, password);
    }
    return password;
  }

  @Override
  public boolean isWindowsOS()
  {
    return OPConstants.OSType.isWindows();
  }

  /**
   * The region comes from the rebranded country code and selects one of three maps keys: IN, EU,
   * or the default for any other region. The property segment is invalidated last so cached
   * readers see the new values.
   */
  @Override
  public void defaultOnPremiseKeys() throws Exception
  {
    String regionCode = Util.getRegionFromCountryCode(BusinessUtil.getRebrandValForKey("countryCode"));
    ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(), "serviceName", "ZohoCreator", 0);
    ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(), "enableNewPopulationSignUp", "true", 0);
    if (regionCode.equals("IN")){
      ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(),"ZMAPS_API","<ZMAPS_API_KEY_IN>", 1, true);
    } else if (regionCode.equals("EU")){
      ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(),"ZMAPS_API","<ZMAPS_API_KEY_EU>", 1, true);
    }else{
      ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(),"ZMAPS_API","<ZMAPS_API_KEY_DEFAULT>", 1, true);
      
    }
    PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
    pmmb.invalidateCreatorPropertySegment();
  
  }

  @Override
  public JSONObject installHybridAppViaAPI(File file, boolean isImport,String appLinkName) throws Exception 
  {
    return OPHybridUtil.installHybridAppViaAPI(file,isImport,appLinkName);
  }

  @Override
  public boolean isFilesAvailableLocally() throws Exception
  {
    return FileSystem.getInstance().isFilesAvailableLocally();
  }

  /**
   * Chooses between the AAA server and Creator service names depending on whether this instance is
   * the IAM server.
   */
  @Override
  public String getServiceName()
  {
    return CreatorOPConfJson.getInstance().isIAMServer() ? OPConstants.IAMServices.AAA_SERVER.getServiceName() : OPConstants.IAMServices.ZOHO_CREATOR.getServiceName();
  }

  /**
   * True only when zgid is a key in the directory's group map.
   */
  @Override
  public boolean isLDAPGroup(long zgid)
  {
    return DirectoryManager.getInstance().getGroups().containsKey(zgid);
  }
  
  @Override
  public String getCustomApiUrl(String domain, String scopename, String customApiLinkName)
  {
    return "https://" + domain + "/creator/custom/" + scopename + "/" + customApiLinkName;
  }
  
  /**
   * Exact, case-sensitive comparison: a domain equal to any of the three Creator domains gives
   * false, and every other domain is treated as a portal domain.
   */
  @Override
  public boolean isPortalDomain(String domainName)
  {
    return !(domainName.equals(BusinessUtil.getRebrandValForKey("creatordomains")) || domainName.equals(DataModelConstants.CREATOR_APP_LIVEDOMAIN) || domainName.equals(BusinessUtil.getRebrandValForKey("creatorliveserver"))) ;
  }

  /**
   * A response without appLinkName makes getString throw a JSONException, which reaches the
   * caller.
   */
  @Override
  public String sendSheet2AppRequest(String scopeId, String scopeName, String fileName) throws Exception
  {
    JSONObject s2ACreateResp = new CreatorUpload().createAppWithAI(fileName, (String) null, scopeName, scopeId.toString());
    return s2ACreateResp.getString("appLinkName");
  }
  
  @Override
  public Map<String, String> getWmsProperties()
  {
    return Collections.emptyMap();
  }

  @Override
  public boolean showSignupLink(int zcPlan)
  {
    return false;
  }
    
  /**
   * True when at least one directory is configured.
   */
  @Override
  public boolean isLDAPConfigured()
  {
    return !DirectoryManager.getInstance().get().isEmpty();
  }
}
