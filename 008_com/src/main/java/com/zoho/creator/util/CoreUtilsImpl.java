/*
 * Supplies the CoreUtils operations, mostly by handing each call to a platform singleton such as
 * the banner manager, scheduler, file system, directory manager or IAM proxy. A few methods do
 * their own work: deciding from server settings whether a URL goes through the proxy, appending a
 * CSS rule to the sign-in stylesheet, reading app-gallery .ds files, rewriting an image source in
 * HTML, and wrapping passwords in the ear# prefix. The three password methods share that prefix,
 * so a value from getEncryptedPassword is recognised by isPasswordEncrypted and unwrapped by
 * getDecryptedPassword. createSchedule checks taskNotScheduled first, so a task name that already
 * has a scheduler row is not scheduled again.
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
import com.zoho.creator.onpremise.banner.BannerManager;
import com.zoho.creator.onpremise.demosetup.util.InitDemoSetup;
import com.zoho.creator.onpremise.ldap.DirectoryManager;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.iam2.rest.RestProtoUtil;
import com.zoho.mickey.api.DataTypeUtil;
import com.zoho.servicelauncher.util.OPConfJson;
import com.zoho.servicelauncher.util.OPConstants;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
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

public class CoreUtilsImpl implements CoreUtils {
	
	private static final Logger LOGGER = Logger.getLogger(CoreUtilsImpl.class.getName()); //No I18N
	
	/**
	 * Marks a stored password as encrypted; isPasswordEncrypted tests for it and
	 * getDecryptedPassword strips it before decrypting.
	 */
	public static final String PASSWORD_ENCRYPTION_PREFIX = "ear#"; //No I18N
	
	@Override
	public int getJavaSQLType(String datatype) {
		int dataType;
		// User-defined types need the data type definition's adapter for the current database type
		// to find their SQL type, while built-in types are resolved directly from metadata.
		if(DataTypeUtil.isUDT(datatype))
		{
			String dbType=RelationalAPI.getInstance().getDBAdapter().getDBType();
			dataType = DataTypeManager.getDataTypeDefinition(datatype).getDTAdapter(dbType).getJavaSQLType();
		}
		else
		{
			dataType = MetaDataUtil.getJavaSQLType(datatype);	
		}
		return dataType;
	}

	@Override
	public boolean isProxyEnabledFor(String url) {
		 // Any failure here, such as a URL that won't parse, a URL with no host (startsWith on
		 // null) or a missing proxyDisabledFor setting, is logged and falls through to the
		 // setProxyValue default.
		 try {
		        URI uri = new URI(url);
		        String domain = uri.getHost();
		        // Entries are split on bare commas without trimming, so a space after a comma
		        // becomes part of the host name and that entry will not match.
		        List<String> nonProxyHosts = Arrays.asList(ServerSettings.getProperty("proxyDisabledFor").split(",")); //No I18N     
		        if(nonProxyHosts.contains(domain)){
		        	return false;
		        }
		        else {
		        	if(domain.startsWith("www.")) { //No I18N
		        		domain = domain.substring(4);// Remove 'www.'
		        		if(nonProxyHosts.contains(domain)) {
		        			return false;
		        		}
		        	}
		        }
		    }
		    catch (Exception e) {
		    	LOGGER.log(Level.SEVERE,"Checking proxy error"); //No I18N
			}  
		 // Hosts not excluded use the setProxyValue setting; a missing or non-"true" value parses
		 // to false.
		 return Boolean.parseBoolean(ServerSettings.getProperty("setProxyValue")); //No I18N
	}

	@Override
	public void modifyPrimaryKey(AlterTableQuery alterRelTable,String tableName,String[] colNames) throws Exception { 
	    PrimaryKeyDefinition pkDefinition = new PrimaryKeyDefinition();
	    // The key is named after the table, so table "Orders" with columns A and B gets the key
	    // "Orders_PK" over A then B, in array order.
	    pkDefinition.setName(tableName + "_PK"); //No I18N  
	    for(String colName : colNames) {
	    	pkDefinition.addColumnName(colName); //No I18N 
	    }
		alterRelTable.modifyPrimaryKey(tableName + "_PK",pkDefinition);
	}

	@Override
	public void addTrustedDomain(String clientZAID, String domainName) throws Exception {

		try {
			// Registers the domain as verified and non-primary for the given account.
			AccountsProto.Account.Domain d = AccountsProto.Account.Domain.newBuilder().setDomain(domainName).setIsVerified(true).setIsPrimary(0).setIsRegisteredByZoho(0).build(); //No I18N
			RestProtoUtil.POST(Accounts.getDomainURI(clientZAID, domainName), d);
		}catch (IAMException exception) {
			// Only IAM error code Z102 is logged and swallowed; any other IAM error is rethrown,
			// and other exception types pass straight to the caller.
			if(exception.getErrorCodeObj() != IAMException.IAMErrorCode.Z102) {
				throw exception;
			}
			LOGGER.log(Level.SEVERE, "Exception while adding trusted domain", exception);//No I18N
		}
	}

	@Override
	public void hideCredentialsBanner(){
		try {
			// The rule hides the .credentials_text element on the sign-in page.
			String hideCss=".credentials_text{display: none;}"; //No I18N
			String filePath=PropertiesUtil.getContextHome()+File.separator+"webapps"+File.separator+"iam"+File.separator+"v2"+File.separator+"components"+File.separator+"css"+File.separator+"signin.css"; //No I18N
			Path p = Paths.get(filePath);
		    // APPEND adds the rule to the end of the existing stylesheet, so each call adds
		    // another copy; any failure, such as a missing file, is only logged.
		    Files.write(p,hideCss.getBytes(), StandardOpenOption.APPEND);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while hiding default credential details", e); //No I18N
		}
	}
	
	@Override
	public String getTransMailAccessToken() throws Exception {
			// Always returns an empty string.
			return "";
	}
	
	/**
	 * Returns true when no Scheduler_Task_Input row carries this task name.
	 */
	public static boolean taskNotScheduled(String taskName) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input")); //NO I18N
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID")); //NO I18N
		Criteria c = ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), taskName, 0); //NO I18N
		selectQuery.setCriteria(c);
		DataObject scheduleDO = DataAccess.get(selectQuery);
		Row scheduleRow = scheduleDO.getRow("Scheduler_Task_Input");
		return scheduleRow == null;
	}
	
	public static void createSchedule(String taskName, String className) {
        
		try {

			if (taskNotScheduled(taskName)) {
				// The first run is today at 00:01; seconds and milliseconds keep the current
				// time's values.
				Calendar startDate = Calendar.getInstance();
				startDate.set(Calendar.HOUR_OF_DAY, 0);
				startDate.set(Calendar.MINUTE, 1);
				String timeZone = TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE).getID();
				ZCScheduler zcScheduler = ZCScheduler.getInstance(0);
				zcScheduler.getJobConfig().setTaskName(taskName);
				zcScheduler.getJobConfig().setExecutionCal(startDate);
				zcScheduler.getJobConfig().setRepeat(1);
				zcScheduler.getJobConfig().setStatus(Boolean.TRUE);
				zcScheduler.getJobConfig().setTimeZone(timeZone);
				zcScheduler.getJobConfig().setClassName(className);
				// The job is only created when no row exists for the task name; any failure is
				// logged and not thrown.
				zcScheduler.create();

			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in initializing op scheduler", e);
		}
    }

	@Override
	public boolean showBanner() {
		// The banner methods pass straight through to the banner manager.
		return BannerManager.get().show();
	}

	@Override
	public boolean needToCloseBanner(boolean isSuperAdmin, boolean isAdmin) {
		return BannerManager.needToCloseBanner(isSuperAdmin, isAdmin);
	}

	@Override
	public String getBannerContent() {
		return BannerManager.get().getContent();
	}

	@Override
	public String getAppGalleryFile(String fileName) {
		// Files live under the config directory's appdeck folder as <fileName>.ds; a missing file
		// or a read error yields null rather than an exception.
		String dsPath = ConfigUtil.getCreatorConfDir() + File.separator + "appdeck" + File.separator; //No I18N
        File dsFile = new File(dsPath + fileName + ".ds"); //No I18N
        if (!dsFile.exists()) {
            LOGGER.log(Level.SEVERE, "Invalid file name {0} : ", new Object[]{fileName});
            return null;
        }
        try {
            // Reads the file with the platform's default character set.
            String dsFileText = FileUtils.readFileToString(dsFile.getAbsoluteFile());
            return dsFileText;
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Error While reading ds file {0} : {1}", new Object[]{fileName, e});
            return null;
        }
	}
	
	@Override
	public boolean getConnectionFromUrl(String url) {
		try {
	        HttpClientFactory httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.GET);
	        String res;	        
	        // The response is closed by try-with-resources once its body has been read.
	        try (HttpClientResponse httpResp = httpClient.execute()) {
	            res = httpResp.getResponse();
	        }
	        
	        // Reachability means the GET completed and returned a non-null body; any exception
	        // counts as not reachable.
	        return (res != null);
		}
		catch(Exception e) {
			return false;
		}
	}

	@Override
	public void configureOpDemoSetup() {
		InitDemoSetup.configureDemoSetup();
	}

	@Override
	public JSONObject getOAuthClientDetails(String appGroup, String clientName) {
		
		try {
			JSONObject clientDetails = OnpremiseIAMProxy.getIAMInstance().getOnpremiseAPI().getClientDetails(appGroup, clientName);
			// Copies the first entry of redirect_urls into a single redirect_url key; a missing
			// key or an empty array throws and the method returns null.
			String redirectUrl = String.valueOf(((JSONArray) clientDetails.get("redirect_urls")).get(0)); //No I18N
			clientDetails.put("redirect_url", redirectUrl); //No I18N
			return clientDetails;
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error while getting oauth client details from IAM", e); //No I18N
		}
		return null;
	}
	
	@Override
	public String getOnpremiseMediaFilePath(String value,String filepath) {
		DLocalFileDBHandler dbHandler = new DLocalFileDBHandler();
		 // File records are keyed by path with a leading slash.
		 HashMap<String, Object> fileDetails = (HashMap<String, Object>) dbHandler.getFileDetails("/"+filepath);
		 Long blockId = (Long) fileDetails.get("BLOCKID");
		 Long fileId = (Long) fileDetails.get("FILE_ID");
	     String fileLocation = ("file:///"+dbHandler.getFileLocationPath(blockId, fileId)).replace("\\", "/");
	     Document doc = Jsoup.parse(value);
	     // Only the first img element gets the new src; the input must contain at least one img,
	     // otherwise get(0) throws.
	     Element imageElem  = (Element)doc.select("img").get(0);
	     imageElem.attr("src", fileLocation);
	     // Returns the HTML of the img elements only, not the whole parsed document.
	     return doc.select("img").toString();
	}
	
	@Override
	public boolean isISCTokenUsedForIAM() {
		// ISC tokens are used when this server is not itself the IAM server.
		return !OPConfJson.getInstance().isIAMServer();
	}

	@Override
	public boolean isPasswordEncrypted(String password) {
		// Throws on a null password, since startsWith is called on it.
		return password.startsWith(PASSWORD_ENCRYPTION_PREFIX);
	}

	@Override
	public String getEncryptedPassword(String password) throws Exception {
		return PASSWORD_ENCRYPTION_PREFIX + CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, password);
	}

	@Override
	public String getDecryptedPassword(String password) throws Exception {
		// A value such as "ear#XYZ" has its prefix removed and "XYZ" decrypted with the
		// server-property key; a value without the prefix is returned unchanged.
		if(isPasswordEncrypted(password)) {
			password = password.replace(PASSWORD_ENCRYPTION_PREFIX, "");
			
			return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, password);
		}
		return password;
	}

	@Override
	public boolean isWindowsOS() {
		return OPConstants.OSType.isWindows();
	}

	@Override
	public JSONObject installHybridAppViaAPI(File file, boolean isImport, String appLinkName) throws Exception {
		return OPHybridUtil.installHybridAppViaAPI(file, isImport, appLinkName);
	}

	@Override
	public boolean isFilesAvailableLocally() throws Exception {
		return FileSystem.getInstance().isFilesAvailableLocally();
	}

	@Override
	public String getServiceName() {
		// Picks the AAA server service name when this server is the IAM server, and the creator
		// service name otherwise.
		return (OPConfJson.getInstance().isIAMServer()) ? OPConstants.IAMServices.AAA_SERVER.getServiceName(): OPConstants.IAMServices.ZOHO_CREATOR.getServiceName();
	}

	@Override
	public boolean isLDAPGroup(long zgid) {
		// A group counts as LDAP when its id is a key in the directory manager's group map.
		return DirectoryManager.getInstance().getGroups().containsKey(zgid);
	}
	
	@Override
	public String getCustomApiUrl(String domain, String scopename, String customApiLinkName) {
		// Builds an https URL with the path /creator/custom/<scope>/<link>; the parts are joined
		// as given, without encoding.
		return "https://"+domain+"/creator/custom/"+scopename+"/"+customApiLinkName;
	}

}
