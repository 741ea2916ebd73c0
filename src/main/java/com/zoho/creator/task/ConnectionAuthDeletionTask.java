/*
 * Runs one scheduled pass that revokes and unlinks the connection authorizations of a user, a
 * custom connector or a client configuration, then schedules another pass while any remain.
 * execute reads the target ids and schedule counters from the task's KEY/VALUE input rows. On the
 * first pass it can soft-delete a locked user, and it then revokes one batch of authorizations.
 * Its finally block clears the input and decides on a follow-up run through
 * ConnectionAuthDeletionTaskUtil. The counters passed to each follow-up run cap how many passes
 * happen and set a longer delay before the last one.
 */
package com.zoho.creator.task;

import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.facade.IntegrationWriteHandler;
import com.zoho.creator.ipaas.creatorutil.ConnectionAuthDeletionTaskUtil;
import com.zoho.creator.ipaas.dao.authorization.ZCConnectionAuthorization;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.util.AuthorizationUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no instance fields, so every value used in a run lives in local variables of execute.
 */
public class ConnectionAuthDeletionTask extends ZCSystemTask
{

  private static final Logger LOGGER = Logger.getLogger(ConnectionAuthDeletionTask.class.getName());

  @Override
  public void execute(SystemScheduler zcSystemSchedule) {

    // All five values stay null unless an input row with the matching KEY and a non-null VALUE is
    // found; they are declared outside the try because the finally block reads them too.
    Long userId = null;
    Long customConnectorId = null;
    Long clientConfigId = null;
    Long currentScheduleCount = null;
    Long totalScheduleCount = null;

    try
    {
      Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
      while(taskInputIt.hasNext())
      {
        Map<String, String> inputRow = taskInputIt.next();
        String varName = inputRow.get("KEY");
        String varValue = inputRow.get("VALUE");
        // Each key is tested on its own, so a repeated key keeps the value of its last row; a
        // non-numeric VALUE makes parseLong throw, which skips all deletion work but still reaches
        // the finally block.
        if(("USER_ID".equals(varName)) && (varValue != null))
        {
          userId = Long.parseLong(varValue);
        }
        if(("CUSTOM_CONNECTOR_ID".equals(varName)) && (varValue != null))
        {
          customConnectorId = Long.parseLong(varValue);
        }
        if(("CLIENT_CONFIG_ID".equals(varName)) && (varValue != null))
        {
          clientConfigId = Long.parseLong(varValue);
        }
        if (("CURRENT_SCHEDULE_COUNT".equals(varName)) && (varValue != null))
        {
          currentScheduleCount = Long.parseLong(varValue);
        }
        if (("SCHEDULE_COUNT".equals(varName)) && (varValue != null))
        {
          totalScheduleCount = Long.parseLong(varValue);
        }
      }
      // At least one target id is required; returning here still runs the finally block, which
      // deletes the task input.
      if(Objects.isNull(userId) && Objects.isNull(customConnectorId) && Objects.isNull(clientConfigId))
      {
        LOGGER.log(Level.SEVERE,"Both the User and Custom Connector references are not found. Cannot proceed with authorization deletion task");
        return;
      }
      // The change from LOCKED to SOFT_DELETE happens only on the first pass (count 1) and only
      // for a user target; later passes and connector or config targets skip it.
      if(currentScheduleCount != null && currentScheduleCount == 1)
      {
        if(userId != null)
        {
          ConnectionInfo connectionInfo = new ConnectionInfo();
          connectionInfo.setUserId(userId);
          if(AuthorizationUtil.checkUserAuthStatus(userId) == ZCAuthorizationProcessor.AuthorizationStatus.LOCKED)
          {
            ZCAuthorizationProcessor.getInstance(connectionInfo).changeUserAuthStatus(ZCAuthorizationProcessor.AuthorizationStatus.SOFT_DELETE);
          }
        }
      }
      // Target precedence is user, then custom connector, then client configuration; the finally
      // block uses the same order, so the remaining-authorization check looks at the same target
      // that was processed.
      ZCConnectionAuthorization connectionAuthorization = Objects.nonNull(userId)? ZCConnectionAuthorization.getInstance(userId) : Objects.nonNull(customConnectorId)? ZCConnectionAuthorization.getCustomConnectorInstance(customConnectorId) : ZCConnectionAuthorization.getClientConfigInstance(clientConfigId);
      // Fetches one batch, passing 10; whatever is left after this batch is handled by a
      // rescheduled run.
      List<ConnectionInfo> connectionAuthInfoList = connectionAuthorization.getAuthorizations(10);
      Iterator<ConnectionInfo> connectionInfoItr = connectionAuthInfoList.iterator();
      while(connectionInfoItr.hasNext())
      {
        // An exception from any revoke ends the loop and is logged by the catch below; the
        // unprocessed items wait for a later pass if the finally block reschedules.
        IntegrationWriteHandler.getAuthorizationProvider(connectionInfoItr.next()).revokeAndUnlink();
      }
    }
    catch (Exception exception)
    {
      LOGGER.log(Level.SEVERE,"Error occurred while deleting deleted user authorization :: {0} :: exception {1}",new Object[]{userId,exception});
    }
    finally
    {
      // Cleanup and rescheduling run after success, after the early return and after a logged
      // failure; their own errors are caught separately so nothing escapes execute.
      try
      {
        // The current input is removed whether or not another run is scheduled.
        zcSystemSchedule.deleteTaskInput();
        // Reschedule the task while authorizations are still left
        boolean hasUserAuth = userId != null ? AuthorizationUtil.hasUserConnectedAuthorization(userId) : customConnectorId != null ? AuthorizationUtil.hasCustomConnectorAuthorization(customConnectorId) : AuthorizationUtil.hasClientConfigurationAuthorization(clientConfigId);
        if(hasUserAuth)
        {
          // When a count is present it is incremented and compared with SCHEDULE_COUNT, which must
          // then be present as well because both are unboxed. Example with total 5: current 3
          // becomes 4 and reschedules in one second, current 4 becomes 5 and reschedules after
          // five minutes, and current 5 becomes 6, exceeds the total and only logs, which ends the
          // chain.
          if(currentScheduleCount != null)
          {
            Long previousCount = currentScheduleCount;
            currentScheduleCount += 1;
            // Past the total, nothing is rescheduled even if authorizations remain.
            if(currentScheduleCount > totalScheduleCount)
            {
              if(userId != null)
              {
                LOGGER.log(Level.SEVERE,"Buffer limit exceeded for User :: {0}",userId);
              }
              else if(customConnectorId != null)
              {
                LOGGER.log(Level.SEVERE,"Buffer limit exceeded for Custom Connector :: {0}",customConnectorId);
              }
              else
              {
                LOGGER.log(Level.SEVERE,"Buffer limit exceeded for Client Configuration :: {0}",clientConfigId);
              }
            }
            else if((totalScheduleCount - currentScheduleCount) < 1)
            {
              if(userId != null)
              {
                ConnectionAuthDeletionTaskUtil.scheduleUserAuthDeletion(userId, totalScheduleCount, currentScheduleCount, System.currentTimeMillis()+ConnectionAuthDeletionTaskUtil.FIVEMINUTE_TO_MS);
              }
              else if(customConnectorId != null)
              {
                ConnectionAuthDeletionTaskUtil.scheduleAuthDeletionForCustomConnector(customConnectorId, totalScheduleCount, currentScheduleCount, System.currentTimeMillis()+ConnectionAuthDeletionTaskUtil.FIVEMINUTE_TO_MS);
              }
              else
              {
                ConnectionAuthDeletionTaskUtil.scheduleAuthDeletionForClientConfig(clientConfigId, totalScheduleCount, currentScheduleCount, System.currentTimeMillis()+ConnectionAuthDeletionTaskUtil.FIVEMINUTE_TO_MS);
              }
            }
            else
            {
              // This check always holds here, because the equal and greater cases were handled
              // above.
              if(currentScheduleCount < totalScheduleCount)
              {
                if(userId != null)
                {
                  ConnectionAuthDeletionTaskUtil.scheduleUserAuthDeletion(userId, totalScheduleCount, currentScheduleCount, System.currentTimeMillis()+ConnectionAuthDeletionTaskUtil.SECOND_TO_MS);
                }
                else if(customConnectorId != null)
                {
                  ConnectionAuthDeletionTaskUtil.scheduleAuthDeletionForCustomConnector(customConnectorId, totalScheduleCount, currentScheduleCount, System.currentTimeMillis()+ConnectionAuthDeletionTaskUtil.SECOND_TO_MS);
                }
                else
                {
                  ConnectionAuthDeletionTaskUtil.scheduleAuthDeletionForClientConfig(clientConfigId, totalScheduleCount, currentScheduleCount, System.currentTimeMillis()+ConnectionAuthDeletionTaskUtil.SECOND_TO_MS);
                }
              }
            }
          }
          else
          {
            // Input without a schedule count starts a counted chain with total 0 and current 1,
            // run one second later.
            if(userId != null)
            {
              ConnectionAuthDeletionTaskUtil.scheduleUserAuthDeletion(userId, 0L, 1L, System.currentTimeMillis()+ConnectionAuthDeletionTaskUtil.SECOND_TO_MS);
            }
            else if(customConnectorId != null)
            {
              ConnectionAuthDeletionTaskUtil.scheduleAuthDeletionForCustomConnector(customConnectorId, 0L, 1L, System.currentTimeMillis()+ConnectionAuthDeletionTaskUtil.SECOND_TO_MS);
            }
            else
            {
              ConnectionAuthDeletionTaskUtil.scheduleAuthDeletionForClientConfig(clientConfigId, 0L, 1L, System.currentTimeMillis()+ConnectionAuthDeletionTaskUtil.SECOND_TO_MS);
            }
          }
        }
      }
      catch (Exception exception)
      {
        LOGGER.log(Level.SEVERE,"Error occurred while deleting deleted user authorization :: {0} :: exception {1}",new Object[]{userId,exception});
      }
    }
  }

}
