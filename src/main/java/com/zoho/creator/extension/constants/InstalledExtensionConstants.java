/*
 * Supplies keys for the apps an installed extension is linked to, grouped as environment and
 * non-environment apps, and the status recording whether an installation is configured.
 */
package com.zoho.creator.extension.constants;

public class InstalledExtensionConstants {

    public static final String APP_DISPLAY_NAME = "app_display_name";
    public static final String APP_LINK_NAME = "app_link_name";
    public static final String APP_ID = "app_id";
    public static final String APP_NAME = "app_name";
    public static final String VERSION_INFO = "version_info";
    public static final String ENVIRONMENT_APPS = "environment_apps";
    public static final String NON_ENVIRONMENT_APPS = "non_environment_apps";

    public enum ConfigurationStatus {

        PENDING(0),
        CONFIGURED(1);
        
        private final int intVal;

        private ConfigurationStatus(int intVal) {
            this.intVal = intVal;
        }

        public int intVal() {
            return intVal;
        }

        /**
         * Maps true to CONFIGURED and false to PENDING, so intVal() of the result is 1 or 0 in
         * line with the boolean.
         */
        public static ConfigurationStatus fromBoolean(boolean isConfigured) {
            return isConfigured ? CONFIGURED : PENDING;
        }

    }

}
