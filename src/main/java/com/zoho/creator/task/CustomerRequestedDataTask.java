/*
 * Runs a scheduled deletion of a stored customer-requested data file. Task input supplies a scope
 * id and hash key. These build a CustomerRequestedDataAssist, which returns the file details. When
 * a zfsFileId is present, the file is deleted permanently from the file store for that scope and
 * the stored details are removed. Errors are only logged, and the task input is cleared
 * afterwards.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.cassandra.cql.CustomerRequestedDataAssist;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CustomerRequestedDataTask extends ZCSystemTask
{
   private static final Logger LOGGER = Logger.getLogger(CustomerRequestedDataTask.class.getName());

   @Override
   public void execute(SystemScheduler zcSystemSchedule)
   {
      String hashKey = null;
      Long scopeId = null;
      JSONObject zfsFileDetails = null;
      Long scheduleId = null; 
      try
      {
         // The schedule id is read before any step that can fail, so the catch and finally logs
         // can name it.
         scheduleId = zcSystemSchedule.getScheduleId();
         // All rows are gathered into one map first; a repeated KEY keeps its last VALUE.
         Map<String, String> variables = new HashMap<>();
         Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
         while (taskInputIt.hasNext())
         {
            Map<String, String> inputRow = taskInputIt.next();
            String varName = inputRow.get("KEY");
            String varValue = inputRow.get("VALUE");
            variables.put(varName, varValue);
         }

         // A missing SCOPEID gives Long.parseLong a null, which throws NumberFormatException; that
         // is caught below and only logged.
         scopeId = Long.parseLong(variables.get("SCOPEID"));
         hashKey = variables.get("HASHKEY");
         CustomerRequestedDataAssist crdAssist = new CustomerRequestedDataAssist(scopeId, hashKey);
         zfsFileDetails = crdAssist.retriveFileDetails();
         if (zfsFileDetails.has("zfsFileId"))
         {
            // The file API instance is picked from the connection name SpaceUtil.zfsToConnect
            // returns for this scope id.
            CreatorFileAPI zfileapi = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(scopeId.toString()));
            long zfsFileId = zfsFileDetails.getLong("zfsFileId");
            boolean isFileDeleted = zfileapi.deleteFilePermanently(zfsFileId);
            if (!isFileDeleted)
            {
               LOGGER.log(Level.SEVERE, "CustomerRequestedData :: Error while deleting file in ZFS for the fileId :: {0}", new Object[]
               {
                  zfsFileId
               });
            }
            // The stored file details are deleted even when the permanent delete returned false;
            // that case leaves only the log line above as a trace.
            crdAssist.deleteFileDetails();
         }
         else
         {
            LOGGER.log(Level.SEVERE, "CustomerRequestedData :: Exception file already deleted for the scheduleId :: {0}", new Object[]
            {
               scheduleId
            });
         }
      }
      catch (Exception e)
      {
         // Failures are logged and not rethrown, so the scheduler sees this run end normally.
         LOGGER.log(Level.SEVERE, "CustomerRequestedData :: Error while deleting schedule :: " + scheduleId, e);
      }
      finally
      {
         try
         {
            zcSystemSchedule.deleteTaskInput();
         }
         catch (Exception e)
         {
            LOGGER.log(Level.SEVERE, "CustomerRequestedData :: Error while deleting schedule entries for the scheduleId :: " + scheduleId, e);
         }
      }
   }
}
