/*
 * Carries two booleans for the logged-in user: admin privileges, and whether a failed permission
 * check may be skipped. A nested builder's build() copies both into a new instance that has no
 * setters.
 */
package com.zoho.creator.authz.internal.functionbean.config;

import com.zoho.creator.authz.functionbean.config.LoginUserConfig;

public class LoginUserConfigImpl implements LoginUserConfig {

    private boolean hasAdminPrivileges;
    private boolean skipPermissionCheckError;

    private LoginUserConfigImpl() {

    }

    public static LoginUserConfigImpl.Builder newBuilder() {

        return new LoginUserConfigImpl.Builder();
    }

    @Override
    public boolean hasAdminPrivileges() {
        return hasAdminPrivileges;
    }

    @Override
    public boolean canSkipPermissionCheckError() {
        return skipPermissionCheckError;
    }

    public static class Builder {

        /**
         * Both default to false. A config built without calling setAsAdmin or skipPermissionError
         * therefore grants no admin privileges and does not skip permission errors.
         */
        private boolean hasAdminPrivileges = false;
        private boolean skipPermissionCheckError = false;

        private Builder() {

        }

        public LoginUserConfigImpl.Builder setAsAdmin(boolean hasAdminPrivileges) {
            this.hasAdminPrivileges = hasAdminPrivileges;
            return this;
        }

        /**
         * The builder method name differs from the getter canSkipPermissionCheckError, but both
         * refer to the same field.
         */
        public LoginUserConfigImpl.Builder skipPermissionError(boolean skipPermissionCheckError) {
            this.skipPermissionCheckError = skipPermissionCheckError;
            return this;
        }

        public LoginUserConfig build() {
            LoginUserConfigImpl loginUserConfig = new LoginUserConfigImpl();
            loginUserConfig.hasAdminPrivileges = this.hasAdminPrivileges;
            loginUserConfig.skipPermissionCheckError = this.skipPermissionCheckError;
            return loginUserConfig;
        }

    }


}
