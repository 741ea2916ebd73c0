/*
 * Carries the state of one org-user action through a command chain. The constructor passes the
 * action to UserContextBase, and the getters and setters hold a target user id, a looked-up user
 * bean, a current activity status and an IAM role. Each of these stays null until a caller or
 * command sets it. The role and status validators in this document cast their Context to this type
 * and read only the user id.
 */
package com.zoho.creator.authz.internal.chain.core.context;

import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.User;

public class OrgUserContext extends UserContextBase
{
     /**
      * Id of the user the action targets; the validators use it as the key for their user-bean and
      * account-admin lookups.
      */
     private Long userId;
     private MyUsersProcessor.UserBean userBean;
     private User.ActivityStatus currentActivityStatus;
     
     //IAM 
     private IAMServiceOrg.IAMUserRole iamUserRole;
     
     public OrgUserContext(UserContextBase.OrgUserAction orgUserAction)
     {
          super(orgUserAction);
     }
     
     public Long getUserId()
     {
          return userId;
     }
     
     public void setUserId(Long userId)
     {
          this.userId = userId;
     }
     
     public MyUsersProcessor.UserBean getUserBean()
     {
          return userBean;
     }

     public void setUserBean(MyUsersProcessor.UserBean userBean)
     {
          this.userBean = userBean;
     }

     public User.ActivityStatus getCurrentActivityStatus()
     {
          return currentActivityStatus;
     }
     
     public void setCurrentActivityStatus(User.ActivityStatus currentActivityStatus)
     {
          this.currentActivityStatus = currentActivityStatus;
     }

     public IAMServiceOrg.IAMUserRole getIamUserRole()
     {
          return iamUserRole;
     }

     public void setIamUserRole(IAMServiceOrg.IAMUserRole iamUserRole)
     {
          this.iamUserRole = iamUserRole;
     }
}
