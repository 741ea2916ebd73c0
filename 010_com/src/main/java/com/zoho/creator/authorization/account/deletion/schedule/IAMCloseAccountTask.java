/*
 * Runs a scheduled close-account job for one space. It reads the space ID and request ID from the
 * task input rows, cleans up the space's auth metadata, public-DB rows and reports for the super
 * admin, then closes the service org and reports the outcome back to IAM. Success is reported only
 * after every step has returned; any exception in between sends a failure response instead and is
 * rethrown. The task input is deleted afterwards whatever the outcome.
 */
package com.zoho.creator.authorization.account.deletion.schedule;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgAPI;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.CloseAccountUtil;
import com.zoho.creator.authorization.account.deletion.handler.ADAuthMetaDataHandler;
import com.zoho.creator.authorization.account.deletion.handler.ADPublicDBHandler;
import com.zoho.creator.authorization.account.deletion.util.AccountDeletion;
import com.zoho.creator.authorization.account.deletion.util.AccountDeletionImpl;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IAMCloseAccountTask extends ZCSystemTask {
  private static final Logger LOGGER = Logger.getLogger(IAMCloseAccountTask.class.getName());
  
  @Override
  public void execute(SystemScheduler zcSystemSchedule) throws Exception
  {
    // Both start null and are filled from the task input; the catch block logs whatever values had
    // been read before the failure.
    Long spaceId = null;
    String requestId = null;
    IAMProxy iamProxy = IAMProxy.getInstance();
    ServiceOrgAPI serviceOrgAPI = iamProxy.getServiceOrgAPI();
    Integer orgType = AccountsConstants.ServiceOrgType.CREATOR.getType();
    try {
      // Each input row is a KEY/VALUE pair; keys other than SCOPE_ID and REQUEST_ID are ignored,
      // and a repeated key keeps its last value.
      Iterator<Map<String, String>> taskInput = zcSystemSchedule.getTaskInput();
      while (taskInput.hasNext()) {
        Map<String, String> inputRow = taskInput.next();
        String varName = inputRow.get("KEY");
        String varValue = inputRow.get("VALUE");
        if (varName.equals("SCOPE_ID")) {
          spaceId = Long.valueOf(varValue);
        } else if(varName.equals("REQUEST_ID")) {
          requestId = varValue;
        }
      }
      AccountDeletion accountDeletionBean = AccountDeletionImpl.getInstance(String.valueOf(spaceId));
      // The super admin ZUID from this bean drives the auth metadata, public-DB and report cleanup
      // below.
      ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(String.valueOf(spaceId));
      Long superAdminZuid = zohoCreatorBean.getSuperAdminZuid();
      
      // Passing false makes ADAuthMetaDataHandler skip its unfiltered deletes of MyUsers and the
      // group tables, while its per-user, Cassandra group and client portal cleanup still run when
      // its delete is called.
      Boolean isDelete = Boolean.FALSE;
      ADAuthMetaDataHandler authMetaDataHandler = ADAuthMetaDataHandler.getInstance(spaceId, superAdminZuid, isDelete);
      accountDeletionBean.delete(authMetaDataHandler);
      
      ADPublicDBHandler publicDBHandler = ADPublicDBHandler.getInstance(spaceId);
      publicDBHandler.delete(superAdminZuid);
      publicDBHandler.deleteReports(superAdminZuid);
      
      // The org is closed only after the data cleanup above has returned, because an exception
      // there jumps straight to the catch.
      SpaceUtil.closeServiceOrg(spaceId);
      
      // Update response to IAM via updateCloseAccountHandlerResponse()
      serviceOrgAPI.updateCloseAccountHandlerResponse(CloseAccountUtil.HandlerType.delete_account, requestId, orgType, Long.toString(spaceId), CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.DELETE_ACCOUNT_SUCCESS));
      
      LOGGER.log(Level.SEVERE, "[IAM CLOSE ACCOUNT] - IAMCloseAccountTask SUCCESS - SCHEDULE_ID :: {0}, SPACE_ID :: {1}, REQUEST_ID :: {2}", new Object[]{zcSystemSchedule.getScheduleId(), spaceId, requestId});
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "[IAM CLOSE ACCOUNT EXCEPTION] - EXECUTING IAMCloseAccountTask - SCHEDULE_ID :: {0}, SPACE_ID :: {1}, REQUEST_ID :: {2}, EXCEPTION :: {3}", new Object[]{zcSystemSchedule.getScheduleId(), spaceId, requestId, exception});
      serviceOrgAPI.updateCloseAccountHandlerResponse(CloseAccountUtil.HandlerType.delete_account, requestId, orgType, Long.toString(spaceId), CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.DELETE_ACCOUNT_FAILED));
      // Rethrowing lets the failure leave execute only after IAM has been sent the failed status.
      throw new RuntimeException();
    } finally {
      try {
        // Runs on success and failure alike; an error here is only logged, so it never replaces
        // the exception thrown from the catch block.
        zcSystemSchedule.deleteTaskInput();
      } catch (Exception exception) {
        LOGGER.log(Level.SEVERE, "[IAM CLOSE ACCOUNT EXCEPTION] - DELETING IAMCloseAccountTask :: {0}", exception);
      }
    }
  }
}
