/*
 * Writes one user's application membership row in the MyAppUsers table inside a shared DataObject,
 * as one step of an Apache Commons Chain. The incoming context is a per-user UserContext. Its main
 * UsersUpdateContext supplies the action, the DataObject and the collections of touched user, role
 * and profile ids. execute branches on that action to add a row, update profile, role or status,
 * or add-or-update the row. Nothing here commits the DataObject; it only stages adds and updates
 * for a later step.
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

public class AppUserPersist  implements  Filter {
private static Logger logger = Logger.getLogger(AppUserPersist.class.getName());
	
	/**
	 * The context is cast without a check, so the chain must run with a UserContext; any other
	 * context type throws ClassCastException.
	 */
	public boolean execute(Context paramContext) throws Exception{
		logger.log( Level.INFO , "executing "+this.getClass().getName());	    
		UserContext userContext = (UserContext) paramContext;
		UsersUpdateContext mainContext = userContext.getMainContext();
		switch(mainContext.getAction()){
			// The row is matched on both the user and the main context's application. An existing
			// row gets only its non-null profile and role ids overwritten. A missing row is
			// created only when the user is not yet an app user.
			case ADDORUPDATEFROMEXTERNAL :
				DataObject dob = mainContext.getDataObject();
				Criteria criteria = new Criteria(new Column("MyAppUsers", "USER_ID"), userContext.getUserId(),0);
				criteria = criteria.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), mainContext.getAppId(),0));
				Row row = dob.getRow("MyAppUsers", criteria);
	            if(row != null) {
	            	// Profile and role ids are recorded in the main context only when they are
	            	// supplied, so later steps see just the ids this update touched.
	            	if(userContext.getProfileId() != null) {
	            		row.set("PROFILE_ID", userContext.getProfileId());
	            		mainContext.addProfileId((Long) row.get("PROFILE_ID"));
	            		mainContext.addProfileId(userContext.getProfileId());
	            	}
					if(userContext.getRoleId() != null) {
						row.set("ROLE_ID", userContext.getRoleId());
	             	   mainContext.addRoleId((Long) row.get("ROLE_ID"));
	             	   mainContext.addRoleId(userContext.getRoleId());
	            	}
	            	 dob.updateRow(row);
				} 
				else {
					if(!userContext.isAppUser()){
						row = new Row("MyAppUsers");
						row.set("APPLICATION_ID",userContext.getAppId());
						// A user already in the workspace carries its id in the context; otherwise
						// the id is read from the users row the context holds.
						if(userContext.getIsUserExistsInWorkspace()) {
							row.set("USER_ID",userContext.getUserId());						
						} else {
							row.set("USER_ID",userContext.getUsersRow().get("USER_ID"));
						}
						row.set("PROFILE_ID",userContext.getProfileId());
						row.set("ROLE_ID",userContext.getRoleId());
						// A null status defaults to Active, so a new membership is active unless
						// the caller passes a status.
						row.set("STATUS",userContext.getStatus()==null?"Active":userContext.getStatus());
						dob.addRow(row);
						mainContext.addUserId(userContext.getUserId());
						mainContext.addRoleId(userContext.getRoleId());
	            		mainContext.addProfileId(userContext.getProfileId());
						userContext.setAppUsersRow(row);
				  }
				}
	      
				break;
			// The three add actions share one path. A user who is already an app user, or whose
			// email string is empty, gets no row.
			case ADD :
			case ADDFROMDELUGE :
			case ADDFROMEXTERNAL :
	         if(!userContext.isAppUser() && !userContext.getEmailString().isEmpty()){
	        	// When isZohoOne is set, the DataObject is fetched by the account id as a string;
	        	// otherwise the default DataObject is used.
	        	dob = mainContext.isZohoOne() ? mainContext.getDataObject(String.valueOf(mainContext.getAccount().getAccountId())) : mainContext.getDataObject();
	            row = new Row("MyAppUsers");
	            row.set("APPLICATION_ID",userContext.getAppId());
	            if(userContext.getUserId() != null) {
	            	   row.set("USER_ID",userContext.getUserId());
	               } else {
	            	   row.set("USER_ID",userContext.getUsersRow().get("USER_ID"));
	               }
	            row.set("PROFILE_ID",userContext.getProfileId());
	            row.set("ROLE_ID",userContext.getRoleId());
	            row.set("STATUS",userContext.getStatus()==null?"Active":userContext.getStatus());
	           
	            dob.addRow(row);
				// The profile name comes from the application's metadata by profile id only when
				// the context lacks it. It decides the registrations below.
				String profileName = userContext.getProfileName();
				if(profileName == null) {
				 	MetaManagerBean mmbi =  MetaManagerBeanImpl.getInstance();
	        	 	profileName = mmbi.getResource(userContext.getAppId()).getProfileEntity(userContext.getProfileId()).getName();
				}
				// The two ifs are independent. An Administrator with a non-zero zuid is queued as
				// a live desk agent and is also registered as a service org member when a current
				// service org exists. A Developer gets only the service org registration.
				if("Administrator".equals(profileName) && userContext.getZuid()!=0) {	
					mainContext.addLiveDeskAgent(userContext.getZuid());
				}if(("Developer".equals(profileName) || "Administrator".equals(profileName)) && userContext.getZuid()!=0 && SpaceUtil.getCurrentServiceOrg() != null) {
					SpaceUtil.addOrUpdateServiceOrgMember(userContext.getZuid(), 101, null);			
				}
				mainContext.addUserId(userContext.getUserId());
				mainContext.addRoleId(userContext.getRoleId());
	            mainContext.addProfileId(userContext.getProfileId());
				userContext.setAppUsersRow(row);
	       
	      }
	         // Deluge adds copy the profile and role names up to the main context even when no row
	         // was added above.
	         if(mainContext.getAction() == UsersUpdateContext.UserAction.ADDFROMDELUGE){
	        	 mainContext.setProfileName(userContext.getProfileName());
	        	 mainContext.setRoleName(userContext.getRoleName());
	         }
	        break;
			// The row is found by USER_ID alone. Profile, role and status are each changed only
			// when the context supplies a non-null value.
			case UPDATEFROMEXTERNAL :
	         dob = mainContext.getDataObject();
	         row = dob.getRow("MyAppUsers", new Criteria(new Column("MyAppUsers","USER_ID"),userContext.getUserId(),0));
	         if(userContext.getProfileId() != null) {
	        	 row.set("PROFILE_ID",userContext.getProfileId());
	        	 mainContext.addProfileId((Long) row.get("PROFILE_ID"));
	        	 mainContext.addProfileId(userContext.getProfileId());
	         }
	         if(userContext.getRoleId() != null) {
		         row.set("ROLE_ID",userContext.getRoleId());
		         mainContext.addRoleId((Long) row.get("ROLE_ID"));
		         mainContext.addRoleId(userContext.getRoleId());
	         }
	         if(userContext.getStatus() != null) {
	        	 row.set("STATUS",userContext.getStatus());
	         }
	         dob.updateRow(row);
		       break;
			case UPDATEPROFILE :
	         dob = mainContext.getDataObject();
	         row = dob.getRow("MyAppUsers", new Criteria(new Column("MyAppUsers","USER_ID"),userContext.getUserId(),0));
	         String profileName = userContext.getProfileName();
	         if(profileName == null) {
				MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
				profileName = mmbi.getResource(userContext.getAppId())
						.getProfileEntity(userContext.getProfileId()).getName();
			 }
			// Moving into Administrator adds the live desk agent and service org membership.
			// Otherwise, a user whose old profile was Administrator is queued for agent deletion
			// and has the membership updated with a different code.
			if("Administrator".equals(profileName) && userContext.getZuid()!=0) {	
				mainContext.addLiveDeskAgent(userContext.getZuid());
				if(SpaceUtil.getCurrentServiceOrg() != null) {
					SpaceUtil.addOrUpdateServiceOrgMember(userContext.getZuid(), 101, null);
				}
				
			} else {
				MetaManagerBean mmbi =  MetaManagerBeanImpl.getInstance();
				// The row still holds the previous profile here because PROFILE_ID is overwritten
				// only after this block; doing the write first would make the old name equal the
				// new one.
				String oldProfileName = mmbi.getResource(userContext.getAppId()).getProfileEntity((Long)row.get("PROFILE_ID")).getName();
				if("Administrator".equals(oldProfileName) && userContext.getZuid() != 0) {
					mainContext.addLiveDeskAgentToDelete(userContext.getZuid());
					if(SpaceUtil.getCurrentServiceOrg() != null) {
						SpaceUtil.addOrUpdateServiceOrgMember(userContext.getZuid(), 4, null);
					}
				}
			}
	         row.set("PROFILE_ID",userContext.getProfileId(userContext.getEmailString()));
	          dob.updateRow(row);
			  break;
			case UPDATEROLE :
	         dob = mainContext.getDataObject();
	         row = dob.getRow("MyAppUsers", new Criteria(new Column("MyAppUsers","USER_ID"),userContext.getUserId(),0));
	         // The role is always written, even when the lookup by email string returns null.
	         Long roleId = userContext.getRoleId(userContext.getEmailString());
	         row.set("ROLE_ID", roleId);
	         dob.updateRow(row);
	         mainContext.addRoleId((Long) row.get("ROLE_ID"));
	         mainContext.addRoleId(roleId);
			break;
			case UPDATEAPPSTATUS :
	         dob = mainContext.getDataObject();
	         row = dob.getRow("MyAppUsers", new Criteria(new Column("MyAppUsers","USER_ID"),userContext.getUserId(),0));
	         // The status is looked up by email string and written without a null check.
	         row.set("STATUS",userContext.getStatus(userContext.getEmailString()));
	         dob.updateRow(row);
	         break;
			default :
				break;
			}
		 // Returning false lets the chain continue to the next command.
		 return false;
	}
	
	 public boolean postprocess(Context paramContext, Exception paramException) {
		    logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		    // Returning false reports that no exception was handled here.
		    return false;
		  }
}
