/*
 * Applies a user-management action from a UsersUpdateContext to the database as one Commons Chain
 * filter step. The update actions save the context's DataObject, and a status update also syncs
 * service-org membership for Administrator-profile rows. DELETEAPPUSER removes app-user rows,
 * their per-user page components and any listed groups. ADD checks usage limits, syncs each
 * invited user with the bundle directory under cleared thread-local IAM state, marks rows accepted
 * or invited, then saves the DataObject. execute returns true only when the add limit is hit, and
 * postprocess just logs.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.zohoone.ZohoOneConstants;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.accounts.Credential;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.chain.edit.context.UserContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.resource.AuthHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class UpdateUsersInDB implements Filter {

	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(UpdateUsersInDB.class.getName());


	/**
	 * Dispatches on getAction(). Returning true stops the chain, which happens only on the
	 * usage-limit error, so every other path, including the default that does nothing, lets later
	 * commands run.
	 */
	public boolean execute(Context chainContext) throws Exception {
	logger.log(Level.INFO, "executing " + this.getClass().getName());
	UsersUpdateContext mainContext = (UsersUpdateContext) chainContext;
	
	switch(mainContext.getAction())
	{
        case UPDATEPERMISSIONS:
        case UPDATEAPPSTATUS:
        {
        	
            // The DataObject is saved before the status loop, so a persistence failure throws
            // before any service-org membership is changed.
            AppCreatorUtil.getPersistence().update(mainContext.getDataObject());
         
			DataObject dobj=mainContext.getDataObject();
			if(mainContext.getAction()==UsersUpdateContext.UserAction.UPDATEAPPSTATUS)
			{
			    // Collects the USER_IDs of Administrator rows switched to InActive, so the signup
			    // notification recipient can be checked once the loop ends.
			    List<Long> deActivatedUserIds = new ArrayList<Long>();
				Iterator rows=dobj.getRows("MyAppUsers");
				MetaManagerBean mmbi=MetaManagerBeanImpl.getInstance();
				while(rows.hasNext())
				{
					Row row=(Row)rows.next();
				    ZCAppResource zcresource=mmbi.getApplication((Long)row.get("APPLICATION_ID")).getResource();
					String profileName=zcresource.getProfileEntity((Long)row.get("PROFILE_ID")).getName();
					// Rows without a current service org or without the Administrator profile were
					// saved above but get no membership change.
					if(SpaceUtil.getCurrentServiceOrg() != null && "Administrator".equals(profileName))
					{
						Long zuid = ZCAccountUsers.getInstance().getMyUserEntity((Long)row.get("USER_ID")).getZuid();
						// STATUS goes through String.valueOf, so a null STATUS becomes "null" and
						// takes the else branch with code 101.
						if("InActive".equals(String.valueOf(row.get("STATUS"))))
						{
							SpaceUtil.addOrUpdateServiceOrgMember(zuid, 4, null);
							
							deActivatedUserIds.add((Long)row.get("USER_ID"));
						}	
						else
						{
							SpaceUtil.addOrUpdateServiceOrgMember(zuid, 101, null);
						}	
					}
				}
				// Clears the portal signup recipient only when that recipient was one of the
				// administrators just deactivated.
				Long signupNotifRecipient = ClientPortalUtil.getPortalSignupNotifRecipient(mainContext.getAppId());
				if(signupNotifRecipient != null && deActivatedUserIds.contains(signupNotifRecipient))
				{
					ClientPortalUtil.resetPortalSignupNotifRecipient(mainContext.getAppId());
				}
			}
		

            break;
       }
        case DELETEAPPUSER:
        {
        	// parseBoolean is true only for "true" in any letter case; any other value falls
        	// through to the email-id branch.
        	if(mainContext.getRequest() != null && mainContext.getRequest().getParameter("deleteAll")!=null && Boolean.parseBoolean(mainContext.getRequest().getParameter("deleteAll")))
        	{
        		SelectQuery query = new SelectQueryImpl(new Table("Application_Owner"));
        		query.addSelectColumn(new Column("Application_Owner", "*"));
        		Criteria criteria = new Criteria(new Column("Application_Owner","APPLICATION_ID"),mainContext.getAppId(),0);
        		query.setCriteria(criteria);
        		
        		DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
        		// The owner row's USER_ID feeds both the MyAppUsers delete criteria and the
        		// User_Components criteria below.
        		Row row = dataObject.getRow("Application_Owner");
        		Criteria deleteCriteria = new Criteria(new Column("MyAppUsers","APPLICATION_ID"),mainContext.getAppId(),0);
        		deleteCriteria = deleteCriteria.and(new Criteria(new Column("MyAppUsers", "USER_ID"), (Long)row.get("USER_ID"), 1));
        		AppCreatorUtil.getPersistence().delete(deleteCriteria);
        		
        		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getAppId());
        		// Unlike the other paths, this branch resets the signup recipient without checking
        		// who it is.
        		ClientPortalUtil.resetPortalSignupNotifRecipient(mainContext.getAppId());
        		// Deleting Pages and Comps of OtherUsers..
        		List<Long> pageCompIds = zcapp.getPageComponentIds();
        		// Criteria spans every page component of the application; the delete runs straight
        		// against persistence, not through the context DataObject.
        		Criteria userCompCrit = new Criteria(new Column("User_Components","PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pageCompIds), 8);
        		userCompCrit = userCompCrit.and(new Criteria(new Column("User_Components","USER_ID"), new Long[]{(Long)row.get("USER_ID"), OrgUtil.getAppUserId()}, 9));
        		AppCreatorUtil.getPersistence().delete(userCompCrit);
    		}
        	else if(mainContext.getEmailIds() != null)	
        	{
				// Works on rows already loaded into the context DataObject: every row's USER_ID is
				// collected, and Administrator rows with a nonzero ZUID also feed the live desk
				// and service-org cleanup.
				DataObject dataObject = mainContext.getDataObject();
				Iterator<Row> iterator = dataObject.getRows("MyAppUsers");
				List<Long> userIdList = new ArrayList<Long>();
				List<Long> zuidList = new ArrayList<Long>();
				while(iterator.hasNext()) 
				{
					Row row = iterator.next();
					Long profileId = (Long)row.get("PROFILE_ID");
					MetaManagerBean mmbi=MetaManagerBeanImpl.getInstance();
					ZCAppResource zcresource=mmbi.getApplication((Long)row.get("APPLICATION_ID")).getResource();
					String profileName=zcresource.getProfileEntity(profileId).getName();
					Long userId = (Long)row.get("USER_ID");
					if("Administrator".equals(profileName)) 
					{
						// The MyUsers row is read from the same DataObject, so the context must
						// load MyUsers rows alongside MyAppUsers.
						Row userRow = dataObject.getRow("MyUsers", new Criteria(new Column("MyUsers","USER_ID"),userId, 0));
						Long zuid = (Long)userRow.get("ZUID");
						// ZUID is unboxed for this check, so administrators stored with ZUID 0 are
						// removed from the app but not queued for agent or service-org cleanup.
						if(zuid != 0) 
						{
							mainContext.addLiveDeskAgentToDelete(zuid);
							zuidList.add(zuid);
						}
					}
					
					userIdList.add(userId);
				}
				// Deleting users from app
				dataObject.deleteRows("MyAppUsers", new Criteria(new Column("MyAppUsers", "APPLICATION_ID"),mainContext.getAppId(),0));
				
				ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getAppId());
				
				// Deleting Pages and Comps of the removed users..
				List<Long> pageCompIds = zcapp.getPageComponentIds();
				// Removes User_Components of the deleted users within this app's page components;
				// this is a separate persistence call from the DataObject update that follows.
				Criteria crit = new Criteria(new Column("User_Components","PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pageCompIds), 8);
				crit = crit.and(new Criteria(new Column("User_Components","USER_ID"), userIdList.toArray(new Long[userIdList.size()]), 8));
				AppCreatorUtil.getPersistence().delete(crit);
				// Commits the MyAppUsers deletions marked on the DataObject above.
				AppCreatorUtil.getPersistence().update(dataObject);
				
				Long signupNotifRecipient = ClientPortalUtil.getPortalSignupNotifRecipient(mainContext.getAppId());
				if(signupNotifRecipient != null && userIdList.contains(signupNotifRecipient))
				{
					ClientPortalUtil.resetPortalSignupNotifRecipient(mainContext.getAppId());
				}
				// Marking the removed administrators in the service org
				if(SpaceUtil.getCurrentServiceOrg() != null)
				{
					// Every removed administrator's ZUID gets code 4, the same code the
					// deactivation path uses; the call is made even when zuidList is empty.
					SpaceUtil.updateOrDeleteServiceOrgMembers("update", zuidList.toArray(new Long[zuidList.size()]), 4, null);
				}
			}
            // Group deletion runs after either branch, or alone when neither ran. For "12,34" the
            // array becomes {12, 34} and only those groups of the current app are deleted; a blank
            // or spaced entry makes Long.valueOf throw NumberFormatException.
            if(mainContext.getGroupIds() != null && !mainContext.getGroupIds().isEmpty())
            {
            	String[] groupIds = mainContext.getGroupIds().split(",");
            	Long[] groupIDS = new Long[groupIds.length];
            	for (int i = 0; i < groupIds.length; i++) {
					groupIDS[i] = Long.valueOf(groupIds[i]);
				}
    			Criteria crit = ZCCriteria.get(new Column("MyAppGroup","ZC_GROUP_ID"), groupIDS, 8);
    			crit = crit.and(new Criteria(new Column("MyAppGroup","APPLICATION_ID"), mainContext.getAppId(), 0));
            	
            	AppCreatorUtil.getPersistence().delete(crit);
            }
            
            break;
        }
        case ADD:
        case ADDFROMDELUGE :
        {
			// A total of -1 skips the user cap below. With total 10 and active 11 the cap is
			// exceeded; with total 10 and active 10 it is not.
			int totalUserCount = mainContext.getTotalUsersCount();
			int activeUserCount = mainContext.getUsersCount();
			boolean isDevelopersLimitExceeded = false;
			
			if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled())
			{
   				// The developer limit is checked only when the on-premise developer feature is on,
   				// the role equals 3, and the developer count exceeds the total allowed.
   				isDevelopersLimitExceeded = mainContext.getUserRole() != null && mainContext.getUserRole() == 3 && mainContext.getDevelopersCount() > mainContext.getTotalDevelopersCount();
			}
			logger.log(Level.SEVERE, " :: UPDATE USERS IN DB -- LOGIN USER ZUID :: "+mainContext.getLoginUserZuid() + ":: TOTAL USER COUNT :: "+ totalUserCount + " :: ACTIVE USER COUNT :: " + activeUserCount);
   			// LDAP users bypass both limits. On a breach an error is added and the DataObject is
   			// never written.
   			if((isDevelopersLimitExceeded || (totalUserCount != -1 && totalUserCount < activeUserCount)) 
   					&& !mainContext.isLDAPUser())
   			{
   				mainContext.addError("Usage Limit Reached");
   				return true;
   			}
			// LDAP users skip the per-user directory sync, but their DataObject is still saved
			// below.
			if(!mainContext.isLDAPUser())
			{
				Iterator <UserContext> iter = mainContext.getUserContextsIterator();
				while(iter.hasNext())
				{
					UserContext context = iter.next();
					Row row = context.getUsersRow();
					// User contexts with no users row are skipped and never marked confirmed or
					// unconfirmed.
					if(row != null)
					{
						Boolean isConfirmedUser = row.getString("CONFIRMATION_STATUS").equals("ACCEPTED");
						String email_id = row.get("EMAIL_ID").toString();
						Credential credential = null;
						IAMUtil.TokenType type = null;
						// Under an OAuth or auth token, the credential and token type are saved
						// and thread-local IAM state is cleared before the bundle call. The
						// finally block restores them only when a credential was saved, so other
						// token types leave IAM state untouched.
						if((IAMUtil.getCurrentTokenType() == IAMUtil.TokenType.OAUTHTOKEN) || (IAMUtil.getCurrentTokenType() == IAMUtil.TokenType.AUTHOKEN)){
		            		type = IAMUtil.getCurrentTokenType();
							credential = IAMUtil.getCredential();
            				IAMUtil.setCurrentAuthHeader((AuthHeader)null);
							IAMUtil.setCurrentTokenType((IAMUtil.TokenType)null);
							IAMUtil.clearThreadLocalCache();
						}
						try {
						// Both the directory and One bundle types are OR'ed into one flag. Missing
						// names are sent as empty strings, and getSafeAppId turns an app-id lookup
						// failure into 0.
						CreatorUser iamUser = ZohoOneCreatorUtil.syncUserToBundleAndGetMemberIfConfirmed(ZohoOneConstants.BundleServices.ZOHO_DIRECTORY.type() | ZohoOneConstants.BundleServices.ZOHO_ONE.type(), AppCreatorUtil.getZohoSpaceId(), email_id, row.get("FIRST_NAME") != null ? String.valueOf(row.get("FIRST_NAME")) : "", row.get("LAST_NAME") != null ? String.valueOf(row.get("LAST_NAME")) : "", getSafeAppId(mainContext));
				        // A non-null member means the user is confirmed, so the row is overwritten
				        // with IAM's email, names and ZUID. ZUID and IAM_ZUID get the same value.
				        if(iamUser != null)
				        {
				        	// Insert the Member as Confirmed User in Public DB
				        	SpaceUtil.insertUserInPublicDB(iamUser);
				        	String userName = CreatorIAMUtil.getUserName(iamUser, email_id);
				        	SpaceUtil.insertDefaultWorkspace(iamUser.getZuid(), SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId()));
				        	//update my app users
				        	row.set("CONFIRMATION_STATUS", "ACCEPTED");
				        	row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
				        	row.set("USER_NAME",userName);
				        	row.set("EMAIL_ID",iamUser.getPrimaryEmail());
				        	row.set("ZUID",iamUser.getZuid());
							row.set("IAM_ZUID",iamUser.getZuid());
				        	row.set("FIRST_NAME", iamUser.getFirstName());
				        	row.set("LAST_NAME", iamUser.getLastName());
				        	isConfirmedUser = true;
				        	context.setZuid(iamUser.getZuid());
				        	// ROLE is parsed from String.valueOf, so a null ROLE throws
				        	// NumberFormatException here; the finally block still restores the IAM
				        	// state.
				        	SpaceUtil.addOrUpdateServiceOrgMember(iamUser.getZuid(), Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));	    
				        }
				        else
				        {
				        	// No confirmed member was returned, so the row is stored as an
				        	// invitation instead.
				        	row.set("CONFIRMATION_STATUS", "INVITED");
				        	row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
				        }
						} finally {
						if(credential != null)
						{
							IAMUtil.setCurrentAuthHeader(credential.getAuthHeader());
							IAMUtil.setCurrentTokenType(type);
							IAMUtil.clearThreadLocalCache();
						}
						}
						// Records on each user context whether the user was added as confirmed;
						// later steps can read this through the context.
						context.setAddedAsConfirmedUser(isConfirmedUser);
					}
				}
			}
			// Zoho One contexts write through the account-specific persistence; all others use the
			// default. The user-added flag is set after either write, including the LDAP path.
			if(!mainContext.isZohoOne())
			{
	            AppCreatorUtil.getPersistence().update(mainContext.getDataObject());
			}
			else
			{
				AppCreatorUtil.getPersistence(mainContext.getAccount().getAccountId()).update(mainContext.getDataObject());
			}
            mainContext.setIsUserAdded(true);
            break;
        }
        default:
        {
            break;
        }
    }
    return false;
}

	/**
	 * getAppId can throw DataAccessException; this wrapper returns 0 in that case so the bundle
	 * sync still gets an id.
	 */
	private long getSafeAppId(UsersUpdateContext mainContext) {		
		long applicationId;
		try	{
			applicationId = mainContext.getAppId();
		}
		catch(DataAccessException e) {
			 applicationId = 0L;
		}
		return applicationId;
	}

/**
 * Only logs; it returns false and does nothing with the exception passed in.
 */
public boolean postprocess(Context chainContext, Exception exception)
    {
        logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
        return false;
    }

}
