/*
 * Resolves the Developer and Administrator profile ids of an application through a shared profile
 * processor, and creates the Developer profile when asked. A single instance, built when the class
 * loads, fetches its IAM helper, account-user lookup and profile processor once in the
 * constructor. getDeveloperProfileId looks the profile up by name. When it finds none and
 * insertion is requested, it builds a bean stamped with the logged-in user and the current time
 * and inserts it. Removing a component from profiles goes straight to the profile-components DAO.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.ProfileHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.dao.userdb.profiles.ProfileComponentsDaoImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.internal.processor.ProfileProcessorImpl;
import com.zoho.creator.authz.processor.ProfileProcessor;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

/**
 * The implementation of {@link ProfileHelper}
 */
public class ProfileHelperImpl implements ProfileHelper {

  /**
   * Built when the class loads, so the collaborators' getInstance calls run at that point, before
   * any caller asks for a profile.
   */
  private static final ProfileHelper INSTANCE = new ProfileHelperImpl();

  private final IAMHelper iamHelper;

  private final ZCAccountUsers zcAccountUsers;

  private final ProfileProcessor profileProcessor;

  /**
   * The constructor is private, so INSTANCE is the only object, and its three collaborators stay
   * fixed for the life of the class.
   */
  private ProfileHelperImpl() {
    iamHelper = IAMHelperImpl.getInstance();
    zcAccountUsers = ZCAccountUsers.getInstance();
    profileProcessor = ProfileProcessorImpl.getInstance();
  }

  public static ProfileHelper getInstance() {
    return INSTANCE;
  }

  @Override
  public Long getDeveloperProfileId(Long applicationId, boolean insertIfNotExists) throws DataAccessException, UserException {
    Long developerProfileId = profileProcessor.getProfileId(applicationId, "Developer");
    // Insertion needs both a missing profile and the flag, so with insertIfNotExists false a
    // missing Developer profile gives null.
    if (developerProfileId == null && insertIfNotExists) {
      ProfileProcessor.ProfileBean developerProfileBean = getDeveloperProfileBean(applicationId);
      // The id that insertProfile returns replaces the null, so the caller gets the new profile's
      // id at once.
      developerProfileId = profileProcessor.insertProfile(developerProfileBean);
    }
    return developerProfileId;
  }

  @Override
  public Long getAdministratorProfileId(Long applicationId) throws DataAccessException, UserException {
    // There is no insert branch here, so an application without an Administrator profile gives
    // null.
    Long administratorProfileId = profileProcessor.getProfileId(applicationId, "Administrator");
    return administratorProfileId;
  }
  
  @Override
  public int deleteComponentInProfiles(Long componentId) throws DataAccessException {
    return ProfileComponentsDaoImpl.getInstance().deleteComponent(componentId);
  }

  private ProfileProcessor.ProfileBean getDeveloperProfileBean(Long applicationId) throws DataAccessException {
    // The logged-in user's IAM id is mapped to the internal user id, and that id fills both
    // createdBy and modifiedBy.
    Long loginUserZuid = iamHelper.getLoginUserZuid();
    Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginUserZuid);
    // One timestamp is taken and used for both the created and the modified time, so the two
    // always match on a new profile.
    Long currentTime = System.currentTimeMillis();
    ProfileProcessor.ProfileBean profileBean = new ProfileProcessor.ProfileBean();
    profileBean.setAppId(applicationId);
    profileBean.setName("Developer");
    profileBean.setLinkName("Developer");
    profileBean.setType(AppUser.Profile.Type.DEVELOPER.getIntValue());
    profileBean.setDescription("Developer");
    profileBean.setCreatedBy(loginUserId);
    profileBean.setModifiedBy(loginUserId);
    profileBean.setStatus(AppUser.Profile.Status.ACTIVE.getValue());
    profileBean.setCreatedDatetime(currentTime);
    profileBean.setModifiedDatetime(currentTime);
    return profileBean;
  }
}
