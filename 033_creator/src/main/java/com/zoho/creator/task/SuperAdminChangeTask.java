/*
 * Reassigns the super admin of one space, read from the SCOPEID, NEWADMINEMAIL and OPERATION task
 * input rows, to the user found by that email. It updates user records, runs a zfs update for
 * migrated accounts and closes any space the new admin already owns. It then moves the
 * zuid-to-space mapping from the old admin to the new one and points the new admin's default and
 * shared workspace at the space. A report mail goes to the team address both on success and on any
 * throwable, and the task input is deleted in finally whatever the outcome.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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

public class SuperAdminChangeTask extends ZCSystemTask{

	private static final Logger LOGGER=Logger.getLogger(SuperAdminChangeTask.class.getName());
	@Override
	public void execute(SystemScheduler zcSystemSchedule){
		// These are declared outside the try so that the catch block can report whatever values
		// were parsed before a failure.
		Long scopeId = null;
		String newAdminEmailId = null;
		String mailContent = "";
		String zfsMigrationContent = "";
		String oldAdminEmail = "";
		boolean operation = false;
		String mail_subject = AccountProfile.getSubjectAppendStr()+ "[Admin operation] - Super Admin Change Migration";
		try
		{
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");

				if (varName.equals("SCOPEID")) {
					scopeId = Long.valueOf(varValue);
				}
				if (varName.equals("NEWADMINEMAIL")) {
					newAdminEmailId = varValue;
				}
				if(varName.equals("OPERATION")){
					// Only the exact string "true" gives true (Update Admin); any other value,
					// such as "True", gives false (Swap Admin).
					operation = varValue.equals("true")?true:false;
				}
			}
			// The old admin's zuid is read before any mapping changes, because the mapping is
			// deleted further down and the connection check after the mail body still needs this
			// zuid.
			Long oldAdminZuid = SpaceUtil.getAdminZuidForSpaceId(scopeId);
			CreatorUser newAdminUser = CreatorIAMUtil.getUserByEmailId(newAdminEmailId);
			// When no user matches the email, every reassignment step is skipped, yet the success
			// mail below is still sent.
			if(newAdminUser != null)
			{
				Long newAdminZuid = newAdminUser.getZuid();
				oldAdminEmail = AppCreatorUtil.getEmailFromZuid(SpaceUtil.getAdminZuidForSpaceId(scopeId));
				ZohoCreatorUtil.updateMyUserForAdminChange(scopeId, newAdminEmailId, operation);
				PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
				ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(pmmb.getCreatorUserIdByZid(scopeId));
				if(zidDetails != null && zidDetails.getIsMigratedAccount()){
					// The returned text is appended to the report mail, in both the success and
					// failure branches.
					zfsMigrationContent = ZohoCreatorUtil.zfsUpdateForOrgMigratedAccount(scopeId, newAdminZuid.toString());
				}
				// If the new admin already administers a space of their own, they are removed from
				// it when the workspace flag is 1, and its mapping is dropped and its org closed,
				// before they are mapped to scopeId.
				Long ownSpaceId = SpaceUtil.getSpaceIdForAdminZuid(newAdminZuid);
				if(ownSpaceId != null)
				{
					if(SpaceUtil.isWorkspaceCreated(newAdminZuid) == 1)
					{
						ZohoCreatorUtil.removeUserOfForScopeId(ownSpaceId,newAdminZuid);
					}
					SpaceUtil.delZuidSpaceidMapping(newAdminZuid);
					SpaceUtil.closeServiceOrg(ownSpaceId);
				}
				// The mapping moves only when the space had a recorded admin; with a null old
				// admin, the new admin is not mapped to scopeId.
				if(oldAdminZuid != null)
				{
					SpaceUtil.delZuidSpaceidMapping(oldAdminZuid);
					SpaceUtil.insertZuidSpaceidMapping(newAdminZuid, scopeId);
					// In swap mode (operation false) the old admin is kept in the org with role
					// value 4 and status InActive; in update mode no such call is made.
					if(!operation)
					{
						SpaceUtil.addOrUpdateServiceOrgMember(scopeId, oldAdminZuid, 4, "InActive");
					}
					Long newAdminDefaultWorkspace = SpaceUtil.getDefaultWorkspace(newAdminZuid);
					// If there is no default workspace, one is inserted. If it points to a
					// different id, it is updated. If it already equals scopeId, it is left
					// unchanged.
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
			String params = "Params:\n\t ScopeID : "+scopeId+"\n\t OldAdminEmail : "+oldAdminEmail+"\n\t NewAdminEmail : "+newAdminEmailId+"\n\t Opreation : "+(operation==true?"Update Admin":"Swap Admin");
			mailContent = "Admin operation details.\n\n";
			mailContent += params +"\n";
			mailContent += zfsMigrationContent+"\n";
			mailContent += "\n\n\nResult    :    Super Admin Changed Successfully";
			// This check runs on every successful run, including when no user was found, and a
			// non-empty result is appended under the corruption tag.
			List<String> corruptedConnectionDet = ZohoCreatorUtil.isConnectionDetailsPresent(scopeId, oldAdminZuid);
			if (!(corruptedConnectionDet.isEmpty())) {
				mailContent += "\n[INTEGRATED_SERVICES_CORRUPTION_SUPER_ADMIN_CHANGE] CONNECTION_DETAILS :: "+corruptedConnectionDet.toString();
			}
			SendMailUtil.sendCreatorTeamMails(DataModelConstants.mailApiEmailKey, PropertiesUtil.ZCProperties.get("creatorTeamMailId"),null, mail_subject,mailContent,null,"Team",null);

		}
		catch(Throwable ex)
		{
			// Catching Throwable means errors are reported by mail too; the RuntimeException
			// thrown afterwards marks the run as failed, and finally still runs.
			LOGGER.log(Level.SEVERE, "Exception occured on executing SuperAdminChangeSchedule - "+ex.getMessage(),ex);
			String params = "Params:\n\t ScopeID : "+scopeId+"\n\t OldAdminEmail : "+oldAdminEmail+"\n\t NewAdminEmail : "+newAdminEmailId+"\n\t Opreation : "+(operation==true?"Update Admin":"Swap Admin");
			mailContent = "Admin operation details.\n\n";
			mailContent += params +"\n";
			mailContent += zfsMigrationContent+"\n";
			mailContent +=ex.getMessage();
			mailContent += "\n\n\nResult    :   Exception occured while Super Admin Change";
			SendMailUtil.sendCreatorTeamMails(DataModelConstants.mailApiEmailKey, PropertiesUtil.ZCProperties.get("creatorTeamMailId"),null, mail_subject,mailContent,null,"Team",null);
			throw new RuntimeException();
		}
		finally {
			try {
				// A failure to delete the input is only logged, so it does not hide the outcome of
				// the try or catch.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception occured on deleting SuperAdminChangeSchedule - ", e);
			}
		}
	}
}
