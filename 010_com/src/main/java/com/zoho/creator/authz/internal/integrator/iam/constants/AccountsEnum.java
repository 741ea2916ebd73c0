/*
 * Groups the integer and string codes used around IAM: user role and status codes, federated
 * identity providers mapped to the account library's stored provider values, and email template
 * merge fields. Each enum keeps its code in a field set by its constructor and read through a
 * getter. The federated type can also be looked up by name or by stored value.
 */
package com.zoho.creator.authz.internal.integrator.iam.constants;

import com.zoho.accounts.AccountsConstants;

import java.util.HashSet;
import java.util.Set;

/**
 * This Class holds all the Enums used by IAM
 * Ex: Federated Login Types, User Role, Status, etc.
 */
public class AccountsEnum {

    public enum IAMUserRole {
        MEMBER(0),
        ADMIN(1),
        SUPER_ADMIN(2);

        private int role;
        private String errorDescription;

        IAMUserRole(int role) {
            this.role = role;
        }

        public int getRole() {
            return role;
        }

    }

    public enum IAMUserStatus {
        INACTIVE(0),
        ACTIVE(1);

        private int status;

        IAMUserStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

    }

    public enum FederatedLoginIAMType {
        GOOGLE(AccountsConstants.IdentityProvider.GOOGLE.dbValue()),
        FACEBOOK(AccountsConstants.IdentityProvider.FACEBOOK.dbValue()),
        APPLE(AccountsConstants.IdentityProvider.APPLE.dbValue()),
        LINKEDIN(AccountsConstants.IdentityProvider.LINKEDIN.dbValue()),
        ZOHO(AccountsConstants.IdentityProvider.ZOHO_FS.dbValue());


        private final int fedDBType;
        /**
         * Holds the upper-case constant names. The static block fills it after the enum constants
         * exist, because enum constants are created before the rest of the static initialisation
         * runs.
         */
        private static final Set<String> FED_LOGIN_OPTIONS = new HashSet<>();

        static {
            for (FederatedLoginIAMType fedLogin : FederatedLoginIAMType.values()) {
                FED_LOGIN_OPTIONS.add(fedLogin.name());
            }
        }

        FederatedLoginIAMType(int fedDBType) {
            this.fedDBType = fedDBType;
        }

        public int getFedDBType() {
            return fedDBType;
        }

        public String getLowerCaseString() {
            return name().toLowerCase();
        }

        /**
         * The name check ignores case: "google" is upper-cased to "GOOGLE" and found in the set.
         * fedType must be non-null because it is upper-cased directly.
         */
        public static boolean isFedLoginOptionPresent(String fedType) {
            return FED_LOGIN_OPTIONS.contains(fedType.toUpperCase());
        }

        /**
         * Searches the constants in order for a matching stored provider value and returns null
         * when none matches, so callers must check the result.
         */
        public static FederatedLoginIAMType fromIntType(int type) {
            for (FederatedLoginIAMType fedLogin : FederatedLoginIAMType.values()) {
                if (fedLogin.getFedDBType() == type) {
                    return fedLogin;
                }
            }
            return null;
        }
    }


    /**
     * Each placeholder maps to a merge field written as group dot field, such as User.FULL_NAME,
     * and getTemplateMergeField returns it.
     */
    public enum EmailTemplatePlaceHolders {
        FULL_NAME("User.FULL_NAME"),
        EMAIL_ID("User.EMAIL_ID"),
        VERIFICATION_CODE("OTP.VERIFICATION_CODE"),
        VALIDITY_TIME("OTP.VALIDITY_TIME"),
        DOMAIN_NAME("Portal.DOMAIN_NAME"),
        ADMINISTRATOR("Portal.ADMINISTRATOR"),
        SUBDOMAIN_NAME("Portal.SUBDOMAIN_NAME"),
        LINK_NAME("Portal.LINK_NAME"),
        DISPLAY_NAME("Portal.DISPLAY_NAME"),
        APP_NAME("Portal.APP_NAME"),
        PORTAL_URL("Link.PORTAL_URL"),
        ACCEPT_PORTAL_INVITATION("Link.ACCEPT_PORTAL_INVITATION"),
        RESET_PASSWORD_URL("Link.RESET_PASSWORD_URL");

        private final String mergeFieldValue;

        EmailTemplatePlaceHolders(String mergeFieldValue) {
            this.mergeFieldValue = mergeFieldValue;
        }

        public String getTemplateMergeField() {
            return this.mergeFieldValue;
        }
    }
}
