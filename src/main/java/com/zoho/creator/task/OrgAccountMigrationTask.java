/*
 * Finishes an organisation account migration for one scope id taken from the task input. execute
 * resolves the owner ZUID and refuses scopes that are not org-migrated or that are personal
 * accounts. It then runs the ZFS update, clears IS_MIGRATED_ACCOUNT for the scope's account
 * properties, clears the space cache and mails a report to the team address. On any failure it
 * mails the parameters gathered so far with the exception and rethrows; the task input is deleted
 * in either case.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OrgAccountMigrationTask extends ZCSystemTask {
	
	private static final Logger LOGGER = Logger.getLogger(OrgAccountMigrationTask.class.getName());
		
		@Override
		public void execute(SystemScheduler zcSystemSchedule) throws Exception {
			LOGGER.log(Level.SEVERE, "[Org Account Migration] :: Schedule started");
			
			String mail_subject = AccountProfile.getSubjectAppendStr()+"[Admin operation] - Org Account Migration Task";
			String mailContent = "";
			// These start as 0 and empty so the failure mail can always print them, even when the
			// failure comes before they are set.
			Long scopeId = 0L;
			Long zuid = 0L;
			String zfsMigrationContent = "";	
			try {
				Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
				while(taskInputIt.hasNext()) {
					Map<String, String> inputRow = taskInputIt.next();
					if(inputRow.get("KEY").equals("SCOPEID")) {
						scopeId = Long.valueOf(inputRow.get("VALUE"));
					}
				}
				
				zuid = AppCreatorUtil.getOwnerZuid(scopeId);
				LOGGER.log(Level.SEVERE,"[Org Account Migration] :: Scope Id : {0}, ZUID : {1}", new Object[] {scopeId, zuid});
				
				// Aborts unless both ids are non-null, the scope counts as org-migrated and it is
				// not a personal account; both account checks run through the Public biter.
				if(! Objects.nonNull(scopeId) || ! Objects.nonNull(zuid) || ! MangoBean.newBiter("Public").bite(LuckyLambdas.rethrow(MigrationUtil::isOrgMigratedAccount), String.valueOf(scopeId)) || MangoBean.newBiter("Public").bite(LuckyLambdas.rethrow(MigrationUtil::isPersonalAccount), String.valueOf(scopeId))) {	
					throw new Exception("[Org Account Migration] :: Scope Id or ZUID is NUll");
				}
				
				// The returned text is used only in the mail bodies; if this step fails, the
				// failure mail shows it empty.
				zfsMigrationContent = ZohoCreatorUtil.zfsUpdateForOrgMigratedAccount(scopeId, zuid.toString());
				
				PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
				UpdateQuery updateQuery = new UpdateQueryImpl("Account_Properties");
				// The join reaches Account_Properties through Creator_Zids, so only rows whose ZID
				// is this scope and whose ZC_ACCOUNT_ID is the current account get the flag
				// cleared.
				updateQuery.addJoin(new Join("Account_Properties", "Creator_Zids", new String[]{"SPACE_ID_CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, Join.INNER_JOIN));
				updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Creator_Zids", "ZID"), scopeId, 0).and(ZCCriteria.get(Column.getColumn("Creator_Zids", "ZC_ACCOUNT_ID"), publicUserMetaManagerBean.getZCAccountID(), 0)));
				updateQuery.setUpdateColumn("IS_MIGRATED_ACCOUNT", Boolean.FALSE);		
				PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(updateQuery);		
				
				// Cleared after the update so later space lookups for this scope read the new flag
				// instead of cached data.
				SpaceUtil.clearCache(scopeId);
				
				mailContent = "Params :"
    					+ "\n\t Scope Id : "+scopeId
    					+ "\n\tZUID : "+zuid
    					+"\n\tZFS Migration Content :"+zfsMigrationContent;
				SendMailUtil.sendCreatorTeamMails(DataModelConstants.mailApiEmailKey, (String)PropertiesUtil.ZCProperties.get("creatorTeamMailId")
                                , null, mail_subject, mailContent, null, "Team", null);
				
				LOGGER.log(Level.SEVERE, "[Org Account Migration] :: Task Execution Completed");
			}
			catch(Exception e) {
				
				LOGGER.log(Level.SEVERE, "[Org Account Migration] :: Exception occurred while executing OrgAccountMigrationTask - "+e.getMessage(),e);
				
				String params = "Params :"
    					+ "\n\t Scope Id : "+ scopeId
    					+ "\n\tZUID : "+zuid
    					+"\n\tZFS Migration Content :"+zfsMigrationContent;
    			
				mailContent = params + "\nException occurred while executing OrgAccountMigrationTask : "+"\n"+e;
				SendMailUtil.sendCreatorTeamMails(DataModelConstants.mailApiEmailKey, (String)PropertiesUtil.ZCProperties.get("creatorTeamMailId")
						, null, mail_subject, mailContent, null, "Team", null);
				// The original exception appears only in the log and the mail; the thrown
				// RuntimeException carries no message or cause.
				throw new RuntimeException();
			}
			finally {
				try {
					// Runs on success and failure alike; a delete failure is only logged and does
					// not replace the exception thrown above.
					zcSystemSchedule.deleteTaskInput();
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "[Org Account Migration] :: Exception occurred on deleting OrgAccountMigrationTask - ",e);
				}
			}
		}
}
