/*
 * Groups enums that map account concepts to integer codes. User roles and active status carry
 * fixed numbers, while federated login providers take their stored database values from
 * AccountsConstants.IdentityProvider. The federated enum also builds a static set of its constant
 * names once, at class load, so a provider string can be checked without regard to case.
 */
package com.zoho.creator.authz.internal.integrator.iam.constants;

import com.zoho.accounts.AccountsConstants;

import java.util.HashSet;
import java.util.Set;

public class AccountsEnum {

    /**
     * Each constant's code happens to equal its ordinal, but callers should read getRole so that
     * reordering the constants cannot change the stored numbers.
     */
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

    /**
     * Each provider's number comes from the matching IdentityProvider dbValue rather than from a
     * literal, so it tracks whatever that library stores.
     */
    public enum FederatedLoginIAMType {
        GOOGLE(AccountsConstants.IdentityProvider.GOOGLE.dbValue()),
        FACEBOOK(AccountsConstants.IdentityProvider.FACEBOOK.dbValue()),
        APPLE(AccountsConstants.IdentityProvider.APPLE.dbValue()),
        LINKEDIN(AccountsConstants.IdentityProvider.LINKEDIN.dbValue()),
        ZOHO(AccountsConstants.IdentityProvider.ZOHO.dbValue());

        private final int fedDBType;


        FederatedLoginIAMType(int fedDBType) {
            this.fedDBType = fedDBType;
        }

        public int getFedDBType() {
            return fedDBType;
        }

        public String getLowerCaseString() {
            return this.name().toLowerCase();
        }

        /**
         * Filled by the static block below with every constant name, in upper case as declared.
         */
        private final static Set<String> FED_LOGIN_OPTIONS;

        static {
            FED_LOGIN_OPTIONS = new HashSet<String>();
            for (final FederatedLoginIAMType fedLoginType : FederatedLoginIAMType.values()) {
                FED_LOGIN_OPTIONS.add(fedLoginType.name());
            }
        }

        public static boolean isFedLoginOptionPresent(String fedType) {
            // Upper-cases the input before the lookup, so "google" or "Google" both match GOOGLE;
            // a null fedType throws NullPointerException from toUpperCase.
            return FED_LOGIN_OPTIONS.contains(fedType.toUpperCase());
        }

    }

}
