/*
 * Groups the fixed string keys used by portal page AI work: section and field names for text
 * prompts, field names for image prompts, and key names for result maps. The outer class and
 * AIResultKeys have private constructors and hold only constants, so callers use them statically.
 */
package com.zoho.creator.designstudio.modules.portal.constants;

public final class PortalPageAIConstants {

    private PortalPageAIConstants() {
    }

    /**
     * Text prompt sections expose their string through getValue, while the two key enums below
     * expose theirs through getKey.
     */
    public enum TextPromptSections {
        PAGES("pages"),
        CONTENT("content");

        private final String key;

        TextPromptSections(String key) {
            this.key = key;
        }

        public String getValue() {
            return this.key;
        }
    }

    public enum TextPromptKeys {
        ID("id"),
        CONTENT("content"),
        DESCRIPTION("description");

        private final String key;

        TextPromptKeys(String key) {
            this.key = key;
        }

        public String getKey() {
            return this.key;
        }
    }

    public enum ImagePromptKeys {
        ID("id"),
        PURPOSE("purpose"),
        URL("url"),
        RESOLUTION("resolution"),
        /**
         * This key is written in snake case, unlike the camel-case result keys further down.
         */
        IS_BACKGROUND_IMAGE("is_background_image");

        private final String key;

        ImagePromptKeys(String key) {
            this.key = key;
        }

        public String getKey() {
            return this.key;
        }
    }

    /**
     * These are plain String constants, read directly without a getter, unlike the enums above.
     */
    public static final class AIResultKeys {
        public static final String STATUS = "status";
        public static final String CONTENT_JSON = "contentJson";
        public static final String PAGE_HISTORY_MAP = "pageHistoryMap";
        public static final String PAGE_VS_CONTENT_MAP = "pageVsContentMap";
        public static final String PAGE_VS_IMAGE_MAP = "pageVsImageMap";

        private AIResultKeys() {
        } // prevent instantiation
    }

}
