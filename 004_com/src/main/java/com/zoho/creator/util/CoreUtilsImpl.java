/*
 * Implements CoreUtils with server-side helpers that keep no state besides the logger: resolving
 * JDBC type codes, deciding from server settings whether a URL goes through the proxy, building
 * primary-key changes on an alter query, registering trusted domains with the accounts service,
 * editing the sign-in stylesheet, creating a periodic scheduler task once per task name, reading
 * app gallery .ds files and probing URLs. Banner queries are passed straight to
 * OpNotificationBanner. Several methods catch failures and return a fallback such as null, false
 * or the configured proxy value, while modifyPrimaryKey, addTrustedDomain and scheduleTaskExists
 * let exceptions reach the caller.
 */
package com.zoho.creator.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsProto;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.onpremise.banner.OpNotificationBanner;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.iam2.rest.RestProtoUtil;
import com.zoho.mickey.api.DataTypeUtil;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class CoreUtilsImpl implements CoreUtils {
    
	public CoreUtilsImpl(){
		
	}
    
	private static final Logger LOGGER = Logger.getLogger(CoreUtilsImpl.class.getName());
	
    /**
     * @param datatype   --> Data Type String 
     * 
     * Returns the JDBC data type value. 
     * 
     */ 
    @Override
    public int getJavaSQLType(String datatype){
    	
        // User-defined types have no fixed JDBC code, so it is taken from the type's adapter for
        // the database type reported by the current DB adapter; built-in types are looked up
        // directly by name.
        if(DataTypeUtil.isUDT(datatype)){

            String dbType=com.adventnet.db.api.RelationalAPI.getInstance().getDBAdapter().getDBType();
            return com.adventnet.db.persistence.metadata.DataTypeManager.getDataTypeDefinition(datatype).getDTAdapter(dbType).getJavaSQLType();
        }else{
            return com.adventnet.db.persistence.metadata.util.MetaDataUtil.getJavaSQLType(datatype);
        }
    }
    @Override
    public boolean isProxyEnabledFor(String url) {
	    try {
		    // Any failure here is caught and logged, including a malformed URL, a URL with no
		    // host, or an error reading proxyDisabledFor, and the method then falls through to the
		    // setProxyValue default.
		    URI uri = new URI(url);
		    String domain = uri.getHost();
		    // Whitespace around commas is dropped, so "a.com, b.com" yields "b.com",
		    // and entries are then compared exactly.
		    List nonProxyHosts = Arrays.asList(ServerSettings.getProperty("proxyDisabledFor").split("\\s*,\\s*"));
		    if (nonProxyHosts.contains(domain)) {
			    return false;
		    } else if (domain.startsWith("www.")) {
			    domain = domain.substring(4);
				if (nonProxyHosts.contains(domain)) {
					return false;
				}
		    }
	    } catch (Exception e) {
		    LOGGER.log(Level.SEVERE, "Checking proxy error");
	    } 
	    // Hosts not excluded get the global setProxyValue flag; a missing or non-true value parses
	    // to false.
	    return Boolean.parseBoolean(ServerSettings.getProperty("setProxyValue"));
    }
    @Override
    public void modifyPrimaryKey(AlterTableQuery alterRelTable,String tableName,String[] colNames) throws Exception {
    	PrimaryKeyDefinition pkDefinition =  new PrimaryKeyDefinition();
		// The constraint is named after the table, so table Orders gets Orders_PK, and the same
		// name is passed to modifyPrimaryKey; columns enter the key in array order.
		pkDefinition.setName(tableName+"_PK");
		for(String colName: colNames){
			pkDefinition.addColumnName(colName);
		}
		alterRelTable.modifyPrimaryKey(tableName+"_PK",pkDefinition);
    }
    @Override
    public void addTrustedDomain(String clientZAID, String domainName) throws Exception {
	    try {
		    // The domain is sent as verified, with both integer flags set to 0, and posted to the
		    // domain URI built from the account id and domain name.
		    AccountsProto.Account.Domain d = AccountsProto.Account.Domain.newBuilder()
			    .setDomain(domainName)
			    .setIsVerified(true)
			    .setIsPrimary(0)
			    .setIsRegisteredByZoho(0)
			    .build();
		    RestProtoUtil.POST(Accounts.getDomainURI(clientZAID, domainName), d);
	    } catch (IAMException exception) {
		    // Only error code Z102 is swallowed and logged; every other IAM error, and any non-IAM
		    // exception, reaches the caller.
		    if(exception.getErrorCodeObj() != IAMException.IAMErrorCode.Z102) {
			    throw exception;
		    }
		    LOGGER.log(Level.SEVERE, "Exception while adding trusted domain", exception);
	    }
    }
	@Override
	public void hideCredentialsBanner(){
    	try {
		    // Appending places this rule after the stylesheet's earlier rules, so it wins over an
		    // equal-specificity rule for the same class; opening with APPEND alone fails if the
		    // file does not exist, and that failure is only logged.
		    String hideCss = ".credentials_text{display: none;}";
		    String filePath = PropertiesUtil.getContextHome() + File.separator + "webapps" + File.separator + "iam" + File.separator + "v2" + File.separator + "components" + File.separator + "css"+  File.separator+ "signin.css";
		    Files.write(Paths.get(filePath), hideCss.getBytes(), StandardOpenOption.APPEND);
	    } catch (Exception e) {
    		LOGGER.log(Level.SEVERE,"Exception occured while hiding default credential details",e);
	    }
    }
	@Override
	public String getTransMailAccessToken() throws Exception {
		return "";
	}
	public static boolean scheduleTaskExists(String taskName) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		// Matches stored tasks by TASK_NAME and fetches only SCHEDULE_ID; existence is decided by
		// whether the result holds any Scheduler_Task_Input row.
		Criteria c = ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), taskName, 0);		
		selectQuery.setCriteria(c);
		Persistence persistence = AppCreatorUtil.getPersistence();
		DataObject scheduleDO = persistence.get(selectQuery);
		Row scheduleRow = scheduleDO.getRow("Scheduler_Task_Input");
		return scheduleRow != null ? true : false;
	}
	
	public static void createSchedule(String taskName, String className){
		try {
			// The existence check keeps repeated calls from inserting a second row for the same
			// task name.
			if(!scheduleTaskExists(taskName)) {
				Calendar startDate = Calendar.getInstance();
				// The start time is today at 00:01 in the JVM default zone; seconds and
				// milliseconds keep the current clock values because only hour and minute are set.
				startDate.set(Calendar.HOUR_OF_DAY, 00);
				startDate.set(Calendar.MINUTE, 1);
	
				DataObject dataObject = DataAccess.constructDataObject();
				Row newSchedulerRow = new Row("Scheduler_Task_Input");
				newSchedulerRow.set("TASK_NAME", taskName);
				newSchedulerRow.set("SCHEDULE_TYPE", "Periodic");
				newSchedulerRow.set("ADMIN_STATUS", Integer.valueOf(3));
				newSchedulerRow.set("SCHEDULE_TIME", new Timestamp(startDate.getTime().getTime()));
				dataObject.addRow(newSchedulerRow);
	
				// The row must be stored before the scheduler call, since the job is created under
				// the SCHEDULE_ID read back from this row.
				AppCreatorUtil.getPersistence().update(dataObject);
	
				Long scheduleId = (Long) newSchedulerRow.get("SCHEDULE_ID");
	
				// TimeZone.getTimeZone falls back to GMT for an unknown id, so the ID passed to
				// the job config is always a valid zone.
				String timeZone =  TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE).getID();
	
				ZCScheduler zcScheduler = ZCScheduler.getInstance(0);
				zcScheduler.getJobConfig().setExecutionCal(startDate);
				zcScheduler.getJobConfig().setRepeat(1);
				zcScheduler.getJobConfig().setStatus(true);
				zcScheduler.getJobConfig().setTimeZone(timeZone);
				zcScheduler.create(scheduleId, className);
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error in initializing op scheduler", e);
		}
	}

	@Override
	public boolean showOPNotificationBanner() {
		return OpNotificationBanner.showOPNotificationBanner();
	}

	@Override
	public boolean needToCloseBanner(boolean isSuperAdmin,boolean isAdmin){
		return OpNotificationBanner.needToCloseBanner(isSuperAdmin,isAdmin);
	}

	@Override
	public String getOpNotificationBannerContent(){
		return OpNotificationBanner.getOpNotificationBannerContent();
	}
	@Override
	public String getAppGalleryFile(String fileName) {
		// Files are looked up as <creator conf dir>/appdeck/<fileName>.ds; a missing file and a
		// read error both return null and are told apart only in the log.
		String dsPath = ConfigUtil.getCreatorConfDir() + File.separator + "appdeck" + File.separator;
		File dsFile = new File(dsPath + fileName + ".ds");
		if(!dsFile.exists()) {
			LOGGER.log(Level.SEVERE, "Invalid file name {0} : ", new Object[]{fileName});
			return null;
		}
		try {
			// This overload decodes the file with the platform default charset.
			String dsFileText = FileUtils.readFileToString(dsFile.getAbsoluteFile());
			return dsFileText;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error While reading ds file {0} : {1}", new Object[]{fileName , e});
		}
		return null;
	}

	// Makes a GET request to the url; returns true if a response is received, false on any failure
	@Override
	public boolean getConnectionFromUrl(String url) {
		try {
			HttpClientFactory httpClient = HttpClientFactory.getInstance(url,HttpClientFactory.HttpMethod.GET);
			HttpClientResponse httpResp = httpClient.execute();
			String res = httpResp.getResponse();
			return res != null;
		} catch (Exception e) {
			return false;
		}
	}
}
