/*
 * Handles users signing in to an on-premise install. When a user has no space in which they are
 * the admin, it runs the trial-user setup for them. Users who already have such a space pass
 * through unchanged. Any failure is logged and rethrown as an IAMException with code Z101.
 */
package com.zoho.creator.authz.internal.iam;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.User;
import com.zoho.creator.authorization.user.CreatorUser;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CreatorOPIAMHandler extends CreatorIAMHandler 
{
	private static final Logger LOGGER= Logger.getLogger(CreatorOPIAMHandler.class.getName());
	
	@Override
	public void handleUser(User user, HttpServletRequest req, HttpServletResponse resp) throws IAMException 
	{
		try 
		{
			CreatorUser creatorUser = CreatorUser.getIAMInstance(user);
			// A null space ID marks a first-time sign-up, so the setup runs only once per admin
			// user.
			if (SpaceUtil.getSpaceIdForAdminZuid(Long.valueOf(user.getZuid())) == null)
			{
				LOGGER.log(Level.SEVERE,"Creator On-Premise sign up for zohoUserId : {0}",new Object[] { user.getZuid() });
				SpaceUtil.doTrailUsersRealtedStuff(creatorUser, req);
			}
		} 
		catch (Exception exception) 
		{
			LOGGER.log(Level.SEVERE,"Exception occurred while on-premise sign up for zohoUserId :: {0}, serverName :: {1}, {2}",new Object[] { user.getZuid(), req.getServerName(), exception.getStackTrace() });
			throw new IAMException(IAMException.IAMErrorCode.Z101, exception.getMessage());
		}
	}
	
}
