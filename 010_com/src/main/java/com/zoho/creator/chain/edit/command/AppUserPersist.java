/*
 * Writes a user's application membership into the data object held by the shared
 * UsersUpdateContext, running as one Commons Chain filter per UserContext. For an app-status
 * update it rewrites STATUS on the existing MyAppUsers row for the user id. For an add it builds a
 * new MyAppUsers row, triggers extra registration for Administrator or Developer profiles, records
 * the ids on the main context and hands the row back to the user context. execute returns false so
 * the chain goes on, and postprocess only logs.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.edit.context.UserContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class AppUserPersist implements Filter {

	private static Logger logger = Logger.getLogger(AppUserPersist.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		UserContext userContext = (UserContext)context;
		UsersUpdateContext mainContext = userContext.getMainContext();
		switch(mainContext.getAction()){
		case UPDATEAPPSTATUS:
			DataObject dob = mainContext.getDataObject();
			Row row = dob.getRow("MyAppUsers", new Criteria(new Column("MyAppUsers", "USER_ID"), userContext.getUserId(), 0));
			// The status comes from the email-taking overload of getStatus, not the no-argument
			// one used when adding.
			row.set("STATUS", userContext.getStatus(userContext.getEmailString()));
			dob.updateRow(row);
			break;
		case ADD:
		case ADDFROMDELUGE:
			// A row is only built for someone not yet an app user and with a non-empty email;
			// everyone else falls through to the Deluge step below.
			if(!userContext.isAppUser()) {
				if(!userContext.getEmailString().isEmpty()) {
					// Picks either the data object keyed by the account id or the default one,
					// depending on the main context's flag.
					if(mainContext.isZohoOne()) {
						dob = mainContext.getDataObject(String.valueOf(mainContext.getAccount().getAccountId()));
					}else {
						dob = mainContext.getDataObject();
					}
					row = new Row("MyAppUsers");
					row.set("APPLICATION_ID", userContext.getAppId());
					// When the context carries no user id, the USER_ID of the already-built users
					// row is used instead.
					if(userContext.getUserId() !=null) {
						row.set("USER_ID", userContext.getUserId());
					}
					else {
						row.set("USER_ID", userContext.getUsersRow().get("USER_ID"));
					}
					row.set("PROFILE_ID", userContext.getProfileId());
					row.set("ROLE_ID", userContext.getRoleId());
					// A missing status defaults to "Active".
					row.set("STATUS",  userContext.getStatus()==null?"Active":userContext.getStatus());
					dob.addRow(row);
					String profileName = userContext.getProfileName();
					// Without a supplied name, the profile is looked up in the application
					// metadata by profile id.
					if(profileName == null){
						MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
						profileName = mmbi.getApplication(userContext.getAppId()).getResource().getProfileEntity(userContext.getProfileId()).getName();
					}
					// A zuid of 0 means no account is known, so no agent or service-org entry is
					// made.
					if("Administrator".equals(profileName) && userContext.getZuid() != 0){
						mainContext.addLiveDeskAgent(userContext.getZuid());
					}
					// Developers and Administrators join the current service org, but only when
					// one exists.
					if(("Developer".equals(profileName) || "Administrator".equals(profileName)) && userContext.getZuid() != 0 && SpaceUtil.getCurrentServiceOrg() != null) {
						SpaceUtil.addOrUpdateServiceOrgMember(userContext.getZuid(), 101, null);
					}
					// These ids build up on the main context across every user run through the
					// chain.
					mainContext.addUserId(userContext.getUserId());
					mainContext.addRoleId(userContext.getRoleId());
					mainContext.addProfileId(userContext.getProfileId());
					userContext.setAppUsersRow(row);
				}
			}
			// For Deluge-origin adds, the profile and role names go to the main context even when
			// no row was added.
			if(mainContext.getAction() == UsersUpdateContext.UserAction.ADDFROMDELUGE) {
				mainContext.setProfileName(userContext.getProfileName());
				mainContext.setRoleName(userContext.getRoleName());
			}
			break;
		}
		return false;
	}
	
	@Override
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		return false;
	}
}
