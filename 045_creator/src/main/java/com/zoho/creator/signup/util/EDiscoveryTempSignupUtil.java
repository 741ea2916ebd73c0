/*
 * Reserves a space under a supplied id by dispatching on a numeric space type to one of three
 * signup paths, and logs and then rethrows any failure.
 */
package com.zoho.creator.signup.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.signup.implementation.CreatorSignupImpl;
import com.zoho.creator.signup.implementation.OtherServiceSignupImpl;
import com.zoho.creator.signup.interfaces.CreatorSignupBean;
import com.zoho.creator.signup.interfaces.OtherServiceSignupBean;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONObject;

@Deprecated 
public class EDiscoveryTempSignupUtil {

	private static final Logger LOGGER = Logger.getLogger("[EDiscoveryTempSignupUtil]");

	@Deprecated
	public static String reserveSpaceForNewScopeId(Long spaceId, Long adminZuid, int spaceType, Integer planNo, Boolean isGUser) throws Exception {
		try {
			switch (spaceType) {
				case 1:
					// Validate whether Space is already available.
					String creatorSpaceId = SpaceUtil.getSpaceIdForAdminZuid(adminZuid);
					if (creatorSpaceId == null) 
					{
						SignupInfo signupInfo = new SignupInfo(Service.CPA_DC_MIGRATION_WORKSPACE);
						signupInfo.setGAppsUser(isGUser);
						signupInfo.setSpaceId(spaceId);
						signupInfo.setPlanNo(planNo);
						CreatorSignupBean csbean = new CreatorSignupImpl();
						csbean.doSignup(signupInfo, adminZuid);
					}
					return null;
				case 3:
					CreatorUser user = CreatorUser.getUserByZuid(adminZuid);
					SignupInfo signupInfo = new SignupInfo(Service.CONNECT);
					signupInfo.setAdminEmail(user.getPrimaryEmail());
					// The CONNECT branch adds "zs_" and may rename the name, so spaceId 42 yields
					// "zs_INTRANET_42", a renamed variant, or the existing org's screen name.
					String linkName = "INTRANET_"+spaceId.toString();
					signupInfo.setOrganizationName(linkName);
					OtherServiceSignupBean osbean = new OtherServiceSignupImpl();
					osbean.doSignup(signupInfo, spaceId.toString());
					return signupInfo.getOrganizationName();
				case 8: 
					WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.CREATEDEVELOPERWORKSPACE);
					user = CreatorIAMUtil.getIAMUserObject(adminZuid);
					// Appending the int 1 concatenates the digit, so a generated name "dev"
					// becomes "dev1" before checkAndRenameScreenName may alter it.
					String screenName = CreatorIAMUtil.checkAndRenameScreenName(CreatorIAMUtil.generateUserName(user, true) + 1);
					mainContext.setServiceName("Zoho Developer");
					mainContext.setRequest(IAMUtil.getCurrentRequest());
					mainContext.setScreenName(screenName);
					mainContext.setIAMUser(user);
					mainContext.setSpaceId(spaceId.toString());
					JSONObject jsonobject = new JSONObject();
					mainContext.setJsonobject(jsonobject);
					WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
					processor.process();
					return null;
				default:
					throw new Exception("Invalid space type");
			}
		} catch (Exception e) 
		{
				LOGGER.log(Level.SEVERE, "Exception in Reserving space for Space Type {0} Exception {1}", new Object[] {spaceType, ExceptionUtils.getStackTrace(e)});
				throw e;
		}
	}
				
}
