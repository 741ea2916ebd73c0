/*
 * Connects the identity service's account events to this application's workspace data, and returns
 * service-org and org-status answers when the identity layer asks. deleteUser and handleUser react
 * to user deletion and profile updates by changing rows in the shared public database and in the
 * per-space database. getCurrentServiceOrg works out a portal screen name from the request,
 * resolves it through PublicUserMetaManagerBean and matches it against the offered service orgs;
 * on platform servers the private getServiceOrg helper is used instead. The close-account methods
 * run as a sequence of precheck, member close, account close and scheduled deletion, and each one
 * reports a CloseAccountUtil status JSON instead of throwing.
 */
package com.zoho.creator.authz.internal.iam;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.Org;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.User;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.CloseAccountUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.account.deletion.handler.ADUsersHandler;
import com.zoho.creator.authorization.account.deletion.util.AccountDeletion;
import com.zoho.creator.authorization.account.deletion.util.AccountDeletionImpl;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.IAMHandlerUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.framework.ICRESTCommonUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Many inherited callbacks are overridden with empty bodies or constant returns, so only the
 * methods with bodies below change any state.
 */
public class CreatorIAMHandler extends IAMHandler
{
 
  private static final Logger LOGGER = Logger.getLogger(CreatorIAMHandler.class.getName());
    @Override
    public void deleteGroup(long groupZUID,HttpServletRequest request,HttpServletResponse response) throws IAMException
    {
        
    }
                    
    @Override  
    public void deleteOrg(long orgID,HttpServletRequest request,HttpServletResponse response) throws IAMException
    {
        
    }

	/**
	 * Cancels a pending plan downgrade when one exists, marks the user's space as IAM-deleted in
	 * the public database, closes its GApps_Domain rows, clears caches and finally removes the
	 * user from admin. Every exception is logged and swallowed, so the caller never sees a
	 * failure.
	 */
	@Override
	public void deleteUser(long zuid,HttpServletRequest request,HttpServletResponse response) throws IAMException
	{
		try
		{
			LOGGER.log(Level.SEVERE,"DELETE_USERS :: Call Invoked for zuid - "+zuid);
			// String.valueOf on a null Long gives the text "null", so the check below on "null"
			// means that no space is administered by this zuid.
			String spaceId = String.valueOf(SpaceUtil.getSpaceIdForAdminZuid(zuid));
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			Long creatorUserId = pMmbi.getCreatorUserIdByZid(zuid);			
			// An unknown user stops the work here only off-platform; on platform servers the flow
			// goes on, and the platform branch below returns before any space work is done.
			if(creatorUserId == null && !AuthUtil.isPlatform()) {
				LOGGER.log(Level.SEVERE,"DELETE_USERS :: The user does not exist ");
				return;
			}
		    LOGGER.log(Level.SEVERE,"DELETE_USERS :: spaceId - "+spaceId);
			if(!"null".equals(spaceId))
			{		
				// Platform servers skip all space-level updates whenever a space exists, so admin
				// deletion at the end is not reached for them in that case.
				if(AuthUtil.isPlatform()) {
					return;
				}
				// Subscription cleanup applies only when a workspace has actually been created; a
				// space id with NO_SPACE status goes straight to the status updates.
				if(SpaceUtil.isWorkspaceCreated(zuid) != SpaceUtil.NO_SPACE)
				{
					LOGGER.log(Level.SEVERE,"DELETE_USERS :: Space Created - Transaction related stuffs invoked");
				  	ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", spaceId);
				 	ZCTransactionDetails transActionObj = 	zohoCreatorBean.getZCTransacionDetails();					
					// Joins the pending plan-downgrade rows to their scheduler inputs and keeps
					// only those for this space's current transaction id.
					SelectQueryImpl transqry = new SelectQueryImpl(new Table("Store_PlanDowngrade_Task"));
					String[] instId = {"INSTANCE_ID"};
					String[] tiInstId = {"SCHEDULE_ID"};
					Join transjoin = new Join("Store_PlanDowngrade_Task","Scheduler_Task_Input",instId,tiInstId,2);
				   	transqry.addJoin(transjoin);
				    transqry.addSelectColumn(new Column("Store_PlanDowngrade_Task", "*"));
					transqry.addSelectColumn(new Column("Scheduler_Task_Input", "*"));
					Criteria criteria = new Criteria(new Column("Store_PlanDowngrade_Task","ZCTRANS_ID"),transActionObj.getZctransId(),0);
					transqry.setCriteria(criteria);
		   			Persistence pers = AppCreatorUtil.getPersistence(spaceId);
		   			// Has its own try so that a failed cancellation is only logged, and the access
		   			// status, GApps and cache steps below still run.
		   			try
					{
						DataObject transObj = pers.get(transqry);
						// A result that holds downgrade rows means a downgrade is pending, so it
						// is processed at once with CANCELLED as the subscription mode.
						if(transObj.containsTable("Store_PlanDowngrade_Task"))
						{
							UpdatePlanBean planBean = UpdatePlanImpl.getInstance(zuid + "");
							planBean.processDowngrade(spaceId, PricingConstants.SubscriptionMode.CANCELLED);
						}												
					}
					catch(Exception e1)
					{
						LOGGER.log(Level.SEVERE,"Problem while cancelling the subscription ",e1);
					} 
				}
		       	// zidDetails is used only for the deactivation log line below; the space's own
		       	// creator user id is looked up by treating the space id as a zid.
		       	ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserId(creatorUserId);
		       	Long spaceIdCreatorUserId = pMmbi.getCreatorUserIdByZid(Long.valueOf(spaceId));
		       	ZIDDetails zidDetailsForSpace = pMmbi.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
		       	// The Spaceids row is updated only when the space has public meta details; its
		       	// ACCESS_STATUS becomes IAM_DELETED and the change time is stamped with the
		       	// current milliseconds.
		       	if(zidDetailsForSpace != null) {
		       		LOGGER.log(Level.SEVERE,"DELETE_USERS :: getIsMarkedForDeleted - {0}, spaceIdCreatorUserId - {1}",new Object[] {zidDetailsForSpace.getIsMarkedForDeleted(),spaceIdCreatorUserId});
		       		UpdateQuery accessStatusUpdateQuery = new UpdateQueryImpl("Spaceids");
				    Criteria criteria = ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), spaceIdCreatorUserId, 0);
				    accessStatusUpdateQuery.setCriteria(criteria);
				    accessStatusUpdateQuery.setUpdateColumn("ACCESS_STATUS", SpaceUtil.IAM_DELETED);
				    accessStatusUpdateQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME",System.currentTimeMillis());
				    PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(accessStatusUpdateQuery);
				}
		        {
		        	//Update GApps_Domain Table on Account Closure
		        	UpdateQuery query2 = new UpdateQueryImpl("GApps_Domain");
		        	// GApps_Domain rows are matched on the space's creator user id.
		        	query2.setCriteria(new Criteria(new Column("GApps_Domain", "SPACE_ID_CREATOR_USER_ID"),spaceIdCreatorUserId,0));
		        	query2.setUpdateColumn("STATUS", GAppsIntegrationUtil.ACCOUNT_CLOSED);
		        	PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(query2);
		        }
		       	// This line reads zidDetails directly, so a null lookup throws here and lands in
		       	// the catch, which skips the cache clearing and admin removal below.
		       	LOGGER.log(Level.SEVERE,"DELETE_USERS :: The user is deactivated "+zidDetails.getZid());
				// Both the user's entry and the space's entry are cleared after the database
				// writes, so later reads pick up the new access status.
				SpaceUtil.clearCache(zuid);
				SpaceUtil.clearCache(Long.valueOf(spaceId));
			}
			// Reached for every user with no administered space, and after the space updates for
			// non-platform users who have one.
			IAMHandlerUtil.deleteUserFromAdmin(zuid);
		}
		catch(Exception e)
		{
			// Logs with the request's server name and a fixed tag for alerting; nothing is
			// rethrown, so IAMException is never raised from this method.
			LOGGER.log(Level.SEVERE, "Problem while deleting the user :: zuid - " + zuid,e);
			String mailMsg = "Problem win IAMHandler.deleteUser :: ";
			LOGGER.log(Level.SEVERE,CreatorExceptionTag.IAMHANDLER_DELETE_USER_ISSUE.toString()+" :: Problem in IAMHandler.deleteUser - "+request.getServerName()+mailMsg,e);
		}
	}

    @Override
    public void handleGroup(Group group,HttpServletRequest request,HttpServletResponse response) throws IAMException
    {
        
    }
                    
    @Override  
    public void handleOrg(Org org,HttpServletRequest request,HttpServletResponse response) throws IAMException
    {
        
    }
                    
    /**
     * Handles identity-side user updates. Work happens only when the request's userdb parameter is
     * "UPDATE": platform servers hand the new primary email to ServiceCreatorUtils, while other
     * servers spread the new email and names through the space tables, CRM fields and owner lists.
     */
    @Override
    public void handleUser(User user,HttpServletRequest request,HttpServletResponse response) throws IAMException
    {
 	  	try
	   	{
	   	  // A null user ends the call early, which also keeps the catch block below from reading
	   	  // the ZUID of a null user.
	   	  if(user == null)
	   	  {
	   	    return;
	   	  }
	   	  LOGGER.log(Level.INFO, "CreatorIAMHandler handleUser");
          if(!DataModelConstants.IS_PLATFORM_SERVER)
          {
		   	  String zuid = user.getZUID()+"";
			  String userdb = request.getParameter("userdb");
			  if("UPDATE".equals(userdb))
			  {
			    String primaryEmail = user.getPrimaryEmail();
				  // An invalid primary email is only logged; no table is touched for it.
				  if(IAMUtil.isValidEmailId(primaryEmail))
				  {
			
					  String scopeId = String.valueOf(SpaceUtil.getSpaceIdForAdminZuid(user.getZUID()));
					  // As in deleteUser, "null" comes from String.valueOf on a missing space id,
					  // so space-level updates need both an administered space and a created
					  // workspace.
					  if(!"null".equals(scopeId) && SpaceUtil.isWorkspaceCreated(user.getZUID()) != SpaceUtil.NO_SPACE)
					  {
						  // The GApps domain and reference tables are updated with the new email
						  // before the MyUsers row is read.
						  IAMHandlerUtil.updateEmailInGAppsDomainTable(scopeId,primaryEmail);
					 	  IAMHandlerUtil.updateUserIdInReferenceTable(primaryEmail,scopeId);
						  SelectQuery zuidQuery = new SelectQueryImpl(new Table("MyUsers"));
						  zuidQuery.addSelectColumn(new Column("MyUsers","*"));
						  // Selects the MyUsers rows for this ZUID whose ROLE is "1"; only the
						  // first matching row is changed below.
						  Criteria myUsersCrit = new Criteria(new Column("MyUsers","ZUID"), user.getZUID(), 0);
					      myUsersCrit = myUsersCrit.and(new Criteria(new Column("MyUsers","ROLE"), "1", 0));
					      zuidQuery.setCriteria(myUsersCrit);
					      DataObject myUserDO=null;
					      // A read failure is logged and leaves myUserDO null, which skips the row
					      // and CRM updates but still lets updateOwnerUserList run.
					      try{
						        myUserDO = AppCreatorUtil.getPersistence(scopeId).get(zuidQuery);
					      }
					      catch(DataAccessException e)
					      {
						        LOGGER.log(Level.SEVERE, "Error occurred for user + ["+zuid+"] - " + e.getMessage(), e);
					      }
					  if(myUserDO != null) {
						  String oldEmailId = "";
						  if(myUserDO.containsTable("MyUsers"))
						  {
							  Row myUserRow = myUserDO.getFirstRow("MyUsers");
							  if(myUserRow != null)
							  {
								  // The old email is read before it is overwritten so that the CRM
								  // update can find the previous value; a null EMAIL_ID becomes
								  // the text "null".
								  oldEmailId = "" + myUserRow.get("EMAIL_ID");
								  myUserRow.set("EMAIL_ID",primaryEmail);
								  // Marks the invitation as accepted in both the string and the
								  // integer status columns, so the two stay consistent.
								  myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
								  myUserRow.set("USER_CONFIRMATION_STATUS", com.zoho.creator.authz.user.User.InvitationStatus.ACCEPTED.getIntStatus());
								  // This test is always true at this point because of the null
								  // return at the top.
								  if(user != null)
								  {
									  myUserRow.set("FIRST_NAME", user.getFirstName());
									  myUserRow.set("LAST_NAME", user.getLastName());
								  }
								  myUserRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
								  myUserDO.updateRow(myUserRow);
								  // The row is changed in the DataObject first and then written
								  // back through the same space persistence it was read from.
								  AppCreatorUtil.getPersistence(scopeId).update(myUserDO);
							  }
						  }
						  // The CRM EmailId field is changed from the old value to the new one in
						  // the Registration and Potentials modules; this runs whenever the query
						  // returned a DataObject, even if it had no MyUsers row.
						  List<String> updateModuleList = new ArrayList<String>();
						  updateModuleList.add("Registration");
						  updateModuleList.add("Potentials");
						  LOGGER.log(Level.SEVERE, "[EMAIL UPDATE] oldEmailId :: {0,e} currentEmailId :: {1,e}",
								  new Object[]	{	oldEmailId, primaryEmail});

						  BusinessUtil.updateCRMField("EmailId", primaryEmail, request, oldEmailId, updateModuleList, false);
							  }
						  }
					  
					  { 		
						  // Runs for every valid email on a non-platform server, whether or not
						  // the user administers a space.
						  IAMHandlerUtil.updateOwnerUserList(primaryEmail, zuid,null,request); 	
					  } 	 
				  }
				  else
				  {
					  LOGGER.log(Level.SEVERE, "INVALID_EMAIL :: {0,e}", primaryEmail);
				  }
			  }
          }
          else
          {
              // Platform servers handle only the UPDATE action, and they do it by changing the
              // primary email for this server name.
              String action = request.getParameter("userdb");
              if("UPDATE".equals(action))
              {                  
            	  ServiceCreatorUtils.changePrimaryEmail(request.getServerName(), user.getPrimaryEmail(), user.getZUID());
              }
          }
	   	}
	   	catch(Exception ee)
	   	{
	   		LOGGER.log(Level.SEVERE, "Error :: ", ee);
	   		// Falls back to -1 so that the alert message always carries a number.
	   		long zuid = -1;
	   		if(user.getZUID() != -1)
	   		{
	   			zuid = user.getZUID();
	   		}
	   		String mailMsg = "Problem in IAMHandler.handleUser :: "+zuid;
			LOGGER.log(Level.SEVERE,CreatorExceptionTag.IAMHANDLER_HANDLE_USER_ISSUE.toString()+" :: Problem in IAMHandler.handleUser - "+request.getServerName()+mailMsg,ee);
	   	}
    }
                    
    /**
     * Chooses which offered service org the request belongs to and returns its zsoid, or null. The
     * special handler URI and non-service platform hosts are handled first; otherwise a portal
     * name is taken from request attributes, parameters or the URI path, resolved to a screen
     * name, and matched against the domains of the enabled orgs.
     */
    @Override
    public String getCurrentServiceOrg(HttpServletRequest request,ServiceOrg serivceOrgs[],String defaultZsoid) throws IAMException
    {
    	// Requests to this handler path always get null, before any org lookup is tried.
    	if(request.getRequestURI().equals("/_zohoone_/zohandler")) {
    		LOGGER.log(Level.SEVERE, "CreatorIAMHandler getCurrentServiceOrg :::: OneZoho Call - Returning NULL!");
    		return null;
    	}
    	// On a platform server whose name is not in SERVICE_CREATOR_SERVER_NAMES, the org comes
    	// from the current user's service account contact instead of from the URL.
    	if(DataModelConstants.IS_PLATFORM_SERVER && !ServiceCreatorUtils.SERVICE_CREATOR_SERVER_NAMES.contains(request.getServerName())){
    		ServiceOrg serviceOrg = this.getServiceOrg(request);
    		return serviceOrg!=null?serviceOrg.getZsoid():null;							
    	}
		if(serivceOrgs != null)
		{
		  String portalName=null;
		  try
		  {
			  // A request attribute takes priority over a parameter of the same name.
			  portalName=(String)request.getAttribute("sharedBy");
	  		  portalName=portalName==null?request.getParameter("sharedBy"):portalName;
		      String url = request.getRequestURI();
		      // Install URLs ignore sharedBy and use the screen name of the space that the current
		      // user administers.
		      if(url.equals("/install.do") || url.equals("/userhome/installApp") || url.equals("/userhome/confirmInstall"))
		      {
			      Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(CreatorIAMUtil.getCurrentUser().getZuid());
			      portalName = SpaceUtil.getScreenNameFromZid(spaceId);
		      }
		      else if(url.equals("/installApplication.do") || url.equals("/userhome/installApplication"))
			  {
				  // For installApplication the clientSharedByDisp parameter wins over the
				  // attribute, and the admin's own space is used only when both are absent.
				  portalName = request.getParameter("clientSharedByDisp") != null ? request.getParameter("clientSharedByDisp") : (String)request.getAttribute("clientSharedByDisp");              
	              if(portalName == null)
	              {
	                  Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(CreatorIAMUtil.getCurrentUser().getZuid());
				      portalName = SpaceUtil.getScreenNameFromZid(spaceId);
	              }
			  }
		      // API v2 paths take precedence over every source above: removing the first "/api/v2"
		      // from "/api/v2/acme/report" leaves "/acme/report", whose first token "acme" is the
		      // portal name.
		      if(url.contains("api/v2")) {
		    	  StringTokenizer urlSplits = new StringTokenizer(url.replace("/api/v2", ""), "/");  
		    	  portalName = (String)urlSplits.nextToken();  
		      }
	          LOGGER.log(Level.SEVERE, "CreatorIAMHandler getCurrentServiceOrg :::: portalName from request - {0,e}", new Object[] {portalName});
	          if(portalName ==null)
	          {
	        	  String reqUri ;
	        	  reqUri=request.getRequestURI();
	              LOGGER.log(Level.SEVERE, "CreatorIAMHandler getCurrentServiceOrg :::: RequestURI - {0,e}", new Object[] {reqUri});
		          // Fallback when no name was found: the first path segment is used, except that
		          // "/userhome/acme/x" gives "acme", a bare "/userhome" gives "", and org admin
		          // API paths give the org id from ICRESTCommonUtil.
		          StringTokenizer urlSplits = new StringTokenizer(reqUri, "/");
		          if(urlSplits.hasMoreTokens())
		          {
		              portalName = (String)urlSplits.nextToken();
		              LOGGER.log(Level.SEVERE, "CreatorIAMHandler getCurrentServiceOrg :::: Portal Name in split :: {0}", portalName);
		              if("userhome".equals(portalName) || "appbuilder".equals(portalName) || "app".equals(portalName)){
		            	  portalName = urlSplits.hasMoreTokens() ? urlSplits.nextToken() : "";
		              }
		              else if("adminapi".equals(portalName) && reqUri.indexOf("/adminapi/v1/orgs/") != -1) {
		            	  portalName = ICRESTCommonUtil.getOrgId(reqUri);
		              }
	          }
	       }
             LOGGER.log(Level.SEVERE, "CreatorIAMHandler getCurrentServiceOrg :::: portalName from request url split - {0,e}", new Object[] {portalName});
             // A screen-name lookup is tried first, and then a numeric name is treated as a zid;
             // "12345" with no matching screen name is resolved by zid 12345.
             if(Objects.nonNull(portalName)) {
            	PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
 				Long creatorUserId = pMmbi.getCreatorUserIdByScreenName(portalName);
 				if(Objects.isNull(creatorUserId) && NumberUtils.isNumber(portalName)) {
 					creatorUserId = pMmbi.getCreatorUserIdByZid(Long.parseLong(portalName));
 				}
 				ZIDDetails zIDDetails = creatorUserId != null ? pMmbi.getZIDDetailsByCreatorUserId(creatorUserId) : null;
 				// Clearing the name before the lookup result is applied means that an unresolved
 				// name cannot match any service org domain.
 				portalName = null; 
 				if(zIDDetails != null) {
 					portalName = zIDDetails.getScreenName();
 					LOGGER.log(Level.SEVERE, "CreatorIAMHandler getCurrentServiceOrg :::: Final portalName - {0,e}", new Object[] {portalName}); 
 				}
             }
             LOGGER.log(Level.SEVERE, "CreatorIAMHandler getCurrentServiceOrg :::: portalName to check - {0,e}", new Object[] {portalName});
			 if(portalName !=null)
			 {
	             // Returns the first enabled org whose domain set contains the resolved screen
	             // name, following the array's order.
	             for(ServiceOrg serviceOrg : serivceOrgs)
	             {
	            	 if(serviceOrg.isEnabled() && (serviceOrg.isDomainExists(portalName)))
	            	{
	            		 LOGGER.log(Level.SEVERE,"CreatorIAMHandler getCurrentServiceOrg :::: return serviceOrg - {0,e}", new Object[] {serviceOrg.getZsoid()});
	            		 return serviceOrg.getZsoid();
					}
				}
             }
		   }
		   catch(Exception ex)
		   {
			   // Only the exception message is logged, and control falls through to the null
			   // return.
			   LOGGER.log(Level.SEVERE,"CreatorIAMHandler getCurrentServiceOrg :::: {0}",new Object[]{ex.getMessage()});
		   }
		}
		
		LOGGER.log(Level.SEVERE,"CreatorIAMHandler getCurrentServiceOrg :::: - Returning NULL!");
		return null;
    }
	
    @Override
    public void handlePreCloseAction(String serviceName, String zuid, Properties properties) throws IAMException
    {
        
    }
                    
    @Override  
    public void deleteAppAccount(String serviceName, HttpServletRequest request, HttpServletResponse response) throws IAMException
    {
        
    }

    @Override  
    public void deleteServiceOrg(String zsoid, HttpServletRequest request, HttpServletResponse response) throws IAMException
    {
        
    }

    @Override
    public void handleUserInParentAccount(String serviceName, JSONObject user) throws IAMException
    {
    }
                    
    /**
     * Reports for each zid whether its workspace has been created. The input
     * {"zids":["101","202"]} gives
     * {"zidData":[{"zid":"101","data":"true"},{"zid":"202","data":"false"}]}, with the flag
     * written as a string.
     */
    @Override
    public JSONObject getOrgInformation(JSONObject resQuery) throws IAMException
    {   
    	LOGGER.log(Level.SEVERE,"CreatorIAMHandler getOrgInformation :: params : {0,e}",new Object[] {resQuery});
       
        try
		{
    		
			JSONArray zidDataArray = new JSONArray();
			JSONArray zidArray = resQuery.getJSONArray("zids");
			for(int i = 0; i < zidArray.length(); i++) {
				// A non-numeric entry throws NumberFormatException, which the catch turns into a
				// null result for the whole request.
				Long zid = Long.parseLong(zidArray.getString(i));
				JSONObject zidDataObj = new JSONObject();
				zidDataObj.put("zid", zid.toString());
				zidDataObj.put("data", (SpaceUtil.WORKSPACE_CREATED  == SpaceUtil.isWorkspaceCreated(zid)) + "");
				zidDataArray.put(zidDataObj);
			}
			// The input object is replaced rather than changed, so the response holds only
			// zidData.
			resQuery = new JSONObject();
			resQuery.put("zidData", zidDataArray);
			return resQuery;
			
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception occured while getting Org info", e);
		}
        return null;
    }

	@Override
	public boolean updateZOID(String fromZoid, String toZoid) throws IAMException {
		return false;
	}

    /**
     * Finds the current user's service org on a platform host by going from server name to
     * developer space, developer app, service clients, the user's active account contact, the
     * service account, and then the account's scope zaid. It returns null when no contact is
     * found, when the client admin's type is not 12, or on any exception.
     */
    private ServiceOrg getServiceOrg(HttpServletRequest request) {
    	try {    		    		
			String serverName = PlatformUtil.getServerName(request);
			ZIDDetails devZIDDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(serverName);
			String devSpaceId = String.valueOf(devZIDDetails.getZid());			
			// The subdomain is the first dot-separated label of the server name, so "shop" is
			// taken from "shop.host.tld".
			String subdomain = serverName.split("\\.")[0];
			Long devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(devSpaceId, subdomain);
			
			// fetch zcserviceClients bean
			ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
			ZCService zcservice = devSCBean.getService(devAppId);
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
			// fetch ServiceAccountContact entity for currentUser			
			Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContactbyStatus(CreatorIAMUtil.getCurrentUser().getZuid(), 1);//Status - active
			// The active contact is looked up first by ZUID and then by primary email, so a
			// contact stored only by email is still found.
			if(!serviceAccountContact.isPresent()) {
				serviceAccountContact = zcserviceClients.getActiveServiceAccountContact(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
			}
			LOGGER.log(Level.SEVERE, "[CREATOR PLATFORM] - serviceAccountContact present {0}", new Object[] {serviceAccountContact.isPresent()});
			if(!serviceAccountContact.isPresent()) {
				return null;
			}							
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(serviceAccountContact.get().getServiceAccountId());
			String screenName = serviceAccount.getAccountIdBean().getLinkName();
			PublicUserMetaManagerBean pmbi = PublicUserMetaManagerBeanImpl.getInstance();
			Long creatorUserId = pmbi.getCreatorUserIdByScreenName(screenName);
			ZIDDetails clientAdminZIDDetails = pmbi.getZIDDetailsByCreatorUserId(creatorUserId);
			// The account's link name is resolved as a screen name, and only an admin whose
			// ZIDDetails type is 12 goes on to the service org lookup.
			if (clientAdminZIDDetails.getType() != 12) {
				return null;
			}	
			Long zsoid = serviceAccount.getAccountIdBean().getScopeZaid();
			// The zsoid is always looked up as a BOOKINGS type service org.
			ServiceOrg serviceOrg = IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.ServiceOrgType.BOOKINGS.getType(), zsoid);
			LOGGER.log(Level.SEVERE, "Service Creator - currentServiceOrg = {0}", serviceOrg);
			return serviceOrg;			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Creator Platform - IAMHandeler getCurrentServiceOrg", e);		
		}
		return null;
	}

	/**
	 * Answers whether an org exists for the given org id and user, returning
	 * {"org_status":"SUCCESS"} or "FAILURE". FAILURE is set first, so every path that does not
	 * confirm the org, including parse errors, leaves FAILURE.
	 */
	@Override
	public JSONObject getOrgCreationInfo(String orgId, String zuid) throws IAMException {
		JSONObject resultJson = new JSONObject();
		try{
	    	resultJson.put("org_status", "FAILURE");
			Long zuidLong = Long.valueOf(zuid); 
			Long spaceId = Long.parseLong(orgId);
//			If orgId corresponds to a service org in service creator
			LOGGER.log(Level.SEVERE, "[ZCP Debug] platformClient = {0}, bookingsClient - {1}", new Object[] {PlatformUtil.isPlatformClient(spaceId), PlatformUtil.isBookingsClient(spaceId)});
			// An orgId that is not a platform or bookings client is replaced with the space
			// administered by zuid, so later checks use the user's own space.
			if(!(PlatformUtil.isPlatformClient(spaceId) || PlatformUtil.isBookingsClient(spaceId))) {		
				spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuidLong);
			}
			ZohoOneOrg zoOrg = null;
			// A failed bundle-org lookup is expected for plain orgs and is only logged at INFO,
			// leaving zoOrg null.
			try {
				zoOrg = ZohoOneAPIUtil.getZohoOneOrgByOrgId(Long.valueOf(orgId));
			} catch(Exception e) {
				LOGGER.log(Level.INFO, "CreatorIAMHandler - getOrgCreationInfo -  Not a Bundle Org {0}", orgId);
			}			
			// For a CREATORPLUS bundle org, success needs the CREATOR type org for the space to
			// have the same id as the requested orgId, for example 9001 against "9001".
			if(zoOrg != null && zoOrg.getAccountType().equals("CREATORPLUS")) {
				LOGGER.log(Level.SEVERE, "CreatorIAMHandler - getOrgCreationInfo -  zoOrg CREATORPLUS : {0,e}", zoOrg.getOrgId());
				ZohoOneOrg zoneOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(),Long.valueOf(spaceId));
				if(zoneOrg != null) {
					LOGGER.log(Level.SEVERE, "CreatorIAMHandler - getOrgCreationInfo -  zoOrg CREATOR : {0,e}", zoneOrg.getOrgId());
					String zoneOrgId = String.valueOf(zoneOrg.getOrgId());
					if(zoneOrgId.equals(orgId)) {
						resultJson.put("org_status", "SUCCESS");
					}
				}
			}else if(SpaceUtil.isServiceOrgExists(spaceId) || SpaceUtil.isServiceOrgExistsForBookings(spaceId))  {
				resultJson.put("org_status", "SUCCESS");
			}
			LOGGER.log(Level.SEVERE, "CreatorIAMHandler - getOrgCreationInfo -  spaceId : {0,e}" , spaceId);
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "CreatorIAMHandler - getOrgCreationInfo", e);
			resultJson.put("org_status", "FAILURE");
		}
		
		LOGGER.log(Level.SEVERE, "CreatorIAMHandler - getOrgCreationInfo - orgId : {0,e} zuid : {1,e} resultJSON : {2}" , new Object[] { orgId, zuid, resultJson});
		return resultJson;
	}

	@Override
	public JSONObject handlePreSAMLAccountCreation(String zaid, String zaaid, String emailId,String authdomain)
	{
		return null;
	}

	@Override
	public JSONObject handlePostSAMLAccountCreation(String zaid, String zaaid, String zuid, JSONObject jitAttr)
	{
		return null;
	}

	/**
	 * Precheck before members are closed: it flags the user as critical when they are not a super
	 * admin but own an application in the workspace. It returns error statuses for an unknown user
	 * or space, and ERROR_ON_PROCESSING on any exception.
	 */
	public JSONObject preCloseMembersCheck(String requestId, String workspaceId, CloseAccountUtil.AccountCloseType accountCloseType, String zuid) throws IAMException {
		LOGGER.log(Level.SEVERE, "preCloseMembersCheck - REQUEST_ID :: {0}, call invoked for ZUID :: {1}, WORKSPACE_ID :: {2}, ZID_TYPE :: {3}",
				new Object[]	{	requestId,	zuid,	workspaceId,	accountCloseType.getZIDType()	});
		try	{
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			// The user is checked before the workspace, so a request where both are unknown
			// reports ERROR_NO_SUCH_USER.
			Long zuidCreatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(zuid));
			if(zuidCreatorUserId == null)	{
				LOGGER.log(Level.SEVERE, "preCloseMembersCheck :: User doesn't exist");
				return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NO_SUCH_USER);
			}
			Long spaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(workspaceId));
			if(spaceIdCreatorUserId == null)	{
				LOGGER.log(Level.SEVERE, "preCloseMembersCheck :: Invalid Space");
				return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NO_SUCH_ACCOUNT);
			}
			ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(workspaceId);
			boolean isSuperAdmin = zohoCreatorBean.isSuperAdmin(Long.valueOf(zuid));
			List<String> criticalUsers = new ArrayList<>();
			// Super admins are never flagged; for anyone else the zuid is mapped to the workspace
			// user id before the ownership check.
			if(!isSuperAdmin) {
				Long userId = zohoCreatorBean.getUserIdFromZuid(Long.valueOf(zuid));
				boolean isApplicationOwner = zohoCreatorBean.isApplicationOwner(userId);
				if(isApplicationOwner) {
					criticalUsers.add(zuid);
				}
			}
			// The list holds at most this one zuid, and its presence switches the response to
			// PRE_CHECK_MEMBERS_CRITICAL_USERS with the user placed under critical_users.
			if(!criticalUsers.isEmpty())	{
				JSONObject jsonObject = new JSONObject();
				JSONObject jsonResponse = CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.PRE_CHECK_MEMBERS_CRITICAL_USERS);
				CloseAccountUtil.addUsersInJson(jsonObject, criticalUsers, CloseAccountUtil.StatusCode.CRITICAL_USER_ADMIN, "User is App Admin");
				jsonResponse.put("critical_users", jsonObject);
				return jsonResponse;
			}
		} catch(Exception exception)	{
			LOGGER.log(Level.SEVERE, "CreatorIAMHandler - preCloseMembersCheck - ZUID :: {0}, WORKSPACE_ID :: {1}, EXCEPTION :: {2}",
					new Object[]	{	zuid,	workspaceId,	exception	});
			return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_ON_PROCESSING);
		}
		return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.PRE_CHECK_MEMBERS_NO_CRITICAL_USER);
	}

	/**
	 * Blocks account closure while the workspace is on a paid plan by returning
	 * PRE_CHECK_CANCEL_SUBSCRIPTION; free plans get PRE_CHECK_ACC_CAN_CLOSE, and an unknown space
	 * or any exception gets an error status.
	 */
	public JSONObject preCloseAccountCheck(String requestId, String workspaceId) throws IAMException	{
		LOGGER.log(Level.SEVERE, "preCloseAccountCheck - REQUEST_ID :: {0}, call invoked for WORKSPACE_ID :: {1}",
				new Object[]	{	requestId,	workspaceId	});
		try	{
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			Long spaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(workspaceId));
			if(spaceIdCreatorUserId == null)	{
				LOGGER.log(Level.SEVERE, "preCloseAccountCheck :: Invalid Space");
				return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NO_SUCH_ACCOUNT);
			}
			AccountDeletion accountDeletionBean = AccountDeletionImpl.getInstance(workspaceId);
			Integer planNumber = accountDeletionBean.fetchPlanNumber();
			boolean isPaidPlan = PricingUtil.isPaidPlan(planNumber);
			if(isPaidPlan) {
				return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.PRE_CHECK_CANCEL_SUBSCRIPTION);
			}
		} catch(Exception exception)	{
			LOGGER.log(Level.SEVERE, "CreatorIAMHandler - preCloseAccountCheck - WORKSPACE_ID :: {0}, EXCEPTION :: {1}",
					new Object[]	{	workspaceId,	exception	});
            return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_ON_PROCESSING);
		}
		return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.PRE_CHECK_ACC_CAN_CLOSE);
	}

	/**
	 * Only logs the call; no member state is changed here.
	 */
	public void handlePreCloseMember(String workspaceId, String zuid) throws IAMException	{
		LOGGER.log(Level.SEVERE, "[IAM Close Account] : handlePreCloseMember - invoked for workspaceId :: {0}, zuid :: {1}",
				new Object[]	{	workspaceId,	zuid	});
	}

	/**
	 * Removes a non-super-admin member from the workspace and reports CLOSE_MEMBERS_SUCCESS, or
	 * CLOSE_MEMBERS_FAILED with the zuid under users_not_closed. Lookup errors return their own
	 * statuses, and failures outside the removal step return ERROR_ON_PROCESSING.
	 */
	public JSONObject closeMember(String workspaceId, String zuid, JSONObject additionalParams) throws IAMException	{
		LOGGER.log(Level.SEVERE, "[IAM Close Account] : closeMember - invoked for workspaceId :: {0}, zuid :: {1}, additionalParams :: {2}",
				new Object[]	{	workspaceId,	zuid,	additionalParams	});
		try	{
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			Long zuidCreatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(zuid));
			if(zuidCreatorUserId == null)	{
				LOGGER.log(Level.SEVERE, "closeMembers :: User doesn't exist");
				return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NO_SUCH_USER);
			}
			Long spaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(workspaceId));
			if(spaceIdCreatorUserId == null)	{
				LOGGER.log(Level.SEVERE, "closeMembers :: Invalid Space");
				return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NO_SUCH_ACCOUNT);
			}
			ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(workspaceId);
			boolean isSuperAdmin = zohoCreatorBean.isSuperAdmin(Long.valueOf(zuid));
			List<String> closeMembersFailed = new ArrayList<String>();
			// The inner try turns a failure in the removal steps into a per-user failure entry
			// instead of a general processing error.
			try	{
				// Super admins are skipped without any change, yet still receive
				// CLOSE_MEMBERS_SUCCESS.
				if(!isSuperAdmin)	{
					AccountDeletion accountDeletionBean = AccountDeletionImpl.getInstance(workspaceId);
					ADUsersHandler adUsersHandler = ADUsersHandler.getInstance(Long.valueOf(workspaceId), false); 
					Long userId = zohoCreatorBean.getUserIdFromZuid(Long.valueOf(zuid));
					MyUsers myUsers = zohoCreatorBean.getMyUserEntity(userId);
					// Email and confirmation status are read before the deletion steps because the
					// MyUsers entity is updated last using this email.
					String emailId = myUsers.getEmailId();
					String confirmationStatus = myUsers.getConfirmationStatus();
					// Runs the user deletion handler first, then removes the user id's dependent
					// rows, then removes the zuid from the service org members, and finally
					// updates the MyUsers entity.
					adUsersHandler.delete(Long.valueOf(zuid), emailId, false, confirmationStatus);
					accountDeletionBean.deleteUserIdDependentTables(userId);
					SpaceUtil.updateOrDeleteServiceOrgMembers(Long.valueOf(workspaceId), "delete", new Long[] { Long.valueOf(zuid) }, 0, null);
					accountDeletionBean.updateMyUsersEntity(userId, emailId);
				}
			} catch(Exception exception)	{
				LOGGER.log(Level.SEVERE, "closeMembers FAILED - ZUID :: {0}, EXCEPTION :: {1}",
						new Object[]	{	zuid,	exception	});
				closeMembersFailed.add(zuid);
			}
			if(!closeMembersFailed.isEmpty())	{
				JSONObject jsonObject = new JSONObject();
				JSONObject jsonResponse = CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.CLOSE_MEMBERS_FAILED);
				CloseAccountUtil.addUsersInJson(jsonObject, closeMembersFailed, CloseAccountUtil.StatusCode.CLOSE_MEMBERS_FAILED_USERS, "Close User Failed");
				jsonResponse.put("users_not_closed", jsonObject);
				return jsonResponse;
			}
		} catch(Exception exception)	{
			LOGGER.log(Level.SEVERE, "[IAM Close Account] : closeMember - exception occurred for workspaceId :: {0}, zuid :: {1}, exception :: {2}",
					new Object[]	{	workspaceId,	zuid,	exception	});
            return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_ON_PROCESSING);
		}
		return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.CLOSE_MEMBERS_SUCCESS);
	}

	/**
	 * Marks the workspace for deletion, returning CLOSE_ACCOUNT_SUCCESS, or CLOSE_ACCOUNT_FAILED
	 * on any exception; an unknown space gives ERROR_NO_SUCH_ACCOUNT.
	 */
	public JSONObject closeAccount(String workspaceId) throws IAMException	{
		LOGGER.log(Level.SEVERE, "[IAM Close Account] : closeAccount - invoked for workspaceId :: {0}",
				new Object[]	{	workspaceId	});
		try	{
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			Long spaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(workspaceId));
			if(spaceIdCreatorUserId == null)	{
				LOGGER.log(Level.SEVERE, "closeAccount :: Invalid Space");
				return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NO_SUCH_ACCOUNT);
			}
			// markAccountForDeletion receives the workspace id as a long and the space's creator
			// user id, and runs through the biter built for this workspace id.
			MangoBean.newBiter(workspaceId).bite(LuckyLambdas.rethrow(IAMHandlerUtil::markAccountForDeletion),
					Long.parseLong(workspaceId), spaceIdCreatorUserId);
		} catch(Exception exception)	{
			LOGGER.log(Level.SEVERE, "[IAM Close Account] : closeAccount - exception occurred for workspaceId :: {0}, exception :: {1}",
					new Object[]	{	workspaceId,	exception	});
			return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.CLOSE_ACCOUNT_FAILED);
		}
		return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.CLOSE_ACCOUNT_SUCCESS);
	}

	public JSONObject deleteMembers(String requestId, String workspaceId) throws IAMException	{
		LOGGER.log(Level.SEVERE, "[IAM Close Account] : deleteMembers - invoked for requestId :: {0}, workspaceId :: {1}",
				new Object[]	{	requestId,	workspaceId	});
		return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
	}

	/**
	 * Schedules closure for each workspace id and returns a JSON object keyed by workspace id,
	 * holding IN_PROGRESS for scheduled ids and ERROR_NO_SUCH_ACCOUNT for unknown ones.
	 */
	public JSONObject deleteAccount(String requestId, JSONArray workspaceIds) throws IAMException	{
		JSONObject responseJson = new JSONObject();
		LOGGER.log(Level.SEVERE, "[IAM Close Account] : deleteAccount - invoked for requestId :: {0}, workspaceIds :: {1}",
				new Object[]	{	requestId,	workspaceIds	});
		try	{
			PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
			workspaceIds.forEach(LuckyLambdas.rethrow(element -> {
				// Each array element is cast to String, so numeric JSON entries cause a
				// ClassCastException, which ends the whole loop in the catch below.
				String workspaceId = (String) element;
				Long creatorUserId = publicUserMetaManagerBean.getCreatorUserIdByZid(Long.parseLong(workspaceId));
				if(Objects.isNull(creatorUserId))	{
					LOGGER.log(Level.SEVERE, "[IAM Close Account] : deleteAccount - workspaceId :: {0}, statusCode :: {1}",
							new Object[]	{	workspaceId,	CloseAccountUtil.StatusCode.ERROR_NO_SUCH_ACCOUNT	});
					responseJson.put(workspaceId, CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NO_SUCH_ACCOUNT));
				}
				else	{
					AccountDeletion accountDeletionBean = AccountDeletionImpl.getInstance(workspaceId);
					// Only a close-account schedule is created here, tagged with the request id;
					// the actual deletion happens later, which is why the status is IN_PROGRESS.
					accountDeletionBean.createCloseAccountSchedule(workspaceId, requestId);
					responseJson.put(workspaceId, CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.IN_PROGRESS));
				}
			}));
			return responseJson;
		} catch(Exception exception)	{
			// An exception part way through returns a single ERROR_ON_PROCESSING status instead of
			// the per-workspace map, even though schedules created for earlier ids stay in place.
			LOGGER.log(Level.SEVERE, "[IAM Close Account] : deleteAccount - exception occurred for requestId :: {0}, workspaceIds :: {1}, exception :: {2}",
					new Object[]	{	requestId,	workspaceIds,	exception	});
            return CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_ON_PROCESSING);
		}
	}
}
