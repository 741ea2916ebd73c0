/*
 * Finds an application's Developer and Administrator profile ids through the shared profile
 * processor. It can also create the Developer profile on demand, recording the current login user
 * as its creator and modifier. Component removal is handed to the profile components DAO. The
 * single instance holds the IAM helper, account users and profile processor, each fetched once
 * when the instance is built.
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

public class ProfileHelperImpl implements ProfileHelper {

    private static final ProfileHelper INSTANCE = new ProfileHelperImpl();

    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    private final ProfileProcessor profileProcessor = ProfileProcessorImpl.getInstance();

    private ProfileHelperImpl() {
    }

    public static ProfileHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Get request developer profileId
     *
     * @param applicationId - this one is application Id
     * @param insertIfNotExists - if true then development user profile will create automatically
     * @return the developer profile id, or null if it does not exist and was not inserted
     * @throws DataAccessException
     * @throws UserException
     */
    @Override
    public Long getDeveloperProfileId(Long applicationId, boolean insertIfNotExists) throws DataAccessException, UserException {
        // The profile is looked up by application id and the name "Developer". The bean built
        // below uses that same string as its name and link name, so an inserted profile is found
        // by later calls.
        Long developerProfileId = profileProcessor.getProfileId(applicationId, "Developer");
        // Nothing is inserted when the profile already exists. When insertIfNotExists is false, a
        // missing profile simply yields null.
        if (developerProfileId == null && insertIfNotExists) {
            ProfileProcessor.ProfileBean developerProfileBean = getDeveloperProfileBean(applicationId);
            developerProfileId = profileProcessor.insertProfile(developerProfileBean);
        }
        return developerProfileId;
    }

    @Override
    public Long getAdministratorProfileId(Long applicationId) throws DataAccessException, UserException {
        // There is no insert path for this profile, so a missing Administrator profile always
        // yields null.
        Long administratorProfileId = profileProcessor.getProfileId(applicationId, "Administrator");
        return administratorProfileId;
    }

    /**
     * Deletes the component from profiles
     * @param componentId - this one is component Id
     * @return number of deleted entries
     * @throws DataAccessException
     */
    @Override
    public int deleteComponentInProfiles(Long componentId) throws DataAccessException {
        return ProfileComponentsDaoImpl.getInstance().deleteComponent(componentId);
    }

    private ProfileProcessor.ProfileBean getDeveloperProfileBean(Long applicationId) throws DataAccessException {
        // The creator is the current login user: their zuid is mapped to an account user id, which
        // fills both the created-by and modified-by fields.
        Long loginUserZuid = iamHelper.getLoginUserZuid();
        Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginUserZuid);

        // A single timestamp fills both the created and modified times, so a new profile shows
        // equal values for them.
        Long currentTime = System.currentTimeMillis();

        ProfileProcessor.ProfileBean profileBean = new ProfileProcessor.ProfileBean();
        profileBean.setAppId(applicationId);
        profileBean.setName("Developer");
        profileBean.setLinkname("Developer");
        // The type and status are stored as the integer values of the DEVELOPER and ACTIVE
        // constants.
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
