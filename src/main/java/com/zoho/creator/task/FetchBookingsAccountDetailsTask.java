/*
 * Builds a CSV report of inactive accounts for one service, stores it as a file and mails it to an
 * admin address. execute reads its inputs from the schedule's KEY/VALUE rows and loads the
 * service's accounts and plans in two queries. It then passes each account through a chain of
 * filters: recent access or recent signup, latest subscription, isLicensedUser, hasZohoOneOrg and
 * a super-admin email match. Accounts that pass every filter become CSV rows, which are buffered
 * in memory, saved under a name not already taken and attached to the mail. If anything fails
 * outside the per-row handler, a failure mail goes out instead, and the schedule's task input rows
 * are deleted in every outcome.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opencsv.CSVWriter;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.pricing.meta.BookingsPlan;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FetchBookingsAccountDetailsTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(FetchBookingsAccountDetailsTask.class.getName());

	/**
	 * Declared to throw, but every exception in the body is caught: a failure sends the failure
	 * mail, and the finally block always tries to delete the schedule input.
	 */
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {

		String currentUserEmail = null;
		Long serviceId = null;
		Long scheduleId = null;
		String mailContent = null;
		// Stays null if the failure happens before the address is built, and the failure mail is
		// then sent with that null address.
		String trimmedEmail = null ;
		// Keeps its base text if the failure happens before the date range is appended, so a
		// failure mail may carry a subject without dates.
		String subject = "Bookings Admin Operation - Inactive users ";

		try {
			try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					CSVWriter writer = new CSVWriter(new OutputStreamWriter(byteArrayOutputStream))) {

				scheduleId = zcSystemSchedule.getScheduleId();

				Map<String, String> variables = new HashMap<>();
				Iterator<Map<String, String>> taskInputItr = zcSystemSchedule.getTaskInput();
				// Each input row gives one variable through its KEY and VALUE entries. A later row
				// with the same KEY overwrites the earlier one.
				while (taskInputItr.hasNext()) {
					Map<String, String> inputRow = (Map<String, String>) taskInputItr.next();
					String varName = inputRow.get("KEY");
					String varValue = inputRow.get("VALUE");
					variables.put(varName, varValue);
				}

				currentUserEmail = variables.get("CURRENTUSEREMAIL");
				// A missing SERVICEID makes parseLong throw NumberFormatException, which leads
				// straight to the failure mail.
				serviceId = Long.parseLong(variables.get("SERVICEID"));

				if ( DataModelConstants.ZC_SETUPNAME.equals("local") ) {
					trimmedEmail =   currentUserEmail.substring( 0, currentUserEmail.indexOf('@') + 1 ) + "staging.example";
					
				} else {
					trimmedEmail =   currentUserEmail.substring( 0, currentUserEmail.indexOf('@') + 1 ) + "company.example";
				}

				Long thresholdDays = 180L;
				// The arithmetic runs in long because thresholdDays is a Long, so it cannot
				// overflow an int: 180 * 86,400,000 = 15,552,000,000 ms.
				Long threshold = thresholdDays * 24 * 60 * 60 * 1000;
				
				LocalDate todaysDate = LocalDate.now();
				LocalDate thresholdDate = todaysDate.minusDays(thresholdDays);

				// LocalDate.toString gives the ISO yyyy-MM-dd form for both ends of the range.
				subject = subject + " from " + thresholdDate.toString() + " to " + todaysDate.toString();

				SelectQuery accSq = new SelectQueryImpl(new Table("Account"));

				Join accServiceAccJoin = new Join(new Table("Account"), new Table("Service_Account"),
						new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 2);
				accSq.addJoin(accServiceAccJoin);

				// The SERVICE_ID condition and the two LINK_NAME conditions are joined with and,
				// so one query returns Account rows and their joined Service_Account rows
				// together.
				Criteria accForServiceIdCri = new Criteria(new Column("Service_Account", "SERVICE_ID"), serviceId,
						0);
				accForServiceIdCri = accForServiceIdCri
						.and(new Criteria(new Column("Account", "LINK_NAME"), "zcp_link", 1));
				accForServiceIdCri = accForServiceIdCri
						.and(new Criteria(new Column("Account", "LINK_NAME"), "zcp_link_del", 1));

				accSq.addSelectColumn(new Column("Service_Account", "SERVICE_ACCOUNT_ID"));
				accSq.addSelectColumn(new Column("Service_Account", "ACCOUNT_ID"));
				accSq.addSelectColumn(new Column("Service_Account", "ACCOUNT_CREATION_DATE"));
				accSq.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
				accSq.addSelectColumn(new Column("Account", "SCOPE_ZAID"));
				accSq.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
				accSq.setCriteria(accForServiceIdCri);

				DataObject dObj = DataAccess.get(accSq);

				// All plans of the service are loaded once, so each account's plan name is then
				// looked up in memory and not queried per row.
				SelectQuery servicePlanSq = new SelectQueryImpl(new Table("Service_Plan"));
				servicePlanSq.addSelectColumn(new Column("Service_Plan", "SERVICE_PLAN_ID"));
				servicePlanSq.addSelectColumn(new Column("Service_Plan", "SERVICE_ID"));
				servicePlanSq.addSelectColumn(new Column("Service_Plan", "NAME"));
				servicePlanSq.setCriteria(new Criteria(new Column("Service_Plan", "SERVICE_ID"), serviceId, 0));
				DataObject servicePlanDobj = DataAccess.get(servicePlanSq);

				Iterator<Row> rows = dObj.getRows("Account");

				// Maps a scope id to its last access time in epoch millis, as the subtraction from
				// currentTimeMillis below requires.
				LinkedHashMap<Long, Long> allUsersMap = AccessStatUtil.getUsersList("ACTIVE_ACCOUNT_SCOPEID");

				String[] colHeadings = { "client_scope", "super_admin_email", "cur_plan_name", "last_access_millis", "last_access_date" };
				writer.writeNext(colHeadings);
				// A single array is reused for every row. That works because all five slots are
				// overwritten before each writeNext.
				String[] line = new String[colHeadings.length];

				int count = 1;
				while (rows.hasNext()) {
					Row row = rows.next();
					Long scopeZaid = row.getLong("SCOPE_ZAID");

					try {
						Long accountId = (Long) row.getLong("ACCOUNT_ID");
						String superAdminEmail = row.getString("SUPER_ADMIN_EMAIL");

						// Reads the Service_Account row from the already fetched DataObject,
						// matched by ACCOUNT_ID, without a further query.
						Row serviceAccountRow = dObj.getRow("Service_Account",
								new Criteria(new Column("Service_Account", "ACCOUNT_ID"), accountId, 0));
						Long serviceAccountId = serviceAccountRow.getLong("SERVICE_ACCOUNT_ID");

						boolean isActiveAfterThresholdDate = true;
						
						Long lastAccess = null;
						String lastAccessMillisStr = null;
						String lastAccessDateStr = null;
						
						if (allUsersMap.containsKey(scopeZaid)) {
							 lastAccess = allUsersMap.get(scopeZaid);

							// skip client scopes that were active after the threshold date
							isActiveAfterThresholdDate = System.currentTimeMillis() - lastAccess < threshold;
							if (isActiveAfterThresholdDate) {
								continue;
							}
							
							lastAccessMillisStr = lastAccess.toString();
							lastAccessDateStr = new java.sql.Date(lastAccess).toString();
							
						} else {
							// Accounts with no access entry are judged by signup date. Those
							// created on or before thresholdDate go on, and their two last-access
							// columns stay null.
							LocalDate signupDate = serviceAccountRow.getTimestamp("ACCOUNT_CREATION_DATE").toLocalDateTime().toLocalDate();
							boolean isLatestSignup = signupDate.isAfter(thresholdDate);
							
							// For this threshold date we expect entries for all the new signups from thresholdDate to today
							if(isLatestSignup) {
								LOGGER.log(Level.SEVERE,"[ZCP][FETCH_BOOKINGS_ACC_DETAILS] Newly signed up user does not have cassandra entry - clientScope {0}", scopeZaid);
								continue;
							}
						}

						// A service account with no subscription rows yields null and is skipped.
						Row latestSubscription = getLatestSubscriptionRow(serviceAccountId);
						
						if(latestSubscription == null) {
							continue;
						}
						
						Long curServicePlanId = latestSubscription.getLong("SERVICE_PLAN_ID");

						Row servicePlanRow = servicePlanDobj.getRow("Service_Plan", new Criteria(new Column("Service_Plan", "SERVICE_PLAN_ID"),curServicePlanId, 0));
						String curPlanName = servicePlanRow.getString("NAME");

						// Both checks must be false for the row to be reported, and hasZohoOneOrg
						// runs only when isLicensedUser is false.
						if ( isLicensedUser(latestSubscription, curPlanName) || hasZohoOneOrg(scopeZaid) ) {
							continue;
						}
						
						ServiceCreatorBean cliSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",
								scopeZaid.toString());

						SelectQuery myUsersSq = new SelectQueryImpl(new Table("MyUsers"));
						myUsersSq.addSelectColumn(new Column("MyUsers", "USER_ID"));
						myUsersSq.addSelectColumn(new Column("MyUsers", "ROLE"));
						myUsersSq.addSelectColumn(new Column("MyUsers", "ZUID"));
						myUsersSq.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
						// Fetches the client's MyUsers row whose ROLE equals "1" through that
						// client's own bean, found by its scope id.
						myUsersSq.setCriteria(new Criteria(new Column("MyUsers", "ROLE"), "1", 0));
						Row myUserRow = cliSCBean.getMyUserRow(myUsersSq);
						
						if (myUserRow == null) {
							LOGGER.log(Level.SEVERE,"[ZCP][FETCH_BOOKINGS_ACC_DETAILS] No entry in MyUsers table with super admin role - clientScope {0}", scopeZaid);
							continue;
						}

						String myUserEmailId = (String) myUserRow.getString("EMAIL_ID");

						// The comparison uses equals, so it is case-sensitive; any difference in
						// letter case counts as a mismatch and the row is skipped.
						if (!myUserEmailId.equals(superAdminEmail)) {
							LOGGER.log(Level.SEVERE,"[ZCP][FETCH_BOOKINGS_ACC_DETAILS] Mismatch in MyUsers email and Super Admin email - clientScope {0}", scopeZaid);
							continue;
						}

						line[0] = scopeZaid.toString();
						line[1] = superAdminEmail;
						line[2] = curPlanName;
						line[3] = lastAccessMillisStr;
						line[4] = lastAccessDateStr;
						
						writer.writeNext(line);

					} catch (Exception rowError) {
						LOGGER.log(Level.SEVERE,"[ZCP][FETCH_BOOKINGS_ACC_DETAILS] Exception occured for during fetch for clientScope : {0}",scopeZaid);
						LOGGER.log(Level.SEVERE,"[ZCP][FETCH_BOOKINGS_ACC_DETAILS] ", rowError);
					}

					// Sleeps 5 s after every 1000 counted rows. The continue statements bypass
					// this block, so count only advances for rows that were written or that threw.
					if (count % 1000 == 0) {
						Thread.sleep(5000);
					}
					count++;
				}

				// Flushing pushes the CSVWriter and OutputStreamWriter buffers into the byte
				// array. Without it, both the file and the attachment could miss their last rows.
				writer.flush();

				String filePath = "/bookingsInactiveAccounts_"
						+ (new SimpleDateFormat("dd_MM_yyyy")).format(new java.util.Date());

				CreatorFileAPI fileApi = CreatorFileAPI.getInstance();
				String path = filePath;
				int suffix = 1;
				// If "<base>.csv" exists, the loop tries "<base>_1.csv", then "<base>_2.csv", and
				// so on, until it finds a free name.
				while (fileApi.doesFileExist((path + ".csv"))) {
					path = filePath + "_" + suffix;
					suffix += 1;
				}
				filePath = path + ".csv";

				try (OutputStream fileOutputStream = fileApi.addFile(filePath)) {
					// The same buffered bytes go to the file here and to the attachment below, so
					// both hold identical content.
					byteArrayOutputStream.writeTo(fileOutputStream);
				}

				mailContent = "Please find inactive Bookings user details below.";

				byte[] attachment = byteArrayOutputStream.toByteArray();
				Map<String, byte[]> attachments = new HashMap<>();
				attachments.put("inactive_users_details.csv", attachment);

				String mailResponseMsg = ServiceCreatorUtils.sendBookingsAdminMail( trimmedEmail, mailContent, subject, attachments, true );
				LOGGER.log(Level.SEVERE,"[ZCP][FETCH_BOOKINGS_ACC_DETAILS] WRITE OPERATION SUCCES. FilePath --> " + filePath + " and " + mailResponseMsg);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[ZCP][FETCH_BOOKINGS_ACC_DETAILS] WRITE OPERATION FAILURE.", e);

			mailContent = "Fetch operation failure for inactive booking accounts. Please check logs.";
			String mailResponseMsg = ServiceCreatorUtils.sendBookingsAdminMail( trimmedEmail, mailContent, subject, null, false );
			LOGGER.log(Level.SEVERE,"[ZCP][FETCH_BOOKINGS_ACC_DETAILS] Write operation failure and " + mailResponseMsg);

		} finally {
			deleteScheduleEntry(scheduleId);
		}
	}



	/**
	 * Returns true when the lookup finds an org. It also returns true when the lookup throws, so
	 * the caller skips any account it could not check.
	 */
	private boolean hasZohoOneOrg(Long clientScopeId) {
		ZohoOneOrg zohooneorg = null;
		try {
			zohooneorg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), clientScopeId);
			return zohooneorg != null;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[ZCP][FETCH_BOOKINGS_ACC_DETAILS] Error in getting zohooneorg for clientScopeId : {0}",clientScopeId);
			LOGGER.log(Level.SEVERE,"[ZCP][FETCH_BOOKINGS_ACC_DETAILS] ", e);
		}
		return true;
	}

	/**
	 * Returns false only for a non-trial subscription whose status is not PAID_SUBSCRIPTION, TRIAL
	 * or EXTEND_TRIAL_DURATION and whose plan name equals FREE's. Any other plan, including
	 * ZOHO_ONE, counts as licensed.
	 */
	private boolean isLicensedUser(Row latestSubscription, String activePlanName) throws Exception {
		if (activePlanName.equals(BookingsPlan.ZOHO_ONE.getPlanName())) {
			return true;
		}

		// The cast unboxes the stored value, so a null STATUS would throw. The caller's per-row
		// catch then logs it and moves to the next account.
		int status = (int) latestSubscription.get("STATUS");
		ServiceConstants.SubscriptionStatus subscriptionStatus = ServiceConstants.SubscriptionStatus.fromValue(status);
		boolean isPaidStatus = subscriptionStatus.equals(ServiceConstants.SubscriptionStatus.PAID_SUBSCRIPTION)
				|| subscriptionStatus.equals(ServiceConstants.SubscriptionStatus.TRIAL)
				|| subscriptionStatus.equals(ServiceConstants.SubscriptionStatus.EXTEND_TRIAL_DURATION);

		boolean isTrial = (boolean) latestSubscription.get("IS_TRAIL");
		return isTrial || isPaidStatus || !activePlanName.equals(BookingsPlan.FREE.getPlanName());
	}

	/**
	 * Queries the subscriptions of one service account, sorted on CREATION_DATE and cut to one row
	 * by Range(0, 1). That first row is what the caller treats as the current subscription.
	 */
	private Row getLatestSubscriptionRow(Long serviceAccountId) throws DataAccessException {
		SelectQuery subsSq = new SelectQueryImpl(new Table("Subscriptions"));
		subsSq.addSelectColumn(new Column("Subscriptions", "SUBSCRIPTION_ID"));
		subsSq.addSelectColumn(new Column("Subscriptions", "STATUS"));
		subsSq.addSelectColumn(new Column("Subscriptions", "IS_TRAIL"));
		subsSq.addSelectColumn(new Column("Subscriptions", "SERVICE_PLAN_ID"));
		subsSq.addSelectColumn(new Column("Subscriptions", "CREATION_DATE"));

		Criteria serviceAccIdCri = new Criteria(new Column("Subscriptions", "SERVICE_ACCOUNT_ID"), serviceAccountId,0);
		SortColumn sortClm = new SortColumn(new Column("Subscriptions", "CREATION_DATE"), false);

		subsSq.setCriteria(serviceAccIdCri);
		subsSq.setRange(new Range(0, 1));
		subsSq.addSortColumn(sortClm);
		DataObject dObjForServiceAccId = DataAccess.get(subsSq);

		if (dObjForServiceAccId.isEmpty()) {
			LOGGER.log(Level.SEVERE,"[ZCP][FETCH_BOOKINGS_ACC_DETAILS] No entry in subscription table for serviceAccountId {0}", serviceAccountId);
			return null;
		}

		return dObjForServiceAccId.getFirstRow("Subscriptions");
	}

	/**
	 * Deletes every Scheduler_Task_Input row for the schedule and only logs on failure, so the
	 * finally block in execute never throws from here.
	 */
	private void deleteScheduleEntry(Long scheduleID) {
		try {
			Criteria cri = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID,0);
			AppCreatorUtil.getNoTransactionPersistence().delete(cri);
			LOGGER.log(Level.INFO,"[ZCP][FETCH_BOOKINGS_ACC_DETAILS] Schedule entry deleted for scheduleId - {0}", scheduleID);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"[ZCP][FETCH_BOOKINGS_ACC_DETAILS] - ERROR :: Problem while deleting the schedule entry", e);
		}
	}
}
