/*
 * Shared names and keys for portal pages. These cover system-level page URLs, template resource
 * paths, keys read from template configuration, keys for page details and CSS entries, and enums
 * that map named types to stored strings or numbers. PageType supplies the numbers compared
 * against the Portal_Page TYPE column, with a throwing lookup and a boolean check for converting
 * raw values back. ElementType keeps a ready set of its string values so callers can test
 * membership without iterating.
 */
package com.zoho.creator.designstudio.modules.portal.constants;

import com.zoho.creator.designstudio.constants.DSConstants;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Final with a private constructor, so it serves only as a holder of static members.
 */
public final class PortalPageConstants {

    private PortalPageConstants() {
    } // Prevent instantiation

    /**
     * Built with Set.of, so it cannot be modified, and calling contains with null throws
     * NullPointerException.
     */
    public static final Set<String> SYSTEM_LEVEL_URLS_CONFIGURED = Set.of("login", "signup",
            "reset", "confirmPassword");
    public static final String TEMPLATE_HOME = "/portal/templates/";
    public static final String NEW_PAGE_JSON = "/newpage.json";
    /**
     * Prefixed with DSConstants.DS_HOME, unlike TEMPLATE_HOME and NEW_PAGE_JSON, which are
     * relative paths.
     */
    public static final String IMAGE_GALLERY_JSON = DSConstants.DS_HOME + "/portal/templates/document.json";
    public static final String ICON_GALLERY_JSON = DSConstants.DS_HOME + "/portal/templates/icons.json";
    public static final String AI_CONFIG_PATH = "/config/ai/";
    /**
     * Captures the digits after "ZP_" without leading zeros. "ZP_00012" gives "12". For "ZP_0000",
     * the greedy 0* backs off one zero so \d+ can match, giving "0". TEMPLATE_PREFIX plus "3"
     * forms "ZP_00003", which yields "3".
     */
    public static final String BASE_TEMPLATE_PATTERN = "^ZP_0*(\\d+)$";
    public static final String TEMPLATE_PREFIX = "ZP_0000";
    public static final String GOOGLE_ANALYTICS_CONFIG_KEY = "google_analytics_id";
    public static final String GOOGLE_ANALYTICS_ENABLED = "is_ga_analytics_enabled";
    public static final String NONCE_KEY = "nonce";
    public static final String PORTAL_NAME_KEY = "portal_name";
    public static final String PORTAL_PAGE_LINK_NAME_KEY = "action";
    public static final String SIGNUP_PORTAL_TYPE = "signupPortalType";

    public static final String CUSTOM_PAGE_LABEL = "Custom Page";
    public static final String CUSTOM_PAGE_KEY = "custom_page";

    /**
     * Each constant carries two strings. getValue and getType both return the first, and
     * getJsonKey returns the second. For example, CREATE_PASSWORD maps to "confirmPassword" and
     * "create_password".
     */
    public enum PortalElementType {
        SIGN_IN("signin", "signin"),
        SIGN_UP("signup", "signup"),
        CREATE_PASSWORD("confirmPassword", "create_password"),
        RESET("reset", "forgot_password");

        private final String portalElementType;
        private final String jsonKey;

        PortalElementType(String type, String jsonKey) {
            this.portalElementType = type;
            this.jsonKey = jsonKey;
        }

        public String getValue() {
            return portalElementType;
        }

        public String getType() {
            return portalElementType;
        }

        public String getJsonKey() {
            return jsonKey;
        }
    }

    /**
     * Names of the fields in a CSS configuration entry: where it is stored, which page URL it
     * belongs to, and its content.
     */
    public enum PortalCssConfigKey {
        STORAGE_KEY("storageKey"),
        PAGE_URL("page_url"),
        CONTENT("content");

        private final String key;

        PortalCssConfigKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Key names expected inside a template's configuration; the private constructor keeps it from
     * being instantiated.
     */
    public static final class TemplateConfigKeys {
        private TemplateConfigKeys() {
        }

        public static final String TEMPLATE_DESCRIPTION = "description";
        public static final String PAGE_LIST = "pages";
        public static final String PAGE_NAME = "page_name";
        public static final String PAGE_URL = "page_url";
        public static final String PAGE_TYPE = "page_type";
        public static final String PAGE_JSON_FILE = "page_json";
        public static final String DEFAULT_PAGE_URL = "default_page_url";
        public static final String DEFAULT_SPATIAL_SYSTEM = "default_spatial_system";
    }

    /**
     * Keys for a page's details; getKey returns the lower-case string for each constant.
     */
    public enum PageDetails {

        DISPLAY_NAME("display_name"),

        // page type system/custom
        PAGE_TYPE("page_type"),

        // portal ID
        PORTAL_ID("portal_id"),

        // portal pageID
        PORTAL_PAGE_ID("portal_page_id"),

        IS_DEFAULT("is_default"),

        PAGE_LINK_URL("page_link_url");

        private final String key;

        PageDetails(String value) {
            this.key = value;
        }

        public String getKey() {
            return this.key;
        }

    }

    // type of pages
    public enum PageType {
        SYSTEM(1),
        CUSTOM(2);

        private final int pageType;

        PageType(int pageType) {
            this.pageType = pageType;
        }

        /**
         * Scans the constants in order and returns the one whose number matches. Any value other
         * than 1 or 2 throws IllegalArgumentException, so use isValid first when the input is not
         * trusted to be a known type.
         */
        public static PageType fromPageType(int pageType) {
            for (PageType entity : PageType.values()) {
                if (entity.pageType == pageType) {
                    return entity;
                }
            }
            throw new IllegalArgumentException("Invalid page type : " + pageType);
        }

        public static boolean isValid(int pageType) {
            for (PageType entity : PageType.values()) {
                if (entity.pageType == pageType) {
                    return true;
                }
            }
            return false;
        }

        public int getType() {
            return pageType;
        }
    }

    public enum ElementType {
        MENU("menu"),
        MENU_ITEM("menu_item"),
        CANVAS("canvas"),
        SIGN_IN("signin"),
        SIGN_UP("signup");

        private final String element_type;

        ElementType(String element_type) {
            this.element_type = element_type;
        }

        public String getValue() {
            return element_type;
        }

        /**
         * Built in static initialisation after every constant exists, so values() is complete
         * here. getAvailableElements returns this same unmodifiable instance, and attempts to
         * change it throw UnsupportedOperationException.
         */
        private static final Set<String> ELEMENT_LIST = Arrays.stream(ElementType.values())
                .map(ElementType::getValue)
                .collect(Collectors.toUnmodifiableSet());

        public static Set<String> getAvailableElements() {
            return ELEMENT_LIST;
        }

    }

}
