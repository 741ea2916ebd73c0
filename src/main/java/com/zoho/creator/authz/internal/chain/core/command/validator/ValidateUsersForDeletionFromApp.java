/*
 * Chain command that guards a bulk removal of users from one application. It reads the target user
 * ids from BulkAppUserContext and rejects the whole batch if any protected user is among them. The
 * version chooses the version-specific rule: CREATOR_6 protects account administrators and the
 * super admin, and CREATOR_5 protects the app owner. Both versions then protect the logged-in
 * user. Failures are UserExceptions whose errorInfo holds the application id and the offending
 * ids.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.AppUserErrorCode;
import com.zoho.creator.authz.internal.chain.core.context.BulkAppUserContext;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.processor.UserPermissionsProcessor;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateUsersForDeletionFromApp implements Command
{
     /**
      * Application id, login zuid and version are fixed at construction, so each instance checks
      * one application for one caller.
      */
     private final Long applicationId;
     private final Long loginUserZuid;
     private final OrgConstants.Version version;
     
     private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
     private final UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance();
     private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

     public ValidateUsersForDeletionFromApp(Long applicationId, Long loginUserZuid, OrgConstants.Version version) 
     {
          this.applicationId = applicationId;
          this.loginUserZuid = loginUserZuid;
          this.version = version;
     }
     
     @Override
     public boolean execute(Context context) throws Exception 
     {
          // The cast and the id read happen outside the try, so their exceptions reach the caller
          // unwrapped.
          BulkAppUserContext bulkAppUserContext = (BulkAppUserContext) context; 
          Set<Long> targetUserIds = bulkAppUserContext.getUserIds();
          try
          {
               switch (version)
               {
                    case CREATOR_6:
                         restrictOperationOnAdmin(targetUserIds);
                         break;
                    case CREATOR_5:
                         restrictOperationOnAppOwner(targetUserIds);
                         break;
                    // An unknown version throws IllegalArgumentException, and the catch below
                    // turns it into a UserException.
                    default:
                         throw new IllegalArgumentException("Unknown version: " + version);
               }
               
               // Runs after the version-specific check, so a batch holding both an admin or owner
               // and the login user reports the admin or owner first.
               restrictOperationOnLoginUser(targetUserIds);
          } 
          catch (UserException userException) 
          {
               // UserException is rethrown as is, keeping its error code and errorInfo from being
               // lost in the generic wrap below.
               throw userException;
          } 
          catch (Exception exception) 
          {
               // Lookup failures such as DataAccessException or MetaException are wrapped so that
               // callers see only UserException from this block.
               throw new UserException(exception);
          }
          
          return false;
     }

     /**
      * getAccountAdministratorIds returns the admins found among the targets, and any non-empty
      * result fails with the full set listed. The super admin id is then fetched and checked by
      * membership in a separate step with its own message.
      */
     private void restrictOperationOnAdmin(Set<Long> targetUserIds) throws UserException, DataAccessException 
     {
          Set<Long> accountAdmins = userPermissionsProcessor.getAccountAdministratorIds(targetUserIds);
          if (!accountAdmins.isEmpty()) 
          {
               Map<String, Object> errorInfo = new HashMap<>();
               errorInfo.put("APPLICATION_ID", applicationId);
               errorInfo.put("ACCOUNT_ADMINS", accountAdmins);
               throw new UserException(AppUserErrorCode.OPERATION_RESTRICTED_ON_ADMINISTRATOR, "Cannot un-share app for account admin", errorInfo);
          }

          Long superAdmin = zcAccountUsers.getSuperAdminUserId();
          if (targetUserIds.contains(superAdmin)) 
          {
               Map<String, Object> errorInfo = new HashMap<>();
               errorInfo.put("APPLICATION_ID", applicationId);
               errorInfo.put("SUPER_ADMIN", superAdmin);
               throw new UserException(AppUserErrorCode.OPERATION_RESTRICTED_ON_ADMINISTRATOR, "Cannot un-share app for super admin", errorInfo);
          }
     }

     /**
      * Loads the application's metadata to find its owner's user id, then fails if that id is
      * among the targets.
      */
     private void restrictOperationOnAppOwner(Set<Long> targetUserIds) throws MetaException, UserException 
     {
          ZCAppResource zcAppResource = metaManagerBean.getApplication(applicationId).getResource();
          Long appOwnerId = zcAppResource.getApplicationOwnerEntity().getUserId();
          if (targetUserIds.contains(appOwnerId)) 
          {
               Map<String, Object> errorInfo = new HashMap<>();
               errorInfo.put("APPLICATION_ID", applicationId);
               errorInfo.put("USER_ID", appOwnerId);
               throw new UserException(AppUserErrorCode.OPERATION_RESTRICTED_ON_APP_OWNER, "Cannot un-share app for app owner", errorInfo);
          }
     }

     /**
      * The login zuid is first turned into a user id, since the targets are user ids. The error
      * reports the zuid rather than the converted id.
      */
     private void restrictOperationOnLoginUser(Set<Long> targetUserIds) throws DataAccessException, UserException 
     {
          Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginUserZuid);
          if (targetUserIds.contains(loginUserId)) 
          {
               Map<String, Object> errorInfo = new HashMap<>();
               errorInfo.put("APPLICATION_ID", applicationId);
               errorInfo.put("LOGIN_USER_ZUID", loginUserZuid);
               throw new UserException(AppUserErrorCode.OPERATION_RESTRICTED_ON_LOGIN_USER, "Cannot un-share app for login user", errorInfo);
          }
     }

}
