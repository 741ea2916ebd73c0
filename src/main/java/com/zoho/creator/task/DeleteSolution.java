/*
 * Deletes an application in one scheduled run. It reads the application id, link name and client
 * scope id from KEY/VALUE task input rows and removes every service API version of the application
 * together with the service API rows that reference it. It then passes the rest of the removal to
 * BackupRestoreUtil.cleanupApp. Any failure is logged and rethrown as a RuntimeException, and the
 * task input is deleted in either case.
 */
package com.zoho.creator.task;

import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.adventnet.ds.query.Column;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_API_Version;
import com.zoho.creator.platform.metaobject.ZCServiceAPI;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeleteSolution extends ZCSystemTask
{
  private static Logger logger = Logger.getLogger(DeleteSolution.class.getName());

  @Override
  public void execute(SystemScheduler zcSystemSchedule) throws Exception
  {
    String applicationLinkName=null;
    Long applicationId=null;
    Long clientScopeId=null;
    try {
      Iterator<Map<String,String>> taskInputIt = zcSystemSchedule.getTaskInput();
      while(taskInputIt.hasNext()) {
        Map<String,String> inputRow = taskInputIt.next();
        String varName = inputRow.get("KEY");
        String varValue = inputRow.get("VALUE");
        // Keys are compared with varName.equals, so a row without a KEY throws and aborts the
        // task; unknown keys are ignored, and a repeated key keeps its last value.
        if(varName.equals("CLIENT_SCOPE_ID")) {
          clientScopeId=Long.parseLong(varValue);
        }
        else if(varName.equals("APPLICATION_LINK_NAME")) {
          applicationLinkName=varValue;
        }
        else if(varName.equals("APPLICATION_ID")) {
          applicationId=Long.parseLong(varValue);
        }
      }
      // The service API is deleted before the app cleanup. If it throws, the cleanup is skipped.
      // Each service API version of the application is removed with the APIs under it.
      for (Iterator<Service_API_Version> versions = ZCServiceAPI.getInstance(applicationId).getServiceAPIVersions(); versions.hasNext();) {
        Long versionId = versions.next().getServiceApiVersionId();
        // For each version, the Service_API rows that point at it are deleted before the
        // Service_API_Version row itself, so children go before their parent.
        ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Service_API", "SERVICE_API_VERSION_ID"), versionId, 0));
        ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Service_API_Version", "SERVICE_API_VERSION_ID"), versionId, 0));
      }
      BackupRestoreUtil.cleanupApp(applicationId,applicationLinkName,clientScopeId);
    }
    catch (Exception e) {
      logger.log(Level.SEVERE,"[ZCP_DEL_SOLN] ERROR WHILE DELETING BOOKINGS APPLICATION",e);
      // After logging, the exception still leaves execute; the finally block removes the input
      // whether the run succeeded or failed.
      throw new RuntimeException(e);
    }
    finally {
        zcSystemSchedule.deleteTaskInput();
    }
  }
  
}
