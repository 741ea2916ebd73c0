/*
 * Provisions workspaces for signups that come from other services, choosing the steps from the
 * service on the SignupInfo. Each branch that builds a space fills a WorkspaceContext with a space
 * id, the user, names and a space type, then hands it to a WorkspaceProcessor. CONNECT, SDPOD and
 * SITES then apply feature values or a plan through UpdatePlanImpl. The on-premise branch first
 * creates a service org and uses its id as the space. CONNECT and SDPOD write the link name they
 * end up using back into the SignupInfo, so callers can read it after the call.
 */
package com.zoho.creator.signup.implementation;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.collaboration.Collaboration;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.Config;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.ZCTransObject;
import com.zoho.creator.pricing.meta.v1.ZCV1PlanMeta;
import com.zoho.creator.signup.exception.OrgNotFoundException;
import com.zoho.creator.signup.exception.ReserveSpaceException;
import com.zoho.creator.signup.exception.SignupException;
import com.zoho.creator.signup.interfaces.OtherServiceSignupBean;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.creator.util.CoreUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class OtherServiceSignupImpl implements OtherServiceSignupBean {

  private static Logger logger = Logger.getLogger(OtherServiceSignupImpl.class.getName());

  
  /**
   * Services other than the four handled here fall to the default case and return without doing
   * anything. In CONNECT, SDPOD and SITES, no user found for the admin email means the branch is
   * skipped silently rather than failing.
   */
  public void doSignup(SignupInfo signupInfo, String spaceId) throws SignupException,Exception 
  {
	  logger.log(Level.INFO,"executing Signup for OtherServices"+this.getClass().getName());
    Service service = signupInfo.getService();
    switch (service) {
    
    case CONNECT :	
    	logger.log(Level.INFO,"executing Connect Signup"+this.getClass().getName());
		// The organization name gets a "zs_" prefix and goes through checkAndRenameLinkName, which
		// may return a different name. The result overwrites the organization name, so "sales"
		// becomes "zs_sales" or a renamed variant.
		String linkName = "zs_"+signupInfo.getOrganizationName();
		linkName = SignupUtil.checkAndRenameLinkName(linkName);
		signupInfo.setOrganizationName(linkName);
		
    	CreatorUser user = CreatorUser.getUserByEmail(signupInfo.getAdminEmail());
    	if (user != null) 
    	{
    		String userName = user.getLoginName();
    		// Falls back to a generated user name when the login name fails isValidUserName; the
    		// result becomes the context's screen name.
    		if(!CreatorIAMUtil.isValidUserName(user))
    		{
    			userName = CreatorIAMUtil.generateUserName(user);
    		}
    		Collaboration c = (Collaboration) BeanUtil.lookup("CollaborationBean");
    		// Workspace creation, feature values and the FREE plan run only for a space that does
    		// not exist yet, so repeating the signup for an existing space does not rebuild it.
    		if (!c.dataSpaceExists(spaceId)) 
    		{
    		    // Create WorkspaceContext
    		    //    Add spaceId, SpaceType, User to Context
    		    WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.CONNECT);
    		    mainContext.setSpaceId(spaceId);
    		    mainContext.setScreenName(userName);
    		    mainContext.setIAMUser(user);
    		    mainContext.setLinkName(linkName);
    		    // Space type 3 is the same value that EDiscoveryTempSignupUtil routes to this
    		    // CONNECT branch.
    		    mainContext.setSpaceType(3);
    		    WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
    		    processor.process();
    			
    			// feature id -> feature value
    			Map<Integer,Integer> enableBetaFeature = new HashMap<Integer,Integer>();
    			enableBetaFeature.put(31, 1);
    			enableBetaFeature.put(101, 1);
    			enableBetaFeature.put(110, 3);
    			enableBetaFeature.put(305, 1);
    			enableBetaFeature.put(518, 1);
    			enableBetaFeature.put(500, 4);
    			enableBetaFeature.put(53, 1);
    			enableBetaFeature.put(157, 1);
    			enableBetaFeature.put(158, 1);
    			enableBetaFeature.put(780, 1);
    			enableBetaFeature.put(538, 1);
    			enableBetaFeature.put(777, 1);
    			enableBetaFeature.put(327, 1);
    			enableBetaFeature.put(505, 1);
    			enableBetaFeature.put(936, 1);
    			enableBetaFeature.put(508, 1);
    			UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);
    			updatePlan.updateFeature(enableBetaFeature);
    		    // The user-scope signup tasks run with the FREE plan id and the user's primary
    		    // email, after the features have been set.
    		    int plan = PlanConfig.FREE.getCreatorPlanId();
    		    ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
    		    zcBean.doSignupStuffInUserScope(plan, spaceId, user.getPrimaryEmail());
			} 
    		else
    		{
    		    // For an existing space, the space id is parsed as a zid, so a non-numeric id
    		    // throws NumberFormatException. If the id maps to an org, the org's screen name
    		    // replaces the organization name, and the caller gets the existing name instead of
    		    // the new zs_ one.
    		    Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(spaceId));
    		    if(userId != null){
    		    	ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(userId);
    		    	if(zidDetails != null && zidDetails.getIsOrg()){
    		    		linkName = zidDetails.getScreenName();
    		    		signupInfo.setOrganizationName(linkName);
    		    	}
    		    }
    		}
    	}
    	break;
    
    case SDPOD :
    		logger.log(Level.INFO,"executing SDPOD Signup"+this.getClass().getName());
    		// linkName and user are declared in the CONNECT case; all cases of one switch share a
    		// scope, so they are reassigned here.
    		linkName = "zs_"+signupInfo.getOrganizationName();
    	    linkName = SignupUtil.checkAndRenameLinkName(linkName);
    	    signupInfo.setOrganizationName(linkName);
    	    user = CreatorUser.getUserByEmail(signupInfo.getAdminEmail());
    	    // An admin whose ZOID is -1 stops the signup with OrgNotFoundException before any
    	    // space or feature work. A null user skips this check and the rest of the branch.
    	    if(user != null && user.getZOID() == -1l){
    	    	throw new OrgNotFoundException("createPortalSDPOD - Org Account Does not Exists");
    	    }
    		if (user != null) 
        	{
    			String userName = user.getLoginName();
        		if(!CreatorIAMUtil.isValidUserName(user))
        		{
        			userName = CreatorIAMUtil.generateUserName(user);
        		}
        		
        		// Features 31, 110 and 305 are added only for a new space, while 101 is set every
        		// time. An existing space therefore gets just that one feature, plus the
        		// PERSONAL_EDITION plan signup below.
        		Map<Integer,Integer> enableBetaFeature = new HashMap<Integer,Integer>();
        		Collaboration c = (Collaboration) BeanUtil.lookup("CollaborationBean");
        		if (!c.dataSpaceExists(spaceId)) 
        		{
        		    // Create WorkspaceContext
        		    //    Add spaceId, SpaceType, User to Context
        		    WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.SDPOD);
        		    mainContext.setSpaceId(spaceId);
        		    mainContext.setScreenName(userName);
        		    mainContext.setIAMUser(user);
        		    mainContext.setLinkName(linkName);
        		    mainContext.setSpaceType(5);
        		    WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
        		    processor.process();
        			enableBetaFeature.put(31, 1);
        			enableBetaFeature.put(110, 3);
        			enableBetaFeature.put(305, 1);
        		}
        		enableBetaFeature.put(101, 1);
        		UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);
        		updatePlan.updateFeature(enableBetaFeature);
        		int plan = ZCV1PlanMeta.ZCV1PlanConfig.PERSONAL_EDITION.getCreatorPlanId();
        		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
        		zcBean.doSignupStuffInUserScope(plan, spaceId, user.getPrimaryEmail());
        	}
    	    break;
    
    case  SITES:
    	
	    	logger.log(Level.INFO,"executing SITES Signup"+this.getClass().getName());
	    	// Unlike CONNECT and SDPOD, SITES uses the organization name as given, with no prefix
	    	// and no rename check.
	    	linkName = signupInfo.getOrganizationName();
	    	
	        user = CreatorUser.getUserByEmail(signupInfo.getAdminEmail());
	        if (user != null) 
	        {
	    		String userName = user.getLoginName();
	    		if(!CreatorIAMUtil.isValidUserName(user))
	    		{
	    			userName = CreatorIAMUtil.generateUserName(user);
	    		}
	        	Collaboration c = (Collaboration) BeanUtil.lookup("CollaborationBean");
	    		if (!c.dataSpaceExists(spaceId)) 
	    		{
	    		    // Create WorkspaceContext
	    		    //    Add spaceId, SpaceType, User to Context
	    		    WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.SITES);
	    		    mainContext.setSpaceId(spaceId);
	    		    // This context uses setUserScreenName and setSpaceScreenName in place of
	    		    // setScreenName and setLinkName, and its version is set to
	    		    // SpaceUtil.Version.CREATOR_4.
	    		    mainContext.setUserScreenName(userName);
	    		    mainContext.setIAMUser(user);
	    		    mainContext.setSpaceScreenName(linkName);
	    		    mainContext.setSpaceType(4);
		    		   
	    			mainContext.setVersion(SpaceUtil.Version.CREATOR_4);
	    			
	    		    WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
	    		    processor.process();
	    		    logger.log(Level.INFO,"executing SITES WorkspaceProcess");
	    		    // A failure while applying the BUSINESS_STANDARD_EXPRESS_USER_PACK plan, set
	    		    // with profile id "-1", is logged and swallowed. Public access is still
	    		    // enabled for the space afterwards.
	    		    try{
		    		    ZCTransObject planDetails = new ZCTransObject(Long.parseLong(spaceId),ZCV1PlanMeta.ZCV1PlanConfig.BUSINESS_STANDARD_EXPRESS_USER_PACK.getCreatorPlanId());
		    		    planDetails.setProfileId("-1");
		    		    UpdatePlanBean updateBean = UpdatePlanImpl.getInstance(spaceId);
		    		    updateBean.updateProcess(planDetails);		    		    	
	    		    }
	    		    catch(Exception ex){
		    			logger.log(Level.SEVERE,"Exception",ex);
		    		}
					ShareUtil.enablePublicAccess(spaceId, "true", true);
					String screenname = AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(spaceId));
					
								
				}
	
	
			}
	    	break;
    case CREATOR_ON_PREMISE:{
		// Here spaceId holds the admin's zuid, not the space. The IAM user is loaded from it, and
		// a service org is created with the generated screen name passed as both names. That org's
		// id then becomes the workspace's space id.
		Long zuid = Long.parseLong(spaceId);
		logger.log(Level.INFO,"executing On - Premise Signup {0}",this.getClass().getName());
		user = CreatorIAMUtil.getIAMUserObject(zuid);
		String screenName = CreatorIAMUtil.generateUserName(user, true);
		long ZSOID = SignupUtil.createServiceOrg(user, screenName, screenName);
		String scopeId = String.valueOf(ZSOID);
		JSONObject jsonObject = new JSONObject();
    	CoreUtils coreUtils = CoreUtils.getInstance();
		coreUtils.hideCredentialsBanner();
		WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.ON_PREMISE_SIGNUP);
    		    mainContext.setScreenName(screenName);
    		    mainContext.setSpaceId(scopeId);
    		    mainContext.setIAMUser(user);
    		    // Plan details are looked up by the signup's plan number, while the plan itself is
    		    // set on the context only when the SignupInfo carries one.
    		    mainContext.setPlanObj(Config.getPlanDetails(signupInfo.getPlanNo()));
    		    mainContext.setGAppsUser(signupInfo.isGAppsUser());
				mainContext.setJsonobject(jsonObject);
				mainContext.setRemoteAddr(signupInfo.getRemoteIPAddress());
				if(signupInfo.getPlan() != null){
					mainContext.setPlan(signupInfo.getPlan());
				}
    		    WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
    		    processor.process();
    		    break;
	} 
    default :
    	break;
	}
 }

  /**
   * Only the space id is given to the processor. A null spaceId throws NullPointerException at
   * toString before process runs.
   */
  @Override
	public void reserveSpace(Long spaceId) throws ReserveSpaceException, Exception {

		WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.RESERVEDATASPACE);

		WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
		mainContext.setSpaceId(spaceId.toString());
		processor.process();
 }
}
