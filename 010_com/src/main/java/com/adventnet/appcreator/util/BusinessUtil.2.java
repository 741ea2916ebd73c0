package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.feature.Feature;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.ipaas.creatorutil.ConnectionAuthDeletionTaskUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class BusinessUtil{
	private static final Logger LOGGER = Logger.getLogger(BusinessUtil.class.getName());
		private static Logger out;


    /**
     * True when feature 110 is on. In eval mode it is also true for requests on a creator app
     * domain or the new-live public domain, and in the test-bed save flow. The test-bed flag is
     * checked even when there is no current request.
     */
    public static boolean isNewPopulation(){
        boolean isNewpop = FeatureUtil.isFeatureEnabled(110);

        if(!isNewpop && isNewPopulationEvalMode()) {
            Boolean isTestBedSaveFlow = AppScriptUtil.isTestBedSaveFlow.get();
            HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();

            if(request != null && (DomainUtil.isCreatorAppDomain(request.getServerName()) || request.getServerName().equals(DataModelConstants.CREATOR_NEWLIVE_PUBLIC_DOMAIN)) || isTestBedSaveFlow)
                return true;
        }
        return isNewpop;
    }

    public static boolean isNewPopulationEvalMode() {
        return Feature.getInstance(110).getUsageMode()== 2;
    }

    /**
     * True for every usage mode except 3, so eval mode (2) also counts as migrated.
     */
    public static boolean isMigratedToNewPopulation() {
        return Feature.getInstance(110).getUsageMode()!= 3;
    }

    @Deprecated
    public static boolean isC4ScriptBuilderEnabled(){
        return false;
    }
    
    /**
     * A per-account row for 119 takes precedence. Without that row, either entry 501 or 505
     * enables the new editor.
     */
    public static boolean isNewEditor(String zuid)
    {
        ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(zuid);
        boolean isNewEditor = true;
        if (zohoBean.checkForRowExistance(119)) 
        {
            isNewEditor = zohoBean.getIsFeatureEnabled(119);
        }
        else
        {
            isNewEditor = FeatureUtil.isEntryAvailable(501)
            || FeatureUtil.isEntryAvailable(505);
        }
        return isNewEditor;
    }
    
	/**
	 * True only if at least one MyUsers row has exactly this email and STATUS "Active". Any lookup
	 * failure is logged and read as inactive.
	 */
	public static boolean isActiveUser(String emailId,String zuid)
	{
		try{
			Persistence persistence = AppCreatorUtil.getPersistence(zuid);

			SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));

			query.addSelectColumn(new Column("MyUsers","*"));

			Criteria cc = new Criteria(new Column("MyUsers","EMAIL_ID"),emailId,0);
			cc= cc.and(new Criteria(new Column("MyUsers","STATUS"),"Active",0));
			query.setCriteria(cc);
			DataObject dobj = persistence.get(query);
			Iterator itr = dobj.getRows("MyUsers");
			if(itr.hasNext())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch(Exception expActiveUsr)
		{
			LOGGER.log(Level.SEVERE,"Exception",expActiveUsr);
			return false;
		}
	}

	/**
	 * Returns "Success", "failure" or "USER_NOT_FOUND". Any exception, including a zid that does
	 * not parse as a long, becomes "failure".
	 */
	public static String changeStatus(String zid, String email, String status)
	{

		try
		{
			Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.valueOf(zid));
            PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
            if(status.equals("Active"))
			{
				ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(zid);
	            if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled() && ZCAccountUsers.getInstance().isOnPremiseAccountDeveloper(email)){
	            	if(ShareSettingsUtil.isOnPremiseDeveloperCountExceeded()){
	            		return "failure";
	            	}
	            }
	            else{
		            int count = zohoBean.getActiveUserCount();
		            // The seat check runs only when activating and only when the plan limit is
		            // positive. With limit 10 and 9 active users, count becomes 10. That passes
		            // when the on-premise developer feature is on (10 > 10 is false) and fails
		            // otherwise (10 >= 10).
		            long noOfUsers = UpdatePlanImpl.getInstance(zid).getMaxLimit(Limit.USERS);
		            if(noOfUsers > 0L)
		            {
		                count ++;		               
		                if(SpaceUtil.isOnPremiseDeveloperFeatureEnabled())
		                {
		                	if (count > noOfUsers)
		                	{
		                		return "failure";
		                	}
		                } 
		                else if(count >= noOfUsers)
		                {
		                	return "failure";
		                }
		            }
	            }
			}
            List<Long> deActivatedUserIds = new ArrayList<Long>();
            SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));

			query.addSelectColumn(new Column("MyUsers","*"));

			Criteria cri = new Criteria(new Column("MyUsers","ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8)
								.and(new Criteria(new Column("MyUsers","ROLE"),"1",1))
								.and(new Criteria(new Column("MyUsers","ZUID"),( AppCreatorUtil.getPrimitiveLongArray(DataModelConstants.ZC_ZUIDS)),9))
				                .and(new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9))
								.and(new Criteria(new Column("MyUsers","EMAIL_ID"),email,0));

			query.setCriteria(cri);
			MangoBean mangoBean=MangoBean.newBiter(zid);
			Persistence per = AppCreatorUtil.getPersistence(zid);

            DataObject dobj = per.get(query);

			Iterator iter = dobj.getRows("MyUsers");
			
			// Only bundle-associated accounts report a missing user. For other accounts, no
			// matching rows means nothing changes and "Success" is returned.
			if(!iter.hasNext() && SpaceUtil.isBundleAssociatedAccount(Long.parseLong(zid)))
			{
			    return "USER_NOT_FOUND";
			}
			
			while(iter.hasNext())
			{
				CreatorUser user = CreatorIAMUtil.getUserByEmailId(email);
				Row row = (Row) iter.next();
				String emailIdd = (String) row.get("EMAIL_ID");
				Long zuid = (Long) row.get("ZUID");
				Long userId = (Long) row.get("USER_ID");
				String oldStatus = (String) row.get("STATUS");
				Integer currentRole = (Integer) row.get("ROLE");
				Long registryId = row.getLong("REGISTRY_ID");
				String confirmationStatus = (String) row.get("CONFIRMATION_STATUS");

				if(emailIdd.equals(email) && status.equals("Active"))
				{
					row.set("STATUS", "Active");
					row.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
					row.set("CURRENT_STATUS", 1);
					// ZUID and IAM_ZUID are filled in only for invited rows whose email resolves
					// to a user.
					if(user != null && (confirmationStatus.equals("INVITED")) && (zuid == 0 || zuid == null)){
					    row.set("ZUID", user.getZuid());
					    row.set("IAM_ZUID",user.getZuid());
					}
					row.set("MODIFIED_DATETIME", System.currentTimeMillis());
					// Activation handling and the default workspace apply only to users who have
					// accepted.
					if (confirmationStatus.equals("ACCEPTED")) 
					{
						mangoBean.bite(LuckyLambdas.rethrow(ConnectionAuthDeletionTaskUtil::doActivationHandling), userId);
						if (publicUserHelper.getDefaultWorkspace(zuid) == null)
						{
							publicUserHelper.insertDefaultWorkspace(zuid, Long.parseLong(zid));
						}
					}
					dobj.updateRow(row);
				}
				else if(emailIdd.equals(email) && status.equals("InActive"))
				{
					row.set("STATUS", "InActive");
                    row.set("USER_STATUS", User.ActivityStatus.INACTIVE.getIntStatus());
                    row.set("CURRENT_STATUS", 0);
                    if (currentRole != 4) {
                    	out.log(Level.SEVERE, "MYUSERS - changeStatus - Role - Update {0} - userId - {1}", new Object[]{currentRole, userId});
					}
					if (confirmationStatus.equals("ACCEPTED")) 
					{
						mangoBean.bite(LuckyLambdas.rethrow(ConnectionAuthDeletionTaskUtil::doDeactivationHandling), userId);
					}
					row.set("MODIFIED_DATETIME", System.currentTimeMillis());
					dobj.updateRow(row);
					// Only rows that were Active before are collected, so the portal signup reset
					// after the loop sees only real deactivations.
					if (oldStatus.equals("Active")) {
						deActivatedUserIds.add(userId);
					}
					// The default workspace is removed only when it points at this account, and
					// never on-premise.
					if (zid.equals(String.valueOf(publicUserHelper.getDefaultWorkspace(zuid))) && !ZohoCreatorUtil.IS_ONPREMISE)
					{
						publicUserHelper.deleteDefaultWorkspace(zuid);
					}
				}
				// The data object is written once per row, before the registry update, so a
				// registry failure leaves the database change in place.
				per.update(dobj);
                if (zuid != null && zuid > 0 && creatorUserId != null &&
                        registryId != null) {
                    // The status is upper-cased before the enum lookup, so "InActive" is looked up
                    // as "INACTIVE".
                    RegistryAccessApiImpl.getInstance().updateUserStatus(
                            new RegistryUser(creatorUserId, registryId, zuid), RegistryAccessApi.UserStatus.valueOf(status.toUpperCase()));
                }
				//add/update user into service org
				if (SpaceUtil.isServiceOrgExists(Long.parseLong(zid)) && emailIdd.equals(email) && zuid != 0) {
					// Uses the row's ROLE and STATUS after this change.
					SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(zid)), zuid, Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
				}
				

				if (!emailIdd.contains(DataModelConstants.PUBLIC_USER_EMAILID) && zuid != Long.parseLong(zid)) {
				}
			}
			if (status.equals("InActive")) {
				ClientPortalUtil.resetIfPortalSignupNotifRecipient(deActivatedUserIds);
			}
			return "Success";
		}
		catch(Exception changeStatusExp)
		{
			out.log(Level.SEVERE,"Exception",changeStatusExp);
			return "failure";
		}
	}
	/**
	 * Updates every MyUsers row with this USER_ID in the default persistence and stamps
	 * MODIFIED_DATETIME.
	 */
	public static void updateRole(Long userId, ZCAccountUsers.UserRoles role) throws com.adventnet.persistence.DataAccessException
    {
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
        updateQuery.setUpdateColumn("ROLE", role.getIntValue());
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0));
        AppCreatorUtil.getPersistence().update(updateQuery);
    }

	/**
	 * Deletes every User_Permissions row for the user.
	 */
	public static void removeUserPermissions(Long userId) throws com.adventnet.persistence.DataAccessException
	{
		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Permissions");
        deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userId, 0));
        AppCreatorUtil.getPersistence().delete(deleteQuery);
	}
    /**
     * Works only with the on-premise developer feature. Only two moves are allowed: a
     * non-developer to developer, or a developer to shared user. Every other request returns
     * "failure".
     */
    public static String changeRole(Long userId, int role)
    {
        try
        {
        	if(!SpaceUtil.isOnPremiseDeveloperFeatureEnabled())
        	{
        		return "failure";
        	}
        	MyUsers user=ZCAccountUsers.getInstance().getMyUserEntity(userId);
            if(role == ZCAccountUsers.UserRoles.DEVELOPER.getIntValue() && !ZCAccountUsers.getInstance().isOnPremiseAccountDeveloper(userId)){
            	// The seat limit is checked only for active users, so an inactive user can change
            	// role even when the count is exceeded.
            	if(ShareSettingsUtil.isOnPremiseDeveloperCountExceeded() && ZCAccountUsers.getInstance().isUserActive(user.getEmailId()))
            	{
            		return "failure";
            	}
            	updateRole(userId, ZCAccountUsers.UserRoles.DEVELOPER);
                return "Success";
            } else if(role == ZCAccountUsers.UserRoles.SHARED_USER.getIntValue() && ZCAccountUsers.getInstance().isOnPremiseAccountDeveloper(userId)){
            	if(ShareSettingsUtil.isOnPremiseUserCountExceeded() && ZCAccountUsers.getInstance().isUserActive(user.getEmailId()))
            	{
            		return "failure";
            	}
            	// The role is updated before permissions are removed. If the removal throws, the
            	// role change stays and "failure" is returned.
            	updateRole(userId, ZCAccountUsers.UserRoles.SHARED_USER);
            	removeUserPermissions(userId);
                return "Success";
            }
            return "failure";
        }
        catch (Exception exp)
        {
            out.log(Level.SEVERE,"Exception",exp);
            return "failure";
        }
    }
	/**
	 * Emails in ZC_EMAIL_IDS return "Success" without any change. Errors return "failed", not
	 * "failure".
	 */
	public static String changePermission(String zuid, String email, String status)
	{
		try
		{
		    if (DataModelConstants.ZC_EMAIL_IDS.contains(email)) {
		        return "Success";
            }
		    SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));

			query.addSelectColumn(new Column("MyUsers","*"));

			Criteria crit = new Criteria(new Column("MyUsers","ROLE"),"1",1);
			crit = crit.and(new Criteria(new Column("MyUsers","EMAIL_ID"),email,0));
			crit=crit.and(new Criteria(new Column("MyUsers","ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8));
			query.setCriteria(crit);

			Persistence per = AppCreatorUtil.getPersistence(zuid);

			DataObject dobj = per.get(query);

			Iterator iter = dobj.getRows("MyUsers");
			while(iter.hasNext())
			{
				Row row = (Row)iter.next();
				Long userId = (Long)row.get("USER_ID");
				String emailIdd = (String) row.get("EMAIL_ID");
				String userNamee = (String) row.get("USER_NAME");
				Long zuide = (Long)row.get("ZUID");
				String zuideStr = zuide+"";

				// The query already filters on this email, so every matching row is promoted.
				if(status.equals("Active"))
				{
					row.set("ROLE", User.RoleInDB.DEVELOPER.getIntValue());
					row.set("MODIFIED_DATETIME", System.currentTimeMillis());
					dobj.updateRow(row);
				}

				else if(emailIdd.equals(email) && status.equals("InActive"))
				{
					// Only users with a nonzero ZUID lose their Application_Owner rows and get a
					// new MODIFIED_DATETIME. The rest only get the role change.
					if(zuide!=0){
						row.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
						row.set("MODIFIED_DATETIME", System.currentTimeMillis());
						dobj.updateRow(row);
						Criteria delCrit = new Criteria(new Column("Application_Owner","USER_ID"),userId,0);
						Persistence delCritPers = AppCreatorUtil.getPersistence(zuid);
						// This delete takes effect at once, before the role change is written
						// below.
						delCritPers.delete(delCrit);

					}else{
						row.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
				        dobj.updateRow(row);
					}
				}
				//add/update user into service org
				if (SpaceUtil.isServiceOrgExists(Long.parseLong(zuid))) 
				{
					SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong(zuid)), zuide, Integer.parseInt(String.valueOf(row.get("ROLE"))), status);
				}
				per.update(dobj);


			}

			return "Success";
		}
		catch(Exception changePerExp)
		{
			out.log(Level.SEVERE,"Exception",changePerExp);
			return "failed";
		}
	}

	@Deprecated
	public static boolean isUpgrade(String zuid)
	{
        return isUpgrade(zuid, false);
    }

	/**
	 * Plan "0" is never an upgrade. Plan "9" is excluded only when rebranding. No transaction
	 * details, or any exception, gives false.
	 */
	@Deprecated
    public static boolean isUpgrade(String zuid,boolean isRebranding)
    {
        try
        {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",zuid);
	    	
	    	ZCTransactionDetails zcTransObj = zohoCreatorBean.getZCTransacionDetails();
	
			if(zcTransObj == null)
			{
				return false;
			}
			String planName = zcTransObj.getPlanname();

			if(isRebranding && (planName.equals("0") || planName.equals("9")))
			{
				return false;
			}
	
			if(planName.equals("0"))
			{
				return false;
			}
			return true;
        }
		catch(Exception ZcTransExp)
		{
			out.log(Level.SEVERE,"Exception",ZcTransExp);
			return false;
		}
    }
	/**
	 * An empty sharedBy reads account-level users; otherwise the sharedBy bean is used. A numeric
	 * string such as "12345" is taken as a ZUID, anything else as an email. An unknown user or any
	 * failure gives false.
	 */
	public static boolean isUserActive(String zuidOrEmail,String sharedBy)
	{
		try
		{
			if(StringUtils.isEmpty(sharedBy)){
				Long userId = NumberUtils.isCreatable(zuidOrEmail)? ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(Long.parseLong(zuidOrEmail)))
						: ZCAccountUsers.getInstance().getUserIdFromEmailid(zuidOrEmail);
				MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
				return myUsers!=null?myUsers.getStatus().equals("Active"):Boolean.FALSE;
			}
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
			Long userId = NumberUtils.isCreatable(zuidOrEmail) ? zohoCreatorBean.getUserIdFromZuid(Long.valueOf(Long.parseLong(zuidOrEmail)))
					: zohoCreatorBean.getUserIdFromEmailId(zuidOrEmail);
			MyUsers myUsers = zohoCreatorBean.getMyUserEntity(userId);
			return myUsers!=null?myUsers.getStatus().equals("Active"):Boolean.FALSE;
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "User does not exists", e);
			return Boolean.FALSE;
		}
	}

   /**
    * Whole days from now until nextPayDate. Each division truncates toward zero, so 36 hours ahead
    * gives 1, 36 hours behind gives -1, and under 24 hours either way gives 0.
    */
   public static long getDateDiff(Timestamp nextPayDate)
    {
      long days = 0;
      java.sql.Timestamp currentDate = new java.sql.Timestamp( System.currentTimeMillis() );
      nextPayDate.compareTo(currentDate);
      Long fromTimeInMillis = currentDate.getTime();
      Long toTimeInMillis = nextPayDate.getTime();

      long diffTime = toTimeInMillis - fromTimeInMillis;

      long secs = diffTime/(1000);
      long minutes = secs/60;
      long hours = minutes/60;
      days = hours/24;
		return days;
	}	
}
