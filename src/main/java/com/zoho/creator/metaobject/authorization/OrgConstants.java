/*
 * Holds the keys, codes and enums that CreatorOrg and OrgUtil use to classify an org and its
 * Creator version.
 */
package com.zoho.creator.metaobject.authorization;

public class OrgConstants 
{
	/**
	 * These are key names read from each entry of a ZohoOne org's properties array, plus the
	 * property name that carries the Creator version.
	 */
	public static final String PROP_NAME = "prop_name";
    public static final String PROP_VALUE = "prop_value";
    public static final String CREATOR_VERSION = "creator_version";
    public static final String C6_SIGNUP_ENABLED = "is_c6_signup_enabled";
    public static final String CREATOR_ORG_CACHE_KEY_PREFIX = "SCOPE_ID";
	/**
	 * NATIVE_ORG and HIDDEN_ORG are results of OrgUtil.getAccountType; the two hidden account
	 * codes are ZIDDetails type values that map to HIDDEN_ORG.
	 */
	public static final int NATIVE_ORG = 1;
    public static final int HIDDEN_ORG = 2;
    public static final int CONNECT_HIDDEN_ACCOUNT = 3;
    public static final int SPOD_HIDDEN_ACCOUNT = 5;
    
    public enum Version
    {
        CREATOR_4(4), CREATOR_5(5), CREATOR_6(6);

        private int versionNumber;
        Version(int versionNumber){
            this.versionNumber = versionNumber;
        }

        public int getVersionNumber(){
            return versionNumber;
        }

        /**
         * Linear lookup by version number, e.g. 5 gives CREATOR_5; any number other than 4, 5 or 6
         * throws IllegalArgumentException.
         */
        public static Version fromValue(int versionNumber){
            for (Version versionEntry : Version.values()) {
                if(versionEntry.getVersionNumber() == versionNumber){
                    return versionEntry ;
                }
            }
            throw new IllegalArgumentException("Invalid Version");
        }
    }
    
    public enum CreatorOrgType
    {
        STANDALONE(1, "stand_alone-"), ZOHOONE_BUNDLE(2, "zo_bundle-"), CREATOR_BUNDLE(3, "creator_bundle-");

        /**
         * Separate from Enum.ordinal(): STANDALONE has getOrdinal() 1 but ordinal() 0, so the two
         * are not interchangeable.
         */
        private int ordinal;
        private String prefix;

        CreatorOrgType(int ordinal, String prefix){
            this.ordinal = ordinal;
            this.prefix = prefix;
        }

        public String getPrefix() {
            return prefix;
        }

        public int getOrdinal() {
            return ordinal;
        }

        /**
         * Matches the full prefix string, trailing hyphen included, so "zo_bundle" without it
         * throws.
         */
        public static CreatorOrgType fromValue(String prefix){
            for (CreatorOrgType creatorOrgTypeEntry : CreatorOrgType.values()) {
                if(creatorOrgTypeEntry.getPrefix().equals(prefix)){
                    return creatorOrgTypeEntry;
                }
            }
            throw new IllegalArgumentException("Invalid Org type");
        }

        public static CreatorOrgType fromValue(int ordinal){
            for (CreatorOrgType creatorOrgTypeEntry : CreatorOrgType.values()) {
                if(creatorOrgTypeEntry.getOrdinal() == ordinal){
                    return creatorOrgTypeEntry;
                }
            }
            throw new IllegalArgumentException("Invalid Org type");
        }
    }
}
