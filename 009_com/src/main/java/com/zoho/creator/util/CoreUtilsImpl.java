/*
 * Implements the shared helpers, mostly by delegating to database metadata, server settings, the
 * accounts service and the notification banner class. Proxy decisions read two server settings: a
 * comma-separated host list and a default flag. Scheduling is a two-step pair: scheduleTaskExists
 * looks up Scheduler_Task_Input by task name, and createSchedule uses that lookup as a guard
 * before inserting a periodic row and registering its ID with the scheduler. Errors in the proxy
 * check, the banner CSS write and scheduling are logged rather than thrown.
 */
package com.zoho.creator.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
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
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.config.util.PropertiesUtil;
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

public class CoreUtilsImpl  implements CoreUtils {
	
	private static final Logger LOGGER = Logger.getLogger(CoreUtilsImpl.class.getName());

	@Override
	public int getJavaSQLType(String datatype) {
		// User-defined types need the adapter for the running database type to give a JDBC type,
		// while built-in types resolve through metadata alone.
		if(DataTypeUtil.isUDT(datatype)){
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
			// Hosts are compared exactly as split, so entries with spaces around the commas will
			// not match.
			List nonProxyHosts = Arrays.asList(ServerSettings.getProperty("proxyDisabledFor").split(","));
			if (nonProxyHosts.contains(domain)) {
				return false;
			} else if (domain.startsWith("www.")) {
				domain = domain.substring(4);
				if (nonProxyHosts.contains(domain)) {
					return false;
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Checking proxy error");
		}
		// Reached for unlisted hosts and after any exception, such as an unparseable URL or one
		// without a host, so the default setting decides.
		return Boolean.parseBoolean(ServerSettings.getProperty("setProxyValue"));
	}

	@Override
	public void modifyPrimaryKey(AlterTableQuery alterRelTable,String tableName,String[] colNames) throws Exception {  
		PrimaryKeyDefinition pkDefinition = new PrimaryKeyDefinition();
	    // The key name comes from the table, e.g. table Orders gives Orders_PK, and the columns
	    // keep the order of colNames.
	    pkDefinition.setName(tableName + "_PK");
		for (String colName : colNames) {
			pkDefinition.addColumnName(colName); 
		}
	    // Only records the change on the given query; it takes effect when alterRelTable is
	    // executed.
	    alterRelTable.modifyPrimaryKey(tableName + "_PK", pkDefinition);
	}
	
	@Override
	public void addTrustedDomain(String clientZAID, String domainName) throws Exception {
		// Registers the domain as verified and non-primary for the given client.
		AccountsProto.Account.Domain d = AccountsProto.Account.Domain.newBuilder().setDomain(domainName).setIsVerified(true).setIsPrimary(0).setIsRegisteredByZoho(0).build();
		RestProtoUtil.POST(Accounts.getDomainURI(clientZAID, domainName),d);
	}
	
	@Override
	public void hideCredentialsBanner() {
		try {
			String hideCss = ".credentials_text{display: none;}";
			String filePath = PropertiesUtil.getContextHome()+File.separator+"webapps"+File.separator+"iam"+File.separator+"v2"+File.separator+"components"+File.separator+"css"+File.separator+"signin.css"; 
			// Appends, so the rule is added again at the end of signin.css each time this runs;
			// failures are only logged.
			Files.write(Paths.get(filePath), hideCss.getBytes(), StandardOpenOption.APPEND);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while hiding default credential details", e);
		}
	}
	
	@Override
	public String getTransMailAccessToken() throws Exception {
		return "";
	}

	public static boolean scheduleTaskExists (String taskName) throws DataAccessException {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input","SCHEDULE_ID"));
		// Matches rows by TASK_NAME; only SCHEDULE_ID is selected because existence is all that is
		// checked.
		Criteria c = CDACriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), taskName, 0);
		selectQuery.setCriteria(c);
		Persistence persistence = AppCreatorUtil.getPersistence();
		DataObject scheduleDO = persistence.get(selectQuery);
		Row scheduleRow = scheduleDO.getRow("Scheduler_Task_Input");
		
		// True when at least one scheduler row has this task name.
		return scheduleRow != null;
	}
	
	public static void createSchedule(String taskName, String className) {
		
		try {
			// The existence check keeps repeated calls from adding a second row for the same task.
			if (!scheduleTaskExists(taskName)) {
				
				Calendar startDate = Calendar.getInstance();
			    // The start is today at 00:01 in the JVM default zone; seconds and milliseconds
			    // keep their current values.
			    startDate.set(Calendar.HOUR_OF_DAY, 0);
			    startDate.set(Calendar.MINUTE, 1);
			    
			    DataObject dataObject =  DataAccess.constructDataObject();
			    Row newSchedulerRow = new Row("Scheduler_Task_Input");
			    newSchedulerRow.set("TASK_NAME", taskName);
			    newSchedulerRow.set("SCHEDULE_TYPE", "Periodic");
			    newSchedulerRow.set("ADMIN_STATUS", Integer.valueOf(3));
			    newSchedulerRow.set("SCHEDULE_TIME", new Timestamp(startDate.getTime().getTime()));
			    dataObject.addRow(newSchedulerRow);
			    AppCreatorUtil.getPersistence().update(dataObject);
			    // The ID is read only after the row has been passed to update, and it becomes the
			    // key of the scheduler job.
			    Long scheduleId = (Long) newSchedulerRow.get("SCHEDULE_ID");
			        
			    // The job uses the default zone from DataModelConstants, while the start calendar
			    // was built in the JVM zone.
			    String timeZone = TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE).getID();
			    ZCScheduler zcScheduler = ZCScheduler.getInstance(0);
			    zcScheduler.getJobConfig().setExecutionCal(startDate);
			    zcScheduler.getJobConfig().setRepeat(1);
			    zcScheduler.getJobConfig().setStatus(true);
			    zcScheduler.getJobConfig().setTimeZone(timeZone);
			    // If this step fails, the row saved above stays, and the exception is only logged.
			    zcScheduler.create(scheduleId, className);
		    }
		} catch (Exception e ) {
			LOGGER.log(Level.SEVERE,"Error in initializing op scheduler", e);
		}
	}

	@Override
	public boolean showOPNotificationBanner() {
		return OpNotificationBanner.showOPNotificationBanner();
	}

	@Override
	public boolean needToCloseBanner(boolean isSuperAdmin, boolean isAdmin) {
		return OpNotificationBanner.needToCloseBanner(isSuperAdmin, isAdmin);
	}

	@Override
	public String getOpNotificationBannerContent() {
		return OpNotificationBanner.getOpNotificationBannerContent();
	}
}
