/*
 * Serves read requests for an application's profiles and returns a JSON object with code 3000 and
 * an array of profiles. With type=user_profile it reports the single profile of the logged-in
 * user. Otherwise it lists the stored user profiles, or the portal (customer) profiles when
 * category=portal. Each listed entry carries link_name, display_name and a profile_type. The app
 * link name, request parameters and login user id come from state inherited from ApiExecutor.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;

import java.sql.SQLException;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppProfilesApi extends ApiExecutor {
  /**
   * profile_type value for entries whose link name is in ProfileConstants.preDefinedProfiles;
   * every other entry gets CUSTOM_PROFILES.
   */
  private static final int SYSTEM_PROFILES = 0;
  private static final int CUSTOM_PROFILES = 1;
  
  public JSONObject add(ApiRequestParser reqProcessor) throws Exception{
    
    return null;
  }

  public JSONObject update(ApiRequestParser reqProcessor) throws Exception{
    
    return null;
  }

  public JSONObject delete(ApiRequestParser reqProcessor) throws Exception{
    
    return null;
  }

  public JSONObject get(ApiRequestParser reqProcessor) throws Exception{
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();	
    ZCApplication app = mmb.getApplication(getAppLinkName());
    ZCAppResource resource = app.getResource();
    // An empty category is treated as absent, so only the exact value "portal" selects portal
    // profiles and any other value lists user profiles.
    String category = StringUtils.isNotEmpty(request.getParameter("category"))?request.getParameter("category"):null;
    boolean needPortalProfiles = "portal".equals(category);
    JSONArray profilesArr=new JSONArray();
    String type = request.getParameter("type") != null ? (String)request.getParameter("type") : null;
    // This branch returns early under "user_profiles" even when category=portal, because
    // needPortalProfiles is never consulted here.
    if("user_profile".equals(type)) {
      profilesArr = getLoginUserProfile(profilesArr,resource);
      JSONObject responseObj=new JSONObject();
      responseObj.put("code", 3000);
      responseObj.put("user_profiles", profilesArr);
      return responseObj;
    }else {
      Iterator<Profiles> profileEntities = needPortalProfiles ? resource.getCustomerProfileEntities() : resource.getUserProfileEntities();
      JSONObject profile;
      // The agent-type flag is read once, before the loop, and applies to every entity.
      boolean isZohoCRM = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZohoCRM;
      while(profileEntities.hasNext()) {
        Profiles profileEntity = profileEntities.next();
        String profileDisplayName = (String)profileEntity.get("NAME");
        // The match is on the display NAME, not LINK_NAME, so a profile with a different display
        // name but one of these link names is still listed.
        if(isZohoCRM && ("Administrator".equals(profileDisplayName) || "Developer".equals(profileDisplayName)) ) {
      	  continue;
        }
        profile = new JSONObject();
        profile.put("link_name",profileEntity.get("LINK_NAME"));
        // Example: a LINK_NAME found in preDefinedProfiles yields profile_type 0, and any other
        // link name yields 1.
        profile.put("profile_type", ProfileConstants.preDefinedProfiles.contains(profileEntity.get("LINK_NAME")) ? SYSTEM_PROFILES : CUSTOM_PROFILES);
        profile.put("display_name",profileDisplayName);
        profilesArr.put(profile);
      }
      // For user profiles a Developer entry is appended after the stored ones whatever the
      // agent-type flag is.
      if(!needPortalProfiles) {   
        profile=new JSONObject();
        profile.put("link_name", "Developer");
        profile.put("display_name", "Developer");
        profile.put("profile_type", ProfileConstants.preDefinedProfiles.contains("Developer") ? SYSTEM_PROFILES : CUSTOM_PROFILES);
        profilesArr.put(profile);
      }
    }
    JSONObject responseObj=new JSONObject();
    responseObj.put("code", 3000);
    // The array key follows the category, so callers must read "portal_profiles" or
    // "user_profiles".
    responseObj.put(needPortalProfiles ? "portal_profiles" : "user_profiles", profilesArr);
    return responseObj;
  }

  @Override
  public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
    return null;
  }

  @Override
  public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
    return null;
  }

  /**
   * Tests the login user as administrator, then developer, then app admin, and the first match
   * wins, so an app admin is reported as Developer. Otherwise it looks up the user's stored
   * profile by profile id. If no entity is found, an empty object is still added, so exactly one
   * element is appended.
   */
  private JSONArray getLoginUserProfile(JSONArray profilesArr, ZCAppResource resource) throws SQLException, QueryConstructionException, UserException, ZCLSQLException, DataAccessException, MetaException {
 
    JSONObject profile = new JSONObject();
    AppUserHelper helper = AppUserHelperImpl.getInstance();
    if (helper.isAdministrator(resource.getApplicationId(), getLoginUserId())) {
      profile.put("link_name", "Administrator");
      profile.put("display_name", "Administrator");
    } else if (helper.isDeveloper(resource.getApplicationId(), getLoginUserId())) {
      profile.put("link_name", "Developer");
      profile.put("display_name", "Developer");
    } else if (helper.isAppAdmin(resource.getApplicationId(), getLoginUserId())) {
      profile.put("link_name", "Developer");
      profile.put("display_name", "Developer");
    } else {
      Profiles profileEntity = resource.getProfileEntity(resource.getProfileId(getLoginUserId()));
      if(profileEntity != null) {
        profile.put("link_name", profileEntity.get("LINK_NAME"));
        profile.put("display_name", profileEntity.get("NAME"));
      }
    }
    // Appends to the caller's array and returns that same array.
    profilesArr.put(profile);
    return profilesArr;
  }
}
