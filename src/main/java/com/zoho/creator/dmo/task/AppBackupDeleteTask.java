/*
 * Removes an application's stored backup files when a scheduled deletion task fires. execute reads
 * SCOPEID and APP_ZFS_PATH from the task input and opens CreatorFileAPI for that scope. It then
 * deletes either the single file at the path or, for a .zip path, one derived file per
 * ContentType. Errors are logged and not rethrown, and the task input is removed in finally.
 */
package com.zoho.creator.dmo.task;

import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This task deletes the backup of an 
 * application
 */
public class AppBackupDeleteTask extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(AccountBackupTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) {
       
        String scopeId = null;
        String zfsPath = null;
        try {
            
            Iterator<Map<String, String>> taskInputIter = zcSystemSchedule.getTaskInput();
            while (taskInputIter.hasNext())
            {
                Map<String, String> inputRow = taskInputIter.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");
                // Keys are matched case-sensitively and unknown keys are ignored; a missing key
                // leaves its local null.
                if (varName.equals("SCOPEID"))
                {
                    scopeId = varValue;
                }
                else if (varName.equals("APP_ZFS_PATH"))
                {
                    zfsPath = varValue;
                }
            }
            LOGGER.log(Level.SEVERE,"v3appmigration AppBackupDeleteTask Started and scope id:{0} and zfsPath:{1}",new Object[]{scopeId, zfsPath});
            CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance(scopeId);
            // A .zip path expands into one path per ContentType through
            // BackupRestoreUtil.getV4FilePath. Each path is deleted only if it exists, so absent
            // content types are skipped without error.
            if(zfsPath.endsWith(".zip")){
                for (AppBackupRestoreEnums.ContentType backupType : AppBackupRestoreEnums.ContentType.values()) {
                    String v4ZfsFilePath = BackupRestoreUtil.getV4FilePath(zfsPath, backupType);
                    if(creatorFileAPI.doesFileExist(v4ZfsFilePath)) {
                        creatorFileAPI.deleteFile(v4ZfsFilePath);
                    }
                }
            }
            else if(creatorFileAPI.doesFileExist(zfsPath)) {
                creatorFileAPI.deleteFile(zfsPath);
            }
            
        } catch (Exception exep) {
          // The scope id is included so the failing storage scope can be identified from the log.
          String excepMsg = "v3appmigration error Exception occurred while deleting backup :: Scope Id :: " + scopeId +" and Exception Message :: "+exep.getMessage();
          LOGGER.log(Level.SEVERE, excepMsg, exep);
        }
        finally {
            try 
            {
                zcSystemSchedule.deleteTaskInput();
            }
            catch (Exception ex) 
            {
                  LOGGER.log(Level.SEVERE,"v3appmigration error "+ex.getMessage(),ex);
            }
        }
        // Logged after finally, so it appears on success and on a caught failure.
        LOGGER.log(Level.SEVERE,"v3appmigration AppBackupDeleteTask Ended");
    
    }
}
