/*
 * Implements the on-premise side of CoreUtils, mostly by delegating to platform singletons such as
 * the IAM proxy, banner manager, directory manager, file system and server settings. Several
 * methods return fixed answers for this deployment, such as an empty token, an empty map or false.
 * Two static helpers, taskNotScheduled and createSchedule, work together so that a scheduler job
 * is created only when no task of that name exists yet. getEncryptedPassword and
 * getDecryptedPassword are paired through the "ear#" prefix, which marks a value as already
 * encrypted.
 */
package com.zoho.creator.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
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

public class CoreUtilsImpl implements CoreUtils {

	private static final Logger LOGGER = Logger.getLogger(CoreUtilsImpl.class.getName());
	/**
	 * Prepended by getEncryptedPassword, tested by isPasswordEncrypted, and stripped by
	 * getDecryptedPassword before decrypting.
	 */
	public static final String PASSWORD_ENCRYPTION_PREFIX = "ear#";
	
	@Override
	public int getJavaSQLType(String datatype)
	{
		// User-defined types need the adapter for the current database type to get their java.sql
		// type code; built-in types go straight to the metadata lookup.
		if(DataTypeUtil.isUDT(datatype)){
			String dbType = RelationalAPI.getInstance().getDBAdapter().getDBType();
			return DataTypeManager.getDataTypeDefinition(datatype).getDTAdapter(dbType).getJavaSQLType();
		}
		else{
			return MetaDataUtil.getJavaSQLType(datatype);
		}
	}

	@Override
	public boolean isProxyEnabledFor(String host) {
		try {
			URI uri = new URI(host);
			String domain = uri.getHost();
			domain = domain.startsWith("www.") ? domain.substring(4) : domain;
			if (ProxyUtil.STATIC_NON_PROXY_HOSTS.contains(domain) ||
					ProxyUtil.NON_PROXY_HOSTS.contains(domain)) {
				return false;
			}
		} catch (Exception e) {
			// A URI that fails to parse is only logged, and the decision then falls to the
			// setProxyValue setting.
			LOGGER.log(Level.SEVERE, "Checking proxy error");
		}
		// Any host not on a non-proxy list uses the proxy exactly when setProxyValue is "true"
		// (case-insensitive); a null value gives false.
		return Boolean.parseBoolean(ServerSettings.getProperty("setProxyValue"));
	}
	
	@Override
	public void modifyPrimaryKey(AlterTableQuery  alterRelTable,String tableName,String[] colNames) throws Exception{
		PrimaryKeyDefinition pkDefinition = new PrimaryKeyDefinition();
		// The key is always named after the table and takes the columns in the given order, e.g.
		// table ORDERS with {A, B} gives ORDERS_PK(A, B).
		pkDefinition.setName(tableName+"_PK");
		for(String colName:colNames){
			pkDefinition.addColumnName(colName);
		}
		alterRelTable.modifyPrimaryKey(tableName+"_PK", pkDefinition);
	}

	@Override
	public void addTrustedDomain(String loginId, String domainName) throws Exception {
		try {
			IAMIntegrator.getInstance().getClientPortal(Long.parseLong(loginId),AppCreatorUtil.getZohoSpaceId()).addPortalVerifiedDomain(domainName);
		} catch(IAMException exception) {
			// Only the Z102 IAM error is logged and swallowed; every other IAMException
			// propagates. A non-numeric loginId fails earlier with NumberFormatException.
			if(exception.getErrorCodeObj() != IAMException.IAMErrorCode.Z102) {
				throw exception;
			}
			
			LOGGER.log(Level.SEVERE,"Exception while adding trusted domain",exception);
		}
	}
	
	@Override
	public void hideCredentialsBanner() {
		try {
			String hideCss = ".credentials_text{display: none;}";
		    String filePath = PropertiesUtil.getContextHome() + File.separator +"webapps"+File.separator+"iam"+File.separator+"v2"+File.separator+"components"+File.separator+"css"+File.separator+"signin.css";
		    // Appends a rule that hides the credentials text to the IAM sign-in stylesheet. Each
		    // call appends the rule again, and failures such as a missing file are only logged.
		    Files.write(Paths.get(filePath), hideCss.getBytes(), StandardOpenOption.APPEND);
		} catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception occurred while hiding default credential details", exception);
		}
	}

	@Override
	public String getTransMailAccessToken() throws Exception {
		return "";
	}
	
	/**
	 * Returns true when no Scheduler_Task_Input row has a TASK_NAME matching taskName; only the
	 * SCHEDULE_ID column is fetched.
	 */
	public static boolean taskNotScheduled(String taskName) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input","SCHEDULE_ID"));
		Criteria c = ZCCriteria.get(new Column("Scheduler_Task_Input","TASK_NAME"),taskName,0);
		selectQuery.setCriteria(c);
		DataObject scheduleDO = DataAccess.get(selectQuery);
		Row scheduleRow = scheduleDO.getRow("Scheduler_Task_Input");
		return scheduleRow == null;
	}
	
	public static void createSchedule(String processName,String scheduleTask,Calendar cal,int scheduleType, boolean isNoTransactionSchedule){
		try{
			// Skips creation when a task with this name already exists, so repeated calls don't
			// add duplicate jobs.
			if(taskNotScheduled(processName)) {
				// Jobs run in the default data-model time zone, not the JVM's local zone.
				String timeZone = TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE).getID();
				// Every setter fills the config held by this scheduler instance, so all of them
				// must run before create() commits the job.
				ZCScheduler zcScheduler = ZCScheduler.getInstance(0);
				zcScheduler.getJobConfig().setTaskName(processName);
				zcScheduler.getJobConfig().setExecutionCal(cal);
				zcScheduler.getJobConfig().setRepeat(scheduleType);
				zcScheduler.getJobConfig().setStatus(Boolean.TRUE);
				zcScheduler.getJobConfig().setTimeZone(timeZone);
				zcScheduler.getJobConfig().setClassName(scheduleTask);
				if(isNoTransactionSchedule) {
					// The -1 timeout is set only for no-transaction schedules; other schedules
					// leave the timeout untouched.
					zcScheduler.getJobConfig().setTxnTimeOut(-1);
				}
				zcScheduler.create();
			}
		}catch(Exception ex){
			// Errors from the lookup or from creation are logged, not thrown, so the caller can't
			// tell whether a job was created.
			LOGGER.log(Level.SEVERE,"Error in initializing op scheduler",ex);
		}
	}

	@Override
	public void configureOpDemoSetup() {
		InitDemoSetup.configureDemoSetup();
	}
	
	@Override
	public boolean showBanner() {
		return BannerManager.get().show();
	}
	
	@Override
	public boolean needToCloseBanner(boolean isConsiderFromCookie, boolean fromPublicUrl) {
		return BannerManager.needToCloseBanner(isConsiderFromCookie, fromPublicUrl);
	}
	
	@Override
	public String getBannerContent() {
		return BannerManager.get().getContent();
	}

	@Override
	public boolean getConnectionFromUrl(String url) {
		try {
			HttpClientFactory httpClient =  HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.GET);

			try (HttpClientResponse httpResp = httpClient.execute()) {
				String res = httpResp.getResponse();
				// Returns true when the GET yields any non-null body and false on any exception.
				// The try-with-resources closes the response on both paths.
				return res != null ? true : false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
	public JSONObject getOAuthClientDetails(String scopeId,String clientId) {
		try {
			JSONObject getClientDetails = OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().getClientDetails( scopeId,clientId);
			// Copies the first entry of redirect_urls into a single redirect_url key on the same
			// object. An empty array or missing key lands in the catch and yields null.
			String redirectUrl = String.valueOf(((JSONArray) getClientDetails.get("redirect_urls")).get(0));
			getClientDetails.put("redirect_url", redirectUrl);

			return getClientDetails;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error while getting oauth client details from IAM",e);
		}
		return null;
	}
	
	@Override
	public String getOnpremiseMediaFilePath(String content , String fileId) {
		DLocalFileDBHandler dbHandler = new DLocalFileDBHandler();
		@SuppressWarnings("unchecked")
		HashMap<String, Object> data = (HashMap<String, Object>) dbHandler.getFileDetails("/"+fileId);
		Long blockId = (Long) data.get("BLOCKID");
		Long fileRecordId = (Long) data.get("FILE_ID");
		String fileLocationPath = dbHandler.getFileLocationPath(blockId, fileRecordId);
		fileLocationPath = ("file:///"+fileLocationPath);
		fileLocationPath = fileLocationPath.replace("\\","/");
		Document doc = Jsoup.parse(content);
		// Only the first img in content gets the local path. The return value is the HTML of every
		// img element, not the whole document.
		Element image = doc.select("img").get(0);
		image.attr("src", fileLocationPath);
		
	    return doc.select("img").toString();
	}


	
	@Override
	public boolean isISCTokenUsedForIAM() {
		// ISC tokens are used exactly when this server is not the IAM server.
		return !((CreatorOPConfJson.getInstance().isIAMServer()));
	}

	@Override
	public boolean isPasswordEncrypted(String password) {
		return password.startsWith(PASSWORD_ENCRYPTION_PREFIX);
	}
	
	@Override
	public String getEncryptedPassword(String password) throws Exception {
		return PASSWORD_ENCRYPTION_PREFIX+CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, password);
	}

	@Override
	public String getDecryptedPassword(String password) throws Exception {
		if (isPasswordEncrypted(password)) {
			// replace removes every occurrence of the prefix, not only the leading one.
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
	public JSONObject installHybridAppViaAPI(File file, boolean isImportCall, String iamToken)  throws Exception{
		return OPHybridUtil.installHybridAppViaAPI(file, isImportCall, iamToken);
	}

	@Override
	public void defaultOnPremiseKeys() throws Exception {
		// The region of the rebrand country code picks the maps key: IN, EU and AE each get their
		// own key, and any other region gets the default key.
		String cc = BusinessUtil.getRebrandValForKey("countryCode");
		ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(),"serviceName","ZohoCreator",0);
		ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(),"enableNewPopulationSignUp","true",0);
		if(Util.getRegionFromCountryCode(cc).equals("IN")) {
			ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(),"ZMAPS_API","<ZMAPS_API_KEY_IN>",1, true);
		}else if(Util.getRegionFromCountryCode(cc).equals("EU")) {
			ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(),"ZMAPS_API","<ZMAPS_API_KEY_EU>",1, true);
		}else if(Util.getRegionFromCountryCode(cc).equals("AE")) {
			ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(),"ZMAPS_API","<ZMAPS_API_KEY_AE>",1, true);
		} else {
			ServerSettings.setProperty(ZCProperties.Service.COMMON.getIntValue(),"ZMAPS_API","<ZMAPS_API_KEY_DEFAULT>",1, true);
		}
		PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
		// Called last, after every property above has been written.
		pmmb.invalidateCreatorPropertySegment();
		
	}

	@Override
	public boolean isFilesAvailableLocally() throws Exception {
		return FileSystem.getInstance().isFilesAvailableLocally();
	}

	@Override
	public String getServiceName() {
		// Returns the AAA server's service name on an IAM server, and the Creator service name
		// otherwise.
		return CreatorOPConfJson.getInstance().isIAMServer() ? OPConstants.IAMServices.AAA_SERVER.getServiceName() : OPConstants.IAMServices.ZOHO_CREATOR.getServiceName();
	}

	@Override
	public boolean isLDAPGroup(long groupId) {
		return DirectoryManager.getInstance().getGroups().containsKey(groupId) ;
	}

	@Override
	public String getCustomApiUrl(String domain, String scopename, String personalkey) {
		return "https://"  +domain+"/creator/custom/"+scopename+"/"+personalkey;
	}

	@Override
	public boolean isPortalDomain(String subdomain)
	{
		// A subdomain counts as a portal only when it equals none of the three rebranded Creator
		// domains.
		return !subdomain.equals(BusinessUtil.getRebrandValForKey("creatordomains")) && !subdomain.equals(DomainUtil.getRebrandDomainForKey("creatorappservername")) && !subdomain.equals(BusinessUtil.getRebrandValForKey("creatorliveserver"));
	}

	@Override
	public String sendSheet2AppRequest(String scopeId, String scopeName, String fileName, String appDistributionType) throws Exception
	{
		String appLinkName=new CreatorUpload().createAppWithAI(fileName, null, scopeName, scopeId.toString()).getString("appLinkName");
		return appLinkName;
	}

	@Override
	public Map<String, String> getWmsProperties() {
		return Collections.emptyMap();
	}

	@Override
	public boolean showSignupLink(int productCode) {
		return false;
	}


	@Override
	public boolean isLDAPConfigured() {
		// LDAP counts as configured when the directory manager holds at least one entry.
		return !DirectoryManager.getInstance().get().isEmpty();
	}

	@Override
	public boolean requiresBlockIdForFileStorage() {
		return false;
	}

	@Override
	public boolean isFileRestoreProximityDependent() {
		return false;
	}

	@Override
	public String getPortalACSUrl(Long app_zaaid, String domain_name, boolean isPortalProvisionedWithNewModel,boolean isPortalInBackwardCompatibility) {
		// Default layout is <domain><portal context>/accounts/csamlresponse/<zaaid>. The new-model
		// layout replaces it and repeats the id, e.g. zaaid 42 gives
		// .../accounts/p/42/signin/samlsp/42.
		String acsUrl = String.format("%s/accounts/csamlresponse/%s", domain_name + DataModelConstants.IAM_PORTAL_CONTEXT,app_zaaid);
		if(isPortalProvisionedWithNewModel) {
			acsUrl=  String.format("%s/accounts/p/%s/signin/samlsp/%s", domain_name + DataModelConstants.IAM_PORTAL_CONTEXT,app_zaaid,app_zaaid); 
		}
		return acsUrl;
	}
	
	
}
