/*
 * Finds or creates the per-application profile named Developer. The lookup and the insert both go
 * through the profile processor. When an insert is needed, its creator and modifier come from
 * mapping the logged-in user's ZUID, taken from the IAM helper, to an account user ID.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.ProfileHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.internal.processor.ProfileProcessorImpl;
import com.zoho.creator.authz.processor.ProfileProcessor;
import com.zoho.creator.authz.processor.ProfileProcessor.ProfileBean;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class ProfileHelperImpl implements ProfileHelper {

	private static final ProfileHelper INSTANCE = new ProfileHelperImpl();

	private final IAMHelper iamHelper;
	private final ZCAccountUsers zcAccountUsers;
	private final ProfileProcessor profileProcessor;
	
	private ProfileHelperImpl() {
		this.iamHelper = IAMHelperImpl.getInstance();
		this.zcAccountUsers = ZCAccountUsers.getInstance();
		this.profileProcessor = ProfileProcessorImpl.getInstance();
	}
	
	public static ProfileHelper getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Returns the existing Developer profile ID for the application. If there is none and
	 * insertIfNotExists is true, it inserts a new profile and returns the ID from the insert;
	 * otherwise it returns null.
	 */
	@Override
	public Long getDeveloperProfileId(Long applicationId, boolean insertIfNotExists) throws DataAccessException, UserException {
		Long developerProfileId = profileProcessor.getProfileId(applicationId, "Developer");
		if(developerProfileId == null && insertIfNotExists) {
			ProfileBean developerProfileBean = getDeveloperProfileBean(applicationId);
			developerProfileId = profileProcessor.insertProfile(developerProfileBean);
		}
		return developerProfileId;
	}

	/**
	 * Builds the insert payload with name, link name and description all set to Developer, the
	 * developer profile type and the active status, so a later lookup by that name finds this row.
	 */
	private ProfileBean getDeveloperProfileBean(Long applicationId) throws DataAccessException {
		Long loginUserZuid = iamHelper.getLoginUserZuid();
		Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginUserZuid);
		// One timestamp is shared so the created and modified times start equal, just as the
		// created-by and modified-by users do.
		Long currentTime = System.currentTimeMillis();
		ProfileBean profileBean = new ProfileBean();
		profileBean.setAppId(applicationId);
		profileBean.setName("Developer");
		profileBean.setLinkname("Developer");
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
