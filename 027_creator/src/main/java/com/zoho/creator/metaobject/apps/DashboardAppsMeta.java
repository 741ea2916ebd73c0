/*
 * Declares read access to dashboard application metadata, along with four enums that map stored
 * integer codes to named constants. Each enum keeps its code in `intValue`. `getIntValue` turns a
 * constant into its stored number, and `fromIntValue` turns a number back into a constant by
 * scanning `values()` in order, throwing `IllegalArgumentException` when no constant matches. The
 * query methods return iterators over entity rows or a single group entity. The logo preference
 * lookups may throw `ZCLSQLException`.
 */
package com.zoho.creator.metaobject.apps;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.entitymodel.appcreator.Google_Groups;
import com.zoho.creator.entitymodel.appcreator.Group_Applications;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.entitymodel.appcreator.User_Applications;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.Zoho_Groups;

import java.util.Iterator;

public interface DashboardAppsMeta {

    /**
     * Stored status codes run from 0 to 9 with no gaps, one per constant.
     */
    public static enum WebApplicationStatus {
        ENABLE(0), DISABLE(1), PRIVATE_PUBLISH_CLONED_APP(2), DELETED(3), SETUP_REQUIRED(
                4), IDLE(5), LOCKED(6), APP_STATUS_ENCRYPTING(
                        7), SYSTEM_DISABLE(8), APP_RESTORE_IN_PROGRESS(9);

        private final int intValue;

        WebApplicationStatus(int value) {
            intValue = value;
        }

        /**
         * Linear scan over all constants, for example 6 returns LOCKED after checking seven
         * entries, while 10 matches nothing and throws.
         */
        public static WebApplicationStatus fromIntValue(int intValue) {
            for (WebApplicationStatus webApplicationStatus : WebApplicationStatus
                    .values()) {
                if (webApplicationStatus.intValue == intValue) {
                    return webApplicationStatus;
                }
            }

            throw new IllegalArgumentException(
                    "Invalid WebApplicationStatus: " + intValue);
        }

        public int getIntValue() {
            return this.intValue;
        }
    }

    /**
     * Codes start at 1, so `fromIntValue(0)` throws rather than returning a default.
     */
    public static enum WebApplicationType {
        ZC_OWN_APP(1), EXTERNAL_APP(2), INTEGRATED_APP(3), HIDDEN_APP(
                4), PRODUCTION_APP(5), DEVELOPMENT_APP(6);

        private final int intValue;

        WebApplicationType(int value) {
            intValue = value;
        }

        /**
         * Same lookup as the status enum, for example 4 returns HIDDEN_APP and 7 throws.
         */
        public static WebApplicationType fromIntValue(int intValue) {
            for (WebApplicationType webApplicationType : WebApplicationType
                    .values()) {
                if (webApplicationType.intValue == intValue) {
                    return webApplicationType;
                }
            }

            throw new IllegalArgumentException(
                    "Invalid WebApplicationType: " + intValue);
        }

        public int getIntValue() {
            return this.intValue;
        }
    }

    /**
     * Code 3 is not assigned to any constant, so `fromIntValue(3)` throws
     * `IllegalArgumentException` even though it lies inside the 1 to 7 range.
     */
    public static enum ServiceType {
        SERVICE_TYPE_ZOHOCREATOR(1), SERVICE_TYPE_MCREATOR(
                2), SERVICE_TYPE_ZOHOSHEET(4), SERVICE_TYPE_CRM_PLUGIN(
                        5), SERVICE_TYPE_PLATFORM_PACKGAE(
                                6), SERVICE_TYPE_PLATFORM(7);

        private final int intValue;

        ServiceType(int value) {
            intValue = value;
        }

        public static ServiceType fromIntValue(int intValue) {
            for (ServiceType serviceType : ServiceType.values()) {
                if (serviceType.intValue == intValue) {
                    return serviceType;
                }
            }

            throw new IllegalArgumentException(
                    "Invalid ServiceType: " + intValue);
        }

        public int getIntValue() {
            return this.intValue;
        }
    }

    /**
     * Maps a stored logo preference number to NONE, APP_ICON or COMPANY_LOGO, with any other
     * number rejected by `fromIntValue`.
     */
    public static enum LogoPreference {
        NONE(0), APP_ICON(1), COMPANY_LOGO(2);

        private int intValue;

        LogoPreference(int intValue) {
            this.intValue = intValue;
        }

        public static LogoPreference fromIntValue(int intValue) {
            for (LogoPreference preference : values()) {
                if (preference.intValue == intValue) {
                    return preference;
                }
            }

            throw new IllegalArgumentException(
                    "Invalid Int Value: " + intValue);
        }

        public int getIntValue() {
            return intValue;
        }
    }

    Iterator<WebApplication> getWebApplicationEntities();

    Iterator<WebApplication> getWebApplicationEntities(Integer appType);

    Iterator<User_Applications> getUserApplicationsEntities(Long userId);

    Iterator<Group_Applications> getGroupApplicationEntities(Long groupId);

    Iterator<MyAppGroup> getMyAppGroupEntities(Long groupId);

    Zoho_Groups getZohoGroupsEntity(Long zohoGroupId);

    Google_Groups getGoogleGroupsEntity(Long googleGroupId);

    /**
     * Returns null when the application has no stored preference.
     */
    LogoPreference getMobileLogoPreference(Long applicationId) throws ZCLSQLException;

    LogoPreference getTabletLogoPreference(Long applicationId) throws ZCLSQLException;
}
