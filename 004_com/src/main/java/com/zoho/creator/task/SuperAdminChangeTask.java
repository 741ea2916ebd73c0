/*
 * Runs a scheduled super-admin change for one space: it reads the space id, the new admin email
 * and an operation flag from the task input, then moves space ownership from the old admin to the
 * new one. Along the way it closes any other space the new admin owned and updates the default and
 * shared workspace records. For migrated accounts it also runs an extra update, whose text goes
 * into the report. On success or failure a report mail goes to the team address, and the task
 * input is deleted afterwards.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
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

public class SuperAdminChangeTask extends ZCSystemTask 
{
	private static final Logger LOGGER = Logger.getLogger(SuperAdminChangeTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) 
	{
		Long scopeId = null;
		String newAdminEmailId = null;
		String mailContent="";
		String zfsMigrationContent ="";
		String oldAdminEmail ="";
		boolean operation = false;
		String mail_subject = AccountProfile.getSubjectAppendStr()+"[Admin operation] - Super Admin Change Migration";
		try {
			// Each input row holds a KEY and a VALUE; unrecognised keys are ignored, and a
			// repeated key keeps its last value.
			Iterator<Map<String,String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext())
			{
				Map<String,String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if(varName.equals("SCOPEID"))
				{
					scopeId=Long.valueOf(varValue);
				}
				if(varName.equals("NEWADMINEMAIL"))
				{
					newAdminEmailId= varValue;
				}
				if(varName.equals("OPERATION"))
				{
					// Only the exact, case-sensitive string "true" sets the flag; any other value,
					// or a missing row, leaves it false, which the report labels Swap Admin.
					operation = varValue.equals("true")?true:false;
				}
			}
			// Read before any mapping changes, so it still names the outgoing admin when the
			// mappings are rewritten below.
			Long oldAdminZuid = SpaceUtil.getAdminZuidForSpaceId(scopeId);
			CreatorUser newAdminUser = CreatorUser.getUserByEmail(newAdminEmailId);
			if(newAdminUser != null)
			{
				Long newAdminZuid = newAdminUser.getZUID();
				// Looked up before updateMyUserForAdminChange runs, so the report shows the admin
				// as it was before the change.
				oldAdminEmail = AppCreatorUtil.getEmailFromZuid(SpaceUtil.getAdminZuidForSpaceId(scopeId));
				ZohoCreatorUtil.updateMyUserForAdminChange(scopeId, newAdminEmailId,operation);
				PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
				ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserID(pmmb.getCreatorUserIdByZid(scopeId));
				if(zidDetails != null && zidDetails.getIsMigratedAccount())
				{
					zfsMigrationContent  = ZohoCreatorUtil.zfsUpdateForOrgMigratedAccount(scopeId, newAdminZuid.toString());
				}
				// If the new admin already owns another space, its mapping is removed and that org
				// closed before the new admin is mapped to scopeId.
				Long ownSpaceId = SpaceUtil.getSpaceIdForAdminZuid(newAdminZuid);
				if(ownSpaceId != null && !ownSpaceId.equals(scopeId))
				{
					// The user record for the other space is removed only when the workspace check
					// returns 1; the mapping removal and the org closure happen either way.
					if(SpaceUtil.isWorkspaceCreated(newAdminZuid) == 1)
					{
						ZohoCreatorUtil.removeUserOfForScopeId(ownSpaceId, newAdminZuid);
					}
					SpaceUtil.delZuidSpaceidMapping(newAdminZuid);
					SpaceUtil.closeServiceOrg(ownSpaceId);
				}
				// With no admin mapped to scopeId, none of the remapping or workspace steps run;
				// the result line in the mail depends only on whether the new user was found.
				if( oldAdminZuid != null ) 
				{
					SpaceUtil.delZuidSpaceidMapping(oldAdminZuid);
					SpaceUtil.insertZuidSpaceidMapping(newAdminZuid, scopeId);
					// In the swap case the outgoing admin stays in the org as a member with role
					// value 4 and status InActive.
					if(operation == false) {
						SpaceUtil.addOrUpdateServiceOrgMember(scopeId, oldAdminZuid, 4 , "InActive");
					}
					Long newAdminDefaultWorkspace = SpaceUtil.getDefaultWorkspace(newAdminZuid);
					// If the new admin has no default workspace, scopeId's screen name becomes it;
					// a different one is replaced; one already equal to scopeId is left as it is.
					if(newAdminDefaultWorkspace == null)
					{
						SpaceUtil.insertDefaultWorkspace(newAdminZuid, SpaceUtil.getScreenNameFromZid(scopeId));
					}
					else if(newAdminDefaultWorkspace != null && !newAdminDefaultWorkspace.equals(scopeId))
					{
						SpaceUtil.updateDefaultWorkspace(newAdminZuid, SpaceUtil.getScreenNameFromZid(scopeId));
					}
					SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
					sharedWorkSpaceApi.insertWorkspaceForZohoUser(newAdminZuid, scopeId);
				}
			}
			String params = "Params:\n\t ScopeID : "+ scopeId+"\n\t OldAdminEmail : "+oldAdminEmail+"\n\t NewAdminEmail : "+newAdminEmailId+"\n\t Opreation : "+(operation?"Update Admin":"Swap Admin");
			mailContent = "Admin operation details.\n\n";
			mailContent+= params+"\n";
			mailContent+= zfsMigrationContent+"\n";
			mailContent+="\n\n\n"+"Result    :    "+(newAdminUser != null ? "Super Admin Changed Successfully" : "Super Admin not changed, no user found for new admin email");
			// Runs even when no new user was found, checking scopeId against the old admin; any
			// entries it returns are added to the mail under a tag.
			List<String> corruptedConnectionDet =  ZohoCreatorUtil.isConnectionDetailsPresent(scopeId, oldAdminZuid);
			if(!corruptedConnectionDet.isEmpty())
			{
				mailContent+="\n[INTEGRATED_SERVICES_CORRUPTION_SUPER_ADMIN_CHANGE] CONNECTION_DETAILS :: "+corruptedConnectionDet.toString();
			}
			SendMailUtil.sendCreatorTeamMails(DataModelConstants.MAILAPIEMAIL_KEY, PropertiesUtil.ZCProperties.get("creatorTeamMailId"),null,mail_subject,mailContent,null,"Team",null);
		} catch(Throwable ex) {
				LOGGER.log(Level.SEVERE,"Exception occured on executing SuperAdminChangeSchedule - "+ex.getMessage(),ex);
				String params = "Params:\n\t ScopeID : "+ scopeId+"\n\t OldAdminEmail : "+oldAdminEmail+"\n\t NewAdminEmail : "+newAdminEmailId+"\n\t Opreation : "+(operation?"Update Admin":"Swap Admin");
				mailContent = "Admin operation details.\n\n";
				mailContent+= params +"\n";
				mailContent+= zfsMigrationContent+"\n";
				mailContent+=ex.getMessage();
				mailContent+="\n\n\n"+"Result    :   Exception occured while Super Admin Change";
				SendMailUtil.sendCreatorTeamMails(DataModelConstants.MAILAPIEMAIL_KEY, PropertiesUtil.ZCProperties.get("creatorTeamMailId"),null,mail_subject,mailContent,null,"Team",null);
				// Rethrows after the failure mail so the scheduler sees the run as failed; the
				// finally block still deletes the input.
				throw new RuntimeException();
			}finally
			{
				try
				{
					// Deleted on every outcome so the same input is not run again; a failure here
					// is only logged, so it does not replace the exception from the catch.
					zcSystemSchedule.deleteTaskInput();
				}
				catch(Exception e)
				{
					LOGGER.log(Level.SEVERE,"Exception occured on deleting SuperAdminChangeSchedule - ",e);
				}
			}
        }

}
