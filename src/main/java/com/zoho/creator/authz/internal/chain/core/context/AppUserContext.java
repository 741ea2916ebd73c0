/*
 * Carries one target user id for an app-user action through a command chain, passing the action to
 * UserContextBase; the id stays null until set.
 */
package com.zoho.creator.authz.internal.chain.core.context;

import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;

public class AppUserContext extends UserContextBase
{
     private Long userId;
     
     public AppUserContext(UserContextBase.AppUserAction action)
     {
          super(action);
     }

     public Long getUserId()
     {
          return userId;
     }

     public void setUserId(Long userId)
     {
          this.userId = userId;
     }
}
