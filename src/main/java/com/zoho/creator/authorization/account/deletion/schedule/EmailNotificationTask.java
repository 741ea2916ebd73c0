/*
 * Runs the inactive-account deletion notice schedule for one account type, 1 or 12, which is read
 * from the task input along with the isEmailEnabled switch. A first pass goes over a set of space
 * IDs, checks each scope and its owner in IAM, and marks the space for deletion, sending an
 * initial email first when mail is enabled. A second pass fetches the spaces already marked for
 * deletion and handles whichever reminder is due. Both passes count results per account type and
 * reminder number, and the totals are logged as one stats map at the end. Errors for a single
 * space are logged and skipped, while any other error ends the run with a RuntimeException.
 */
package com.zoho.creator.authorization.account.deletion.schedule;

import com.zoho.creator.authorization.account.deletion.util.ADConstants;
import com.zoho.creator.authorization.account.deletion.util.ADHandlerUtil;
import com.zoho.creator.authorization.account.deletion.util.ADReminderUtil;
import com.zoho.creator.authorization.account.deletion.util.AccountDeletion;
import com.zoho.creator.authorization.account.deletion.util.AccountDeletionImpl;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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

public class EmailNotificationTask extends ZCSystemTask {
  private static final Logger LOGGER = Logger.getLogger(EmailNotificationTask.class.getName());
  
  @Override
  public void execute(SystemScheduler zcSystemSchedule) throws Exception {
    // Stays null if no Account_Type row is given; the switch below then throws while unboxing it,
    // which lands in the outer catch.
    Integer accountType = null;
    Boolean isEmailEnabled = Boolean.FALSE;
    Long startTimeMillis = null; 
    // Taken at entry so the reported total time covers input reading and both passes;
    // startTimeMillis is reset for each pass.
    Long startTime = System.currentTimeMillis(); 
    // Counters indexed by account type - 1
    Long[] deletionCounter = new Long[13];
    Arrays.fill(deletionCounter, Long.valueOf(0L));
    // Rows follow the same account-type index, and the three columns hold reminders one to three,
    // so reminder value n lands in column n - 1. Every cell starts at 0 because Arrays.fill
    // replaces the initial null entries.
    Long[][] reminderCounter = new Long[13][3];
    Arrays.stream(reminderCounter).forEach(row -> Arrays.fill(row, Long.valueOf(0L)));
    // LinkedHashMap keeps insertion order, so the logged stats appear in the order they are put.
    Map<String, String> statsMap = new LinkedHashMap<>();
    statsMap.put("Task_Name","EmailNotificationTask");
    statsMap.put("Schedule_Invoked_Date",String.valueOf(LocalDate.now()));
    statsMap.put("Schedule_Start_Time",String.valueOf(LocalTime.now()));
    try {
      Iterator<Map<String, String>> taskInput = zcSystemSchedule.getTaskInput();
      while (taskInput.hasNext()) {
        Map<String, String> inputRow = taskInput.next();
        String varName = inputRow.get("KEY");
        String varValue = inputRow.get("VALUE");
        if (varName.equals("isEmailEnabled")) {
          // Boolean.valueOf gives true only for the text true in any letter case; any other value,
          // including null, gives false.
          isEmailEnabled = Boolean.valueOf(varValue);
        } else if (varName.equals("Account_Type")) {
          accountType = Integer.valueOf(varValue);
        }
      }
      // Handlers for types 1 and 12 are built up front; the second pass uses one of them to list
      // the spaces marked for deletion.
      ADHandlerUtil creatorADHandlerUtil = ADHandlerUtil.getInstance(Integer.valueOf(1));
      ADHandlerUtil bookingsADHandlerUtil = ADHandlerUtil.getInstance(Integer.valueOf(12));
      Set<Long> inactiveSpaceIds = new HashSet<>();
      // Only types 1 and 12 share the processing below; any other value throws
      // IllegalArgumentException, which the outer catch logs and rethrows.
      switch (accountType) {
        case 1:
        case 12: 
          startTimeMillis = System.currentTimeMillis();
          for(Long spaceId : inactiveSpaceIds) {
            Long zuidPubDB = null;
            Integer accType = null;
            try {
              accType = ADHandlerUtil.fetchAccountType(spaceId);
              // The account type is looked up per space, so the counters are indexed by each
              // space's own type rather than by the task's Account_Type.
              ADHandlerUtil adHandlerUtil = ADHandlerUtil.getInstance(spaceId, accType);
              ADReminderUtil adReminderUtil = ADReminderUtil.getInstance(spaceId, accType);
              AccountDeletion accountDeletion = AccountDeletionImpl.getInstance(String.valueOf(spaceId));
              zuidPubDB = adHandlerUtil.fetchZuidFromSpaceId();
              // The owner ZUID comes from the public DB; if the scope is not valid, the space is
              // only logged and left unmarked.
              Boolean isValidScope = accountDeletion.isValidScope(zuidPubDB);
              if(isValidScope) {
                CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(zuidPubDB);
                // A missing or closed IAM user is marked without any email, and continue skips the
                // mail branch.
                if(creatorUser == null || creatorUser.isClosed()) {
                  Boolean markedForDeletion = ADHandlerUtil.markAccountForDeletion(spaceId);
                  if(markedForDeletion) {
                    // Counted only when the mark call reports success. An accType outside 1 to 13
                    // raises an index error here, which is logged as a per-space error.
                    deletionCounter[accType-1]++;
                  }
                  continue;
                }
                
                if(isEmailEnabled) {
                  // With mail enabled, the space is marked only after the initial email reports
                  // success, and the feature status is updated only once that mark has succeeded.
                  Boolean mailSent = adReminderUtil.processMailNotification(creatorUser, ADConstants.EmailStatus.INITIAL_EMAIL , 0L);
                  if(mailSent) {
                    Boolean markedForDeletion = ADHandlerUtil.markAccountForDeletion(spaceId);
                    if(markedForDeletion) {
                      deletionCounter[accType-1]++;
                      adHandlerUtil.updateFeatureStatus(Boolean.TRUE);
                    }
                  }
                } else {
                  // With mail disabled, every valid scope with an active owner is marked directly.
                  Boolean markedForDeletion = ADHandlerUtil.markAccountForDeletion(spaceId);
                  if(markedForDeletion) {
                    deletionCounter[accType-1]++;
                  }
                }
              } else {
                LOGGER.log(Level.INFO, "[ACCOUNT DELETION] - INVALID SCOPEID :: {0}, ACCOUNT TYPE :: {1}", new Object[]{spaceId, accType});
              }
            } catch (Exception exception) {
              LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - EmailNotificationTask - SCOPEID :: {0}, ACCOUNT TYPE :: {1}, EXCEPTION :: {2}", new Object[]{spaceId, accType, exception});
            }
          }
          LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION] - INITIAL EMAIL NOTIFICATION TOTAL TIME(MS) :: {0}", System.currentTimeMillis()-startTimeMillis);
          // Keys are space IDs, and values are the modified times passed to fetchEmailStatus and
          // to the mail sender.
          Map<Long,Long> spaceIds = new HashMap<>();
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
          startTimeMillis = System.currentTimeMillis();
          for (Map.Entry<Long,Long> entrySet : spaceIds.entrySet()) {
            Integer accType = null;
            Long spaceId = entrySet.getKey();
            Long modifiedTimeMillis = entrySet.getValue();
            try {
              accType = ADHandlerUtil.fetchAccountType(spaceId);
              ADReminderUtil adReminderUtil = ADReminderUtil.getInstance(spaceId, accType);
              AccountDeletion accountDeletion = AccountDeletionImpl.getInstance(String.valueOf(spaceId));
              // Here the owner comes from fetchSuperAdminZuid rather than from the public-DB
              // lookup used in the first pass.
              Long zuid = accountDeletion.fetchSuperAdminZuid();
              CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(zuid);
              if(creatorUser == null || creatorUser.isClosed()) {
                continue;
              }
              // A null status means no reminder is due for the given modified time, so nothing is
              // sent or counted.
              ADConstants.EmailStatus action = adReminderUtil.fetchEmailStatus(modifiedTimeMillis);
              if(action != null) {
                // getValue is taken as the 1-based reminder number. A space of accType 1 with
                // value 2 increments reminderCounter[0][1], which is reported as
                // Creator_Reminder_Email_Two_Sent.
                Integer reminderCount = action.getValue();
                if(isEmailEnabled) {
                  Boolean mailSent = adReminderUtil.processMailNotification(creatorUser, action, modifiedTimeMillis);
                  if(mailSent) {
                    reminderCounter[accType-1][reminderCount-1]++;
                  }
                } else {
                  // With mail disabled, the due reminder is still counted even though nothing is
                  // sent.
                  reminderCounter[accType-1][reminderCount-1]++;
                }
              } 
            } catch(Exception exception) {
              LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - EmailNotificationTask - SCOPEID :: {0}, ACCOUNT TYPE :: {1}, EXCEPTION :: {2}", new Object[]{spaceId, accType, exception});
            }
          }
          LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION] - REMINDER EMAIL NOTIFICATION TOTAL TIME(MS) :: {0}", System.currentTimeMillis()-startTimeMillis);
          Long endTime = System.currentTimeMillis();
          Long totalTime = endTime - startTime;
          statsMap.put("Schedule_End_Time",String.valueOf(LocalTime.now()));
          statsMap.put("Total_Time_Taken(ms)",String.valueOf(totalTime));
          // The total sums all 13 type slots, while the named entries report only slot 0 for type
          // 1 and slot 11 for type 12.
          statsMap.put("Total_Accounts_Marked_For_Deletion",String.valueOf(Arrays.stream(deletionCounter).mapToLong(Long::longValue).sum()));
          statsMap.put("Creator_Accounts_Marked_For_Deletion",String.valueOf(deletionCounter[0]));
          statsMap.put("Creator_Reminder_Email_One_Sent",String.valueOf(reminderCounter[0][0]));
          statsMap.put("Creator_Reminder_Email_Two_Sent",String.valueOf(reminderCounter[0][1]));
          statsMap.put("Creator_Reminder_Email_Three_Sent",String.valueOf(reminderCounter[0][2]));
          statsMap.put("Bookings_Accounts_Marked_For_Deletion",String.valueOf(deletionCounter[11]));
          statsMap.put("Bookings_Reminder_Email_One_Sent",String.valueOf(reminderCounter[11][0]));
          statsMap.put("Bookings_Reminder_Email_Two_Sent",String.valueOf(reminderCounter[11][1]));
          statsMap.put("Bookings_Reminder_Email_Three_Sent",String.valueOf(reminderCounter[11][2]));
          LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION] - Inactive Account Deletion Schedule Stats :: {0}", statsMap);
          break;
        default:
          throw new IllegalArgumentException("Invalid Account Type : "+accountType);
      }
    }catch(Exception exception) {
      LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - EXECUTING EmailNotificationTask :: {0}", exception);
      throw new RuntimeException();
    }
  }
}
