/*
 * Reads a comma-separated list of client scope ids from an uploaded file named in the schedule's
 * task input and deletes each client that is neither licensed nor linked to a ZohoOne org. For
 * each such client it removes the admin and shared users from the bookings service org, closes
 * that org, marks the Spaceids row, removes portal domains and user schedules, and then deletes
 * the Account rows batch by batch. Outcomes go into two in-memory CSV reports that are stored
 * through writeInZFS and mailed to the requesting user. If the run fails, a failure mail is sent
 * instead. The servicePlanDobj field must be loaded before isLicensedUser runs, and the finally
 * block removes the uploaded file and the schedule's task input rows.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opencsv.CSVWriter;
import com.zoho.accounts.AccountsConstants.ServiceOrgType;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers.UserRoles;
import com.zoho.creator.pricing.meta.BookingsPlan;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.util.ServiceConstants.SubscriptionStatus;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class DeleteInactiveBookingsClientsTask extends ZCSystemTask
{

	private static final Logger LOGGER = Logger.getLogger(DeleteInactiveBookingsClientsTask.class.getName());
	/**
	 * Holds the id and name of every Service_Plan row for the run's service. It is set once per
	 * run by intitaliseServicePlanDobj, and isLicensedUser reads it to turn a subscription's plan
	 * id into a plan name.
	 */
	private DataObject servicePlanDobj;
	
	/**
	 * Runs the whole cleanup from one scheduled call. Per-client failures are logged and reported
	 * in the non-deleted CSV. A failure outside that loop sends the failure mail and rethrows.
	 */
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception 
	{
		String currentUserEmail = null;
		String appLinkName = null;
		Long scheduleId = null;
		String trimmedEmail = null;
		String mailContent = null;
		String clientScopeIdsFilePath=null;
		String subject = "Bookings Admin Operation - Account Cleanup (Delete) - "+LocalDate.now().toString();
		try 
		{
			// The CSV writers wrap in-memory byte streams, so both reports stay in memory until
			// the end and are closed only after the mail has been sent.
			try( ByteArrayOutputStream deletedStream = new ByteArrayOutputStream();
			CSVWriter deletedWriter = new CSVWriter(new OutputStreamWriter(deletedStream));
			ByteArrayOutputStream nonDeletedStream =  new ByteArrayOutputStream();
			CSVWriter nonDeletedWriter = new CSVWriter(new OutputStreamWriter(nonDeletedStream))
			)
			{
				scheduleId = zcSystemSchedule.getScheduleId();
				Map<String , String> variables = new HashMap<String,String>();
				// Each task input row is a KEY/VALUE pair. A repeated key keeps the last value
				// read.
				Iterator<Map<String,String>> taskInputItr = zcSystemSchedule.getTaskInput();
				while(taskInputItr.hasNext())
				{
					Map<String, String> inputRow = taskInputItr.next();
					String varName = inputRow.get("KEY");
					String varValue = inputRow.get("VALUE");
					variables.put(varName, varValue);
				}
				appLinkName = variables.get("APPLINKNAME");
				clientScopeIdsFilePath = variables.get("CLIENTSCOPEIDSFILEPATH");
				currentUserEmail = variables.get("CURRENTUSEREMAIL");
				String serviceId = variables.get("SERVICEID");
				if(DataModelConstants.ZC_SETUPNAME.equals("local"))
				{
					trimmedEmail = currentUserEmail.substring(0, currentUserEmail.indexOf('@')+1)+"testmail.example";
				}
				else
				{
					trimmedEmail = currentUserEmail.substring(0, currentUserEmail.indexOf('@')+1)+"corpmail.example";
				}
				// The whole file is read into one string before splitting, so the id list must fit
				// in memory.
				String clientScopeIds = IOUtils.toString(CreatorFileAPI.getInstance().getFile(clientScopeIdsFilePath));
				PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();
				ServiceCreatorBean publicBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", "Public");
				// Throws when the service has no plans, which aborts the run before any client is
				// touched.
				intitaliseServicePlanDobj(serviceId);
				// Entries are stripped of surrounding whitespace. Empty entries from repeated commas
				// or trailing whitespace are skipped below; trailing empty entries are dropped by split.
				String[] clientScopeIdsArr = StringUtils.stripAll(clientScopeIds.split(","));
				// Ids are handled in slices of batchSize. With 2500 ids the slices are [0,1000),
				// [1000,2000) and [2000,2500), because end is clamped to the array length.
				int totalScopeIds = clientScopeIdsArr.length;
				int batchSize = 1000;
				deletedWriter.writeNext(new String[]{"client_scope","is_licensed_user", "serviceorg_deletemember_status", "close_serviceorg_status"});
				nonDeletedWriter.writeNext(new String[]{"client_scope","is_licensed_user", "serviceorg_deletemember_status", "close_serviceorg_status"});
				int columns = 4;
				// One array is reused for every client. It is safe because writeNext writes the
				// values out before the next client overwrites them.
				String[] line = new String[columns];
				for(int i=0; i<totalScopeIds; i += batchSize)
				{
					int end = i + batchSize;
					end = end > totalScopeIds ? totalScopeIds : end;
					String[] clientScopeIdsBatch = Arrays.copyOfRange(clientScopeIdsArr, i, end);
					// Collects only the clients that passed every step, so the Account delete for
					// this batch skips skipped or failed clients.
					List<String> freeUsersList = new ArrayList<>();
					for (String clientScopeId : clientScopeIdsBatch) 
					{
						boolean markedForDelete = false;
						Long spaceIdCreatorUserId = null;
						if (!StringUtils.isEmpty(clientScopeId)) 
						{
							UpdateQuery updQuery = new UpdateQueryImpl("Spaceids");
							ArrayList<Long> myUsersZuid = null;
							String serviceOrgDeleteMemberStatus = null;
							String serviceOrgCloseStatus = null;
							// The parse is inside the per-client try, so a non-numeric entry only
							// fails that client.
							Long clientScopeIdLong = null;
							try
							{
								clientScopeIdLong = Long.parseLong(clientScopeId);
								// A licensed client, or one that has an org from hasZohoOneOrg, is
								// logged and written to the non-deleted report with only two
								// columns. An exception thrown by either check lands in the catch
								// below, which also leaves the client undeleted.
								if(isLicensedUser(clientScopeId) || hasZohoOneOrg(clientScopeIdLong)) 
								{
									LOGGER.log(Level.SEVERE, "[ZCP][DELETE_INACTIVE_CLIENT_TASK] ScopeID: {0} is licensed User. Skipping delete for this scope id.", clientScopeId);
									nonDeletedWriter.writeNext(new String[] {clientScopeId, "true"});
									continue;
								}
								// The creator user id found for the scope id is the key for the
								// Spaceids update, both for marking and for rolling back.
								spaceIdCreatorUserId = publicMeta.getCreatorUserIdByZid(clientScopeIdLong);
								Criteria cr = ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), spaceIdCreatorUserId , QueryConstants.EQUAL);
								updQuery.setCriteria(cr);
								ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
								//Get Zuid of admin and shared user 
								myUsersZuid = getZUID(clientScopeIdLong);
								// A null list means the user lookup failed. The service org is
								// then left alone, but the space is still marked and the client is
								// still deleted.
								if(myUsersZuid != null)
								{
									// Service org failures are only logged. The two status columns
									// stay null and deletion of this client goes on.
									try
									{
										//Delete admin and shared users from service org.
										boolean status = serviceOrgApi.deleteMembers(ServiceOrgType.BOOKINGS.getType(), clientScopeIdLong, myUsersZuid.toArray(new Long[0]));
										boolean cStatus = serviceOrgApi.closeServiceOrg(ServiceOrgType.BOOKINGS.getType(), clientScopeIdLong);
										serviceOrgDeleteMemberStatus = String.valueOf(status);
										serviceOrgCloseStatus = String.valueOf(cStatus);
									}
									catch(Exception serorge)
									{
										LOGGER.log(Level.SEVERE, "[ZCP][DELETE_INACTIVE_CLIENT_TASK] Exception deleting zuid : {0} from service org", myUsersZuid);
										LOGGER.log(Level.SEVERE, "[ZCP][DELETE_INACTIVE_CLIENT_TASK] Exception ", serorge);
									}
								} 
								else 
								{
									LOGGER.log(Level.SEVERE, "[ZCP][DELETE_INACTIVE_CLIENT_TASK] Zuid is NULL - clientScopeId : {0}", clientScopeId);
								}
								updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.TRUE);
								updQuery.setUpdateColumn("ACCESS_STATUS", 5);
								updQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
								publicBean.updateSpaceIdTable(updQuery);
								// Set only after the Spaceids update succeeds, so the rollback
								// below runs only when a later step fails, such as the client bean
								// lookup, the portal domain removal or disabling schedules.
								markedForDelete = true;
								ServiceCreatorBean cliSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean",clientScopeId);
								cliSCBean.deleteClientPortalDomains(appLinkName);
								cliSCBean.disableUserSchedules();
								freeUsersList.add(clientScopeId);
							}
							catch(Exception e)
							{
								// Reverses the marking with IS_MARKED_FOR_DELETED false and
								// ACCESS_STATUS 1. The same query and criteria are reused, so the
								// rollback targets exactly the row that was marked.
								if(markedForDelete && spaceIdCreatorUserId!=null && updQuery.getCriteria()!=null)
								{
									updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.FALSE);
									updQuery.setUpdateColumn("ACCESS_STATUS", 1);
									updQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
									publicBean.updateSpaceIdTable(updQuery);
									markedForDelete = false;
								}
								LOGGER.log(Level.SEVERE, "[ZCP][DELETE_INACTIVE_CLIENT_TASK] Exception occured while deletion for clientScopeId : {0}",clientScopeId);//NO I18N
								LOGGER.log(Level.SEVERE, "[ZCP][DELETE_INACTIVE_CLIENT_TASK]" ,e);//NO I18N
							}
							// A failed client still gets a row, in the non-deleted report, with
							// whatever service org statuses were recorded before the failure.
							line[0]=clientScopeId;
							line[1]="false";
							line[2]=serviceOrgDeleteMemberStatus;
							line[3]=serviceOrgCloseStatus;
							if(markedForDelete)
							{
								deletedWriter.writeNext(line);
							}
							else
							{
								nonDeletedWriter.writeNext(line);
							}
						}
					}
					// Flushing pushes the buffered CSV text into the byte streams, so the reports
					// hold every finished batch.
					deletedWriter.flush();
					nonDeletedWriter.flush();
					String[] freeUsersArr = new String[freeUsersList.size()];
					freeUsersList.toArray(freeUsersArr);
					// Deletes the Account rows whose SCOPE_ZAID is in this batch's processed list.
					Criteria accForClientScopeIdsCri = new Criteria(new Column("Account", "SCOPE_ZAID"), freeUsersArr, QueryConstants.IN);
					ZohoCreatorUtil.getPersistence().delete(accForClientScopeIdsCri);
					// Pauses five seconds after every batch, including the last one, so 2500 ids
					// add fifteen seconds.
					Thread.sleep(5000);
				}
				// Both reports are stored before mailing, and their stored paths are logged along
				// with the mail response.
				String deletedUsersFilePath = writeInZFS(deletedStream ,"/inactiveAccountsDeleteSuccess_");
				String nonDeletedUsersFilePath = writeInZFS(nonDeletedStream ,"/inactiveAccountsDeleteFailure_");
				byte[] deletedUsers= deletedStream.toByteArray();
				byte[] nonDeletedUsers= nonDeletedStream.toByteArray();
				Map<String, byte[]> attachments = new HashMap<String,byte[]>();
				attachments.put("inactive_deleted_users.csv", deletedUsers);
				attachments.put("inactive_non_deleted_users.csv", nonDeletedUsers);
				mailContent="Delete operation sucess. Please find the deletion status for inactive users below.";
				String mailResponseMsg = ServiceCreatorUtils.sendBookingsAdminMail(trimmedEmail, mailContent, subject, attachments, true);
				LOGGER.log(Level.SEVERE,"[ZCP][DELETE_INACTIVE_CLIENT_TASK] DELETE OPERATION SUCCES. "+ "deletedUsersFilePath --> " + deletedUsersFilePath + " nonDeletedUsersFilePath --> " + nonDeletedUsersFilePath + " and "+mailResponseMsg);
			}
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "[ZCP][DELETE_INACTIVE_CLIENT_TASK] Deletion failure." ,e);
			mailContent = "Deletion Failure for inactive booking accounts. Please check logs";
			String mailResponseMsg = ServiceCreatorUtils.sendBookingsAdminMail(trimmedEmail, mailContent, subject, null, false);
			LOGGER.log(Level.SEVERE,"[ZCP][DELETE_INACTIVE_CLIENT_TASK] Delete operation Failure and "+mailResponseMsg);
			throw e;
		}
		finally
		{
			try
			{
				// The path is null when the failure happened before the task input was read, and
				// then there is no file to remove.
				if(clientScopeIdsFilePath != null)
				{
					boolean isDeleted = CreatorFileAPI.getInstance().deleteFilePermanently(clientScopeIdsFilePath);
					if(!isDeleted)
					{
						LOGGER.log(Level.SEVERE, "[ZCP][DELETE_INACTIVE_CLIENT_TASK] clientScopeIdsFile is not deleted from zfs");
					}
				}
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "[ZCP][DELETE_INACTIVE_CLIENT_TASK] Exception occured while deleting uploaded file from zfs" ,e);
			}
			// Runs whether or not the task succeeded, so the task input rows are removed in both
			// cases.
			deleteScheduleEntry(scheduleId);
		}
	}
	
	/**
	 * Builds the name from the prefix plus the current date in dd_MM_yyyy form and adds a counter
	 * suffix if the name is taken. For example, if X.csv and X_1.csv exist, the report is written
	 * to X_2.csv. Returns the path used.
	 */
	private String writeInZFS(ByteArrayOutputStream stream ,String fileName) throws Exception
	{
		String filePath=fileName+new SimpleDateFormat("dd_MM_yyyy").format(new Date());
		CreatorFileAPI fileApi = CreatorFileAPI.getInstance();
		String path=filePath;
		int i=1;
		while( fileApi.doesFileExist(path+".csv"))
		{
			path=filePath+"_"+i;
			i++;
		}
		filePath=path+".csv";
		try(OutputStream fileOutputStream = fileApi.addFile(filePath))
		{
			stream.writeTo(fileOutputStream);
		}
		return filePath;
	}
	
	/**
	 * Loads the plan id and name for every plan of the service into servicePlanDobj, so
	 * isLicensedUser can resolve plan names without querying for each client.
	 */
	private void intitaliseServicePlanDobj(String serviceId) throws Exception{
		SelectQuery sq = new SelectQueryImpl(new Table("Service_Plan"));
		sq.addSelectColumn(new Column("Service_Plan", "SERVICE_PLAN_ID"));
		sq.addSelectColumn(new Column("Service_Plan", "NAME"));
		sq.setCriteria(new Criteria(new Column("Service_Plan", "SERVICE_ID"), serviceId, QueryConstants.EQUAL));

		DataObject dObj = DataAccess.get(sq);
		if(dObj.isEmpty()){
			throw new Exception("No Service_Plan found for given serviceId");
		}
		this.servicePlanDobj = dObj;
	}
	
	/**
	 * Returns the non-zero ZUIDs of the client's super admin and shared users, leaving out users
	 * whose email is in ZC_EMAIL_IDS. The list can be empty. Any exception returns null, which the
	 * caller treats as a failed lookup.
	 */
	private ArrayList<Long> getZUID(Long scopeId) 
	{	
		try 
		{
			ServiceCreatorBean cliSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", scopeId.toString());
			SelectQuery sql = new SelectQueryImpl(new Table("MyUsers"));
			sql.addSelectColumn(new Column("MyUsers", "USER_ID"));
			sql.addSelectColumn(new Column("MyUsers", "ZUID"));
			sql.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			sql.addSelectColumn(new Column("MyUsers", "ROLE"));
			Criteria myUsersCri = new Criteria(new Column("MyUsers", "ROLE"),new int[] {UserRoles.SUPER_ADMIN.getIntValue(),UserRoles.SHARED_USER.getIntValue()},QueryConstants.IN);
			myUsersCri = myUsersCri.and(new Criteria(new Column("MyUsers", "EMAIL_ID"),DataModelConstants.ZC_EMAIL_IDS.toArray(),QueryConstants.NOT_IN));//Exclude email ids listed in ZC_EMAIL_IDS.
			sql.setCriteria(myUsersCri);
			Iterator<Row> myUsrRow = cliSCBean.getZuidIterator(sql,"MyUsers");
			ArrayList<Long> myUsersZuid = new ArrayList<>();
			while (myUsrRow.hasNext()) 
			{
				Row userRow  = myUsrRow.next();
				// A ZUID of 0 is skipped, so the service org member delete receives only set ids.
				long zuid = (long)userRow.get("ZUID");
				if (zuid != 0) 
				{
					myUsersZuid.add(zuid);
				}
			}
			return myUsersZuid;
		} 
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE, "[ZCP][DELETE_INACTIVE_CLIENT_TASK] Exception while getting Zuid for clientScopeId : {0}", scopeId);
			return null;
		}
	}
	
	/**
	 * Deletes the Scheduler_Task_Input rows for the schedule without a transaction. Errors are
	 * logged and not rethrown, so they never mask the task's own outcome.
	 */
	private void deleteScheduleEntry(Long scheduleID) 
	{
		try 
		{
			Criteria cri = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID , QueryConstants.EQUAL);
			AppCreatorUtil.getNoTransactionPersistence().delete(cri);
			LOGGER.log(Level.INFO, "[ZCP][DELETE_INACTIVE_CLIENT_TASK] Schedule entry deleted for scheduleId - {0}", scheduleID);
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "[ZCP][DELETE_INACTIVE_CLIENT_TASK] - ERROR :: Problem while deleting the schedule entry", e);
		}
	}
	
	/**
	 * Decides from the client's newest subscription whether it must be kept. A client with no
	 * subscription rows counts as licensed. Otherwise it counts as licensed if the plan is the
	 * ZOHO_ONE plan, the trial flag is set, the status is paid, trial or extended trial, or the
	 * plan is anything other than FREE. Only a non-trial FREE plan with some other status returns
	 * false.
	 */
	private boolean isLicensedUser(String clientScopeId) throws Exception
	{
		SelectQuery accSq = new SelectQueryImpl(new Table("Account"));
		accSq.addSelectColumn(new Column("Account","ACCOUNT_ID"));
		accSq.addSelectColumn(new Column("Service_Account","SERVICE_ACCOUNT_ID"));
		accSq.addSelectColumn(new Column("Subscriptions","SUBSCRIPTION_ID"));
		accSq.addSelectColumn(new Column("Subscriptions","CREATION_DATE"));
		accSq.addSelectColumn(new Column("Subscriptions","SERVICE_PLAN_ID"));
		accSq.addSelectColumn(new Column("Subscriptions","IS_TRAIL"));
		accSq.addSelectColumn(new Column("Subscriptions","STATUS"));
		
		accSq.addJoin(new Join("Account", "Service_Account", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.INNER_JOIN));
		accSq.addJoin(new Join("Service_Account", "Subscriptions", new String[]{"SERVICE_ACCOUNT_ID"}, new String[]{"SERVICE_ACCOUNT_ID"}, Join.INNER_JOIN));
		Criteria accCri = new Criteria(new Column("Account", "SCOPE_ZAID"), clientScopeId, QueryConstants.EQUAL);
		accSq.setCriteria(accCri);
		// The one-row range combined with the descending sort on CREATION_DATE picks the most
		// recent subscription.
		accSq.setRange(new Range(0, 1));
		accSq.addSortColumn(new SortColumn(new Column("Subscriptions", "CREATION_DATE"), false));
		
		DataObject dObj = DataAccess.get(accSq);
		if(dObj.isEmpty()) 
		{
			LOGGER.log(Level.SEVERE, "[ZCP][DELETE_INACTIVE_CLIENT_TASK] No entries found in subscription table for clientScope : {0}", clientScopeId);
			return true;
		}	
		Row subRow = dObj.getFirstRow("Subscriptions");
		Long currentServicePlanId = subRow.getLong("SERVICE_PLAN_ID");
		Criteria servicePlanIdCri = new Criteria(new Column("Service_Plan", "SERVICE_PLAN_ID"), currentServicePlanId , QueryConstants.EQUAL);
		String activePlanName=this.servicePlanDobj.getRow("Service_Plan",servicePlanIdCri).getString("NAME");
		if (activePlanName.equals(BookingsPlan.ZOHO_ONE.getPlanName())) {
			return true;
		}
		int status = (int) subRow.get("STATUS");
		SubscriptionStatus subscriptionStatus = SubscriptionStatus.fromValue(status);
		boolean isPaidStatus = subscriptionStatus.equals(SubscriptionStatus.PAID_SUBSCRIPTION) || subscriptionStatus.equals(SubscriptionStatus.TRIAL) || subscriptionStatus.equals(SubscriptionStatus.EXTEND_TRIAL_DURATION);
		boolean isTrial = (boolean) subRow.get("IS_TRAIL");
		return (isTrial || isPaidStatus || !activePlanName.equals(BookingsPlan.FREE.getPlanName()));	
	}


	/**
	 * Returns true when an org exists for the scope id. A lookup error also returns true, so the
	 * client is kept rather than deleted.
	 */
	private boolean hasZohoOneOrg(Long clientScopeId)
	{
		ZohoOneOrg zohooneorg = null;
		try
		{
			zohooneorg = ZohoOneAPIUtil.getZohoOneOrg(ServiceOrgType.BOOKINGS.getType(), clientScopeId);
			return zohooneorg!=null;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ZCP][DELETE_INACTIVE_CLIENT_TASK] Error in getting zohooneorg for clientScopeId : {0}", clientScopeId);
			LOGGER.log(Level.SEVERE, "[ZCP][DELETE_INACTIVE_CLIENT_TASK] ", e);
			return true;
		}
	}
}
