/*
 * Chain command that accepts a status switch only when the stored status is the opposite of the
 * requested one. Activating therefore needs an inactive user, and deactivating needs an active
 * one. A missing or deleted user fails first with USER_DOES_NOT_EXIST.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.User;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateUserForStatusSwitch implements Command
{
     /**
      * Filled from the context only while null, so after the first execute this instance keeps
      * using that id and ignores the id in later contexts.
      */
     private Long userId;
     private final User.ActivityStatus activityStatus;
     private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
     
     public ValidateUserForStatusSwitch(User.ActivityStatus newActivityStatus)
     {
          this.activityStatus = newActivityStatus;
     }

     @Override
     public boolean execute(Context context) throws Exception
     {          
          OrgUserContext orgUserContext = (OrgUserContext) context;
          if(userId == null)
          {
               userId = orgUserContext.getUserId();
          }
          
          MyUsersProcessor.UserBean userBean = myUsersProcessor.getUserBeanByUserId(userId);
          // DELETED is compared as a raw string before parsing, so a deleted user is rejected
          // before the status switch below runs.
          if (userBean == null || userBean.getStatus().equals(User.ActivityStatus.DELETED.getValue())) 
          {
               throw new UserException(OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist in this org.");
          }

          User.ActivityStatus activityStatusInDB = User.ActivityStatus.fromStringValue(userBean.getStatus());
          User.ActivityStatus expectedActivityStatus = null;
          // Maps the requested status to the stored status it needs. For example, a request for
          // ACTIVE expects INACTIVE. If the database already says ACTIVE, the call fails with
          // CANNOT_SWITCH_STATUS, and errorInfo carries both statuses. Any other requested status
          // throws IllegalArgumentException.
          switch (activityStatus) {
               case ACTIVE:
                    expectedActivityStatus = User.ActivityStatus.INACTIVE;
                    break;
               case INACTIVE:
                    expectedActivityStatus = User.ActivityStatus.ACTIVE;
                    break;
               default:
                    throw new IllegalArgumentException("Invalid activity status: " + activityStatus);
          }
          if (expectedActivityStatus != activityStatusInDB) 
          {
               Map<String, Object> errorInfo = new HashMap<>();
               errorInfo.put("New Activity Status", activityStatus);
               errorInfo.put("Activity Status in DB", activityStatusInDB);
               throw new UserException(OrgUserErrorCode.CANNOT_SWITCH_STATUS, "User is already in expected status ", errorInfo);
          }

          // False lets the chain go on to the next command once the user passes.
          return false;
     }
}
