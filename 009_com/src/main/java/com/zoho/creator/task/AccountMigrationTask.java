/*
 * Runs a workspace migration for one email address taken from the task input, logging the result
 * or any error. It deletes the task input only when a user with that email can be found
 * afterwards.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.user.CreatorUser;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountMigrationTask extends ZCSystemTask {
    private static Logger logger = Logger.getLogger(DoTranslationTask.class.getName());
    @Override
    public void execute(SystemScheduler zcSystemSchedule) {
	String email = "";
        String op="";
        try {
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
            // Only the VALUE of the first input row is read; with no rows the email stays empty.
            email = taskInputIt.hasNext() ? taskInputIt.next().get("VALUE") : email;
            logger.log(Level.SEVERE,"AccountMigrationTask email :: {0,e}",email);
            // The inner catch logs a migration failure without rethrowing, so the run still goes
            // on to the cleanup below.
            try {
                op = ZohoCreatorUtil.migrateWorkspace(null,email);
                logger.log(Level.SEVERE,"AccountMigrationTask Output :: "+op);
            }catch(Exception e) {
                logger.log(Level.SEVERE,"Exception in AccountMigrationTask Schedule :: "+e.getMessage(),e);
            }
        }
        catch(Exception excp) {
            logger.log(Level.SEVERE,"Exception in AccountMigrationTask Schedule :: "+excp.getMessage(),excp);
        }finally {
            try {
                // Deletion depends only on the user lookup and not on whether the migration
                // succeeded; when no user is found, the input rows are kept.
                CreatorUser user = CreatorUser.getUserByEmail(email);
                if(user != null  )
                    zcSystemSchedule.deleteTaskInput();
            }
            catch(Exception e) {
                logger.log(Level.SEVERE, "Exception", e);
            }
        }
    }

}
