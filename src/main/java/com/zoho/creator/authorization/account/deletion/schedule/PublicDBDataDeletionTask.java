/*
 * Reads the account type from the task input and collects the space ids marked for deletion, with
 * their modified times, for type 1, type 12 or both. It deletes each space whose time since
 * modification has reached the deletion threshold of its own account type, then sends the
 * deletion-success mail. The run stops at DELETION_MAX_LIMIT counted deletions and logs a stats
 * map of times and counts.
 */
package com.zoho.creator.authorization.account.deletion.schedule;

import com.zoho.creator.authorization.user.CreatorUser;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Deletes the data of space IDs marked for deletion and sends the deletion emails.
 */
public class PublicDBDataDeletionTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(PublicDBDataDeletionTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		// Stays null if no input row has the Account_Type key. The switch below then throws a
		// NullPointerException on unboxing, which the outer catch logs and rethrows.
		Integer accountType = null;
		Long startTime = System.currentTimeMillis();
        Long counter = 0L;
		// One slot per account type, indexed by type minus one, so types 1 and 12 land in slots 0
		// and 11. A type outside 1 to 13 throws inside the per-space try and is logged for that
		// space.
		Long[] deletionCounter = new Long[13];
		Arrays.fill(deletionCounter, 0L);	
		Map<String, String> statsMap = new LinkedHashMap<String, String>();
		statsMap.put(ADConstants.TASK_NAME, "PublicDBDataDeletionTask");
		statsMap.put(ADConstants.SCHEDULE_INVOKED_DATE, String.valueOf(LocalDate.now()));
		statsMap.put(ADConstants.SCHEDULE_START_TIME, String.valueOf(LocalTime.now()));
		try {
			Iterator<Map<String, String>> taskInput = zcSystemSchedule.getTaskInput();
			while (taskInput.hasNext()) {
				Map<String, String> inputRow = taskInput.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (varName.equals(ADConstants.ACCOUNT_TYPE)) {
					accountType = Integer.valueOf(varValue);
				}
			}
			ADHandlerUtil creatorADHandlerUtil = ADHandlerUtil.getInstance(Integer.valueOf(1));
			ADHandlerUtil bookingsADHandlerUtil = ADHandlerUtil.getInstance(Integer.valueOf(12));
			// Any type other than 1 or 12 merges both lists, and a space id present in both keeps
			// the value from the second putAll. HashMap iteration order is unspecified, so which
			// spaces are reached before the limit is not fixed.
			Map<Long, Long> spaceIds = new HashMap<>();
			switch (accountType) {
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
				for (Map.Entry<Long, Long> entrySet : spaceIds.entrySet()) {
					Integer accType = null;
					Long spaceId = entrySet.getKey();
					Long modifiedTimeMillis = entrySet.getValue();
					try {
						accType = ADHandlerUtil.fetchAccountType(spaceId);
						Long currentTimeMillis = System.currentTimeMillis();
						Long deletionThresholdMillis = ADReminderUtil.fetchDeletionThresholdMillis(accType);
						// Example: a space modified 40 days ago, with a 30-day threshold, gives a
						// difference of 3,456,000,000 ms. That is at least 2,592,000,000 ms, so
						// the space is deleted.
						Boolean isDelete = (currentTimeMillis - modifiedTimeMillis) >= deletionThresholdMillis;
						if (isDelete) {
							AccountDeletion accountDeletion = AccountDeletionImpl.getInstance(String.valueOf(spaceId));
							Long zuid = accountDeletion.fetchSuperAdminZuid();
							ADHandlerUtil adHandlerUtil = ADHandlerUtil.getInstance(spaceId, accType);
							adHandlerUtil.delete(zuid);
							CreatorUser creatorUser = com.zoho.creator.authorization.util.CreatorIAMUtil.getUserByZuid(zuid);
							ADReminderUtil adReminderUtil = ADReminderUtil.getInstance(spaceId, accType);
							Boolean mailSent = adReminderUtil.processMailNotification(creatorUser, ADConstants.EmailStatus.DELETION_SUCCESS_EMAIL, modifiedTimeMillis);
							// A deletion whose mail was not sent is done but not counted, so it
							// neither adds to the stats nor moves toward the limit.
							if(mailSent){
								counter++;
								deletionCounter[accType - 1]++;
							}
						}
					}
					catch (Exception exception) {
						LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - PublicDBDataDeletionTask - SCOPEID :: {0}, ACCOUNT TYPE :: {1}, EXCEPTION :: {2}", new Object[]{spaceId, accType, exception});
					}
                    // Checked after every entry, including failed ones, so the loop stops as soon
                    // as the counted deletions reach 5000.
                    if (counter >= ADConstants.DELETION_MAX_LIMIT) {
					    break;
                    }
				}
				Long endTime = System.currentTimeMillis();
				Long totalTime = endTime - startTime;
				statsMap.put(ADConstants.SCHEDULE_END_TIME, String.valueOf(LocalTime.now()));
				statsMap.put(ADConstants.TOTAL_TIME_TAKEN_IN_MS, String.valueOf(totalTime));
				// The total sums all 13 slots, while only slots 0 and 11 are reported by name.
				statsMap.put(ADConstants.TOTAL_ACCOUNTS_DELETED, String.valueOf(Arrays.stream(deletionCounter).mapToLong(Long::longValue).sum()));
				statsMap.put(ADConstants.CREATOR_ACCOUNTS_DELETED, String.valueOf(deletionCounter[0]));
				statsMap.put(ADConstants.BOOKINGS_ACCOUNTS_DELETED, String.valueOf(deletionCounter[11]));
				LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION] - Inactive Account Deletion Schedule Stats :: {0}", statsMap);
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - EXECUTING PublicDBDataDeletionTask :: {0}", exception);
			// Thrown without the original cause; the details exist only in the log line above.
			throw new RuntimeException();
		}
	}

}
