/*
 * Runs one scheduled pass over inactive accounts. It reads the email flag and account type from
 * task input, then marks each inactive space for deletion, first sending an initial email when
 * email is enabled. It then works through spaces already marked and sends or counts reminders.
 * Failures for a single space are logged and skipped so the pass goes on, and the counters filled
 * by both loops feed a stats map logged at the end.
 */
package com.zoho.creator.authorization.account.deletion.schedule;

import com.adventnet.appcreator.user.CreatorUser;
import com.zoho.creator.authorization.account.deletion.util.ADConstants;
import com.zoho.creator.authorization.account.deletion.util.ADHandlerUtil;
import com.zoho.creator.authorization.account.deletion.util.ADReminderUtil;
import com.zoho.creator.authorization.account.deletion.util.AccountDeletion;
import com.zoho.creator.authorization.account.deletion.util.AccountDeletionImpl;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/** 
* Schedule for inactive account deletion.
* It will do the following process.
* 1. Fetching the inactive accounts, sending the initial mail and marking them for deletion.
* 2. Sending reminder mails for the accounts already marked for deletion.
* 3. Logging the stats of the run.
*/
public class EmailNotificationTask extends ZCSystemTask {
	
	private static final Logger LOGGER = Logger.getLogger(EmailNotificationTask.class.getName());
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		
		// Local Variables
		Integer accountType = null;
		// Stays false unless the task input has isEmailEnabled. Boolean.valueOf gives true only
		// for the text true, ignoring case.
		Boolean isEmailEnabled = false;
		Long startTime = System.currentTimeMillis();
		// Counters indexed by account type - 1 (Creator = 1, Bookings = 12)
		Long[] deletionCounter = new Long[13];
		Arrays.fill(deletionCounter, 0L);
		// Each row holds three reminder counts, so reminder value 1, 2 or 3 lands in column 0, 1
		// or 2.
		Long[][] reminderCounter = new Long[13][3];
		Arrays.stream(reminderCounter).forEach(row -> Arrays.fill(row, 0L));
		Map<String, String> statsMap = new LinkedHashMap<>();
		
		statsMap.put("Task_Name", "EmailNotificationTask");
		statsMap.put("Schedule_Invoked_Date", String.valueOf(LocalDate.now()));
		statsMap.put("Schedule_Start_Time", String.valueOf(LocalTime.now()));						
		
		try {
			// Gets user input from schedule
			Iterator<Map<String, String>> taskInput = zcSystemSchedule.getTaskInput();
			// Rows are KEY/VALUE pairs. Keys other than isEmailEnabled and Account_Type are
			// ignored, and a repeated key keeps its last value.
			while(taskInput.hasNext()) {
				
				Map<String, String> inputRow = taskInput.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				
				if(varName.equals("isEmailEnabled")) {
					isEmailEnabled = Boolean.valueOf(varValue);
				
				} else if(varName.equals("Account_Type")) {
					accountType = Integer.valueOf(varValue);
				}				
			}
					
			ADHandlerUtil creatorADHandlerUtil = ADHandlerUtil.getInstance(1);
			ADHandlerUtil bookingsADHandlerUtil = ADHandlerUtil.getInstance(12);
			Set<Long> inactiveSpaceIds = new HashSet<>();
				
			// Account_Type 1 or 12 limits the run to that type. Any other value collects inactive
			// spaces of both types, and the Set drops an id returned twice.
			switch(accountType) {
				case 1:
					inactiveSpaceIds.addAll(creatorADHandlerUtil.fetchInactiveSpaceIds());
					break;
					
				case 12:
					inactiveSpaceIds.addAll(bookingsADHandlerUtil.fetchInactiveSpaceIds());
					break;
					
				default:
					inactiveSpaceIds.addAll(creatorADHandlerUtil.fetchInactiveSpaceIds());
					inactiveSpaceIds.addAll(bookingsADHandlerUtil.fetchInactiveSpaceIds());
					break;
			}
			
			for(Long spaceId : inactiveSpaceIds) {
				
				Long zuidPubDB = null;
				Integer accType = null;
				
				try {
					// The account type is looked up again for each space because the default
					// branch mixes both types in one set.
					accType = ADHandlerUtil.fetchAccountType(spaceId);
					ADHandlerUtil adHandlerUtil = ADHandlerUtil.getInstance(spaceId, accType);
					ADReminderUtil adReminderUtil = ADReminderUtil.getInstance(spaceId, accType);
					AccountDeletion accountDeletion = AccountDeletionImpl.getInstance(String.valueOf(spaceId));
					zuidPubDB = adHandlerUtil.fetchZuidFromSpaceId();
					Boolean isValidScope = accountDeletion.isValidScope(zuidPubDB);

					if(isValidScope) {
						CreatorUser creatorUser = CreatorUser.getUserByZuid(zuidPubDB);

						// A user that no longer exists or is closed gets its space marked for
						// deletion at once, with no email.
						if(creatorUser == null || creatorUser.isClosed()) {

							Boolean markedForDeletion = ADHandlerUtil.markAccountForDeletion(spaceId); 
							if(markedForDeletion) {
								// Example: a Bookings space has accType 12, so it is counted at
								// index 11, which the stats log as
								// Bookings_Accounts_Marked_For_Deletion.
								deletionCounter[accType-1]++;
							}
							continue;
						}

						// If the Mail Notification is disabled then the accounts will be marked for deletion directly
						if(isEmailEnabled) {

							// With email enabled, the space is marked only if the initial email
							// was sent, and the feature status is updated only after a successful
							// mark. A failed send leaves the space unmarked and uncounted.
							Boolean mailSent = adReminderUtil.processMailNotification(creatorUser, ADConstants.EmailStatus.INITIAL_EMAIL, 0L);
							if(mailSent) {

								Boolean markedForDeletion = ADHandlerUtil.markAccountForDeletion(spaceId);
								if(markedForDeletion) {
									deletionCounter[accType-1]++;
									adHandlerUtil.updateFeatureStatus(true);
								}
							}
							continue;
						} 

						// With email disabled, the space is marked directly and the feature status
						// is not updated.
						Boolean markedForDeletion = ADHandlerUtil.markAccountForDeletion(spaceId);
						if(markedForDeletion) {
							deletionCounter[accType-1]++;
						}
						continue;
					} 

					// Reached only when the scope check fails; the space is logged but neither
					// marked nor counted.
					LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION] - INVALID SCOPEID :: {0}, ACCOUNT TYPE :: {1}", new Object[] {spaceId, accType});
				
				} catch(Exception exception) {
					LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - EmailNotificationTask - SCOPEID :: {0}, ACCOUNT TYPE :: {1}, EXCEPTION :: {2}", new Object[] {spaceId, accType, exception});
				}
			}
			
			// Maps each marked space id to its modified time in milliseconds, which
			// fetchEmailStatus uses to pick the reminder stage.
			Map<Long, Long> spaceIds = new HashMap<>();
			
			switch(accountType) {
				case 1:
					spaceIds.putAll(creatorADHandlerUtil.fetchSpaceIdsMarkedForDeletion());
					break;
					
				case 12:
					spaceIds.putAll(bookingsADHandlerUtil.fetchSpaceIdsMarkedForDeletion());
					break;
					
				default:
					spaceIds.putAll(creatorADHandlerUtil.fetchSpaceIdsMarkedForDeletion());
					spaceIds.putAll(bookingsADHandlerUtil.fetchSpaceIdsMarkedForDeletion());
					break;
			}			
							
			for(Map.Entry<Long, Long> entrySet : spaceIds.entrySet()) {

				Integer accType = null;
				Long spaceId = entrySet.getKey();
				Long modifiedTimeMillis = entrySet.getValue();
				
				try {
					accType = ADHandlerUtil.fetchAccountType(spaceId);
					ADReminderUtil adReminderUtil = ADReminderUtil.getInstance(spaceId, accType);
					AccountDeletion accountDeletion = AccountDeletionImpl.getInstance(String.valueOf(spaceId));
					Long zuid = accountDeletion.fetchSuperAdminZuid();				
					CreatorUser creatorUser = CreatorUser.getUserByZuid(zuid);

					// Unlike the first loop, a missing or closed super admin just skips the space;
					// nothing is marked or counted.
					if(creatorUser == null || creatorUser.isClosed()) {
						continue;
					}

					// A null status from fetchEmailStatus skips the space, with no mail and no
					// count.
					ADConstants.EmailStatus action = adReminderUtil.fetchEmailStatus(modifiedTimeMillis);
					if(action != null) {
						
						// The action's value serves as the reminder number. For example, value 2
						// on a Creator space increments reminderCounter[0][1].
						Integer reminderCount = action.getValue();
						
						// If the Mail Notification is disabled then the reminder is only counted
						if(isEmailEnabled) {
							// With email enabled, a reminder is counted only when the mail was
							// sent. With email disabled, it is counted without sending.
							Boolean mailSent = adReminderUtil.processMailNotification(creatorUser, action, modifiedTimeMillis);
							
							if(mailSent) {
								reminderCounter[accType-1][reminderCount-1]++;
								continue;
							}
							
						} else {
							reminderCounter[accType-1][reminderCount-1]++;
						}	 
					} 							
					
				} catch(Exception exception) {
					LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - EmailNotificationTask - SCOPEID :: {0}, ACCOUNT TYPE :: {1}, EXCEPTION :: {2}", new Object[] {spaceId, accType, exception});
				}
			}
			
			// ************************* LOG THE STATS HERE ********************************//
			
			Long endTime = System.currentTimeMillis();
			// Measured from the start of execute, so it includes input parsing. For example, a
			// start of 1000 and an end of 4500 give 3500 ms.
			Long totalTime = endTime - startTime;

			statsMap.put("Schedule_End_Time", String.valueOf(LocalTime.now()));
			statsMap.put("Total_Time_Taken(ms)", String.valueOf(totalTime));
			// The total sums every slot of deletionCounter, not only the Creator and Bookings
			// slots logged below.
			statsMap.put("Total_Accounts_Marked_For_Deletion", String.valueOf(Arrays.stream(deletionCounter).mapToLong(Long::longValue).sum()));
			statsMap.put("Creator_Accounts_Marked_For_Deletion", String.valueOf(deletionCounter[0]));
			statsMap.put("Creator_Reminder_Email_One_Sent", String.valueOf(reminderCounter[0][0]));
			statsMap.put("Creator_Reminder_Email_Two_Sent", String.valueOf(reminderCounter[0][1]));
			statsMap.put("Creator_Reminder_Email_Three_Sent", String.valueOf(reminderCounter[0][2]));			
			statsMap.put("Bookings_Accounts_Marked_For_Deletion", String.valueOf(deletionCounter[11]));
			statsMap.put("Bookings_Reminder_Email_One_Sent", String.valueOf(reminderCounter[11][0]));
			statsMap.put("Bookings_Reminder_Email_Two_Sent", String.valueOf(reminderCounter[11][1]));
			statsMap.put("Bookings_Reminder_Email_Three_Sent", String.valueOf(reminderCounter[11][2]));
			
			// Stats are logged at SEVERE level, in insertion order because statsMap is a
			// LinkedHashMap.
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION] - Inactive Account Deletion Schedule Stats :: {0}", statsMap);

		} catch(Exception exception) {
			// Only failures outside the per-space loops reach here, such as reading input or
			// fetching space lists. They end the run with a RuntimeException, so no stats are
			// logged.
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - EXECUTING EmailNotificationTask :: {0}", exception);
			throw new RuntimeException();
		}
  
	}
	
}
