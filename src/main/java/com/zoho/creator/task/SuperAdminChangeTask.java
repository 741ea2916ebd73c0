/*
 * Reassigns a scope's super admin to the user found by email, using KEY/VALUE rows read from the
 * scheduler's task input. execute reads SCOPEID, NEWADMINEMAIL and OPERATION first. It then
 * updates user records, runs the ZFS step for migrated accounts, detaches any other space the new
 * admin owns, and moves the zuid-to-space mapping and the account row to the new admin. A summary
 * mail goes to the team address on success and on failure, and a failure is rethrown after the
 * mail. The task input is deleted in finally in every case.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SuperAdminChangeTask extends ZCSystemTask {
	
	private static final Logger LOGGER 	= Logger.getLogger(SuperAdminChangeTask.class.getName());
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		
		Long scopeId				 	= null;
		String newAdminEmailId	= null;
		// These are declared outside the try so that the catch block can still report whatever
		// values were gathered before the failure.
		String mailContent 			= "";
		String zfsMigrationContent  = "";
		String oldAdminEmail 	  	= "";
		// Only the exact string "true" sets this; the mails label true as "Update Admin" and false
		// as "Swap Admin".
		boolean operation			= false;
		String mail_subject			= AccountProfile.getSubjectAppendStr() + "[Admin operation] - Super Admin Change Migration";
		
		try {
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
	
			// Keys that are not recognised are ignored, and a repeated key overwrites its earlier
			// value, so the last row wins.
			while(taskInputIt.hasNext()) {
				
				Map<String, String> inputRow = taskInputIt.next();
				String varName	= inputRow.get("KEY");
				String varValue	= inputRow.get("VALUE");
				
				if( varName.equals("SCOPEID") ) {
					scopeId = Long.valueOf(varValue);
				}
				
				if( varName.equals("NEWADMINEMAIL") ) {
					newAdminEmailId = varValue;
				}
				
				if( varName.equals("OPERATION") ) {
					operation = varValue.equals("true");
				}
			}
			// This is read before any mapping changes, so it still names the previous admin when
			// its mapping is deleted below and when connections are checked after the change.
			Long oldAdminZuid = SpaceUtil.getAdminZuidForSpaceId(scopeId);
			CreatorUser newAdminUser = CreatorUser.getUserByEmail(newAdminEmailId);
			// When no user matches the email, nothing is changed, but the mail still goes out with
			// a "not changed" result.
			if(newAdminUser != null)
			{
				Long newAdminZuid = newAdminUser.getZUID();
				oldAdminEmail = AppCreatorUtil.getEmailFromZuid(SpaceUtil.getAdminZuidForSpaceId(scopeId));
				ZohoCreatorUtil.updateMyUserForAdminChange(scopeId, newAdminEmailId, operation);
				
				PublicUserMetaManagerBean pmmb 		= PublicUserMetaManagerBeanImpl.getInstance();
				ZIDDetails zidDetails 		 		= pmmb.getZIDDetailsByCreatorUserID( pmmb.getCreatorUserIdByZid( scopeId ) );
				
				// Only migrated accounts get the ZFS update, and the text it returns is added to
				// the mail.
				if( ( zidDetails != null ) && ( zidDetails.getIsMigratedAccount() ) ) {
					zfsMigrationContent = ZohoCreatorUtil.zfsUpdateForOrgMigratedAccount(scopeId, newAdminZuid.toString());
				}

				Long ownSpaceId = SpaceUtil.getSpaceIdForAdminZuid(newAdminZuid);
				
				// If the new admin already owns another space, that space is detached and closed before
				// the admin takes over this scope.
				if(ownSpaceId != null && !ownSpaceId.equals(scopeId)) {
					// The new admin's user-of entry for the old space is removed only when
					// isWorkspaceCreated returns 1.
					if (SpaceUtil.isWorkspaceCreated(newAdminZuid)==1) {
						ZohoCreatorUtil.removeUserOfForScopeId(ownSpaceId,newAdminZuid);
					}
					SpaceUtil.delZuidSpaceidMapping(newAdminZuid);
					SpaceUtil.closeServiceOrg(ownSpaceId);
				}
				
				// Without an old admin zuid, the user update and ZFS step above have already run,
				// but no remapping happens.
				if(oldAdminZuid != null) {
					SpaceUtil.delZuidSpaceidMapping(oldAdminZuid);
					SpaceUtil.insertZuidSpaceidMapping(newAdminZuid, scopeId);

					// On a swap, the old admin stays as a service org member, passed 4 and
					// "InActive"; on an update, this call is skipped.
					if(!operation) {
						SpaceUtil.addOrUpdateServiceOrgMember(scopeId, oldAdminZuid, 4, "InActive");
					}

					// The default workspace is set to this scope's screen name: it is inserted
					// when absent, updated when it points at another scope, and left as is when it
					// already matches.
					Long newAdminDefaultWorkspace = SpaceUtil.getDefaultWorkspace(newAdminZuid);
					if(newAdminDefaultWorkspace == null) {
						SpaceUtil.insertDefaultWorkspace(newAdminZuid,  SpaceUtil.getScreenNameFromZid(scopeId));
					} else if(newAdminDefaultWorkspace != null && !newAdminDefaultWorkspace.equals(scopeId)) {
						SpaceUtil.updateDefaultWorkspace(newAdminZuid,  SpaceUtil.getScreenNameFromZid(scopeId));
					}

					UserOf newAdminUserOf = new UserOf(newAdminZuid);
					newAdminUserOf.insertUserOfZid(scopeId);

					UpdateQuery zcAccountZuidUpdQuery = new UpdateQueryImpl("ZC_Account_ZUID");
					zcAccountZuidUpdQuery.setUpdateColumn("ZOHO_ACCOUNT_ID", newAdminZuid);						
					AppCreatorUtil.getPersistence().update(zcAccountZuidUpdQuery);
				}
			}
			
			String params = "Params:\n" + "\t ScopeID : " + scopeId + "\n" + "\t OldAdminEmail : "+ oldAdminEmail +"\n" + "\t NewAdminEmail : "+ newAdminEmailId +"\n"  + "\t Opreation : "+ (operation ? "Update Admin" : "Swap Admin");
			mailContent	= "Admin operation details." + "\n\n";
			mailContent	+= params+"\n";
			mailContent	+= zfsMigrationContent+"\n";
			
			mailContent +="\n\n\nResult    :    " + (newAdminUser != null ? "Super Admin Changed Successfully" : "Super Admin not changed, no user found for new admin email");
			
			  // This check runs even when no new admin was found. A non-empty result is appended
			  // under a fixed tag line so it can be searched for in mail.
			  List<String> corruptedConnectionDet =  ZohoCreatorUtil.isConnectionDetailsPresent(scopeId,oldAdminZuid);
			  if(!corruptedConnectionDet.isEmpty()) {
				  mailContent += "\n[INTEGRATED_SERVICES_CORRUPTION_SUPER_ADMIN_CHANGE] CONNECTION_DETAILS :: "+corruptedConnectionDet.toString();
			  }
			  
			SendMailUtil.sendCreatorTeamMails(DataModelConstants.MAILAPIEMAIL_KEY, PropertiesUtil.ZCProperties.get("creatorTeamMailId"), null,  mail_subject, mailContent,null,"Team",null);
		} catch(Throwable ex) {
			LOGGER.log(Level.SEVERE, "Exception occured on executing SuperAdminChangeSchedule - "+ex.getMessage(),ex);
			String params = "Params:\n" + "\t ScopeID : " + scopeId + "\n" + "\t OldAdminEmail : "+ oldAdminEmail +"\n"+ "\t NewAdminEmail : "+ newAdminEmailId +"\n"  + "\t Opreation : "+ (operation ? "Update Admin" : "Swap Admin");
			mailContent	= "Admin operation details." + "\n\n";
			mailContent	+= params+"\n";
			mailContent	+= zfsMigrationContent+"\n";
			
			mailContent += ex.getMessage();
			mailContent += "\n\n\nResult    :   Exception occured while Super Admin Change";
			SendMailUtil.sendCreatorTeamMails(DataModelConstants.MAILAPIEMAIL_KEY, PropertiesUtil.ZCProperties.get("creatorTeamMailId"), null,  mail_subject, mailContent,null,"Team",null);
			// The exception is rethrown without a cause after the mail is sent, so the scheduler
			// sees a failure while the details live only in the log and the mail.
			throw new RuntimeException();
		} finally {
			try {
				// A failure here is only logged, so it does not replace an exception already
				// propagating from the catch block.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception occured on deleting SuperAdminChangeSchedule - ", e);
			}
		}
	}

}
