/*
 * Provisions Creator workspaces for signups that come from other services, choosing the steps by
 * the Service carried in SignupInfo. Each branch resolves the IAM user and a screen name, fills a
 * WorkspaceContext with an action, space id, type or version, and hands it to
 * WorkspaceProcessor.process(). Some branches then adjust features or the plan through
 * UpdatePlanBean and ZohoCreatorBean. The two-argument doSignup works on a space id the caller
 * supplies and may rewrite the organization name in SignupInfo, while the one-argument form
 * creates its own service org and returns its id; reserveSpace runs the processor with the
 * reserve-dataspace action.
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
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.meta.v1.ZCV1PlanMeta;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.signup.exception.OrgNotFoundException;
import com.zoho.creator.signup.exception.PublicDBException;
import com.zoho.creator.signup.exception.ReserveSpaceException;
import com.zoho.creator.signup.exception.SignupException;
import com.zoho.creator.signup.interfaces.OtherServiceSignupBean;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.creator.util.CoreUtils;
import com.zoho.zcpi.pricing.dto.ZCTransObject;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class OtherServiceSignupImpl implements OtherServiceSignupBean {
  
  private static final Logger LOGGER = Logger.getLogger(OtherServiceSignupImpl.class.getName());
  
  /**
   * The class keeps no state, so each caller gets a fresh instance, as with the constructor.
   */
  public static OtherServiceSignupBean getInstance() {
    return new OtherServiceSignupImpl();
  }
  
  /**
   * Runs the signup branch for signupInfo's service against spaceId; services without a case fall
   * to the default and do nothing. For CONNECT and SDPOD the organization name in signupInfo is
   * rewritten in place, so a caller reading it afterwards gets the final link name.
   */
  @Override
  public void doSignup(SignupInfo signupInfo, String spaceId) throws SignupException, Exception {
    LOGGER.log(Level.INFO,"executing Signup for OtherServices {0}",new Object[] {this.getClass().getName()});
    Service service = signupInfo.getService();
    switch (service) {
    case CONNECT:  //connect signup is done through this
      LOGGER.log(Level.INFO,"executing Connect Signup");
      // The org name gets a fixed prefix and then goes through checkAndRenameLinkName; an org
      // named acme starts as zs_acme, and the result is stored back into signupInfo and used as
      // the workspace link name.
      String linkName = "zs_" + signupInfo.getOrganizationName();
      linkName = SignupUtil.checkAndRenameLinkName(linkName);
      signupInfo.setOrganizationName(linkName);
      // When no user matches the admin email, the rest of the CONNECT branch is skipped and
      // nothing is provisioned.
      CreatorUser user = CreatorUser.getUserByEmail(signupInfo.getAdminEmail());
      if(user!=null) {
        String userName  = user.getLoginName();
      // The IAM login name is kept when valid; otherwise a generated one becomes the workspace
      // screen name.
      if (CreatorIAMUtil.isValidUserName(user)==false) {
    	  userName=CreatorIAMUtil.generateUserName(user);
      }
      Collaboration c=(Collaboration)BeanUtil.lookup("CollaborationBean");
      // Only a space that does not exist yet is provisioned; for an existing one the branch just
      // looks up its recorded org screen name.
      if(c.dataSpaceExists(spaceId) == false) {
    	  WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.CONNECT);
          mainContext.setSpaceId(spaceId);
          mainContext.setScreenName(userName);
          mainContext.setIAMUser(user);
          mainContext.setLinkName(linkName);
          // CONNECT uses space type 3, SDPOD 5 and SITES 4.
          mainContext.setSpaceType(3);
          WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
          processor.process();
          //enabling necessary beta features for connect
          Map<Integer, Integer> enableBetaFeature = new HashMap<>();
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
          // Runs after process() so the feature values go onto the space just created, which then
          // gets the FREE plan's signup setup for the user's primary email.
          UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);          
          updatePlan.updateFeature(enableBetaFeature);
          int plan = CreatorPlan.FREE.getPlanNo();
          ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
          zcBean.doSignupStuffInUserScope(plan, spaceId, user.getPrimaryEmail());
      } else {
      	  // spaceId is read as a numeric zid here, so a non-numeric id throws
      	  // NumberFormatException. If it maps to a Creator user whose ZID details mark an org,
      	  // that org's screen name replaces the prefixed link name in signupInfo; otherwise
      	  // signupInfo keeps the prefixed name.
      	  Long userId=PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(spaceId));
      	  if(userId!=null) {
      		ZIDDetails zidDetails=PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(userId);
      		if(zidDetails!=null&&zidDetails.getIsOrg()) {
      			linkName = zidDetails.getScreenName();
                signupInfo.setOrganizationName(linkName);
      		}
      	  }
      }
      }
      break;
       
      
    case SDPOD:
        LOGGER.log(Level.INFO,"executing SDPOD Signup");
        // Same prefixing and rename as CONNECT; linkName and user reuse the locals declared in the
        // CONNECT case, since all cases of a switch share one scope.
        linkName = "zs_" + signupInfo.getOrganizationName();
        linkName = SignupUtil.checkAndRenameLinkName(linkName);
        signupInfo.setOrganizationName(linkName);
        user = CreatorUser.getUserByEmail(signupInfo.getAdminEmail());
        // A user with ZOID -1 has no org account, so SDPOD signup aborts with OrgNotFoundException
        // before any workspace work; a null user passes this check and the branch then does
        // nothing.
        if (user!=null && user.getZOID()==-1L) {
            throw new OrgNotFoundException("createPortalSDPOD - Org Account Does not Exists");
        }
      
        if(user!=null){
            String userName  = user.getLoginName();
          if (CreatorIAMUtil.isValidUserName(user)==false) {
            userName=CreatorIAMUtil.generateUserName(user);
          }
          // Unlike CONNECT, the feature update and plan setup run whether or not the space already
          // exists: a new space gets four feature entries, an existing one only the 101 entry.
          Map<Integer, Integer> enableBetaFeature = new HashMap<>();
          Collaboration c=(Collaboration)BeanUtil.lookup("CollaborationBean");
          if(c.dataSpaceExists(spaceId) == false) {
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
          // SDPOD spaces are set up with the personal edition plan id rather than FREE.
          int plan = ZCV1PlanMeta.ZCV1PlanConfig.PERSONAL_EDITION.getCreatorPlanId();
          ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
          zcBean.doSignupStuffInUserScope(plan, spaceId, user.getPrimaryEmail());
        }
        break;
        
    case SITES:
        LOGGER.log(Level.INFO,"executing SITES Signup");
        // SITES takes the org name as is, with no prefix or rename, and sets it as the space
        // screen name while the user name goes into the user screen name field.
        linkName = signupInfo.getOrganizationName();        
        user = CreatorUser.getUserByEmail(signupInfo.getAdminEmail());
        if(user!=null){
            String userName  = user.getLoginName();
          if (CreatorIAMUtil.isValidUserName(user)==false) {
            userName=CreatorIAMUtil.generateUserName(user);
          }
          Collaboration c=(Collaboration)BeanUtil.lookup("CollaborationBean");
          if(c.dataSpaceExists(spaceId) == false) {
              WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.SITES);
              mainContext.setSpaceId(spaceId);
              mainContext.setUserScreenName(userName);
              mainContext.setIAMUser(user);
              mainContext.setSpaceScreenName(linkName);
              mainContext.setSpaceType(4);
              // Of the branches in this method, only SITES pins the new space to CREATOR_4.
              mainContext.setVersion(SpaceUtil.Version.CREATOR_4);
              WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
              processor.process();
              LOGGER.log(Level.INFO,"executing SITES WorkspaceProcess");
              // A failed switch to the business standard express user pack plan is logged and
              // swallowed, so the branch still goes on to enable public access for the new space.
              try {
                  ZCTransObject planDetails = new ZCTransObject(Long.parseLong(spaceId), ZCV1PlanMeta.ZCV1PlanConfig.BUSINESS_STANDARD_EXPRESS_USER_PACK.getCreatorPlanId());
                  planDetails.setProfileId("-1");  
                  UpdatePlanBean updateBean =  UpdatePlanImpl.getInstance(spaceId);
                  updateBean.updateProcess(planDetails);
              } catch(Exception ex) {
                  LOGGER.log(Level.SEVERE, "Exception", ex);
              }
              ShareUtil.enablePublicAccess(spaceId, "true", true);
              String screenname = AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(spaceId));
              String siteScreenName = screenname;
              
          }
        }
        break;
        
    case CREATOR_ON_PREMISE:
    	// Here the incoming spaceId is a user zuid, not a space: it picks the IAM user, and a new
    	// service org is created for that user.
    	Long zuid = Long.parseLong(spaceId);
    	LOGGER.log(Level.INFO, "executing On - Premise Signup");
    	CreatorUser user1 = CreatorIAMUtil.getIAMUserObject(zuid);
    	String screenName = CreatorIAMUtil.generateUserName(user1, true);
        // C6 signups create the org with the authorization package's IAM user object and the
        // CREATOR account type; others use the shorter overload. The generated screen name fills
        // both name arguments.
        long ZSOID = signupInfo.isC6Signup() ? SignupUtil.createServiceOrg(com.zoho.creator.authorization.util.CreatorIAMUtil.getIAMUserObject(zuid), screenName, screenName, true, com.zoho.creator.authz.workspace.Workspace.AccountType.CREATOR) : SignupUtil.createServiceOrg(user1, screenName, screenName);
        // From here spaceId holds the new service org id, which the workspace context below uses
        // as its space.
        spaceId = String.valueOf(ZSOID);
        
        JSONObject jsonObject = new JSONObject();
        CoreUtils.getInstance().hideCredentialsBanner();

        WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.ON_PREMISE_SIGNUP);
        mainContext.setScreenName(screenName);
        mainContext.setSpaceId(spaceId);
        mainContext.setIAMUser(user1);
        // Plan details come from signupInfo's plan number; the plan object is set only when
        // present, and the version is forced to CREATOR_6 only for C6 signups.
        mainContext.setPlanObj(com.zoho.creator.pricing.Config.getPlanDetails(signupInfo.getPlanNo()));
        mainContext.setPlanNo(signupInfo.getPlanNo());
        mainContext.setGAppsUser(signupInfo.isGAppsUser());
        if(signupInfo.isC6Signup()) {
            mainContext.setVersion(SpaceUtil.Version.CREATOR_6);
        }
        mainContext.setJsonobject(jsonObject);
        mainContext.setRemoteAddr(signupInfo.getRemoteIPAddress());
        if(signupInfo.getPlan() != null) {
            mainContext.setPlan(signupInfo.getPlan());
        }
        WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
        processor.process();
        break;
      
    default:
      break;
    }
  }
  
  /**
   * Handles signups that create their own service org and returns its id; returns null for any
   * other service, or when processing fails with PublicDBException.
   */
  @Override
  public Long doSignup(SignupInfo signupInfo)throws SignupException, Exception{
    LOGGER.log(Level.INFO,"executing Signup for OtherServices {0}",new Object[] {this.getClass().getName()});
    Service service = signupInfo.getService();
    WorkspaceContext workspaceContext;  
    switch (service) {
    case CREATOR_PLATFORM_EXTENSIONS_ACCT:
        LOGGER.log(Level.INFO,"executing Platform Extensions Signup");
        CreatorUser user = CreatorIAMUtil.getCurrentUser();
        // A new screen name id is generated from the user's primary email and resolved to its
        // name, which names both the developer service org and the workspace.
        Long screenNameId = SignupUtil.generateNewScreenName(user.getPrimaryEmail());
        String screenName = SpaceUtil.getScreenNameByScreenNameId(screenNameId);
        Long serviceOrgId = SignupUtil.createDeveloperAccountServiceOrg(user, screenName);
        workspaceContext = new WorkspaceContext(WorkspaceContext.Action.CREATOR_PLATFORM_EXTENSION_WORKSPACE);
        workspaceContext.setScreenNameId(screenNameId);
        workspaceContext.setSpaceId(String.valueOf(serviceOrgId));
        workspaceContext.setIAMUser(user);
        workspaceContext.setScreenName(screenName);
        workspaceContext.setPlanObj(com.zoho.creator.pricing.Config.getPlanDetails(signupInfo.getPlanNo()));
        workspaceContext.setVersion(SpaceUtil.Version.CREATOR_6);
        WorkspaceProcessor processor = new WorkspaceProcessor(workspaceContext);
        try {
        	// Only a PublicDBException triggers the cleanup below, after which it is logged and
        	// the method returns null; any other exception from process() propagates to the caller
        	// without that cleanup.
        	processor.process();
        	return serviceOrgId;
        }
        catch(PublicDBException publicDBException){
        	// roll back the partially created service org
        	SignupUtil.deletePublicDBEntries(serviceOrgId);
        	SpaceUtil.closeServiceOrg(serviceOrgId);
        	LOGGER.log(Level.INFO,"Exception in Signup",publicDBException);
        }
      break;

    default:
      break;
    }
    
    return null;
  }

  /**
   * Runs the reserve-dataspace action for spaceId; the id is put on the context before process()
   * is called, and a null spaceId fails with NullPointerException on toString().
   */
  @Override
  public void reserveSpace(Long spaceId) throws ReserveSpaceException, Exception {
    
    WorkspaceContext mainContext=new WorkspaceContext(WorkspaceContext.Action.RESERVEDATASPACE);
    WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
    mainContext.setSpaceId(spaceId.toString());
    processor.process();
  }

}
