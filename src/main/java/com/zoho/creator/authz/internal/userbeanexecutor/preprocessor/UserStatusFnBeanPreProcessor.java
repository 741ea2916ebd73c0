package com.zoho.creator.authz.internal.userbeanexecutor.preprocessor;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.user.User.ActivityStatus;
import com.zoho.creator.authz.userbeanexecutor.context.togglestatus.ToggleOrgUserStatusContext;
import com.zoho.creator.authz.userbeanexecutor.preprocessor.UserStatusPreProcessor;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class represents the functional class that processes the required conditions before each user status operation.
 */
public class UserStatusFnBeanPreProcessor implements UserStatusPreProcessor {
	
	private static final Logger LOGGER = Logger.getLogger(UserStatusFnBeanPreProcessor.class.getName());
	
	MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	
	/**
	 * Returns a new instance on every call, not a shared one.
	 */
	public static UserStatusFnBeanPreProcessor getInstance() {
		return new UserStatusFnBeanPreProcessor();
	}
	
	/**
	 * This method is used to ignore the status update operation if the user has same status.
	 * @param toggleOrgUserStatusContext to ignore user status update.
	 */
	@Override
	public boolean skipUserStatusToggle(ToggleOrgUserStatusContext toggleOrgUserStatusContext) throws UserException {
		boolean canSkipUser = Boolean.FALSE;
		
		User user = toggleOrgUserStatusContext.getUser();
		// This is the requested status. The stored one is read next.
		ActivityStatus activityStatus = toggleOrgUserStatusContext.getUserActivityStatus();
		ActivityStatus currentActivityStatus = getCurrentUserActivityStatus(user);
		// A null current status means no stored user or a stored deleted status. Such a user is
		// never skipped, so the toggle still runs.
		if(currentActivityStatus != null && currentActivityStatus.equals(activityStatus)) {
			canSkipUser = Boolean.TRUE;
			// The requested and current statuses are equal here, so the requested one is logged as
			// the current one.
			LOGGER.log(Level.SEVERE,"ExecuteUserStatusFnBean :: ToggleOrgUserStatusContext :: canSkipUser - {0} :: userEmailId - {1} :: userZuid - {2} :: currentActivityStatus - {3}", new Object[] {canSkipUser, user.getEmailId(), user.getZuid(), activityStatus});
		}
		
		return canSkipUser;
	}
	
	/**
	 * This method is used to get the {@link ActivityStatus} of the {@link User}.
	 * @param user to get the activity status.
	 * @return the activity status of the user, otherwise {@code null}.
	 * @throws UserException if an exception occurs.
	 */
	private ActivityStatus getCurrentUserActivityStatus(User user) throws UserException {
		// A stored user whose status is deleted yields null, the same as no stored user.
		ActivityStatus activityStatus = null;
		MyUsersProcessor.UserBean userBean = myUsersProcessor.getUserBeanByUser(user);
		if(userBean != null && !userBean.getStatus().equals(ActivityStatus.DELETED.getValue())) {
			activityStatus = ActivityStatus.fromStringValue(userBean.getStatus());
		}
		return activityStatus;
	}
	
}
