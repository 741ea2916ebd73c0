/*
 * Maps named user-management actions to the handler classes that carry them out, grouped into user
 * sharing, group sharing, status toggling and user deletion. Each enum constant stores one handler
 * Class at construction and returns it unchanged from getInstanceProvide. Callers pick a constant
 * and resolve or instantiate the returned class themselves; nothing here creates handler objects.
 * The private context interfaces only fix the shared getInstanceProvide signature. Because they
 * are private, code outside this class works with the concrete enum types.
 */
package com.zoho.creator.authz.userbeanexecutor;

import com.zoho.creator.authz.internal.userbeanexecutor.handler.group.GoogleGroupSharingHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.group.ZohoGroupSharingHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.C5AccountSetupUserHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.C5AppUserHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.C6AddUserHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.C6AppSummaryUserHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.C6ImportUsersHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.DelugeOrgUserDeletionHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.DelugeUserHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.V2ApiAppUserHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.V2ApiOrgUserHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.ZQConnectUserDeletionHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.ZQConnectUserHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.ZQConnectUserStatusHandler;
import com.zoho.creator.authz.internal.userbeanexecutor.handler.user.ZohoOneUserHandler;

public class AuthFnBeanAction {


    /**
     * Implemented by both sharing enums, so code inside this class can treat either kind through
     * one type.
     */
    private interface UserSharingContext {
        Class<?> getInstanceProvide();
    }

    /**
     * Constants may share a handler. ZOHO_ONE_PENDING_USER_HANDLER and
     * ZOHO_ONE_CONFIRMED_USER_HANDLER both return ZohoOneUserHandler, so the returned class alone
     * does not show which constant was chosen.
     */
    public enum CreatorUserSharingAction implements UserSharingContext {
        DELUGE_USER_HANDLER(DelugeUserHandler.class),
        ZOHO_ONE_PENDING_USER_HANDLER(ZohoOneUserHandler.class),
        ZOHO_ONE_CONFIRMED_USER_HANDLER(ZohoOneUserHandler.class),
        C5_ACCOUNT_SETUP_USER_HANDLER(C5AccountSetupUserHandler.class),
        C5_APP_USER_HANDLER(C5AppUserHandler.class),
        C6_APP_SUMMARY_USER_HANDLER(C6AppSummaryUserHandler.class),
        C6_ADD_USER_HANDLER(C6AddUserHandler.class),
        C6_IMPORT_USERS_HANDLER(C6ImportUsersHandler.class),
        V2_API_APP_USER_HANDLER(V2ApiAppUserHandler.class),
        V2_API_ORG_USER_HANDLER(V2ApiOrgUserHandler.class),
        CONNECT_CONFIRMED_USER_HANDLER(ZQConnectUserHandler.class);

        private final Class<?> userAdditionHandler;

        /**
         * Takes a raw Class, so any class is accepted at compile time even though the field is
         * typed Class<?>.
         */
        CreatorUserSharingAction(Class userAdditionHandler) {
            this.userAdditionHandler = userAdditionHandler;
        }

        @Override
        public Class<?> getInstanceProvide() {
            return userAdditionHandler;
        }


    }

    /**
     * Selects the handler class by group source; each of the two constants returns its own handler
     * from getInstanceProvide.
     */
    public enum CreatorGroupSharingAction implements UserSharingContext {
        ZOHO_GROUP_SHARING(ZohoGroupSharingHandler.class),
        GOOGLE_GROUP_SHARING(GoogleGroupSharingHandler.class);

        private final Class<?> groupSharingHandler;

        CreatorGroupSharingAction(Class groupSharingHandler) {
            this.groupSharingHandler = groupSharingHandler;
        }

        @Override
        public Class<?> getInstanceProvide() {
            return groupSharingHandler;
        }

    }

    /**
     * Declares no constants, so values() returns an empty array.
     */
    public enum PlatformUserSharingAction implements UserSharingContext {

        ;

        @Override
        public Class<?> getInstanceProvide() {
            return null;
        }
    }

    private interface ToggleUserStatusContext {
        Class<?> getInstanceProvide();

    }

    /**
     * Holds a single constant, which returns the Connect status handler class.
     */
    public enum CreatorToggleUserStatusAction implements ToggleUserStatusContext {


        CONNECT_CONFIRMED_USER_STATUS_HANDLER(ZQConnectUserStatusHandler.class);

        private final Class<?> toggleStatusContext;

        CreatorToggleUserStatusAction(Class toggleStatusContext) {
            this.toggleStatusContext = toggleStatusContext;
        }

        @Override
        public Class<?> getInstanceProvide() {
            return toggleStatusContext;
        }
    }

    private interface UserDeletionContext {
        Class<?> getInstanceProvide();
    }

    /**
     * The org and app Connect deletion constants both resolve to ZQConnectUserDeletionHandler. The
     * org/app distinction therefore lies in the constant chosen, not in the returned class.
     */
    public enum CreatorUserDeletionAction implements UserDeletionContext {
        CONNECT_CONFIRMED_ORG_USER_DELETION_HANDLER(ZQConnectUserDeletionHandler.class),
        CONNECT_CONFIRMED_APP_USER_DELETION_HANDLER(ZQConnectUserDeletionHandler.class),
        DELUGE_ORG_USER_DELETION_HANDLER(DelugeOrgUserDeletionHandler.class);

        private final Class<?> deleteUserContext;

        CreatorUserDeletionAction(Class deleteUserContext) {
            this.deleteUserContext = deleteUserContext;
        }

        @Override
        public Class<?> getInstanceProvide() {
            return deleteUserContext;
        }
    }

}
