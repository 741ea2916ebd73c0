/*
 * Schedules a patch migration of one published package version for every client account of a
 * service, one PatchMigrationTask per client. execute fills the fields from the scheduler's
 * task-input rows, rejects config-only versions, then calls publishToClients, which makes the
 * per-client schedules. On failure it mails an error report (except in dev and local setups),
 * resets the Service_Approval status and rethrows. Its finally block deletes this schedule's
 * task-input rows. Clients of the bookings developer scope are split into active and inactive and
 * scheduled in timed batches, active ones first; other scopes get one schedule per client spaced
 * by a fixed delay.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.pricing.meta.BookingsPlan;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.service.util.ServiceSpaceUtils;
import com.zoho.workengine.parser.exception.PopulateException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PublishToClientsTask extends ZCSystemTask
{
	private static Logger logger = Logger.getLogger(PublishToClientsTask.class.getName());
	/**
	 * Filled by initAllScheduleVars from the task-input keys SHAREDBY, APPID, PACKAGEID, VERSIONID
	 * and IPADDRESS. The Long fields stay null when their key is absent, so later calls such as
	 * versionId.toString() throw and end in the generic catch below.
	 */
	String developerScope = "";
	Long productionAppID = null;
	Long packageId = null;
	Long versionId = null;
	String ipAddress = "";
	@SuppressWarnings("unused")
	String prodAppLinkName = null;

	@SuppressWarnings("deprecation")
	public void execute(SystemScheduler zcSystemSchedule) throws Exception
	{
		try 
		{
			logger.log(Level.INFO, "Entering PublishToClientsTask");

			// Must run before anything else, because every later step, the catch blocks included,
			// reads the fields this sets.
			initAllScheduleVars(zcSystemSchedule);

			logger.log(Level.SEVERE, "[ZCP][INFO] PUBLISH TO CLIENTS TASK EXECUTION developerSpace - {0}, versionId - {1}", new String[]{developerScope, versionId.toString()});


			// Config-only versions stop here, before any client schedule is created, and the
			// thrown exception goes through the same mail-and-revert path as any other failure.
			if(!isMajorVersion())
			{
				logger.log(Level.SEVERE, "[ZCP] PUBLISH TO CLIENTS TASK EXECUTION - ERROR :: cannot publish minor version to clients");
				String msg = "cannot publish minor version to clients";
				throw new RuntimeException(msg);
			}
			
			publishToClients();
			
			// This block only logs statistics: it counts package versions between the latest
			// published major version and this one, and the distinct components changed across
			// them. A result of -1 from getLatestPublishedMajorVersion means no earlier major
			// version, so nothing is logged.
			if(ServiceCreatorUtils.isPlatformRestrictionsRequired(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString()))
			{
				int modifiedVersions = 0;
				long latestPublishedVersionId = ServiceCreatorUtils.getLatestPublishedMajorVersion(packageId, productionAppID);
				if(latestPublishedVersionId != -1 && ServiceCreatorUtils.isPlatformRestrictionsRequired(AppCreatorUtil.getZohoSpaceId().toString()))
				{
					ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
					Iterator<Package_Versions> betweenVersions = zcpackage.getPackageVersions(zcpackage.getPackageVersionEntity(latestPublishedVersionId).getCreationDate(), zcpackage.getPackageVersionEntity(versionId).getCreationDate());
					List<Long> packageVers = new ArrayList<Long>();
					while(betweenVersions.hasNext()){
						modifiedVersions +=1;
						Package_Versions packageVersion = betweenVersions.next();
						packageVers.add(packageVersion.getPackageVersionId());
					}		
					int modifiedComponents = getModifiedComponentsCountBetweenVersions(packageVers);
					logger.log(Level.SEVERE, "[ZCP][PUBLISHTOCLIENTS] INITIATED FOR DEVELOPERSCOPEID :: {0} FOR COMPONENTS :: {1} FOR VERSIONS :: {2}", 
							new Object[]{String.valueOf(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId()), modifiedComponents, modifiedVersions});
				}
			}
		}
		catch (PopulateException ex) 
		{
			// The message of a PopulateException goes into the mail as it stands, while any other
			// exception below gets a fixed support message. In both cases the Service_Approval row
			// is reset and the error is rethrown wrapped.
			logUpdate(versionId, developerScope, ex.getMessage(), productionAppID, packageId, ipAddress, ex);
			revertServiceStatus();
			throw new RuntimeException(ex);
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "[ZCP] PUBLISH TO CLIENTS TASK EXECUTION - ERROR :: " + ex.getMessage() , ex);
			logUpdate(versionId, developerScope, "Error occured.Please contact support", productionAppID, packageId, ipAddress, ex);
			// If revertServiceStatus itself throws, that exception leaves execute in place of the
			// wrapped original.
			revertServiceStatus();
			throw new RuntimeException(ex);
		}
		finally
		{
			try 
			{
				// Runs on success and on failure alike, so the task's input rows are removed
				// either way, and a failure here is only logged.
				deleteSchedulerTaskInput(zcSystemSchedule.getScheduleId());
			}
			catch (Exception e) 
			{
				logger.log(Level.SEVERE, "[ZCP] PUBLISH TO CLIENTS TASK EXECUTION - ERROR :: Problem while deleting the schedule entry :: " + e.getMessage(), e);
			}
		}
	}

	/**
	 * Any version type except PRODUCT_ENV_CONFIG_VERSION counts as major, so the method returns
	 * true for every other type value.
	 */
	private boolean isMajorVersion() throws Exception 
	{
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		return zcpackage.getPackageVersionEntity(versionId).getVersionType().intValue() != PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal.intValue() ;
	}

	/**
	 * Reads the key/value rows in order, and a repeated key takes its last value. Keys not listed
	 * are ignored. A parse failure or a row with a null KEY stops the loop, leaves the remaining
	 * fields at their defaults and is swallowed after logging and mailing, so execute continues
	 * with partial input.
	 */
	private void initAllScheduleVars(SystemScheduler zcSystemSchedule) 
	{
		try 
		{
			Iterator<Map<String,String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext())
			{
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if(varName.equals("SHAREDBY"))
				{
					developerScope = varValue;
					continue;
				}
				if(varName.equals("APPID"))
				{
					productionAppID = Long.parseLong(varValue);
					continue;
				}
				if(varName.equals("PACKAGEID"))
				{
					packageId = Long.parseLong(varValue);
					continue;
				}
				
				if(varName.equals("VERSIONID"))
				{
					versionId = Long.parseLong(varValue);
					continue;
				}
				
				if(varName.equals("IPADDRESS"))
				{
					ipAddress = varValue;
					continue;
				}
			}
		}
		catch (Exception ex)
		{
			try 
			{
				logger.log(Level.SEVERE, "[ZCP][INFO] PUBLISH TO CLIENTS TASK EXECUTION - VARIABLES developerSpace - {0}", new String[]{developerScope});
				logger.log(Level.SEVERE, "[ZCP] PUBLISH TO CLIENTS TASK EXECUTION - GETTING VARIABLES - ERROR :: " + ex.getMessage() , ex);
				
				String setup = PropertiesUtil.ZCProperties.get("setup");
				// The notification mail is skipped only when the "setup" property is "dev" or
				// "local"; a missing property still sends it.
				if(!"dev".equals(setup) && !"local".equals(setup))
				{
					String msg = "developerSpace = " + developerScope + "\nappID = " + productionAppID
							   + "\npackageId = " + packageId
							   + "\nversionId = " + versionId
							   + "\nipAddress = " + ipAddress + "\n"
							   + AppCreatorUtil.getTrace(ex);
					SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, ServiceConstants.ZCP_ERROR_EMAILID, "[PATCH MIGRATION EXCEPTION] - GETTING VARIABLES", msg, null, null, null, "Error fetching patch migration variables", null, "", "", false);
				}
			} 
			catch (Exception e) 
			{
				logger.log(Level.SEVERE, "[ZCP] PUBLISH TO CLIENTS EXECUTION - NOTIFICATION MAIL - ERROR :: " + e.getMessage() , e);
			}
			
		}
	}

	private void publishToClients() throws Exception
	{
		logger.log(Level.SEVERE, "Client iteration started :::: ");
		// The service and the application are both looked up by the production app id, and the
		// application supplies the link name passed to each client schedule.
		MetaManagerBean mmBean = MetaManagerBeanImpl.getInstance();
		ZCService zcservice = mmBean.getService(productionAppID);
		ZCApplication zcApp = mmBean.getApplication(productionAppID);

		Iterator accounts = ServiceSpaceUtils.getAccountScope(zcservice.getServiceId(), developerScope);
		// The first schedule time is five minutes from now (300000 ms).
		long execTime = System.currentTimeMillis()+300000;
		String bookingsDevScope = ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+ BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString();
		
		// Only the developer scope resolved from the bookings service URL takes the
		// active/inactive path; every other scope uses the plain loop in the else branch.
		if(bookingsDevScope != null && developerScope.equals(bookingsDevScope))
		{
			/*
			 * Upgrade handled for bookings alone.
			 */
			String priorityInstallAppProp = ApplicationProperties.getAppProperty(Long.parseLong(developerScope), productionAppID, 1802);
			// When this app property is "true", inactive clients get no schedule at all. A missing
			// property means false.
			boolean isPriorityInstall = priorityInstallAppProp != null ? Boolean.parseBoolean(priorityInstallAppProp) : false;
			
			Map<Long, Long> activeUsersList = AccessStatUtil.getUsersList("ACTIVE_ACCOUNT_SCOPEID");
			Set<Long> activeUserScopeIds = activeUsersList.keySet();
			Set<Long> inactiveUsers = new HashSet<Long>();
			Set<Long> activeUsers = new HashSet<Long>();
			int noOfDays = 30;
			// The cutoff is now minus 30 days, that is 30 × 86,400,000 = 2,592,000,000 ms. A
			// client whose last access is at or before it counts as stale.
			long activeUserThreshold = System.currentTimeMillis() - (24L*60*60*1000*noOfDays);
			while(accounts.hasNext())
			{
				Long clientZAID = null;
				String linkName = null;
				try 
				{
					Row account = (Row) accounts.next();
					clientZAID = (Long)account.get("SCOPE_ZAID");
					linkName = (String)account.get("LINK_NAME");
					// Accounts with link name zcp_link are treated as active without any access or
					// subscription check.
					if(linkName.equals("zcp_link"))
					{
						activeUsers.add(clientZAID);
						continue;
					}

					if(activeUserScopeIds.contains(clientZAID))
					{
						Long lastAccessedTime = activeUsersList.get(clientZAID);
						// A client that was seen but is stale stays active only if isPaidAccount
						// says so. For example, last access 40 days ago on a free plan puts it in
						// inactiveUsers.
						if( lastAccessedTime <= activeUserThreshold && !isPaidAccount(clientZAID))
						{
							inactiveUsers.add(clientZAID);
							continue;
						}
						activeUsers.add(clientZAID);
						continue;
					}
					
					// Clients with no access record at all are active only when paid.
					if(isPaidAccount(clientZAID))
					{
						activeUsers.add(clientZAID);
						continue;
					}
					
					inactiveUsers.add(clientZAID);
				}
				catch (Exception e) 
				{
					logger.log(Level.SEVERE, "ERROR WHILE SCHEDULING ALL CLIENT UPGRADE FOR CLIENT:: " + clientZAID, e);
					if(clientZAID != null)
					{
						inactiveUsers.add(clientZAID);
					}
				}
				
			}
			List<Long> users = new ArrayList<Long>();
			// Active clients come first in the list, so they get the earliest execution times; the
			// sets remove duplicate ids.
			users.addAll(activeUsers);
			if(!isPriorityInstall) {
				users.addAll(inactiveUsers);
			}
			
			logger.log(Level.SEVERE, "ACTIVE USERS COUNT :: {0}", new Object[]{activeUsers.size()});
			logger.log(Level.SEVERE, "INACTIVE USERS COUNT :: {0}", new Object[]{inactiveUsers.size()});
			
			// The time is reset here, so the batches start five minutes after the classification
			// finished rather than after the first lookup.
			execTime = System.currentTimeMillis()+300000;
			int count = 0;
			String scheduleDelayAppProp = ApplicationProperties.getAppProperty(Long.parseLong(developerScope), productionAppID, 1803);
			int scheduleDelay = scheduleDelayAppProp != null ? Integer.parseInt(scheduleDelayAppProp) : 150000;
			String bulkScheduleAppProp = ApplicationProperties.getAppProperty(Long.parseLong(developerScope), productionAppID, 1801);
			// Defaults are a 150000 ms delay and 60 clients per batch on the "us" setup, 15
			// elsewhere. With 15, clients 1–15 run at T, 16–30 at T+150 s and 31–45 at T+300 s,
			// because the delay is added after every 15th schedule.
			int bulkScheduleCount = bulkScheduleAppProp != null ? Integer.parseInt(bulkScheduleAppProp) : (DataModelConstants.ZC_SETUPNAME.equals("us") ? 60 : 15);
			
			for(Long user: users)
			{
				count += 1;
				SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
	
				// These names match the keys initAllScheduleVars reads, plus CLIENTZAID and
				// APPLINKNAME for the client task. All values are stored as strings, so a null
				// field becomes the text "null".
				String[] varName = {"SHAREDBY","APPID","PACKAGEID","VERSIONID","IPADDRESS", "CLIENTZAID", "APPLINKNAME"};
				String[] varType = {"STRING","LONG","LONG","LONG","STRING", "LONG", "STRING"};
				Object[] varValue = {developerScope, productionAppID, packageId, versionId, ipAddress, user, zcApp.getApplicationLinkName()};
				for (int i=0;i<varName.length;i++)
				{
					zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
				}
				
				// The schedule name carries the client id, one per client.
				zcSystemSchedule.createBookingsClientUpdate("PatchMigration_"+user, "com.zoho.creator.task.PatchMigrationTask", execTime);
				if (count%bulkScheduleCount == 0)
				{
					execTime =  execTime + scheduleDelay;
				}
			}
		}
		else
		{
			String scheduleDelayAppProp = ApplicationProperties.getAppProperty(Long.parseLong(developerScope), productionAppID, 1803);
			// The default spacing is 10000 ms per client. The delay is added before create, so the
			// first client runs at now + 5 min + 10 s and the second 10 s later.
			int scheduleDelay = scheduleDelayAppProp != null ? Integer.parseInt(scheduleDelayAppProp) : 10000;
			while(accounts.hasNext())
			{
				Row account = (Row) accounts.next();
				Long clientZAID = (Long)account.get("SCOPE_ZAID");
				
				SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
	
				String[] varName = {"SHAREDBY","APPID","PACKAGEID","VERSIONID","IPADDRESS", "CLIENTZAID", "APPLINKNAME"};
				String[] varType = {"STRING","LONG","LONG","LONG","STRING", "LONG", "STRING"};
				Object[] varValue = {developerScope, productionAppID, packageId, versionId, ipAddress, clientZAID, zcApp.getApplicationLinkName()};
				for (int i=0;i<varName.length;i++)
				{
					zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
				}
				
				execTime =  execTime + scheduleDelay;
				// This branch uses create, while the bookings branch uses
				// createBookingsClientUpdate.
				zcSystemSchedule.create("PatchMigration_"+clientZAID, "com.zoho.creator.task.PatchMigrationTask", execTime);
			}
		}
		logger.log(Level.SEVERE, "Client iteration completed :::: ");

	}

	/**
	 * Removes every Scheduler_Task_Input row with this schedule id, through persistence that runs
	 * without a transaction.
	 */
	private void deleteSchedulerTaskInput(Long scheduleID) throws DataAccessException
	{
		Criteria cri = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0);
		AppCreatorUtil.getNoTransactionPersistence().delete(cri);
		logger.log(Level.INFO, "schedule entry deleted for scheduleId - {0}", scheduleID);
	}

	/**
	 * Never throws: any failure while building or sending the mail is only logged, so the caller's
	 * revert and rethrow still run.
	 */
	private void logUpdate(Long versionId, String developerScope, String log, Long appID, Long packageId, String ipAddress, Exception ex)
	{
		try 
		{
			logger.log(Level.SEVERE, "[ZCP] PUBLISH TO CLIENTS - ERROR :: developerSpace - {0}" , new String[]{developerScope});
			String setup = PropertiesUtil.ZCProperties.get("setup");
			if(!"dev".equals(setup) && !"local".equals(setup))
			{
				String msg = "Setup ::: " + setup + "\ndeveloperSpace = " + developerScope + "\nappID = " + appID
						   + "\npackageId = " + packageId
						   + "\nversionId = " + versionId
						   + "\nipAddress = " + ipAddress 
						   + "\nmessage = " + log
						   + "\n" + AppCreatorUtil.getTrace(ex);
				SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, ServiceConstants.ZCP_ERROR_EMAILID, "[PUBLISH TO CLIENTS]", msg, null, null, null, "Publish To Clients", null, "", "", false);
			}
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE, "Error while sending PUBLISH TO CLIENTS exception mail", e);
		}
	}
	
	/**
	 * Sets STATUS to PRODUCTION_UPGRADE on the Service_Approval rows that match both this service
	 * id and this version's version string.
	 */
	private void revertServiceStatus() throws Exception
	{
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppID);
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		Long serviceId = zcservice.getServiceId();
		String version = zcpackage.getPackageVersionEntity(versionId).getVersion();
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Approval");
		Criteria criteria = new Criteria(new Column("Service_Approval", "SERVICE_ID"), serviceId, 0);
		criteria = criteria.and(new Criteria(new Column("Service_Approval", "VERSION"), version, 0));
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("STATUS", ServiceCreatorUtils.ServiceStatus.PRODUCTION_UPGRADE.getIntValue());
		AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
	}
	
	/**
	 * Counts distinct PACKAGE_COMPONENT_ID values among the component-version rows of the given
	 * package versions, filtered on STATUS against the NONE status. It returns 0 when the query
	 * gives no row.
	 */
	private int getModifiedComponentsCountBetweenVersions(List<Long> packageVers) throws Exception{
		DataSet ds = null;
		Connection connection = null;
		SelectQuery versionComponentsQuery = new SelectQueryImpl(new Table("Package_Component_Versions"));
		Column componentCount = new Column("Package_Component_Versions","PACKAGE_COMPONENT_ID").distinct().count();
		componentCount.setColumnAlias("COUNT");
		versionComponentsQuery.addSelectColumn(componentCount);
		versionComponentsQuery.setCriteria(
				new Criteria(new Column("Package_Component_Versions", "PACKAGE_VERSION_ID"), packageVers.toArray(), 8)
				.and(new Criteria(new Column("Package_Component_Versions", "STATUS"), PackageConstants.PackageComponentStatus.NONE.getStringValue(), 1))
		);
		try{
			RelationalAPI relapi = RelationalAPI.getInstance();
			connection = relapi.getConnection();
			ds = relapi.executeQuery(versionComponentsQuery, connection);
			if(!ds.next()){
				return 0;
			}
			Integer count = (Integer)ds.getValue("COUNT");
			return count;
		}
		catch(Exception exp){
			throw exp;
		}
		finally{
			if (ds != null) {
				try {
					ds.close();
				} catch (Exception e) {
					throw e;
				}
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception e) {
					throw e;
				}
			}
		}
	}
	
	/**
	 * Reads only the newest subscription of this client within the current account, sorting by
	 * CREATION_DATE descending and limiting the result to one row. A client with no subscription
	 * counts as unpaid.
	 */
	private boolean isPaidAccount(Long clientZaid) throws Exception
	{
		SelectQuery subSQ = new SelectQueryImpl(new Table("Subscriptions"));
		subSQ.addSelectColumns(Arrays.asList(new Column("Subscriptions", "SUBSCRIPTION_ID"),
				new Column("Subscriptions", "SERVICE_ACCOUNT_ID"),
				new Column("Subscriptions", "STATUS"),
				new Column("Subscriptions", "SERVICE_PLAN_ID"),
				new Column("Subscriptions", "IS_TRAIL"),
				new Column("Service_Account", "SERVICE_ACCOUNT_ID"),
				new Column("Service_Account", "ACCOUNT_ID"),
				new Column("Account", "ACCOUNT_ID"),
				new Column("Account", "SCOPE_ZAID"),
				new Column("Service_Plan", "SERVICE_PLAN_ID"),
				new Column("Service_Plan", "NAME")));
		
		Join serviceAccountJoin = new Join(new Table("Subscriptions"), new Table("Service_Account"),
				new String[] {"SERVICE_ACCOUNT_ID"}, new String[] {"SERVICE_ACCOUNT_ID"}, 1);
		
		Join servicePlanJoin = new Join(new Table("Subscriptions"), new Table("Service_Plan"),
				new String[] {"SERVICE_PLAN_ID"}, new String[] {"SERVICE_PLAN_ID"}, 1);
		
		Join accountJoin = new Join(new Table("Service_Account"), new Table("Account"),
				new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, 1);
		
		Criteria criteria = ZCCriteria
				.get(new Column("Account", "SCOPE_ZAID"), clientZaid, 0)
				.and(new Column("Account", "ZC_ACCOUNT_ID"), MetaManagerBeanImpl.getInstance().getAccount().getAccountId(), 0);
		
		subSQ.addJoin(serviceAccountJoin);
		subSQ.addJoin(servicePlanJoin);
		subSQ.addJoin(accountJoin);
		
		subSQ.setCriteria(criteria);
		subSQ.addSortColumn(new SortColumn("Subscriptions", "CREATION_DATE", false));
		subSQ.setRange(new Range(0, 1));
		
		DataObject dObj = DataAccess.get(subSQ);
		if(!dObj.isEmpty()) {
			Row subRow = dObj.getFirstRow("Subscriptions");
			int status = (int) subRow.get("STATUS");
			
			// A STATUS other than -1 decides on its own: the client is paid only when the status
			// maps to PAID_SUBSCRIPTION.
			if(status != -1) {
				return ServiceConstants.SubscriptionStatus.fromValue(status).equals(ServiceConstants.SubscriptionStatus.PAID_SUBSCRIPTION);
			}
			
			boolean isTrial = (boolean) subRow.get("IS_TRAIL");
			String activePlanName = (String) dObj.getFirstRow("Service_Plan").get("NAME");
			// With STATUS -1 the plan decides: a trial or a plan whose name matches the FREE
			// bookings plan is unpaid, and anything else is paid.
			return !(isTrial || Config.compareBookingsPlanName(activePlanName, BookingsPlan.FREE));
		}
		return false;
	}
}
