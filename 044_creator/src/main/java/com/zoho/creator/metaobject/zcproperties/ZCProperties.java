/*
 * Declares lookup of properties by key, each returned as an immutable CreatorProperty holding its
 * value, an encoding flag and a nullable Integer type, plus a shared Integer constant.
 */
package com.zoho.creator.metaobject.zcproperties;

public interface ZCProperties {

    public static class CreatorProperty {
        private final String key;
        private final String value;
        /**
         * This only records whether the value is encoded; nothing here decodes it, so getValue
         * returns the value as stored.
         */
        private final boolean isEncoded;
        private final Integer type;

        public CreatorProperty(String key, String value, boolean isEncoded, Integer type) {
            this.key = key;
            this.value = value;
            this.isEncoded = isEncoded;
            this.type = type;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public boolean isEncoded() {
            return isEncoded;
        }

        public Integer getType() {
            return type;
        }
    }
    
    Integer ZC_PROPERTIES_INTERNAL_CACHE_KEY = 1;
    
    CreatorProperty getProperty(String key);
    
}
