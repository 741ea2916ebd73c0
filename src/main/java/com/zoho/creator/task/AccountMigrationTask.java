/*
 * Migrates the workspace of one user, identified by email, and clears the task input once that
 * user can be found. Only the VALUE of the first input row is used as the email, whatever its key.
 * Migration errors are logged and never rethrown.
 */
package com.zoho.creator.task;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountMigrationTask extends ZCSystemTask{
    private static Logger logger=Logger.getLogger(DoTranslationTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule){
    	String email = "";
    	String op = "";
        try{
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
            while (taskInputIt.hasNext()) {
                Map<String, String> inputRow = taskInputIt.next();
                email=inputRow.get("VALUE");
                break;
            }
            logger.log(Level.SEVERE,"AccountMigrationTask email :: {0,e}",email);
            try {
                op = ZohoCreatorUtil.migrateWorkspace(null, email);
                logger.log(Level.SEVERE,"AccountMigrationTask Output :: "+op);
            }catch(Exception e) {
            	logger.log(Level.SEVERE, "Exception in AccountMigrationTask Schedule :: "+e.getMessage(),e);
            }
        }catch(Exception excp){
        	logger.log(Level.SEVERE,"Exception in AccountMigrationTask Schedule :: "+excp.getMessage(), excp);
        }finally {
        	try {
        		// The input is deleted only when a lookup by the email returns a user. Otherwise
        		// the rows stay in place, and a lookup error is only logged.
        		CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
        		if(user != null) {
        			zcSystemSchedule.deleteTaskInput();
        		}
        	}catch(Exception e){
            	logger.log(Level.SEVERE, "Exception" , e);
            }
        }
    }
}
