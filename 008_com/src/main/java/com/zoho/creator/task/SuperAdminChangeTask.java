/*
 * Runs as a scheduled system task that moves a space's super admin role to the user with a given
 * email and mails a report of the outcome to the team address from configuration. The SCOPEID,
 * NEWADMINEMAIL and OPERATION inputs are read first, and the change runs only when the email
 * resolves to a user. Accounts flagged as migrated first go through zfsUpdateForOrgMigratedAccount
 * and have the flag cleared. The report is sent on success, when no user is found, and on any
 * exception; after an exception the task also rethrows. Task inputs are deleted on every path.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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

public class SuperAdminChangeTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(SuperAdminChangeTask.class.getName());

	public void execute(SystemScheduler zcSystemSchedule) {
		Long scopeId = null;
		String newAdminEmailId = null;
		String mailContent="";
		String zfsMigrationContent = "";
		String oldAdminEmail="";
		// OPERATION is true only for the exact string "true"; in the report, true reads "Update
		// Admin" and false reads "Swap Admin".
		boolean operation=false;
		String mail_subject = AccountProfile.getSubjectAppendStr()+"[Admin operation] - Super Admin Change Migration";
		try{
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext()){
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				// Separate ifs rather than else-if, so each row is tested against all three keys;
				// unknown keys are ignored.
				if(varName.equals("SCOPEID"))
				{
					scopeId = Long.valueOf(varValue);
				}
				if(varName.equals("NEWADMINEMAIL"))
				{
					newAdminEmailId = varValue;
				}
				if(varName.equals("OPERATION"))
				{
					operation = varValue.equals("true");
				}
			}
			// The old admin zuid is captured before the change, so the connection-details check
			// further down still looks at the previous admin.
			Long oldAdminZuid = SpaceUtil.getAdminZuidForSpaceId(scopeId);
			CreatorUser newAdminUser = CreatorIAMUtil.getUserByEmailId(newAdminEmailId);
	    	ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", String.valueOf(scopeId));
			if(newAdminUser != null)
			{
				Long newAdminZuid = newAdminUser.getZuid();
	    		oldAdminEmail = AppCreatorUtil.getEmailFromZuid(SpaceUtil.getAdminZuidForSpaceId(scopeId));
	    		PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
				Long creatorUserId = pmmb.getCreatorUserIdByZid(scopeId);
				ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(creatorUserId);
				// The text returned by the zfs step is kept for the report. The flag is then set
				// to false in Account_Properties, and the space cache is cleared so later reads
				// see the new value.
				if (zidDetails != null && zidDetails.getIsMigratedAccount()) {
					zfsMigrationContent = ZohoCreatorUtil.zfsUpdateForOrgMigratedAccount(scopeId, newAdminZuid);

					UpdateQuery updateQuery = new UpdateQueryImpl("Account_Properties");
					updateQuery.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), creatorUserId, 0));
					updateQuery.setUpdateColumn("IS_MIGRATED_ACCOUNT", false);
					PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(updateQuery);
					SpaceUtil.clearCache(scopeId);
	    		 }
				// Runs after the migrated-account update, so the change sees the flag already
				// cleared.
				zohoCreatorBean.superAdminChangeProcess(scopeId, newAdminEmailId,operation);
			}
			// Runs only when a new admin user was found.
			if(newAdminUser != null && zohoCreatorBean.getIsFeatureEnabled(607)){
				zohoCreatorBean.disablePortalZohoFedOnChangeOwner();		
			}
			String params = "Params:\n\t ScopeID : "+scopeId+"\n\t OldAdminEmail : "+oldAdminEmail+"\n\t NewAdminEmail : "+newAdminEmailId+"\n\t Opreation : "+(operation?"Update Admin":"Swap Admin");
			mailContent = "Admin operation details.\n\n";
			mailContent+=params+"\n";
			mailContent+=zfsMigrationContent+"\n";
			mailContent+="\n\n\nResult    :    "+(newAdminUser != null ? "Super Admin Changed Successfully" : "Super Admin Not Changed - No user found for NewAdminEmail");

			// A non-empty list means connection details tied to the old admin zuid were found;
			// they are appended to the report.
			List<String> corruptedConnectionDet = ZohoCreatorUtil.isConnectionDetailsPresent(scopeId, oldAdminZuid);
			if(!corruptedConnectionDet.isEmpty()) {
				mailContent+="\n[INTEGRATED_SERVICES_CORRUPTION_SUPER_ADMIN_CHANGE] CONNECTION_DETAILS :: "+corruptedConnectionDet.toString();
			}

			SendMailUtil.sendCreatorTeamMails(DataModelConstants.mailApiEmailKey, PropertiesUtil.ZCProperties.get("creatorTeamMailId"), null, mail_subject, mailContent, null, "Team", null);

		}catch(Throwable ex)
		{
			// The failure report repeats whatever parameters were read before the error, with
			// values not yet set left null or empty. A RuntimeException then signals failure to
			// the scheduler, and the original exception appears only in the log and the mail.
			LOGGER.log(Level.SEVERE,"Exception occured on executing SuperAdminChangeSchedule - "+ex.getMessage(),ex);
			String params = "Params:\n\t ScopeID : "+scopeId+"\n\t OldAdminEmail : "+oldAdminEmail+"\n\t NewAdminEmail : "+newAdminEmailId+"\n\t Opreation : "+(operation?"Update Admin":"Swap Admin");
			mailContent = "Admin operation details.\n\n";
			mailContent+=params+"\n";
			mailContent+=zfsMigrationContent+"\n";
			mailContent+=ex.getMessage();
			mailContent+="\n\n\nResult    :   Exception occured while Super Admin Change";
			SendMailUtil.sendCreatorTeamMails(DataModelConstants.mailApiEmailKey, PropertiesUtil.ZCProperties.get("creatorTeamMailId"), null, mail_subject, mailContent, null, "Team", null);
			throw new RuntimeException();
		}finally{
			// Task inputs are deleted on every path; a deletion error is only logged.
			try {
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception occured on deleting SuperAdminChangeSchedule - ", e);
			}
		}
	}

}
