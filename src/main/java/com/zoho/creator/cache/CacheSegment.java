/*
 * Gathers segment names as public string constants so every caller spells each segment the same
 * way; the class holds no state and no methods.
 */
package com.zoho.creator.cache;

public class CacheSegment 
{
	/**
	 * Callers receive the string value, not the field name, so renaming a field is a local change
	 * but editing a value changes the segment name everywhere it is used.
	 */
	public static final String CREATOR_USER_DATA			= "CreatorUserData";
	public static final String CREATOR_DATA					= "CreatorData";    	
	public static final String CREATOR_META_DATA			= "CreatorMetaData";
	public static final String INTEGRATION_META_DATA		= "IntegrationMetaData";
    public static final String OP_SEGMENT 					= "OPSegment";
    public static final String CREATOR_STATIC				= "CreatorStatic";
    public static final String PARENT_COMPONENT_ID_INFO		= "ParentComponentIdInfo";
    public static final String LAST_ACCESS_INFO				= "LastAccessInfo";
    public static final String CASSANDRA_PARTITION_META		= "CassandraPartitionMeta";
    public static final String GAPPS_API					= "GAppsApi";
    public static final String IAM_CACHE 					= "IamCache";
    public static final String COUNTER_CACHE				= "CounterCache";
    public static final String THROTTLE						= "Throttle";
    public static final String CREATOR_PROPERTY				= "CreatorProperty";
    public static final String CREATOR_ORG_CACHE			= "CreatorOrgCache";
    public static final String PUBLIC = "Public";
    /**
     * These four values are short codes rather than spelled-out names like the ones above.
     */
    public static final String ACCOUNT_USERS = "AU";
    public static final String APP_USERS = "ApUsr";
    public static final String USERS_IN_ROLE = "RlUsr";
	public static final String IAM_GROUPS = "IamGroups";
    public static final String PAGE_CACHE = "PageCache";
    public static final String OFFICE_365_API 			   					= "Office365Api";
}
